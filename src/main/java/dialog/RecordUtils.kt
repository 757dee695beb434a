/*
 * Static helpers that keep play-record and like rows in the app database, show a confirm dialog
 * and toasts, walk an HTML node tree, convert between bytes, hex and endian-ordered ints, close
 * streams quietly and check preconditions. Each database helper gets its DAO from
 * AppDatabase.getInstance(App.instance) and calls it directly, with no threading of its own, so
 * callers choose the thread. Record and like rows are matched by vod id plus a type string, and
 * the literal type "me" marks the user's own likes and records. saveRecord calls
 * removeRecordsOfType before its own work, and traverse relies on checkNotNull; the other helpers
 * stand alone. The abstract class also declares three layout members that subclasses must supply.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import com.afollestad.materialdialogs.internal.main.DialogLayout
import com.galveto.jian.R
import com.galveto.jian.app.App
import com.galveto.jian.db.AppDatabase
import com.galveto.jian.db.dao.LikeDao
import com.galveto.jian.db.dao.PlayRecordDao
import com.galveto.jian.db.info.LikeInfo
import com.galveto.jian.db.info.PlayRecordInfo
import coroutine.ContextElement
import coroutine.ContextKey
import coroutine.EmptyContext
import coroutine.ExecutionContext
import errors.Checks
import html.HtmlNode
import java.io.Closeable
import okhttp3.Response
import parser.ParserListener
import stream.EndOfStreamException
import stream.StreamHead
import task.TaskInfo
import views.ViewUtils

/**
 * Holds only static helpers in its companion, plus three abstract members that a concrete subclass
 * must implement before it can be instantiated.
 */
abstract class RecordUtils {


    companion object {
        @JvmStatic
        fun dipToPixels(dialog: DialogLayout, dipValue: Int): Float {
            // Scales by the display density of the dialog's resources, so 16 dp on a density-2.0
            // screen returns 32f.
            return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dipValue.toFloat(),
                    dialog.resources.getDisplayMetrics()
            )
        }

        @JvmStatic
        fun hasButtonsOrPrompt(buttonLayout: DialogActionButtonLayout?): Boolean {
            // A null layout gives false; otherwise true when at least one button is visible or the
            // checkbox prompt is visible.
            return buttonLayout != null && (buttonLayout.visibleButtons.isNotEmpty() || ViewUtils.isVisible(buttonLayout.checkBoxPrompt))
        }

        @JvmStatic
        fun saveRecord(vodId: Long, vodName: String?, vodPoster: String?, vodType: String?, playTime: String?) {
            // Saving a record of type "me" first clears "short" records with the same id, so that
            // id does not stay under both types.
            if ("me" == vodType) {
                removeRecordsOfType(vodId.toString(), "short")
            }
            val playRecordDao: PlayRecordDao = AppDatabase.getInstance(App.instance).playRecordDao()
            val playRecordInfos: List<PlayRecordInfo?>? = playRecordDao.getByIdAndType(vodId, vodType)
            val newPlayRecordInfo: PlayRecordInfo = PlayRecordInfo()
            newPlayRecordInfo.record_vod_id = vodId
            newPlayRecordInfo.record_name = vodName
            newPlayRecordInfo.record_poster = vodPoster
            newPlayRecordInfo.record_type = vodType
            newPlayRecordInfo.record_time = playTime

            // Deleting every existing row for this id and type before inserting keeps at most one
            // row per pair, holding the newest name, poster and time; a null element in the list
            // would throw at the !! in the loop.
            if (playRecordInfos != null && playRecordInfos!!.size > 0) {
                var i = 0
                val len = playRecordInfos!!.size
                while (i < len) {
                    playRecordDao.delete(playRecordInfos!![i]!!)
                    i++
                }
            }
            playRecordDao.insert(newPlayRecordInfo)
        }

        @JvmStatic
        fun saveLike(vodId: Long, vodName: String?, vodPoster: String?, playTime: String?) {
            val likeDao: LikeDao = AppDatabase.getInstance(App.instance).likeDao()
            val likeInfos: List<LikeInfo?>? = likeDao.getById(vodId)
            var hasLike = false
            // Every "me" row for this id is updated in place, so duplicate rows all get the new
            // values and no extra row is added.
            if (likeInfos != null && likeInfos.size > 0) {
                for (info: LikeInfo? in likeInfos) {
                    if (info!!.record_type == "me") {
                        info.record_name = vodName
                        info.record_poster = vodPoster
                        info.record_time = playTime
                        likeDao.update(info)
                        hasLike = true
                    }
                }
            }
            // A new "me" row is inserted only when no existing row matched, so the first save for
            // an id creates the like.
            if (!hasLike) {
                val newLikeInfo = LikeInfo()
                newLikeInfo.record_vod_id = vodId
                newLikeInfo.record_name = vodName
                newLikeInfo.record_poster = vodPoster
                newLikeInfo.record_type = "me"
                newLikeInfo.record_time = playTime
                likeDao.insert(newLikeInfo)
            }
        }

