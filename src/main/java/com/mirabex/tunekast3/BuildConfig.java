package com.mirabex.tunekast3;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mirabex.WHTAFM";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "WHTAFM";
    public static final String VERSION_NAME = "5.1.60.24";
    public static final int VERSION_CODE = 104;
    public static final boolean DEBUG = false;
}
