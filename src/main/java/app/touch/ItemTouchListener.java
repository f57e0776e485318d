package app.touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.pritator.zarinapp.ActivityCustomization;
import com.pritator.zarinapp.ActivityFinanceGetNew;

import app.listeners.TourFragment;

/**
 * Marks that the user has touched a control, so its change listener acts on the changes that
 * follow and ignores the ones made while the screen was being filled: kind 3 the language
 * spinner, 4 the seller spinner, 5 the tour's show-all box. The touch itself goes on to the view.
 */
public final class ItemTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public ItemTouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 3:
                ((ActivityCustomization) owner).isLoading = true;
                break;
            case 4:
                ((ActivityFinanceGetNew) owner).hasLoaded = true;
                break;
            case 5:
                ((TourFragment) owner).isLoading = true;
                break;
            default:
                break;
        }
        return false;
    }
}
