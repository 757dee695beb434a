package com.galveto.jian.view.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import bus.EventBus;

import com.galveto.jian.R;
import com.galveto.jian.base.Player;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

/**
 * Shows why playback failed, over the picture, with a retry button and a button that opens the
 * controller's source menu. The group value "error_show" shows and hides it, "error_info" holds
 * the text; a decoder error shows it too, and the next start of playback hides it.
 */
public class ErrorCover extends BaseCover implements IReceiverGroup.OnGroupValueUpdateListener {

    @BindView(R.id.receiver_group_error_info)
    AppCompatTextView mInfo;
    @BindView(R.id.receiver_group_error_retry)
    AppCompatTextView mRetry;
    @BindView(R.id.receiver_group_error_switch)
    AppCompatTextView mSwitchSource;

    public Unbinder unbinder;

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_error_cover, null);
    }

    @Override
    public int getCoverLevel() {
        return levelHigh(1);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        setCoverVisibility(View.GONE);
        getGroupValue().registerOnGroupValueUpdateListener(this);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public String[] filterKeys() {
        return new String[]{"error_show", "error_info"};
    }

    @Override
    public void onValueUpdate(String key, Object value) {
        if (key.equals("error_info")) {
            mInfo.setText(value instanceof String && !TextUtils.isEmpty((String) value) ? (String) value : "视频加载失败");
        } else if (key.equals("error_show")) {
            setCoverVisibility(value instanceof Boolean && (Boolean) value ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // A new source (-99001) or a start (-99004) clears the error.
        if (eventCode == -99001 || eventCode == -99004) {
            getGroupValue().putBoolean("error_show", false);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        getGroupValue().putObject("error_info", "视频播放出错，请重试或切换线路");
        getGroupValue().putBoolean("error_show", true);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.receiver_group_error_retry) {
            getGroupValue().putBoolean("error_show", false);
            // An episode of the video page is resolved again from its start; any other source
            // plays again from where it stopped.
            Object episode = getGroupValue().get("controller_top_picture_quality_data");
            if (episode instanceof Player && !TextUtils.isEmpty(((Player) episode).url)) {
                EventBus.getInstance().post(episode, "viewAnalyzePalyer");
            } else {
                requestRetry(BundlePool.obtain());
            }
        } else if (id == R.id.receiver_group_error_switch) {
            getGroupValue().putBoolean("error_show", false);
            getGroupValue().putBoolean("request_source_switch", true);
        }
        // A tap elsewhere on the cover only keeps it from reaching the picture below.
    }
}
