/*
 * Static helpers used across the app. Web bookmarks are kept as one JSON array string in Hawk;
 * loadBookmarks and saveBookmarks read and write the same key with matching field defaults. The
 * forum helpers edit lists of DelegateAdapter adapters in place, and use App.currentUser to fill
 * in the user's own posts and to count posts together with their replies. Player-engine lookups
 * turn a stored preference and the device ABI into an engine number, which decides the speeds on
 * offer. The rest cover torrent downloads into the cache directory, device, ROM and network
 * details, and text formatting.
 */
package com.galveto.jian.utils;

import com.orhanobut.hawk.Hawk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Forum;
import com.galveto.jian.bean.WebTipLike;
import com.galveto.jian.view.activity.WebPluginActivity;
import com.tencent.smtt.sdk.CookieManager;

import app.ui.list.ForumAdapter;
import com.alibaba.android.vlayout.DelegateAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract with only static members, so it is never instantiated; romName and ijkLoaded are
 * process-wide state shared by every caller.
 */
public abstract class CommonUtils {

   /**
    * A boxed, volatile Boolean: it can be null as well as true or false, and a write is seen by
    * other threads without locking.
    */
   public static volatile Boolean ijkLoaded;

   /**
    * Each speed lines up by index with the label in the same position of the matching labels
    * array; speedValuesFor picks which pair is in use.
    */
   public static final float[] speedValues = {1.25f, 1.5f, 1.75f, 2.0f};
   public static final float[] speedValuesExtended = {1.25f, 1.5f, 1.75f, 2.0f, 2.5f, 3.0f};
   public static final String[] speedLabels = {"1.25", "1.5", "1.75", "2.0"};
   public static final String[] speedLabelsExtended = {"1.25", "1.5", "1.75", "2.0", "2.5", "3.0"};

   /**
    * A uid of 0 or below never counts as the user's own post, even when the current user's id is
    * also 0.
    */
   public static boolean isOwnForum(Forum forum) {
      return forum != null
          && App.currentUser != null
          && forum.getForum_uid() > 0
          && forum.getForum_uid() == App.currentUser.getUser_id();
   }

