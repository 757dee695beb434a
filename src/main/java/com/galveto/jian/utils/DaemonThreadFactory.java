/*
 * Creates daemon threads, each named sniffer-direct-resolver, so a thread still running does not
 * keep the process from exiting.
 */
package com.galveto.jian.utils;

/**
 * 守护线程工厂
 */
public final class DaemonThreadFactory implements java.util.concurrent.ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        final Thread thread = new Thread(r, "sniffer-direct-resolver");
        thread.setDaemon(true);
        return thread;
    }
}
