/*
 * Carries seven amounts captured at construction. When run, it writes them in order to txtSales,
 * txtReturns, txtReceipts, txtSaleFees, txtCash, txtCard and txtBank on the activity reached
 * through host.source. Each write casts the source again and formats with the same reportSettings.
 * An exception stops the remaining writes and is logged.
 */
package app.ui2;

import android.util.Log;

import app.db.AppUtils;

/**
 * Writes seven totals into the report activity's amount views, each formatted with the report's
 * amountFormat and amountOption. host.source must be an OverallReportAdapter. Because it calls
 * setText, it has to run on the main thread.
 */
public final class UpdateAmountsRunnable implements Runnable {
    /**
     * Filter whose source field leads to the report adapter, its activity and its reportSettings;
     * it is read again at every step of run.
     */
    public final ListFilter host;
    /**
     * The seven amounts map by position: amountOne to sales, then returns, receipts, sale fees,
     * cash and card, and amountSeven to bank.
     */
    public final double amountOne;
    public final double amountTwo;
    public final double amountThree;
    public final double amountFour;
    public final double amountFive;
    public final double amountSix;
    public final double amountSeven;


    public UpdateAmountsRunnable(ListFilter adapter, double amountOne, double amountTwo, double amountThree, double amountFour, double amountFive, double amountSix, double amountSeven) {
        this.host = adapter;
        this.amountOne = amountOne;
        this.amountTwo = amountTwo;
        this.amountThree = amountThree;
        this.amountFour = amountFour;
        this.amountFive = amountFive;
        this.amountSix = amountSix;
        this.amountSeven = amountSeven;

    }


    @Override
    public final void run() {
        ListFilter adapter = this.host;
        // The writes run one after another inside a single try. If the cast or a view fails
        // partway, the views already set keep their new text and the later ones keep their old
        // text. If source is not an OverallReportAdapter, the first cast fails and nothing is
        // written.
        try {
            adapter = this.host;
            ((OverallReportAdapter) adapter.source).activity.txtSales
                    .setText(AppUtils.formatAmount(this.amountOne, ((OverallReportAdapter) adapter.source).reportSettings.decimalDigit,
                            ((OverallReportAdapter) adapter.source).reportSettings.isDecimal)
                    );
            adapter = this.host;
            ((OverallReportAdapter) adapter.source).activity.txtReturns
                    .setText(AppUtils.formatAmount(this.amountTwo, ((OverallReportAdapter) adapter.source).reportSettings.decimalDigit,
                            ((OverallReportAdapter) adapter.source).reportSettings.isDecimal)
                    );
            adapter = this.host;
            ((OverallReportAdapter) adapter.source).activity.txtReceipts
                    .setText(AppUtils.formatAmount(this.amountThree, ((OverallReportAdapter) adapter.source).reportSettings.decimalDigit,
                            ((OverallReportAdapter) adapter.source).reportSettings.isDecimal)
                    );
            adapter = this.host;
            ((OverallReportAdapter) adapter.source).activity.txtSaleFees
                    .setText(AppUtils.formatAmount(this.amountFour, ((OverallReportAdapter) adapter.source).reportSettings.decimalDigit,
                            ((OverallReportAdapter) adapter.source).reportSettings.isDecimal)
                    );

            adapter = this.host;
            ((OverallReportAdapter) adapter.source).activity.txtCash
                    .setText(AppUtils.formatAmount(this.amountFive, ((OverallReportAdapter) adapter.source).reportSettings.decimalDigit,
                            ((OverallReportAdapter) adapter.source).reportSettings.isDecimal)
                    );
            adapter = this.host;
            ((OverallReportAdapter) adapter.source).activity.txtCard
                    .setText(AppUtils.formatAmount(this.amountSix, ((OverallReportAdapter) adapter.source).reportSettings.decimalDigit,
                            ((OverallReportAdapter) adapter.source).reportSettings.isDecimal)
                    );
            adapter = this.host;
            ((OverallReportAdapter) adapter.source).activity.txtBank
                    .setText(AppUtils.formatAmount(this.amountSeven, ((OverallReportAdapter) adapter.source).reportSettings.decimalDigit,
                            ((OverallReportAdapter) adapter.source).reportSettings.isDecimal)
                    );

        } catch (Exception e) {
            // Logs the exception message under the tag "e".
            Log.e("e", e.getMessage().toString());
        }

    }
}
