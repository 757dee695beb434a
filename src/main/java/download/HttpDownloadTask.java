/*
 * Prepares a new HTTP download: start() stores the service and runs this task on the shared
 * download pool, where it requests the URL, learns the content length and whether ranges are
 * served, and splits the file into FileBlock ranges. The constructor decodes the URL, fills a
 * Download record and picks a free file name in the save folder before any network call. On
 * success the Download is stored in ObjectBox and handed to DownService.addDownloadTask. On
 * failure the file at savePath/fileName is deleted asynchronously and, if a service is set,
 * DownService.handleCreateError gets the reason. Failed responses and thrown exceptions both draw
 * on the one retryCount, bounded by App.userSettings.retry.
 */
package download;

import android.net.Uri;
import android.text.TextUtils;

import api.NetworkManager;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.FileBlock;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.BoxStoreHolder;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.io.File;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpDownloadTask extends tasks.ActivityEvent {
    public final String url;
    public final Map headers;
    public final Download download;
    public DownService service;
    public final ThreadPoolExecutor executor;
    /**
     * Shared by both retry paths, so retries from non-success responses and from exceptions
     * together stop once it reaches App.userSettings.retry.
     */
    public int retryCount = 0;

    @Override
    public void start(DownService service) {
        this.service = service;
        // The network work happens in run() on a pool thread, so start returns at once.
        executor.execute(this);
    }

    public HttpDownloadTask(String url, Map headers, String savePath, String imgUrl, String fileName, long id, String title, String from) {
        this.executor = DownService.downloadExecutor;
        // This assigns the parameter, not the field; this.url only gets the decoded value at the
        // end of the constructor. A URL that cannot be decoded is kept as it is.
        url = url.trim();
        try {
            // The single-argument URLDecoder.decode uses the platform default charset; a malformed
            // escape such as a lone % throws IllegalArgumentException.
            url = URLDecoder.decode(url);
        } catch (IllegalArgumentException ignored) {
        }
        this.download = new Download();
        this.download.url = "";
        this.download.vod_id = id;
        this.download.playerName = from;
        this.download.player_title = title;
        this.download.imgUrl = imgUrl;
        this.download.downType = 2;
        this.download.downStatus = 1;
        this.download.savePath = savePath;

        Uri parse = Uri.parse(url);
        if (!TextUtils.isEmpty(fileName)) {
            StringBuilder stringBuilder = new StringBuilder(fileName);
            String str2;
            // The extension comes from the URL path only if its last dot lies after the last slash
            // and is not the final character: name "Ep1" with path "/v/a.m3u8" becomes "Ep1.m3u8",
            // while "/v.d/a" or "/v/a." give "Ep1.mp4".
            if (parse != null && !TextUtils.isEmpty(parse.getPath())) {
                String path = parse.getPath();
                int lastIndexOf2 = path.lastIndexOf(".");
                if (lastIndexOf2 <= path.lastIndexOf("/") || lastIndexOf2 < 0 || lastIndexOf2 >= path.length() - 1) {
                    str2 = ".mp4";
                } else {
                    str2 = path.substring(lastIndexOf2);
                }
            } else {
                str2 = ".mp4";
            }
            stringBuilder.append(str2);
            fileName = stringBuilder.toString();
        } else if (parse != null && !TextUtils.isEmpty(parse.getPath())) {
            // Without a given name, the last path segment is used as it is, e.g. "/v/a.mp4" gives
            // "a.mp4".
            fileName = parse.getPath().substring(parse.getPath().lastIndexOf("/") + 1);
        }
        // A name with no dot, such as a bare path segment "a", is replaced outright by ".mp4".
        if (TextUtils.isEmpty(fileName) || !fileName.contains(".")) {
            fileName = ".mp4";
        }
        // Find a free file name in the save folder
        int count2 = 0;
        File newFile;
        // Counts 0, 1, 2 and so on are tried in order until Utils.newFile returns a File; only
        // that File's name is kept.
        while (true) {
            newFile = Utils.newFile(savePath, fileName, count2, true);
            if (newFile != null) {
                break;
            }
            count2++;
        }
        this.download.fileName = newFile.getName();
        this.url = url;
        this.headers = headers;
    }

    public void requestAndSplit()
            throws Exception {
        String message;

        OkHttpClient client = NetworkManager.buildClient(null, NetworkManager.hostCookieJar, null, true, true);
        Request.Builder builder = new Request.Builder().url(this.url);
        // Keys and values are cast to String, so the map must hold only strings.
        if (this.headers != null && this.headers.size() > 0) {
            Set<Map.Entry<Object, Object>> entrys = this.headers.entrySet();
            for (Map.Entry<Object, Object> entry2 : entrys)
                builder.addHeader((String) entry2.getKey(), (String) entry2.getValue());
        }
        Response response = null;


        // A synchronous call on the current pool thread; an IOException here leaves response null
        // and propagates to runWithRetry.
        response = client.newCall(builder.build()).execute();
        try {
            if (response.isSuccessful()) {
                // Only reached when the constructor left fileName empty. The pattern needs exactly
                // one character between "filename" and "=", as in filename*="...", the search
                // starts at index 1 of the header, and any directory part of the captured name is
                // dropped.
                if (TextUtils.isEmpty(this.download.fileName)) {
                    if (!TextUtils.isEmpty(response.headers().get("Content-Disposition"))) {
                        String content = response.headers().get("Content-Disposition");
                        Matcher matcher = Pattern.compile("filename.=\"(.*?)\"").matcher(content);
                        if (matcher.find(1)) {
                            String group = matcher.group(1);
                            if (!TextUtils.isEmpty(group)) {
                                group = group.substring(group.lastIndexOf("/") + 1);
                                if (!TextUtils.isEmpty(group)) {
                                    this.download.fileName = group;
                                }
                            }
                        }
                    }
                    // Last fallback: the Content-Type subtype after the current millisecond count,
                    // with no dot, so "video/mp4" gives that number followed by "mp4".
                    if (!TextUtils.isEmpty(response.headers().get("Content-Type"))) {
                        if (TextUtils.isEmpty(this.download.fileName)) {
                            String type = response.headers().get("Content-Type");
                            String substring = type.substring(type.lastIndexOf("/") + 1);
                            if (!TextUtils.isEmpty(substring)) {
                                this.download.fileName = System.currentTimeMillis() + substring;
                            }
                        }
                    }
                }
                long contentLength = 0;
                // OkHttp reports -1 for an unknown body length, which sends control to the
                // Content-Length header; a header that does not parse also yields -1.
                if (response.body() != null) {
                    contentLength = response.body().contentLength();
                } else {
                    // A missing body throws, and runWithRetry treats that as a retryable failure.
                    throw new Exception("资源内容为空");
                }
                if (contentLength <= 0 && !TextUtils.isEmpty(response.headers().get("Content-Length"))) {

                    try {
                        contentLength = Long.parseLong(response.headers().get("Content-Length"));
                    } catch (Exception e) {
                        contentLength = -1;
                    }
                }
                if (contentLength > 0) {
                    int threadNum = Math.max(1, App.userSettings.threadsNumber);
                    String acceptRanges = "";
                    boolean supportsRange = false;
                    if (!TextUtils.isEmpty(response.headers().get("Accept-Ranges"))) {
                        acceptRanges = String.valueOf(response.headers().get("Accept-Ranges"));
                        // Accept-Ranges "none" in any letter case forces a single block.
                        if (TextUtils.equals(acceptRanges, "none") || "none".equalsIgnoreCase(acceptRanges)) {
                            threadNum = 1;
                        }
                    }

                    // Only split into several blocks when the server answers range requests
                    if (threadNum > 1) {
                        // The probe is a second request; any error during it just means one block.
                        supportsRange = supportsRanges(client);
                        if (!supportsRange) threadNum = 1;
                    }
                    // Integer division, so the value is already whole: 1000 bytes in 3 blocks
                    // gives size 333 and ranges 0-332, 333-665 and 666-999, the last holding 334
                    // bytes. If contentLength is smaller than threadNum, blockSize is 0, and every
                    // block but the last gets endPos startPos - 1 and length 0.
                    long blockSize = Math.round(contentLength / threadNum);
                    for (int i = 0; i < threadNum; i++) {
                        long startPos = blockSize * (i);
                        long endPos = startPos + blockSize - 1;
                        // The last block takes the rest of the file
                        if ((i + 1) == threadNum) endPos = contentLength - 1;
                        long len = endPos - startPos + 1;
                        FileBlock fileBlock = new FileBlock();
                        // Status 0 is one of the values MultiBlockDownloader.run() treats as a
                        // block to start.
                        fileBlock.downStatus = 0;
                        fileBlock.url = this.url;
                        fileBlock.headers = this.headers;
                        fileBlock.startPos = startPos;
                        fileBlock.endPos = endPos;
                        fileBlock.fileLenth = len;
                        fileBlock.savePath = this.download.savePath;
                        fileBlock.fileName = this.download.fileName;
                        this.download.fileBlocks.add(fileBlock);
                    }
                    if (this.download.fileBlocks.size() > 0) {
                        this.download.fileLenth = contentLength;
                        this.download.createTime = System.currentTimeMillis();
                        // The record is written to the Download box before the service is handed
                        // it; with no service set, it is only stored.
                        BoxStore boxStore = BoxStoreHolder.getBoxStore();
                        Box<Download> downloadBox = boxStore.boxFor(Download.class);
                        downloadBox.put(this.download);
                        DownService service1 = this.service;
                        if (service1 != null) {
                            service1.addDownloadTask(this.download);
                        }
                    }
                } else {
                    // A zero or unknown length ends the attempt with no retry, and the service
                    // gets an error saying the file length could not be read.
                    CommonUtils.deleteFileAsync(new File(this.download.savePath + "/" + this.download.fileName));
                    DownService service2 = this.service;
                    if (service2 != null) {
                        service2.handleCreateError(new Exception("无法获取文件长度"));
                    }
                }
            } else {
                // A non-success status retries by calling this method again inside the try, with
                // the blocks cleared first; each nested call closes its own response in its own
                // finally.
                if (this.retryCount < App.userSettings.retry) {
                    this.download.fileBlocks.clear();
                    this.retryCount++;
                    requestAndSplit();
                } else {
                    if (this.download != null) {
                        CommonUtils.deleteFileAsync(new File(this.download.savePath + "/" + this.download.fileName));
                    }
                    DownService service3 = this.service;
                    if (service3 != null) {
                        int code = response.code();
                        // 403, 404 and 410 get a message saying the link has expired and must be
                        // fetched again; any other code is reported as the code followed by a
                        // message saying the connection failed.
                        if (code == 403 || code == 404 || code == 410) {
                            message = "下载链接已失效，请重新获取资源";
                        } else {
                            message = code + ": 资源连接失败";
                        }
                        service3.handleCreateError(new Exception(message));
                    }
                }
            }
        } finally {
            if (response != null)
                response.close();
        }
    }

    /**
     * Probes with the one-byte Range request bytes=0-0 and drops any caller-supplied Range header,
     * whatever its case, so the two cannot clash. A 206 status or any Content-Range header counts
     * as support; another status, or any exception, gives false. try-with-resources closes the
     * response.
     */
    public boolean supportsRanges(OkHttpClient client) {
        Request.Builder builder = new Request.Builder()
                .url(this.url)
                .addHeader("Range", "bytes=0-0");
        if (this.headers != null && this.headers.size() > 0) {
            Set<Map.Entry<Object, Object>> entrys = this.headers.entrySet();
            for (Map.Entry<Object, Object> entry2 : entrys)
                if (!"range".equalsIgnoreCase((String) entry2.getKey()))
                    builder.addHeader((String) entry2.getKey(), (String) entry2.getValue());
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (response.code() == 206 || !TextUtils.isEmpty(response.header("Content-Range"))) {
                return true;
            }
            return false;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Exceptions thrown anywhere in requestAndSplit, including its nested retries, land here. Each
     * retry clears fileBlocks first, so blocks from a failed attempt are not added twice. Once
     * retries run out, the file is deleted asynchronously and the exception itself is passed to
     * the service.
     */
    public void runWithRetry() {
        try {
            requestAndSplit();
        } catch (Exception e) {
            if (this.retryCount < App.userSettings.retry) {
                this.download.fileBlocks.clear();
                this.retryCount++;
                runWithRetry();
            } else {
                if (this.download != null) {
                    CommonUtils.deleteFileAsync(new File(this.download.savePath + "/" + this.download.fileName));
                }
                DownService service3 = this.service;
                if (service3 != null) {

                    service3.handleCreateError(e);
                }
            }
        }
    }

    @Override
    public void run() {
        super.run();
        // Runs on a DownService.downloadExecutor thread, after super.run().
        runWithRetry();
    }
}
