/*
 * Handles clicks on a finance row: mode 0 deletes the item at position, and any other mode edits
 * it. A holder with sendState 0 is handled locally, through ChequeListFragment.showConfirmDialog
 * for delete or openFinanceEdit for edit. Other rows go through an ItemActionTask carrying the
 * action name and position, but only when the item's serverId is above 0; otherwise a short toast
 * is shown.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import app.model.Report;
import app.ui.ChequeListFragment;

import app.util.TextUtils2;

public final class ItemClickListener2 implements View.OnClickListener {
    public final int mode;
    public final FinanceListAdapter owner;
    public final Context context;
    public final FinanceRowHolder holder;
    public final int position;

    /**
     * All values are captured when the listener is created, so position is the row index at that
     * time.
     */
    public ItemClickListener2(FinanceListAdapter owner, FinanceRowHolder holder, int position, Context context, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                FinanceRowHolder holder_ = holder;
                FinanceListAdapter owner_ = owner;
                Context context_ = context;
                int position_ = position;
                int i = 0;
                // With sendState 0 the row is handled locally with no server check.
                if (holder_.sendState == 0) {
                    ChequeListFragment.showConfirmDialog(position_, context_);
                } else {
                    // A row whose serverId is not positive cannot be acted on remotely, so only
                    // the message is shown.
                    if (((Report) FinanceListAdapter.items.get(position_)).serverId > 0) {
                        // The position travels as a string; for example, position 4 gives the
                        // arguments "delete" and "4".
                        new ItemActionTask(owner_, (Context) owner_.contextRef.get()).execute(new String[]{"delete", TextUtils2.concat("", position_)});
                    } else {
                        int t = 2131886431;
                        TextUtils2.showToast(context_, t, context_, i);
                    }
                }
                break;
            }
            default: {
                FinanceListAdapter owner_ = owner;
                FinanceRowHolder holder_ = holder;
                Context context_ = context;
                int position_ = position;
                int i = 0;
                if (holder_.sendState == 0) {
                    owner_.openFinanceEdit(position_);
                } else {
                    if (((Report) FinanceListAdapter.items.get(position_)).serverId > 0) {
                        // Same path as the delete branch, with the action "edit".
                        new ItemActionTask(owner_, (Context) owner_.contextRef.get()).execute(new String[]{"edit", TextUtils2.concat("", position_)});
                    } else {
                        int t = 2131886431;
                        TextUtils2.showToast(context_, t, context_, i);
                    }
                }
            }
        }
    }
}
