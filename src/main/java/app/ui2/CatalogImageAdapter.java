/*
 * Shows catalog items as a grid of image cards, each with the item name and an image loaded by
 * Universal Image Loader from a path built from the route settings. Card height is derived once
 * from the view width, so every cell has the same height. The activity is held only through a weak
 * reference; if it is gone, binding stops after the name is set.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.Preferences;
import app.model.RouteSettings;
import app.util.TextUtils2;

public final class CatalogImageAdapter extends RecyclerView.Adapter {

    /**
     * A weak reference to the catalog activity, so the adapter does not keep it alive; get()
     * returns null once the activity is collected.
     */
    public final WeakReference contextRef;
    public final DisplayImageOptions imageOptions;
    public final String imageSuffix;
    public final RouteSettings settings;
    public final int imageHeight;
    public final FactorDataSource urlBuilder;
    /**
     * Keeps the list given at construction, while items may be reassigned later.
     */
    public final ArrayList originalItems;

    public ListFilter listener;
    public ArrayList items;

    public CatalogImageAdapter(int viewWidth, ActivityCatalogItem activityCatalogItem, ArrayList items, RouteSettings settings) {
        this.contextRef = new WeakReference(activityCatalogItem);
        this.items = items;
        this.originalItems = items;
        // A third of the width after taking off 10, using integer division: a width of 730 gives
        // (730 - 10) / 3 = 240.
        this.imageHeight = (viewWidth - 10) / 3;
        this.settings = settings;
        this.urlBuilder = new FactorDataSource(activityCatalogItem);
        // The suffix is fixed when the adapter is built; a later change to useJpgSuffix does not
        // change it.
        this.imageSuffix = settings.useJpgSuffix ? ".jpg" : "";
        this.imageOptions = AppUtils.getImageOptions(activityCatalogItem);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = SqlUtil.inflate(viewGroup, R.layout.grid_layout, viewGroup, false);
        ImageTextHolder imageTextHolder = new ImageTextHolder(inflate);
        CardView cardView = (CardView) inflate.findViewById(R.id._card);
        imageTextHolder.labelView = (TextView) inflate.findViewById(R.id.nameView);
        imageTextHolder.iconView = (ImageView) inflate.findViewById(R.id.iconImageView);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // The root view's layout params receive the fixed height and are then applied to the card.
        layoutParams.height = imageHeight;
        cardView.setLayoutParams(layoutParams);
        return imageTextHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageTextHolder imageTextHolder = (ImageTextHolder) viewHolder;
        Preferences kala = (Preferences) items.get(i);
        // The name is set before the context check, so a row still shows its text when the
        // activity is gone.
        imageTextHolder.labelView.setText(kala.name);
        Context context = (Context) this.contextRef.get();
        if (context == null) {
            return;
        }
        try {
            ImageLoader loader = ImageLoader.getInstance();
            FactorDataSource builder = urlBuilder;
            RouteSettings routeSettings = settings;
            boolean useJpgSuffix = routeSettings.useJpgSuffix;
            String serverAddress = routeSettings.dbName;
            builder.getClass();
            // The URL is the base path from the context, dbName and useJpgSuffix, followed by
            // imageName and the suffix. Any exception is logged under imageError and does not stop
            // the bind.
            loader.displayImage(FactorDataSource.getImageBasePath(context, serverAddress, useJpgSuffix) + kala.imageName + imageSuffix, imageTextHolder.iconView, this.imageOptions, new ImageCallback(2), new ImageCallback(2));
        } catch (Exception e) {
            TextUtils2.logError(e, "imageError");
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The item id is the position, so ids follow list order rather than item identity.
        return position;
    }
}
