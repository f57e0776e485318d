/*
 * Routes a factor row's delete or edit tap either to local handling or to ItemActionTask,
 * depending on the row's send state.
 */
package app.ui2;

import app.ui.SellFactorFragment;
import app.util.TextUtils2;

import android.content.Context;
import android.view.View;

/**
 * Kind 0 deletes and any other kind edits. Rows with sendState 0 are handled in place, and all
 * others go through ItemActionTask with the position as text.
 */
public final class ItemActionClickListener implements View.OnClickListener {
    public final FactorListAdapter owner;
    public final FactorRow item;
    public final int position;
    public final int kind;

    public ItemActionClickListener(FactorListAdapter owner, FactorRow item, int position, int kind) {
        this.kind = kind; this.owner = owner; this.item = item; this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int position = this.position;
        FactorRow item = this.item;
        FactorListAdapter owner = this.owner;
        switch (kind) {
            default: {
                // sendState is read from the FactorRow captured when the listener was made, not
                // re-read from the adapter's list, so a row whose state changes takes the new path
                // only after it is bound again.
                if (item.sendState == 0) {
                    owner.openFactor(position);
                    break;
                }
                Context context = (Context) owner.contextRef.get();
                new ItemActionTask(owner, context).execute(new String[]{"edit", TextUtils2.concat(position, "")});
                break;
            }
            case 0: {
                if (item.sendState == 0) {
                    // Only the position is passed, so SellFactorFragment resolves it against its
                    // own data.
                    SellFactorFragment.showConfirmDialog(position, (Context) owner.contextRef.get());
                    break;
                }
                Context context = (Context) owner.contextRef.get();
                new ItemActionTask(owner, context).execute(new String[]{"delete", TextUtils2.concat(position, "")});
                break;
            }
        }
    }
}
