package app.model;

import java.util.ArrayList;

/**
 * rows and headers are raw lists that start null; nothing here creates them. year, month and day
 * are separate ints with no calendar check, so month 13 is accepted.
 */
public final class Report {
    public int sectionCount;
    public int pageCount;
    public ArrayList rows;
    public ArrayList headers;
    public int flags;
    public double ratio;
    public int colorIndex;
    public double x;
    public double y;
    public int first;
    public int last;
    public double margin;
    public int count;
    public double bias;
    public int index;
    public int id;
    public String title;
    public String author;
    public int version;
    public String summary;
    public int pages;
    public int year;
    public int month;
    public int day;
    public int rowCount;
    public double total;
    public int columns;
    public double average;
    public String footer;
    public double minValue;
    public double maxValue;
    public double variance;
    public String status;
    public double stdDev;
    public String kind;
    public double weight;
    public String category;
    public String region;
    public String code;
    public int priority;
    public int level;
    public ArrayList posRecords = new ArrayList();
}

