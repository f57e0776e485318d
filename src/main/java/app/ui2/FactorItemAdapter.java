/*
 * Binds a list of PropertyItem rows into form rows, each showing a title plus either a free-text
 * field or, when the item has options, a spinner of option labels. Editing is allowed only when
 * both the route settings and the item's own flag permit it. Listeners are rebuilt on every bind,
 * and the adapter keeps one text watcher per EditText so that a reused field never reports into an
 * old position. showImageDialog opens a full-screen preview of an item's image; ImageLoadTask
 * stores its progress dialog here and, after a successful fetch, calls showImageDialog.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;

import app.db.AppUtils;
import app.dialog.ProgressDialogBuilder;
import app.listeners.CustomerProfileResultCallback;
import app.model.PropertyItem;
import app.model.Counter;
import app.model.RouteSettings;
import app.recycler.ItemHolder;
import app.recycler.ViewHolderBase;

import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;

public final class FactorItemAdapter extends ItemHolder {
   public final ActivityResultLauncher launcher;
   public final ArrayList<PropertyItem> items;
   public final CustomerProfileResultCallback listener;
   public final Context context;
   public final RouteSettings settings;
   public Dialog imageDialog;
   public ImageView previewImage;
   public ProgressDialogBuilder progressDialog;
   /**
    * Maps each bound EditText to the watcher last attached to it so the next bind can detach it;
    * weak keys let an entry drop once its field is collected.
    */
   private final WeakHashMap<EditText, TextWatcher> inputWatchers = new WeakHashMap<>();

   public FactorItemAdapter(Activity activity, ArrayList items, RouteSettings settings, ActivityResultLauncher launcher, CustomerProfileResultCallback listener) {
      this.context = activity;
      this.items = items;
      this.settings = settings;
      this.launcher = launcher;
      Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.getString(2131886472));
      this.listener = listener;
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   /**
    * Returns the position itself, so no two rows share a view type; onCreateViewHolder ignores the
    * type and inflates the same layout for all of them.
    */
   @Override
   public final int getItemViewType(int position) {
      return position;
   }

   @Override
   public final void onBindViewHolder(ViewHolderBase holder, int position) {
      FormViewHolder formHolder = (FormViewHolder)holder;
      TextView labelView = formHolder.labelView;
      ArrayList items = this.items;
      labelView.setText(((PropertyItem)items.get(position)).title);
      String value = ((PropertyItem)items.get(position)).value;
      EditText inputEdit = formHolder.inputEdit;
      // Detaches the watcher from this field's previous bind before setText, because setText fires
      // text watchers and would otherwise push this row's value into the old position's item. On a
      // field's first bind the map has no entry for it.
      inputEdit.removeTextChangedListener(this.inputWatchers.remove(inputEdit));
      inputEdit.setText(value);
      int allowEdit = this.settings.allowPropertyEdit;
      View imageOne = formHolder.imageOne;
      View imageTwo = formHolder.imageTwo;
      Spinner spinner = formHolder.spinner;
      // Inputs are enabled only when settings.allowPropertyEdit is 1 and the item's flags is 1;
      // any other pair, such as 1 and 0, disables all four controls.
      if (allowEdit == 1 && ((PropertyItem)items.get(position)).flags == 1) {
         spinner.setEnabled(true);
         imageTwo.setEnabled(true);
         imageOne.setEnabled(true);
         inputEdit.setEnabled(true);
      } else {
         spinner.setEnabled(false);
         imageTwo.setEnabled(false);
         imageOne.setEnabled(false);
         inputEdit.setEnabled(false);
      }

      // A non-empty options list shows the spinner and hides the text field (8 is GONE, 0 is
      // VISIBLE); a null or empty list does the reverse.
      if (((PropertyItem)items.get(position)).options != null && !((PropertyItem)items.get(position)).options.isEmpty()) {
         inputEdit.setVisibility(8);
         spinner.setVisibility(0);
         ArrayList titles = new ArrayList<>();
         for (int index = 0; index < ((PropertyItem)items.get(position)).options.size(); index++) {
            titles.add(((Counter)((PropertyItem)items.get(position)).options.get(index)).label);
         }

         ArrayAdapter adapter = new ArrayAdapter<>(this.context, 2131558612, titles);
         adapter.setDropDownViewResource(2131558612);
         spinner.setAdapter(adapter);
         int selectedOptionId = ((PropertyItem)items.get(position)).selectedOptionId;
         ArrayList options = ((PropertyItem)items.get(position)).options;
         // Selects the option whose value equals selectedOptionId: with values 5, 7, 9 and an id
         // of 7 it selects index 1. With duplicate values the last match wins, and with no match
         // setSelection is never called.
         for (int index = 0; index < options.size(); index++) {
            if (((Counter)options.get(index)).value == selectedOptionId) {
               spinner.setSelection(index);
            }
         }
      } else {
         inputEdit.setVisibility(0);
         spinner.setVisibility(8);
      }

      // The new watcher is added only after setText, so restoring the stored value does not reach
      // it; it is then recorded so the next bind of this field can remove it.
      TextWatcher inputWatcher = new InputWatcher(this, position, formHolder, 0);
      inputEdit.addTextChangedListener(inputWatcher);
      this.inputWatchers.put(inputEdit, inputWatcher);
      spinner.setOnTouchListener(new SpinnerTouchListener(this, formHolder, position));
      spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, formHolder, position));
      imageOne.setOnClickListener(new PropertyActionListener(this, position, 0));
      imageTwo.setOnClickListener(new PropertyActionListener(this, position, 1));
   }

   @Override
   public final ViewHolderBase onCreateViewHolder(ViewGroup group, int viewType) {
      View view = SqlUtil.inflate(group, 2131558608, group, false);
      FormViewHolder holder = new FormViewHolder(view);
      holder.selected = true;
      CardView cardView = (CardView)view.findViewById(2131362127);
      holder.labelView = (TextView)view.findViewById(2131363490);
      holder.inputEdit = (EditText)view.findViewById(2131362310);
      holder.spinner = (Spinner)view.findViewById(2131363092);
      holder.imageOne = (ImageView)view.findViewById(2131362401);
      holder.imageTwo = (ImageView)view.findViewById(2131362408);
      return holder;
   }

   /**
    * Each call builds a new untitled dialog with a transparent background that fills the screen
    * (-1 is MATCH_PARENT), replacing imageDialog and previewImage. The bitmap is loaded from the
    * item's imagePath, so that path must already be set.
    */
   public final void showImageDialog(int position) {
      this.imageDialog = new Dialog(this.context, 2131952496);
      this.imageDialog.requestWindowFeature(1);
      Window window = this.imageDialog.getWindow();
      // If the dialog has no window, this throws NullPointerException before any layout is
      // applied.
      Objects.requireNonNull(window);
      window.setBackgroundDrawable(new ColorDrawable(0));
      this.imageDialog.setContentView(2131558520);
      this.imageDialog.setCancelable(true);
      this.imageDialog.getWindow().setLayout(-1, -1);
      this.previewImage = (ImageView)this.imageDialog.findViewById(2131362439);
      ImageButton closeButton = (ImageButton)this.imageDialog.findViewById(2131362004);
      ImageButton actionButton = (ImageButton)this.imageDialog.findViewById(2131362036);
      this.previewImage.setImageBitmap(AppUtils.loadBitmap(((PropertyItem)this.items.get(position)).imagePath));
      this.previewImage.requestLayout();
      actionButton.setOnClickListener(new PropertyActionListener(this, position, 2));
      actionButton.setVisibility(8);
      closeButton.setOnClickListener(new PropertyActionListener(this, position, 3));
      this.imageDialog.show();
   }
}
