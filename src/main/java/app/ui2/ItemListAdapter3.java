/*
 * A RecyclerView adapter with two modes, fixed by which constructor is used. In mode 0 it lists
 * the entries that AppUtils.findChildren(items, 0, 0) returns. With layoutMode 1, each of these
 * rows becomes a card holding a nested horizontal list of that category's children. In mode 1 it
 * shows every item as a round image in a grid, and the item whose id equals layoutMode gets a
 * thicker highlight border. Both modes load images with Universal Image Loader. The image path is
 * built from the settings' image path, the item's imageName and an optional .jpg suffix.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.Itinerary;
import app.model.RouteSettings;
import app.util.TextUtils2;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ItemListAdapter3 extends RecyclerView.Adapter {
    // A WeakReference in list mode (viewType 0), the Activity itself in grid mode (viewType 1)
    public final Object contextRef;
    /**
     * In mode 0 this picks the layout, where 1 means the card with a nested list. In mode 1 it
     * holds the id of the highlighted item, with -1 meaning none.
     */
    public int layoutMode;
    public final ArrayList items;
    /**
     * The rows bound in mode 0. In mode 1 this is the same list object as items.
     */
    public final ArrayList displayItems;
    public final RouteSettings settings;
    public final DisplayImageOptions imageLoader;
    public final FactorDataSource imageHelper;
    /**
     * Appended after imageName: ".jpg" when settings.useJpgImages is set, otherwise empty.
     */
    public String imageSuffix;
    /**
     * 0 for the list mode and 1 for the grid mode. It selects the branch in every overridden
     * method.
     */
    public final int viewType;

    /**
     * Grid mode. The activity is held by a strong reference for as long as the adapter lives. No
     * item starts highlighted.
     */
    public ItemListAdapter3(Activity activity, ArrayList items, RouteSettings settings) {
        super();
        this.viewType = 1;
        this.layoutMode = -1;
        this.imageSuffix = "";
        this.contextRef = activity;

        this.items = items;

        this.displayItems = items;

        this.settings = settings;

        this.imageLoader = AppUtils.getImageOptions(activity);

        this.imageHelper = new FactorDataSource(activity);

        if (settings.useJpgImages) {
            this.imageSuffix = ".jpg";
        } else {
            this.imageSuffix = "";
        }
    }

    /**
     * List mode. i2 becomes layoutMode, and the activity is held only through a WeakReference, so
     * binding is skipped once the activity has been collected.
     */
    public ItemListAdapter3(int i2, Activity activity, ArrayList arrayList, RouteSettings routeSettings) {
        super();
        this.viewType = 0;
        this.contextRef = new WeakReference(activity);
        this.layoutMode = i2;
        this.items = arrayList;
        this.settings = routeSettings;
        this.imageLoader = AppUtils.getImageOptions(activity);
        this.imageHelper = new FactorDataSource(activity);
        this.imageSuffix = routeSettings.useJpgImages ? ".jpg" : "";
        this.displayItems = AppUtils.findChildren(arrayList, 0, 0);
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return displayItems.size();
            default:
                return items.size();
        }
    }

    @Override
    public final long getItemId(int i2) {
        switch (this.viewType) {
            case 0:
                return i2;
            default:
                return i2;
        }
    }

    @Override
    public final int getItemViewType(int i2) {
        switch (this.viewType) {
            case 0:
                return i2;
            default:
                return i2;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        switch (this.viewType) {
            case 0:
                ItemViewHolder4 itemViewHolder4 = (ItemViewHolder4) viewHolder;
                Itinerary itinerary = (Itinerary) displayItems.get(i2);
                itemViewHolder4.nameText.setText(itinerary.name);
                itemViewHolder4.detailText.setText(String.valueOf(itinerary.kalaCount));
                Context context = (Context) ((WeakReference) contextRef).get();
                // If the activity is gone, the row keeps only its name and count, with no color,
                // image, click handler or nested list.
                if (context != null) {
                    // A count of zero is shown in yellow; any other count uses the headline color.
                    itemViewHolder4.detailText.setTextColor(itinerary.kalaCount == 0 ? ContextCompat.getColor(context, R.color.yellow) : ContextCompat.getColor(context, R.color.tol_headline_color));
                    try {
                        ImageLoader imageLoaderB = ImageLoader.getInstance();
                        String basePath = FactorDataSource.getCategoryImagePath(context, settings.imagePath, settings.useJpgImages) + itinerary.imageName + imageSuffix;
                        // The card layout binds the image into the round avatar and the other
                        // layout into the plain icon. These are the only image views that
                        // onCreateViewHolder looks up for each layout.
                        ImageView imageView = layoutMode == 1 ? itemViewHolder4.avatar : itemViewHolder4.icon;
                        DisplayImageOptions appConfig = imageLoader;
                        ImageCallback imageCallback = new ImageCallback(0);
                        LocationAndToastHandler locationAndToastHandler = new LocationAndToastHandler(0);
                        imageLoaderB.displayImage(basePath, imageView, appConfig, imageCallback, locationAndToastHandler);
                    } catch (Exception e3) {
                        // An image failure is only logged, and the click handler and nested list
                        // are still set up.
                        TextUtils2.logError(e3, "imageError");
                    }
                    DialogSaveClickListener dialogSaveClickListener = new DialogSaveClickListener(this, itemViewHolder4, itinerary, i2, context);
                    itemViewHolder4.container.setOnClickListener(dialogSaveClickListener);
                    if (this.layoutMode == 1) {
                        // Each bind makes a new ProductListAdapter over this itinerary's children.
                        // The nested list's layout manager was set once, when the holder was
                        // created.
                        ProductListAdapter sub = new ProductListAdapter(context, itinerary.children, this.settings);
                        itemViewHolder4.recycler.setAdapter(sub);
                    }
                }
                break;
            default:
                ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
                contactViewHolder.title.setText(((Itinerary) items.get(i2)).name);
                try {
                    ImageLoader imageLoaderB2 = ImageLoader.getInstance();
                    // In grid mode contextRef is the Activity itself, so it is cast directly to
                    // Context.
                    Context context2 = (Context) contextRef;
                    String basePath2 = FactorDataSource.getCategoryImagePath(context2, settings.imagePath, settings.useJpgImages) + ((Itinerary) items.get(i2)).imageName + imageSuffix;
                    CircleImageView circleImageView = contactViewHolder.avatar;
                    DisplayImageOptions appConfig2 = imageLoader;
                    ImageCallback imageCallback2 = new ImageCallback(5);
                    ImageCallback progressListener = new ImageCallback(12, null);
                    imageLoaderB2.displayImage(basePath2, circleImageView, appConfig2, imageCallback2, progressListener);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // Example: with layoutMode 12, the item with id 12 gets the highlight color at
                // width 7, and every other item gets the headline color at width 1. With -1, no
                // item is highlighted.
                if (layoutMode == -1 || ((Itinerary) items.get(i2)).id != layoutMode) {
                    contactViewHolder.avatar.setBorderColor(((Context) contextRef).getResources().getColor(R.color.tol_headline_color));
                    contactViewHolder.avatar.setBorderWidth(1);
                } else {
                    contactViewHolder.avatar.setBorderColor(((Context) contextRef).getResources().getColor(R.color.highlight));
                    contactViewHolder.avatar.setBorderWidth(7);
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        switch (this.viewType) {
            case 0:
                // layoutMode 1 inflates the card layout; any other value inflates the simple row
                // layout.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutMode == 1 ? R.layout.item_course_list : R.layout.item_doing_list, viewGroup, false);
                ItemViewHolder4 itemViewHolder4 = new ItemViewHolder4(view);
                itemViewHolder4.nameText = (TextView) view.findViewById(R.id.txtTitle);
                itemViewHolder4.detailText = (TextView) view.findViewById(R.id.txtDate);
                itemViewHolder4.container = (LinearLayout) view.findViewById(R.id.layoutContainer);
                if (this.layoutMode == 1) {
                    itemViewHolder4.avatar = (CircleImageView) view.findViewById(R.id.ivCategoryPic);
                    itemViewHolder4.recycler = (RecyclerView) view.findViewById(R.id.rv);
                    RecyclerView ly = itemViewHolder4.recycler;
                    // Orientation 0 is horizontal, and reverseLayout true makes the nested list
                    // fill from the opposite edge.
                    ly.setLayoutManager(new LinearLayoutManager(view.getContext(), 0, true));
                    itemViewHolder4.recycler.setItemAnimator(new DefaultItemAnimator());
                    itemViewHolder4.recycler.setHasFixedSize(true);
                    RecyclerView recyclerView = itemViewHolder4.recycler;
                    // Scroll the nested list to its first item
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    itemViewHolder4.icon = (ImageView) view.findViewById(R.id.ivCategoryPic);
                }
                // Both list layouts show the calendar drawable at the start of the count text.
                itemViewHolder4.detailText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(view.getContext(), R.drawable.round_calendar_month_24), null, null, null);
                return itemViewHolder4;
            default:
                View gridView = SqlUtil.inflate(viewGroup, R.layout.item_customer_grid, viewGroup, false);
                ContactViewHolder contactViewHolder = new ContactViewHolder(gridView);
                // Fonts are read from the assets fonts folder on each holder creation. The main
                // font is applied to the title.
                Typeface typeface = Typeface.createFromAsset(((Context) contextRef).getAssets(), "fonts/" + ((Context) contextRef).getString(R.string.font_main));
                Typeface typeface2 = Typeface.createFromAsset(((Context) contextRef).getAssets(), "fonts/" + ((Context) contextRef).getString(R.string.font_head));
                LinearLayout linearLayout2 = (LinearLayout) gridView.findViewById(R.id.layoutBg);
                contactViewHolder.title = (TextView) gridView.findViewById(R.id.txtTitle);
                contactViewHolder.title.setTypeface(typeface);
                contactViewHolder.avatar = (CircleImageView) gridView.findViewById(R.id.ivCategoryPic);
                return contactViewHolder;
        }
    }
}
