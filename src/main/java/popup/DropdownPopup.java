package popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * Popup under a RememberEditText that lists its remembered texts.
 */
public final class DropdownPopup extends PopupWindow {
    public WeakReference<Context> contextRef;

    public DropdownPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
