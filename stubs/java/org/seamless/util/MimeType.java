/*
 * Stand-in for seamless-util (org.seamless.util), which Maven Central does not serve: a MIME type,
 * written type/subtype.
 */
package org.seamless.util;

public class MimeType {

    private final String type;

    private final String subtype;

    public MimeType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    @Override
    public String toString() {
        return type + "/" + subtype;
    }
}
