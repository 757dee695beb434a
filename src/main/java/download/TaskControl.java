package download;

/**
 * Control of one running download engine, as DownService holds it: start it on its executor, pause
 * it, or cancel it (deleting its files when asked).
 */
public interface TaskControl {
    void cancel(boolean isDeleteFile);

    void enqueue();

    void onPause();
}
