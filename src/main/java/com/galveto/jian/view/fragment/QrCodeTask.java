/*
 * Generates a QR code bitmap of size 720 for content on a background thread. It then shows the
 * bitmap in MenuShareFragment's qrCodeImgView on the main thread and hides qrCodeTime.
 */
package com.galveto.jian.view.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.king.zxing.util.CodeUtils;

public final class QrCodeTask extends AsyncTask<Void, Void, Bitmap> {

    public final MenuShareFragment fragment;

    public final String content;

    public QrCodeTask(MenuShareFragment fragment, String content){
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public final Bitmap doInBackground(Void... voids) {
        return CodeUtils.createQRCode(content, 720);
    }

    @Override
    public final void onCancelled(Bitmap result) {
        // A cancelled task recycles its bitmap here, because AsyncTask does not call onPostExecute
        // after cancellation.
        if (result != null && !result.isRecycled()) {
            result.recycle();
        }
    }

    @Override
    public final void onPostExecute(Bitmap result) {

        // If the fragment is detached or its views are gone, the bitmap is recycled instead of
        // being attached.
        if (!fragment.isAdded() || fragment.getView() == null || fragment.qrCodeImgView == null) {
            if (result != null && !result.isRecycled()) {
                result.recycle();
            }
            return;
        }

        if (result != null) {
            fragment.qrCodeImgView.setImageBitmap(result);
            fragment.qrCodeImgView.setVisibility(View.VISIBLE);
			if (fragment.qrCodeTime != null) {
				fragment.qrCodeTime.setVisibility(View.GONE);
			}
        } else {
            // A null result from CodeUtils is reported to the user with a snackbar.
            MenuShareFragment.onSnackbarRequested(fragment, "生成二维码失败");
        }
    }
}
