/*
 * Sets a dialog list's over-scroll mode, allowing it only when the list is measured, has laid out
 * children, and the first or last item is cut off.
 */
package overscroll

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.internal.list.DialogRecyclerView

object RecyclerOverScroll : (DialogRecyclerView) -> Unit {

  override fun invoke(recyclerView: DialogRecyclerView) {
    val canScroll =
        recyclerView.childCount != 0 &&
            recyclerView.measuredHeight != 0 &&
            (lastItemIsNotFullyVisible(recyclerView, recyclerView.adapter!!.itemCount - 1) ||
                firstItemIsNotFullyVisible(recyclerView))
    recyclerView.overScrollMode =
        if (canScroll) {
          View.OVER_SCROLL_IF_CONTENT_SCROLLS
        } else {
          View.OVER_SCROLL_NEVER
        }
  }

  private fun lastItemIsNotFullyVisible(
    recyclerView: DialogRecyclerView,
    lastItemIndex: Int
  ): Boolean {
    // Any other layout manager counts as not fully visible, so over-scroll stays enabled.
    return when (val lm = recyclerView.layoutManager) {
      is LinearLayoutManager -> lm.findLastCompletelyVisibleItemPosition() != lastItemIndex
      is GridLayoutManager -> lm.findLastCompletelyVisibleItemPosition() != lastItemIndex
      else -> true
    }
  }

  private fun firstItemIsNotFullyVisible(
    recyclerView: DialogRecyclerView
  ): Boolean {
    return when (val lm = recyclerView.layoutManager) {
      is LinearLayoutManager -> lm.findFirstCompletelyVisibleItemPosition() != 0
      is GridLayoutManager -> lm.findFirstCompletelyVisibleItemPosition() != 0
      else -> true
    }
  }
}
