// Stand-in for Play services maps (com.google.android.gms:play-services-maps, not served here): keeps the markers and the camera the app sets, draws the markers around the camera as dots
// on a plain view, and calls the app's listeners.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final View view;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2f;
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap(Context context) {
        view = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(Color.rgb(229, 227, 223));
                paint.setColor(Color.RED);
                for (Marker marker : markers) {
                    canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), 8f, paint);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP || onMarkerClickListener == null) {
                    return true;
                }
                for (Marker marker : markers) {
                    if (Math.hypot(x(marker.getPosition()) - event.getX(), y(marker.getPosition()) - event.getY()) < 24) {
                        // Its result is ignored; on false the real map also centers on the marker
                        // and opens its info window.
                        onMarkerClickListener.onMarkerClick(marker);
                        break;
                    }
                }
                return true;
            }
        };
    }

    View getView() {
        return view;
    }

    /** Screen x of a position: 256 * 2^zoom pixels span the whole world around the camera target. */
    private float x(LatLng position) {
        double worldWidth = 256 * Math.pow(2, zoom);
        return (float) (view.getWidth() / 2.0 + (position.longitude - cameraTarget.longitude) / 360.0 * worldWidth);
    }

    private float y(LatLng position) {
        double worldWidth = 256 * Math.pow(2, zoom);
        // Latitude maps linearly, not by the real map's Mercator projection, so far points sit off
        // their true place.
        return (float) (view.getHeight() / 2.0 - (position.latitude - cameraTarget.latitude) / 360.0 * worldWidth);
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        view.invalidate();
        // The callback runs at once, inside moveCamera, while the real map calls it later, when
        // the camera stops.
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public void animateCamera(CameraUpdate update) {
        // There is no animation: the camera jumps, as with moveCamera.
        moveCamera(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }
}
