package app.ui2;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;


public final class NoOpSwipeListener extends SimpleSwipeListener {
   /**
    * Closing a swipe triggers nothing; the other callbacks keep SimpleSwipeListener's behaviour.
    */
   @Override
   public final void onStartClose(SwipeLayout layout) {
   }
}
