/*
 * Shows a list in a RecyclerView with one of three row layouts, chosen by the fixed viewType
 * passed to the constructor. The constructor keeps the activity weakly and loads the font_yek
 * typeface from assets. onCreateViewHolder inflates the layout for viewType and looks up its
 * views. onBindViewHolder casts the row at each position to Preferences or Trace and writes its
 * fields with the shared font and sp size. Each bind also attaches a double-click listener, adds a
 * long-press listener for the two card layouts, and registers the row with the inherited
 * mItemManger.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.daimajia.swipe.SwipeLayout;
import com.pritator.zarinapp.R;

import app.db.AppUtils;
import app.model.Preferences;
import app.model.Trace;
import app.color.ColorUtils;
import app.recycler.ViewHolderBase;
import app.adapter.RecyclerAdapterBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Renders one row layout for the whole list, chosen once by viewType: 0 uses layout_card_normal
 * and 1 uses layout_card_list, both with Preferences rows; any other value uses
 * layout_card_report_two_text with Trace rows. rows must hold the matching type, or binding throws
 * ClassCastException.
 */
public final class MultiTypeAdapter2 extends RecyclerAdapterBase {
    /**
     * Backing list, held as passed. Its element type must match viewType: Preferences for 0 and 1,
     * Trace otherwise. Its size is the item count.
     */
    public final ArrayList rows;
    /**
     * Text size in scaled pixels, applied to every text view the adapter binds.
     */
    public final int textSizeSp;
    /**
     * Loaded once in the constructor; it stays null if the activity was already gone by then.
     */
    public Typeface font;
    /**
     * Weak reference to the activity, so the adapter does not keep it alive. Every bind reads it
     * and skips the row once it has been cleared.
     */
    public final WeakReference contextRef;
    /**
     * Layout selector used by create, bind, count and id. The value 2 takes its own constructor
     * branch but is inflated and bound as the Trace report layout.
     */
    public final int viewType;


