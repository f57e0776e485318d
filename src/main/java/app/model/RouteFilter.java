package app.model;

/**
 * Nothing keeps minPrice at or below maxPrice; both start at 0.
 */
public final class RouteFilter {
    public String from;
    public String to;
    public String via;
    public int minPrice;
    public int maxPrice;
    public boolean active;
    /** The login that a scanned QR code carries (ActivityLogin.parseLoginInfo). */
    public String language;
    public String password;
    public String dbName;
    public int selectedIndex;
    public int loginMode;
    public boolean autoLogin;

}
