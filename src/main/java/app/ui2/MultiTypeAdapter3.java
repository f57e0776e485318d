/*
 * Serves four different list layouts from one RecyclerView adapter, with the layout chosen once by
 * viewType at construction. Type 0 binds Journey rows with formatted amounts and a change
 * indicator, type 1 binds Ticket rows with initials, type 2 binds ExpireDate rows with days
 * remaining or past, and type 3 binds a string array. The three Object fields hold different
 * things for each type, including a Typeface loaded from the fonts assets. Every switch must
 * therefore cast them to match the constructor that filled them.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.ExpireDate;
import app.model.Journey;
import app.model.RouteSettings;
import app.model.Ticket;

import com.pritator.zarinapp.ActivityAbout;

import app.util.TextUtils2;

import java.text.ParseException;
import java.util.ArrayList;

public final class MultiTypeAdapter3 extends RecyclerView.Adapter {
    public final int viewType;
    public final Context context;
    /**
     * The list for types 0 to 2; the Typeface for type 3.
     */
    public final Object items;
    /**
     * RouteSettings for types 0 and 2, a Typeface for type 1, and a DatabaseHelper for type 3.
     */
    public final Object settings;
    /**
     * The list for types 0 and 1, a Typeface for type 2, and the String array for type 3.
     */
    public final Object data;

    /**
     * Used for types 0 and 2. For type 2, data becomes a Typeface loaded from the assets folder
     * fonts/ using a file name taken from a string resource. For type 0, data is the same list as
     * items.
     */
    public MultiTypeAdapter3(int viewType, Activity context, ArrayList items, RouteSettings settings) {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
        this.settings = settings;
        if (viewType != 2) {
            this.data = items;
        } else {
            String current = "fonts/";
            String child = context.getString(2131886472);
            this.data = Typeface.createFromAsset(context.getAssets(), current + child);
        }
    }

    /**
     * Builds a type 1 adapter. The Typeface goes into settings, and the list is stored in both
     * items and data.
     */
    public MultiTypeAdapter3(FragmentActivity context, ArrayList items) {
        int mode = 1;
        this.viewType = mode;
        this.context = context;
        this.items = items;
        this.data = items;
        String current = "fonts/";
        String child = context.getString(2131886472);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), current + child);
        this.settings = typeface;
    }

    /**
     * Builds a type 3 adapter over a string array. The Typeface goes into items and a new
     * DatabaseHelper into settings.
     */
    public MultiTypeAdapter3(ActivityAbout activity, String[] content) {
        int mode = 3;
        this.viewType = mode;
        this.context = activity;
        this.data = content;
        DatabaseHelper helper = new DatabaseHelper(this.context);
        this.settings = helper;

        String current = "fonts/";
        int child = 2131886472;
        String str = activity.getString(child);
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), current + str);

        this.items = typeface;
    }

    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 0: {
                ArrayList array = (ArrayList) items;
                return array.size();
            }
            case 1: {
                ArrayList array = (ArrayList) items;
                return array.size();
            }
            case 2: {
                ArrayList array = (ArrayList) items;
                return array.size();
            }
            default: {
                String[] array = (String[]) data;
                return array.length;
            }
        }
    }

    @Override
    public final long getItemId(int i) {
        switch (viewType) {
            case 0: {
                return i;
            }
            case 1: {
                return i;
            }
            case 2: {
                return i;
            }
            default: {
                return i;
            }
        }
    }

    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0: {
                RowHolder holder_ = (RowHolder) holder;
                ArrayList array_ = (ArrayList) items;
                Journey journey_ = (Journey) array_.get(position);
                // The subtitle is built from the builder returned by SqlUtil.setTextNewBuilder,
                // followed by the date, " - " and the time.
                String subtitleText = SqlUtil.setTextNewBuilder(holder_.title, journey_.title)
                        .append(journey_.date).append(" - ")
                        .append(journey_.time).toString();
                holder_.subtitle.setText(subtitleText);
                RouteSettings object_ = (RouteSettings) settings;
                // Amounts are formatted with the decimal digit count and decimal flag from
                // RouteSettings.
                String amountText = AppUtils.formatAmount(journey_.amount, object_.decimalDigit, object_.isDecimal);
                holder_.amount.setText(amountText);
                AppUtils.loadImage(context, journey_.image, holder_.thumb);
                double difference = journey_.change;
                ImageView icon = holder_.icon;
                TextView unit = holder_.unit;
                Drawable drawable;
                // A zero change shows the plain value. A positive change gets a trailing "+" and a
                // negative one a trailing "-", each with its own colour and drawable; for example,
                // a change of 2.5 shows the formatted 2.5 followed by "+".
                if (difference == 0.0) {
                    RouteSettings s = (RouteSettings) settings;
                    String valueString = AppUtils.formatAmount(journey_.change, s.decimalDigit, s.isDecimal);
                    unit.setText(valueString);
                    unit.setTextColor(context.getResources().getColor(2131099777));
                    drawable = ContextCompat.getDrawable(context, 2131231000);
                } else if (!(journey_.change > 0.0)) {
                    if (!(journey_.change < 0.0)) {
                        // Only NaN fails all three comparisons; in that case the method returns
                        // before any text or icon is set.
                        return;
                    }
                    RouteSettings s = (RouteSettings) settings;
                    unit.setText(AppUtils.formatAmount(journey_.change, s.decimalDigit, s.isDecimal) + "-");
                    unit.setTextColor(context.getResources().getColor(2131100486));
                    drawable = ContextCompat.getDrawable(context, 2131230998);
                } else {
                    RouteSettings s = (RouteSettings) settings;
                    String valueString = AppUtils.formatAmount(journey_.change, s.decimalDigit, s.isDecimal) + "+";
                    unit.setText(valueString);
                    unit.setTextColor(context.getResources().getColor(2131099777));
                    drawable = ContextCompat.getDrawable(context, 2131231000);
                }
                icon.setImageDrawable(drawable);
                return;
            }
            case 1: {
                SimpleItemHolder holder_ = (SimpleItemHolder) holder;
                ArrayList array_ = (ArrayList) items;
                Ticket ticket_ = (Ticket) array_.get(position);
                holder_.subtitleText.setText(ticket_.firstName + "\n" + ticket_.lastName);
                // Takes the first character of each name, joined by a space; an empty first or
                // last name makes substring throw.
                String initials = ticket_.firstName.substring(0, 1) + " "
                        + ticket_.lastName.substring(0, 1);
                TextView titleText = holder_.titleText;
                titleText.setText(initials);
                Resources resources;
                int drawableId;
                // Active tickets get one background drawable and inactive tickets get another.
                if (ticket_.active) {
                    resources = context.getResources();
                    drawableId = 2131230868;
                } else {
                    resources = context.getResources();
                    drawableId = 2131230867;
                }
                titleText.setBackground(resources.getDrawable(drawableId));
                return;
            }
            case 2: {
                TextViewHolder holder_2b = (TextViewHolder) holder;
                RouteSettings setClass = (RouteSettings) settings;
                ExpireDate exp_1 = (ExpireDate) ((ArrayList) items).get(position);
                // The persian flag chooses shamsiDate over miladiDate, both for display and for
                // the day count.
                holder_2b.statusText.setText(setClass.persian ? exp_1.shamsiDate : exp_1.miladiDate);
                long diff;
                try {
                    diff = AppUtils.daysUntil(setClass.persian ? exp_1.shamsiDate : exp_1.miladiDate, setClass.persian);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                TextView tV = holder_2b.amountText;
                int color;
                // Zero or more days show the count with one label and colour. A negative count
                // shows its absolute value with another label; for example, -3 shows 3.
                if (diff >= 0L) {
                    tV.setText(diff + " " + context.getString(2131886360));
                    color = context.getResources().getColor(2131099779);
                } else {
                    tV.setText(Math.abs(diff) + " " + context.getString(2131886359));
                    color = context.getResources().getColor(2131100486);
                }
                tV.setTextColor(color);
                return;
            }
            default: {
                SimpleTextHolder holder_ = (SimpleTextHolder) holder;
                String[] str2_ = (String[]) data;
                holder_.titleText.setText(str2_[position]);
                String text = TextUtils2.appendSum(position, 1, new StringBuilder(""));
                TextView detailText_ = holder_.detailText;
                detailText_.setText(text);
                detailText_.setBackground(context.getResources().getDrawable(2131230863));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (viewType) {
            case 0: {
                View itemView_ = SqlUtil.inflate(viewGroup, 2131558606, viewGroup, false);
                RowHolder holder_ = new RowHolder(itemView_);
                holder_.title = (TextView) itemView_.findViewById(2131363433);
                holder_.subtitle = (TextView) itemView_.findViewById(2131363311);
                holder_.amount = (TextView) itemView_.findViewById(2131363231);
                holder_.unit = (TextView) itemView_.findViewById(2131363260);
                holder_.icon = (ImageView) itemView_.findViewById(2131362426);
                holder_.thumb = (ImageView) itemView_.findViewById(2131362431);
                return holder_;
            }
            case 1: {
                View itemView_ = SqlUtil.inflate(viewGroup, 2131558570, viewGroup, false);
                SimpleItemHolder holder_ = new SimpleItemHolder(itemView_);
                TextView subtitleText = holder_.subtitleText = (TextView) itemView_.findViewById(2131363433);
                holder_.titleText = (TextView) itemView_.findViewById(2131363387);
                // Type 1 keeps its Typeface in settings.
                subtitleText.setTypeface((Typeface) settings);
                return holder_;
            }
            case 2: {
                View itemView_ = SqlUtil.inflate(viewGroup, 2131558577, viewGroup, false);
                TextViewHolder holder_2b = new TextViewHolder(itemView_);
                holder_2b.statusText = (TextView) itemView_.findViewById(2131363311);
                holder_2b.amountText = (TextView) itemView_.findViewById(2131363315);
                // Type 2 keeps its Typeface in data.
                holder_2b.amountText.setTypeface((Typeface) data);
                return holder_2b;
            }
            default: {
                View itemView_ = SqlUtil.inflate(viewGroup, 2131558596, viewGroup, false);
                SimpleTextHolder holder_3b = new SimpleTextHolder(itemView_);
                TextView titleText = holder_3b.titleText = (TextView) itemView_.findViewById(2131363566);
                holder_3b.detailText = (TextView) itemView_.findViewById(2131362438);
                // Type 3 keeps its Typeface in items.
                titleText.setTypeface((Typeface) items);
                return holder_3b;
            }
        }
    }
}
