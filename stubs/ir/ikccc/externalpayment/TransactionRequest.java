// Stand-in for the IKC external-payment API (ir.ikccc.externalpayment, a POS terminal's SDK, not served here): a
// payment request to a terminal that is present and idle. send() records the request in a file under
// java.io.tmpdir/pos and accepts it; no card is read and nothing is paid, so no result comes back.
package ir.ikccc.externalpayment;

import android.content.Context;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class TransactionRequest {
    private final Context context;
    private String requestType;
    private String amount;
    private boolean print;
    private boolean showReceipt;
    private String installmentDate;

    public TransactionRequest(Context context) {
        this.context = context;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public void setShowReceipt(boolean showReceipt) {
        this.showReceipt = showReceipt;
    }

    public void setInstallmentDate(String installmentDate) {
        this.installmentDate = installmentDate;
    }

    public boolean send() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "pos");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (Writer out = new FileWriter(new File(dir, "payment-" + System.currentTimeMillis() + ".txt"))) {
            out.write("type=" + requestType + "\namount=" + amount + "\nprint=" + print + "\nshowReceipt=" + showReceipt
                    + "\ninstallmentDate=" + installmentDate + "\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
