/*
 * Binds Leg rows into swipeable list rows with a number, name, date, two optional detail lines and
 * four state icons, and gives each clickable view a listener built with the row's position.
 * Context, items, database and the selection fields are static, so constructing an adapter
 * replaces them for every instance. In mode "select" swiping is turned off. Row highlight comes
 * from highlightAll, which colors every row; when that is off, it comes from selectedIndex, which
 * colors only that one row.
 */
package app.ui2;

import app.util.TextUtils2;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

import app.compat.DrawableUtils;
import app.config.AppConfig;
import app.db.DatabaseHelper;
import app.dialog.ProgressDialogBuilder;
import app.model.Leg;
import app.recycler.ViewHolderBase;
import app.adapter.RecyclerAdapterBase;
import app.ui.ViewClickDispatcher;

public final class ItemSwipeAdapter extends RecyclerAdapterBase {
   public static Context context;
   public static Context appContext;
   public static DatabaseHelper database;
   public static ArrayList items;
   /**
    * -1 matches no position, so no single row is highlighted until it is set.
    */
   public static int selectedIndex = -1;
   public static ProgressDialogBuilder progressDialog;
   /**
    * When true every row is highlighted and selectedIndex is ignored.
    */
   public static boolean highlightAll;
   /**
    * Only the value "select" changes behaviour, by disabling swipe on each bound row.
    */
   public final String mode;

