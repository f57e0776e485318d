/*
 * Click listener for ActivityNotSell whose mode picks the action. Mode 0, when tempList is
 * non-empty, toggles checkedCount between 0 and 1, showing the cancel and delete buttons when it
 * was 0 and hiding them when it was 1. With an empty tempList it only shows a toast, and a
 * checkedCount other than 0 or 1 changes nothing. Mode 1 sets count to 1 and any other mode sets
 * it to 0, after which a new DepotTask with mode 0 is run.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.R;

public final class ToggleClickListener implements View.OnClickListener {
public final int mode;
 public final ActivityNotSell owner;

    public ToggleClickListener(ActivityNotSell owner, int mode) {
        this.mode=mode;
        this.owner=owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (owner.tempList.size() > 0) {
                    if (owner.checkedCount == 0) {
                        owner.cancelButton.setVisibility(View.VISIBLE);
                        owner.deleteButton.setVisibility(View.VISIBLE);
                        owner.checkedCount = 1;
                    } else if (owner.checkedCount == 1) {
                        owner.cancelButton.setVisibility(View.GONE);
                        owner.deleteButton.setVisibility(View.GONE);
                        owner.checkedCount = 0;
                    }
                } else {
                    Toast.makeText(owner.activity, owner.getString(R.string.err_lvl19), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                owner.count = 1;
                (new DepotTask(owner, 0)).execute(new String[]{""});
                break;
            default:
                owner.count = 0;
                (new DepotTask(owner, 0)).execute(new String[]{""});
        }

    }
}
