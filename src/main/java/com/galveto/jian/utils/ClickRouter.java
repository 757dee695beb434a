/*
 * Handles a click in one of twelve specific ways, chosen by the int kind given at construction,
 * with the target object cast to the type that branch needs. Kinds 1 to 6 and 10 pass the target
 * and the clicked view to a static handler on another class. Kinds 0, 7, 8, 9 and 11 act on text
 * fields, a dropdown or a play record directly, and every other kind dismisses a
 * SourceSwitchDialog. The target must match the type its kind expects, or the cast throws
 * ClassCastException when the click arrives.
 */
package com.galveto.jian.utils;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.galveto.jian.view.activity.FeedbackActivity;
import com.galveto.jian.view.activity.LikeRecordsActivity;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.PlayerRecordsActivity;
import com.galveto.jian.view.activity.SearchActivity;
import com.galveto.jian.view.activity.WebTipLikesActivity;
import com.galveto.jian.view.dialog.SourceSwitchDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.king.zxing.CaptureHelper;

// 按 kind 分发到对应的点击处理。
public final class ClickRouter implements View.OnClickListener {

    /**
     * Picks the branch in onClick. Only 0 to 11 have their own case, so any other value, negative
     * ones included, falls through to the dialog dismissal.
     */
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Focus is requested after clearing, so the user can type into the emptied field
                // straight away.
                AppCompatEditText et = (AppCompatEditText) target;
                et.setText("");
                et.requestFocus();
                return;
            case 1:
                FeedbackActivity.onNavigationClick((FeedbackActivity) target, view);
                return;
            case 2:
                LikeRecordsActivity.dispatchEmptyActionClick((LikeRecordsActivity) target, view);
                return;
            case 3:
                MainActivity.dismissUpdateBackupDialog((AlertDialog) target, view);
                return;
            case 4:
                PlayerRecordsActivity.handleEmptyActionClick((PlayerRecordsActivity) target, view);
                return;
            case 5:
                SearchActivity.handleClearClick((SearchActivity) target, view);
                return;
            case 6:
                WebTipLikesActivity.handleCancelAction((WebTipLikesActivity) target, view);
                return;
            case 7: {
                // 清空输入框文本并刷新图标状态
                TextInputLayout ph = (TextInputLayout) target;
                // When the layout has no EditText attached, nothing is cleared and the icon state
                // is left alone.
                EditText etc = ph.getEditText();
                if (etc != null) {
                    Editable t = etc.getText();
                    if (t != null) {
                        t.clear();
                    }
                    ph.refreshEndIconDrawableState();
                }
                return;
            }
            case 8: {
                // Opens the dropdown, or closes it when it shows.
                AutoCompleteTextView s = (AutoCompleteTextView) target;
                if (s.isPopupShowing()) {
                    s.dismissDropDown();
                } else {
                    // The field takes focus before showing its list.
                    s.requestFocus();
                    s.showDropDown();
                }
                return;
            }
            case 9: {
                // 切换密码明文/掩码，并恢复光标位置
                TextInputLayout ph = (TextInputLayout) target;
                EditText tv = ph.getEditText();
                if (tv != null) {
                    // The caret end is read before switching, because changing the transformation
                    // method re-applies the text and can move the caret. A value of -1 means there
                    // is no selection, so there is nothing to restore.
                    int pos = tv.getSelectionEnd();
                    if (tv.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        tv.setTransformationMethod(null);
                    } else {
                        tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (pos >= 0) {
                        tv.setSelection(pos);
                    }
                    ph.refreshEndIconDrawableState();
                }
                return;
            }
            case 10:
                CaptureHelper.e((CaptureHelper) target, view);
                return;
            case 11:
                // Records whose record_type is exactly "short" open through AppHelper. Any other
                // type, null included, goes to the "/player/video" route, which receives the
                // record's vod id, its name, and record_time as vod_serial.
                PlayRecordInfo it = (PlayRecordInfo) target;
                if ("short".equals(it.record_type)) {
                    AppHelper.openShortRecord(view.getContext(), it);
                    return;
                }
                ARouter.getInstance()
                        .build("/player/video")
                        .withLong("video_id", it.record_vod_id)
                        .withString("vod_name", it.record_name)
                        .withString("vod_serial", it.record_time)
                        .navigation();
                return;
            default:
                ((SourceSwitchDialog) target).dismiss();
                return;
        }
    }
}
