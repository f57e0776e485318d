package app.model;

import android.graphics.Bitmap;

/**
 * iconBitmap is held by reference; width and height are not read from it.
 */
public final class Marker {
    public int id;
    public int type;
    public String title;
    public int colorId;
    public Bitmap iconBitmap;
    public String snippet;
    public String link;
    public int zIndex;
    public String tag;
    public int width;
    public int height;
}
