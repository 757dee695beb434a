/*
 * Stand-in for the Xunlei download library (com.xunlei.downloadlib), which Maven Central does not serve: reads a .torrent file
 * (bencode): the files of its info dictionary (name, or files with path and length) and the
 * info hash, the SHA-1 of the info dictionary's bencoded bytes.
 */
package com.xunlei.downloadlib;

import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TorrentParser {

    private final byte[] data;

    private int pos;

    private int infoStart = -1;

    private int infoEnd = -1;

    private TorrentParser(byte[] data) {
        this.data = data;
    }

    static TorrentInfo parse(byte[] data) throws IOException {
        TorrentParser parser = new TorrentParser(data);
        Object root;
        try {
            root = parser.value(0);
        } catch (RuntimeException e) {
            throw new IOException("Broken bencode", e);
        }
        Object info = root instanceof Map ? ((Map<?, ?>) root).get("info") : null;
        if (!(info instanceof Map) || parser.infoStart < 0) {
            throw new IOException("No info dictionary");
        }
        Map<?, ?> infoMap = (Map<?, ?>) info;
        List<TorrentFileInfo> files = new ArrayList<>();
        Object list = infoMap.get("files");
        if (list instanceof List) {
            for (Object entry : (List<?>) list) {
                Map<?, ?> file = (Map<?, ?>) entry;
                Object path = file.containsKey("path.utf-8") ? file.get("path.utf-8") : file.get("path");
                List<?> parts = (List<?>) path;
                files.add(file(files.size(), text(parts.get(parts.size() - 1)), (Long) file.get("length")));
            }
        } else {
            Object name = infoMap.containsKey("name.utf-8") ? infoMap.get("name.utf-8") : infoMap.get("name");
            files.add(file(0, text(name), (Long) infoMap.get("length")));
        }
        TorrentInfo torrentInfo = new TorrentInfo();
        torrentInfo.mInfoHash = sha1Hex(Arrays.copyOfRange(data, parser.infoStart, parser.infoEnd));
        torrentInfo.mSubFileInfo = files.toArray(new TorrentFileInfo[0]);
        return torrentInfo;
    }

    private static TorrentFileInfo file(int index, String name, Long length) throws IOException {
        if (name == null || length == null) {
            throw new IOException("File without name or length");
        }
        TorrentFileInfo info = new TorrentFileInfo();
        info.mFileIndex = index;
        info.mFileName = name;
        info.mFileSize = length;
        return info;
    }

    private static String text(Object value) {
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : null;
    }

    private static String sha1Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An integer (Long), a byte string (byte[]), a list or a dictionary; the top level's "info"
     * value marks where its bytes start and end.
     */
    private Object value(int depth) throws IOException {
        byte b = data[pos];
        if (b == 'i') {
            int end = indexOf('e');
            long number = Long.parseLong(ascii(pos + 1, end));
            pos = end + 1;
            return number;
        }
        if (b == 'l') {
            pos++;
            List<Object> list = new ArrayList<>();
            while (data[pos] != 'e') {
                list.add(value(depth + 1));
            }
            pos++;
            return list;
        }
        if (b == 'd') {
            pos++;
            Map<String, Object> map = new LinkedHashMap<>();
            while (data[pos] != 'e') {
                String key = new String(string(), StandardCharsets.UTF_8);
                int start = pos;
                map.put(key, value(depth + 1));
                if (depth == 0 && key.equals("info")) {
                    infoStart = start;
                    infoEnd = pos;
                }
            }
            pos++;
            return map;
        }
        if (b >= '0' && b <= '9') {
            return string();
        }
        throw new IOException("Unexpected byte at " + pos);
    }

    private byte[] string() throws IOException {
        int colon = indexOf(':');
        int length = Integer.parseInt(ascii(pos, colon));
        int start = colon + 1;
        if (length < 0 || start + length > data.length) {
            throw new IOException("String past the end at " + pos);
        }
        pos = start + length;
        return Arrays.copyOfRange(data, start, pos);
    }

    private int indexOf(char c) throws IOException {
        for (int i = pos; i < data.length; i++) {
            if (data[i] == c) {
                return i;
            }
        }
        throw new IOException("Missing '" + c + "' after " + pos);
    }

    private String ascii(int from, int to) {
        return new String(data, from, to - from, StandardCharsets.US_ASCII);
    }
}
