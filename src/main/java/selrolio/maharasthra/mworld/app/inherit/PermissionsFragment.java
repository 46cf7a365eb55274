package selrolio.maharasthra.mworld.app.inherit;

/**
 * Implemented by fragments that declare the permissions they need granted.
 */
public interface PermissionsFragment {

    /**
     * Called when each individual Fragment is required to ensure a list of permissions has been granted.
     */
    String[] requiredPermissions();
}
