package config;

/**
 * Debug switch of the terminal printer link; off in a release build.
 */
public final class DebugSettings {
    public static boolean enabled = false;
}
