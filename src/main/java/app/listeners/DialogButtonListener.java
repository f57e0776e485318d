/*
 * Responds to a dialog button press in one of two ways chosen by the which code. Code 0 opens a
 * second, non-cancelable rating dialog over an ActivityMap. Its OK button hands the rating, note
 * text, image button, chronometer and dialog to VisitSaveListener, and its cancel button goes to
 * DismissDialogListener. Any other code adds an item to an ActivityTransferDepotNew from a
 * Preferences object and a Context. The owner and both references are cast inside the chosen
 * branch, so their runtime types must match the code, or a ClassCastException is thrown.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import androidx.appcompat.app.AppCompatActivity;

import app.db.DatabaseHelper;
import app.model.Preferences;
import app.ui2.DismissDialogListener;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.R;

import java.util.Objects;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int which;
    public final AppCompatActivity owner;
    public final Object firstRef;
    public final Object secondRef;

    public DialogButtonListener(AppCompatActivity owner, Object firstRef, Object secondRef, int which) {
        this.which = which;
        this.owner = owner;
        this.firstRef = firstRef;
        this.secondRef = secondRef;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The pressed button index i is not consulted; the branch depends only on the code fixed
        // at construction.
        switch (which) {
            case 0: {
                ActivityMap activityMap = ((ActivityMap) owner);
                ImageButton imageButton = ((ImageButton) firstRef);
                Chronometer reference = ((Chronometer) secondRef);
                int mapDate = ActivityMap.exitFactorId;
                activityMap.getClass();
                // The new dialog is built on activityMap.activity with the custom theme and no
                // title bar.
                final Dialog dialog = new Dialog(activityMap.activity, R.style.CustomDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets the rating layout's own shape show through.
                // requireNonNull throws NullPointerException if getWindow returns null.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.rating);
                // Because the dialog is not cancelable, the back key and touches outside cannot
                // close it, so the user has to press one of its two buttons.
                dialog.setCancelable(false);
                RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rating_bar);
                EditText editText = (EditText) dialog.findViewById(R.id.extra);
                Button button = (Button) dialog.findViewById(R.id.buttonOk);
                Button button2 = (Button) dialog.findViewById(R.id.buttonCancel);
                // The dialog itself is passed to the save listener along with the inputs it reads,
                // so that listener can act on it.
                button.setOnClickListener(new VisitSaveListener(activityMap, ratingBar, editText, imageButton, reference, dialog));
                button2.setOnClickListener(new DismissDialogListener(dialog, 7));
                dialog.show();
                break;
            }

            default:
                // In this branch the owner is cast to ActivityTransferDepotNew, firstRef must be a
                // Preferences and secondRef a Context.
                ActivityTransferDepotNew activityTransferDepotNew = ((ActivityTransferDepotNew) owner);
                Preferences preferences = ((Preferences) firstRef);
                Context context = (Context) secondRef;
                DatabaseHelper databaseHelper = ActivityTransferDepotNew.db;
                activityTransferDepotNew.addItem(preferences, context);
        }
    }
}
