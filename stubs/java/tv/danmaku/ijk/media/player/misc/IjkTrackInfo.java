/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which Maven Central does not serve: one
 * stream of the playing media, as the engine would describe it.
 */
package tv.danmaku.ijk.media.player.misc;

public class IjkTrackInfo {

    public static final int MEDIA_TRACK_TYPE_AUDIO = 2;

    private int trackType;

    private String language;

    private String infoInline;

    public int getTrackType() {
        return trackType;
    }

    public String getLanguage() {
        return language;
    }

    public String getInfoInline() {
        return infoInline;
    }
}
