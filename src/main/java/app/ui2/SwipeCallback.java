/*
 * Listens to swipes on one CustomerVisitAdapter row and updates MainActivity's shared action
 * label. Closing a row sets the label to one of two strings depending on tour mode. Opening a row
 * posts a DelayedAction in mode 0, which shows that row's title 300 ms later.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.MainActivity;


public final class SwipeCallback extends SimpleSwipeListener {
    public final CustomerVisitAdapter owner;
    public final int position;
    public final Context context;

    public SwipeCallback(CustomerVisitAdapter owner, int position, Context context) {

        this.owner = owner;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onClose(SwipeLayout layout) {
        Context context_ = context;
        TextView actionLabel;
        int insertedId;
        // Tour mode decides which of the two string resources the label shows.
        boolean tour = MainActivity.isTourMode;
        if (!tour) {
            actionLabel = MainActivity.actionLabel;
            insertedId = 2131887139;
        } else {
            actionLabel = MainActivity.actionLabel;
            insertedId = 2131886392;
        }
        String text = context_.getString(insertedId);
        actionLabel.setText(text);
    }

    @Override
    public final void onOpen(SwipeLayout layout) {
        int position_ = position;
        SwipeCallback callback_ = this;
        // A Handler created this way uses the calling thread's looper, so the delayed action runs
        // on the same thread that opened the swipe.
        Handler handler = new Handler();
        DelayedAction action = new DelayedAction(position_,0, callback_);
        int delay = 300;
        handler.postDelayed(action, delay);
    }
}
