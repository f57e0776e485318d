/*
 * Binds kala rows into a swipeable RecyclerView, showing prices, discounts, serial info and three
 * amount fields that can be typed or stepped. onCreateViewHolder inflates row_sale_new and caches
 * its views in a FormState. onBindViewHolder fills those views from the Preferences item at the
 * position and attaches per-row listeners, whose mode numbers choose what each does. Row data
 * lives in the static kalaList, so every adapter instance sees the list given to the latest
 * constructor. Views only mirror that list, so updatePrice must be called after an item changes
 * for its row to redraw.
 */
package app.ui2;

import app.model.ExpireDate;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.pritator.zarinapp.ActivityKalaProfile;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.model.Preferences;
import app.model.RouteSettings;
import app.util.TextUtils2;

/**
 * Builds on the swipe library's RecyclerView adapter, whose mItemManger tracks swipe state by
 * position.
 */
public final class SearchKalaAdapter extends RecyclerSwipeAdapter {

    /**
     * Held weakly so the adapter does not keep the activity alive; binding stops once it has been
     * cleared.
     */
    public final WeakReference contextRef;
    /**
     * Static and set to the same list as kalaList in the constructor, so it is shared by all
     * instances and replaced by each new adapter.
     */
    public static ArrayList items;

    public final String mode;
    /**
     * Assigned through this in the constructor but static, so the last constructed adapter's list
     * backs getItemCount and binding for every instance.
     */
    public static ArrayList<Preferences> kalaList;
    public final int cityId;
    public final int customerGroupId;
    public final int showMode;
    public TextView headerView;
    /**
     * Its settings decide whether prices are hidden when source is "depot".
     */
    public DatabaseHelper priceHelper;

    public RecyclerView recyclerView;
    public ArrayList<ExpireDate> extraList;

    public final int anbarMode;
    public final ActivitySearchKala activity;
    public final RouteSettings kalaFilter;
    public final String selectMode;
    public Typeface typeface;

    public  final int sortOrder;
    public final String source;

    public PriceLevelAdapter itemHelper;
    public Dialog dialog;
    public ListFilter listener;


    /**
     * Stores the filter, the mode strings and the ids used at bind time. priceHelper and typeface
     * are created only if the weakly held context is present now; otherwise they stay null.
     */
    public SearchKalaAdapter(ActivitySearchKala viewDisplay, ArrayList kalaList, RouteSettings kalaFilter,
                             String mode, String selectMode,int sortOrder, String source, int cityId, ActivitySearchKala activity,int customerGroupId, int showMode, int anbarMode) {

        super();
        this.contextRef = new WeakReference<>(viewDisplay);;
        this.kalaList = kalaList;
        this.activity = activity;

        this.kalaFilter = kalaFilter;
        this.mode = mode;
        this.selectMode = selectMode;
        this.sortOrder = sortOrder;
        this.source = source;
        items = kalaList;
        this.cityId = cityId;
        this.customerGroupId = customerGroupId;
        this.showMode = showMode;

        this.anbarMode=anbarMode;


        Context context =(Context) contextRef.get();
        if (context != null) {
            priceHelper = new DatabaseHelper(context);


            Typeface myTypeFaceFA = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + context.getString(R.string.fontPathFA));
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + context.getString(R.string.fontPath));
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever the list is reordered or filtered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {return position;}

