package app.model;

/**
 * One row of tbl_gpsActionLog: the device's GPS, battery, permission and notification state at a
 * moment, sent to the server with InsertGpsActionLog.
 */
public final class GpsActionLog {
    public long id;
    public String miladiDate;
    public String shamsiDate;
    public String time;
    public String imei;
    public int gpsStatus;
    public int batteryStatus;
    public int permissionStatus;
    public int notificationStatus;
}
