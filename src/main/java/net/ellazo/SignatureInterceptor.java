package net.ellazo;

import android.text.TextUtils;

import com.galveto.jian.app.App;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RequestSigner;
import com.galveto.jian.utils.Utils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * API 请求签名拦截器
 */
public final class SignatureInterceptor implements Interceptor {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public final boolean vipEnabled;

    public SignatureInterceptor(final boolean vipEnabled) {
        this.vipEnabled = vipEnabled;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        final Request.Builder builder = request.newBuilder();
        final boolean vipEnabled = this.vipEnabled;
        if (vipEnabled) {
            // The header goes on every request that uses this builder, signed or not.
            builder.header("X-JWW-VIP", "1");
        }
        final RequestBody body = request.body();
        // Only form bodies are rewritten; any other body is sent with just the header change.
        if (!(body instanceof FormBody)) {
            return chain.proceed(builder.build());
        }
        final FormBody formBody = (FormBody)body;
        String serviceName = "";
        final JSONObject data = new JSONObject();
        for (int i = 0; i < formBody.size(); ++i) {
            final String name = formBody.name(i);
            final String value = formBody.value(i);
            // Matched case-insensitively; the loop does not stop, so a later service field
            // overrides an earlier one.
            if (name.equalsIgnoreCase("service")) {
                serviceName = value;
            }
            try {
                // Every form field is copied into the JSON, the service field included.
                data.put(name, value);
            } catch (final Exception ex) {
                throw new IOException(ex);
            }
        }
        if (TextUtils.isEmpty(serviceName)) {
            // Without a service name the original request goes out unsigned.
            return chain.proceed(request);
        }
        final Request newRequest;
        try {
            // Works on a copy parsed from the collected fields.
            final JSONObject body2 = new JSONObject(data.toString());
            final long time = System.currentTimeMillis();
            // The md5 input is time * 8 - 12 as decimal text, e.g. time 1000 gives "7988".
            final String md5 = Utils.stringToMD5(time * 8L - 12L + "");
            body2.put("versionCode", App.appVersionCode + "");
            body2.put("time", time + "");
            body2.put("sign", AppHelper.buildApiSign(serviceName, App.appVersionCode + "", time + ""));
            body2.put("md5", md5);

            // uid is four parts joined by '@', encrypted before it is added.
            final String plainUid = Utils.sHA1(App.instance) + '@' + App.appVersionCode + '@' + md5 + '@' +
                Utils.getApkName(App.instance);
            body2.put("uid", AppHelper.encryptAesCbc(plainUid, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
            if (vipEnabled) {
                body2.put("jww_vip", "1");
            }

            // The signed payload is built from the full field set, including versionCode, time,
            // sign, md5 and uid.
            final String payload = RequestSigner.buildSignedBody(body2);
            // The path becomes /api while scheme, host and query stay; the method is kept with the
            // JSON body.
            newRequest = request.newBuilder()
                .url(request.url().newBuilder().encodedPath("/api").build())
                .method(request.method(), new JsonRequestBody(payload))
                .header("Content-Type", "application/json; charset=utf-8")
                .build();
        } catch (final Exception ex) {
            // JSON and signing failures surface as IOException, the only checked type intercept
            // may throw.
            throw new IOException(ex);
        }
        return chain.proceed(newRequest);
    }

}
