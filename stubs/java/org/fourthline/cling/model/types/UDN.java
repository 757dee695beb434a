/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a device's unique
 * name, "uuid:" and a UUID.
 */
package org.fourthline.cling.model.types;

import java.util.UUID;

public final class UDN {

    private final String identifier;

    public UDN(UUID uuid) {
        identifier = uuid.toString();
    }

    public String getIdentifierString() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifier.equals(((UDN) o).identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + identifier;
    }
}
