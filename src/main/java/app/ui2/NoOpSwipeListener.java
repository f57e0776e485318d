package app.ui2;

import com.daimajia.swipe.SwipeLayout;

import app.swipe.SwipeCallback;

public final class NoOpSwipeListener extends SwipeCallback {
   /**
    * Closing a swipe triggers nothing; the other callbacks keep SwipeCallback's behaviour.
    */
   @Override
   public final void onStartClose(SwipeLayout layout) {
   }
}
