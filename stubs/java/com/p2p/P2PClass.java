/*
 * Stand-in for the P2P accelerator (com.p2p.P2PClass), which no public repository serves and whose
 * engine is a native library this build does not have. isNativeAvailable answers false, so the
 * app's own checks (App.isP2PSupported, getP2PClient) leave P2P off; the engine calls are native
 * methods, as the engine is, and no local P2P server runs (port 0).
 */
package com.p2p;

public class P2PClass {

    /** The local port of the engine's HTTP server; none runs. */
    public static int port;

    public static boolean isNativeAvailable() {
        return false;
    }

    /**
     * The engine's service never starts here.
     */
    public boolean isServiceReady() {
        return false;
    }

    /**
     * Starts the engine's task for title and answers its result code.
     */
    public native int P2Pdoxstart(byte[] title);

    public native void P2Pdoxpause(byte[] title);

    public native void P2Pdoxdel(byte[] title);
}
