/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package a11.myteam.com.myteam11v1;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="a11.myteam.com.myteam11v1.permission.C2D_MESSAGE";
    }
}
