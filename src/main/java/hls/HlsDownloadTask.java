/*
 * Builds the stored record for one HLS download: it fetches a playlist over HTTP into a local
 * file, then either follows the highest-bandwidth variant of a master playlist or parses a media
 * playlist into segment and key records. The constructor registers the task with the event bus.
 * start hands the task to the shared download executor, and run calls download and then
 * unregisters it. download chains downloadM3u8, parseVariants and parseM3u8, rewriting the same
 * local playlist file on each pass, and retries through retryCount, a counter it shares with
 * downloadM3u8. On success it stores the HLS and a new Download record and queues the Download on
 * the DownService; failures are reported through handleCreateError when a service is set.
 */
package hls;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.HLS;
import com.galveto.jian.base.HlsBandwidth;
import com.galveto.jian.base.TS;
import com.galveto.jian.base.TSKey;
import com.galveto.jian.base.TSKey_;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.dialog.HlsBandwidthDialog;

import io.objectbox.relation.ToMany;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bus.EventBus;
import bus.annotation.Subscribe;
import bus.annotation.Tag;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import api.NetworkManager;
import tasks.ActivityEvent;

/**
 * One download-creation job, run on the shared executor; its fields are read and changed by
 * download and its recursive calls.
 */
public final class HlsDownloadTask extends ActivityEvent {

    /**
     * Filled in as the job runs: url can be replaced by a redirect target or a chosen variant, and
     * tes collects the parsed segments.
     */
    public final HLS hls;
    /**
     * Null until start is called; while it is null, errors are not reported and the Download is
     * not queued.
     */
    public DownService downService;
    public final String url;
    /**
     * Must be set before the "onFileSelectHlsBandwidth" event arrives, because the dialog is shown
     * with it.
     */
    public FragmentManager fragmentManager;
    /**
     * Shared by downloadM3u8 and download and never reset, so the retries from both paths together
     * stop once they reach App.userSettings.retry.
     */
    public int retryCount = 0;
    public final String imgUrl;
    public final long vodId;
    public final String playerTitle;
    public final String playerName;
    public final ThreadPoolExecutor executor;

    public HlsDownloadTask(String url, Map<String, String> header, String savePath,
                           String imgUrl, String name, long vodId, String playerTitle, String playerName) {
        super();
        this.imgUrl = imgUrl;
        this.vodId = vodId;
        this.playerTitle = playerTitle;
        this.playerName = playerName;
        // 注册事件
        EventBus.getInstance().register(this);
        // The url is trimmed before it is stored, so the field, the HLS url and the parsed Uri all
        // use the same string.
        url = url.trim();
        this.url = url;

        executor = DownService.downloadExecutor;

        hls = new HLS();
        hls.url = url;
        hls.headers = header;
        hls.savePath = savePath;

        Uri uri = Uri.parse(url);
        String fileName = null;
        if (!TextUtils.isEmpty(name)) {
            fileName = name + ".m3u8";
        } else if ((uri != null) && !TextUtils.isEmpty(uri.getPath())) {
            // Takes the text after the last '/' of the path; a name without the ".m3u8" suffix
            // leaves fileName null, so the UUID fallback applies.
            name = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
            if (name.endsWith(".m3u8")) {
                fileName = name;
            }

        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + ".m3u8";
        }
        // Tries index 0, 1, 2 and so on with Utils.newFile until it returns a file; the loop has
        // no upper bound.
        int i = 0;
        File f;
        while (true) {
            f = Utils.newFile(savePath, fileName, i, true);
            if (f != null) {
                break;
            }
            i++;
        }
        // Only the chosen file's name is kept; savePath stays as it was passed in.
        hls.fileName = f.getName();
    }

    /**
     * Returns the first BANDWIDTH=<digits> value in the line, or -1 for an empty line, no match,
     * or digits that do not fit in a long. For example, "BANDWIDTH=1280000,RESOLUTION=1280x720"
     * gives 1280000.
     */
    public static long parseBandwidth(String line) {
        long bandwidth = -1L;
        if (TextUtils.isEmpty(line)) {
            return bandwidth;
        }

        Pattern BANDWIDTH_PATTERN = Pattern.compile("BANDWIDTH=(\\d+)");
        Matcher matcher = BANDWIDTH_PATTERN.matcher(line);
        if (matcher.find()) {
            try {
                bandwidth = Long.parseLong(matcher.group(1));
            } catch (Exception e) {
            }
        }
        return bandwidth;
    }

    @Override
    public final void start(DownService downService) {
        // The service is stored before the task is queued so that download, running on the
        // executor thread, can report to it.
        this.downService = downService;
        executor.execute(this);
    }


