package app.net;

/**
 * The extras of the PEC terminal's "com.pec.ThirdCompany" broadcast: print status, message and the
 * other results its app reports (company name, error, timeout, card swipe, barcode, paper, Mifare,
 * response code, info, last successful and failed sale, card info).
 */
public final class PrintStatusResponse {
    public String status;
    public String message;
    public String compName;
    public String ER;
    public String TO;
    public String SC;
    public String BR;
    public String CP;
    public String MI;
    public String RS;
    public String[] GI;
    public String TS;
    public String TF;
    public String GC;

    @Override
    public final String toString() {
        return "PrintStatusResponse{status=" + status + ", message=" + message + ", compName=" + compName + ", ER=" + ER + ", RS=" + RS + "}";
    }

}
