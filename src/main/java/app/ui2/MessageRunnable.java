/*
 * Shows one fixed user message, chosen by messageId, when run; callers pass only a number and a
 * context. The ids fall into repeating groups: radio_inter_failed for 0 and 4, transfer_complete
 * for 1, 5, 8, 10 and 12 to 14, transfer_failed for 2, 6, 9 and 11, and a long network_error
 * message through AppUtils for 3 and 7. Any id outside 0 to 14 matches no case and shows nothing.
 */
package app.ui2;

import android.content.Context;
import android.widget.Toast;

import app.db.AppUtils;
import app.util.TextUtils2;
import com.pritator.zarinapp.R;

public final class MessageRunnable
        implements Runnable {

    /**
     * Fixed at construction, so an instance shows the same message each time it runs.
     */
    public final int messageId;
    /**
     * Used both to resolve the string resource and to show it. Since toasts need a Looper, run
     * should execute on such a thread, such as the UI thread.
     */
    public final Context context;


    public MessageRunnable(int id, Context context) {
        this.messageId = id;
        this.context = context;
    }


    @Override
    public final void run() {
        switch (this.messageId) {
            case 0:
                Toast.makeText(this.context, R.string.radio_inter_failed, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Success messages go through TextUtils2.showToast with the context passed twice;
                // failure messages use Toast.makeText directly.
                TextUtils2.showToast(this.context, R.string.transfer_complete, this.context,
                        Toast.LENGTH_SHORT);
                break;
            case 2:
                Toast.makeText(this.context, R.string.transfer_failed, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // The network error uses AppUtils.showMessage with a long duration and the flag
                // true, not a plain toast.
                AppUtils.showMessage(this.context.getString(
                        R.string.network_error), Toast.LENGTH_LONG,true, this.context);
                break;
            case 4:
                Toast.makeText(this.context, R.string.radio_inter_failed, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                TextUtils2.showToast(this.context, R.string.transfer_complete, this.context,
                        Toast.LENGTH_SHORT);
                break;
            case 6:
                Toast.makeText(this.context, R.string.transfer_failed, Toast.LENGTH_SHORT).show();
                break;
            case 7:
                AppUtils.showMessage(this.context.getString(
                        R.string.network_error), Toast.LENGTH_LONG,true, this.context);
                break;
            case 8:
                TextUtils2.showToast(this.context, R.string.transfer_complete, this.context,
                        Toast.LENGTH_SHORT);
                break;
            case 9:
                Toast.makeText(this.context,R.string.transfer_failed, Toast.LENGTH_SHORT).show();
                break;
            case 10:
                TextUtils2.showToast(this.context, R.string.transfer_complete, this.context,
                        Toast.LENGTH_SHORT);
                break;
            case 11:
                Toast.makeText(this.context, R.string.transfer_failed, Toast.LENGTH_SHORT).show();
                break;
            case 12:
                TextUtils2.showToast(context, R.string.transfer_complete,
                        context, android.widget.Toast.LENGTH_SHORT);
                break;
            case 13:
                TextUtils2.showToast(context, R.string.transfer_complete,
                        this.context, android.widget.Toast.LENGTH_SHORT);
                break;
            case 14:
                TextUtils2.showToast(context, R.string.transfer_complete,
                        context, android.widget.Toast.LENGTH_SHORT);
                break;

        }
    }
}
