/*
 * Pages through the catalog images in the static ActivityCatalogItem.catalogItems list, inflating
 * one view per item. Each page loads its image with the shared ImageLoader, using the catalog's
 * image base path plus the item's imageName and the catalog's imgExt. It shows or hides a caption
 * from the item's description and sends long presses to ItemLongClickListener. The page count and
 * the page contents both read the same static list, so it must not shrink while the pager is
 * showing pages.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui2.ImageCallback;
import app.gestures.ItemLongClickListener;
import app.model.Preferences;
import app.model.RouteSettings;
import app.ui2.DefaultSizeAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogItem;

import java.util.ArrayList;

public final class CatalogPagerAdapter2 extends PagerAdapter {
    public final ActivityCatalog catalog;
    public final LayoutInflater inflater;

    public CatalogPagerAdapter2(ActivityCatalog context) {
        this.catalog = context;
        this.inflater = context.getLayoutInflater();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        // A null list gives no pages instead of a crash.
        ArrayList arrayList = ActivityCatalogItem.catalogItems;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches only its own
        // key.
        return view.equals(object);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(2131558743, container, false);
        ImageView imageView = (ImageView) view.findViewById(2131362382);
        TextView captionView = (TextView) view.findViewById(2131363394);
        ImageLoader imageLoader = ImageLoader.getInstance();
        ActivityCatalog catalog = this.catalog;
        RouteSettings settings = catalog.local.settings;
        // The base path depends on the route's dbName and secureConnection settings, and it is
        // fetched again for each page.
        String baseUrl = catalog.soapClient.getImageBasePath(catalog.activity, settings.dbName, settings.secureConnection);
        // For imageName "a12" and imgExt ".jpg", the URL is the base path followed by "a12.jpg".
        imageLoader.displayImage(baseUrl + ((Preferences) ActivityCatalogItem.catalogItems.get(position)).imageName + catalog.imgExt,
                imageView, catalog.appConfig, new DefaultSizeAdapter(7), new ImageCallback(9, null));
        // Show the caption only when the item has one ("-1" marks a missing caption).
        if (!((Preferences) ActivityCatalogItem.catalogItems.get(position)).description.equals("")
                && !((Preferences) ActivityCatalogItem.catalogItems.get(position)).description.equals("-1")) {
            captionView.setText(((Preferences) ActivityCatalogItem.catalogItems.get(position)).description);
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(View.GONE);
        }
        imageView.setOnLongClickListener(new ItemLongClickListener(1, this));
        // The page is added to the container here and removed again in destroyItem.
        container.addView(view, 0);
        return view;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
