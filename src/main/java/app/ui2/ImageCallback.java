package app.ui2;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The listener the lists pass with each picture they load: as a loading listener and as a
 * progress listener it leaves the picture to the loader and its display options. kind tells the
 * callers apart.
 */
public class ImageCallback extends SimpleImageLoadingListener implements ImageLoadingProgressListener {
    public final int kind;
    public final Object target;

    public ImageCallback(int kind) {
        this(kind, null);
    }

    public ImageCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
