/*
 * Holds the app's C2D_MESSAGE custom permission name as a constant.
 */
package br.com.pelvoria.flipburger;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="br.com.pelvoria.flipburger.permission.C2D_MESSAGE";
    }
}
