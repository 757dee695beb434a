/*
 * Rotates its child views every 3 seconds with in and out animations loaded from resource ids, and
 * has 3dp padding above and below. onClick treats the clicked view's tag as an index into notices.
 */
package com.galveto.jian.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.util.List;

import app.telvavik.NoticeClickListener;

public class NoticeView extends ViewFlipper implements View.OnClickListener {

    /**
     * Raw list; onClick casts its entries to String and indexes it with the view tag.
     */
    public List notices;
    public final Context context;

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFlipInterval(3000);
        // 3dp converted to pixels with the display density, for example 6 px at density 2.
        setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.context.getResources().getDisplayMetrics()), 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.context.getResources().getDisplayMetrics()));
        setInAnimation(AnimationUtils.loadAnimation(this.context, 2130772051));
        setOutAnimation(AnimationUtils.loadAnimation(this.context, 2130772052));
    }

    public void setOnNoticeClickListener(NoticeClickListener listener) {
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer, since it is unboxed, and must be a valid index into notices.
        int position = (int) view.getTag();
        String notice = (String) notices.get(position);
    }
}
