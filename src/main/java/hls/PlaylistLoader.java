/*
 * Polls an HLS media playlist on its own thread and turns each newly seen segment line into a TS
 * record on the task. The task is saved after every successful fetch. run calls fetchPlaylist in a
 * loop until finished is set. fetchPlaylist downloads the playlist text with the task's headers,
 * passes it to parsePlaylist, saves the task in the object box and notifies the listener.
 * parsePlaylist resolves key and segment URLs against the playlist URL, downloads key bytes for a
 * new key URL, and links each new segment to the key currently in force.
 */
package hls;

import android.net.Uri;
import android.text.TextUtils;

import com.galveto.jian.base.HLS;
import com.galveto.jian.base.TS;
import com.galveto.jian.base.TSKey;
import com.galveto.jian.base.TSKey_;
import com.galveto.jian.base.TS_;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.BoxStoreHolder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.NetworkManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import playlist.PlaylistListener;

public final class PlaylistLoader extends Thread {
    public HLS task;
    public PlaylistListener callback;
    public ThreadPoolExecutor executor;
    /**
     * Set by fetchPlaylist when the end-list tag appears, by parsePlaylist after more than eight
     * empty refreshes, or by run on any exception; run stops looping once it is true.
     */
    public boolean finished;
    /**
     * Counts consecutive refreshes that added no segment, across calls to parsePlaylist; reset to
     * zero whenever a new segment is added.
     */
    public int emptyRetries;

    public void fetchPlaylist() throws IOException {
        OkHttpClient client = NetworkManager.buildClient(null, NetworkManager.hostCookieJar, null, true, true);
        Request.Builder reqBuilder = new Request.Builder().url(task.url);
        if (task.headers != null && task.headers.size() > 0) {
            for (Map.Entry<String, String> h : task.headers.entrySet()) {
                reqBuilder.addHeader(h.getKey(), h.getValue());
            }
        }
        // A failed response or empty body changes nothing, so run simply sleeps and fetches again.
        try (Response resp = client.newCall(reqBuilder.build()).execute()) {
            if (resp.isSuccessful() && resp.body() != null) {
                String content = resp.body().string();
                if (!TextUtils.isEmpty(content)) {
                    parsePlaylist(content);
                    // Saved after parsing so that the segments newly appended to task.tes and the
                    // updated updateTime are stored together.
                    BoxStoreHolder.getBoxStore().boxFor(HLS.class).put(task);
                    if (callback != null) callback.onPlaylistUpdated();
                    // Checked after parsing so segments listed before the end-list tag are still
                    // recorded on this last pass.
                    if (content.contains("EXT-X-ENDLIST")) {
                        finished = true;
                    }
                }
            }
        }
    }

