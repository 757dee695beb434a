/*
 * A privileged lookup of one property by name: mode 0 reads it from java.security.Security and any
 * other mode from System properties, and either may return null.
 */
package security;

import java.security.PrivilegedAction;
import java.security.Security;

public final class SystemPropertyAction implements PrivilegedAction {
    public final int mode;
    public final String name;

    public SystemPropertyAction(String str, int i) {
        this.mode = i;
        this.name = str;
    }

    @Override
    public final Object run() {
        switch (mode) {
            case 0:
                return Security.getProperty(this.name);
            default:
                return System.getProperty(this.name);
        }
    }
}
