/*
 * A final class with no members, state or behavior.
 */
package com.galveto.jian.utils;

public final class Placeholder {
}
