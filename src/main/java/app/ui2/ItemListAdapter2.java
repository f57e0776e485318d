/*
 * Shows a list of Route records as swipeable rows, each with a code, a customer name, a group,
 * visitor and visit text, and edit, delete and sort buttons. The constructor puts the list and a
 * DatabaseHelper into static fields, so every instance reads whichever list and helper were set
 * last. onCreateViewHolder inflates one fixed layout, looks up its views and sets their icons
 * once. onBindViewHolder then fills the texts for the position, looks the customer name up in the
 * database, attaches listeners that carry the position and an action code, and sets the row
 * background from the static multiSelect and selectedPosition flags.
 */
package app.ui2;

import app.util.TextUtils2;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.db.DatabaseHelper;
import app.model.Route;
import app.dialog.ProgressDialogBuilder;
import app.compat.DrawableUtils;
import app.recycler.ViewHolderBase;
import app.adapter.RecyclerAdapterBase;

public final class ItemListAdapter2 extends RecyclerAdapterBase {

    /**
     * Positions start at 0, so -1 leaves every row unhighlighted until a position is stored here.
     */
    public static int selectedPosition = -1;

    /**
     * Used on each bind to turn a route's customerId into a name; it is replaced on each
     * construction where the context is still live.
     */
    public static DatabaseHelper formatter;

    public static ArrayList<Route> items;

    /**
     * When true, every row gets the swipeBg colour and selectedPosition is ignored.
     */
    public static boolean multiSelect;

    /**
     * Held weakly; when the context has been cleared, binding does nothing and the row keeps its
     * previous contents.
     */
    public final WeakReference<Context> contextRef;

    public static ProgressDialogBuilder fetcher;

    public ItemListAdapter2(FragmentActivity context, ArrayList<Route> items) {

        contextRef = new WeakReference<>(context);
        ItemListAdapter2.items = items;

        Context context2 = contextRef.get();

        // If the context is already gone, formatter keeps whatever an earlier instance set.
        if (context2 != null) {

            formatter = new DatabaseHelper(context2);

            Typeface.createFromAsset(context2.getAssets(), "fonts/" + context2.getString(R.string.VazirBD));
            Typeface.createFromAsset(context2.getAssets(), "fonts/" + context2.getString(R.string.VazirMedium));
        }
    }

    @Override
    public final int getItemCount() {

        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {

        // Each position reports its own type value; onCreateViewHolder ignores it and always
        // builds the same layout.
        return position;
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        return new_ViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase h, int position) {

        // The cast holds because new_ViewHolder is the only place holders are created.
        RouteViewHolder holder = (RouteViewHolder) h;

        Context context = contextRef.get();

        if (context != null) {

            holder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);

            String code = TextUtils2.concat(new StringBuilder(), items.get(position).code, "");
            holder.listCode.setText(code);

            // A database lookup runs on every bind, not once per list.
            String customerName = formatter.getCustomerName(items.get(position).customerId);
            holder.customerName.setText(customerName);

            String groupName = items.get(position).groupName;
            holder.classifgroup.setText(groupName);

            String visitorName = items.get(position).visitorName;

            // The builder returned by the helper for legVisitor gets the route's day and then the
            // dayOfWeek label; the resulting string seeds the builder for editList.
            String visitor = SqlUtil.setTextNewBuilder(holder.legVisitor, visitorName)
                    .append(items.get(position).day)
                    .append(context.getString(R.string.dayOfWeek)).toString();

            StringBuilder visitBuilder = SqlUtil.setTextNewBuilder(holder.editList, visitor);
            SqlUtil.appendString(context, R.string.customer_visit, visitBuilder, " ");
            // The visit text ends with the count, a space and the time label; for visitCount 4 it
            // ends "4 " followed by that label.
            String visit = visitBuilder.append(items.get(position).visitCount).append(" ").append(context.getString(R.string.time)).toString();
            holder.legIntro.setText(visit);

            // Listeners are recreated on every bind so they carry the row's current position; the
            // numeric codes are passed through unchanged.
            ListActionClickListener editListener = new ListActionClickListener(context, position, 6);
            holder.mode1.setOnClickListener(editListener);

            DialogClickListener deleteListener = new DialogClickListener(position, 3);
            holder.delete.setOnClickListener(deleteListener);

            // The outcome of both checks: with multiSelect on, every row is tinted; with it off,
            // only the row whose position equals selectedPosition is tinted. For example,
            // selectedPosition 2 tints row 2, and all other rows are transparent.
            if (multiSelect)
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.swipeBg));
            else
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);

            if (!multiSelect) {
                if (selectedPosition == position)
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.swipeBg));
                else
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            ButtonClickListener clickListener = new ButtonClickListener(position, 5, this);
            holder.sortBtn.setOnClickListener(clickListener);

            // Registers the row with the swipe item manager under this position so its open or
            // closed state follows the position.
            this.mItemManger.bindView(holder.itemView, position);
        }
    }

    private ViewHolderBase new_ViewHolder(ViewGroup parent) {

        View itemView = SqlUtil.inflate(parent,
                getLayout(),
                parent,
                false);

        RouteViewHolder holder = new RouteViewHolder(itemView);

        holder.swipe = itemView.findViewById(R.id.swipe1);
        holder.sortBtn = itemView.findViewById(R.id.sortBtn);
        holder.delete = itemView.findViewById(R.id.delete);
        holder.listCode = itemView.findViewById(R.id.fi_customerId);
        holder.customerName = itemView.findViewById(R.id.fi_customerName);
        holder.classifgroup = itemView.findViewById(R.id.classifgroup);
        holder.legVisitor = itemView.findViewById(R.id.legVisitor);
        holder.legIntro = itemView.findViewById(R.id.legIntro);
        holder.editList = itemView.findViewById(R.id.editList);
        holder.mode1 = itemView.findViewById(R.id.mode1);

        // Icons are attached once per holder rather than on each bind: delete gets one on top,
        // classifgroup and legVisitor on the left, and mode1, editList and legIntro on the right.
        holder.delete.setCompoundDrawablesWithIntrinsicBounds(null,
                DrawableUtils.getDrawable(contextRef.get(), 2131231058),
                null, null);

        holder.classifgroup.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(contextRef.get(), 2131231054),
                null, null, null);

        holder.legVisitor.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(contextRef.get(), 2131231188),
                null, null, null);

        holder.mode1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                DrawableUtils.getDrawable(contextRef.get(), 2131231060),
                null);

        holder.editList.setCompoundDrawablesWithIntrinsicBounds(null, null,
                DrawableUtils.getDrawable(contextRef.get(), 2131231180),
                null);

        holder.legIntro.setCompoundDrawablesWithIntrinsicBounds(null, null,
                DrawableUtils.getDrawable(contextRef.get(), 2131231063),
                null);

        return holder;
    }

    private int getLayout() {

        return R.layout.item_list_legs_days;
    }
}
