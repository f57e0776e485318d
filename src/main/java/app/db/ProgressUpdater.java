/*
 * Runnable that shows download progress as a whole percentage on the progress dialog of the
 * UpdateCheckTask held as the holder's target.
 */
package app.db;

import app.listeners.AppCallbackHolder;

public final class ProgressUpdater implements Runnable {
    public final AppCallbackHolder holder;
    public final long downloaded;
    public final long total;

    public ProgressUpdater(AppCallbackHolder holder, long downloaded, long total) {
        this.holder = holder;
        this.downloaded = downloaded;
        this.total = total;
    }

    /**
     * Example: 512 of 2048 gives 51200 / 2048 = 25; total must be nonzero, as long division by
     * zero throws.
     */
    @Override // java.lang.Runnable
    public void run() {
        ((UpdateCheckTask) this.holder.target).progressDialog.setProgress((int) ((this.downloaded * 100L) / this.total));
    }
}
