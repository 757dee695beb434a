/*
 * Refreshes a dialog scroll view's dividers and then sets its over-scroll mode.
 */
package divider

import android.view.View
import com.afollestad.materialdialogs.internal.main.DialogScrollView

object ScrollViewOverScroll : (DialogScrollView) -> Unit {

  override fun invoke(scrollView: DialogScrollView) {
    scrollView.invalidateDividers()
    // Over-scrolling is allowed only when the view is measured and its first child is taller than
    // it.
    val canScroll =
        scrollView.childCount != 0 &&
            scrollView.measuredHeight != 0 &&
            scrollView.getChildAt(0).measuredHeight > scrollView.height

    scrollView.overScrollMode = if (canScroll) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER
  }
}
