package permission;

/**
 * The runtime-permission helper each BaseActivity creates at start.
 */
public final class PermissionHelper {
}
