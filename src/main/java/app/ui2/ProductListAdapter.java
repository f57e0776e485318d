/*
 * Shows Itinerary entries in a RecyclerView as a name and a circular image. Each bind builds the
 * image path from FactorDataSource.getCategoryImagePath, the entry's imageName and an extension,
 * then loads the image through the shared ImageLoader. A click on the row container goes to
 * DialogActionClickListener in mode 0. The context is held weakly; once it has been cleared,
 * binding sets only the name and skips the image and the click handler.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.Itinerary;
import app.model.RouteSettings;

import app.util.TextUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ProductListAdapter extends RecyclerView.Adapter {
    /**
     * Weak so the adapter does not keep the context alive; both bind and create read it through
     * get().
     */
    public final WeakReference contextRef;
    public final DisplayImageOptions imageLoader;
    public final ArrayList items;
    public final RouteSettings settings;
    public final String ImageExt;
    public final FactorDataSource helper;
    public final Typeface typeface;

    public ProductListAdapter(Context context, ArrayList items, RouteSettings settings) {
        this.contextRef = new WeakReference<>(context);
        this.items = items;
        this.settings = settings;
        this.imageLoader = AppUtils.getImageOptions(context);
        this.helper = new FactorDataSource(context);
        // Computed once: ".jpg" when jpgImages is set, otherwise empty so imageName is used
        // unchanged.
        this.ImageExt = settings.jpgImages ? ".jpg" : "";
        String str = "fonts/";
        String str2 = context.getString(2131886472);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), str + str2);
        this.typeface = typeface;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder5 holder_ = (ItemViewHolder5) holder;
        ArrayList list_ = items;
        Itinerary item_ = (Itinerary) list_.get(position);
        holder_.nameView.setText(item_.name);
        WeakReference contextRef_ = contextRef;
        Context context = (Context) contextRef_.get();
        // With no live context, only the name is updated for this position.
        if (context != null) {
            try {
                ImageLoader loader_ = ImageLoader.getInstance();
                RouteSettings object_ = settings;
                boolean bool = object_.jpgImages;
                String str = object_.imagePath;
                String categoryImagePath = FactorDataSource.getCategoryImagePath(context, str, bool);
                String message_ = item_.imageName;
                // For example, if the category path is "p/", imageName is "a12" and jpgImages is
                // on, the image path is "p/a12.jpg".
                String message = categoryImagePath + message_ + ImageExt;
                CircleImageView image_ = holder_.avatarView;
                DisplayImageOptions config_ = imageLoader;
                loader_.displayImage(message, image_, config_, new ImageCallback(1), new LocationAndToastHandler(1));
            } catch (Exception e) {
                String message = "imageError";
                TextUtils2.logError(e, message);
            }
            int mode = 0;
            LinearLayout containerView = holder_.containerView;
            DialogActionClickListener listener = new DialogActionClickListener(this, item_, position, context, mode);
            containerView.setOnClickListener(listener);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WeakReference contextRef_ = contextRef;
        Context context = (Context) contextRef_.get();
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup viewGroup_ = parent;
        int resource = 2131558564;
        boolean boolean_ = false;
        View view = inflater.inflate(resource, viewGroup_, boolean_);
        ItemViewHolder5 holder = new ItemViewHolder5(view);
        int id = 2131363433;
        TextView textView = (TextView) view.findViewById(id);
        holder.nameView = textView;
        int avatarId = 2131362438;
        CircleImageView avatarView = (CircleImageView) view.findViewById(avatarId);
        holder.avatarView = avatarView;
        int containerId = 2131362568;
        holder.containerView = (LinearLayout) view.findViewById(containerId);
        textView.setTypeface(typeface);
        return holder;
    }
}
