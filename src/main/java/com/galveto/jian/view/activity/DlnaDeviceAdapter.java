/*
 * Lists DLNA devices for DlnaCastActivity. ArrayAdapter inflates item_picture_new and writes each
 * item's text into text1. getView then restyles the row for the activity's nightMode, fills the
 * UDN line from the item's DeviceHolder, and attaches a FragmentClickDispatcher of kind 0 that
 * reports the tapped position back to the same activity through onDeviceSelected.
 */
package com.galveto.jian.view.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galveto.jian.R;

import java.util.ArrayList;

import org.fourthline.cling.model.meta.Device;

import dlna.DeviceHolder;

public final class DlnaDeviceAdapter extends ArrayAdapter {

    /**
     * Supplies nightMode and receives row clicks. It is the first constructor argument; the second
     * serves only as the Context for ArrayAdapter.
     */
    public final DlnaCastActivity activity;

    public DlnaDeviceAdapter(DlnaCastActivity dlnaCastActivity, DlnaCastActivity dlnaCastActivity2, ArrayList arrayList) {
        super(dlnaCastActivity2, R.layout.item_picture_new, android.R.id.text1, arrayList);
        this.activity = dlnaCastActivity;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // ArrayAdapter inflates or reuses the row and sets text1 from the item, so only the
        // styling and the UDN remain to be done here.
        View view2 = super.getView(i, view, viewGroup);
        if (view2 != null && !(view2 instanceof ListView)) {
            DlnaCastActivity dlnaCastActivity = activity;
            // Styles are reapplied on every call, because a recycled row may still carry the
            // backgrounds of the other mode.
            view2.setBackgroundResource(dlnaCastActivity.nightMode ? R.drawable.shape_dialog_menu_selector_night : R.drawable.shape_ease_white_bg_white);
            TextView textView = (TextView) view2.findViewById(android.R.id.text1);
            TextView textView2 = (TextView) view2.findViewById(R.id.dlna_device_udn);
            ImageView imageView = (ImageView) view2.findViewById(R.id.dlna_device_icon);
            ImageView imageView2 = (ImageView) view2.findViewById(R.id.dlna_device_arrow);
            View findViewById = view2.findViewById(R.id.dlna_device_card);
            // The title and UDN colors both switch with nightMode: light text on the night card,
            // dark text on the white one.
            int parseColor = Color.parseColor(dlnaCastActivity.nightMode ? "#FFF7F7F7" : "#FF202124");
            int parseColor2 = Color.parseColor(dlnaCastActivity.nightMode ? "#FFB8B1AA" : "#FF6F6A7A");
            if (textView != null) {
                textView.setTextColor(parseColor);
            }
            if (textView2 != null) {
                textView2.setTextColor(parseColor2);
            }
            if (findViewById != null) {
                findViewById.setBackgroundResource(dlnaCastActivity.nightMode ? R.drawable.shape_ease_white_bg_night : R.drawable.shape_ease_white_bg);
            }
            if (imageView != null) {
                imageView.setImageResource(R.drawable.round_tv_24);
            }
            if (imageView2 != null) {
                imageView2.setImageResource(R.drawable.round_chevron_right_24);
            }
        }
        TextView textView3 = (TextView) view2.findViewById(R.id.dlna_device_udn);
        DeviceHolder deviceHolder = (DeviceHolder) getItem(i);
        if (!(textView3 == null || deviceHolder == null)) {
            Device device = deviceHolder.device;
            if (device != null) {
                // A device without an identity shows an empty UDN, which also clears any text left
                // over from a recycled row.
                textView3.setText(device.getIdentity() == null ? "" : device.getIdentity().getUdn().getIdentifierString());
            }
        }
        // A fresh listener is made on each call and binds the current position, so a recycled row
        // never reports the index it showed before.
        view2.setOnClickListener(new FragmentClickDispatcher(i, 0, this));
        return view2;
    }
}
