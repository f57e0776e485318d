/*
 * Each click runs one action: showing a photo full screen, moving a list's single selection and
 * refreshing it, showing a price tooltip, filling a text field from history, or opening another
 * screen with a customer id. The listener casts payload to the owner type that its kind expects,
 * so whoever creates it must pair the kind and the payload correctly. A wrong pair fails with
 * ClassCastException only when the click arrives.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.belvetec.rememberedittext.RememberEditText;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.ActivityCustomerProfile;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.R;

import java.util.Objects;

import reports.ActivityReportMoein;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.model.ExpireDate;
import app.model.Leg;
import app.model.Marker;
import app.model.Profile;
import app.model.Waypoint;
import app.ui.DismissClickListener;
import com.tooltip.Tooltip;
import app.util.TextUtils2;

/**
 * Click handler shared by several screens: {@code kind} picks the action,
 * {@code position} the row in the owner's list.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Kind 0 expects an ItemAdapter, 1 CustomerAdapter, 2 SwipeRecordAdapter, 3 PriceLevelAdapter,
     * 4 TransactionAdapter2, 5 ItemListAdapter4, 6 MultiTypeAdapter, 7 popup.HistoryAdapter, and
     * any other kind an ActivityMap.
     */
    public final Object payload;
    /**
     * Captured when the listener is made, then used as an index into the owner's list as it stands
     * at click time.
     */
    public final int position;

    public MultiClickListener(int position, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int position = this.position;
        Object payload = this.payload;
        // Kinds 0 to 7 have their own branch. Any other kind falls to the default branch, which
        // casts the payload to ActivityMap.
        switch (kind) {
            case 0:
                ItemAdapter adapter = (ItemAdapter) payload;
                // The photo comes from ItemAdapter's static list, not from anything held by this
                // adapter instance.
                Bitmap photo = ((Marker) ItemAdapter.items.get(position)).photo;
                Dialog dialog = new Dialog(adapter.context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
                // Feature 1 is FEATURE_NO_TITLE, which Android requires before setContentView.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dialog_full);
                Window window = dialog.getWindow();
                Objects.requireNonNull(window);
                // -1 is MATCH_PARENT for width and height, so the dialog fills the screen;
                // requireNonNull above throws NullPointerException if there is no window.
                window.setLayout(-1, -1);
                PhotoView pictureView = (PhotoView) dialog.findViewById(R.id.picture);
                ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btnClose);
                TextView textView = (TextView) dialog.findViewById(R.id.text);
                pictureView.setImageBitmap(photo);
                btnClose.setOnClickListener(new DismissClickListener(dialog, 1));
                dialog.show();
                break;
            case 1:
                // While editMode is on the click does nothing; otherwise the static selectedIndex
                // moves to this row and the adapter redraws.
                if (!((CustomerAdapter) payload).editMode) {
                    CustomerAdapter.selectedIndex = position;
                    ((CustomerAdapter) payload).refresh();
                    break;
                }
                break;
            case 2:
                // Same pattern, with selectAll blocking single selection.
                if (!((SwipeRecordAdapter) payload).selectAll) {
                    SwipeRecordAdapter.selectedPosition = position;
                    ((SwipeRecordAdapter) payload).refresh();
                    break;
                }
                break;
            case 3:
                PriceLevelAdapter adapter2 = (PriceLevelAdapter) payload;
                // Builds one line per enabled price level: the level's name, a colon, then the
                // amount formatted with decimalDigit and isDecimal. Example: showPrice1 and
                // showPrice3 at 1, with compact on, give two lines, price1 then price3. If no
                // level is enabled the tooltip text stays empty.
                String str = "";
                if (adapter2.extraSettings.showPrice1 == 1) {
                    StringBuilder s1 = new StringBuilder("").append(adapter2.context.getResources().getString(R.string.price1)).append(": ");
                    // Label price1 goes with field price0, and each later label is one ahead of
                    // its field in the same way, up to price5 with price4.
                    str = TextUtils2.concat(s1, AppUtils.formatAmount(((ExpireDate) adapter2.items.get(position)).price0, adapter2.extraSettings.decimalDigit, adapter2.extraSettings.isDecimal), "\n");
                }
                if (adapter2.extraSettings.showPrice2 == 1) {
                    StringBuilder s2 = SqlUtil.startBuilder(str).append(adapter2.context.getResources().getString(R.string.price2)).append(": ");
                    str = TextUtils2.concat(s2, AppUtils.formatAmount(((ExpireDate) adapter2.items.get(position)).price1, adapter2.extraSettings.decimalDigit, adapter2.extraSettings.isDecimal), "\n");
                }
                if (adapter2.extraSettings.showPrice3 == 1) {
                    StringBuilder s3 = SqlUtil.startBuilder(str).append(adapter2.context.getResources().getString(R.string.price3)).append(": ");
                    str = TextUtils2.concat(s3, AppUtils.formatAmount(((ExpireDate) adapter2.items.get(position)).price2, adapter2.extraSettings.decimalDigit, adapter2.extraSettings.isDecimal), "\n");
                }
                // Levels 4 and 5 are added only when compact is false.
                if (!adapter2.extraSettings.compact) {
                    if (adapter2.extraSettings.showPrice4 == 1) {
                        StringBuilder s4 = SqlUtil.startBuilder(str);
                        SqlUtil.appendString(adapter2.context, R.string.price4, s4, ": ");
                        str = TextUtils2.concat(s4, AppUtils.formatAmount(((ExpireDate) adapter2.items.get(position)).price3, adapter2.extraSettings.decimalDigit, adapter2.extraSettings.isDecimal), "\n");
                    }
                    if (adapter2.extraSettings.showPrice5 == 1) {
                        StringBuilder s5 = SqlUtil.startBuilder(str);
                        SqlUtil.appendString(adapter2.context, R.string.price5, s5, ": ");
                        str = TextUtils2.appendAmount(((ExpireDate) adapter2.items.get(position)).price4, adapter2.extraSettings.decimalDigit, adapter2.extraSettings.isDecimal, s5);
                    }
                }
                // The tooltip is anchored to the clicked view and closes on a tap or cancel. It
                // has white text (-1 is 0xFFFFFFFF) at size 15, padding 25, the corbel_body
                // typeface and gravity 80, which is Gravity.BOTTOM.
                Tooltip.Builder builder = new Tooltip.Builder(view);
                builder.setCancelable(true);
                builder.setDismissOnClick(true);
                builder.setTextSize(15.0f);
                builder.setTextColor(ColorStateList.valueOf(-1));
                builder.setPadding(25.0f);
                builder.setTypeface(adapter2.corbel_body);
                builder.setLineSpacing(1.5f, 1.0f);
                builder.setGravity(80);
                builder.setText(str);
                builder.show();
                break;
            case 4:
                TransactionAdapter2 adapter3 = (TransactionAdapter2) payload;
                Dialog dialog2 = new Dialog(adapter3.context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
                dialog2.requestWindowFeature(1);
                dialog2.setContentView(R.layout.dialog_full);
                dialog2.getWindow().setLayout(-1, -1);
                PhotoView picture = (PhotoView) dialog2.findViewById(R.id.picture);
                ImageButton btnClose2 = (ImageButton) dialog2.findViewById(R.id.btnClose);
                TextView textView2 = (TextView) dialog2.findViewById(R.id.text);
                ImageLoader imageLoader = ImageLoader.getInstance();
                // The image URL is the server base path, chosen from serverUrl and the secure
                // flag, then the waypoint's imagePath, then the adapter's fileSuffix. ImageLoader
                // loads it into the PhotoView asynchronously with the adapter's options and two
                // ImageCallback listeners.
                String imageUrlPrefix = FactorDataSource.getImageBasePath(adapter3.context, adapter3.settings.serverUrl, adapter3.settings.secure);
                imageLoader.displayImage(imageUrlPrefix + ((Waypoint) adapter3.items.get(position)).imagePath + adapter3.fileSuffix, picture, adapter3.imageLoader, new ImageCallback(4), new ImageCallback(9, null));
                textView2.setText(((Waypoint) adapter3.items.get(position)).name);
                btnClose2.setOnClickListener(new DismissClickListener(dialog2, 2));
                dialog2.show();
                break;
            case 5:
                // No guard here: the static selection always moves to the clicked row before the
                // refresh.
                ItemListAdapter4.selectedPosition = position;
                ((ItemListAdapter4) payload).refresh();
                break;
            case 6:
                MultiTypeAdapter adapter4 = (MultiTypeAdapter) payload;
                Intent intent = new Intent(adapter4.context, ActivityReportMoein.class);
                // The report screen receives the customer id, with parent set to profile.
                intent.putExtra("customerId", ((Profile) adapter4.items.get(position)).customerId);
                intent.putExtra("parent", "profile");
                adapter4.context.startActivity(intent);
                break;
            case 7:
                RememberEditText editText = ((popup.HistoryAdapter) payload).editText;
                // The popup closes first, and the text is replaced only for a valid history index.
                // Example: with 3 entries, position 3 just closes the popup.
                editText.dismissPopup();
                if (position >= 0 && editText.history.size() > position) {
                    editText.setText((CharSequence) editText.history.get(position));
                    break;
                }
                break;
            default:
                ActivityMap activityMap = (ActivityMap) payload;
                // Uses the map's activity field as the Intent context and passes the Leg's
                // customer id and name to the profile screen.
                Intent intent2 = new Intent(activityMap.activity, ActivityCustomerProfile.class);
                intent2.putExtra("customerId", ((Leg) activityMap.locations.get(position)).customerId);
                intent2.putExtra("customerName", ((Leg) activityMap.locations.get(position)).customerName);
                activityMap.startActivity(intent2);
                break;
        }
    }
}
