package jp.ralsavan.busdriver2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
