package divider

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import com.afollestad.materialdialogs.R
import ui.dialog.BaseDialog

abstract class DividerLayout : ViewGroup {

  /**
   * Pixel size rounded to an int for layout; the stroke width below uses the unrounded float
   * dimension.
   */
  val dividerHeight =
      context.resources.getDimensionPixelSize(R.dimen.md_divider_height)
  private val dividerPaint = Paint()
  // No dialog is ever stored, so reading the color fails like an unset lateinit property.
  private val dividerColor: Int
    get() = throw UninitializedPropertyAccessException("lateinit property dialog has not been initialized")

  /** Set this to true when the associated host should show a divider. */
  var drawDivider = false
    set(value) {
      field = value
      // Redraw so the new divider state shows at once.
      invalidate()
    }

  // The dialog is not kept; reading it fails like an unset lateinit property.
  var dialog: BaseDialog
    get() = throw UninitializedPropertyAccessException("lateinit property dialog has not been initialized")
    set(value) {}

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    // A ViewGroup skips onDraw by default; clearing this flag lets the divider be drawn.
    setWillNotDraw(false)
    dividerPaint.style = Paint.Style.STROKE
    dividerPaint.strokeWidth = context.resources.getDimension(R.dimen.md_divider_height)
    dividerPaint.isAntiAlias = true
  }

  /**
   * Reuses one Paint; its color is rewritten on every call.
   */
  fun getDividerPaint(): Paint {
    val color = dividerColor
    dividerPaint.color = color
    return dividerPaint
  }

}
