/*
 * Handles the buttons of a depot transfer screen, one behaviour per mode: 0 and 1 open item search
 * or the catalog for the source depot, 2 runs a save task or toggles the edit buttons, 3 and 4 set
 * a send state and run a task, 5 edits the factor code, 6 opens a signature dialog over the stored
 * photo, 7 opens printing, and any other mode switches screen orientation. It reads and writes the
 * activity's fields directly, including refreshCount, sendState and counter, which persist between
 * clicks.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kyanogen.signatureview.SignatureView;
import com.pritator.zarinapp.ActivityCatalogCategory;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.ActivityTransferDepotNew;
import com.pritator.zarinapp.PrintDepotTransfer;

import app.db.AppUtils;
import app.ui.BackgroundTask2;
import app.ui2.DialogButtonListener;

public final class DepotActionClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityTransferDepotNew depotActivity;

    public DepotActionClickListener(ActivityTransferDepotNew depotActivity, int mode) {
        this.mode = mode;
        this.depotActivity = depotActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                android.content.Intent searchKala = new android.content.Intent(this.depotActivity.activity, ActivitySearchKala.class);
                searchKala.putExtra("anbarId", this.depotActivity.sourceAnbarId);
                searchKala.putExtra("factorType", this.depotActivity.returnType);
                searchKala.putExtra("type", "search");
                // Search and catalog both pass the fixed customerId 456 and parent "depot", with
                // factorType taken from the activity's returnType.
                searchKala.putExtra("customerId", 456);
                searchKala.putExtra("customerGroupId", this.depotActivity.customerGroupId);
                searchKala.putExtra("parent", "depot");
                // quickSearchType false is sent only to the search screen, not to the catalog.
                searchKala.putExtra("quickSearchType",false);
                this.depotActivity.startActivity(searchKala);
                return ;
            case 1:
                Intent catalogCategory = new Intent(this.depotActivity.activity,ActivityCatalogCategory.class);
                catalogCategory.putExtra("customerId",456);
                catalogCategory.putExtra("customerGroupId",this.depotActivity.customerGroupId);
                catalogCategory.putExtra("anbarId",this.depotActivity.sourceAnbarId);
                catalogCategory.putExtra("parent","depot");
                catalogCategory.putExtra("factorType",this.depotActivity.returnType);
                this.depotActivity.startActivity(catalogCategory);
                return ;
            case 2:
                // An empty depotItems list always ends in a toast, whatever editMode or
                // refreshCount hold.
                if (ActivityTransferDepotNew.depotItems.size() > 0) {
                    if (this.depotActivity.editMode) {
                        // When sendImmediately is 1, BackgroundTask2 mode 8 runs; otherwise
                        // DepotTask mode 2 runs.
                        if (ActivityTransferDepotNew.db.settings.sendImmediately == 1) {
                            new BackgroundTask2(8, this.depotActivity).execute("");
                        } else {
                            new DepotTask(this.depotActivity, 2).execute("");
                        }
                    } else if (this.depotActivity.refreshCount == 0) {
                        if (ActivityTransferDepotNew.db.settings.photoEnabled == 1) {
                            this.depotActivity.removeButton.setVisibility(0);
                        }
                        this.depotActivity.clearButton.setVisibility(0);
                        this.depotActivity.refreshCount = 1;
                    } else if (this.depotActivity.refreshCount == 1) {
                        this.depotActivity.removeButton.setVisibility(8);
                        this.depotActivity.clearButton.setVisibility(8);
                        this.depotActivity.refreshCount = 0;
                    }
                    return ;
                } else {
                    Toast.makeText(this.depotActivity.activity, this.depotActivity.getString(2131886798), 0).show();
                }
                return;
            case 3:
                // sendState is set before the task starts. Mode 3 uses 1, while mode 4 uses 0 and
                // always runs DepotTask.
                this.depotActivity.sendState = 1;
                if (ActivityTransferDepotNew.db.settings.sendImmediately == 1) {
                    new BackgroundTask2(8, this.depotActivity).execute("");
                } else {
                    new DepotTask(this.depotActivity, 2).execute("");
                }
                return ;
            case 4:
                this.depotActivity.sendState = 0;
                new DepotTask(this.depotActivity, 2).execute("");
                return ;
            case 5:
                // Shows a text prompt prefilled with factorCode; only a positive button is set,
                // and InputDialogClickListener mode 3 receives the EditText to read the new value.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.depotActivity.activity);
                builder.setTitle(2131886383);
                final EditText input = new EditText(this.depotActivity.activity);
                input.setInputType(262144);
                input.setText(this.depotActivity.factorCode);
                builder.setView(input);
                builder.setPositiveButton(this.depotActivity.activity.getString(2131886827), new InputDialogClickListener(3, this.depotActivity, input));
                builder.show();
                return;
            case 6:
                // Builds the signature dialog from a layout, shows settings.currentDate formatted
                // by AppUtils.formatDate rather than the device clock, and loads the stored photo
                // as the drawing surface.
                final Dialog d = new Dialog(this.depotActivity.activity);
                d.requestWindowFeature(1);
                d.setContentView(2131558540);
                d.getWindow().setSoftInputMode(3);
                SignatureView signature = (SignatureView) d.findViewById(2131363054);
                TextView titleDate = d.findViewById(2131363302);
                TextView dateText = d.findViewById(2131363311);
                TextView clear = d.findViewById(2131362009);
                final TextView ok = d.findViewById(2131362082);
                final TextView cancel = d.findViewById(2131362079);
                dateText.setText(AppUtils.formatDate(ActivityTransferDepotNew.db.settings.currentDate));
                try {
                    // copy with the mutable flag set gives an ARGB_8888 bitmap that can be drawn
                    // on; if photoBitmap is null or the copy fails, the exception is logged and
                    // the view is left without the photo.
                    Bitmap mutBitmap = Bitmap.createBitmap(this.depotActivity.photoBitmap).copy(Bitmap.Config.ARGB_8888, true);
                    new Canvas(mutBitmap);
                    signature.setBitmap(mutBitmap);
                } catch (Exception e) {
                    Log.e("singature",e.getMessage());
                }
                // Clear goes to SignatureClearListener mode 2, and OK to DialogButtonListener mode
                // 4, which also receives the signature view and the dialog.
                clear.setOnClickListener(new SignatureClearListener(signature, 2));
                ok.setOnClickListener(new DialogButtonListener(this.depotActivity,signature,d,4));
                // Cancel closes the dialog.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });
                d.show();
                return;
            case 7:
                Intent intent = new Intent(this.depotActivity.activity, PrintDepotTransfer.class);
                intent.putExtra("depotId", this.depotActivity.depotId);
                intent.putExtra("factorType", "depot");
                // The print screen receives the current sendState, which modes 3 and 4 set.
                intent.putExtra("sendState", this.depotActivity.sendState);
                this.depotActivity.startActivity(intent);
                return;
            default:
                // counter alternates the requested orientation between 9 and 1 on each click; a
                // counter value other than 0 or 1 leaves it unchanged.
                if (this.depotActivity.counter == 0) {
                    this.depotActivity.activity.setRequestedOrientation(9);
                    this.depotActivity.counter = 1;
                } else if (this.depotActivity.counter == 1) {
                    this.depotActivity.activity.setRequestedOrientation(1);
                    this.depotActivity.counter = 0;
                }
        }

    }
}
