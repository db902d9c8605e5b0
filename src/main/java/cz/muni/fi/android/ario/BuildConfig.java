package cz.muni.fi.android.ario;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
