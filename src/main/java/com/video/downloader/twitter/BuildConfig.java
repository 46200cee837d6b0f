package com.video.downloader.twitter;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.twittervideos.downloader";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 104003;
    public static final String VERSION_NAME = "1.4.3";
}