    public void parsePlaylist(String content) throws IOException {
        boolean foundNewSegments = false;
        // Fallback duration tag for any segment that appears before the first EXTINF line.
        String currentInfo = "#EXTINF:10,";
        TSKey currentKey = null;
        // lastKeyUrl and lastKey hold the key fetched earlier in this pass, so a repeated
        // EXT-X-KEY with the same URL reuses it instead of downloading it again.
        String lastKeyUrl = null;
        TSKey lastKey = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content.getBytes())));
        Uri baseUri = Uri.parse(task.url);
        String line;
        while ((line = reader.readLine()) != null) {
            // Blank lines and tag lines all end at the continue below, so they are never taken as
            // segment URIs.
            if (TextUtils.isEmpty(line) || line.startsWith("#")) {
                if (line.contains("EXT-X-KEY")) {
                    Pattern p = Pattern.compile("URI=\"(.*?)\"");
                    Matcher m = p.matcher(line);
                    if (m.find(1)) {
                        String keyUrl = m.group(1);
                        String fullKeyUrl = Utils.getUrl(baseUri, keyUrl);
                        // Copy of the tag with the absolute key URI, kept as the key's
                        // tsKeyContent.
                        String newLine = line.replace(keyUrl, fullKeyUrl);
                        // A key already stored under this URL is reused as is, and its bytes are
                        // not fetched again.
                        currentKey = (TSKey) RxSchedulers.queryFor(TSKey.class).equal(TSKey_.keyUrl, fullKeyUrl).build().findFirst();
                        if (currentKey == null && fullKeyUrl.equals(lastKeyUrl)) {
                            currentKey = lastKey;
                        }
                        if (currentKey == null) {
                            currentKey = new TSKey();
                            currentKey.keyUrl = fullKeyUrl;
                            currentKey.tsKeyContent = newLine;
                            // Key bytes are requested only for a non-empty URL that differs from
                            // the last one fetched. An unsuccessful response leaves key null,
                            // which makes the segment download fail later.
                            if (!TextUtils.isEmpty(currentKey.keyUrl) && (TextUtils.isEmpty(lastKeyUrl) || !currentKey.keyUrl.equals(lastKeyUrl))) {
                                lastKeyUrl = currentKey.keyUrl;
                                lastKey = currentKey;
                                OkHttpClient client = NetworkManager.buildClient(null, NetworkManager.hostCookieJar, null, true, true);
                                Request.Builder keyReqBuilder = new Request.Builder().url(lastKeyUrl);
                                if (task.headers != null && task.headers.size() > 0) {
                                    for (Map.Entry<String, String> h : task.headers.entrySet()) {
                                        keyReqBuilder.addHeader(h.getKey(), h.getValue());
                                    }
                                }
                                try (Response keyResp = client.newCall(keyReqBuilder.build()).execute()) {
                                    if (keyResp.isSuccessful() && keyResp.body() != null) {
                                        currentKey.key = keyResp.body().bytes();
                                    } else {
                                        currentKey.key = null;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (line.contains("EXT-X-TARGETDURATION:")) {
                        // Target duration in seconds drives the sleep in run. A non-numeric value
                        // throws NumberFormatException, which ends polling.
                        task.updateTime = Long.parseLong(line.replace("#EXT-X-TARGETDURATION:", "").trim());
                    } else if (line.contains("#EXTINF:")) {
                        currentInfo = line;
                    }
                }
                continue;
            }
            if (line.replaceAll("\\s", "").length() <= 0) continue;
            // A line counts as a segment URI only if it holds one of these characters; a bare word
            // such as "seg1" is ignored.
            if (line.contains("&") || line.contains("=") || line.contains("?") || line.contains("/") || line.contains(".")) {
                String segmentUrl = Utils.getUrl(baseUri, line);
                // Skips a segment already stored with the same absolute URL and the same save
                // directory, so each refresh adds only unseen segments.
                TS existing = (TS) RxSchedulers.queryFor(TS.class)
                                         .equal(TS_.url, segmentUrl)
                                         .equal(TS_.savePath, task.savePath + "/" + Utils.stringToMD5(task.fileName))
                                         .build().findFirst();
                if (existing == null) {
                    emptyRetries = 0;
                    TS newSeg = new TS();
                    newSeg.exInf = currentInfo;
                    Uri playlistUri = Uri.parse(task.url);
                    Uri segUri = Uri.parse(segmentUrl);
                    newSeg.url = segmentUrl;
                    newSeg.savePath = task.savePath + "/" + Utils.stringToMD5(task.fileName);
                    // Headers are shared only when the playlist host contains the segment host.
                    // For example, playlist host "v1.cdn.net" with segment host "cdn.net"
                    // qualifies, but the reverse does not.
                    if (task.headers != null && segUri != null && playlistUri != null
                            && !TextUtils.isEmpty(segUri.getHost()) && !TextUtils.isEmpty(playlistUri.getHost())
                            && playlistUri.getHost().contains(segUri.getHost())) {
                        newSeg.headers = task.headers;
                    }
                    // Naming the file by the MD5 of its URL gives distinct URLs distinct files
                    // inside the shared directory.
                    newSeg.fileName = Utils.stringToMD5(newSeg.url) + ".ts";
                    if (currentKey != null && !TextUtils.isEmpty(currentKey.keyUrl)) {
                        Uri keyUri = Uri.parse(currentKey.keyUrl);
                        // The key's location is overwritten with each linked segment's directory;
                        // this is the same value for every segment of the task.
                        currentKey.savePath = newSeg.savePath;
                        currentKey.fileName = Utils.stringToMD5(currentKey.keyUrl) + ".ts";
                        if (currentKey.headers != null && segUri != null && keyUri != null
                                && !TextUtils.isEmpty(segUri.getHost()) && !TextUtils.isEmpty(keyUri.getHost())
                                && keyUri.getHost().contains(segUri.getHost())) {
                            currentKey.headers = newSeg.headers;
                        }
                        newSeg.tsKey.setTarget(currentKey);
                    }
                    // Only appended in memory; fetchPlaylist saves the task after parsing
                    // finishes.
                    task.tes.add(newSeg);
                    foundNewSegments = true;
                }
            }
        }
        reader.close();
        // Stop polling after repeated refreshes that bring no new segments
        if (!foundNewSegments) {
            emptyRetries++;
            // The ninth consecutive refresh with nothing new stops polling.
            if (emptyRetries > 8) {
                finished = true;
            }
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            while (!finished) {
                fetchPlaylist();
                // Refresh a little before the target duration runs out
                long waitSeconds = task.updateTime >= 5 ? task.updateTime - 3 : Math.max(1, task.updateTime);
                // For example, updateTime 10 sleeps 7 s, 4 sleeps 4 s, and 0 sleeps 1 s.
                Thread.sleep(waitSeconds * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finished = true;
        }
    }
}