   public static ArrayList<WebTipLike> loadBookmarks() {
      ArrayList<WebTipLike> bookmarks = new ArrayList<>();
      // Hawk returns the "" default when the key is missing, so a first launch gives an empty
      // list.
      String saved = (String) Hawk.get("web_bookmarks_v1", "");
      if (TextUtils.isEmpty(saved)) {
         return bookmarks;
      }
      try {
         JSONArray array = new JSONArray(saved);
         for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            WebTipLike bookmark = null;
            if (item != null) {
               String url = item.optString("url", "");
               if (!TextUtils.isEmpty(url)) {
                  bookmark = new WebTipLike();
                  // The title falls back to the URL, matching what saveBookmarks writes when a
                  // title is empty. Entries that are not objects or have no url are dropped.
                  bookmark.title = item.optString("title", url);
                  bookmark.url = url;
                  bookmark.type = item.optInt("type", 0);
               }
            }
            if (bookmark != null) {
               bookmarks.add(bookmark);
            }
         }
      } catch (Exception e) {
         // Stored data that cannot be parsed is removed so the next load does not fail again. The
         // result then holds only the bookmarks collected before the failure, and is empty when
         // the string itself is not a JSON array.
         Hawk.delete("web_bookmarks_v1");
      }
      return bookmarks;
   }

   /**
    * The list must not be null. Null entries and entries with no URL are skipped, so loading what
    * was saved gives back only the valid bookmarks. Returns the result of Hawk.put.
    */
   public static boolean saveBookmarks(ArrayList<WebTipLike> bookmarks) {
      JSONArray array = new JSONArray();
      int size = bookmarks.size();
      for (int i = 0; i < size; i++) {
         WebTipLike bookmark = bookmarks.get(i);
         JSONObject item = null;
         if (bookmark != null && !TextUtils.isEmpty(bookmark.url)) {
            JSONObject json = new JSONObject();
            try {
               json.put("title", TextUtils.isEmpty(bookmark.title) ? bookmark.url : bookmark.title);
               json.put("url", bookmark.url);
               json.put("type", bookmark.type);
               item = json;
            } catch (Exception ignored) {
            }
         }
         if (item != null) {
            array.put(item);
         }
      }
      // The old value is removed first, so a failed put leaves the key empty rather than holding
      // the previous list.
      Hawk.delete("web_bookmarks_v1");
      String saved = array.toString();
      return Hawk.put("web_bookmarks_v1", saved);
   }

   /**
    * Scans from the end and removes only the last adapter whose post id matches, then returns at
    * once. The result counts the post itself plus its replies, using the largest of the two reply
    * counters and the loaded reply list. Example: reply 3, reply_count 5 and 4 loaded replies
    * gives 5 + 1 = 6. It returns 0 when nothing matched, and forum must not be null.
    */
   public static int removeForumAndGetCount(Forum forum, List<DelegateAdapter.Adapter> forums) {
      for (int i = forums.size() - 1; i >= 0; i--) {
         DelegateAdapter.Adapter item = forums.get(i);
         if (item instanceof ForumAdapter) {
            Forum current = ((ForumAdapter) item).forum;
            if (current != null && current.getForum_id() == forum.getForum_id()) {
               forums.remove(i);
               int replyCount = Math.max(current.getForum_reply(), current.getForum_reply_count());
               List<Forum> replies = current.getForum_replys();
               return Math.max(0, replies == null ? replyCount : Math.max(replyCount, replies.size())) + 1;
            }
         }
      }
      return 0;
   }

   /**
    * Finds the first adapter whose post is the reply's parent, by its pid, its reply_to_id or a
    * match in the parent's loaded replies. It takes the reply out of that parent's list and lowers
    * both counters. The adapter list itself is not changed. It returns 1 on a match and 0
    * otherwise, so callers can add the result to a total.
    */
   public static int removeReplyFromParent(Forum forum, List<DelegateAdapter.Adapter> forums) {
      if (forums == null) {
         return 0;
      }
      for (DelegateAdapter.Adapter item : forums) {
         if (!(item instanceof ForumAdapter)) {
            continue;
         }
         Forum parent = ((ForumAdapter) item).forum;
         if (parent == null) {
            continue;
         }
         if (parent.getForum_id() != forum.getForum_pid()
             && parent.getForum_id() != forum.getForum_reply_to_id()
             && !matchesReplyId(forum, parent.getForum_replys())) {
            continue;
         }
         List<Forum> replies = parent.getForum_replys();
         removeForumById(forum.getForum_id(), replies);
         // Both counters are floored at zero, so counts that are already out of step never go
         // negative.
         parent.setForum_reply(Math.max(0, parent.getForum_reply() - 1));
         parent.setForum_reply_count(Math.max(0, parent.getForum_reply_count() - 1));
         return 1;
      }
      return 0;
   }

   /**
    * Removes every entry with this id, not only the first. Walking backwards keeps the indices
    * still to be visited valid after each removal. An id of 0 is treated as "no id" and removes
    * nothing.
    */
   public static void removeForumById(long forumId, List<Forum> forums) {
      if (forums == null || forumId == 0L) {
         return;
      }
      for (int i = forums.size() - 1; i >= 0; i--) {
         Forum current = forums.get(i);
         if (current != null && current.getForum_id() == forumId) {
            forums.remove(i);
         }
      }
   }

   public static String resolveTorrentFileName(String url, String contentDisposition) {
      String fileName = "";
      if (!TextUtils.isEmpty(contentDisposition)) {
         String lower = contentDisposition.toLowerCase(Locale.US);
         int index = lower.indexOf("filename=");
         if (index >= 0) {
            // The +9 skips "filename=". The search uses a lower-cased copy but the name is cut
            // from the original. Everything after it up to the next ';', with quotes removed, is
            // kept. For example, attachment; filename="a.torrent" gives a.torrent.
            fileName = contentDisposition.substring(index + 9);
            int end = fileName.indexOf(';');
            fileName = (end >= 0 ? fileName.substring(0, end) : fileName).replace("\"", "").trim();
         }
      }
      // Used when there is no header or it has no filename: the URL's last path segment is
      // percent-decoded. A parse or decode error leaves the name empty.
      if (TextUtils.isEmpty(fileName)) {
         try {
            Uri uri = Uri.parse(url);
            String lastPath = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(lastPath)) {
               fileName = URLDecoder.decode(lastPath, "UTF-8");
            }
         } catch (Exception ignored) {
         }
      }
      // Example: "abc" becomes "abc.torrent" and "A.TORRENT" is kept as it is. An empty name
      // becomes just ".torrent".
      if (TextUtils.isEmpty(fileName) || !fileName.toLowerCase(Locale.US).endsWith(".torrent")) {
         fileName = fileName + ".torrent";
      }
      // Each of \ / : * ? " < > | becomes an underscore, so "a:b.torrent" gives "a_b.torrent".
      return fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
   }

   /**
    * Works on the new reply list in place and returns that same list. When it is null or empty,
    * the post's old replies are returned instead if there are any. Otherwise each new reply that
    * matches an old one by id takes profile fields the new one lacks.
    */
   public static List mergeReplyFields(Forum video, List replies) {
      List<Forum> oldReplies = video == null ? null : video.getForum_replys();
      if (replies == null || replies.isEmpty()) {
         return oldReplies == null || oldReplies.isEmpty() ? replies : oldReplies;
      }

      HashMap<Long, Forum> oldById = new HashMap<>();
      if (oldReplies != null) {
         for (Forum old : oldReplies) {
            // Old replies with an id of 0 or below are not indexed, so no new reply can match
            // them.
            if (old != null && old.getForum_id() > 0) {
               oldById.put(old.getForum_id(), old);
            }
         }
      }

      for (Object object : replies) {
         if (!(object instanceof Forum)) {
            continue;
         }

         Forum reply = (Forum) object;
         // The user's own data is filled in first, so the old reply's fields only fill what is
         // still missing after that.
         if (isOwnForum(reply)) {
            fillUserInfo(reply);
         }

         Forum old = oldById.get(reply.getForum_id());
         if (old == null) {
            continue;
         }

         // A field counts as missing when it is empty or not positive. It is copied only when the
         // old value is present, so a value the new reply already has is never overwritten.
         if (TextUtils.isEmpty(reply.getForum_user_face()) && !TextUtils.isEmpty(old.getForum_user_face())) {
            reply.setForum_user_face(old.getForum_user_face());
         }
         if (reply.getForum_avatar_id() <= 0 && old.getForum_avatar_id() > 0) {
            reply.setForum_avatar_id(old.getForum_avatar_id());
         }
         if (TextUtils.isEmpty(reply.getForum_display_name()) && !TextUtils.isEmpty(old.getForum_display_name())) {
            reply.setForum_display_name(old.getForum_display_name());
         }
         if (reply.getUser_level() <= 0 && old.getUser_level() > 0) {
            reply.setUser_level(old.getUser_level());
         }
         if (reply.getForum_user_score() <= 0 && old.getForum_user_score() > 0) {
            reply.setForum_user_score(old.getForum_user_score());
         }
      }

      return replies;
   }

   /**
    * True when a loaded reply has the reply's own id, its parent id or its reply-to id. This lets
    * a reply to a reply find the top-level post that lists it. A zero or negative pid or reply-to
    * id is ignored.
    */
   private static boolean matchesReplyId(Forum reply, List<Forum> replies) {
      if (replies == null) {
         return false;
      }
      long replyId = reply.getForum_id();
      long replyPid = reply.getForum_pid();
      long replyToId = reply.getForum_reply_to_id();
      for (Forum item : replies) {
         if (item == null) {
            continue;
         }
         long itemId = item.getForum_id();
         if ((replyId != 0 && itemId == replyId)
             || (replyPid > 0 && itemId == replyPid)
             || (replyToId > 0 && itemId == replyToId)) {
            return true;
         }
      }
      return false;
   }

   /**
    * The speeds the current player engine offers: six on engine 1, four on the others.
    */
   public static float[] speedValuesFor(Context context) {
      // The engine comes from resolvePlayerEngine, so it reflects both the saved mode and the x86
      // check.
      return resolvePlayerEngine(context) == 1 ? speedValuesExtended : speedValues;
   }

   public static int clampSpeedIndex(Context context, int index) {
      float[] values = speedValuesFor(context);
      if (values.length == 0) {
         return 0;
      }
      // Example: with four speeds, index 5 becomes 3 and -1 becomes 0.
      return Math.max(0, Math.min(index, values.length - 1));
   }

   public static float clampSpeed(Context context, float speed) {
      // A zero or negative speed means "unset" and returns normal speed.
      if (speed <= 0) {
         return 1f;
      }
      // Engine 1 allows up to 3x and the others 2x, matching the largest entries in the two speed
      // arrays. Example: 2.5 on engine 2 gives 2.0, and 0.3 gives 0.5 on either.
      float max = resolvePlayerEngine(context) == 1 ? 3f : 2f;
      return Math.max(0.5f, Math.min(speed, max));
   }

   public static void showShareDialog(Context context, String title) {
      if (context == null) {
         return;
      }

      // An empty title is replaced by a fixed placeholder and any other title is trimmed.
      StringBuilder text = new StringBuilder();
      text.append("我正在看《")
          .append(TextUtils.isEmpty(title) ? "这部剧" : title.trim())
          .append("》，感觉还不错，分享给你。\n剧窝窝：");

      String shareUrl = "https://app.example";
      // The share URL is chosen in this order: share_url, then invitation_url, then the fixed
      // default.
      if (App.appUpdate != null && !TextUtils.isEmpty(App.appUpdate.getShare_url())) {
         shareUrl = App.appUpdate.getShare_url().trim();
      } else if (App.appUpdate != null && !TextUtils.isEmpty(App.appUpdate.getInvitation_url())) {
         shareUrl = App.appUpdate.getInvitation_url().trim();
      }
      text.append(shareUrl);

      // The text is copied before any dialog is shown, so it still reaches the clipboard when the
      // context is not an Activity or the Activity is finishing.
      Utils.copyUrl(context, text.toString());

      if (context instanceof Activity && !((Activity) context).isFinishing()) {
         Dialog shareDialog = new Dialog((Activity) context);
         shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         shareDialog.setContentView(R.layout.dlg_share);
         shareDialog.setCanceledOnTouchOutside(true);
         shareDialog.findViewById(R.id.tv_close).setOnClickListener(new DialogDismissListener(shareDialog, 0));
         shareDialog.show();
         Window window = shareDialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.48f);
            // The 18 dp elevation is converted to pixels; at density 3 it is 54 px.
            window.getDecorView().setElevation(18f * context.getResources().getDisplayMetrics().density);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            // The dialog takes 78% of the screen width, truncated to an int: 1080 px gives 842.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.78f);
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
         }
      }
   }


   /**
    * Returns at once without waiting, so the file may still exist when this returns.
    */
   public static void deleteFileAsync(File file) {
      FileDeleteThread thread = new FileDeleteThread(file, 1);
      thread.start();
   }

   /**
    * A null or missing file counts as deleted. Failures on children are ignored, so the result is
    * only that of deleting this file, which fails for a directory that still has a child.
    * listFiles gives null for a directory that cannot be read.
    */
   public static boolean deleteRecursively(File file) {
      if (file == null || !file.exists()) {
         return true;
      }
      if (file.isDirectory()) {
         File[] children = file.listFiles();
         if (children != null) {
            for (File child : children) {
               deleteRecursively(child);
            }
         }
      }
      return file.delete();
   }

   /**
    * Blocking network and file I/O, so it must not run on the Android main thread. It returns the
    * saved file in the cache's torrent folder and throws IOException for an empty URL, a non-2xx
    * status or a transfer error.
    */
   public static File downloadTorrent(WebPluginActivity context,
                                      String downloadUrl,
                                      String referer,
                                      final String userAgent) throws IOException {
      if (TextUtils.isEmpty(downloadUrl)) {
         throw new IOException("empty download request");
      }
      File dir = new File(context.getCacheDir(), "torrent");
      if (!dir.exists()) {
         dir.mkdirs();
      }

      HttpURLConnection connection = null;
      InputStream inputStream = null;
      OutputStream outputStream = null;
      try {
         URL url = new URL(downloadUrl.trim());
         connection = (HttpURLConnection) url.openConnection();
         connection.setInstanceFollowRedirects(true);
         // Connecting may take up to 15 s, and each read may wait up to 30 s.
         connection.setConnectTimeout(15000);
         connection.setReadTimeout(30000);
         // An empty user agent is replaced by a generic browser string.
         connection.setRequestProperty("User-Agent", TextUtils.isEmpty(userAgent) ? "Mozilla/5.0" : userAgent);
         connection.setRequestProperty("Accept", "*/*");
         if (!TextUtils.isEmpty(referer)) {
            connection.setRequestProperty("Referer", referer);
         }

         // Cookies for the download URL are preferred. Referer cookies are used only when the URL
         // has none and both are on the same host.
         String cookie = CookieManager.getInstance().getCookie(downloadUrl.trim());
         if (TextUtils.isEmpty(cookie) && !TextUtils.isEmpty(referer)
             && url.getHost().equalsIgnoreCase(Uri.parse(referer).getHost())) {
            cookie = CookieManager.getInstance().getCookie(referer);
         }
         if (!TextUtils.isEmpty(cookie)) {
            connection.setRequestProperty("Cookie", cookie);
         }

         int code = connection.getResponseCode();
         // Only a 2xx status is accepted as a download.
         if (code < 200 || code >= 300) {
            throw new IOException("download failed " + code);
         }

         // The name is worked out only after the status check, from the final response once
         // redirects are followed. A file with the same name is overwritten.
         String originalDisposition = connection.getHeaderField("Content-Disposition");
         String originalName = resolveTorrentFileName(downloadUrl.trim(), originalDisposition);
         File outputFile = new File(dir, originalName);
         inputStream = connection.getInputStream();
         outputStream = new FileOutputStream(outputFile);
         // Copies in 8 KiB chunks until read returns -1 at end of stream.
         byte[] buffer = new byte[8192];
         int length;
         while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
         }
         outputStream.flush();
         return outputFile;
      } finally {
         // Runs on success and on every exception, so streams and the connection are always
         // released; close errors are ignored so the first exception is the one thrown.
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (IOException ignored) {
            }
         }
         if (inputStream != null) {
            try {
               inputStream.close();
            } catch (IOException ignored) {
            }
         }
         if (connection != null) {
            connection.disconnect();
         }
      }
   }

   /**
    * Null and empty give "", others are trimmed, so a string of only spaces also becomes "".
    */
   public static String trimOrEmpty(String text) {
      return TextUtils.isEmpty(text) ? "" : text.trim();
   }

   /**
    * Takes a size in bytes and divides by 1024 at each step until the value is below 1024 or the
    * TB step is reached. Under 1024 bytes it gives "0K". Example: 1536 gives 1.5 KB, shown as
    * "1.50KB"; 5242880 gives "5.00MB". Rounding mode 4 is BigDecimal.ROUND_HALF_UP at two decimal
    * places.
    */
   public static String formatFileSize(double fileSize) {
      double mb = 1024d;
      double kb = fileSize / mb;
      if (kb < 1) {
         return "0K";
      }
      double m = kb / mb;
      if (m < 1) {
         BigDecimal result1 = new BigDecimal(Double.toString(kb));
         return result1.setScale(2, 4).toPlainString() + "KB";
      }
      double g = m / mb;
      if (g < 1) {
         BigDecimal result2 = new BigDecimal(Double.toString(m));
         return result2.setScale(2, 4).toPlainString() + "MB";
      }
      double t = g / mb;
      if (t < 1) {
         BigDecimal result3 = new BigDecimal(Double.toString(g));
         return result3.setScale(2, 4).toPlainString() + "GB";
      }
      BigDecimal result3 = new BigDecimal(t);
      return result3.setScale(2, 4).toPlainString() + "TB";
   }

   /**
    * Adds up file lengths through all subdirectories. Null or a missing path gives 0, and so does
    * a plain file, because listFiles returns null for it. After an exception the sum so far is
    * returned.
    */
   public static long getDirSize(File dir) {
      if (dir == null) {
         return 0;
      }
      if (!dir.exists()) {
         return 0;
      }
      long result = 0;
      try {
         File[] listFiles = dir.listFiles();
         if (listFiles != null) {
            for (File f : listFiles) {
               if (f.isDirectory()) {
                  result += getDirSize(f);
               } else {
                  result += f.length();
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return result;
   }

   /** 判断当前机型是否为某品牌类型 */
   public static String romName;
   /**
    * The first call finds the ROM and stores it in romName; later calls only compare. The system
    * properties are checked in a fixed order and the first non-empty one wins; otherwise the
    * upper-cased manufacturer is used. The comparison is case-sensitive, so type must be
    * upper-case.
    */
   public static boolean isRom(String type) {
      if (romName != null) {
         return romName.equals(type);
      }

      if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
         romName = "MIUI";
      } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
         romName = "EMUI";
      } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
         romName = "OPPO";
      } else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
         romName = "VIVO";
      } else if (!TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"))) {
         romName = "SMARTISAN";
      } else if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
         romName = "FLYME";
      } else {
         romName = Build.MANUFACTURER.toUpperCase();
      }
      return romName.equals(type);
   }

   /**
    * Runs the Android getprop tool in a child process and returns the first line it prints. It
    * returns null on an I/O error or when nothing is printed. Callers test the result with
    * TextUtils.isEmpty, so null and empty mean the same to them.
    */
   public static String getSystemProperty(String name) {
      BufferedReader reader = null;
      try {
         Process process = Runtime.getRuntime().exec("getprop " + name);
         reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
         return reader.readLine();
      } catch (IOException e) {
         return null;
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * 将视图缩放绘制到 48x48 的位图上采样，非白色像素达到阈值时返回 true；采样失败时也返回 true。
    */
   public static boolean hasVisibleContent(View view) {
      if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return false;
      final int sampleSize = 48;
      final int darkThreshold = 32;
      final int brightThreshold = 245;
      Bitmap bitmap = null;
      try {
         bitmap = Bitmap.createBitmap(sampleSize, sampleSize, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         // Scales the whole view into 48x48: a 480x960 view is drawn at 0.1 by 0.05.
         canvas.scale(sampleSize / (float) view.getWidth(), sampleSize / (float) view.getHeight());
         view.draw(canvas);
         int contentPixels = 0;
         // 0.8% of 2304 samples is 18.43, which rounds to 18 pixels; the max keeps at least 1.
         int minimumContentPixels = Math.max(1, Math.round(sampleSize * sampleSize * 0.008f));
         for (int y = 0; y < sampleSize; y++) {
            for (int x = 0; x < sampleSize; x++) {
               int color = bitmap.getPixel(x, y);
               int alpha = (color >>> 24) & 0xFF;
               // Samples with alpha of 32 or less count as transparent and are skipped.
               if (alpha <= darkThreshold) continue;
               int red = (color >>> 16) & 0xFF;
               int green = (color >>> 8) & 0xFF;
               int blue = color & 0xFF;
               // A sample counts as content when any channel is below 245, i.e. it is not near
               // white. The loop stops as soon as enough are found.
               if (red < brightThreshold || green < brightThreshold || blue < brightThreshold) {
                  contentPixels++;
                  if (contentPixels >= minimumContentPixels) return true;
               }
            }
         }
         return false;
      } catch (Exception ignored) {
         return true;
      } finally {
         // Recycling in finally frees the bitmap on every path, including the early returns.
         if (bitmap != null) bitmap.recycle();
      }
   }

   /**
    * Two upper-case digits per byte; a negative byte is formatted as its unsigned value, so {0x0A,
    * -1} gives "0AFF". An empty array gives "".
    */
   public static String bytesToHex(byte[] bytes) {
      StringBuilder sb = new StringBuilder();
      for (byte b : bytes) {
         sb.append(String.format("%02X", b));
      }
      return sb.toString();
   }

   /**
    * Odd lengths throw IllegalArgumentException and non-hex pairs throw NumberFormatException.
    * Values above 127 wrap when cast: "FF" gives 255, stored as -1.
    */
   public static byte[] hexToBytes(String hex) {
      if (hex.length() % 2 != 0) {
         throw new IllegalArgumentException("十六进制字符串长度必须为偶数");
      }
      byte[] bytes = new byte[hex.length() / 2];
      for (int i = 0; i < hex.length(); i += 2) {
         String byteStr = hex.substring(i, i + 2);
         // 将两个字符的十六进制字符串转为一个字节
         bytes[i / 2] = (byte) Integer.parseInt(byteStr, 16);
      }
      return bytes;
   }

   /**
    * Accepts the strings hexToBytes can decode: non-empty, even length, and only 0-9, a-f and A-F.
    * Calling it first avoids the exceptions.
    */
   public static boolean isHexString(String s) {
      if (s == null || s.isEmpty()) {
         return false;
      }
      // 检查长度是否为偶数
      if (s.length() % 2 != 0) {
         return false;
      }
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         boolean isDigit = c >= '0' && c <= '9';
         boolean isLowerHex = c >= 'a' && c <= 'f';
         boolean isUpperHex = c >= 'A' && c <= 'F';
         if (!(isDigit || isLowerHex || isUpperHex)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Each post counts 1 plus its replies, using the same largest-of-three rule as
    * removeForumAndGetCount, so removals can be taken from this total. Example: one post with 2
    * replies and one with none gives 3 + 1 = 4. Entries that are not ForumAdapter are ignored.
    */
   public static int countReplies(List replies) {
      if (replies == null) {
         return 0;
      }

      int count = 0;
      for (Object object : replies) {
         if (!(object instanceof ForumAdapter)) {
            continue;
         }
         Forum reply = ((ForumAdapter) object).forum;
         if (reply == null) {
            continue;
         }
         count++;
         int replyCount = Math.max(reply.getForum_reply(), reply.getForum_reply_count());
         List<Forum> children = reply.getForum_replys();
         if (children != null) {
            replyCount = Math.max(replyCount, children.size());
         }
         count += Math.max(0, replyCount);
      }
      return count;
   }

   public static String formatPublishTime(Forum video) {
      if (video == null) {
         return "";
      }
      if (video.getForum_addtime() != 0) {
         // forum_addtime is in seconds. A time in the future gives a difference of 0 and so shows
         // as "just now".
         long publishTime = video.getForum_addtime() * 1000L;
         long diff = Math.max(0, System.currentTimeMillis() - publishTime);
         long hour = 60L * 60L * 1000L;
         long day = 24L * hour;
         if (diff < hour) {
            return "刚刚";
         }
         if (diff < day) {
            // Whole hours are rounded down: 5 h 30 min shows as 5 hours ago.
            return Math.max(1, diff / hour) + "小时前";
         }
         // "Yesterday" means 24 to 48 hours ago, measured by elapsed time rather than by calendar
         // day. The time is shown in the default time zone.
         if (diff < day * 2) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(publishTime));
         }
         if (diff < day * 7) {
            // From 2 to 6 days ago the whole-day count is shown; after a week only month and day
            // are shown.
            return Math.max(2, diff / day) + "天前";
         }
         return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(publishTime));
      }
      // Used only when there is no timestamp: the post's preset time text.
      if (!TextUtils.isEmpty(video.time)) {
         return video.time;
      }
      return "";
   }

   /**
    * 是否为官方客服帖子
    */
   public static boolean isOfficialForum(Forum forum) {
      // Null gives false. Otherwise the official flag, or a display name or user name equal to the
      // fixed label, is enough.
      return forum != null && (
          forum.isForum_is_official()
              || TextUtils.equals("官方客服", forum.getForum_display_name())
              || TextUtils.equals("官方客服", forum.getForum_user_name())
      );
   }

   /**
    * 查找【官方客服】帖子后的插入位置
    *
    * @param forums 列表数据
    * @return 插入位置
    */
   public static int indexAfterOfficial(List<DelegateAdapter.Adapter> forums) {
      if (forums == null) {
         return 0;
      }
      // The index counts every adapter, including those that are not forum posts. Only the first
      // official post is used. The result is 0 when there is none or the list is null, so new
      // items go to the top.
      for (int i = 0; i < forums.size(); i++) {
         DelegateAdapter.Adapter item = forums.get(i);
         if (!(item instanceof ForumAdapter)) {
            continue;
         }
         if (isOfficialForum(((ForumAdapter) item).forum)) {
            return i + 1;
         }
      }
      return 0;
   }

   /**
    * Fills only empty or non-positive fields from the logged-in user, so values already on the
    * post are kept. It does nothing when no user is logged in, and forum must not be null.
    */
   public static void fillUserInfo(Forum forum) {
      if (App.currentUser == null) {
         return;
      }
      if (TextUtils.isEmpty(forum.getForum_user_face())) {
         forum.setForum_user_face(App.currentUser.getUser_face());
      }
      if (forum.getForum_avatar_id() <= 0) {
         forum.setForum_avatar_id(App.currentUser.getUser_avatar_id());
      }
      if (TextUtils.isEmpty(forum.getForum_display_name())) {
         forum.setForum_display_name(App.currentUser.getUser_display_name());
      }
      if (forum.getForum_uid() <= 0) {
         forum.setForum_uid(App.currentUser.getUser_id());
      }
   }

   /**
    * 获取内核类型
    */
   public static int getPlayerEngineMode(Context context) {
      if (context == null) {
         return 0;
      }

      // Anything other than an Integer from 0 to 2, including null, falls back to mode 0.
      Object type = BoxStoreHolder.getPref(context,0,"player_engine_mode");

      if (!(type instanceof Integer) || (int) type < 0 || (int) type > 2) {
         return 0;
      }

      return (int) type;
   }

   /**
    * 根据设置和设备 CPU 决定实际使用的内核类型
    */
   public static int resolvePlayerEngine(Context context) {
      // Always gives 1 or 2. Mode 0 gives 1 on an x86 device and 2 otherwise, mode 2 becomes 1 on
      // x86, and mode 1 stays 1.
      int mode = getPlayerEngineMode(context);
      if (mode == 0) {
         return isX86Device() ? 1 : 2;
      }
      if (mode == 2 && isX86Device()) {
         return 1;
      }
      return mode;
   }

   /**
    * Nothing is cached: the ABI is read on every call, and App.isIjkAvailable() is asked whenever
    * the primary ABI is not x86.
    */
   public static boolean isX86Device() {
      // 1. 先看 Build 系统属性
      String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
          ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
      // A primary ABI containing "x86" is enough. Otherwise the result is the inverse of
      // App.isIjkAvailable().
      if (abi != null && abi.toLowerCase().contains("x86")) {
        return true;
      }

      // 2. 否则根据 App.isIjkAvailable() 的结果判断
      return App.isIjkAvailable() ? false : true;
   }

   public static String getCpuArch() {
      String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
      abi = TextUtils.isEmpty(abi) ? "" : abi;
      abi = abi.toLowerCase(Locale.US);
      // "x86_64" is checked before "x86", and "arm64" before "arm", because the shorter name is
      // also found inside the longer one. Example: "arm64-v8a" gives arm64, "armeabi-v7a" gives
      // arm and "x86_64" gives x64. Other ABIs come back lower-cased as they are, and with no ABI
      // list the result is "".
      if (abi.contains("x86_64")) {
         return "x64";
      }
      if (abi.contains("x86")) {
         return "x86";
      }
      if (abi.contains("arm64")) {
         return "arm64";
      }
      if (abi.contains("armeabi") || abi.contains("arm")) {
         return "arm";
      }
      return abi;
   }

   public static String getOsVersion() {
      // An empty release still gives "Android " with a trailing space.
      return "Android " + trimOrEmpty(Build.VERSION.RELEASE);
   }

   public static String getClientInfo(Context context) {
      if (context == null) {
         return "";
      }
      // A null context gives ""; otherwise the text is whatever AppHelper.buildUserAgent builds.
      return AppHelper.buildUserAgent(context);
   }

   /**
    * Gives "unknown" for a null context, a missing service or any exception. It gives "none" with
    * no connected active network, fixed names for Wi-Fi, mobile and Ethernet, and for other types
    * the lower-cased type name, or "other" when that is empty.
    */
   public static String getNetworkTypeName(Context context) {
      if (context == null) {
         return "unknown";
      }
      try {
         ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         if (manager == null) {
            return "unknown";
         }
         NetworkInfo networkInfo = manager.getActiveNetworkInfo();
         if (networkInfo == null || !networkInfo.isConnected()) {
            return "none";
         }
         int type = networkInfo.getType();
         if (type == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
         }
         if (type == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
         }
         if (type == ConnectivityManager.TYPE_ETHERNET) {
            return "ethernet";
         }
         String networkTypeName = networkInfo.getTypeName();
         return TextUtils.isEmpty(networkTypeName) ? "other" : networkTypeName.toLowerCase(Locale.US);
      } catch (Exception ignored) {
         return "unknown";
      }
   }
}
