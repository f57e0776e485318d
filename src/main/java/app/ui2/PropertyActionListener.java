/*
 * Handles taps on one FactorItemAdapter row; value chooses the action and position selects the
 * item in the adapter's items list. The description action opens a dialog whose text box starts
 * with the item's current description and hands the entry to InputDialogListener. The image action
 * either shows the stored image or starts ImageLoadTask. The two capture actions save position
 * under propertyPosition in the MAIN preferences before calling a launcher held by the adapter or
 * its activity.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.pritator.zarinapp.R;
import app.util.TextUtils2;

/**
 * Click handler for one FactorItemAdapter row. value 0 edits the description, 1 shows or fetches the
 * image, 2 picks an image from content, and any other value asks for camera permission.
 */
public final class PropertyActionListener implements View.OnClickListener {
    public final FactorItemAdapter adapter;
    public final int position;
    public final int value;

    public PropertyActionListener(FactorItemAdapter itemListAdapter, int i9, int i10) {
        this.value = i10;
        this.adapter = itemListAdapter;
        this.position = i9;
    }

    @Override
    public final void onClick(View view) {
        switch (this.value) {
            case 0: {
                FactorItemAdapter itemListAdapter = this.adapter;
                int i9 = this.position;
                Context context = itemListAdapter.context;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                StringBuilder s5 = new StringBuilder();
                // SqlUtil.appendString and the appends below build the title from add_description
                // and the item title in single quotes.
                SqlUtil.appendString(context, R.string.add_description, s5, " '");
                s5.append(itemListAdapter.items.get(i9).title);
                s5.append("'");
                builder.setTitle(s5.toString());
                EditText editText = new EditText(context);
                editText.setInputType(262144);
                editText.setText(itemListAdapter.items.get(i9).description);
                builder.setView(editText);
                // Only a positive button is set. InputDialogListener kind 0 gets the adapter, the
                // position and the edit box to read the new text from.
                builder.setPositiveButton(context.getString(R.string.add), new InputDialogListener(itemListAdapter, i9, editText, 0));
                builder.show();
                return;
            }
            case 1: {
                FactorItemAdapter itemListAdapter2 = this.adapter;
                int i10 = this.position;
                // A non-empty imagePath opens the stored image. Otherwise ImageLoadTask is
                // started with the position formatted by formatCode.
                if (itemListAdapter2.items.get(i10).imagePath != null && !itemListAdapter2.items.get(i10).imagePath.isEmpty()) {
                    itemListAdapter2.showImageDialog(i10);
                } else {
                    // The position goes to ImageLoadTask as its only string argument, built by
                    // TextUtils2.concat.
                    new ImageLoadTask(itemListAdapter2).execute(new String[]{TextUtils2.concat(i10, "")});
                }
                return;
            }
            case 2: {
                FactorItemAdapter itemListAdapter3 = this.adapter;
                int i11 = this.position;
                SharedPreferences.Editor edit = itemListAdapter3.context.getSharedPreferences("MAIN", 0).edit();
                edit.putInt("propertyPosition", i11);
                // commit writes synchronously, so propertyPosition is stored before the picker
                // starts; a later tap on another row overwrites it.
                edit.commit();
                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction("android.intent.action.GET_CONTENT");
                itemListAdapter3.launcher.launch(intent2);
                return;
            }
            default: {
                FactorItemAdapter itemListAdapter4 = this.adapter;
                int i12 = this.position;
                SharedPreferences.Editor edit2 = itemListAdapter4.context.getSharedPreferences("MAIN", 0).edit();
                edit2.putInt("propertyPosition", i12);
                edit2.commit();
                // After the same position save, passes the camera permission string to the
                // activity's photoLauncher.
                itemListAdapter4.listener.activity.photoLauncher.launch("android.permission.CAMERA");
                return;
            }
        }
    }
}
