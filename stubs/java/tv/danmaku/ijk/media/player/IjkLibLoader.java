/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which Maven Central does not serve: loads
 * one of the player's native libraries by name.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
