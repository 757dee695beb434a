/*
 * Bundles a name with a parameter map; the map reference is final, but its contents are not.
 */
package com.galveto.jian.utils;

import java.util.HashMap;

public final class ParamHolder {
    public final HashMap params;
    public final String name;

    public ParamHolder(String name, HashMap params) {
        this.name = name;
        this.params = params;
    }
}
