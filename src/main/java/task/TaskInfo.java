package task;

/**
 * State of a download task.
 */
public class TaskInfo {

    /** A Constant.DownStatus value; 4 is PAUSE. */
    public int status;
}
