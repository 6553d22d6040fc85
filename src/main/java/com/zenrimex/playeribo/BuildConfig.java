package com.zenrimex.playeribo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zenrimex.playeribo";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 503;
    public static final String VERSION_NAME = "5.0.3";
    public static final String WEBSITE_URL = "https://portal.example";
    public static final String ACTIVATOR_URL = "https://portal.example/ativador";
    public static final String M3U_BASE_URL = "https://portal.example/";
}
