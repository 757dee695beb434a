/*
 * A marker interface; it declares no methods to implement.
 */
package com.galveto.jian.utils;

public interface ParseMarker {
}
