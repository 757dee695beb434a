package tasks;

import com.galveto.jian.down.service.DownService;

/**
 * A "create a download" request, posted under the "onCreate" tag. DownService hands itself to
 * start(), and the request then runs on the shared download executor.
 */
public abstract class ActivityEvent implements Runnable {

    public abstract void start(DownService service);

    @Override
    public void run() {
    }
}
