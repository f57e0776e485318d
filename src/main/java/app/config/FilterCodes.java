package app.config;

import app.db.AppUtils;

/**
 * The current year in both calendars, for the customer-day relation the server keeps per year:
 * flaggedCode is the Gregorian year, defaultCode the Persian one.
 */
public final class FilterCodes {
    public final int flaggedCode;
    public final int defaultCode;

    public FilterCodes() {
        flaggedCode = Integer.parseInt(AppUtils.currentDate(true).substring(0, 4));
        defaultCode = Integer.parseInt(AppUtils.currentDate(false).substring(0, 4));
    }
}
