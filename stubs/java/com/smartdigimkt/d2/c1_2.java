/*
 * Stand-in for the smartdigimkt SDK (com.smartdigimkt), which no public repository serves: a
 * minified callback with one call, a() (DispatchRunnable case 28 calls it; nothing in the app
 * creates one).
 */
package com.smartdigimkt.d2;

public interface c1_2 {

    void a();
}
