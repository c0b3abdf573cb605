package gallerio.app.zousifang;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
