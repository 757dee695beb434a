package z3;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a request when subscribed: emits the reply body as text, or an IOException for a failed
 * call or a reply that is not 2xx.
 */
public final class g_2 {
    private static final OkHttpClient client = new OkHttpClient();

    private g_2() {
    }

    public static Observable<String> a(c_2 request) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(new Request.Builder().url(request.url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + request.url);
                }
                return response.body().string();
            }
        }).retry(Math.max(request.k, 1) - 1);
    }
}
