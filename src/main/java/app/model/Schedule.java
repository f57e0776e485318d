/*
 * Holds a weekly slot with day, hours, times, rate and location, plus a linked Preferences object
 * and gift rule data: counts, gift goods, units, progressive flags, base amounts and ratios.
 * minValue, maxValue, avgValue, ratio and secondRatio are boxed Double, so they start null, and
 * unboxing one before it is set throws NullPointerException.
 */
package app.model;

import java.util.ArrayList;

public final class Schedule {
    public int id;
    public int dayOfWeek;
    public String title;
    public double duration;
    public int repeat;
    public ArrayList times;
    public String note;
    public double rate;
    public String location;
    public int startHour;
    public int endHour;
    public Preferences preferences;
    public Double minValue;
    public Double maxValue;
    public Double avgValue;
    public int applyProgressive;
    public double count;
    public double giftCount;
    public int giftKalaId;
    public String giftKalaName;
    public ArrayList giftKalas;
    public String grouping;
    public int kalaId;
    public String kalaIds;
    public int progressive;
    public double unitKala;
    public double unitKalaGift;
    public int checked;
    public double baseAmount;
    public Double ratio;
    public String label;
    public double secondBase;
    public Double secondRatio;
    public ArrayList giftType;
}
