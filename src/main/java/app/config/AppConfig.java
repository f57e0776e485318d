package app.config;

import android.net.Uri;

/**
 * Settings the whole app reads statically: which id lists show (kalaIdType 0 the id, 1 the
 * code), the debt-age step in days, the server address the web service was last opened with,
 * and values handed between screens.
 */
public final class AppConfig {
    public static int kalaIdType;
    public static int debtRange = 15;
    public static String serverIp = "";
    public static Uri photoUri;
    public static String imageFileName = "";
    public static int stockErrorFactorId;
    public static String appName = "";
    public static Object cachedConfig;

    private AppConfig() {
    }
}
