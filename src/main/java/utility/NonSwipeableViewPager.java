/*
 * ViewPager that ignores all touch input, so pages change only through code, and that swaps its
 * internal scroller for a FixedDurationScroller with a decelerating curve for those programmatic
 * page changes.
 */
package utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import app.db.FixedDurationScroller;

public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Replace the pager's scroller through reflection.
        try{
            // Looks up the private mScroller field declared on ViewPager itself; if this lookup or
            // the assignment fails, the exception is printed and the pager keeps its default
            // scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(getContext(), new DecelerateInterpolator());
            field.set(this, scroller);
        }
        catch (Exception exc){
            exc.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false from both touch handlers means the pager neither intercepts its
        // children's touches nor handles its own, so swiping does not move pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
