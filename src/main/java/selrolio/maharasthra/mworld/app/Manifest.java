/*
 * Holds the fully qualified name of the app's C2D_MESSAGE permission.
 */
package selrolio.maharasthra.mworld.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="selrolio.maharasthra.mworld.app.permission.C2D_MESSAGE";
    }
}
