/*
 * Declares an empty final class with no fields or methods.
 */
package com.galveto.jian.utils;

public final class EmptyHolder {
}
