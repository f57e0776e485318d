// Stand-in for the Persian date picker's ir.hamsaa.persiandatepicker.util.PersianCalendar (not served here):
// a GregorianCalendar that reads and sets its date in the Jalali (Solar Hijri) calendar.
package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {
    /** Jalali years where the 33-year leap pattern restarts (the arithmetic of the Iranian calendar, years -61..3177). */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097,
            2192, 2262, 2324, 2394, 2456, 3178};

    public PersianCalendar() {
        super();
    }

    public int getPersianYear() {
        return toJalali()[0];
    }

    /** The month, 1 (Farvardin) to 12 (Esfand). */
    public int getPersianMonth() {
        return toJalali()[1];
    }

    public int getPersianDay() {
        return toJalali()[2];
    }

    /** Sets the date to the given Jalali year, month (1 to 12) and day, keeping the time of day. */
    public void setPersianDate(int year, int month, int day) {
        int[] gregorian = fromDayNumber(jalaliToDayNumber(year, month, day));
        set(gregorian[0], gregorian[1] - 1, gregorian[2]);
    }

    private int[] toJalali() {
        return dayNumberToJalali(gregorianToDayNumber(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH)));
    }

    /** {years since the last leap year (0 = leap), Gregorian year, day of March of Farvardin 1st}. */
    private static int[] yearInfo(int jalaliYear) {
        int gregorianYear = jalaliYear + 621;
        int leapJalali = -14;
        int previousBreak = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int nextBreak = BREAKS[i];
            jump = nextBreak - previousBreak;
            if (jalaliYear < nextBreak) {
                break;
            }
            leapJalali += jump / 33 * 8 + jump % 33 / 4;
            previousBreak = nextBreak;
        }
        int n = jalaliYear - previousBreak;
        leapJalali += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJalali++;
        }
        int leapGregorian = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJalali - leapGregorian;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[] {leap, gregorianYear, march};
    }

    private static int jalaliToDayNumber(int year, int month, int day) {
        int[] info = yearInfo(year);
        return gregorianToDayNumber(info[1], 3, info[2]) + (month - 1) * 31 - month / 7 * (month - 7) + day - 1;
    }

    private static int[] dayNumberToJalali(int dayNumber) {
        int year = fromDayNumber(dayNumber)[0] - 621;
        int[] info = yearInfo(year);
        int k = dayNumber - gregorianToDayNumber(info[1], 3, info[2]);
        if (k >= 0) {
            if (k <= 185) {
                return new int[] {year, 1 + k / 31, k % 31 + 1};
            }
            k -= 186;
        } else {
            year--;
            k += 179;
            if (info[0] == 1) {
                k++;
            }
        }
        return new int[] {year, 7 + k / 30, k % 30 + 1};
    }

    /** Julian day number of a Gregorian date. */
    private static int gregorianToDayNumber(int year, int month, int day) {
        int d = (year + (month - 8) / 6 + 100100) * 1461 / 4 + (153 * ((month + 9) % 12) + 2) / 5 + day - 34840408;
        return d - (year + 100100 + (month - 8) / 6) / 100 * 3 / 4 + 752;
    }

    /** {year, month (1 to 12), day} of a Julian day number. */
    private static int[] fromDayNumber(int dayNumber) {
        int j = 4 * dayNumber + 139361631;
        j = j + (4 * dayNumber + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        int i = j % 1461 / 4 * 5 + 308;
        int day = i % 153 / 5 + 1;
        int month = i / 153 % 12 + 1;
        int year = j / 1461 - 100100 + (8 - month) / 6;
        return new int[] {year, month, day};
    }
}
