package dlna;

import cast.LocalCastHttpServer;

import java.io.IOException;

/**
 * The file server of the app's own DLNA media server device (MultiTypeHolder kind 19), running
 * from its creation on port 6698, where DlnaClient points renderers for paths that are not URLs.
 */
public final class HttpServer extends LocalCastHttpServer {

    public HttpServer() throws IOException {
        super(6698);
        start();
    }
}
