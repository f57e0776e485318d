package app.ui2;

import android.os.Bundle;
import android.view.View;

import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivityTransferDepotNew;

import app.db.DoubleClickListener;
import app.db.OnItemClickListener;
import app.model.Coupon;

import reports.ActivityReportDaftarKol;

/**
 * One forwarder serves several callback interfaces. Each method casts target to a different type,
 * so only the method matching the constructed target may be called; the others throw
 * ClassCastException.
 */
public final class ActionForwarder
        implements R0.e_2, OnItemClickListener, O0.l_2,
        DoubleClickListener {
    public final Object target;

    public ActionForwarder(Object target) {
        this.target = target;
    }

    @Override
    public final void c(V2.l_2 result) {
        ActivityTransferDepotNew activity = (ActivityTransferDepotNew) this.target;
        // Hands the result to the UI thread with dispatch id 20.
        activity.activity.runOnUiThread(new DispatchRunnable(activity, 20, result));
    }


    public final boolean performCommit(app.ui.V_2 wrapper, int flags, Bundle opts) {
        View view = (View) this.target;

        // Bit 1 asks for URI read permission, which is requested first. A failure returns false,
        // so the input method sees the commit rejected.
        if (android.os.Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((R.g_2) wrapper.h).a();
            } catch (Exception e) {
                android.util.Log.w("InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Object contentInfo = ((R.g_2) wrapper.h).d();
            // A copy is made so the caller's Bundle is not modified.
            Bundle mergedOpts = opts == null
                    ? new Bundle()
                    : new Bundle(opts);
            mergedOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO",
                    (android.os.Parcelable) contentInfo);
            opts = mergedOpts;
        }

        android.content.ClipData clip = new android.content.ClipData(
                ((R.g_2) wrapper.h).c(),
                new android.content.ClipData.Item(
                        ((R.g_2) wrapper.h).e()));
        M.d_2 compat = android.os.Build.VERSION.SDK_INT >= 31
                ? new M.c_2(clip, 2)
                : new M.e_2(clip, 2);
        compat.c(((R.g_2) wrapper.h).b());
        compat.b(opts);
        // Success is reported only when the call returns null.
        return M.V_2.j(view, compat.a()) == null;
    }


    @Override
    public final void b() {
        ActivityReportDaftarKol activity = (ActivityReportDaftarKol) this.target;
        activity.selectedItemsText = activity.multiSelectSpinner.getSelectedItemsString();
        // The first character is dropped; an empty or one-character string is kept as is.
        if (activity.selectedItemsText.length() > 1) {
            activity.selectedItemsText = activity.selectedItemsText.substring(1);
        }
    }

    @Override
    public final void onItemClick(int position) {
        ActivityMap activity = (ActivityMap) this.target;
        // exitFactorId is set before the click so the button's handler reads the chosen id.
        ActivityMap.exitFactorId = ((Coupon) activity.unusedList.get(position)).id;
        activity.dialog.dismiss();
        activity.actionButton.performClick();
    }

    @Override
    public final void onDoubleClick() {
        android.widget.Toast.makeText(((app.ui2.ItemAdapter) this.target).context, "DoubleClick",
                android.widget.Toast.LENGTH_SHORT)
                .show();
    }
}
