package ui.dialog;

/**
 * The switch map of the short-drama row actions: the tapped area's type (VideoListAdapter's
 * setItemClick, 1 to 11) becomes the action case of MultiModeClickListener, 1 to 10; type 1 (the
 * play area and the row) and any other value give 0, a tap on the video.
 */
public final class DownloadTypeMapper {
    private DownloadTypeMapper() {
    }

    public static int map(int type) {
        return type >= 2 && type <= 11 ? type - 1 : 0;
    }
}
