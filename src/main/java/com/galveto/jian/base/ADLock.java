/*
 * Holds a single support_mode flag, which reads false until it is set.
 */
package com.galveto.jian.base;

public class ADLock {
    public boolean support_mode;
}
