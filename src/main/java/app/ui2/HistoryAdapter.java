/*
 * Lists Coupon records by date and id, and replaces the date with a fixed label when it matches
 * the current, previous or next date. Dates are compared as strings, with settings.isMiladi
 * choosing which calendar produces them. The row whose id equals selectedId gets a darker
 * background. context, items, settings and selectedId are public fields with no constructor to set
 * them, so they must be assigned before the list binds.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.calendar.CalendarDate;
import app.db.AppUtils;
import app.model.Coupon;
import app.model.RouteSettings;
import app.ui.SyncManager;

public final class HistoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList items;
    public RouteSettings settings;
    /**
     * -1 means no row is highlighted, and any other value is matched against Coupon.id.
     */
    public int selectedId;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = SqlUtil.inflate(viewGroup, R.layout.custom_layout, viewGroup, false);
        TextLayoutHolder textLayoutHolder = new TextLayoutHolder(inflate);
        textLayoutHolder.nameView = (TextView) inflate.findViewById(R.id.dateView);
        textLayoutHolder.valueView = (TextView) inflate.findViewById(R.id.codeView);
        textLayoutHolder.rowLayout = (LinearLayout) inflate.findViewById(R.id.rowLayout);
        textLayoutHolder.valueView.setTypeface(MainActivity.secondaryFont);
        return textLayoutHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder textLayoutHolder, int i) {
        TextLayoutHolder textLayoutHolder2 = (TextLayoutHolder) textLayoutHolder;
        // Tested first, so a date equal to the current date gets that label even when later checks
        // would also match.
        if (((Coupon) items.get(i)).date.equals(AppUtils.currentDate(settings.isMiladi))) {
            textLayoutHolder2.nameView.setText(context.getString(R.string.suppliepayPishFactor));
        } else if (((Coupon) items.get(i)).date.equals(AppUtils.previousDate(settings.isMiladi))) {
            textLayoutHolder2.nameView.setText(context.getString(R.string.suppliefirstPishFactor));
        } else {
            String nextDay;
            // The next date is computed on every bind. With isMiladi set, it is the Calendar date
            // plus one day formatted as yyyy/MM/dd; otherwise it is a CalendarDate shifted by one
            // and formatted by SyncManager. Both results pass through AppUtils.formatDate before
            // the comparison.
            if (settings.isMiladi) {
                DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                nextDay = format.format(calendar.getTime());
            } else {
                CalendarDate calendarDate = new CalendarDate();
                SyncManager syncManager = new SyncManager();
                calendarDate.shift(0L, 1);
                nextDay = syncManager.formatDate(calendarDate);
            }
            if (((Coupon) items.get(i)).date.equals(AppUtils.formatDate(nextDay))) {
                textLayoutHolder2.nameView.setText(R.string.suppliesalPishFactor);
            } else {
                // Any other date is shown exactly as stored.
                textLayoutHolder2.nameView.setText(((Coupon) items.get(i)).date);
            }
        }
        StringBuilder builder = new StringBuilder();
        SqlUtil.appendString(context, R.string.rofood, builder, " ");
        // The value column is a label, a space, then the coupon id.
        textLayoutHolder2.valueView.setText(builder.append(((Coupon) items.get(i)).id).toString());
        // Every bind sets one of the two backgrounds, so a recycled row never keeps an old
        // highlight; only a matching id with selectedId not -1 gets the darker one.
        if (selectedId == -1 || ((Coupon) items.get(i)).id != selectedId) {
            textLayoutHolder2.rowLayout.setBackground(context.getResources().getDrawable(R.drawable.light_blue_gradient_custom_list));
        } else {
            textLayoutHolder2.rowLayout.setBackground(context.getResources().getDrawable(R.drawable.blue_gradient_custom_list));
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Using the position as the view type gives each position its own type, so RecyclerView
        // does not reuse one row's holder for another position.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
