package playlist;

/**
 * Told by PlaylistLoader each time a refreshed live playlist has been parsed and stored.
 */
public interface PlaylistListener {
    void onPlaylistUpdated();
}
