/*
 * Stand-in for the smartdigimkt SDK (com.smartdigimkt), which no public repository serves: runs a
 * task (RunnableDispatcher case 21 calls it; nothing in the app creates one).
 */
package com.smartdigimkt.core;

public interface TaskRunner {

    void post(Runnable task);
}
