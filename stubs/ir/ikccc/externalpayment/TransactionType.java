// Stand-in for the IKC external-payment API (ir.ikccc.externalpayment, a POS terminal's SDK, not served here):
// the kinds of request the terminal takes.
package ir.ikccc.externalpayment;

public enum TransactionType {
    PURCHASE("00");

    private final String transactionType;

    TransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
