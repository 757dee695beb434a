/*
 * Models the char range from code 1 through the inherited last: any range whose last is below code
 * 1 counts as empty, so such ranges are all equal and hash to -1, while others compare and hash by
 * last.
 */
package util.chars

class CharRange : CharRangeBase(), DownloadSourcesConsumer {
    override val start: Char get() = 1.toChar()
    override val endInclusive: Char get() = last

    override fun equals(other: Any?): Boolean {
        return other is CharRange &&
                ('\u0001' > last && '\u0001' > other.last ||
                 last == other.last)
    }

    override fun hashCode(): Int {
        return if ('\u0001' > last) -1 else 31 * 1 + last.code
    }

    override fun toString(): String = "\u0001..$last"

    companion object {
        const val ZERO: Int = 0

        init {
            CharRange()
        }
    }
}
