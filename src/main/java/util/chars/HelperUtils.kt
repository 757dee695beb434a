/*
 * Collects static helpers in a companion object: creating a Glide module by reflection, an
 * overflow-checked decimal parser, lookups of download-related database entities, theme-attribute
 * resolution for easing interpolators, checked and saturating numeric casts, bit helpers, and
 * back-press dispatch across fragments. The entity lookups share one pattern: try a direct box
 * lookup by the relation's target id or a query on savePath and fileName, then fall back to the
 * relation's own target or list, and swallow any Throwable from relation access. The companion
 * helpers keep no state of their own. Subclasses of the abstract class supply margins, offsets,
 * swipe checks and updates of a future's callbacks, waiters and value.
 */
package util.chars

import android.animation.TimeInterpolator
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.PathParser
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import bits.BitPermutations
import checks.ArgumentChecks
import collections.ArrayBackedList
import com.galveto.jian.base.Download
import com.galveto.jian.base.FileBlock
import com.galveto.jian.base.FileBlock_
import com.galveto.jian.base.HLS
import com.galveto.jian.base.HLS_
import com.galveto.jian.base.TS
import com.galveto.jian.base.TSKey
import com.galveto.jian.base.TS_
import com.galveto.jian.base.Xigua
import com.galveto.jian.utils.RxSchedulers
import com.galveto.jian.utils.Utils
import com.galveto.jian.utils.BoxStoreHolder
import com.galveto.jian.view.fragment.BaseFragment
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule
import com.google.android.material.resources.MaterialAttributes
import dns.InvalidTtlException
import futures.CallbackNode
import futures.ObservableFuture
import futures.WaiterNode
import util.intarray.AsciiDigits
import util.intarray.IntArraySubList
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.Collections
import java.util.logging.Handler
import java.util.logging.LogManager
import java.util.regex.Pattern

abstract class HelperUtils : DownloadSourcesConsumer {

