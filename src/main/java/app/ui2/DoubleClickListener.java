/*
 * Reacts to a double tap on a swipe row by showing a short "DoubleClick" toast in the stored
 * context. The kind value picks a switch branch, but every branch, the default included, shows the
 * same toast, so kind does not change what the user sees.
 */
package app.ui2;

import android.content.Context;
import com.daimajia.swipe.SwipeLayout;


public final class DoubleClickListener implements SwipeLayout.DoubleClickListener {
    public  final int kind;
    public  final Context context;

    public DoubleClickListener(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    /** For a row of an InvoiceAdapter; the row's item is not kept. */
    public DoubleClickListener(InvoiceAdapter adapter, int kind, Object item) {
        // Reads adapter.context once here, so a later change to that field does not reach this
        // listener, and the adapter must be non-null.
        this(kind, adapter.context);
    }

    @Override
    public final void onDoubleClick(SwipeLayout layout, boolean surface) {
        // SwipeItemAdapter2 passes kind 10, which lands in the default branch.
        switch (kind)
        {
            case 0:
                android.widget.Toast.makeText(context, "DoubleClick", android.widget.Toast.LENGTH_SHORT).show();
                break;
            case 1:
                android.widget.Toast.makeText(context, "DoubleClick", android.widget.Toast.LENGTH_SHORT).show();
                break;
            case 2:
                android.widget.Toast.makeText(context, "DoubleClick", android.widget.Toast.LENGTH_SHORT).show();
                break;
            case 3:
                android.widget.Toast.makeText(context, "DoubleClick", android.widget.Toast.LENGTH_SHORT).show();
                break;
            case 4:
                android.widget.Toast.makeText(context, "DoubleClick", android.widget.Toast.LENGTH_SHORT).show();
                break;
            case 5:
                android.widget.Toast.makeText(context, "DoubleClick", android.widget.Toast.LENGTH_SHORT).show();
                break;
            case 6:
                android.widget.Toast.makeText(context, "DoubleClick", android.widget.Toast.LENGTH_SHORT).show();
                break;
            case 7:
                android.widget.Toast.makeText(context, "DoubleClick", android.widget.Toast.LENGTH_SHORT).show();
                break;
            case 8:
                android.widget.Toast.makeText(context, "DoubleClick", android.widget.Toast.LENGTH_SHORT).show();
                break;
            default:
                android.widget.Toast.makeText(context, "DoubleClick", android.widget.Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
