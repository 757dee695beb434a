package api;

import app.appbar.MultiTypeHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The TLS parts of the API client (the platform trust store and host name check) and the forum
 * calls made outside an activity.
 */
public abstract class ForumApi {
    /**
     * MultiTypeHolder type of the TLS pair.
     */
    public static final int SSL_PAIR = 25;
    public static final HostnameVerifier hostnameVerifier = new SystemHostnameVerifier();

    /**
     * Returns primary = an SSLSocketFactory and secondary = the X509TrustManager it trusts with,
     * both on the platform's default trust store.
     */
    public static MultiTypeHolder createSslPair() {
        SystemTrustManager trustManager = new SystemTrustManager();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return new MultiTypeHolder(sslContext.getSocketFactory(), trustManager, SSL_PAIR);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes a comment or reply of the user; the callback gets the server's answer on the main
     * thread.
     */
    public static void deleteForum(long forumId, ResultCallback callback) {
        NetworkManager.INSTANCE.getApi().deleteForum("Jww.Forum.DeleteForum", forumId)
                .compose(new IoMainTransformer(AndroidSchedulers.mainThread()))
                .subscribe(new MultiObserver(0, callback));
    }
}