    // 下载M3U8文件
    public final File downloadM3u8() throws IOException {

        //设置默认的User-Agent
        HashMap<String, String> header = new HashMap<String, String>();
        // This browser User-Agent is used only when the caller supplied no headers; supplied
        // headers replace it completely rather than being merged with it.
        header.put("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.33");

        if(hls.headers == null || hls.headers.isEmpty()) {
            hls.headers = header;
        }

        OkHttpClient client = NetworkManager.buildClient(
                null,
                NetworkManager.hostCookieJar,
                null,
                true,
                true);

        // 构造请求
        Request.Builder builder = new Request.Builder().url(hls.url);

        //自定义请求头
        if (hls.headers != null && hls.headers.size() > 0) {
            for (Map.Entry<String, String> entry : hls.headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // try-with-resources closes the response on every path, including after a recursive retry
        // returns.
        try (Response response = client.newCall(builder.build()).execute()) {

            // 创建目标文件
            File file = new File(hls.savePath + "/" + hls.fileName);
            // The target file is created before the status code is checked, so a failed request
            // leaves an empty file until the retries run out and it is deleted.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            // 检查响应码
            if (response.isSuccessful()) {

                ResponseBody body = response.body();

                if (body == null) {
                    throw new IOException("HLS播放列表内容为空");
                }

                // After redirects the final request URL replaces hls.url, so relative segment and
                // variant paths are later resolved against the location the playlist actually came
                // from.
                if (!TextUtils.isEmpty(response.request().url().uri().toString())) {
                    if (!response.request().url().uri().toString().equals(hls.url)) {
                        hls.url = response.request().url().uri().toString();
                    }
                }

                long responseLength = body.contentLength();
                if (responseLength <= 0) {
                    String length = response.headers().get("Content-Length");
                    if (!TextUtils.isEmpty(length)) {
                        try {
                            responseLength = Long.parseLong(length);
                        } catch (Exception e) {
                        }
                    }
                }
                long total = 0;
                try (InputStream is = new BufferedInputStream(body.byteStream());
                     RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd")) {
                    // Writing starts at offset 0, so a retry overwrites the earlier bytes; "rwd"
                    // mode makes each write of file content synchronous.
                    randomAccessFile.seek(0);
                    // The buffer size comes from user settings.
                    byte[] buffer = new byte[App.userSettings.bufferSize];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        randomAccessFile.write(buffer, 0, len);
                        total += len;
                    }
                }

                // 检查数据内容
                if (total <= 0) {
                    if(file.exists()) {
                        file.delete();
                    }
                    return null;
                }

                return file;
            } else {
                // A non-success status retries by recursion while retryCount is below the setting;
                // the outer response stays open until the inner call returns.
                if (retryCount < App.userSettings.retry) {
                    retryCount++;
                    return downloadM3u8();
                } else {
                    CommonUtils.deleteFileAsync(new File(hls.savePath + "/" + hls.fileName));

                    // Throws only when a service is attached, choosing the "link expired" message
                    // for 403, 404 and 410 and a status-prefixed message otherwise. Without a
                    // service, control falls through to return null.
                    if (downService != null) {
                        throw new IOException(response.code() == 403 || response
                                .code() == 404 || response.code() == 410 ? "M3U8链接已失效，请重新获取资源"
                                : response.code() + ": M3U8连接失败");
                    }
                }
            }

        }

        //默认返回空
        return null;
    }

    //对M3U8文件进行解析
    public final void parseM3u8(File file) throws IOException {
        // Reads the playlist line by line, adds a TS record to hls.tes for each segment URI, and
        // collects the text with absolute segment and key URIs so that the file can be overwritten
        // with it at the end.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        // key and fetchedKey remember the last key downloaded in this pass, so a repeated
        // EXT-X-KEY with the same URI reuses that object without a second request.
        String key = null;
        TSKey fetchedKey = null;
        String line;
        // The duration tag given to segments that appear before any #EXTINF line.
        String extInf = "#EXTINF:10,";

        // The key currently in force; each later segment is linked to it until the next EXT-X-KEY.
        TSKey tsKey = null;
        StringBuilder builder = new StringBuilder();

        Uri source = Uri.parse(hls.url);
        try {
        while (true) {
            line = reader.readLine();
            if (line == null) {
                break;
            }

            // 修复相对路径
            if (!TextUtils.isEmpty(line) && !line.startsWith("#")) {
                // A URI line counts as a segment only if, after whitespace is removed, it contains
                // one of & = ? / or "."; a bare token such as "seg1" is not added to tes but is
                // still written back.
                String lines = line.replaceAll("\\s", "");
                if (lines.length() > 0) {
                    if (lines.contains("&") || lines.contains("=") || lines.contains("?")
                            || lines.contains("/") || lines.contains(".")) {

                        line = Utils.getUrl(source, line);
                        TS ts = new TS();
                        Uri uri = Uri.parse(line);
                        ts.url = line;
                        ts.exInf = extInf;
                        // Segments are stored under a folder named by the MD5 of the playlist file
                        // name, so each playlist gets its own directory.
                        ts.savePath = hls.savePath + "/" + Utils.stringToMD5(hls.fileName);
                        if(hls.headers != null) {//考虑ts与m3u8是否同一域名
                            // Headers are shared when the playlist host contains the segment host.
                            // For example, a playlist on "cdn.a.example.com" with a segment on
                            // "a.example.com" matches.
                            if ((uri != null) && (source != null) && !TextUtils.isEmpty(uri.getHost())
                                    && !TextUtils.isEmpty(source.getHost())) {
                                if (source.getHost().contains(uri.getHost())) {
                                    ts.headers = hls.headers;
                                }
                            }
                        }

                        //考虑ts与m3u8是否同一一级域,一级域名相同，共享Header
                        String host = uri.getHost();
                        //one_level_domain 是uri.getHost最后一个点的第一个参数的后面
                        String lastDotIndex = host.substring(host.lastIndexOf(".", host.lastIndexOf(".") - 1) + 1);
                        // lastDotIndex holds the last two labels of the segment host. For
                        // "v1.cdn.example.com" the two lastIndexOf calls give 14 and 6, so it is
                        // "example.com". A host with no dot is kept whole. Headers are shared if
                        // the playlist host contains this value.
                        if(hls.headers != null && source != null) {
                            if ((uri != null) && !TextUtils.isEmpty(uri.getHost())
                                    && !TextUtils.isEmpty(source.getHost())) {
                                if (source.getHost().contains(lastDotIndex)) {
                                    ts.headers = hls.headers;
                                }
                            }
                        }
                        // The file name is the MD5 of the absolute URL, so the same segment URL
                        // always maps to the same file.
                        ts.fileName = Utils.stringToMD5(ts.url) + ".ts";

                        // The key's savePath and fileName are set again for every segment; because
                        // all segments share one savePath, the values do not change.
                        if (tsKey != null && !TextUtils.isEmpty(tsKey.keyUrl)) {
                            Uri keyUri = Uri.parse(tsKey.keyUrl);
                            tsKey.savePath = ts.savePath;
                            tsKey.fileName = Utils.stringToMD5(tsKey.keyUrl) + ".ts";

                            // The key takes over the segment's headers only if it already has
                            // headers and the key host contains the segment host.
                            if(tsKey.headers != null && keyUri != null) {
                                if ((uri != null) && !TextUtils.isEmpty(uri.getHost())
                                        && !TextUtils.isEmpty(keyUri.getHost())) {
                                    if (keyUri.getHost().contains(uri.getHost())) {
                                        tsKey.headers = ts.headers;
                                    }
                                }
                            }

                            ts.tsKey.setTarget(tsKey);
                        }

                        // Segments are added in playlist order, which the tsList count in the
                        // listener relies on for completion.
                        hls.tes.add(ts);
                    }
                }
            } else {
                // 解析加密信息
                if (line.contains("EXT-X-KEY")) {
                    String regex = "URI=\"(.*?)\"";
                    Matcher matcher = Pattern.compile(regex).matcher(line);
                    // find(1) searches from index 1; tag lines begin with '#', so skipping index 0
                    // loses no match.
                    if (matcher.find(1)) {
                        String group = matcher.group(1);
                        String keyUrl = Utils.getUrl(source, group);
                        // The raw URI text in the tag is replaced by the absolute URL, so the
                        // rewritten playlist points at the resolved key.
                        line = line.replace(group, keyUrl);
                        // A key record already stored with the same URL is reused first, before
                        // the key fetched earlier in this pass is considered.
                        tsKey = (TSKey) RxSchedulers.queryFor(TSKey.class)
                                .equal(TSKey_.keyUrl, keyUrl)
                                .build().findFirst();
                        if (tsKey == null && keyUrl.equals(key)) {
                            tsKey = fetchedKey;
                        }
                        if (tsKey == null) {
                            // A new key record keeps the whole rewritten tag line in tsKeyContent.
                            tsKey = new TSKey();
                            tsKey.keyUrl = keyUrl;
                            tsKey.tsKeyContent = line;
                            if (!TextUtils.isEmpty(tsKey.keyUrl)) {
                                if (TextUtils.isEmpty(key) || !tsKey.keyUrl.equals(key)) {
                                    key = tsKey.keyUrl;
                                    fetchedKey = tsKey;

                                    OkHttpClient client = NetworkManager.buildClient(
                                            null,
                                            NetworkManager.hostCookieJar,
                                            null,
                                            true,
                                            true);

                                    // 构造请求
                                    Request.Builder requestBuilder = new Request.Builder().url(key);
                                    //自定义请求头
                                    if (hls.headers != null && hls.headers.size() > 0) {
                                        for (Map.Entry<String, String> entry : hls.headers.entrySet()) {
                                            requestBuilder.addHeader(entry.getKey(), entry.getValue());
                                        }
                                    }

                                    // A non-success response or a missing body leaves key null
                                    // without failing the parse; a network exception propagates to
                                    // download's retry.
                                    try (Response response = client.newCall(requestBuilder.build()).execute()) {
                                        // 检查响应码
                                        if (response.isSuccessful() && response.body() != null) {
                                            tsKey.key = response.body().bytes();
                                        } else {
                                            tsKey.key = null;
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {

                    if (line.contains("EXT-X-TARGETDURATION:")) {
                        // 时长
                        String time = line.replace("#EXT-X-TARGETDURATION:", "").trim();
                        // A value that is not a number throws NumberFormatException, which
                        // download catches and retries.
                        hls.updateTime = Long.parseLong(time);
                    } else if (line.contains("#EXTINF:")) {
                        extInf = line;
                    }
                }
            }
            // Every line is appended, whether it was rewritten or not, so the rewritten file keeps
            // the original tag order.
            builder.append(line).append("\n");

        }
        } finally {
            reader.close();
        }


        // The file is opened with append set to false, so it is truncated before the rebuilt text
        // is written.
        FileWriter writer = new FileWriter(file.getPath(), false);
        BufferedWriter bufferedWriter = new BufferedWriter(writer);

        // A playlist without EXT-X-ENDLIST is marked live.
        if (!builder.toString().contains("EXT-X-ENDLIST")) {
            hls.isLive = true;
        }

        bufferedWriter.append(builder.toString());
        bufferedWriter.flush();
        bufferedWriter.close();
    }

    //分析清晰度
    public final ArrayList parseVariants(File file) throws IOException {
        ArrayList arrayList = new ArrayList();

        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        String title = "";
        boolean found = false;

        Uri uri = Uri.parse(hls.url);
        Uri sourceUrl = uri;
        while (true) {
            String line = reader.readLine();
            if (line != null) {
                // A non-comment line counts as a variant if it ends in ".m3u8" or its path does
                // not contain ".ts".
                if (!TextUtils.isEmpty(line) && !line.startsWith("#")) {
                    Uri lineUri = Uri.parse(line);
                    if (line.endsWith(".m3u8") || (lineUri != null
                            && !lineUri.getPath().contains(".ts"))) {
                        if (!line.startsWith("http")) {
                            if (line.startsWith("//")) {
                                line = sourceUrl.getScheme() + ":" + line;
                            } else if (line.startsWith("://")) {
                                line = sourceUrl.getScheme() + line;
                            } else if (line.startsWith("/")) {
                                line = sourceUrl.getScheme() + "://" + sourceUrl.getAuthority() + line;
                            } else {
                                String str = "/";
                                for (int i = 0; i < uri.getPathSegments().size(); i++) {
                                    if (uri.getPathSegments().size() - 1 != i) {
                                        str = str + ((String) uri.getPathSegments().get(i)).replace("./", "")
                                                .replace("/", "") + "/";
                                    }
                                }
                                if (line.startsWith("./")) {
                                    line = line.substring(2);
                                }
                                line = sourceUrl.getScheme() + "://" + sourceUrl.getAuthority() + str + line;
                            }
                        }
                        // The title is the attribute text of the most recent #EXT-X-STREAM-INF
                        // line, or the URL itself if none has been seen.
                        arrayList.add(new HlsBandwidth(TextUtils.isEmpty(title) ? line : title, line));
                    }
                } else {
                    if (line.startsWith("#EXT-X-STREAM-INF:")) {
                        title = line.replace("#EXT-X-STREAM-INF:", "");
                    }
                    // found is set only when some line mentions BANDWIDTH; without it, the
                    // collected lines are discarded, so a media playlist whose segment paths lack
                    // ".ts" is not taken for a master playlist.
                    if (line.contains("BANDWIDTH")) {
                        found = true;
                    }
                }
            } else {
                reader.close();
                if (found) {
                    return arrayList;
                }
                return new ArrayList();
            }
        }
    }

    public final void download() {
        if (hls == null) {
            if (downService != null) {
                downService.handleCreateError(new Exception("参数出错"));
            }
            return;
        }

        try {
            // 分析M3U8
            File file = downloadM3u8();
            if ((file == null) || !file.exists()) {
                if (downService != null) {
                    downService.handleCreateError(new Exception("M3U8文件已丢失"));
                }
                return;
            }

            // 开始解析M3U8，以及若有子M3U8列表，继续分析
            ArrayList clarityList = parseVariants(file);
            // An empty variant list means the file is a media playlist.
            if (clarityList.size() == 0) {
                parseM3u8(file);

                // An empty segment list counts as a failure only for a non-live playlist with a
                // positive target duration; other playlists are saved even without segments.
                if (!hls.isLive && hls.updateTime > 0) {
                    ToMany<TS> tes = hls.tes;
                    if ((tes == null) || (tes.size() == 0)) {
                        CommonUtils.deleteFileAsync(new File(hls.savePath + "/" + hls.fileName));

                        if (downService != null) {
                            downService.handleCreateError(new Exception("M3U8文件解析失败"));
                        }
                        return;
                    }
                }

                // The HLS record is stored before the Download that points to it.
                BoxStoreHolder.getBoxStore().boxFor(HLS.class).put(hls);
                Download download = new Download();
                download.url = url;
                download.playerName = playerName;
                download.vod_id = vodId;
                download.player_title = playerTitle;
                download.imgUrl = imgUrl;
                download.downType = 1;
                download.downStatus = 1;
                download.savePath = hls.savePath;
                download.isLive = hls.isLive;
                download.fileName = hls.fileName;
                download.createTime = System.currentTimeMillis();
                download.hls.setTarget(hls);
                BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);

                // 开启下载队列
                if (downService != null) {
                    downService.addDownloadTask(download);
                }

            } else {
                // Picks the highest BANDWIDTH; on a tie the earlier variant is kept, and variants
                // without BANDWIDTH score -1. For example, values 800000, 1500000 and 1200000
                // select the second.
                HlsBandwidth max = null;
                if (!clarityList.isEmpty()) {
                    max = (HlsBandwidth) clarityList.get(0);
                    long maxBandwidth = parseBandwidth(max.title);
                    for (int i = 1; i < clarityList.size(); i++) {
                        HlsBandwidth hlsBandwidth = (HlsBandwidth) clarityList.get(i);
                        long bandwidth = parseBandwidth(hlsBandwidth.title);
                        if (bandwidth > maxBandwidth) {
                            max = hlsBandwidth;
                            maxBandwidth = bandwidth;
                        }
                    }
                }

                if ((max == null) || TextUtils.isEmpty(max.url)) {
                    if (downService != null) {
                        downService.handleCreateError(new Exception("M3U8清晰度解析失败"));
                    }
                    return;
                }

                // download recurses with the variant URL, fetching it into the same local file
                // name; retryCount carries over.
                hls.url = max.url;
                download();
            }
        } catch (Exception e) {
            // Any exception retries the whole chain after clearing the collected segments, so the
            // next parse does not add them twice.
            if (retryCount < App.userSettings.retry) {
                ToMany<TS> tes = hls.tes;
                if (tes != null) {
                    tes.clear();
                }
                retryCount++;
                download();
            } else {
                CommonUtils.deleteFileAsync(new File(hls.savePath + "/" + hls.fileName));

                if (downService != null) {
                    downService.handleCreateError(e);
                }
            }
        }
    }

    /**
     * Shows the bandwidth dialog with two separate HlsEventHandler instances built around this
     * task.
     */
    @Subscribe(tags = {@Tag("onFileSelectHlsBandwidth")})
    public void onFileSelectHlsBandwidth(ArrayList<HlsBandwidth> bandwidths) {

        HlsEventHandler controlShowOnExternalStorageState =
                new HlsEventHandler(this);
        HlsEventHandler controlChooseOnExternalStorageState =
                new HlsEventHandler(this);

        HlsBandwidthDialog dialog = new HlsBandwidthDialog();
        dialog.bandwidths = bandwidths;
        dialog.bandwidthController = controlShowOnExternalStorageState;
        dialog.playerController = controlChooseOnExternalStorageState;
        dialog.show(fragmentManager, dialog.getTag());
    }

    @Override
    public final void run() {
        // Unregistering happens only after download returns, so the subscriber stays active for
        // the whole creation, including failures.
        super.run();
        download();
        try {
            EventBus.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
