/*
 * Mutable pair of a long id and a title, held in public fields.
 */
package com.galveto.jian.utils;

public final class IdTitlePair {
    public long id;
    public String title;
}
