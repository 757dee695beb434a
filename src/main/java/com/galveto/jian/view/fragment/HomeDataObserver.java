/*
 * Handles the results of two RxJava streams for HomeMainFragment, selected by id. With id 0 it
 * receives the home page video sections: it stores the disposable on the fragment, caches
 * non-empty lists under "home_main", and binds them only when their content key differs from the
 * one already shown. With any other id it receives a hex string holding an encrypted update
 * record. That string is turned into bytes, decrypted with AES/CBC and parsed with Gson into
 * AppUpdate. The update is then posted on the event bus and shown as a dialog or snackbar, or
 * fetchRandomHost is called when nothing parses.
 */
package com.galveto.jian.view.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galveto.jian.app.App;
import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.VideoPageCache;
import com.galveto.jian.utils.BoxStoreHolder;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class HomeDataObserver implements Observer<Object> {

    // 0: 首页数据，其他: 版本更新检查
    public final int id;

    public final HomeMainFragment fragment;

    public HomeDataObserver(HomeMainFragment fragment, int id){
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only the home data stream keeps its Disposable on the fragment; the update check's
        // subscription is not stored.
        switch (id) {
            case 0:
                this.fragment.moviesDisposable = d;
                break;
            default:
                break;
        }
    }

    @Override
    public void onNext(Object obj) {
        switch (id) {
            case 0: {
                List<Videos> videos = (List<Videos>) obj;
                // The refresh indicator is finished as successful before the empty check. An empty
                // result therefore still stops the spinner and leaves the existing content in
                // place.
                if (fragment.refreshLayout != null) {
                    fragment.refreshLayout.finishRefresh(true);
                }
                if (videos == null || videos.size() == 0) {
                    return;
                }
                // The list is cached before the content comparison, so the cache is refreshed even
                // when the screen is not rebound.
                VideoPageCache.putCachedVideos("home_main", videos);
                String contentKey = HomeMainFragment.buildContentKey(videos);
                // bindVideos is skipped when the key built from the new list equals the key the
                // fragment already holds. dataLoaded is set only when a rebind happens.
                if (!TextUtils.equals(fragment.contentKey, contentKey)) {
                    fragment.dataLoaded = true;
                    fragment.bindVideos(videos);
                }
                return;
            }
            default: {
                String hex = (String) obj;
                // 十六进制字符串转字节
                byte[] encrypted;
                try {
                    // Each pair of hex digits becomes one byte, so "0aff" yields the two bytes
                    // 0x0a and 0xff. An odd trailing digit is dropped because the length is halved
                    // with integer division. Null or one-character input gives an empty array, and
                    // a non-hex pair throws, which leaves encrypted null.
                    if (hex != null && hex.length() >= 2) {
                        String lowerHex = hex.toLowerCase();
                        int length = lowerHex.length() / 2;
                        encrypted = new byte[length];
                        for (int index = 0; index < length; index++) {
                            int offset = index * 2;
                            encrypted[index] = (byte) (Integer.parseInt(lowerHex.substring(offset, offset + 2), 16) & 0xff);
                        }
                    } else {
                        encrypted = new byte[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    encrypted = null;
                }
                // AES 解密，IV 补齐或截断为16位
                byte[] decrypted;
                try {
                    SecretKeySpec keySpec = BoxStoreHolder.createAesKey();
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                    // The IV text is padded with '0' characters or cut so it is exactly 16
                    // characters long. With single-byte characters this gives the 16-byte IV that
                    // AES in CBC mode requires.
                    StringBuilder ivBuilder = new StringBuilder(16);
                    ivBuilder.append("5ef&&&8570ehello");
                    while (ivBuilder.length() < 16) {
                        ivBuilder.append("0");
                    }
                    if (ivBuilder.length() > 16) {
                        ivBuilder.setLength(16);
                    }
                    byte[] iv = ivBuilder.toString().getBytes(StandardCharsets.UTF_8);
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
                    // If hex parsing failed, encrypted is null and doFinal cannot succeed. That
                    // failure, and any key, padding or provider failure, is caught here and leaves
                    // decrypted null.
                    decrypted = cipher.doFinal(encrypted);
                } catch (Exception e) {
                    e.printStackTrace();
                    decrypted = null;
                }
                String json = decrypted == null ? null : new String(decrypted, StandardCharsets.UTF_8);
                // Gson returns null for a null JSON string, so a failed decrypt reaches the
                // fetchRandomHost branch instead of throwing.
                AppUpdate update = new Gson().fromJson(json, AppUpdate.class);
                if (update == null) {
                    // With no update record the fragment's fetchRandomHost is called, the same
                    // step onError takes for this stream.
                    fragment.fetchRandomHost();
                } else {
                    // The update is posted under the tag "updateAppUpdate" before any UI work, so
                    // subscribers receive it even when the dialog below is skipped.
                    bus.EventBus.get().post(update, "updateAppUpdate");
                    // A constrained update shows a dialog that cannot be cancelled. Otherwise only
                    // the first non-empty entry of app_notifys is shown, as a long snackbar.
                    if (update.isUpdate_constraint()) {
                        // The dialog is built only while requests are enabled and the fragment is
                        // attached with a context, because inflating the layout and calling
                        // getString both need a live context.
                        if (!App.isRequestDisabled() && fragment.isAdded() && fragment.getContext() != null) {
                            View view = LayoutInflater.from(fragment.getContext()).inflate(2131493027, null);
                            ((AppCompatTextView) view.findViewById(2131298908))
                                    .setText(String.format(fragment.getString(2131886621), update.getVersion_name()));
                            ((AppCompatTextView) view.findViewById(2131298909))
                                    .setText(String.format(fragment.getString(2131886622), update.getUpdate_apk_size()));
                            ((AppCompatTextView) view.findViewById(2131298916)).setText(update.getUpdate_title());
                            ((AppCompatTextView) view.findViewById(2131298911)).setText(update.getUpdate_content());
                            View closeView = (AppCompatImageView) view.findViewById(2131296734);
                            View downloadView = view.findViewById(2131298910);
                            // Without an update URL the download view is hidden, leaving only the
                            // close control.
                            if (TextUtils.isEmpty(update.getUpdate_url())) {
                                downloadView.setVisibility(View.GONE);
                            }
                            // Close uses DialogClickListener2 id 4, which dismisses and clears
                            // fragment.dialog. For that reason the shown dialog is stored in
                            // fragment.dialog, and its content view is set after show().
                            closeView.setOnClickListener(new DialogClickListener2(4, fragment));
                            (fragment.dialog = new AlertDialog.Builder(fragment.getContext(), 2131952558).setCancelable(false).show())
                                    .setContentView(view);
                        }
                    } else {
                        List<String> appNotifys = update.getApp_notifys();
                        if (fragment.getActivity() != null && appNotifys != null && !appNotifys.isEmpty()
                                && !TextUtils.isEmpty(appNotifys.get(0))) {
                            AppHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                                    appNotifys.get(0), BaseTransientBottomBar.LENGTH_LONG).show();
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        switch (id) {
            case 0: {
                // A null throwable gives an empty message. A null or empty message skips the clock
                // check below.
                String errorInfo = throwable == null ? "" : throwable.getMessage();
                if (!TextUtils.isEmpty(errorInfo) && fragment.getActivity() != null) {
                    HashMap<String, String> events = new HashMap<>();
                    events.put("api_error_home", errorInfo);
                }

                if (throwable != null) {
                    throwable.printStackTrace();
                }
                if(fragment.getActivity() != null) {
                    BoxStoreHolder.reportApiError(fragment.getActivity(), "Jww.Vod.HomeVideos", "home data failed", throwable);
                    // A message that mentions phone time or an expired request is treated as a
                    // device clock problem, and the user is asked to sync the time. Any other
                    // error gets the backup-line message. fetchRandomHost runs in both cases, but
                    // only while an activity is attached.
                    boolean clockError = !TextUtils.isEmpty(errorInfo)
                            && (errorInfo.contains("校准手机时间")
                            || errorInfo.contains("请求已过期")
                            || errorInfo.contains("手机时间"));
                    AppHelper.showSnackbar(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                            clockError? "请同步手机时间后重试" : "当前网络连接服务器异常，已尝试备用线路，请稍后重试",
                            BaseTransientBottomBar.LENGTH_LONG).show();
                    fragment.fetchRandomHost();
                }
                // The refresh is finished as failed even when no activity is attached.
                // loadingMovies is cleared here because an Rx stream that errors never reaches
                // onComplete.
                if (fragment.refreshLayout != null) {
                    fragment.refreshLayout.finishRefresh(0, false, null);
                }
                fragment.loadingMovies = false;
                return;
            }
            default:
                // Any update-check error falls back to fetchRandomHost.
                fragment.fetchRandomHost();
                return;
        }
    }

    private void trackSubscription(Disposable disposable) {
    }

    private void clearState() {
    }

    @Override
    public void onComplete() {
        switch (id) {
            case 0:
                // onComplete clears loadingMovies only for the home stream; the update stream
                // needs nothing at completion.
                fragment.loadingMovies = false;
                break;
            default:
                break;
        }
    }
}
