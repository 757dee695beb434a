package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.DialogCallback;
import app.ui.PopupDismissRunnable;

/**
 * The records screens' toolbar action menu: a popup under the anchor whose rows run the callback's
 * actions (0 primary, 1 secondary, otherwise dismiss) after the popup closes.
 */
public final class HtmlParser {

    private HtmlParser() {
    }

    /**
     * In multi-select mode the menu offers leaving the mode and deleting the selection; it always
     * offers clearing everything.
     */
    public static PopupWindow showActionMenu(Activity activity, View anchor, boolean manySelect, DialogCallback callback) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        if (manySelect) {
            addRow(activity, content, "取消多选", window, callback, 0);
            addRow(activity, content, "删除所选", window, callback, 1);
        }
        addRow(activity, content, "清空全部", window, callback, 2);
        if (anchor != null) {
            window.showAsDropDown(anchor);
        } else {
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.END, 0, 0);
        }
        return window;
    }

    private static void addRow(Activity activity, LinearLayout content, String text, PopupWindow window,
                               DialogCallback callback, int action) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                activity.getResources().getDisplayMetrics());
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setPadding(padding * 2, padding, padding * 2, padding);
        row.setOnClickListener(v -> v.post(new PopupDismissRunnable(window, callback, action)));
        content.addView(row);
    }
}