    /**
     * All four branches do the same work: store the arguments, then build the font from "fonts/"
     * plus the font_yek string, but only if the weak reference still yields a context.
     */
    public MultiTypeAdapter2(FragmentActivity activity, ArrayList rows, int textSizeSp, int viewType) {
        this.viewType = viewType;
        switch (viewType) {
            case 0:
                this.contextRef = new WeakReference<>(activity);
                this.rows = rows;
                this.textSizeSp = textSizeSp;
                Context context = (Context) contextRef.get();
                if (context != null) {
                    this.font = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.font_yek));
                }
                break;
            case 1:
                this.contextRef = new WeakReference<>(activity);
                this.rows = rows;
                this.textSizeSp = textSizeSp;
                Context context1 = (Context) this.contextRef.get();
                if (context1 != null) {
                    this.font = Typeface.createFromAsset(context1.getAssets(), "fonts/" + context1.getString(R.string.font_yek));
                }
                break;
            case 2:
                this.contextRef = new WeakReference<>(activity);
                this.rows = rows;
                this.textSizeSp = textSizeSp;
                Context context12 = (Context) this.contextRef.get();
                if (context12 != null) {
                    this.font = Typeface.createFromAsset(context12.getAssets(), "fonts/" + context12.getString(R.string.font_yek));
                }
                break;
            default:
                this.contextRef = new WeakReference<>(activity);
                this.rows = rows;
                this.textSizeSp = textSizeSp;
                Context context2 = (Context) this.contextRef.get();
                if (context2 != null) {
                    this.font = Typeface.createFromAsset(context2.getAssets(), "fonts/" + context2.getString(R.string.font_yek));
                }
                break;
        }
    }


    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int i) {
        View.OnLongClickListener onLongClickListener;
        // Switches on the adapter-wide viewType, not on position, so every row uses the same
        // holder class. That class matches the one onCreateViewHolder built for the same viewType.
        switch (viewType) {
            case 0:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                Context context = (Context) contextRef.get();
                if (context == null) {
                    // When the activity has been collected, the holder is left untouched and keeps
                    // its previous text and listeners.
                    return;
                }

                // The listener's first argument differs per layout: 0 here, 1 for list rows and 2
                // for report rows.
                DoubleClickListener doubleClickListener = new DoubleClickListener(0, context);
                itemViewHolder.swipeLayout.setOnDoubleClickListener(doubleClickListener);

                // The first column shows a 1-based row number: position 0 shows "1" and position 9
                // shows "10".
                applyTextStyle(itemViewHolder.titleView, this.font, this.textSizeSp, String.valueOf(i + 1));
                // code goes through String.valueOf. date and count are passed as they are, so
                // their declared type picks the String or the double overload of applyTextStyle.
                applyTextStyle(itemViewHolder.nameView, this.font, this.textSizeSp, String.valueOf(((Preferences) rows.get(i)).code));
                applyTextStyle(itemViewHolder.dateView, this.font, this.textSizeSp, ((Preferences) rows.get(i)).date);
                applyTextStyle(itemViewHolder.countView, this.font, this.textSizeSp, ((Preferences) rows.get(i)).count);
                // countText and note are formatted with AppUtils.formatValue before they are
                // shown.
                applyTextStyle(itemViewHolder.amountView, this.font, this.textSizeSp, AppUtils.formatValue(((Preferences) this.rows.get(i)).countText));
                applyTextStyle(itemViewHolder.noteView, this.font, this.textSizeSp, AppUtils.formatValue(((Preferences) this.rows.get(i)).note));

                // Any nonzero highlightValue, positive or negative, tints the actions row with
                // purple_trans.
                if (((Preferences) this.rows.get(i)).highlightValue != 0.0) {
                    itemViewHolder.actionsLayout.setBackgroundColor(ColorUtils.getColor(context, R.color.purple_trans));
                }

                // The long-press listener gets this adapter, the bound position and the context,
                // with 0 as the layout argument, matching the double-click listener above.
                onLongClickListener = new LongPressTooltipListener(this, i, context, 0);
                itemViewHolder.actionsLayout.setOnLongClickListener(onLongClickListener);
                // Registers the bound view with the inherited mItemManger at position i. Every
                // branch ends with this call.
                this.mItemManger.bindView(itemViewHolder.itemView, i);
                break;
            case 1:
                // Same steps as case 0, but through applyStyledText, with five labels and no note
                // field.
                ListItemHolder listItemHolder = (ListItemHolder) holder;
                Context context2 = (Context) this.contextRef.get();
                if (context2 == null) {
                    return;
                }

                DoubleClickListener listItemClick = new DoubleClickListener(1, context2);
                listItemHolder.swipeLayout.setOnDoubleClickListener(listItemClick);


                applyStyledText(listItemHolder.labelOne, this.font, this.textSizeSp, String.valueOf(i + 1));
                applyStyledText(listItemHolder.labelTwo, this.font, this.textSizeSp, String.valueOf(((Preferences) rows.get(i)).code));
                applyStyledText(listItemHolder.labelThree, this.font, this.textSizeSp, ((Preferences) rows.get(i)).date);
                applyStyledText(listItemHolder.labelFour, this.font, this.textSizeSp, ((Preferences) rows.get(i)).count);
                applyStyledText(listItemHolder.labelFive, this.font, this.textSizeSp, AppUtils.formatValue(((Preferences) this.rows.get(i)).countText));

                if (((Preferences) this.rows.get(i)).highlightValue != 0.0) {
                    listItemHolder.detailLayout.setBackgroundColor(ColorUtils.getColor(context2, R.color.purple_trans));
                }

                View.OnLongClickListener clickListener = new LongPressTooltipListener(this, i, context2, 1);
                listItemHolder.detailLayout.setOnLongClickListener(clickListener);
                this.mItemManger.bindView(listItemHolder.itemView, i);
                break;
            default:
                // Reached for any viewType other than 0 or 1, including 2, so the rows must be
                // Trace objects.
                ReportHolderFourText reportItemHolder = (ReportHolderFourText) holder;
                Context contextA = (Context) this.contextRef.get();
                if (contextA == null) {
                    return;
                }

                // This layout gets its LayDown show mode here on every bind. The two card layouts
                // instead pass LayDown to SqlUtil.createSwipeListener when their holders are
                // created.
                reportItemHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                DoubleClickListener reportClick = new DoubleClickListener(2, contextA);
                reportItemHolder.swipeLayout.setOnDoubleClickListener(reportClick);

                // Report rows style their four text views inline rather than through the helpers,
                // with the same font and sp size.
                reportItemHolder.numberText.setTypeface(this.font);
                reportItemHolder.titleText.setTypeface(this.font);
                reportItemHolder.subtitleText.setTypeface(this.font);
                reportItemHolder.countText.setTypeface(this.font);

                reportItemHolder.numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
                reportItemHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
                reportItemHolder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);
                reportItemHolder.countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.textSizeSp);

                Trace trace = (Trace) this.rows.get(i);
                // Each pair renders as "[" + formatted code + "] " + formatted value. The first
                // pair goes to countText, the second to subtitleText and the third to titleText,
                // while title goes to numberText unformatted.
                reportItemHolder.countText.setText("[" + AppUtils.formatValue(trace.firstCode) + "] " + AppUtils.formatValue(trace.firstValue));
                reportItemHolder.subtitleText.setText("[" + AppUtils.formatValue(trace.secondCode) + "] " + AppUtils.formatValue(trace.secondValue));
                reportItemHolder.titleText.setText("[" + AppUtils.formatValue(trace.thirdCode) + "] " + AppUtils.formatValue(trace.thirdValue));
                reportItemHolder.numberText.setText(trace.title);
                this.mItemManger.bindView(reportItemHolder.itemView, i);
                break;
        }

    }

    /**
     * Sets the font, sp size and text on one view. applyStyledText below does exactly the same,
     * and both double overloads end up here or there.
     */
    public static void applyTextStyle(TextView target, Typeface typeface, int textSizeSp, String text) {
        target.setTypeface(typeface);
        target.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSizeSp);
        target.setText(text);
    }

    public static void applyStyledText(TextView target, Typeface typeface, int textSizeSp, String text) {
        target.setTypeface(typeface);
        target.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSizeSp);
        target.setText(text);
    }

    /**
     * Number form: formats value with AppUtils.formatNumber, then delegates to the String version.
     */
    public static void applyTextStyle(TextView target, Typeface typeface, int textSizeSp, double value) {
        applyTextStyle(target, typeface, textSizeSp, AppUtils.formatNumber(value));
    }

    public static void applyStyledText(TextView target, Typeface typeface, int textSizeSp, double value) {
        applyStyledText(target, typeface, textSizeSp, AppUtils.formatNumber(value));
    }

    @Override
    public final int getItemCount() {
        // Every branch returns rows.size(), so the count follows the list as it stands at call
        // time.
        switch (viewType) {
            case 0:
                return this.rows.size();
            case 1:
                return this.rows.size();
            default:
                return this.rows.size();
        }

    }

    @Override
    public final long getItemId(int i) {
        // Every branch uses the position as the id, so a row's id changes whenever rows before it
        // are inserted or removed.
        switch (viewType) {
            case 0:
                return (long) i;
            case 1:
                return (long) i;
            default:
                return (long) i;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Reports each position as its own view type. onCreateViewHolder ignores this value and
        // picks the layout from the viewType field. As a result, RecyclerView only reuses a
        // recycled holder at the position it was created for.
        return position;
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootLayout;

        // Switches on the field, not on the viewType parameter, which here carries a position.
        switch (this.viewType) {
            case 0:
                // Card layout: the swipe layout gets a listener from SqlUtil.createSwipeListener
                // in LayDown mode. Then the six text views and the rowquestion actions row are
                // looked up by id.
                rootLayout = SqlUtil.inflate(parent, R.layout.layout_card_normal, parent, false);
                ItemViewHolder itemHolder = new ItemViewHolder(rootLayout);
                itemHolder.swipeLayout = rootLayout.findViewById(R.id.swipe);
                NoOpSwipeListener itemListener = SqlUtil.createSwipeListener(itemHolder.swipeLayout, SwipeLayout.ShowMode.LayDown);
                itemHolder.swipeLayout.addSwipeListener(itemListener);
                itemHolder.titleView = rootLayout.findViewById(R.id.title0);
                itemHolder.nameView = rootLayout.findViewById(R.id.title01);
                itemHolder.dateView = rootLayout.findViewById(R.id.date02);
                itemHolder.countView = rootLayout.findViewById(R.id.count02);
                itemHolder.amountView = rootLayout.findViewById(R.id.amount02);
                itemHolder.noteView = rootLayout.findViewById(R.id.note02);
                rootLayout.findViewById(2131362614);
                itemHolder.actionsLayout = rootLayout.findViewById(R.id.rowquestion);
                return itemHolder;
            case 1:
                // List layout: same setup as the card layout, without the note view.
                rootLayout = SqlUtil.inflate(parent, R.layout.layout_card_list, parent, false);
                ListItemHolder listHolder = new ListItemHolder(rootLayout);
                listHolder.swipeLayout = rootLayout.findViewById(R.id.swipe);
                NoOpSwipeListener listener = SqlUtil.createSwipeListener(listHolder.swipeLayout, SwipeLayout.ShowMode.LayDown);
                listHolder.swipeLayout.addSwipeListener(listener);
                listHolder.labelOne = rootLayout.findViewById(R.id.title0);
                listHolder.labelTwo = rootLayout.findViewById(R.id.title01);
                listHolder.labelThree = rootLayout.findViewById(R.id.date02);
                listHolder.labelFour = rootLayout.findViewById(R.id.count02);
                listHolder.labelFive = rootLayout.findViewById(R.id.amount02);
                rootLayout.findViewById(2131362614);
                listHolder.detailLayout = rootLayout.findViewById(R.id.rowquestion);
                return listHolder;
        }

        // Reached for every viewType other than 0 and 1. No swipe listener is added for this
        // layout.
        rootLayout = SqlUtil.inflate(parent, R.layout.layout_card_report_two_text, parent, false);
        ReportHolderFourText reportHolder = new ReportHolderFourText(rootLayout);
        reportHolder.swipeLayout = rootLayout.findViewById(R.id.swipe);
        reportHolder.numberText = rootLayout.findViewById(R.id.number);
        reportHolder.titleText = rootLayout.findViewById(2131363498);
        reportHolder.subtitleText = rootLayout.findViewById(2131363458);
        reportHolder.countText = rootLayout.findViewById(2131363379);
        return reportHolder;
    }


}
