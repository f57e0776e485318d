package printview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;

/**
 * A receipt laid out as a column of items on white, 384 dots wide like the terminal's paper, and
 * drawn into a bitmap for the printer.
 */
public final class ReceiptView extends LinearLayout {
    public final Context hostContext;
    public final int maxWidth = 384;
    public final int maxHeight = 100000;
    public final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public int itemSpacing;
    public Typeface typeface = Typeface.MONOSPACE;

    public ReceiptView(Context context) {
        super(context);
        hostContext = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Font of the receipt's text, from a font file; a missing file keeps the current one.
     */
    public final void setFontPath(String path) {
        if (new File(path).exists()) {
            typeface = Typeface.createFromFile(path);
        }
    }

    /**
     * Space in pixels under each item added after this call.
     */
    public final void setLineSpace(int space) {
        itemSpacing = space;
    }

    public final void setBottomSpace(int space) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), space);
    }
}
