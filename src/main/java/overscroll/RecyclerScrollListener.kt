/*
 * Keeps the dialog recycler view it is given; its onScrolled only calls the base implementation.
 */
package overscroll

import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.internal.list.DialogRecyclerView

class RecyclerScrollListener(val recyclerView: DialogRecyclerView) : RecyclerView.OnScrollListener() {

  override fun onScrolled(
    recyclerView: RecyclerView,
    dx: Int,
    dy: Int
  ) {
    super.onScrolled(recyclerView, dx, dy)
  }
}
