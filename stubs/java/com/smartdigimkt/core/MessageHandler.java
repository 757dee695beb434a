/*
 * Stand-in for the smartdigimkt SDK (com.smartdigimkt), which no public repository serves: takes
 * a text message (RunnableDispatcher case 20 calls it; nothing in the app creates one).
 */
package com.smartdigimkt.core;

public interface MessageHandler {

    void handle(String message);
}
