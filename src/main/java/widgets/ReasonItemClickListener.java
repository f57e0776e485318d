/*
 * Reacts to a tap on a reason row by reading the row's checked state and updating the state it
 * shares with ActivityNotSell: reasons (the tapped Label), tempList (saved Tag entries),
 * selectedReasons (checked ids) and selectedPosition. A checked row opens a rating dialog, filled
 * from the reason's Tag when one exists. Only the dialog's two buttons close it, and the cancel
 * path reads selectedPosition to decide whether the row goes back to unchecked.
 */
package widgets;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.pritator.zarinapp.ActivityNotSell;
import com.pritator.zarinapp.R;

import java.util.Objects;

import app.listeners.ReviewSaveListener;
import app.model.Label;
import app.model.Tag;

/**
 * Taps on the not-sell reason list (mode 2). Checking a reason asks for its score and description
 * (ReviewSaveListener keeps them in tempList); cancelling that dialog unchecks the row again.
 * Unchecking a reason drops its entry.
 */
public final class ReasonItemClickListener implements AdapterView.OnItemClickListener {
    public final ActivityNotSell activity;
    public final int mode;

    public ReasonItemClickListener(ActivityNotSell activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityNotSell notSell = this.activity;
        Label reason = notSell.reasons.get(position);
        // Index of this reason's Tag in tempList, or -1 when it has none; with several matches the
        // last one wins.
        int tagIndex = -1;
        for (int i = 0; i < notSell.tempList.size(); i++) {
            if (notSell.tempList.get(i).reasonId == reason.id) {
                tagIndex = i;
            }
        }
        if (!notSell.reasonList.isItemChecked(position)) {
            if (tagIndex >= 0) {
                notSell.tempList.remove(tagIndex);
            }
            // Integer.valueOf makes this remove(Object), dropping the id itself; a bare int would
            // remove by list index instead.
            notSell.selectedReasons.remove(Integer.valueOf(reason.id));
            return;
        }
        // Keeps selectedReasons free of duplicate ids when a row is checked again.
        if (!notSell.selectedReasons.contains(reason.id)) {
            notSell.selectedReasons.add(reason.id);
        }
        // A value of -1 tells the cancel button that the reason had no saved entry before this
        // dialog opened.
        notSell.selectedPosition = tagIndex;

        final Dialog dialog = new Dialog(notSell.activity, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rating);
        // Back and outside taps can't close the dialog, so it ends only through OK or cancel and
        // the cancel handler's unchecking always gets its chance.
        dialog.setCancelable(false);
        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rating_bar);
        EditText editText = (EditText) dialog.findViewById(R.id.extra);
        Button okButton = (Button) dialog.findViewById(R.id.buttonOk);
        Button cancelButton = (Button) dialog.findViewById(R.id.buttonCancel);
        if (tagIndex >= 0) {
            Tag tag = notSell.tempList.get(tagIndex);
            ratingBar.setRating(tag.score);
            editText.setText(tag.description);
        }
        okButton.setOnClickListener(new ReviewSaveListener(notSell, editText, ratingBar, reason.id, position, dialog));
        cancelButton.setOnClickListener(v -> {
            if (notSell.selectedPosition < 0) {
                notSell.reasonList.setItemChecked(position, false);
                notSell.selectedReasons.remove(Integer.valueOf(reason.id));
            }
            dialog.dismiss();
        });
        dialog.show();
    }
}
