/*
 * Holds the name of the app's own cloud-to-device message permission.
 */
package it.telsatro.android.sk155523;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="it.telsatro.android.sk155523.permission.C2D_MESSAGE";
    }
}