        @JvmStatic
        fun removeRecordsOfType(vodIds: String?, playType: String?) {
            // A null or blank id string, or a null type, returns before any database access.
            if (vodIds == null || vodIds.trim { it <= ' ' }.isEmpty() || playType == null) return
            // Splits on commas, and dropLastWhile removes only trailing empty entries, so
            // "12,abc,0," gives "12", "abc" and "0".
            val ids: MutableList<String?> = mutableListOf<String?>(*vodIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray<String?>())
            val playRecordDao: PlayRecordDao = AppDatabase.getInstance(App.instance).playRecordDao()
            for (id: String? in ids) {
                // Each id is handled on its own: in the example, "abc" throws
                // NumberFormatException, which is printed and skipped, while "12" is still
                // processed.
                try {
                    val vodId = id!!.toLong()
                    // Zero and negative ids are skipped, so "0" deletes nothing.
                    if (vodId <= 0) continue
                    val playRecordInfos: List<PlayRecordInfo?>? = playRecordDao.getByIdAndType(vodId, playType)
                    if (playRecordInfos != null && playRecordInfos!!.size > 0) {
                        var i = 0
                        val len = playRecordInfos!!.size
                        while (i < len) {
                            playRecordDao.delete(playRecordInfos!![i]!!)
                            i++
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun showConfirmDialog(context: Context, title: String?, message: String?, confirm: String?, run: Runnable?) {
            // Returns silently when the Activity is finishing or destroyed, so no dialog is shown
            // over a screen that is going away.
            if (context is Activity) {
                if ((context as Activity).isFinishing() || (context as Activity).isDestroyed()) {
                    return
                }
            }
            val dialogView: Dialog = Dialog(context)
            dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_custom_common, null, false)
            dialogView.setContentView(view)
            // Touching outside the dialog cancels it without running the confirm action.
            dialogView.setCanceledOnTouchOutside(true)
            (view.findViewById<View>(R.id.dialog_title) as TextView).setText(title)
            (view.findViewById<View>(R.id.dialog_message) as TextView).setText(message)
            (view.findViewById<View>(R.id.dialog_confirm) as TextView).setText(confirm)
            view.findViewById<View>(R.id.dialog_cancel)!!.setOnClickListener((object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialogView.dismiss()
                }
            }))
            view.findViewById<View>(R.id.dialog_confirm)!!.setOnClickListener((object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The action runs before dismiss, and a null action only closes the dialog.
                    run?.run()
                    dialogView.dismiss()
                }
            }))
            // Window attributes are set once the dialog is showing, centering it and fixing its
            // width to the dp_260 dimension.
            dialogView.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(dialogInterface: DialogInterface?) {
                    val p: WindowManager.LayoutParams? = dialogView.window!!.attributes
                    p!!.gravity = Gravity.CENTER
                    p.width = context.resources.getDimension(R.dimen.dp_260).toInt()
                    dialogView.window!!.attributes = p
                }
            })
            dialogView.show()
        }

        @JvmStatic
        fun traverse(visitor: ParserListener, root: HtmlNode?) {
            var node: HtmlNode? = root
            var depth = 0

            // A null root throws CheckFailedException here before the loop starts.
            checkNotNull(root)

            while (node != null) {
                val parent: HtmlNode? = node.parentNode // remember parent to find nodes that get replaced in .head
                // The parent's child count before head runs is kept so that a change in it shows
                // the node was replaced by a different number of nodes.
                val origSize = if (parent != null) parent.childNodeSize() else 0
                // The next sibling is captured before head, because head may detach the node and
                // leave no sibling link to follow.
                val next: HtmlNode? = node.nextSibling()

                visitor.head(node, depth)

                // If a node replaced itself with multiple other nodes, descend into them
                // before descending into the children of the removed node.
                if (parent != null && node.parentNode == null) {
                    if (origSize != parent.childNodeSize()) {
                        // Start processing replacement nodes only after the current node.
                        // If this is the revolving door case, the current node will
                        // reattach immediately after this 'if'.
                        if (next == null) {
                            // With no sibling to resume from, the loop restarts at the parent one
                            // level up.
                            depth--
                            node = parent
                            continue
                        } else {
                            node = next
                            continue
                        }
                    } else {
                        // In the revolving door case the current node is its own parent.
                        // process it as if has been replaced by itself to process descendants.
                        val index: Int = node.siblingIndex
                        // The node found at the same sibling index is taken as the current node,
                        // so its children are visited.
                        node = (parent.childNodes().get(index) as HtmlNode)
                    }
                }

                if (node.childNodeSize() > 0) {
                    // Descend into children
                    node = (node.childNodes().get(0) as HtmlNode)
                    // Each step down adds one to depth, and each step back up in the climb below
                    // takes one away, so tail receives the same depth head received.
                    depth++
                    continue
                } else {
                    // No children. Traverse next siblings.
                    while (node!!.nextSibling() == null && depth > 0) {
                        // Every node left on the way up gets its tail call, starting with the
                        // deepest.
                        visitor.tail(node, depth)

                        // No next siblings.  Move back up the tree until we hit a node with a
                        // sibling or reach a depth of 0.
                        node = node!!.parentNode!!
                        depth--
                    }
                }
                visitor.tail(node, depth)

                // Stops at root, so nodes after root among its own siblings are never visited.
                if (node === root) {
                    break
                }

                // A null sibling here ends the loop.
                node = node.nextSibling()
            }
        }

        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            val hexArray: CharArray? = "0123456789ABCDEF".toCharArray()
            val hexChars: CharArray = CharArray(bytes.size * 2)
            for (j in bytes.indices) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 before the shift, so
                // both nibble indexes stay within 0..15.
                val v: Int = bytes.get(j).toInt() and 0xFF
                hexChars[j * 2] = hexArray!!.get(v ushr 4)
                hexChars[j * 2 + 1] = hexArray.get(v and 0x0F)
            }
            return String(hexChars)
        }

        @JvmStatic
        fun readIntBigEndian(bytes: ByteArray, off: Int): Int {
            // The first byte is not masked because shifting it left by 24 discards its
            // sign-extended upper bits; bytes 12 34 56 78 give 0x12345678, and off+3 must be
            // within the array.
            return ((bytes[off].toInt() shl 24) or
                    ((bytes[off + 1].toInt() and 0xff) shl 16) or
                    ((bytes[off + 2].toInt() and 0xff) shl 8) or
                    (bytes[off + 3].toInt() and 0xff))
        }

        @JvmStatic
        fun writeIntBigEndian(v: Int, off: Int, dest: ByteArray) {
            // Stores the most significant byte first, so 0x12345678 writes 12 34 56 78 starting at
            // off; toByte keeps only the low 8 bits of each shift.
            dest[off] = (v ushr 24).toByte()
            dest[off + 1] = (v ushr 16).toByte()
            dest[off + 2] = (v ushr 8).toByte()
            dest[off + 3] = v.toByte()
        }

        @JvmStatic
        fun writeLongBigEndian(v: Long, dest: ByteArray, off: Int) {
            // Writes 8 bytes, with the upper 32 bits at off and the lower 32 bits at off+4; note
            // that this method takes dest before off, unlike the int writers.
            writeIntBigEndian((v ushr 32).toInt(), off, dest)
            writeIntBigEndian(v.toInt(), off + 4, dest)
        }

        @JvmStatic
        fun writeIntLittleEndian(v: Int, off: Int, dest: ByteArray) {
            // Stores the least significant byte first, so 0x12345678 writes 78 56 34 12 starting
            // at off.
            dest[off] = v.toByte()
            dest[off + 1] = (v ushr 8).toByte()
            dest[off + 2] = (v ushr 16).toByte()
            dest[off + 3] = (v ushr 24).toByte()
        }

        @JvmStatic
        fun readIntLittleEndian(bytes: ByteArray, off: Int): Int {
            // Only the last byte stays unmasked, because it alone is shifted by 24 and supplies
            // the sign bit; bytes 78 56 34 12 give 0x12345678.
            return ((bytes[off].toInt() and 0xff) or
                    ((bytes[off + 1].toInt() and 0xff) shl 8) or
                    ((bytes[off + 2].toInt() and 0xff) shl 16) or
                    (bytes[off + 3].toInt() shl 24))
        }

        // Closes the response body's source unless the task is in state 4.
        @JvmStatic
        fun closeQuietly(response: Response?, task: TaskInfo) {
            // A null response or body skips the close, and any exception thrown by close is
            // swallowed.
            if (task.status != 4 && response != null && response.body != null && response.body!!.source() != null) {
                try {
                    response.body!!.source().close()
                } catch (e: Exception) {
                }
            }
        }

        // Returns the given value while its head still holds data, otherwise the shared empty one.
        @JvmStatic
        fun unlessEmpty(e: EndOfStreamException): EndOfStreamException? {
            val head: StreamHead = e.head
            head.refresh()
            // A positive size after refresh returns the same exception; otherwise the shared EMPTY
            // instance is returned.
            if (head.size > 0) {
                return e
            } else {
                return EndOfStreamException.EMPTY
            }
        }

        @JvmStatic
        fun closeWith(closeable: Closeable?, e: Throwable?) {
            // A null closeable does nothing.
            if (closeable == null) {
            } else if (e == null) {
                // With no pending error, an exception from close reaches the caller.
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (throwable: Throwable) {
                    // The close failure is attached to e as a suppressed exception and e is not
                    // thrown here, so the caller stays responsible for throwing it.
                    Checks.addSuppressed(e, throwable)
                }
            }
        }

        @JvmStatic
        fun removeLikesOfType(vodIds: String, likeType: String?) {
            // An empty string splits to a single empty entry that dropLastWhile removes, so no ids
            // are processed; an entry that cannot be parsed is printed and skipped in the catch
            // below.
            val ids: MutableList<String> =
                    vodIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toMutableList()
            val likeDao: LikeDao = AppDatabase.getInstance(App.instance).likeDao()
            for (id in ids) {
                try {
                    val vodId: Long = id.toLong()
                    if (vodId > 0) {
                        val likeInfos = likeDao.getById(vodId)
                        if (likeInfos != null && likeInfos.size > 0) {
                            for (info: LikeInfo? in likeInfos) {
                                // Kotlin's == handles null, so a null likeType matches only rows
                                // whose record_type is also null.
                                if (info!!.record_type == likeType) {
                                    likeDao.delete(info)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun hasLikeOfType(vodId: Long, likeType: String?): Boolean {
            val likeDao: LikeDao = AppDatabase.getInstance(App.instance).likeDao()
            val likeInfos = likeDao.getById(vodId)
            if (likeInfos != null && likeInfos.size > 0) {
                var hasLike = false
                // The loop does not stop at the first match, but the result is the same: true when
                // any row for the id has the requested type, and false when there are no rows.
                for (i in likeInfos.indices) {
                    val info = likeInfos[i]
                    if (info!!.record_type == likeType) {
                        hasLike = true
                    }
                }
                return hasLike
            }
            return false
        }

        @JvmStatic
        fun checkNotNull(obj: Any?) {
            if (obj == null) {
                // Every check throws CheckFailedException with a fixed message, except
                // checkNotEmptyWithMessage, which uses the caller's message.
                throw CheckFailedException("Object must not be null")
            }
        }

        @JvmStatic
        fun checkNotEmptyWithMessage(string: String?, message: String?) {
            if (string == null || string.isEmpty()) {
                throw CheckFailedException(message)
            }
        }

        @JvmStatic
        fun checkNotEmpty(string: String?) {
            // Only null or a zero-length string fails, so whitespace such as " " passes.
            if (string == null || string.isEmpty()) {
                throw CheckFailedException("String must not be empty")
            }
        }

        @JvmStatic
        fun requireTrue(b: Boolean) {
            if (!b) {
                throw CheckFailedException("Must be true")
            }
        }

        @JvmStatic
        fun removeMyLikes(vodId: Long) {
            // Deletes only rows typed "me" for this id, and leaves rows of other types for the
            // same id in place.
            val likeDao: LikeDao = AppDatabase.getInstance(App.instance).likeDao()
            val likeInfos = likeDao.getById(vodId)
            if (likeInfos != null && likeInfos.size > 0) {
                for (i in likeInfos.indices) {
                    val info = likeInfos[i]
                    if (info!!.record_type == "me") {
                        likeDao.delete(info)
                    }
                }
            }
        }

        @JvmStatic
        fun getContextElement(
            key: ContextElement,
            key2: ContextKey
        ): ExecutionContext {
            // Returns EmptyContext.INSTANCE when the element's own key equals key2, and otherwise
            // returns the element unchanged.
            return if (key.getKey() == key2) EmptyContext.INSTANCE else key
        }

        @JvmStatic
        fun showToast(context: Context, tip: String?) {
            // Uses the short display duration; a null tip is passed through to Toast.makeText.
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Supplies the animator that moves child toward newPosition.
     */
    abstract fun createAnimator(
        newPosition: Int,
        child: View
    ): ViewPropertyAnimator

    /**
     * Returns an Int measurement for child, taken using its margin layout params.
     */
    abstract fun measureChild(
        child: View,
        childParams: ViewGroup.MarginLayoutParams
    ): Int

    /**
     * Gives the number of children that subclasses expose to their callers.
     */
    abstract fun getChildCount(): Int
}
