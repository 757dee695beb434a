/*
 * Layout parameters for LinearLayout children that add three public slots a parent can read per
 * child: an animation type, an interpolator and a MultiTypeHolder. Each constructor only forwards
 * to the matching LinearLayout.LayoutParams constructor, so the extra fields start at zero or
 * null.
 */
package app.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * 类描述：自定义布局参数
 */

public final class AnimatedLayoutParams extends LinearLayout.LayoutParams
{
	public int animType;

	/**
	 *	动画插值器
	 */
	public Interpolator interpolator;

	public MultiTypeHolder holder;

	public AnimatedLayoutParams (int width, int height)
	{
		super(width, height);
	}

	public AnimatedLayoutParams(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AnimatedLayoutParams(ViewGroup.LayoutParams layoutParams)
	{
		super(layoutParams);
	}

	public AnimatedLayoutParams(ViewGroup.MarginLayoutParams layoutParams)
	{
		super(layoutParams);
	}

	public AnimatedLayoutParams(LinearLayout.LayoutParams layoutParams)
	{
		super(layoutParams);
	}
}
