/*
 * Menu item handler for ActivityPrint. Mode 0 prints when a printer is connected, mode 1 shares
 * the rendered bitmap, and mode 2 sends printTitle as plain text. Any other mode opens the printer
 * dialog. Every branch returns false, so the click is not reported as consumed.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import app.db.AppUtils;
import com.pritator.zarinapp.ActivityPrint;

public final class PrintMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final ActivityPrint activity;

    public PrintMenuItemListener(ActivityPrint activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (mode) {
            case 0:
                try {
                    // If not connected, the printer dialog is opened.
                    if (activity.isConnected) {
                        activity.printContent();
                    } else {
                        activity.showPrinterDialog();
                    }

                } catch (Exception e) {
                    // Any exception while printing or opening the dialog ends in an error toast
                    // instead of a crash.
                    Toast.makeText(activity.activity, activity.getString(2131886431), 0).show();
                    e.printStackTrace();
                }
                return false;

            case 1:
                try {
                    // Share failures are only logged, and the user sees nothing.
                    AppUtils.shareBitmap(activity.activity, activity.bitmapToPrint);
                } catch (Exception e) {
                    Log.e("shareBitmap", String.valueOf(e.getMessage()));
                }
                return false;

            case 2:
                try {
                    String text = activity.printTitle;
                    // A plain-text send intent with an empty subject; if starting it fails, the
                    // exception is ignored and nothing is shown.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "");
                    intent.putExtra("android.intent.extra.TEXT", text);
                    activity.startActivity(intent);
                } catch (Exception ignored) {
                }
                return false;

            default:
                activity.showPrinterDialog();
                return false;
        }
    }

}
