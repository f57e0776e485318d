package app.compat;

public final class DrawableUtils {
}
