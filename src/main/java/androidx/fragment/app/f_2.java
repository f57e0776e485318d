package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import com.pritator.zarinapp.ActivityUpdate;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's own job state of the image unzip on the update screen, under the name its callers
 * use: g runs the steps on one background thread, h posts to the main thread, i is the step
 * submitted last, j the int[] result of the unzip and k the update screen.
 */
public final class f_2 {
    public final Object g = Executors.newSingleThreadExecutor();
    public final Object h = new Handler(Looper.getMainLooper());
    public Future i;
    public Object j;
    public final Object k;

    public f_2(ActivityUpdate activity) {
        this.k = activity;
    }
}
