package app.db;

public final class AppUtils {
}
