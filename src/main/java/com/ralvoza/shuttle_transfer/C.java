/*
 * Shared constants: request codes BaseActivity matches against permission and location-settings
 * results, date-time patterns, a 64-character alphabet, and version and language values filled in
 * at app startup.
 */
package com.ralvoza.shuttle_transfer;

/**
 * Constants for the app
 */

public final class C {

    public static final int PERMISSIONS_REQUEST_FINE_LOCATION = 10;
    public static final int REQUEST_CHECK_LOCATION_SETTINGS = 11;

    public static final String TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String DATEFORMATWITHSECONDS = "yyyy-MM-dd HH:mm:ss";

    public static final String ENCODING_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";

    public static int AppVersion = 1;
    public static String Language;
}
