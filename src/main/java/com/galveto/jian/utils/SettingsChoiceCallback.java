package com.galveto.jian.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Turns a .torrent file into its magnet link: the info hash is the SHA-1 of the bencoded "info"
 * dictionary, and the torrent's name goes into dn.
 */
public final class SettingsChoiceCallback {
    private SettingsChoiceCallback() {
    }

    public static String torrentToMagnet(File torrent) throws Exception {
        byte[] data = readAll(torrent);
        if (data.length == 0 || data[0] != 'd') {
            throw new IOException("not a torrent file");
        }
        int infoStart = -1;
        int infoEnd = -1;
        int p = 1;
        while (data[p] != 'e') {
            int keyEnd = skip(data, p);
            String key = text(data, p);
            p = skip(data, keyEnd);
            if ("info".equals(key)) {
                infoStart = keyEnd;
                infoEnd = p;
            }
        }
        if (infoStart < 0 || data[infoStart] != 'd') {
            throw new IOException("torrent without info");
        }
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(data, infoStart, infoEnd - infoStart);
        StringBuilder magnet = new StringBuilder("magnet:?xt=urn:btih:");
        for (byte b : sha1.digest()) {
            magnet.append(String.format("%02x", b & 0xff));
        }
        p = infoStart + 1;
        while (data[p] != 'e') {
            int keyEnd = skip(data, p);
            String key = text(data, p);
            if ("name".equals(key) && Character.isDigit(data[keyEnd])) {
                magnet.append("&dn=").append(URLEncoder.encode(text(data, keyEnd), "UTF-8"));
            }
            p = skip(data, keyEnd);
        }
        return magnet.toString();
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream input = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    /**
     * The UTF-8 text of the bencoded string at p ("4:name" gives "name").
     */
    private static String text(byte[] data, int p) throws IOException {
        int colon = p;
        while (data[colon] != ':') {
            colon++;
        }
        int length = Integer.parseInt(new String(data, p, colon - p, "US-ASCII"));
        return new String(data, colon + 1, length, "UTF-8");
    }

    /**
     * The index just after the bencoded value that starts at p.
     */
    private static int skip(byte[] data, int p) throws IOException {
        byte type = data[p];
        if (type == 'i') {
            while (data[p] != 'e') {
                p++;
            }
            return p + 1;
        }
        if (type == 'l' || type == 'd') {
            p++;
            while (data[p] != 'e') {
                p = skip(data, p);
            }
            return p + 1;
        }
        if (type >= '0' && type <= '9') {
            int colon = p;
            while (data[colon] != ':') {
                colon++;
            }
            return colon + 1 + Integer.parseInt(new String(data, p, colon - p, "US-ASCII"));
        }
        throw new IOException("bad bencode at " + p);
    }
}
