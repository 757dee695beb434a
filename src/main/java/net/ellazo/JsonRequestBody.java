package net.ellazo;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * Sends a prebuilt JSON string as UTF-8, typed with SignatureInterceptor's JSON media type.
 */
public final class JsonRequestBody extends RequestBody {

    public final String json;

    public JsonRequestBody(final String json) {
        this.json = json;
    }

    @Override
    public MediaType contentType() {
        return SignatureInterceptor.JSON_TYPE;
    }

    @Override
    public void writeTo(final BufferedSink sink) throws IOException {
        sink.writeUtf8(this.json);
    }
}
