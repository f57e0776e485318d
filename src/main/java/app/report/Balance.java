package app.report;

/**
 * A customer's account: sums of sell factors, returns and receipts not yet confirmed, the ledger
 * remainder from the server (moein), and the sales summary figures a report shows.
 */
public final class Balance {
    public double sumSell;
    public double sumReturn;
    public double sumGet;
    public double otherAmount;
    public double moein;
    public double sales;
    public double cash;
    public double debt;
    public double credit;
    public double payments;
    public double returns;
    public double cheques;
    /** The visitor's financial activity from the server (GetFinancialActivityVisitor), columns 0-3 and 5-11. */
    public double a;
    public double b;
    public double c;
    public int d;
    public double e;
    public double f;
    public double g;
    public int h;
    public double i;
    public int j;
    public double k;

    /** What the customer still owes: sells less returns and receipts, with the ledger remainder when withMoein. */
    public double remaining(boolean withMoein) {
        return sumSell - sumReturn - sumGet + otherAmount + (withMoein ? moein : 0.0d);
    }

    /** The customer's debt and final balance as getCustomerBalance leaves them; a print may change its own copy. */
    public double totalDebt;
    public double finalBalance;

    public double getDailyBalance(boolean withMoein) {
        return remaining(withMoein);
    }
}
