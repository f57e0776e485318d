/*
 * Shows a list of Waypoint rows. Each row has a title, a subtitle, two amount labels, an editable
 * field starting at total divided by quantity, a status icon and a remote image, plus listeners
 * that act on this adapter. Settings given at construction fix the image URL suffix for every row.
 * onCreateViewHolder looks up the item_transaction2 views once, onBindViewHolder fills them from
 * the item at the position, and totalAmount sums the values the amount fields start with.
 */
package app.ui2;

import app.util.TextUtils2;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.db.FactorDataSource;
import app.model.RouteSettings;
import app.model.Waypoint;
import app.ui.ClickListener;
import app.compat.DrawableUtils;
import app.recycler.ItemHolder;
import app.recycler.ViewHolderBase;

public final class TransactionAdapter2 extends ItemHolder {
    public final Context context;
    public final ArrayList<Waypoint> items;

    public final Typeface typeface;
    public final FactorDataSource helper;
    public final RouteSettings settings;
    public final DisplayImageOptions imageLoader;

    /**
     * Empty unless settings.useJpg is set, in which case it is .jpg; it is appended to every image
     * name.
     */
    public String fileSuffix = "";

    public TransactionAdapter2(Activity context, ArrayList<Waypoint> items,
                               RouteSettings settings) {
        this.context = context;
        this.items = items;
        // The font named by the font_name string is loaded once from the assets fonts folder and
        // reused for both labels in every row.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.font_name));
        this.settings = settings;
        this.helper = new FactorDataSource(context);
        if (settings.useJpg) fileSuffix = ".jpg";
        new DatabaseHelper(context);
        this.imageLoader = AppUtils.getImageOptions(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, and RecyclerView reuses a holder only for a
        // matching type, so a holder is rebound only to the position it was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolderBase holder, int position) {
        final TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
        viewHolder.labelOne.setTypeface(typeface);
        viewHolder.labelTwo.setTypeface(typeface);

        final String nameValue = TextUtils2.concat(new StringBuilder(), items.get(position).title, "");
        viewHolder.titleText.setText(nameValue);
        final String detailValue = items.get(position).subtitle;
        viewHolder.detailText.setText(detailValue);

        // splitQuantity turns rate and quantity into a list whose first two entries, both Doubles,
        // are shown after the factorTrackingNumber and factorTotal labels.
        final ArrayList numericValues = AppUtils.splitQuantity(items.get(position).rate, items.get(position).quantity);
        final StringBuilder labelBuilder = new StringBuilder();
        SqlUtil.appendString(context, R.string.factorTrackingNumber, labelBuilder, " ");
        final String labelValue = labelBuilder.append(AppUtils.formatNumber(((Double) numericValues.get(0)).doubleValue())).toString();
        // labelValue goes with labelOne into SqlUtil.setTextNewBuilder, and the builder it returns
        // collects the factorTotal text that is then set on labelTwo.
        final StringBuilder totalBuilder = SqlUtil.setTextNewBuilder(viewHolder.labelOne, labelValue);
        SqlUtil.appendString(context, R.string.factorTotal, totalBuilder, " ");
        final String formattedValue = totalBuilder
                .append(AppUtils.formatNumber(((Double) numericValues.get(1)).doubleValue())).toString();

        viewHolder.labelTwo.setText(formattedValue);

        viewHolder.rate = items.get(position).rate;
        // For example, total 300 and quantity 3 give 100, which is cached on the holder and shown
        // in amountEdit.
        viewHolder.computedValue = items.get(position).total / items.get(position).quantity;

        final String totalValue = AppUtils.formatNumber(viewHolder.computedValue);
        // The watcher from the previous bind is removed first, because setText fires attached
        // TextWatchers and the old one holds another position.
        final Object previousWatcher = viewHolder.amountEdit.getTag(R.id.amount);
        if (previousWatcher instanceof TextWatcher) {
            viewHolder.amountEdit.removeTextChangedListener((TextWatcher) previousWatcher);
        }
        viewHolder.amountEdit.setText(totalValue);
        // Only a positive total shows the success icon; zero or negative shows the cancel icon.
        final Drawable drawableValue = items.get(position).total > 0 ? DrawableUtils.getDrawable(context, R.drawable.ic_success) :
                DrawableUtils.getDrawable(context, R.drawable.ic_cancel);

        viewHolder.statusIcon.setImageDrawable(drawableValue);
        // A failure while building the URL or starting the load is printed, and binding continues
        // so the row still gets its listeners.
        try {
            final ImageLoader engine = ImageLoader.getInstance();
            // The helper's base for photoPath and useJpg, then imageName, then fileSuffix; for
            // example, imageName p7 with useJpg ends in p7.jpg.
            final String baseUrl = helper.getBaseUrl(context, settings.photoPath, settings.useJpg) + items.get(position).imageName + fileSuffix;

            engine.displayImage(baseUrl, viewHolder.avatarImage, imageLoader,
                    new DefaultSizeAdapter(3), new ImageCallback(8, null));

        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.container.setOnClickListener(new ClickListener(1));

        final MultiClickListener avatarClickListener = new MultiClickListener(position, 4, this);
        viewHolder.avatarImage.setOnClickListener(avatarClickListener);

        final ActionClickListener3 editClickListener = new ActionClickListener3(this, viewHolder, position, 1);
        viewHolder.editButton.setOnClickListener(editClickListener);

        final ItemClickAction deleteClickListener = new ItemClickAction(this, viewHolder, position);
        viewHolder.deleteButton.setOnClickListener(deleteClickListener);

        final InputWatcher amountWatcher = new InputWatcher(this, viewHolder, position);
        viewHolder.amountEdit.addTextChangedListener(amountWatcher);
        // Storing the watcher under R.id.amount lets the next bind find and remove it.
        viewHolder.amountEdit.setTag(R.id.amount, amountWatcher);
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = SqlUtil.inflate(parent, R.layout.item_transaction2, parent, false);

        final TransactionViewHolder viewHolder = new TransactionViewHolder(view);

        viewHolder.container = (LinearLayout) view.findViewById(R.id.con);

        viewHolder.titleText = (TextView) view.findViewById(R.id.txt_banknumber);
        viewHolder.detailText = (TextView) view.findViewById(R.id.txt_balance);
        viewHolder.labelOne = (TextView) view.findViewById(R.id.labelOne);
        viewHolder.labelTwo = (TextView) view.findViewById(R.id.labelTwo);
        viewHolder.statusIcon = (ImageView) view.findViewById(R.id.img_status);
        viewHolder.avatarImage = (CircleImageView) view.findViewById(R.id.img_bank);
        viewHolder.editButton = (TextView) view.findViewById(R.id.btn_edit);
        viewHolder.deleteButton = (TextView) view.findViewById(R.id.btn_delete);
        viewHolder.amountEdit = (EditText) view.findViewById(R.id.amount);

        return viewHolder;
    }

    /**
     * Sums total divided by quantity over all items; for example, 300/3 and 50/2 give 125, and an
     * empty list gives 0.
     */
    public double totalAmount() {
        double totalValue = 0;
        for (int index = 0; index < items.size(); index++) {
            totalValue += items.get(index).total / items.get(index).quantity;
        }
        return totalValue;
    }

}
