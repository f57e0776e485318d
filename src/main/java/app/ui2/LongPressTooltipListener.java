/*
 * Shows a tooltip with a row's balance when the row is long-pressed, reading the row from
 * MultiTypeAdapter2.rows at the stored position. The tooltip is built only when the balance is
 * non-zero. Its text is a label resource, ": " and the balance formatted by AppUtils.formatNumber.
 * Both switch branches run the same steps, so mode does not change the result.
 */
package app.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;

import app.adapter.RecyclerAdapterBase;
import app.db.AppUtils;
import app.model.Preferences;
import com.tooltip.Tooltip;

/**
 * Long-press handler that shows a balance tooltip for one row. The adapter must be a
 * MultiTypeAdapter2 or the cast throws, and its rows must hold Preferences entries.
 */
public final class LongPressTooltipListener implements View.OnLongClickListener {

    public  final int mode;
    public  final RecyclerAdapterBase adapter;
    public  final int position;
    public  final Context context;

    public LongPressTooltipListener(RecyclerAdapterBase adapter, int position, Context context, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View v) {
        MultiTypeAdapter2 multiAdapter = (MultiTypeAdapter2) adapter;
        switch (mode)
        {
            case 0:
            {
                ArrayList rows = multiAdapter.rows;
                // A balance of exactly 0.0 shows nothing. Any other value, negative ones such as
                // -1500.0 included, gets a tooltip.
                if (((Preferences) rows.get(position)).balance != 0.0) {
                    Tooltip.Builder tooltip = new Tooltip.Builder(v);
                    tooltip.setCancelable(true);
                    tooltip.setDismissOnClick(true);
                    tooltip.setTextSize(15.0F);
                    tooltip.setTextColor(ColorStateList.valueOf(Color.WHITE));
                    tooltip.setPadding(25);
                    // Uses the adapter's font so the tooltip text matches the list rows.
                    tooltip.setTypeface(multiAdapter.font);
                    tooltip.setLineSpacing(1.5F, 1.0F);
                    tooltip.setGravity(80);
                    StringBuilder builder = new StringBuilder();
                    SqlUtil.appendString(context, 2131887082, builder, ": ");
                    tooltip.setText(builder.append(AppUtils.formatNumber(((Preferences) rows.get(position)).balance)).toString());
                    tooltip.show();
                }
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling may still run after the tooltip appears.
                return false;
            }
            default:
            {
                ArrayList rows = multiAdapter.rows;
                if (((Preferences) rows.get(position)).balance != 0.0) {
                    Tooltip.Builder tooltip = new Tooltip.Builder(v);
                    tooltip.setCancelable(true);
                    tooltip.setDismissOnClick(true);
                    tooltip.setTextSize(15.0F);
                    tooltip.setTextColor(ColorStateList.valueOf(Color.WHITE));
                    tooltip.setPadding(25);
                    tooltip.setTypeface(multiAdapter.font);
                    tooltip.setLineSpacing(1.5F, 1.0F);
                    tooltip.setGravity(80);
                    StringBuilder builder = new StringBuilder();
                    SqlUtil.appendString(context, 2131887082, builder, ": ");
                    tooltip.setText(builder.append(AppUtils.formatNumber(((Preferences) rows.get(position)).balance)).toString());
                    tooltip.show();
                }
                return false;
            }
        }
    }
}
