package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import com.pritator.zarinapp.ActivityUpdate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's own job state of the image unzip on the update screen: executor runs the steps on one
 * background thread, mainHandler posts to the main thread, pendingStep is the step submitted last,
 * unzipResult the int[] result of the unzip and activity the update screen.
 */
public final class ImageUnzipJob {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Future pendingStep;
    public int[] unzipResult;
    public final ActivityUpdate activity;

    public ImageUnzipJob(ActivityUpdate activity) {
        this.activity = activity;
    }
}
