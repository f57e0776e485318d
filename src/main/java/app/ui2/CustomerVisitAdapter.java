/*
 * Adapts a list of Leg rows into swipeable customer cards in a RecyclerView. Each card shows an
 * id, name, address, phones, days since the last visit and distance, plus action buttons whose
 * listeners are handed this adapter and the row position. The constructor restores the active
 * visit and the active delivery from two preference files into the shared MainActivity.cacheStore
 * and cacheRegistry objects. onBindViewHolder compares each row's customerId with those ids to
 * show a running timer or a loader. The static exitFactorSettings, replaced by every constructor
 * call, drives button visibility, day counts and the range test for all instances.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.kyanogen.signatureview.SignatureView;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import app.adapter.RecyclerAdapterBase;
import app.compat.DrawableUtils;
import app.color.ColorUtils;
import app.config.AppConfig;
import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.recycler.ViewHolderBase;
import app.listeners.AppCallbackHolder;
import app.listeners.DistributionFragment;
import app.listeners.TourFragment;
import app.model.Booking;
import app.model.DeliveryState;
import app.model.Leg;
import app.model.Route;
import app.model.RouteSettings;
import app.dialog.ProgressDialogBuilder;
import app.ui.ListClearListener;
import app.ui.ViewClickDispatcher;
import app.util.TextUtils2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.WeakHashMap;

public final class CustomerVisitAdapter extends RecyclerAdapterBase {
    public final ArrayList<Leg> items;
    public static ArrayList<Booking> pendingItems;
    public SignatureView signatureView;
    public Typeface primaryFont;
    public Typeface secondaryFont;
    public final TourFragment host;
    /**
     * Held weakly so the adapter does not keep the activity alive. onBindViewHolder skips binding
     * when it has been cleared, but the other methods dereference it directly.
     */
    public final WeakReference<Context> contextRef;
    public DatabaseHelper dbHelper;
    public RecyclerView listView;
    public Dialog primaryDialog;
    public EditText searchInput;
    public String searchText;
    public ProgressDialogBuilder progressPopup;
    public final DistributionFragment callback;
    public final boolean showDelivery;
    public final boolean showLocation;
    public final int exitFactorId;
    public String exitFactorTable;
    public static ArrayList<Booking> exitFactorCustomers;
    public static RouteSettings exitFactorSettings;
    public WebView webView;
    public Dialog secondaryDialog;
    /**
     * Customer id of the visit in progress, or 0 for none; rows whose customerId equals it get the
     * running timer.
     */
    public int activeVisitId;
    /**
     * Customer id of the delivery in progress, or 0 for none; resetActiveDelivery sets it back to
     * 0.
     */
    public int activeDeliveryId;
    /**
     * Read from the per-database preferences. isInVisitRange lets rows without a stored point pass
     * only when this is 1.
     */
    public int pointUpdated;
    /**
     * Remembers the listener last added to each SwipeLayout so a rebind can remove it before
     * adding a new one. Weak keys let layouts be collected along with their views.
     */
    private final WeakHashMap<SwipeLayout, SwipeLayout.SwipeListener> swipeListeners = new WeakHashMap<>();

    public CustomerVisitAdapter(FragmentActivity activity, ArrayList items, RouteSettings routeSettings, TourFragment host,
                         DistributionFragment callback, boolean showDelivery,
                         boolean showLocation, int exitFactorId) {
        // Defaults are set before the context check, so they hold even when the activity is
        // already gone and nothing is restored.
        activeVisitId = 0;
        activeDeliveryId = 0;
        searchText = "";
        exitFactorTable = "tbl_exitFactorListFactor";
        pointUpdated = 0;
        contextRef = new WeakReference(activity);
        this.items = items;
        exitFactorSettings = routeSettings;
        this.host = host;
        this.callback = callback;
        this.showDelivery = showDelivery;
        this.showLocation = showLocation;
        this.exitFactorId = exitFactorId;

        Context context = (Context) contextRef.get();
        if (context != null) {
            // dbHelper and both fonts stay null when the context has been cleared.
            dbHelper = new DatabaseHelper(context);
            primaryFont = Typeface.createFromAsset(context.getAssets(),
                                                   new StringBuilder().append("fonts/").append(context.getString(2131886472)).toString());
            secondaryFont = Typeface.createFromAsset(context.getAssets(),
                                                     new StringBuilder().append("fonts/").append(context.getString(2131886471)).toString());

            try {
                AppCallbackHolder prefs = new AppCallbackHolder(context, "Main");
                // A positive value means a visit was left open; its details are copied into
                // MainActivity.cacheStore below so the timer can resume from the stored start
                // time.
                activeVisitId = prefs.getIntPref(0, "activeVisitCustomer");
                // Preferences are per database, e.g. SalesDb1 reads "update-SalesDb1".
                SharedPreferences updatePrefs = context.getSharedPreferences(new StringBuilder()
                                                                             .append("update-")
                                                                             .append(dbHelper.settings.dbName)
                                                                             .toString(), 0);
                pointUpdated = updatePrefs != null ? updatePrefs.getInt("pointUpdated", 0) : 0;

                if (activeVisitId > 0) {
                    Route visit = MainActivity.cacheStore;
                    visit.customerId = prefs.getIntPref(0, "activeVisitCustomer");
                    visit.date = prefs.getStringPref("date");
                    visit.time = prefs.getStringPref("time");
                    visit.startTime = prefs.getTimeLong();
                    prefs.getIntPref(0, "sendState");
                    visit.visitorId = prefs.getIntPref(0, "visitorId");
                    visit.userId = prefs.getIntPref(0, "userId");
                    visit.distributedId = prefs.getIntPref(0, "distributedId");
                }
            } catch (Exception e) {
                TextUtils2.logError(e, "adapterCustomers");
            }

            try {
                AppCallbackHolder prefs = new AppCallbackHolder(context, "MainDelivery");
                // Same restore for the delivery, read from a separate "MainDelivery" file into
                // MainActivity.cacheRegistry.
                activeDeliveryId = prefs.getIntPref(0, "activeDeliveryStateCustomer");
                if (activeDeliveryId > 0) {
                    DeliveryState delivery = MainActivity.cacheRegistry;
                    delivery.customerId = prefs.getIntPref(0, "activeDeliveryStateCustomer");
                    delivery.date = prefs.getStringPref("date");
                    delivery.time = prefs.getStringPref("time");
                    delivery.startTime = prefs.getTimeLong();
                    delivery.sendState = prefs.getIntPref(0, "sendState");
                    delivery.visitorId = prefs.getIntPref(0, "visitorId");
                    delivery.userId = prefs.getIntPref(0, "userId");
                    delivery.distributeId = prefs.getIntPref(0, "distributedId");
                }
            } catch (Exception e) {
                TextUtils2.logError(e, "adapterCustomers");
            }
        }
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder for a different position; onCreateViewHolder ignores the type.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase oViewHolder, final int position) {
        final ListHolder holder;
        final Reference contextRef;
        final Context context;
        final int pos;
        int color;

        holder = (ListHolder) oViewHolder;
        contextRef = this.contextRef;
        context = (Context) contextRef.get();
        if (context != null) {
            pos = position;
            // A note that is non-null and empty hides the view (8 is View.GONE); anything else is
            // shown (0 is View.VISIBLE).
            if (((Leg) this.items.get(pos)).note != null && ((Leg) this.items.get(pos)).note.isEmpty()) {
                holder.noteText.setVisibility(8);
            } else {
                holder.noteText.setText(((Leg) this.items.get(pos)).note);
                holder.noteText.setVisibility(0);
            }

            // The navigation, payment and check-in buttons and the extra row appear only when
            // maxOptions is positive and the adapter shows deliveries.
            if ((exitFactorSettings.maxOptions <= 0) || (!this.showDelivery)) {
                holder.btnNavigate.setVisibility(8);
                holder.btnPayment.setVisibility(8);
                holder.btnCheckIn.setVisibility(8);
                holder.extraRow.setVisibility(8);
            } else {
                holder.btnNavigate.setVisibility(0);
                holder.btnEdit.setVisibility(0);
                holder.btnPayment.setVisibility(0);
                holder.btnCheckIn.setVisibility(0);
                holder.extraRow.setVisibility(0);
            }

            if (dbHelper.settings.allowRemove == 0) {
                holder.btnRemove.setVisibility(8);
            }

            // The order button is hidden in delivery mode unless TourFragment.filterMode is 3.
            if (this.showDelivery && (TourFragment.filterMode != 3)) {
                holder.btnOrder.setVisibility(8);
            } else {
                holder.btnOrder.setVisibility(0);
            }

            holder.phone1 = ((Leg) this.items.get(pos)).phone1;
            holder.phone2 = ((Leg) this.items.get(pos)).phone2;
            StringBuilder prefix = new StringBuilder();
            // AppConfig.kalaIdType 0 titles the card with customerId; any other value uses
            // customerCode.
            int idValue = (AppConfig.kalaIdType == 0) ? ((Leg) this.items.get(pos)).customerId : ((Leg) this.items.get(position)).customerCode;
            String idText = TextUtils2.concat(prefix, idValue, "");
            holder.titleText.setText(idText);

            if (((Leg) this.items.get(position)).customerId < 0) {
                holder.daysText.setVisibility(8);
            } else {
                holder.daysText.setVisibility(0);
            }

            // daysSinceVisit is recomputed and stored on the Leg each time the row binds. A date
            // that daysBetween rejects with IllegalArgumentException is rethrown unchecked and
            // ends the bind.
            if (!((Leg) this.items.get(position)).lastVisitDate.isEmpty()) {
                try {
                    ((Leg) this.items.get(position)).daysSinceVisit =
                        AppUtils.daysBetween(((Leg) this.items.get(position)).lastVisitDate,
                                             exitFactorSettings.today);
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException(e);
                }

                // More than one day shows the count with a label on the next line, e.g. 12 gives
                // "12" plus the label; 0 or 1 shows a single fixed string.
                String daysText = (((Leg) this.items.get(pos)).daysSinceVisit > 1) ?
                    new StringBuilder().append(((Leg) this.items.get(pos)).daysSinceVisit)
                        .append("\n").append(context.getString(2131886357)).toString() :
                    context.getString(2131887145);
                holder.daysText.setText(daysText);

                // Colour bands: up to 30 days, 31 to 60 days, and over 60 days each get their own
                // background.
                if (((Leg) this.items.get(pos)).daysSinceVisit <= 30) {
                    color = ColorUtils.getColor(context, 2131099777);
                    holder.daysText.setBackgroundColor(color);
                } else if (((Leg) this.items.get(pos)).daysSinceVisit <= 60) {
                    color = ColorUtils.getColor(context, 2131100473);
                    holder.daysText.setBackgroundColor(color);
                } else if (((Leg) this.items.get(pos)).daysSinceVisit > 60) {
                    color = ColorUtils.getColor(context, 2131099771);
                    holder.daysText.setBackgroundColor(color);
                }
            }

            Drawable bg = DrawableUtils.getDrawable(context,
                                                      ((Leg) this.items.get(position)).kind == 0 ?
                                                          2131230887 : 2131230893);
            holder.titleText.setBackground(bg);

            holder.nameText.setText(((Leg) this.items.get(position)).name);
            holder.addressText.setText(((Leg) this.items.get(position)).address);

            // Rows without a location on either axis, or any row when showLocation is false, hide
            // the distance.
            if (!this.showLocation ||
                ((Leg) this.items.get(position)).lat == 0.0 ||
                ((Leg) this.items.get(position)).lng == 0.0) {
                holder.distanceView.setVisibility(8);
            } else {
                holder.distanceView.setVisibility(0);
                String distText;
                // Distance is in metres. 1000 or more shows kilometres rounded to two places, e.g.
                // 1534 gives 1.53; less shows whole metres, e.g. 742.6 gives 743.
                if (((Leg) this.items.get(pos)).distance >= 1000.0) {
                    double km = ((Leg) this.items.get(pos)).distance / 1000.0;
                    distText = new StringBuilder().append(AppUtils.round(km, 2))
                        .append(" ").append(context.getString(2131886576)).toString();
                } else {
                    distText = new StringBuilder()
                        .append(AppUtils.formatNumber(AppUtils.round(((Leg) this.items.get(pos)).distance, 0)))
                        .append(" ").append(context.getString(2131886672)).toString();
                }
                holder.distanceView.setText(distText);
            }

            String phone1 = holder.phone1;
            // The literal text "null" is treated like a missing number and hides the phone view.
            if (phone1 == null || phone1.isEmpty() || holder.phone1.equals("null")) {
                holder.phoneView1.setVisibility(8);
            } else {
                holder.phoneView1.setText(holder.phone1);
                holder.phoneView1.setVisibility(0);
            }

            String phone2 = holder.phone2;
            if (phone2 == null || phone2.isEmpty() || holder.phone2.equals("null")) {
                holder.phoneView2.setVisibility(8);
            } else {
                holder.phoneView2.setText(holder.phone2);
                holder.phoneView2.setVisibility(0);
            }

            holder.latitude = ((Leg) this.items.get(pos)).lat;

            // A positive latitude picks the first icon; zero or a negative latitude picks the
            // second.
            int locIcon = holder.latitude > 0.0 ? 2131230987 : 2131230988;
            holder.btnLocation.setImageDrawable(DrawableUtils.getDrawable(context, locIcon));

            // Rows other than the active visit show the check-in label with a top icon and no
            // timer.
            if (((Leg) this.items.get(pos)).customerId != this.activeVisitId) {
                holder.btnCheckIn.setText(context.getResources().getString(2131887196));
                holder.timer.setVisibility(8);
                holder.loader.setVisibility(8);
                holder.btnCheckIn.setPadding(0, 10, 0, 0);
                holder.btnCheckIn.setCompoundDrawablesWithIntrinsicBounds(
                    null, DrawableUtils.getDrawable(context, 2131231211), null, null);

                // The loader marks the active delivery row, and only when the adapter is not in
                // delivery mode.
                if ((this.activeDeliveryId == ((Leg) this.items.get(pos)).customerId) && !this.showDelivery) {
                    holder.loader.setVisibility(0);
                    holder.loader.setColor(ColorUtils.getColor(context, 2131100473));
                } else {
                    holder.loader.setVisibility(8);
                }
            } else {
                holder.btnCheckIn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.btnCheckIn.setPadding(0, 10, 0, 0);
                // This row is the active visit, so the button loses its icon and the timer runs
                // from the visit start.
                holder.btnCheckIn.setText(((Context) contextRef.get()).getResources().getString(2131886416));

                MainActivity.tipIndex = 1;
                long now = (new Date()).getTime();
                // Elapsed wall-clock time since the visit started. Subtracting it from
                // elapsedRealtime makes the Chronometer read that duration, e.g. a start 90
                // seconds ago shows 01:30.
                long elapsed = Math.abs(now - MainActivity.cacheStore.startTime);
                holder.timer.setVisibility(0);
                holder.loader.setVisibility(0);
                holder.timer.setBase(SystemClock.elapsedRealtime() - elapsed);
                holder.timer.start();
                holder.loader.setVisibility(0);
            }

            // Only route mode 1 changes the delivery status button; in other modes its visibility
            // is left as the layout set it.
            if (exitFactorSettings.routeMode == 1) {
                if ((exitFactorSettings.pendingGifts > 0) || dbHelper.settings.showOffers > 0) {
                    holder.deliveryStatus.setVisibility(0);
                } else {
                    holder.deliveryStatus.setVisibility(8);
                }
            }

            SwipeCallback swipeCallback = new SwipeCallback(this, position, context);
            // put returns the listener bound on an earlier bind, which is removed so listeners do
            // not pile up on the same layout.
            SwipeLayout.SwipeListener previousSwipe = swipeListeners.put(holder.swipeLayout, swipeCallback);
            if (previousSwipe != null) {
                holder.swipeLayout.removeSwipeListener(previousSwipe);
            }
            holder.swipeLayout.addSwipeListener(swipeCallback);
            holder.titleText.setOnClickListener(new DialogActionListener(this, 0, context));
            // The trailing code selects the action inside ActionClickListener2. Codes 0 to 9
            // are each bound to one view here.
            holder.daysText.setOnClickListener(new ActionClickListener2(this, context, position, 5));
            holder.actionsRow.setOnClickListener(new ViewClickDispatcher(3, holder));

            ActionClickListener2 historyListener = new ActionClickListener2(this, context, position, 6);
            holder.btnHistory.setOnClickListener(historyListener);

            CustomerClickListener locationListener = new CustomerClickListener(this, context, holder, position);
            holder.btnLocation.setOnClickListener(locationListener);

            ActionClickListener2 customerInfoListener = new ActionClickListener2(this, context, position, 7);
            holder.btnCustomerInfo.setOnClickListener(customerInfoListener);

            CustomerClickListener navigateListener = new CustomerClickListener(this, holder, position, context);
            holder.btnNavigate.setOnClickListener(navigateListener);

            ActionClickListener2 editListener = new ActionClickListener2(this, position, context, 8);
            holder.btnEdit.setOnClickListener(editListener);

            ActionClickListener2 paymentListener = new ActionClickListener2(this, position, context, 9);
            holder.btnPayment.setOnClickListener(paymentListener);

            CustomerClickListener checkInListener = new CustomerClickListener(this, position, holder, context);
            holder.btnCheckIn.setOnClickListener(checkInListener);

            holder.timer.setOnClickListener(new ModeClickListener(0));

            ActionClickListener2 phone1Listener = new ActionClickListener2(this, position, context, 0);
            holder.phoneView1.setOnClickListener(phone1Listener);

            ActionClickListener2 phone2Listener = new ActionClickListener2(this, position, context, 1);
            holder.phoneView2.setOnClickListener(phone2Listener);

            ButtonClickListener removeListener = new ButtonClickListener(position, 1, this);
            holder.btnRemove.setOnClickListener(removeListener);

            ActionClickListener2 cancelListener = new ActionClickListener2(this, position, context, 2);
            holder.btnCancel.setOnClickListener(cancelListener);

            ActionClickListener2 orderListener = new ActionClickListener2(this, position, context, 3);
            holder.btnOrder.setOnClickListener(orderListener);

            ActionClickListener2 deliveryStatusListener = new ActionClickListener2(this, position, context, 4);
            holder.deliveryStatus.setOnClickListener(deliveryStatusListener);

            // Lets the swipe item manager track this row's open or closed state.
            mItemManger.bindView(holder.itemView, pos);

        }
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row layout without attaching it; the parent is passed so layout params
        // resolve.
        View view = SqlUtil.inflate(parent, 2131558566, parent, false);

        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        LinearLayout rightContainer = (LinearLayout) view.findViewById(R.id.rightBox);
        LinearLayout leftContainer = (LinearLayout) view.findViewById(R.id.leftBox);
        TextView distanceView = (TextView) view.findViewById(R.id.tDist);
        TextView noteText = (TextView) view.findViewById(R.id.iNote);

        ListHolder listHolder = new ListHolder(view);
        listHolder.latitude = 0.0;

        listHolder.swipeLayout = swipeLayout;
        listHolder.actionsRow = (LinearLayout) view.findViewById(R.id.actionsRow);
        listHolder.extraRow = (LinearLayout) view.findViewById(R.id.extraRow);
        listHolder.btnCustomerInfo = (Button) view.findViewById(R.id.btnCustomerInfo);
        listHolder.btnNavigate = (Button) view.findViewById(R.id.btnNavigate);
        listHolder.btnEdit = (Button) view.findViewById(R.id.btnEdit);
        listHolder.btnHistory = (Button) view.findViewById(R.id.btnHistory);
        listHolder.btnPayment = (Button) view.findViewById(R.id.btnPayment);
        listHolder.btnCheckIn = (Button) view.findViewById(R.id.btnCheckIn);
        listHolder.deliveryStatus = (Button) view.findViewById(R.id.tDeliveryStatus);
        listHolder.btnCancel = (Button) view.findViewById(R.id.btnCancel);
        listHolder.btnRemove = (Button) view.findViewById(R.id.btnRemove);
        listHolder.btnOrder = (Button) view.findViewById(R.id.btnOrder);
        listHolder.btnLocation = (ImageButton) view.findViewById(R.id.btnLocation);
        listHolder.loader = (SpinKitView) view.findViewById(R.id.loader);
        listHolder.timer = (Chronometer) view.findViewById(R.id.timer);
        listHolder.titleText = (TextView) view.findViewById(R.id.tTitle);
        listHolder.daysText = (TextView) view.findViewById(R.id.tDays);
        listHolder.nameText = (TextView) view.findViewById(R.id.tName);
        listHolder.addressText = (TextView) view.findViewById(R.id.tAddress);
        listHolder.phoneView1 = (TextView) view.findViewById(R.id.tPhone1);
        listHolder.phoneView2 = (TextView) view.findViewById(R.id.tPhone2);
        listHolder.distanceView = distanceView;
        listHolder.noteText = noteText;
        // LayDown mode with drawers on both edges: the right box and the left box are revealed by
        // swiping.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, rightContainer);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, leftContainer);
        // Only the distance text gets the primary font here.
        distanceView.setTypeface(primaryFont);

        return listHolder;
    }

    /**
     * Open swipe rows are closed before removal so an open drawer does not carry over to the row
     * that shifts into this slot.
     */
    public final void removeItem(int pos) {
        this.closeAllItems();
        this.items.remove(pos);
        this.notifyItemRemoved(pos);
        // After the removal, the host recounts its totals and any active search in TourFragment is
        // cleared and its search view collapsed.
        this.host.refreshCounts();
        if (TourFragment.searchView != null) {
            TourFragment.isSearchMode = false;
            TourFragment.searchText = "";
            TourFragment.searchView.setIconified(true);
            TourFragment.searchView.setIconified(true);
        }
    }

    /**
     * Mode 1 offers only the confirm button, which passes code 0 to DialogButtonListener2. Any
     * other mode passes code 1 and also adds a negative button. Both dialogs cannot be dismissed
     * by back or outside taps.
     */
    public final void showRemoveDialog(int mode) {
        Reference contextRef = this.contextRef;
        AlertDialog.Builder builder;
        if (mode == 1) {
            builder = new AlertDialog.Builder((Context) contextRef.get())
                    .setTitle(((Context) contextRef.get()).getString(2131887226))
                    .setMessage(new StringBuilder()
                            .append(((Context) contextRef.get()).getString(2131887229))
                            .append("\n")
                            .append(((Context) contextRef.get()).getString(2131886395))
                            .toString())
                    .setCancelable(false)
                    .setPositiveButton(((Context) contextRef.get()).getString(2131887227),
                            new DialogButtonListener2(this, 0));
        } else {
            builder = new AlertDialog.Builder((Context) contextRef.get())
                    .setTitle(((Context) contextRef.get()).getString(2131887226))
                    .setMessage(new StringBuilder()
                            .append(((Context) contextRef.get()).getString(2131887229))
                            .append("\n")
                            .append(((Context) contextRef.get()).getString(2131886395))
                            .toString())
                    .setCancelable(false)
                    .setPositiveButton(((Context) contextRef.get()).getString(2131887227),
                            new DialogButtonListener2(this, 1))
                    .setNegativeButton(((Context) contextRef.get()).getString(2131886786),
                            new ListClearListener(8));
        }

        builder.create().show();
    }

    /**
     * Loads the invoices for the customer at pos under this adapter's exitFactorId and table into
     * the static exitFactorCustomers. It then shows them in the given RecyclerView through a
     * FactorListAdapter that also receives pos and this adapter.
     */
    public final void loadExitFactors(int pos, RecyclerView view) {
        exitFactorCustomers = new ArrayList();
        String tbl = exitFactorTable;
        int customerId = ((Leg) this.items.get(pos)).customerId;
        exitFactorCustomers = this.dbHelper.loadInvoices(customerId, 0, this.exitFactorId, tbl);
        view.setAdapter(new FactorListAdapter(
                (Context) this.contextRef.get(),
                exitFactorCustomers,
                this.exitFactorTable,
                "exitFactorList",
                this.dbHelper.settings,
                pos,
                this
        ));
    }

    /**
     * Distances come from Location.distanceTo, in metres. A row with latitude 0 has no point: it
     * passes only when pointUpdated is 1 and strictPoint is off.
     */
    public final boolean isInVisitRange(int position) {
        Location a = new Location("locationA");
        a.setLatitude(((Leg) this.items.get(position)).lat);
        a.setLongitude(((Leg) this.items.get(position)).lng);
        Location b = new Location("locationB");
        b.setLatitude(MainActivity.latitude);
        b.setLongitude(MainActivity.longitude);
        double distance = a.distanceTo(b);
        if (((Leg) this.items.get(position)).lat == 0.0) {
            if (this.pointUpdated == 1 && exitFactorSettings.strictPoint) {
                return false;
            }
            return this.pointUpdated == 1;
        }
        // A maxDistance of -1 accepts any distance. Otherwise the row needs a positive latitude
        // and a distance within the limit, e.g. a limit of 200 passes at 150 metres and fails at
        // 250.
        return exitFactorSettings.maxDistance == -1
                || ((Leg) this.items.get(position)).lat > 0.0 && distance <= exitFactorSettings.maxDistance;
    }

    /**
     * Removes the row at pos once its deliveries are complete for this exit factor. Any query
     * error leaves the list untouched; the cursor is closed in finally even on that early return.
     */
    public final void removeIfDelivered(int pos) {
        int customerId = ((Leg) this.items.get(pos)).customerId;
        int exitFactorId = this.exitFactorId;
        DatabaseHelper dbHelper = this.dbHelper;
        Cursor cursor = null;
        int completionResult;
        try {
            // non-zero once the customer's delivery states cover all its orders in this exit factor
            cursor = dbHelper.rawQuery(new StringBuilder()
                    .append("select (a >= b) as count from ( ")
                    .append(" (select count(id) as a from tbl_deliveryState where customerId = ")
                    .append(customerId)
                    .append(" and exitFactorId  = ")
                    .append(exitFactorId)
                    .append("), ")
                    .append(" (select count(customerId) as b from tbl_customerOrderByExitFactor where exitFactorId = ")
                    .append(exitFactorId)
                    .append(" and customerId = ")
                    .append(customerId)
                    .append(")) as s")
                    .toString());
            // A missing or empty result counts as not complete.
            completionResult = 0;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                completionResult = cursor.getInt(0);
            }
        } catch (Exception e) {
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The query yields 1 when delivery states are at least the order count, e.g. 3 states for
        // 3 orders; 0 of each also counts as complete. A full refresh follows because later
        // positions shift.
        if (completionResult != 0) {
            this.items.remove(pos);
            this.closeAllItems();
            this.notifyDataSetChanged();
        }
    }

    public final void showRatingDialog() {
        Reference contextRef = this.contextRef;
        // The dialog has no title bar (feature 1 is Window.FEATURE_NO_TITLE) and a transparent
        // window background, so only the content layout is visible.
        Dialog dialog = new Dialog((Context) contextRef.get(), 2131952496);

        dialog.requestWindowFeature(1);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(2131558513);
        dialog.setCancelable(false);

        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratings);
        EditText comment = (EditText) dialog.findViewById(R.id.iMadadNote);
        View confirmButton = (Button) dialog.findViewById(R.id.btnConfirm);
        View closeButton = (Button) dialog.findViewById(R.id.btnClose);

        // The confirm listener receives the rating bar, the comment field and the dialog so it can
        // read them and close the dialog itself.
        confirmButton.setOnClickListener(new DialogClickListener2(this, ratingBar, comment, dialog, 0));
        closeButton.setOnClickListener(new DismissDialogListener(dialog, 0));

        dialog.show();
    }

    /**
     * Shows a modal, non-cancellable progress popup with a fixed label and the given detail text.
     * The popup is kept in progressPopup so other code can update or dismiss it.
     */
    public final void showProgress(String message) {
        Reference contextRef = this.contextRef;
        Context context = (Context) contextRef.get();
        ProgressDialogBuilder progress = new ProgressDialogBuilder(context);

        progress.applyStyle();
        progress.setLabel(((Context) contextRef.get()).getResources().getString(2131886876));
        progress.setDetailsLabel(message);
        progress.maxProgress = 100;
        progress.setCancellable(false);
        progress.dimAmount = 0.5F;
        progress.show();
        this.progressPopup = progress;
    }

    /**
     * Clears the stored active delivery in "MainDelivery" under the same key the constructor
     * reads. commit writes synchronously, so a new adapter built right after sees 0.
     */
    public final void resetActiveDelivery() {
        Context context = (Context) this.contextRef.get();
        android.content.SharedPreferences prefs = context.getSharedPreferences("MainDelivery", 0);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("activeDeliveryStateCustomer", 0);
        editor.commit();
        Route route = MainActivity.cacheStore;
        this.activeDeliveryId = 0;
        // Rebinds every row so the delivery loader disappears.
        this.notifyDataSetChanged();
    }
}
