/*
 * Handles clicks on two DashboardFragment rows by mode. Mode 0 sets result code 32 on the host
 * activity and finishes it, so the activity that started it receives 32. Any other mode starts
 * ActivityUpdate from the fragment.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.pritator.zarinapp.ActivityUpdate;

public final class UpdateClickListener implements View.OnClickListener {

    public final int mode;
    public final DashboardFragment owner;

    public UpdateClickListener(DashboardFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                // The result is set before finish so that finishing delivers it.
                this.owner.activity.setResult(32);
                this.owner.activity.finish();
                break;
            default:
                DashboardFragment fragment = this.owner;
                Intent updateIntent = new Intent(this.owner.activity, ActivityUpdate.class);
                fragment.startActivity(updateIntent);
        }

    }
}
