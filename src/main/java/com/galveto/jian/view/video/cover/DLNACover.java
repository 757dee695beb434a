/*
 * Shows a casting screen over the player, and its visibility follows the boolean group value
 * "dlna_show". On bind it binds its views, sets the three images, fills the tip with the current
 * DlnaClient device name, registers its DlnaGroupValueListener and applies "dlna_show". Error
 * events reapply that flag, and unbind unregisters the listener before releasing the views. Taps
 * on close, change and stop become receiver events -100, -107 and -106.
 */
package com.galveto.jian.view.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.UserSettings;
import com.kk.taurus.playerbase.receiver.BaseCover;

import listener.DlnaGroupValueListener;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;

import dlna.DlnaClient;

public class DLNACover extends BaseCover {

    public DLNACover(Context context) {
        super(context);
    }

    @BindView(R.id.successIllustration)
    ImageView successIllustrationView;
    @BindView(R.id.changeIcon)
    ImageView changeIconView;
    @BindView(R.id.stopIcon)
    ImageView stopIconView;
    @BindView(R.id.castingKeepTip)
    TextView castingKeepTipView;

    /**
     * Built once with this cover, so the same instance is registered on bind and unregistered on
     * unbind. A new instance each time would leave the first one registered.
     */
    public final DlnaGroupValueListener groupValueListener = new DlnaGroupValueListener(this);
    public Unbinder unbinder;

    @Override
    public final View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.cast_screen_cover, null);
    }

    @Override
    public final int getCoverLevel() {
        return levelHigh(2);
    }

    @Override
    public final void onErrorEvent(int eventCode, Bundle bundle) {

        // With no group value the cover is hidden, so an error event that arrives before group
        // values exist hides the cast screen.
        boolean isShow = false;
        if (getGroupValue() != null) {
            isShow = getGroupValue().getBoolean("dlna_show");
        }
        updateVisibility(isShow);
    }

    @Override
    public final void onPlayerEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public final void onReceiverBind() {
        super.onReceiverBind();

        // Views must be bound before the image and tip calls below use them. The Unbinder is kept
        // for onReceiverUnBind.
        unbinder = ButterKnife.bind(this, getView());

        UserSettings settings = App.userSettings;
        if (settings != null) {
            boolean isNightTheme = settings.isNightTheme;
        }
        successIllustrationView.setImageResource(R.drawable.ic_cast_illustration);
        changeIconView.setImageResource(R.drawable.ic_cast_change);
        stopIconView.setImageResource(R.drawable.ic_cast_stop);

        updateCastingTip();
        getGroupValue().registerOnGroupValueUpdateListener(groupValueListener);

        boolean isShow = getGroupValue().getBoolean("dlna_show");
        updateVisibility(isShow);
    }

    @Override
    public final void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public final void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(groupValueListener);
        unbinder.unbind();
    }

    // Close, switch device and stop casting are forwarded as receiver events.
    @OnClick({R.id.close, R.id.change, R.id.stop})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.close) {
            notifyReceiverEvent(-100, null);
        } else if (view.getId() == R.id.change) {
            notifyReceiverEvent(-107, null);
        } else if (view.getId() == R.id.stop) {
            notifyReceiverEvent(-106, null);
        }
    }

    /**
     * The tip is refreshed only when showing, so a device change made while the cover is hidden
     * appears the next time the flag turns true.
     */
    public final void updateVisibility(boolean visible) {
        if (visible) updateCastingTip();
        setCoverVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void updateCastingTip() {
        // Returns quietly before bind and after unbind, when the field is null.
        if (castingKeepTipView == null) return;
        DlnaClient client = DlnaClient.INSTANCE;
        Device device = client.device;
        String deviceName = null;
        if (device != null) {
            DeviceDetails details = device.getDetails();
            if (details != null) {
                deviceName = details.getFriendlyName();
            }
        }
        // A missing device, missing details or blank name all fall back to the airplayer string.
        // For example, a friendly name of three spaces trims to empty and shows the fallback.
        if (deviceName == null || deviceName.trim().isEmpty()) {
            castingKeepTipView.setText(R.string.airplayer);
        } else {
            castingKeepTipView.setText(deviceName);
        }
    }
}
