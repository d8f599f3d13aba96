package it.telsatro.android.sk155523;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
