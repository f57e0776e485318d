package app.model;

/**
 * The GPS work-shift settings from tbl_settingGps: two "HH:mm" time ranges in which the visitor's
 * location is tracked, the work days, the sending interval and the settings password.
 * skipTimeControl turns the time ranges off.
 */
public final class Callback {
    public String startTime;
    public String endTime;
    public String startTime2;
    public String endTime2;
    public String workDayShift;
    public long interval;
    public String password;
    public boolean skipTimeControl;
}
