package app.dialog;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * The app's waiting dialog, a spinning progress HUD: callers set its style, label, details
 * label, whether Back cancels it, its maximum and how much it dims the screen, then show it and
 * later dismiss it.
 */
public final class ProgressDialogBuilder {
    public final KProgressHUD hud;
    public int maxProgress;
    public float dimAmount;

    public ProgressDialogBuilder(Context context) {
        this.hud = KProgressHUD.create(context);
    }

    public void applyStyle() {
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    }

    public void setLabel(String label) {
        hud.setLabel(label);
    }

    public void setDetailsLabel(String details) {
        hud.setDetailsLabel(details);
    }

    public void setTitle(String title) {
        setLabel(title);
    }

    public void setMessage(String message) {
        setDetailsLabel(message);
    }

    public void setCancellable(boolean cancellable) {
        hud.setCancellable(cancellable);
    }

    public void show() {
        hud.setMaxProgress(maxProgress);
        hud.setDimAmount(dimAmount);
        hud.show();
    }

    public void dismiss() {
        hud.dismiss();
    }
}
