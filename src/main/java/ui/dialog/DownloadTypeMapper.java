package ui.dialog;

/**
 * Maps the click type a short-drama card gives its views (VideoListAdapter.setItemClick) to the
 * action MultiModeClickListener runs: 1 collect, 2 comments, 3 share, 4 episodes, 5 serial mode,
 * 6 clean mode, 7 leave serial mode, 8 leave clean mode, 9 speed, 10 landscape; 0 (the card itself
 * and its play icon) toggles playback.
 */
public final class DownloadTypeMapper {
    private DownloadTypeMapper() {
    }

    public static int map(int type) {
        switch (type) {
            case 2:
                // comment_area, which shows the comment count
                return 2;
            case 3:
                // file_area, which shows the episode count ("选集")
                return 4;
            case 4:
                // video_poll_area, which shows the share count
                return 3;
            case 5:
                // rating_area and its row, which show the favourite count
                return 1;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                // the speed text ("1.0x")
                return 9;
            case 11:
                return 10;
            default:
                return 0;
        }
    }
}
