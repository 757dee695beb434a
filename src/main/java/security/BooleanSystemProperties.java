/*
 * Reads a boolean flag by looking up the name as a java.security Security property, then in the
 * calling thread's override map, then as a System property, going on only while each step gives
 * null. Only a four-letter value spelling true in any case counts, so "TRUE" is true while " true"
 * or "yes" are false; a denied lookup also yields false.
 */
package security;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Map;

public abstract class BooleanSystemProperties {

    /**
     * Per-thread map from property name to value; it is consulted only when no Security property
     * is set, so it cannot override one.
     */
    public static final ThreadLocal overrides = new ThreadLocal();

    public static boolean isPropertyTrue(String property) {
        try {
            String str = (String) AccessController.doPrivileged(new SystemPropertyAction(property, 0));
            if (str == null) {
                Map map = (Map) overrides.get();
                if (map != null) {
                    str = (String) map.get(property);
                }
                if (str == null) {
                    str = (String) AccessController.doPrivileged(new SystemPropertyAction(property, 1));
                }
            }
            if (str != null && str.length() == 4 && ((str.charAt(0) == 't' || str.charAt(0) == 'T') && ((str.charAt(1) == 'r' || str.charAt(1) == 'R') && (str.charAt(2) == 'u' || str.charAt(2) == 'U')))) {
                return str.charAt(3) == 'e' || str.charAt(3) == 'E';
            }
            return false;
        } catch (AccessControlException unused) {
            return false;
        }
    }
}
