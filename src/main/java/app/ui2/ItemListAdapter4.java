/*
 * Binds TripInfo rows into swipeable list rows showing a title, a name looked up from anbarId, a
 * code, a start date and a remaining count derived from the start date and quantity. All state is
 * static, so context, items and database must be assigned before the list binds, and every
 * instance shares them. The row at selectedPosition gets a highlight color and every other row a
 * transparent background. Per-row click listeners capture the bound position.
 */
package app.ui2;

import app.util.TextUtils2;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

import app.compat.DrawableUtils;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.dialog.ProgressDialogBuilder;
import app.model.TripInfo;
import app.recycler.ViewHolderBase;
import app.adapter.RecyclerAdapterBase;

public final class ItemListAdapter4 extends RecyclerAdapterBase {
   public static Context context;
   public static ArrayList items;
   /**
    * -1 matches no row, so nothing is highlighted until a position is assigned.
    */
   public static int selectedPosition = -1;
   public static DatabaseHelper database;
   public static ProgressDialogBuilder progressDialog;

   @Override
   public final int getItemCount() {
      return items.size();
   }

   @Override
   public final int getItemViewType(int position) {
      return position;
   }

   @Override
   public final void onBindViewHolder(ViewHolderBase holder, int position) {
      CustomerViewHolder viewHolder = (CustomerViewHolder)holder;
      SwipeLayout swipeLayout = viewHolder.swipeLayout;
      swipeLayout.setOnDoubleClickListener(new DoubleClickListener(4, swipeLayout.getContext()));
      String text = TextUtils2.concat(new StringBuilder(), ((TripInfo)items.get(position)).title, "");
      viewHolder.nameText.setText(text);
      text = database.getAnbarName(((TripInfo)items.get(position)).anbarId);
      viewHolder.balanceText.setText(text);
      text = ((TripInfo)items.get(position)).code;
      viewHolder.phoneText.setText(text);
      text = ((TripInfo)items.get(position)).startDate;
      viewHolder.dateText.setText(text);
      // Derives a remaining count from the start date and quantity; the note is phrased
      // differently for 0 than for other counts.
      int remaining = AppUtils.calculateRemaining(((TripInfo)items.get(position)).startDate, ((TripInfo)items.get(position)).quantity);
      TextView noteText = viewHolder.noteText;
      StringBuilder builder;
      // For 0, SqlUtil.appendString fills the builder from a string resource and " 1 " before the
      // shared suffix is added. Otherwise, with remaining 3 for example, the text is another
      // string, then " 3 ", then that same suffix.
      if (remaining == 0) {
         builder = new StringBuilder();
         SqlUtil.appendString(context, 2131886591, builder, " 1 ");
         text = builder.append(context.getString(2131886675)).toString();
      } else {
         text = context.getString(2131886170) + " " + remaining + " " + context.getString(2131886675);
      }

      noteText.setText(text);
      viewHolder.editButton.setOnClickListener(new DialogClickListener(position, 1));
      View itemView = viewHolder.contentLayout;
      itemView.setBackgroundColor(0);
      // Only the row equal to selectedPosition gets the highlight color; 0 leaves every other row
      // transparent.
      itemView.setBackgroundColor(selectedPosition == position ? context.getResources().getColor(2131099772) : 0);
      viewHolder.actionsLayout.setOnClickListener(new MultiClickListener(position, 5, this));
      this.mItemManger.bindView(itemView, position);
   }

   @Override
   public final ViewHolderBase onCreateViewHolder(ViewGroup group, int viewType) {
      // Every row inflates the same layout regardless of viewType, and icons that never vary per
      // row are attached here once rather than on each bind.
      View view = SqlUtil.inflate(group, 2131558595, group, false);
      CustomerViewHolder holder = new CustomerViewHolder(view);
      holder.swipeLayout = (SwipeLayout)view.findViewById(2131363117);
      NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(holder.swipeLayout, SwipeLayout.ShowMode.LayDown);
      holder.swipeLayout.addSwipeListener(swipeListener);
      holder.actionsLayout = (LinearLayout)view.findViewById(2131362595);
      holder.editButton = (Button)view.findViewById(2131362023);
      holder.nameText = (TextView)view.findViewById(2131363373);
      holder.balanceText = (TextView)view.findViewById(2131363235);
      holder.phoneText = (TextView)view.findViewById(2131363311);
      holder.dateText = (TextView)view.findViewById(2131363564);
      holder.noteText = (TextView)view.findViewById(2131363335);
      holder.editButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(context, 2131231058), null, null);
      holder.phoneText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, 2131231054), null, null, null);
      holder.dateText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, 2131231188), null, null, null);
      holder.noteText.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, 2131231063), null);
      return holder;
   }
}
