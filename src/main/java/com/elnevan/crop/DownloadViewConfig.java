/*
 * Holds process-wide static settings for the download view. Each colour setter stores a colour
 * resource id and raises its has-flag, so a reader can tell a set colour from the field's default
 * of zero; nothing here lowers a flag again.
 */
package com.elnevan.crop;

/**
 * Settings that ElasticDownloadView reads when it is inflated. Colours are colour resource ids.
 */
public class DownloadViewConfig {
    public static boolean hasSuccessColor;
    public static boolean hasFailColor;
    public static boolean skipIntro;
    private static int successColor;
    private static int failColor;

    public static int successColor() {
        return successColor;
    }

    public static int failColor() {
        return failColor;
    }

    public static void setSuccessColor(int colorRes) {
        successColor = colorRes;
        hasSuccessColor = true;
    }

    public static void setFailColor(int colorRes) {
        failColor = colorRes;
        hasFailColor = true;
    }
}
