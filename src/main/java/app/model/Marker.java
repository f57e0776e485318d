/*
 * Holds a map marker's display data (title, colour id, icon bitmap, snippet, z-index, size, tag)
 * together with a comment or rating record carrying reply, user and visitor ids, date and time
 * parts and two more bitmaps. Each Bitmap field holds a reference to its image, so the image stays
 * reachable while this object does.
 */
package app.model;

import android.graphics.Bitmap;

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
    public int branchId;
    public String comment;
    public int count;
    public int customerId;
    public String date;
    public String dateText;
    public Bitmap image;
    public String note;
    public int rating;
    public String reply;
    public int replyStatus;
    public int salesmanId;
    public int status;
    public String time;
    public int userId;
    public String userName;
    public int visitorId;
    public Bitmap photo;
    public int score;
    public String description;
    public int distributeId;
    public String name;
    public String datePart;
    public String timePart;
}
