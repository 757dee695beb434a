/*
 * Receives the Boolean outcome of an Rx request, or the error that ended it.
 */
package api;

public interface ResultCallback {
    void onResult(boolean success);

    void onError(Throwable throwable);
}