    companion object {
        /**
         * Loads className, builds it through its no-argument constructor and checks the result's
         * type: a missing class becomes IllegalArgumentException, while reflective failures and an
         * object that is not an OkHttpGlideModule become RuntimeException.
         */
        @JvmStatic
        fun createGlideModule(className: String): OkHttpGlideModule {
            val clazz: Class<*> =
                try {
                    Class.forName(className)
                } catch (e: ClassNotFoundException) {
                    throw IllegalArgumentException("Unable to find GlideModule implementation", e)
                }
            // Declared without an initializer; this compiles because every catch branch calls a
            // function returning Nothing, so the type check below only runs after a successful
            // assignment.
            var module: Any
            try {
                module = clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                rethrowAsGlideModuleError(clazz, e)
            } catch (e: IllegalAccessException) {
                rethrowAsGlideModuleError(clazz, e)
            } catch (e: NoSuchMethodException) {
                rethrowAsGlideModuleError(clazz, e)
            } catch (e: InvocationTargetException) {
                rethrowAsGlideModuleError(clazz, e)
            }
            if (module !is OkHttpGlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $module")
            }
            return module
        }

        /**
         * Declared to return Nothing, which lets the catch branches in createGlideModule count as
         * terminating.
         */
        @JvmStatic
        fun rethrowAsGlideModuleError(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
        }

        /**
         * Parses a decimal integer, accumulating negatively to cover the full range;
         * returns null on malformed input or when the value does not fit an Int.
         */
        @JvmStatic
        fun parseIntOrNull(s: String): Int? {
            // An empty string yields null.
            if (s.isEmpty()) return null
            var start = 0
            // Only a leading minus is taken as a sign; start marks where the digits begin.
            if (s[0] == '-') {
                start = 1
            }
            // A lone "-" has no digits and yields null.
            if (start == s.length) return null
            var index = start + 1
            val firstDigit = digitOf(s[start])
            if (firstDigit < 0 || firstDigit >= 10) return null
            var number: Long = -firstDigit.toLong()
            // Once number is below this limit, multiplying by 10 would overflow, so the check in
            // the loop rejects the input first.
            val limit = Long.MIN_VALUE / 10
            while (index < s.length) {
                val digit = digitOf(s[index++])
                if (digit < 0 || digit >= 10 || number < limit) return null
                val multiplied = number * 10
                // Rejects inputs where subtracting the digit would pass Long.MIN_VALUE.
                if (multiplied < digit + Long.MIN_VALUE) return null
                number = multiplied - digit
            }
            // For "-2147483648" number already holds -2147483648 and is returned as is; for
            // "2147483648" it is negated to 2147483648, which fails toIntIfFits and gives null.
            val result: Long = if (start != 0) {
                number
            } else {
                // Long.MIN_VALUE has no positive counterpart, so a positive input of that
                // magnitude is rejected here rather than overflowing on negation.
                if (number == Long.MIN_VALUE) return null
                -number
            }
            return result.toIntIfFits()
        }

        /**
         * Chars at or above 0x80 give -1; others take the entry of AsciiDigits.digits at their
         * code, and callers reject any result outside 0..9.
         */
        private fun digitOf(c: Char): Int =
            if (c < '\u0080') AsciiDigits.digits[c.code].toInt() else -1

        /**
         * Narrows only when the round trip is exact: 3000000000L becomes -1294967296 as an Int,
         * which differs, so the result is null.
         */
        private fun Long.toIntIfFits(): Int? = toInt().takeIf { it.toLong() == this }

        /**
         * A positive target id returns the box lookup directly, even when that lookup finds
         * nothing; otherwise, or if reading the relation throws, it falls back to the relation's
         * target, and any Throwable there gives null.
         */
        @JvmStatic
        fun getTsKey(ts: TS?): TSKey? {
            if (ts != null) {
                val tskey = ts.tsKey
                if (tskey != null) {
                    try { // 建议使用 try/catch 包裹所有关系字段操作！！！
                        val targetId = tskey.targetId
                        if (targetId > 0L) {
                            return BoxStoreHolder.getBoxStore().boxFor(TSKey::class.java).get(targetId)
                        }
                    } catch (e: Throwable) {
                    }
                    return try { // 建议使用 try/catch 包裹所有关系字段操作！！！
                        ts.tsKey.target
                    } catch (e: Throwable) {
                        null
                    }
                }
            }
            return null
        }

        /**
         * First queries TS rows whose savePath equals the HLS savePath plus "/" plus the MD5 of
         * its fileName, ordered by id; only when that finds nothing, or savePath or fileName is
         * empty, does it copy the tes relation, where a Throwable may leave the list partly
         * filled.
         */
        @JvmStatic
        fun listTsForHls(hls: HLS?): MutableList<TS> {
            val result = mutableListOf<TS>()
            if (hls == null) return result
            if (hls.savePath.isNullOrEmpty().not() && hls.fileName.isNullOrEmpty().not()) {
                val aotherSavePath = hls.savePath + "/" + Utils.stringToMD5(hls.fileName)
                val list = RxSchedulers.queryFor(TS::class.java).equal(TS_.savePath, aotherSavePath).order(TS_.id).build().find()
                result.addAll(list)
            }
            if (result.isEmpty()) {
                try { // 建议使用 try/catch 包裹所有关系字段操作！！！
                    for (ts in hls.tes) {
                        result.add(ts)
                    }
                } catch (e: Throwable) {
                }
            }
            return result
        }

        /**
         * Tries three sources in order: the box entry for the relation's target id, then the first
         * HLS matching both savePath and fileName, then the relation's target. Unlike getTsKey, a
         * lookup that finds nothing falls through to the next source.
         */
        @JvmStatic
        fun findHls(download: Download): HLS? {
            try { // 建议使用 try/catch 包裹所有关系字段操作！！！
                val targetId = download.hls.targetId
                if (targetId > 0L) {
                    val hls = BoxStoreHolder.getBoxStore().boxFor(HLS::class.java).get(targetId)
                    if (hls != null) {
                        return hls
                    }
                }
            } catch (e: Throwable) {
            }
            if (download.savePath.isNullOrEmpty()
                    .not() && download.fileName.isNullOrEmpty().not()
            ) {
                val hls = RxSchedulers.queryFor(HLS::class.java).equal(HLS_.savePath, download.savePath).equal(HLS_.fileName, download.fileName).build().findFirst()
                if (hls != null) {
                    return hls
                }
            }
            return try { // 建议使用 try/catch 包裹所有关系字段操作！！！
                download.hls.target
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Same order as getTsKey: a positive target id returns the box lookup directly, otherwise
         * the relation's target, with null when reading it throws.
         */
        @JvmStatic
        fun getXigua(download: Download): Xigua? {
            try { // 建议使用 try/catch 包裹所有关系字段操作！！！
                val targetId = download.xigua.targetId
                if (targetId > 0L) {
                    return BoxStoreHolder.getBoxStore().boxFor(Xigua::class.java).get(targetId)
                }
            } catch (e: Throwable) {
            }
            return try { // 建议使用 try/catch 包裹所有关系字段操作！！！
                download.xigua.target
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Prefers a query on savePath and fileName ordered by startPos, so blocks come back by
         * file position; the fileBlocks relation is only used when the query returns nothing.
         */
        @JvmStatic
        fun listFileBlocks(download: Download?): MutableList<FileBlock> {
            val result = mutableListOf<FileBlock>()
            if (download == null) return result
            if (download.savePath.isNullOrEmpty().not() && download.fileName.isNullOrEmpty().not()) {
                val list = RxSchedulers.queryFor(FileBlock::class.java).equal(FileBlock_.savePath, download.savePath).equal(FileBlock_.fileName, download.fileName).order(FileBlock_.startPos).build().find()
                result.addAll(list)
            }
            if (result.isEmpty()) {
                try { // 建议使用 try/catch 包裹所有关系字段操作！！！
                    for (block in download.fileBlocks) {
                        result.add(block)
                    }
                } catch (e: Throwable) {
                }
            }
            return result
        }

        /**
         * Linear scan over start until end; returns the first matching index or -1, including when
         * start is not below end.
         */
        @JvmStatic
        fun indexOfInRange(array: IntArray, target: Int, start: Int, end: Int): Int {
            var i = start
            while (i < end) {
                if (array[i] == target) {
                    return i
                }
                i++
            }
            return -1
        }

        /**
         * Math.getExponent returns 1024 for NaN and infinities and at most 1023 otherwise, so zero
         * and subnormals count as finite.
         */
        @JvmStatic
        fun isFinite(value: Double): Boolean {
            return Math.getExponent(value) <= 1023
        }

        /** Checks whether [value] has the form `name(...)`. */
        @JvmStatic
        fun hasFunctionForm(value: String, name: String): Boolean {
            // For name "path", "path(M0,0)" matches, while "path" alone does not because it lacks
            // the "path(" prefix.
            return value.startsWith("$name(") && value.endsWith(")")
        }

        /**
         * Nulls the slots from fromIndex up to but not including toIndex; nothing happens when
         * fromIndex is not below toIndex.
         */
        @JvmStatic
        fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            for (i in fromIndex until toIndex) {
                array[i] = null
            }
        }

        /** Replaces all handlers of the root logger with the given non-null ones. */
        @JvmStatic
        fun replaceRootHandlers(vararg handlers: Handler?) {
            val logger = LogManager.getLogManager().getLogger("")
            // The handlers are read into an array before removal begins, so removing them does not
            // disturb the loop.
            val existing = logger.handlers
            for (handler in existing) {
                logger.removeHandler(handler)
            }
            for (handler in handlers) {
                if (handler != null) {
                    LogManager.getLogManager().getLogger("").addHandler(handler)
                }
            }
        }

        /**
         * Only a value typed as a decimal integer is used; an unresolved attribute or any other
         * type returns defaultValue.
         */
        @JvmStatic
        fun resolveInteger(context: Context, attrRes: Int, defaultValue: Int): Int {
            val value = MaterialAttributes.resolve(context, attrRes)
            if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
                return value.data
            }
            return defaultValue
        }

        @JvmStatic
        fun resolveInterpolator(context: Context, attrRes: Int, defaultInterpolator: TimeInterpolator): TimeInterpolator {
            val value = TypedValue()
            // An attribute missing from the theme gives the default interpolator.
            if (!context.theme.resolveAttribute(attrRes, value, true)) {
                return defaultInterpolator
            }
            // With references resolved, an interpolator resource reference arrives as a string
            // too, so any other type is rejected.
            if (value.type != TypedValue.TYPE_STRING) {
                throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
            }
            // A null string becomes the text "null", which matches neither function form and goes
            // to the resource path.
            val s: String = (value.string as CharSequence?).toString()
            if (!hasFunctionForm(s, "cubic-bezier") && !hasFunctionForm(s, "path")) {
                // Strings in neither function form are loaded as an interpolator resource by the
                // attribute's resourceId.
                return AnimationUtils.loadInterpolator(context, value.resourceId)
            }
            if (hasFunctionForm(s, "cubic-bezier")) {
                // Offset 13 skips "cubic-bezier(" and the end drops ")":
                // "cubic-bezier(0.4,0,0.2,1)" yields "0.4,0,0.2,1", which splits into four control
                // points.
                val parts = Pattern.compile(",").split(s.substring(13, s.length - 1))
                if (parts.size != 4) {
                    throw IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: "
                            + parts.size)
                }
                val x1 = parseControlPoint(parts, 0)
                val y1 = parseControlPoint(parts, 1)
                val x2 = parseControlPoint(parts, 2)
                val y2 = parseControlPoint(parts, 3)
                return PathInterpolator(x1, y1, x2, y2)
            }
            if (!hasFunctionForm(s, "path")) {
                throw IllegalArgumentException("Invalid motion easing type: $s")
            }
            // Offset 5 skips "path(" and the end drops ")", leaving only the path data for the
            // parser.
            val pathData = s.substring(5, s.length - 1)
            return PathInterpolator(PathParser.createPathFromPathData(pathData))
        }

        /**
         * Clamps to the Int range: 3000000000L gives Int.MAX_VALUE, -3000000000L gives
         * Int.MIN_VALUE, and values in range pass unchanged.
         */
        @JvmStatic
        fun saturatedCast(value: Long): Int {
            if (value > 2147483647L) {
                return Int.MAX_VALUE
            }
            if (value < -2147483648L) {
                return Int.MIN_VALUE
            }
            return value.toInt()
        }

        /**
         * An IntArraySubList copies only its start until end slice of the backing array; other
         * collections are unboxed one by one, where a null element throws through !!, a non-Number
         * throws ClassCastException, and wide values are truncated, so 5000000000L becomes
         * 705032704.
         */
        @JvmStatic
        fun toIntArray(collection: Collection<*>): IntArray {
            if (collection is IntArraySubList) {
                return Arrays.copyOfRange(collection.array, collection.start, collection.end)
            }
            val boxed = collection.toTypedArray()
            val length = boxed.size
            val result = IntArray(length)
            for (i in 0 until length) {
                val element = boxed[i]!!
                result[i] = (element as Number).toInt()
            }
            return result
        }

        /**
         * Prints length elements starting at offset; an element identical to thisCollection prints
         * as "(this Collection)" so a list containing itself does not recurse, for example giving
         * "[a, (this Collection)]". The capacity guess of length * 3 + 2 only sizes the builder.
         */
        @JvmStatic
        fun contentToString(array: Array<Any?>, offset: Int, length: Int, thisCollection: ArrayBackedList<*>?): String {
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    builder.append(", ")
                }
                val element = array[offset + i]
                if (element === thisCollection) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        /**
         * No arguments give Collections.emptyList(); otherwise the values are wrapped in an
         * IntArraySubList spanning indexes 0 until values.size.
         */
        @JvmStatic
        fun intListOf(vararg values: Int): List<Int> {
            if (values.isEmpty()) {
                return Collections.emptyList()
            }
            return IntArraySubList(values, 0, values.size) as List<Int>
        }

        /**
         * Accepts 0 through 2147483647 inclusive; a negative TTL or one above Int.MAX_VALUE throws
         * InvalidTtlException.
         */
        @JvmStatic
        fun validateTtl(ttl: Long) {
            if (ttl < 0L || ttl > 2147483647L) {
                throw InvalidTtlException("Invalid DNS TTL: $ttl")
            }
        }

        /**
         * Truncates first and then passes whether the round trip matched to
         * ArgumentChecks.checkArgument: 2147483648L truncates to -2147483648, so the condition is
         * false.
         */
        @JvmStatic
        fun checkedCast(value: Long): Int {
            val result = value.toInt()
            ArgumentChecks.checkArgument("Out of range: %s", value, result.toLong() == value)
            return result
        }

        /** Spreads the bits of [value] apart and stores the even and odd halves at [index] and [index] + 1. */
        @JvmStatic
        fun expandInterleaved(out: LongArray, index: Int, value: Long) {
            // Five deltaSwap passes run with shifts 16, 8, 4, 2 and 1, from the innermost call
            // outward.
            val spread = BitPermutations.deltaSwap(
                BitPermutations.deltaSwap(
                    BitPermutations.deltaSwap(
                        BitPermutations.deltaSwap(
                            BitPermutations.deltaSwap(value, 4294901760L, 16), 280375465148160L, 8
                        ),
                        67555025218437360L, 4
                    ), 868082074056920076L, 2
                ), 2459565876494606882L, 1
            )
            // 0xAAAAAAAAAAAAAAAA
            out[index] = spread and -0x5555555555555556L
            // The first word keeps the bits of spread at odd positions, while shifting left by one
            // moves the even-position bits onto odd positions for the second word, so both words
            // have zeros at every even bit; out must have room at index + 1.
            out[index + 1] = (spread shl 1) and -0x5555555555555556L
        }

        /**
         * Returns first whenever it is non-null, even if second is null; throws
         * NullPointerException only when both are null.
         */
        @JvmStatic
        fun firstNonNull(first: Any?, second: Any?): Any {
            if (first != null) {
                return first
            }
            if (second == null) {
                throw NullPointerException("Both parameters are null")
            }
            return second
        }

        /**
         * Big-endian assembly: bytes 0x12, 0x34, 0x56, 0x78 give 0x12345678. b2 to b4 are masked
         * with 0xff so a negative byte adds 0xFF rather than sign bits; b1 needs no mask because
         * shl 24 pushes its sign bits out.
         */
        @JvmStatic
        fun fromBytes(b1: Byte, b2: Byte, b3: Byte, b4: Byte): Int {
            return (b1.toInt() shl 24) or ((b2.toInt() and 0xff) shl 16) or ((b3.toInt() and 0xff) shl 8) or (b4.toInt() and 0xff)
        }

        /**
         * toFloat throws NumberFormatException on non-numeric text; parsed values below 0 or above
         * 1 throw, so both 0 and 1 are accepted.
         */
        @JvmStatic
        fun parseControlPoint(parts: Array<String>, index: Int): Float {
            val parsed = parts[index].toFloat()
            if (parsed < 0.0f || parsed > 1.0f) {
                throw IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: "
                        + parsed)
            }
            return parsed
        }

        /**
         * Keeps the 52 stored fraction bits; zero and subnormals (exponent -1023) are shifted left
         * by one, while normal values gain the implicit 2^52 bit, so 1.0 gives 0x10000000000000
         * and 1.5 gives 0x18000000000000.
         */
        @JvmStatic
        fun getSignificand(value: Double): Long {
            ArgumentChecks.checkArgument(isFinite(value), "not a normal value")
            val exponent = Math.getExponent(value)
            val bits = value.toRawBits() and 0xfffffffffffffL
            if (exponent == -1023) {
                return bits shl 1
            }
            return bits or 0x10000000000000L
        }

        /** Lets the topmost visible fragment consume the back press, otherwise pops the back stack. */
        @JvmStatic
        fun dispatchBackPressed(manager: FragmentManager): Boolean {
            // A null fragment list from the manager means nothing can handle the press.
            val fragments: List<Fragment?>? = manager.fragments
            if (fragments == null) {
                return false
            }
            // Walks from the most recently added fragment down, so the top fragment gets the first
            // chance.
            for (i in fragments.size - 1 downTo 0) {
                val fragment = fragments[i]
                // Only a visible BaseFragment whose userVisibleHint is true and whose backPressed
                // returns true stops the walk; a false result lets lower fragments try.
                if (fragment != null && fragment.isVisible && fragment.userVisibleHint
                    && fragment is BaseFragment
                    && fragment.backPressed()
                ) {
                    return true
                }
            }
            if (manager.backStackEntryCount > 0) {
                // popBackStack is asynchronous, yet the press is reported as handled at once.
                manager.popBackStack()
                return true
            }
            return false
        }
    }