    @Override
    public int getItemCount() {
        // Counts the static list, so it follows whichever list the latest constructor stored.
        return kalaList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FormState formState = (FormState)holder;
        Context context = (Context)contextRef.get();
        // Once the activity behind the weak reference is gone, nothing is bound and the row keeps
        // what it showed before.
        if (context == null) {
            return;
        }
        formState.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        formState.swipeLayout.setOnDoubleClickListener(new DoubleClickListener(9,context));

        // priceIndicator 0 picks icon_12; any other value picks icon_13.
        Drawable icon2 = ContextCompat.getDrawable(context,((((Preferences) kalaList.get(position)).priceIndicator ==  0) ? R.drawable.icon_12 :R.drawable.icon_13 ));
        formState.priceView.setCompoundDrawablesWithIntrinsicBounds(icon2, null, null, null);

        if (((Preferences) kalaList.get(position)).favorite == 1){
            formState.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context,R.drawable.ic_24dp), null, null);
            formState.favoriteButton.setText(context.getString(R.string.action_less_used));
        }else {
            formState.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context,R.drawable.ic_fav_24dp), null, null);
            formState.favoriteButton.setText(context.getString(R.string.action_more_used));
        }

        // Select mode turns swiping off, and nothing in this method turns it back on.
        if(selectMode.equals("select")){
            formState.swipeLayout.setSwipeEnabled(false);
        }

        // The serial line is hidden only when both serials and serialName are empty. Otherwise it
        // shows the label with serialName when serialStart is non-null and either serialStart or
        // serialEnd is non-empty, and the fixed prompt text if not.
        if (((Preferences) kalaList.get(position)).serials.isEmpty() && ((Preferences) kalaList.get(position)).serialName.isEmpty()){
            formState.serialsView.setVisibility(View.GONE);
        }else {
            formState.serialsView.setVisibility(View.VISIBLE);
            if (((Preferences) kalaList.get(position)).serialStart != null && (!((Preferences) kalaList.get(position)).serialStart.isEmpty() || !((Preferences) kalaList.get(position)).serialEnd.isEmpty())) {
                formState.serialsView.setText("سری ساخت : " + ((Preferences) kalaList.get(position)).serialName);

            }else {
                formState.serialsView.setText("انتخاب سری ساخت");
            }
        }
        // ItemClickAction mode 3 is attached even when the serial line is hidden.
        formState.serialsView.setOnClickListener(new ItemClickAction(this,position,formState,3));

        // kalaId and code are kept on the holder so listeners that read formState see this row's
        // item.
        formState.kalaId = ((Preferences) kalaList.get(position)).kalaId;
        formState.code = ((Preferences) kalaList.get(position)).code;

        formState.kalaRowView.setText(formState.kalaId +"");
        formState.codeView.setText(formState.code);
        formState.nameView.setText(((Preferences) kalaList.get(position)).name);

        // calculateDiscounts takes the item's discount and price. Index 0 is shown after title_dis
        // and index 1 after title_tot_.
        ArrayList<Double> arrayList = AppUtils.calculateDiscounts(((Preferences) kalaList.get(position)).discount, ((Preferences) kalaList.get(position)).price);

        String discount = context.getString(R.string.title_dis) + AppUtils.formatNumber(arrayList.get(0));
        // Each string grows from the previous one. The text passed to setTextNewBuilder for
        // totalDiscountView is extended with the total part for offView, then with the base price
        // for cumulativeDiscountView, which is the only one set directly here.
        String sum = SqlUtil.setTextNewBuilder(formState.totalDiscountView, discount).append(context.getString(R.string.title_tot_)).append(AppUtils.formatNumber(arrayList.get(1).doubleValue())).toString();
        String off = SqlUtil.setTextNewBuilder(formState.offView, sum).append(context.getString(R.string.title_off)).append(AppUtils.formatNumber(((Preferences) kalaList.get(position)).price)).toString();
        formState.cumulativeDiscountView.setText(off);

        String amountStr;
        // With showWithTax, the shown price is SqlUtil.addPercent applied to salePrice and
        // taxPercent; otherwise salePrice is shown as is. Both follow the title_with label and use
        // the filter's decimalDigit and isDecimal.
        if (kalaFilter.showWithTax) {
            double discountP = ((Preferences) kalaList.get(position)).salePrice;
            double discountL = SqlUtil.addPercent(((Preferences) kalaList.get(position)).salePrice, ((Preferences) kalaList.get(position)).taxPercent, 100, discountP);
            amountStr = TextUtils2.appendAmount(discountL, kalaFilter.decimalDigit, kalaFilter.isDecimal, new StringBuilder().append(context.getString(R.string.title_with)));
        } else {
            amountStr = TextUtils2.appendAmount(((Preferences) kalaList.get(position)).salePrice, kalaFilter.decimalDigit, kalaFilter.isDecimal, new StringBuilder().append(context.getString(R.string.title_with)));
        }
        formState.priceView.setText(amountStr);
        // The row's price, pack size and stock come before its amounts: writing an amount runs the
        // watchers of the row's previous bind, which add the item to the picked lines with them.
        formState.price = ((Preferences) kalaList.get(position)).price;
        formState.packSize = ((Preferences) kalaList.get(position)).packSize;
        formState.stockAmount = ((Preferences) kalaList.get(position)).stockCount;
        formState.amount = ((Preferences) kalaList.get(position)).amount;
        formState.bazariAmount = ((Preferences) kalaList.get(position)).bazariAmount;
        formState.naghdAmount = ((Preferences) kalaList.get(position)).naghdAmount;
        formState.bazariAmountText.setText(TextUtils2.concat(new StringBuilder(), formState.bazariAmount, ""));
        formState.naghdAmountText.setText(TextUtils2.concat(new StringBuilder(), formState.naghdAmount , ""));
        formState.editing = false;
        formState.amountText.setText(TextUtils2.concat(new StringBuilder(), formState.amount, ""));

        formState.kalaRowView.setOnClickListener(new DialogButtonListener(this, context,formState,0));

        // The badge shows only when the filter allows it and the percent is positive. Values of 1
        // or more drop their fraction, so 12.5 shows as %12; smaller values keep it, so 0.5 shows
        // as %0.5.
        if (kalaFilter.showDiscountPercent == 1 && ((Preferences) kalaList.get(position)).discountPercent > 0){
            formState.discountTitleView.setVisibility(View.VISIBLE);
            formState.discountTitleView.setText((((Preferences) kalaList.get(position)).discountPercent >= 1) ? new StringBuilder().append("%").append((int)((Preferences) kalaList.get(position)).discountPercent) : new StringBuilder().append("%").append(((Preferences) kalaList.get(position)).discountPercent));
        }else {
            formState.discountTitleView.setVisibility(View.GONE);
        }

        // The naghd field needs a nonzero price. The naghdEnabled check runs after this one, so
        // naghdEnabled 0 disables the field even on a priced row.
        if (formState.price == 0) {
            formState.naghdAmountText.setEnabled(false);
        } else {
            formState.naghdAmountText.setEnabled(true);
        }

        if (kalaFilter.naghdEnabled == 0) {
            formState.naghdAmountText.setEnabled(false);
        }

        if (((Preferences) kalaList.get(position)).favorite == 1){
            formState.favIcon.setVisibility(View.VISIBLE);
        } else {
            formState.favIcon.setVisibility(View.GONE);
        }

        // Availability shows when available is true. The tax tooltip needs a positive taxPercent
        // and showMode 1. The price-level tooltip needs at least one price level.
        formState.availabilityView.setVisibility((((Preferences) kalaList.get(position)).available) ? View.VISIBLE : View.GONE);
        formState.priceLevelTooltip.setVisibility((((Preferences) kalaList.get(position)).taxPercent > 0  && showMode == 1) ? View.VISIBLE : View.GONE);
        formState.priceTooltip.setVisibility((((Preferences) kalaList.get(position)).priceLevelCount > 0) ? View.VISIBLE : View.GONE);

        formState.discount = ((Preferences) kalaList.get(position)).discount;
        // An item with a positive discount gets the enabled background on the row-number view.
        formState.kalaRowView.setBackground(ContextCompat.getDrawable(context,(formState.discount > 0) ? R.drawable.shape_discoutn_button_enable : R.drawable.shape_discoutn_button));

        // In sell mode, a disallowed total discount hides its layout and underlines offView. The
        // flag is added with OR and removed with AND NOT, so other paint flags on the view are
        // kept.
        if (mode.equals("sell") && !((Preferences) kalaList.get(position)).totalDiscountAllowed){
            formState.totalDiscountLayout.setVisibility(View.GONE);
            formState.offView.setPaintFlags(formState.offView.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        }else {
            formState.totalDiscountLayout.setVisibility(View.VISIBLE);
            formState.offView.setPaintFlags(formState.offView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        formState.infoLayout.setVisibility((mode.equals("sell") && !((Preferences) kalaList.get(position)).totalDiscountAllowed) ? View.GONE : View.VISIBLE);
        // Same rule for the cumulative discount, except that it underlines totalDiscountView.
        if (mode.equals("sell") && !((Preferences) kalaList.get(position)).cumulativeDiscountAllowed){
            formState.cumulativeDiscountLayout.setVisibility(View.GONE);
            formState.totalDiscountView.setPaintFlags(formState.totalDiscountView.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
        }else {
            formState.cumulativeDiscountLayout.setVisibility(View.VISIBLE);
            formState.totalDiscountView.setPaintFlags(formState.totalDiscountView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }

        // Outside sell mode the amount field is always editable; in sell mode, both discount kinds
        // must be allowed.
        formState.amountText.setEnabled(mode.equals("sell") ? (((Preferences) kalaList.get(position)).totalDiscountAllowed && ((Preferences) kalaList.get(position)).cumulativeDiscountAllowed) : true);

        // These hiding steps run after the steps that make the views visible, so their GONE wins
        // for this bind.
        if (kalaFilter.showDiscounts == 0){
            formState.totalDiscountView.setVisibility(View.GONE);
            formState.offView.setVisibility(View.GONE);
        }

        if (source.equals("depot")) {
            // A weak reference never regains a cleared referent, so getting past the context check
            // above means the constructor had a context and priceHelper exists.
            if (priceHelper.settings.hidePricesInDepot == 1) {
                formState.totalDiscountView.setVisibility(View.GONE);
                formState.offView.setVisibility(View.GONE);
                formState.priceView.setVisibility(View.GONE);
                formState.discountTitleView.setVisibility(View.GONE);
            }
        }

        // Select mode hides the sell row layout, the price and the discount badge.
        if(selectMode.equals("select")){
            formState.sellRowLayout.setVisibility(View.GONE);
            formState.priceView.setVisibility(View.GONE);

            formState.discountTitleView.setVisibility(View.GONE);

        }


        // PriceTooltipClickListener mode 0 serves the tax tooltip and mode 1 the discount badge.
        // ActionClickListener2 uses 0 for the price-level tooltip, 1 and 2 for the two discount
        // views, 3 for the favorite button and 4 for the favorite icon.
        formState.priceLevelTooltip.setOnClickListener( new PriceTooltipClickListener(this,context, position,0));

        formState.discountTitleView.setOnClickListener(new PriceTooltipClickListener(this,context, position,1));


        formState.totalDiscountView.setOnClickListener(new ActionClickListener2(this,position,1));
        formState.cumulativeDiscountView.setOnClickListener(new ActionClickListener2(this,position,2));
        // priceView uses the SaleQuantityClickListener constructor without a mode. The step
        // buttons below use modes 0 to 3 for naghd increase, ezafe increase, naghd decrease and
        // ezafe decrease.
        formState.priceView.setOnClickListener(new SaleQuantityClickListener(this,formState,context, position));
        formState.favoriteButton.setOnClickListener(new ActionClickListener2(this,position,3));
        formState.favIcon.setOnClickListener(new ActionClickListener2(this,position,4));
        formState.priceTooltip.setOnClickListener(new ActionClickListener2(this,position,0));


        formState.increaseNaghdView.setOnClickListener(new SaleQuantityClickListener(this,formState,position,context,0));
        formState.increaseEzafeView.setOnClickListener(new SaleQuantityClickListener(this,formState,position,context,1));
        formState.decreaseNaghdView.setOnClickListener(new SaleQuantityClickListener(this,formState,position,context,2));
        formState.decreaseEzafeView.setOnClickListener(new SaleQuantityClickListener(this,formState,position,context,3));

        // Focus index 0 is the amount field, 1 is bazari and 2 is naghd; watcher 1 reads the packs (naghd), 2 the units (bazari).
        // The previous bind's watchers come off once this bind's amounts have run them, so each
        // field keeps one watcher and an edit acts once.
        formState.amountText.removeTextChangedListener(formState.amountWatcher);
        formState.bazariAmountText.removeTextChangedListener(formState.bazariWatcher);
        formState.naghdAmountText.removeTextChangedListener(formState.naghdWatcher);
        // Each new watcher is saved on the holder so the next bind of this holder can remove it;
        // the amount field uses watcher mode 0.
        formState.amountText.addTextChangedListener(formState.amountWatcher = new AmountTextWatcher(this,formState,position,context,0));
        // setOnFocusChangeListener replaces the previous handler, so focus handlers need no
        // removal step.
        formState.amountText.setOnFocusChangeListener(new FocusHandler(formState,0));
        formState.bazariAmountText.setOnFocusChangeListener(new FocusHandler(formState,1));
        formState.naghdAmountText.setOnFocusChangeListener(new FocusHandler(formState,2));
        formState.bazariAmountText.addTextChangedListener(formState.bazariWatcher = new AmountTextWatcher(this,formState,position,context,2));
        formState.naghdAmountText.addTextChangedListener(formState.naghdWatcher = new AmountTextWatcher(this,formState,position,context,1));

        // Called last so the swipe library's item manager applies this position's swipe state to
        // the finished row.
        this.mItemManger.bindView(formState.itemView,position);
    }

    /** Rebinds the row at position after its price changed. */
    public void updatePrice(int position) {
        // notifyItemChanged reruns onBindViewHolder for that row, which rereads the item from
        // kalaList.
        notifyItemChanged(position);
    }

    public void openKalaProfile(int position) {

        /** open the kala profile, or show a message when access is denied */
        Context context =(Context) contextRef.get();
        // An access value above 0 opens the profile with the row's kalaId, anbarId and name, plus
        // the adapter's cityId and customerGroupId. Any other value shows the access-denied
        // message instead.
        if (kalaFilter.kalaProfileAccess > 0) {

            Intent intent = new Intent(context, ActivityKalaProfile.class);
            intent.putExtra("kalaId", ((Preferences) kalaList.get(position)).kalaId);
            intent.putExtra("anbarId", ((Preferences) kalaList.get(position)).anbarId);
            intent.putExtra("kalaName", ((Preferences) kalaList.get(position)).name);
            intent.putExtra("idCity", cityId);
            intent.putExtra("customerGroupId", customerGroupId);
            context.startActivity(intent);
        }else{
            AppUtils.showMessage(context.getString(R.string.message_access_denied), 1, true, context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder looks up its views here once, so binding never searches the layout again.
        View v = SqlUtil.inflate(parent, R.layout.row_sale_new,parent,false);
        FormState f = new FormState(v);

        // Holder values start at zero and an empty code, so a holder reads as an empty row until
        // its first bind.
        f.bazariAmount = 0;
        f.naghdAmount = 0;
        f.amount = 0;
        f.discount = 0;
        f.price = 0;
        f.kalaId = 0;
        f.code = "";
        f.editing = false;

        f.swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
        f.sellRowLayout = (LinearLayout) v.findViewById(R.id.layoutSellRow);
        f.kalaRowView = (TextView) v.findViewById(R.id.textKalaFactorRowView);
        f.codeView = (TextView) v.findViewById(R.id.textCodeFactorRowView);
        f.nameView = (TextView) v.findViewById(R.id.textKalaNameView);

        f.totalDiscountView = (TextView) v.findViewById(R.id.totalDiscountView);
        f.offView  = (TextView) v.findViewById(R.id.offView);
        f.cumulativeDiscountView = (TextView) v.findViewById(R.id.cumulativeDiscountView);

        f.priceView = (TextView) v.findViewById(R.id.titleFack);
        f.availabilityView = (TextView) v.findViewById(R.id.availabilityText);
        f.favoriteButton = (Button) v.findViewById(R.id.btn_unfav);

        f.totalDiscountLayout = (LinearLayout) v.findViewById(R.id.totalDiscountLayout);
        f.cumulativeDiscountLayout = (LinearLayout) v.findViewById(R.id.cumulativeDiscountLayout);
        f.infoLayout = (LinearLayout) v.findViewById(R.id.infoLayout);

        f.increaseEzafeView = (TextView) v.findViewById(R.id.increaseEzafe);
        f.decreaseEzafeView = (TextView) v.findViewById(R.id.decreaseEzafe);
        f.increaseNaghdView = (TextView) v.findViewById(R.id.increaseNaghd);
        f.decreaseNaghdView = (TextView) v.findViewById(R.id.decreaseNaghd);
        f.discountTitleView = (TextView) v.findViewById(R.id.discountTitle);
        f.serialsView = (TextView) v.findViewById(R.id.KalaSerialsProduction);


        f.bazariAmountText = (EditText) v.findViewById(R.id.amountBazariView);
        f.naghdAmountText = (EditText) v.findViewById(R.id.amountNaghdView);
        f.amountText = (EditText) v.findViewById(R.id.amountView);

        f.favIcon = (ImageView) v.findViewById(R.id.imgFavIcon);
        f.priceLevelTooltip = (ImageView) v.findViewById(R.id.priceLevelTooltip);
        f.priceTooltip = (ImageView) v.findViewById(R.id.priceTooltip);

        return f;
    }


}
