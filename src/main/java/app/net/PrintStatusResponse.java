package app.net;

/**
 * Print status reported by the terminal's print app.
 */
public final class PrintStatusResponse {
    public String status;
    public String message;

    @Override
    public final String toString() {
        return "PrintStatusResponse{status=" + status + ", message=" + message + "}";
    }
}