    /**
     * No companion helper calls these abstract members; they are reached only through a
     * HelperUtils instance that a subclass supplies.
     */
    abstract fun isAboveThreshold(value: Float): Boolean

    abstract fun matchesView(view: View): Boolean

    abstract fun isSwipeSignificant(dx: Float, dy: Float): Boolean

    /**
     * setNext and setThread take the WaiterNode first and the next node or thread second,
     * returning nothing.
     */
    abstract fun setNext(waiter: WaiterNode, next: WaiterNode)

    abstract fun setThread(waiter: WaiterNode, thread: Thread)

    abstract fun shouldHide(view: View, velocity: Float): Boolean

    abstract fun updateMargin(params: ViewGroup.MarginLayoutParams, margin: Int)

    abstract fun updateMargins(params: ViewGroup.MarginLayoutParams, first: Int, second: Int)

    abstract fun getMargin(params: ViewGroup.MarginLayoutParams): Int

    abstract fun calculateProgress(value: Int): Float

    /**
     * Each compareAndSet method takes the future, an expected value and an update, and returns a
     * Boolean, leaving the atomic details to the subclass.
     */
    abstract fun compareAndSetCallbacks(future: ObservableFuture, expect: CallbackNode, update: CallbackNode): Boolean

    abstract fun compareAndSetValue(future: ObservableFuture, expect: Any?, update: Any?): Boolean

    abstract fun compareAndSetWaiters(future: ObservableFuture, expect: WaiterNode, update: WaiterNode): Boolean

    /**
     * Both swap methods return a non-null node type for the given future.
     */
    abstract fun swapCallbacks(future: ObservableFuture): CallbackNode

    abstract fun swapWaiters(future: ObservableFuture): WaiterNode

    abstract fun getOppositeMargin(params: ViewGroup.MarginLayoutParams): Int

    /**
     * The default height and width come from the subclass as abstract properties.
     */
    abstract val defaultHeight: Int

    abstract val defaultWidth: Int

    /**
     * The offset and edge members return plain Ints, leaving their units and reference points to
     * the implementation.
     */
    abstract fun minOffset(): Int

    abstract fun maxOffset(): Int

    abstract fun getViewEdge(view: View): Int

    abstract fun getParentEdge(parent: CoordinatorLayout): Int

    abstract fun edgeOffset(): Int
}
