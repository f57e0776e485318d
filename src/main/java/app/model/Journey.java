package app.model;

/**
 * departure and arrival are strings, so their order is not checked here.
 */
public final class Journey {
    public int id;
    public int seats;
    public String origin;
    public String destination;
    public String departure;
    public String arrival;
    public double price;
    public double distance;
    public double duration;
    public int stops;
    public double rating;
    public double basePrice;
    public double change;
    public int currencyId;
    public String date;
    public String name;
    public int primaryCurrency;
    public int primaryPrice;
    public String symbol;
    public String time;
    public Void sellPrice;
    public Void rate;
    public Void priceType;
    public Void exchangePrice;
    public Void flag;
    public Void title;
    public Void amount;
    public Void image;
    public Void currencyPrice;
    public Void status;
    public Void imageUrl;
}
