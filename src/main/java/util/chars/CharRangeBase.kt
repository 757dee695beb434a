package util.chars

/**
 * The chars from '\u0001' up to [last]; with [last] at '\u0000' it holds none.
 */
abstract class CharRangeBase {
    val last: Char = '\u0000'

    abstract val start: Char

    abstract val endInclusive: Char
}
