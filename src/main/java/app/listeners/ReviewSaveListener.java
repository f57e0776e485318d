/*
 * Save action of a reason-review dialog on ActivityNotSell. It writes the comment text and the
 * rating, truncated to an int, into a Tag in the activity's tempList, then checks the reason's row
 * in reasonList and hides the dialog. If selectedPosition is above 0, the Tag at that position is
 * updated; otherwise a new Tag carrying itemId as its reasonId is appended.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import app.model.Tag;

import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.R;

public final class ReviewSaveListener implements View.OnClickListener {
    public final ActivityNotSell activity;
    public final EditText commentEdit;
    public final Dialog dialog;
    public final int itemId;
    public final int position;
    public final RatingBar ratingBar;

    public ReviewSaveListener(ActivityNotSell activity, EditText editText, RatingBar ratingBar, int i, int i2, Dialog dialog) {
        this.activity = activity;
        this.commentEdit = editText;
        this.ratingBar = ratingBar;
        this.itemId = i;
        this.position = i2;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActivityNotSell activityNotSell2 = this.activity;
        try {
            int i = activityNotSell2.selectedPosition;
            RatingBar ratingBar = this.ratingBar;
            EditText editText = this.commentEdit;
            if (i > 0) {
                ((Tag) activityNotSell2.tempList.get(i)).description = editText.getText().toString();
                ((Tag) activityNotSell2.tempList.get(activityNotSell2.selectedPosition)).score = (int) ratingBar.getRating();
            } else {
                Tag tag = new Tag();
                tag.description = editText.getText().toString();
                // The cast drops the fraction, so a rating of 3.5 is stored as 3.
                tag.score = (int) ratingBar.getRating();
                tag.reasonId = this.itemId;
                activityNotSell2.tempList.add(tag);
            }
            activityNotSell2.reasonList.setItemChecked(this.position, true);
            // hide keeps the dialog instance, so it can be shown again.
            this.dialog.hide();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activityNotSell2.activity, activityNotSell2.getString(R.string.operation_error), 0).show();
        }
    }
}
