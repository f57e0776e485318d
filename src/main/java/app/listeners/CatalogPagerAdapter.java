package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui2.ImageCallback;
import app.handlers.LongClickHandler;
import app.ui2.DefaultSizeAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.R;

/**
 * Adapter pager برای اسلیدر تصاویر کالا در فهرست کالاها
 * - این کلاس مسئول نمایش تصاویر کالا است.
 * */
public final class CatalogPagerAdapter extends PagerAdapter {
    public final ActivityCatalogDepot depot;
    public final LayoutInflater inflater;

    /**
     * The activity is kept for the image route, extension, settings and config used on every page.
     */
    public CatalogPagerAdapter(ActivityCatalogDepot activity) {
        depot = activity;
        inflater = activity.getLayoutInflater();
    }

        // نابود کردن ویو تصاویر
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

        // تعداد تصاویر
    @Override
    public int getCount() {
        // Zero while the static list is null. instantiateItem reads the same list by position, so
        // the list must not shrink while pages are shown.
        return ActivityCatalogItem.catalogItems != null ? ActivityCatalogItem.catalogItems.size() : 0;
    }

        // ایجاد آبجکت تصویر
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // ایجاد ویو تصویر کالا
        View view = inflater.inflate(R.layout.itm_catalog_slider, container, false);
        ImageView imageView = view.findViewById(R.id.img_catalog);
        TextView textView = view.findViewById(R.id.txt_pager_title);

        // بارگذاری تصویر کالا
        ImageLoader.getInstance().displayImage(depot.documentExporter.getImageBasePath(depot.selfRef, depot.database.settings.imagePath, depot.database.settings.imagePathFlag) + ActivityCatalogItem.catalogItems.get(position).imageName + depot.imageExtension, imageView, depot.storeConfig, new DefaultSizeAdapter(9), new ImageCallback(11, null));

        // در صورت وجود عنوان تصویر برای کالا، آن را نمایش می‌دهیم
        if (!ActivityCatalogItem.catalogItems.get(position).description.equals("") && !ActivityCatalogItem.catalogItems.get(position).description.equals("-1")) {
            textView.setText(ActivityCatalogItem.catalogItems.get(position).description);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // تنظیم listener برای کلیک طولانی روی تصویر
        imageView.setOnLongClickListener(new LongClickHandler(2, this));

        // افزودن ویو به ViewPager
        container.addView(view, 0);

        // The inflated view is itself the page key, which is why isViewFromObject compares it
        // directly and destroyItem removes it as a View.
        return view;
    }

        // بررسی اینکه آیا ویو مربوط به آبجکت است یا نه
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
