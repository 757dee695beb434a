/*
 * Input stream wrapper that also closes the OkHttp Response it came from when the stream is
 * closed, so callers need only close the stream.
 */
package com.galveto.jian.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 关闭时一并关闭对应响应的输入流
 */
public final class ResponseClosingInputStream extends FilterInputStream {
    public final Response response;

    public ResponseClosingInputStream(InputStream inputStream, Response response) {
        super(inputStream);
        this.response = response;
    }

    @Override
    public void close() throws IOException {
        // The finally block closes the response even when closing the wrapped stream throws; that
        // exception still propagates.
        try {
            super.close();
        } finally {
            response.close();
        }
    }
}
