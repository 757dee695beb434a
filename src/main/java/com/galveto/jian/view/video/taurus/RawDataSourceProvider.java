/*
 * Serves a media resource to the ijk player as an IMediaDataSource. create opens the URI through
 * the content resolver, the first getSize call reads the whole resource into a byte array, and
 * readAt copies from that array. getSize must therefore run before readAt. close releases the
 * descriptor and drops the bytes.
 */
package com.galveto.jian.view.video.taurus;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * <p>
 *     description: 读取Raw资源文件
 * <br/>
 */
public class RawDataSourceProvider implements IMediaDataSource {

    private AssetFileDescriptor mDescriptor;
    private byte[] mMediaBytes;

    private RawDataSourceProvider(AssetFileDescriptor afd) {
        mDescriptor = afd;
    }

    /**
     * Prints the stack trace and returns null when the URI cannot be opened.
     */
    public static RawDataSourceProvider create(Context context, Uri rawUri) {
        try {
            AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(rawUri, "r");
            RawDataSourceProvider mediaProvider = new RawDataSourceProvider(afd);
            return mediaProvider;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void close() throws IOException {
        if (mDescriptor!=null){
            mDescriptor.close();
        }
        mDescriptor = null;
        mMediaBytes = null;
    }

    @Override
    public long getSize() throws IOException {
        // Returns the descriptor's length; the bytes are loaded only on the first call and kept
        // for later reads.
        long size = mDescriptor.getLength();
        if (mMediaBytes == null) {
            mMediaBytes = readBytes(mDescriptor.createInputStream());
        }
        return size;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {

        // Reading at or past the end returns -1. A read that would reach the end is shortened to
        // the bytes left; for example, 100 bytes, position 90 and size 32 copy 10.
        if (position >= mMediaBytes.length) {
            return -1;
        }

        if (position + size >= mMediaBytes.length) {
            size = (int)(mMediaBytes.length - position);
            if (size > buffer.length)
                size = buffer.length;
        }
        System.arraycopy(mMediaBytes, (int)position, buffer, offset, size);
        return size;
    }


    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        // Copies in 1 KB chunks until the stream reports end of data.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
}
