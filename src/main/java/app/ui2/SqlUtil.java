package app.ui2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.ksoap2.serialization.SoapObject;

import java.util.List;

/**
 * Helpers for building SQL and log text, running batches of statements, percentages, and the
 * small view steps the list adapters repeat (inflating a row, text then a fresh builder, the
 * swipe set-up).
 */
public final class SqlUtil {

    /** value * percent / base added to total, e.g. a 9 percent tax on 1000 added to 1000 gives 1090. */
    public static double addPercent(double value, double percent, double base, double total) {
        return value * percent / base + total;
    }

    /** builder with the string resId and the suffix appended. */
    public static StringBuilder appendString(Context context, int resId, StringBuilder builder, String suffix) {
        return builder.append(context.getString(resId)).append(suffix);
    }

    /** Puts text on view and returns a new builder for the next text. */
    public static StringBuilder setTextNewBuilder(TextView view, Object text) {
        view.setText(String.valueOf(text));
        return new StringBuilder();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /** Adds the property to request and returns a new builder for the next value. */
    public static StringBuilder putProperty(SoapObject request, String name, Object value) {
        request.addProperty(name, value);
        return new StringBuilder();
    }

    /** The five parts in one builder, e.g. ("start:", 0, " end:", 50, " inNum:"). */
    public static StringBuilder rangeLabel(String first, long second, String third, long fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /** Logs label with count under tag and returns the next index after start, start + step. */
    public static int logAndAdvance(StringBuilder label, long count, String tag, int start, int step) {
        Log.d(tag, label.append(count).toString());
        return start + step;
    }

    /** Runs each statement of sql, split at separator, skipping empty ones. */
    public static void execJoined(String sql, String separator, SQLiteDatabase db) {
        for (String statement : sql.split(separator)) {
            if (!statement.trim().isEmpty()) db.execSQL(statement);
        }
    }

    public static boolean isEmpty(TextView view) {
        return view.getText().toString().trim().isEmpty();
    }

    /** The n-th element from the end: 1 is the last. */
    public static <T> T getFromEnd(List<T> list, int n) {
        return list.get(list.size() - n);
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Gives the row's swipe layout its show mode and a listener that ignores closing. */
    public static NoOpSwipeListener createSwipeListener(SwipeLayout swipeLayout, SwipeLayout.ShowMode mode) {
        swipeLayout.setShowMode(mode);
        return new NoOpSwipeListener();
    }

    private SqlUtil() {
    }
}
