/*
 * Handles the kala profile's buttons by mode. Mode 0 opens ActivitySearchKala in select mode with
 * factorType "returnSell", 1 starts the camera scanner dialog, 2 shows the anbar dialog, 3 shows
 * the kala's picture full screen, and any other mode closes the anbar dialog once its fields are
 * set. Several modes read fields set elsewhere, such as anbarId from KalaSpinnerListener, and
 * kalaInfo, which must hold at least one entry before the picture is shown.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.ActivityKalaProfile;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.R;

import app.ui2.ImageCallback;
import app.compat.DrawableUtils;
import app.model.Preferences;
import app.ui.DismissClickListener;
import app.ui2.DefaultSizeAdapter;

public final class KalaProfileClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivityKalaProfile activity;

    public KalaProfileClickListener(ActivityKalaProfile activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Without a chosen anbar the click is ignored. The result comes back to the
                // activity with request code 2.
                if (activity.anbarId > 0) {
                    Intent intent = new Intent(activity.act, ActivitySearchKala.class);
                    intent.putExtra("anbarId", activity.anbarId);
                    intent.putExtra("type", "select");
                    intent.putExtra("factorType", "returnSell");
                    activity.startActivityForResult(intent, 2);
                }
                break;
            case 1:
                ActivityKalaProfile ac3 = activity;
                // A non-zero result is treated as not granted. In that case permission is
                // requested with code 6, and the scanner is not started on this click.
                if (DrawableUtils.checkPermission(ac3.act, "android.permission.CAMERA") != 0) {
                    ac3.act.requestPermissions(new String[] { "android.permission.CAMERA", "android.permission.CAMERA" }, 6);
                } else {
                    // KalaDismissListener in mode 1 releases the scanner when this dialog closes,
                    // so each show is paired with startPreview here and stopPreview on dismiss.
                    ac3.scannerHelper.startPreview();
                    // The AppCallbackHolder in mode 2 is set as the scanner's decode callback
                    // before the dialog is shown.
                    ac3.scannerHelper.setDecodeCallback(new AppCallbackHolder(2, ac3));
                    ac3.scannerDialog.setOnDismissListener(new KalaDismissListener(ac3, 1));
                    ac3.scannerDialog.show();
                }
                break;
            case 2:
                activity.showAnbarDialog();
                break;
            case 3:
                ActivityKalaProfile ac = activity;
                // A full-screen Holo theme together with a MATCH_PARENT layout makes the zoomable
                // PhotoView fill the screen.
                Dialog dialog = new Dialog(ac.act, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_photoview);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                PhotoView photoView = dialog.findViewById(R.id.iv_preview_image);
                ImageButton btnClose = dialog.findViewById(R.id.btn_close_photo);
                TextView tvHeader = dialog.findViewById(R.id.tv_header);
                // The image URL joins the server base path for the user, the first kalaInfo
                // entry's imagePath and imageExtension. An empty kalaInfo throws
                // IndexOutOfBoundsException here.
                ImageLoader.getInstance().displayImage(ac.soapClient.getImageBasePath(ac.act, ac.db.settings.userName, ac.db.settings.useSecure) + ((Preferences) ac.kalaInfo.get(0)).imagePath + ac.imageExtension, photoView, ac.appConfig, new DefaultSizeAdapter(10), new ImageCallback(13, null));
                tvHeader.setText(((Preferences) ac.kalaInfo.get(0)).title);
                btnClose.setOnClickListener(new DismissClickListener(dialog, 3));
                dialog.show();
                break;
            default:
                // Both a kala and an anbar must be chosen before the dialog closes; otherwise it
                // stays open and the field_error toast is shown.
                if (activity.kalaId > 0 && activity.anbarId > 0) {
                    activity.anbarDialog.dismiss();
                } else {
                    Toast.makeText(activity.act, R.string.field_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
