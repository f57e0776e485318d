package app.util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.ksoap2.serialization.SoapObject;

import java.util.List;

import app.db.AppUtils;

/**
 * Small text helpers the screens share: joining values into text (into a StringBuilder when the
 * first part is one), setting it on a view, money text, toasts, error logging, the SOAP request
 * with its database name, and the list set-up every RecyclerView gets.
 */
public final class TextUtils2 {

    /** first and second as one text, e.g. ("id = ", 5) gives "id = 5". */
    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** The three parts as one text; a StringBuilder first part gets the others appended. */
    public static String concat(Object first, Object second, Object third) {
        if (first instanceof StringBuilder) return ((StringBuilder) first).append(second).append(third).toString();
        return String.valueOf(first) + second + third;
    }

    /** Appends first + second to builder, e.g. a month index 0 and 1 give month 1. */
    public static String appendSum(int first, int second, StringBuilder builder) {
        return builder.append(first + second).toString();
    }

    /** Shows builder with value appended on view. */
    public static void appendAndSetText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    /** Shows builder with value and suffix appended on view. */
    public static void appendAndSetText(StringBuilder builder, Object value, String suffix, TextView view) {
        view.setText(concat(builder, value, suffix));
    }

    /** builder with the amount appended as money text (AppUtils.formatAmount). */
    public static String appendAmount(double amount, int decimals, boolean decimalMode, StringBuilder builder) {
        return builder.append(AppUtils.formatAmount(amount, decimals, decimalMode)).toString();
    }

    /** Adds previous as the next label and returns the value at index, the next label's start. */
    public static Object accumulate(Object previous, List<String> labels, List values, int index) {
        labels.add(String.valueOf(previous));
        return values.get(index);
    }

    public static double toDouble(TextView view) {
        return AppUtils.parseDouble(view.getText().toString());
    }

    public static boolean textEquals(TextView view, String text) {
        return view.getText().toString().equals(text);
    }

    /** A toast of the string resId, read from resources and shown on context. */
    public static void showToast(Context resources, int resId, Context context, int duration) {
        if (resources == null || context == null) return;
        Toast.makeText(context, resources.getString(resId), duration).show();
    }

    public static void logError(Throwable error, String tag) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }

    /** A SOAP request for method with its first property, usually the database name. */
    public static SoapObject newRequest(String namespace, String method, String name, Object value) {
        SoapObject request = new SoapObject(namespace, method);
        request.addProperty(name, value);
        return request;
    }

    /** A vertical list with the default item animations. */
    public static void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private TextUtils2() {
    }
}
