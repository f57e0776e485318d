/*
 * Takes the depot catalog activity from the CatalogPagerAdapter held in target and opens a
 * full-screen dialog showing its current item's picture. The picture's path, the item's name and
 * the image options all come from that activity.
 */
package app.handlers;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.R;

import app.listeners.CatalogPagerAdapter;
import app.ui2.DismissDialogListener;

/**
 * Long click on a page image of the depot catalog: shows the current item's picture full screen,
 * with its name as header; the close button dismisses the dialog.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        ActivityCatalogDepot depot = ((CatalogPagerAdapter) this.target).depot;
        Dialog dialog = new Dialog(depot.selfRef, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photoview);
        // Set after the content view, so that the window fills the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PhotoView photoView = dialog.findViewById(R.id.iv_preview_image);
        ImageButton btnClose = dialog.findViewById(R.id.btn_close_photo);
        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        // The path is the base path from the depot's image settings, then the current item's image
        // name, then the depot's image extension.
        ImageLoader.getInstance().displayImage(depot.documentExporter.getImageBasePath(depot.selfRef, depot.database.settings.imagePath, depot.database.settings.imagePathFlag)
                + depot.currentItem.imageName + depot.imageExtension, photoView, depot.storeConfig);
        tvHeader.setText(depot.currentItem.name);
        btnClose.setOnClickListener(new DismissDialogListener(dialog, 2));
        dialog.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
