package z3;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a request when subscribed: emits the reply body as text (parsed, when the request's
 * responseType is JSONObject), or an IOException for a failed call or a reply that is not 2xx.
 */
public final class g_2 {
    private static final OkHttpClient client = new OkHttpClient();

    private g_2() {
    }

    public static Observable<Object> a(c_2 request) {
        return Observable.fromCallable(() -> {
            Request.Builder builder = new Request.Builder().url(request.url);
            if (request.headers != null) {
                for (Map.Entry<String, List<String>> header : request.headers.entrySet()) {
                    for (String value : header.getValue()) {
                        builder.addHeader(header.getKey(), value);
                    }
                }
            }
            if (request.cacheControl != null) {
                builder.cacheControl(request.cacheControl);
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + request.url);
                }
                String body = response.body().string();
                return request.responseType == JSONObject.class ? (Object) JSON.parseObject(body) : body;
            }
        }).retry(Math.max(request.k, 1) - 1);
    }
}