   public ItemSwipeAdapter(Activity activity, ArrayList items, String mode) {
      context = activity;
      appContext = activity;
      ItemSwipeAdapter.items = items;
      this.mode = mode;
      Typeface.createFromAsset(activity.getAssets(), "fonts/" + context.getString(2131886472));
      Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(2131886471));
      // Each constructor call opens a new DatabaseHelper into the shared static field.
      database = new DatabaseHelper(context);
   }

   @Override
   public final int getItemCount() {
      return items.size();
   }

   /** Rebinds every row, after the selection changed. */
   public final void refreshView() {
      notifyDataSetChanged();
   }

   @Override
   public final void onBindViewHolder(ViewHolderBase holder, int position) {
      SwipeItemHolder2 itemHolder = (SwipeItemHolder2)holder;
      SwipeLayout swipeLayout = itemHolder.swipeLayout;
      swipeLayout.setOnDoubleClickListener(new DoubleClickListener(3, context));
      if (this.mode.equals("select")) {
         swipeLayout.setSwipeEnabled(false);
      }

      // AppConfig.kalaIdType picks the identifier shown: 0 uses number and any other value uses
      // altNumber.
      String number = TextUtils2.concat(new StringBuilder(), AppConfig.kalaIdType == 0 ? ((Leg)items.get(position)).number : ((Leg)items.get(position)).altNumber, "");
      TextView nameText = itemHolder.nameText;
      nameText.setText(number);
      nameText.setOnClickListener(new ViewClickDispatcher(4, this));
      Resources resources;
      int backgroundId;
      // A state of 0 gets one background drawable, and any other state gets the other.
      if (((Leg)items.get(position)).state == 0) {
         resources = context.getResources();
         backgroundId = 2131230887;
      } else {
         resources = context.getResources();
         backgroundId = 2131230893;
      }

      nameText.setBackground(resources.getDrawable(backgroundId));
      String name = ((Leg)items.get(position)).name;
      itemHolder.codeText.setText(name);
      String date = ((Leg)items.get(position)).date;
      itemHolder.dateText.setText(date);
      String firstDetail = ((Leg)items.get(position)).firstDetail;
      String secondDetail = ((Leg)items.get(position)).secondDetail;
      TextView quantityText = itemHolder.quantityText;
      // A detail line is shown only when it is non-null, non-empty and not the literal text
      // "null"; otherwise the view is GONE and takes no space. A secondDetail of "null", for
      // example, hides priceText.
      if (firstDetail != null && !firstDetail.equals("") && !firstDetail.equals("null")) {
         quantityText.setVisibility(0);
         quantityText.setText(firstDetail.concat(""));
      } else {
         quantityText.setVisibility(8);
      }

      TextView priceText = itemHolder.priceText;
      if (secondDetail != null && !secondDetail.equals("") && !secondDetail.equals("null")) {
         priceText.setVisibility(0);
         priceText.setText(secondDetail.concat(""));
      } else {
         priceText.setVisibility(8);
      }

      double balance = ((Leg)items.get(position)).balance;
      ImageView favoriteIcon = itemHolder.favoriteButton;
      Context favoriteContext;
      int favoriteIconId;
      // Each icon has two drawables. A balance above 0.0 picks the first, and a zero or negative
      // balance picks the other; the three flags below use the same test with > 0.
      if (balance > 0.0) {
         favoriteContext = context;
         favoriteIconId = 2131230987;
      } else {
         favoriteContext = context;
         favoriteIconId = 2131230988;
      }

      favoriteIcon.setImageDrawable(DrawableUtils.getDrawable(favoriteContext, favoriteIconId));
      int firstFlag = ((Leg)items.get(position)).firstFlag;
      ImageView firstFlagIcon = itemHolder.firstFlagIcon;
      Context firstContext;
      int firstIconId;
      if (firstFlag > 0) {
         firstContext = context;
         firstIconId = 2131231170;
      } else {
         firstContext = context;
         firstIconId = 2131231169;
      }

      firstFlagIcon.setImageDrawable(DrawableUtils.getDrawable(firstContext, firstIconId));
      int secondFlag = ((Leg)items.get(position)).secondFlag;
      ImageView secondFlagIcon = itemHolder.secondFlagIcon;
      Context secondContext;
      int secondIconId;
      if (secondFlag > 0) {
         secondContext = context;
         secondIconId = 2131231160;
      } else {
         secondContext = context;
         secondIconId = 2131231157;
      }

      secondFlagIcon.setImageDrawable(DrawableUtils.getDrawable(secondContext, secondIconId));
      int thirdFlag = ((Leg)items.get(position)).thirdFlag;
      ImageView thirdFlagIcon = itemHolder.thirdFlagIcon;
      Context thirdContext;
      int thirdIconId;
      if (thirdFlag > 0) {
         thirdContext = context;
         thirdIconId = 2131231084;
      } else {
         thirdContext = context;
         thirdIconId = 2131231085;
      }

      thirdFlagIcon.setImageDrawable(DrawableUtils.getDrawable(thirdContext, thirdIconId));
      // Each listener gets the row position and a distinct mode: 1 for the primary button, 2 for
      // the quantity line and 3 for the price line.
      ClickActionListener primaryListener = new ClickActionListener(position, 1);
      itemHolder.primaryButton.setOnClickListener(primaryListener);
      quantityText.setOnClickListener(new ClickActionListener(position, 2));
      priceText.setOnClickListener(new ClickActionListener(position, 3));
      boolean allSelected = ItemSwipeAdapter.highlightAll;
      View itemView = itemHolder.contentLayout;
      // The first pass applies highlightAll, and the second pass runs only when it is false, so
      // selectedIndex matters only then. With highlightAll false and selectedIndex 2, only row 2
      // is colored.
      if (allSelected) {
         itemView.setBackgroundColor(context.getResources().getColor(2131099772));
      } else {
         itemView.setBackgroundColor(0);
      }

      if (!ItemSwipeAdapter.highlightAll) {
         if (selectedIndex == position) {
            itemView.setBackgroundColor(context.getResources().getColor(2131099772));
         } else {
            itemView.setBackgroundColor(0);
         }
      }

      // The row area uses mode 0 of ItemClickListener3 and the secondary button uses mode 1.
      itemHolder.rowLayout.setOnClickListener(new ItemClickListener3(this, position, 0));
      ItemClickListener3 secondaryListener = new ItemClickListener3(this, position, 1);

      itemHolder.secondaryButton.setOnClickListener(secondaryListener);
      this.mItemManger.bindView(itemView, position);
   }

   @Override
   public final ViewHolderBase onCreateViewHolder(ViewGroup group, int viewType) {
      // Every row inflates the same layout, and icons that never vary per row are attached here
      // once rather than on each bind.
      View view = SqlUtil.inflate(group, 2131558568, group, false);
      SwipeItemHolder2 holder = new SwipeItemHolder2(view);
      holder.swipeLayout = (SwipeLayout)view.findViewById(2131363117);
      NoOpSwipeListener swipeListener = SqlUtil.createSwipeListener(holder.swipeLayout, SwipeLayout.ShowMode.LayDown);
      holder.swipeLayout.addSwipeListener(swipeListener);
      holder.rowLayout = (LinearLayout)view.findViewById(2131362595);
      holder.primaryButton = (Button)view.findViewById(2131362023);
      holder.secondaryButton = (Button)view.findViewById(2131362028);
      holder.firstFlagIcon = (ImageView)view.findViewById(2131362444);
      holder.secondFlagIcon = (ImageView)view.findViewById(2131362443);
      holder.thirdFlagIcon = (ImageView)view.findViewById(2131362435);
      holder.primaryButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(context, 2131231058), null, null);
      holder.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(null, DrawableUtils.getDrawable(context, 2131231066), null, null);
      holder.nameText = (TextView)view.findViewById(2131363373);
      holder.codeText = (TextView)view.findViewById(2131363302);
      holder.dateText = (TextView)view.findViewById(2131363228);
      holder.quantityText = (TextView)view.findViewById(2131363562);
      holder.priceText = (TextView)view.findViewById(2131363563);
      holder.favoriteButton = (ImageButton)view.findViewById(2131362415);
      holder.quantityText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, 2131231187), null, null, null);
      holder.priceText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(context, 2131231187), null, null, null);
      return holder;
   }
}
