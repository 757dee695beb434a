/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which Maven Central does not serve: a
 * subtitle cue the engine would hand to OnTimedTextListener.
 */
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
}
