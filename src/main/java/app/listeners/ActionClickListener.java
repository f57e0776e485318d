/*
 * Handles the buttons of the special return screen, with the integer mode choosing the action:
 * mode 0 checks every returned item for an expiry date and then starts a DepotTask, mode 1 opens a
 * text prompt, mode 2 opens a signature dialog, and any other mode toggles the screen orientation.
 * All state is read from and written to the shared ActivitySpecialReturn. The signature dialog
 * wires its rotate button to a new instance of this class in mode 3, so the default branch is
 * reached from there.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.db.AppUtils;
import app.ui2.DialogButtonListener;
import com.kyanogen.signatureview.SignatureView;
import com.pritator.zarinapp.ActivitySpecialReturn;
import com.pritator.zarinapp.R;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener 
{
    /**
     * Fixed at construction; every value other than 0, 1 and 2 falls into the orientation toggle.
     */
    public final int mode;
    public final ActivitySpecialReturn activity;
    
    public ActionClickListener(ActivitySpecialReturn activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View p1)
    {
        switch (mode)
        {
            case 0:
                // The expiry check runs only when a selection exists (selectedIndex of 0 or more);
                // with -1 the task starts without checking any item.
                if (activity.database.settings.selectedIndex > -1)
                {
                    for (int i = 0;i < activity.adapter.items.size();i++)
                    {
                        // The first item whose expireDate is null or empty shows a toast and
                        // returns, so no DepotTask is started until every item has a date.
                        if (activity.adapter.items.get(i).expireDate == null || activity.adapter.items.get(i).expireDate.isEmpty())
                        {
                            Toast.makeText(activity.activity, "\u0644\u0637\u0641\u0627 \u062a\u0627\u0631\u06cc\u062e \u0627\u0646\u0642\u0636\u0627\u06cc \u06a9\u0627\u0644\u0627\u0647\u0627\u06cc \u0628\u0631\u06af\u0634\u062a\u06cc \u0631\u0627 \u0628\u0647 \u0635\u0648\u0631\u062a \u0635\u062d\u06cc\u062d \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                DepotTask saveAsyncTask = new DepotTask(activity);
                // Passes a single empty string as the task's parameter.
                saveAsyncTask.execute("");
                break;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
                builder.setTitle(R.string.ReqTitle);
                final EditText input = new EditText(activity.activity);
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
                // The prompt starts with the current activity.pendingKey as its text.
                input.setText(activity.pendingKey);
                builder.setView(input);
                // Only a positive button is set, and InputDialogClickListener in mode 2 is given
                // the EditText itself rather than its current text.
                builder.setPositiveButton(activity.activity.getString(R.string.addOption), new InputDialogClickListener(2, activity, input));
                builder.show();
                break;
            case 2:
                final Dialog dialog = new Dialog(activity.activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.signature_dialog);
                Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(3);
                final SignatureView singatureView = (SignatureView)dialog.findViewById(R.id.signature_view);
                final TextView serialView = (TextView)dialog.findViewById(R.id.order_code);
                // The serial from settings is shown with its digits converted by
                // AppUtils.toPersianDigits.
                serialView.setText(AppUtils.toPersianDigits(activity.database.settings.serial));
                TextView t = (TextView)dialog.findViewById(R.id.customer);
                TextView btnClear = (TextView)dialog.findViewById(R.id.clear_button);
                TextView btnSave = (TextView)dialog.findViewById(R.id.save_button);
                TextView btnRotate = (TextView)dialog.findViewById(R.id.rotate_button);
                try
                {
                    // The signature view draws on a mutable ARGB_8888 copy, so defBackground itself
                    // is not drawn on. If this throws, the error is logged and the dialog still
                    // opens.
                    Bitmap tempBitmap = Bitmap.createBitmap(activity.defBackground).copy( Bitmap.Config.ARGB_8888 , true);
                    Canvas tempCanvas = new Canvas(tempBitmap);
                    singatureView.setBitmap(tempBitmap);
                }
                catch (Exception error)
                {
                    Log.e("singature", error.getMessage());
                }
                btnClear.setOnClickListener(new SignatureClearListener(singatureView, 1));
                // Saving is delegated to DialogButtonListener in mode 3, which is given both the
                // signature view and the dialog.
                btnSave.setOnClickListener(new DialogButtonListener(activity, singatureView, dialog, 3));
                // Rotating uses mode 3 of this class, which lands in the default branch and flips
                // the requested orientation.
                btnRotate.setOnClickListener(new ActionClickListener(activity, 3));
                dialog.show();
                break;
            default:
                // pendingFlag toggles between 0 and 1: 0 switches to reverse portrait and sets 1,
                // and 1 switches back to portrait and sets 0. Any other value leaves the
                // orientation unchanged.
                if (activity.pendingFlag == 0)
                {
                    activity.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    activity.pendingFlag = 1;
                }
                else if (activity.pendingFlag == 1)
                {
                    activity.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    activity.pendingFlag = 0;
                }
                break;
        }
    }
}
