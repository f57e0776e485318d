/*
 * Holds a trip offer with its price and currency data: base, sell, exchange and currency prices
 * next to a rate. rate starts at 1, so a price multiplied by it stays unchanged until a real rate
 * is set; every other field starts at zero, false or null.
 */
package app.model;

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
    public double sellPrice;
    public double rate = 1;
    public int priceType;
    public double exchangePrice;
    public String flag;
    public String title;
    public double amount;
    public String image;
    public double currencyPrice;
    public int status;
    public String imageUrl;
}
