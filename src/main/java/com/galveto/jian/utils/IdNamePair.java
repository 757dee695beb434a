/*
 * Mutable pair of a long id and a name, held in public fields.
 */
package com.galveto.jian.utils;

public final class IdNamePair {
    public long id;
    public String name;
}
