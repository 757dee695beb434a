/*
 * Yields chars from code 1 toward last by step; hasNext starts false when last lies behind 1 for
 * the step's sign, and returning last's code clears it, so a further nextChar throws
 * NoSuchElementException.
 */
package util.chars

import java.util.NoSuchElementException

class CharProgressionIterator(
    last: Char,
    step: Int
) : CharIterator() {
    val step: Int = step
    val finalElement: Int = last.code
    var hasNext: Boolean = if (step > 0) '\u0001' <= last else '\u0001' >= last
    var next: Int = if (hasNext) 1 else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
