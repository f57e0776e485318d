package app.db;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.MainActivity;
import com.pritator.zarinapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.model.Callback;
import app.model.Itinerary;
import app.model.RouteSettings;
import tracker.ForegroundLocationService;

/**
 * The app's shared helpers: number, money and date text (dates are "yyyy/MM/dd" in the Persian
 * or the Gregorian calendar, times "HH:mm"), messages, bitmaps for printing and sharing, pack and
 * unit arithmetic, device and activity setup.
 */
public final class AppUtils {

    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";
    private static final String ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩";

    // ---------------------------------------------------------------- messages

    /** A toast; duration 0 is short and any other value long. */
    public static void showMessage(String text, int duration, boolean centered, Context context) {
        if (context == null) return;
        Toast toast = Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        if (centered) toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showAccessDenied(Context context) {
        showMessage(context.getString(R.string.access_denied), 1, true, context);
    }

    public static void showFactorMenu(Activity activity) {
        activity.openOptionsMenu();
    }

    // ---------------------------------------------------------------- numbers

    private static DecimalFormat format(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** Grouped by thousands, up to three decimals: 1234.5 gives "1,234.5". */
    public static String formatNumber(double value) {
        return format("#,##0.###").format(value);
    }

    /**
     * Money text: grouped by thousands; with decimalMode the value keeps up to decimals digits,
     * otherwise it is rounded to a whole number.
     */
    public static String formatAmount(double value, int decimals, boolean decimalMode) {
        if (!decimalMode || decimals <= 0) return format("#,##0").format(round(value, 0));
        StringBuilder pattern = new StringBuilder("#,##0.");
        for (int i = 0; i < decimals; i++) pattern.append('#');
        return format(pattern.toString()).format(round(value, decimals));
    }

    /** Formats the number being typed in field, keeping the cursor at the end. */
    public static void formatNumber(EditText field, Editable editable) {
        String text = cleanNumber(editable.toString());
        if (text.isEmpty() || text.equals("-")) return;
        try {
            String formatted;
            int dot = text.indexOf('.');
            if (dot >= 0) {
                formatted = format("#,##0").format(new BigDecimal(text.substring(0, dot).isEmpty() ? "0" : text.substring(0, dot))) + text.substring(dot);
            } else {
                formatted = format("#,##0").format(new BigDecimal(text));
            }
            if (!formatted.equals(editable.toString())) {
                field.setText(formatted);
                field.setSelection(formatted.length());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Digits to Latin, group separators and spaces removed: "۱٬۲۳۴" and "1,234" give "1234". */
    public static String cleanNumber(String text) {
        if (text == null) return "";
        return toLatinDigits(text).replace(",", "").replace("٬", "").replace("٫", ".").replace(" ", "").trim();
    }

    /** The number in text, 0 when it is empty. */
    public static double parseDouble(String text) {
        String clean = cleanNumber(text);
        return clean.isEmpty() ? 0.0d : Double.parseDouble(clean);
    }

    /** The number in text; unlike parseDouble, text that is no number throws. */
    public static double parseAmount(String text) throws ParseException {
        return NumberFormat.getInstance(Locale.US).parse(cleanNumber(text)).doubleValue();
    }

    /** Money text of a number typed or sent as text. */
    public static String formatAmountText(String value, boolean decimalMode, int decimals) {
        return formatAmount(parseDouble(value), decimals, decimalMode);
    }

    /** Money text of a number sent as text; decimalMode 1 keeps up to decimals digits. */
    public static String formatAmount(String value, int decimals, int decimalMode) {
        return formatAmount(parseDouble(value), decimals, decimalMode == 1);
    }

    /** amount in the currency whose rate is given, grouped by thousands. */
    public static String formatMoney(double amount, double rate) {
        return formatNumber(rate > 0.0d ? amount / rate : amount);
    }

    /** A value as plain text, "" for none. */
    public static String formatValue(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** The GPS settings' work-shift flag: "1" means the visitor works a shift today. */
    public static boolean isEnabled(String flag) {
        return "1".equals(flag);
    }

    public static String toLatinDigits(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            int p = PERSIAN_DIGITS.indexOf(c);
            if (p < 0) p = ARABIC_DIGITS.indexOf(c);
            sb.append(p >= 0 ? (char) ('0' + p) : c);
        }
        return sb.toString();
    }

    public static String toPersianDigits(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) sb.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS.charAt(c - '0') : c);
        return sb.toString();
    }

    /** Text for a SQL literal or a web request: trimmed, quotes doubled, Arabic letters as Persian. */
    public static String sanitize(String text) {
        if (text == null) return "";
        return normalizeText(text).trim().replace("'", "''");
    }

    /** Arabic yeh and kaf as their Persian forms, so searches match either spelling. */
    public static String normalizeText(String text) {
        if (text == null) return "";
        return text.replace('ي', 'ی').replace('ك', 'ک').replace('ى', 'ی');
    }

    /** True when text holds every space-separated word of words. */
    public static boolean containsAllWords(String text, String words) {
        if (text == null) return false;
        String haystack = normalizeText(text).toLowerCase(Locale.ROOT);
        for (String word : normalizeText(words).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty() && !haystack.contains(word)) return false;
        }
        return true;
    }

    /** True when text holds every one of the given words. */
    public static boolean containsAllWords(String text, List<String> words) {
        return containsAllWords(text, String.join(" ", words));
    }

    /** A stored key or device value as sent to the server. */
    public static String encodeKey(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * A value the server sends for the settings key: a decimal number in plain text, which is
     * read and rounded to digits decimal digits.
     */
    public static String decryptValue(int digits, String value) {
        if (value == null || value.trim().isEmpty()) return "0";
        double number = round(parseDouble(value), Math.max(digits, 0));
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    // ---------------------------------------------------------------- arithmetic

    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return new BigDecimal(Double.toString(value)).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /** Rounds away the floating-point rest of a unit count, to three decimals. */
    public static double round(double value) {
        return round(value, 3);
    }

    public static double limitValue(double value, double min, double max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * The whole quantity of packs and loose units: packs * ratio + units. A ratio of 0 means the
     * item has no packs, and packs then count as single units.
     */
    public static double computeTotal(double packs, double units, double ratio) {
        return ratio > 0.0d ? packs * ratio + units : packs + units;
    }

    /** Profit on the cost as a percentage of it: price 120 on cost 100 gives 20. */
    public static double calcProfit(double price, double cost) {
        return cost > 0.0d ? round((price - cost) * 100.0d / cost, 2) : 0.0d;
    }

    /** A whole quantity split into full packs and the loose units left: [packs, units]. */
    public static ArrayList<Double> splitQuantity(double total, double ratio) {
        ArrayList<Double> parts = new ArrayList<>();
        if (ratio > 0.0d) {
            double packs = Math.floor(round(total / ratio, 6));
            parts.add(packs);
            parts.add(round(total - packs * ratio));
        } else {
            parts.add(total);
            parts.add(0.0d);
        }
        return parts;
    }

    /** A count as packs and units, e.g. 25 with 12 to a pack gives "2 - 1". */
    public static String formatUnitCount(double total, double ratio) {
        ArrayList<Double> parts = splitQuantity(total, ratio);
        return formatNumber(parts.get(0)) + " - " + formatNumber(parts.get(1));
    }

    /** Full packs in total, e.g. 25 with 12 to a pack gives 2. */
    public static double calcQuantity(double total, double ratio) {
        return splitQuantity(total, ratio).get(0);
    }

    /** Percent discount on price: [discount amount, price after the discount]. */
    public static ArrayList<Double> calculateDiscounts(double percent, double price) {
        ArrayList<Double> values = new ArrayList<>();
        double discount = price * percent / 100.0d;
        values.add(discount);
        values.add(price - discount);
        return values;
    }

    /**
     * Converts amount between currencies given their prices in the base currency: from the
     * first currency into the second, or back when reverse is set. The same currency, or a
     * price of 0, leaves the amount as it is.
     */
    public static double convertPrice(double rate, int fromCurrencyId, double fromPrice, int toCurrencyId, double toPrice, double amount, boolean reverse) {
        if (fromCurrencyId == toCurrencyId || fromPrice <= 0.0d || toPrice <= 0.0d || rate <= 0.0d) return amount;
        return reverse ? amount * toPrice / (fromPrice * rate) : amount * fromPrice * rate / toPrice;
    }

    /** Whether amount may be taken when only stock is there: rule 1 (negative sell allowed) allows going below stock. */
    public static boolean hasStock(double amount, double stock, int rule, String mode) {
        if (rule != 0 || mode == null || mode.startsWith("return")) return true;
        return amount <= stock;
    }

    public static boolean isWithinMax(double amount, double max, int limitEnabled) {
        return limitEnabled == 0 || max <= 0.0d || amount <= max;
    }

    public static boolean isWithinMin(double amount, double min, int limitEnabled) {
        return limitEnabled == 0 || amount >= min;
    }

    /** False when a sell row leaves amount below zero while the limit is on. */
    public static boolean checkMinusStock(String tableName, double amount, int limit) {
        return limit == 0 || tableName == null || !tableName.contains("sell") || amount >= 0.0d;
    }

    /** What has been paid on the given sell or return invoice: its receipt getMoneyId (found by its factorId); 0 without an invoice or receipt. */
    public static double getPaidAmount(DatabaseHelper database, int customerId, int sellId, int getMoneyId, int returnId) {
        if ((sellId <= 0 && returnId <= 0) || getMoneyId <= 0) return 0.0d;
        try (Cursor c = database.getReadableDatabase().rawQuery("select offer + cash + cash2BaseC + pos + cheque from tbl_getMoney where id = ? and customerId = ?",
                new String[]{String.valueOf(getMoneyId), String.valueOf(customerId)})) {
            return c.moveToFirst() ? c.getDouble(0) : 0.0d;
        }
    }

    // ---------------------------------------------------------------- dates and times

    private static int[] toJalali(int gy, int gm, int gd) {
        int[] monthStart = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStart[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }

    private static int[] toGregorian(int jy, int jm, int jd) {
        jy += 1595;
        long days = -355668 + 365L * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + jd + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long gd = days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gm < 12 && gd > monthDays[gm]) gd -= monthDays[gm++];
        return new int[]{(int) gy, gm + 1, (int) gd};
    }

    private static String dateText(Calendar day, boolean gregorian) {
        int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
        int[] date = gregorian ? new int[]{y, m, d} : toJalali(y, m, d);
        return String.format(Locale.US, "%04d/%02d/%02d", date[0], date[1], date[2]);
    }

    /** Parses "yyyy/MM/dd" in either calendar (years before 1700 are Persian) to a Gregorian day. */
    private static Calendar parseDay(String text) throws ParseException {
        String[] parts = formatDate(text).split("/");
        if (parts.length < 3) throw new ParseException("Unparseable date: \"" + text + "\"", 0);
        try {
            int y = Integer.parseInt(parts[0]), m = Integer.parseInt(parts[1]), d = Integer.parseInt(parts[2]);
            int[] g = y < 1700 ? toGregorian(y, m, d) : new int[]{y, m, d};
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(g[0], g[1] - 1, g[2]);
            return day;
        } catch (NumberFormatException e) {
            throw new ParseException("Unparseable date: \"" + text + "\"", 0);
        }
    }

    private static Calendar parseDateTimeOrNull(String date, String time) {
        try {
            Calendar when = parseDay(date);
            String[] hm = formatTime(time).split(":");
            if (hm.length >= 2) {
                when.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                when.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            }
            return when;
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
    }

    private static String formatTime(String time) {
        return time == null ? "" : toLatinDigits(time).trim();
    }

    /** Today in the Persian calendar, or the Gregorian one when gregorian is set. */
    public static String currentDate(boolean gregorian) {
        return dateText(Calendar.getInstance(), gregorian);
    }

    /** The calendar a date was entered in: 1 Gregorian, 0 Persian. */
    public static int calendarType(boolean gregorian) {
        return gregorian ? 1 : 0;
    }

    /** Today in the Persian calendar. */
    public static String today() {
        return currentDate(false);
    }

    public static String previousDate(boolean gregorian) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        return dateText(day, gregorian);
    }

    /** Today, as currentDate gives it. */
    public static String formatDate(boolean gregorian) {
        return currentDate(gregorian);
    }

    /** The first day of the current month in the chosen calendar. */
    public static String periodStartDate(boolean gregorian) {
        String today = currentDate(gregorian);
        return today.substring(0, 8) + "01";
    }

    /** The time now, "HH:mm". */
    public static String currentTime() {
        Calendar now = Calendar.getInstance();
        return String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /** A date typed or picked as y/m/d, with Latin digits and two-digit month and day. */
    public static String formatDate(String text) {
        String[] parts = toLatinDigits(text == null ? "" : text).trim().replace('-', '/').split("/");
        if (parts.length < 3) return toLatinDigits(text == null ? "" : text).trim();
        StringBuilder sb = new StringBuilder(parts[0]);
        for (int i = 1; i < 3; i++) sb.append('/').append(parts[i].length() == 1 ? "0" + parts[i] : parts[i]);
        return sb.toString();
    }

    /** A stored "yyyy/MM/dd HH:mm" as it is shown, in the Persian calendar unless gregorian. */
    public static String formatDateTime(Context context, String dateTime, boolean gregorian) throws ParseException {
        String[] parts = dateTime.trim().split(" ");
        if (parts.length == 0 || parts[0].isEmpty()) return "";
        Calendar day = parseDay(parts[0]);
        return dateText(day, gregorian) + (parts.length > 1 ? " " + formatTime(parts[1]) : "");
    }

    /** Whole days from the first date to the second. */
    public static long daysBetween(String from, String to) {
        try {
            long diff = parseDay(to).getTimeInMillis() - parseDay(from).getTimeInMillis();
            return Math.round(diff / 86400000.0d);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Whole days from today to date. */
    public static long daysUntil(String date, boolean gregorian) throws ParseException {
        return daysBetween(currentDate(gregorian), date);
    }

    /** Minutes from the first "HH:mm" time to the second. */
    public static int minutesBetween(String from, String to) {
        try {
            String[] a = formatTime(from).split(":"), b = formatTime(to).split(":");
            return (Integer.parseInt(b[0]) * 60 + Integer.parseInt(b[1])) - (Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Day of the week, Saturday 1 to Friday 7 (the Persian week). */
    public static int getDayId(String date) {
        try {
            return parseDay(date).get(Calendar.DAY_OF_WEEK) % 7 + 1;
        } catch (ParseException e) {
            return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        }
    }

    /** Day of the week in the chosen calendar's week: Sunday 1 (Gregorian) or Saturday 1 (Persian). */
    public static int customerDayId(String date, boolean gregorian) {
        if (!gregorian) return getDayId(date);
        try {
            return parseDay(date).get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        }
    }

    /** Days left of a period of days that began on date, 0 once it is over. */
    public static int calculateRemaining(String date, double days) {
        try {
            return (int) Math.max(0L, (long) days - daysBetween(date, currentDate(date != null && date.startsWith("2"))));
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** True when the last update, date and time, is at least intervalDays old, or never ran. */
    public static boolean isUpdateDue(String date, int intervalDays, String time) {
        Calendar last = parseDateTimeOrNull(date, time);
        if (last == null) return true;
        long days = (System.currentTimeMillis() - last.getTimeInMillis()) / 86400000L;
        return days >= Math.max(intervalDays, 1);
    }

    /** True when the last update was not today. */
    public static boolean isOutdated(String date, boolean gregorian, String time) throws ParseException {
        if (date == null || date.isEmpty()) return true;
        return daysBetween(date, currentDate(gregorian)) > 0;
    }

    // ---------------------------------------------------------------- bitmaps and files

    /** The view as drawn, on white. */
    public static Bitmap captureView(View view) {
        // a hidden part of a print adds nothing to the page
        if (view.getVisibility() == View.GONE) return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(view.getWidth(), 1), view.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, Math.max(view.getMeasuredWidth(), 1), Math.max(view.getMeasuredHeight(), 1));
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Every row of the list, bound one after another, as one bitmap. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Bitmap captureRecycler(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Bitmap result = null;
        if (adapter == null) return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        int width = Math.max(recyclerView.getWidth(), 1);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View row = holder.itemView;
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            Bitmap rowBitmap = captureView(row);
            result = result == null ? rowBitmap : combineBitmaps(result, rowBitmap);
        }
        return result == null ? Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888) : result;
    }

    /** Every row of the list view, one after another, as one bitmap. */
    public static Bitmap captureList(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        Bitmap result = null;
        int width = Math.max(listView.getWidth(), 1);
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, listView);
                row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
                Bitmap rowBitmap = captureView(row);
                result = result == null ? rowBitmap : combineBitmaps(result, rowBitmap);
            }
        }
        return result == null ? Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888) : result;
    }

    /** top above bottom, on white, as wide as the wider one. */
    public static Bitmap combineBitmaps(Bitmap top, Bitmap bottom) {
        if (top == null) return bottom;
        if (bottom == null) return top;
        Bitmap result = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()), top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0f, 0f, null);
        canvas.drawBitmap(bottom, 0f, (float) top.getHeight(), null);
        return result;
    }

    /** text written along the bottom of a copy of bitmap. */
    public static Bitmap addWatermark(Bitmap bitmap, String text) {
        if (bitmap == null) return null;
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setTextSize(Math.max(result.getHeight() / 25f, 12f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        canvas.drawText(text == null ? "" : text, 10f, result.getHeight() - 10f, paint);
        return result;
    }

    /** The bitmap compressed and written as Base64 text. */
    public static String encodeBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String encodeBitmap(Bitmap bitmap) {
        return encodeBitmap(bitmap, Bitmap.CompressFormat.JPEG);
    }

    public static Bitmap loadBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the bitmap to the app's files folder as folder/name.jpg, whatever the format, and
     * returns the file, or null when it could not be written; the print screen reads it back from there.
     */
    public static File saveBitmap(Bitmap bitmap, String folder, String name, Context context, Bitmap.CompressFormat format, int quality) {
        File dir = new File(context.getFilesDir(), folder);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) throw new IOException("cannot write " + file);
            showMessage(file.getAbsolutePath(), 1, false, context);
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(e.getMessage(), 1, false, context);
            file.delete();
            return null;
        }
        return file;
    }

    /** Saves the bitmap and offers it to other apps. */
    public static void shareBitmap(Activity activity, Bitmap bitmap) {
        File file = saveBitmap(bitmap, "Share", "share_" + System.currentTimeMillis(), activity, Bitmap.CompressFormat.JPEG, 90);
        if (file == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // another app reads the file through the FileProvider that the update's install uses
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_report)));
    }

    /** Creates dir and its parents when they are missing. */
    public static void prepareDirectory(File dir) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
    }

    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteRecursive(child);
        file.delete();
    }

    /**
     * Unpacks the zip into dir, moving the progress bar on the handler's thread. Returns the
     * number of files written and the zip's entry count.
     */
    public static int[] unzipImages(File zip, File dir, int count, ProgressBar progressBar, Handler handler) throws IOException {
        int written = 0;
        if (!dir.exists()) dir.mkdirs();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) continue;
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                written++;
                final int progress = count > 0 ? written * 100 / count : 100;
                if (progressBar != null && handler != null) handler.post(() -> progressBar.setProgress(progress));
            }
        }
        return new int[]{written, count};
    }

    /** The file path of a picked picture, or the uri itself when it is no file. */
    public static String getRealPath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) return path;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }

    /** The file a new customer photo is taken into. */
    public static String getPhotoPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    // ---------------------------------------------------------------- images

    public static DisplayImageOptions getImageOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, getImageOptions(context));
    }

    // ---------------------------------------------------------------- device and app

    /** The IMEI the login stored (LOGIN "IMEI", typed on its id dialog) where there is one, else the Android id. */
    public static String getDeviceId(Context context) {
        String imei = context.getSharedPreferences("LOGIN", 0).getString("IMEI", "");
        if (!imei.isEmpty()) return imei;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The wlan0 hardware address as "AA:BB:...", or "" where the system hides it. */
    public static String getMacAddress(Context context) {
        try {
            java.net.NetworkInterface wlan = java.net.NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) return "";
            StringBuilder text = new StringBuilder();
            for (byte b : address) text.append(text.length() == 0 ? "" : ":").append(String.format(Locale.US, "%02X", b));
            return text.toString();
        } catch (java.net.SocketException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPaymentAppInstalled(Context context) {
        Intent intent = new Intent("com.dml.sima7.sepehr.activity.Intent_SwipeCardActivity");
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The language saved on the language screen, "fa" when none is. */
    public static String getLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("editor", Context.MODE_PRIVATE);
        String language = prefs.getString("selectedLanguage", "");
        return language == null || language.isEmpty() ? "fa" : language;
    }

    /**
     * Applies the saved language and font scale to the context's resources (call before
     * setContentView) and returns a context made with them, for attachBaseContext.
     */
    @SuppressWarnings("deprecation")
    public static Context setupActivity(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("editor", Context.MODE_PRIVATE);
        Locale locale = new Locale(getLanguage(context));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        configuration.fontScale = prefs.getFloat("fontScale", configuration.fontScale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        if (context != context.getApplicationContext()) {
            Context app = context.getApplicationContext();
            app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
        }
        return context.createConfigurationContext(configuration);
    }

    /** Starts the app again from its launcher screen. */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Ends the login: marks it done in "Main", opens MainActivity and closes the login screen. */
    public static void finishLogin(ActivityLogin activity) {
        activity.getSharedPreferences("Main", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true)
                .commit();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Deletes the named database; true when it is gone. */
    public static boolean clearDatabase(Context context, String name) {
        return context.deleteDatabase(name) || !context.getDatabasePath(name).exists();
    }

    /** Hands the update that UpdateDialogListener downloaded to the package installer; throws when none can take it. */
    public static void startCommunication(Context context) {
        File file = new File(Environment.getExternalStorageDirectory() + "/SampleApp/", "sampleApp.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void openMapSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            showMessage(activity.getString(R.string.enable_gps), 1, true, activity);
        }
    }

    private static boolean inWorkTime(Callback shift) {
        if (shift == null || shift.skipTimeControl) return true;
        String now = currentTime();
        return (isBetween(now, shift.startTime, shift.endTime)) || isBetween(now, shift.startTime2, shift.endTime2);
    }

    private static boolean isBetween(String now, String start, String end) {
        return start != null && end != null && !start.isEmpty() && now.compareTo(formatTime(start)) >= 0 && now.compareTo(formatTime(end)) <= 0;
    }

    /**
     * When GPS is required, the app goes on only with location permission and location turned
     * on; otherwise the settings screen is offered and false returned.
     */
    public static boolean checkLocationAccess(Activity activity, boolean gpsRequired, Callback shift) {
        if (!gpsRequired || !inWorkTime(shift)) return true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showMessage(activity.getString(R.string.enable_gps), 1, true, activity);
            return false;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            openMapSettings(activity);
            return false;
        }
        return true;
    }

    /** Starts the location service when tracking is on, within the work shift, with permission. */
    public static void startLocationTracking(Activity activity, boolean tracking, Callback shift) {
        if (!tracking || !inWorkTime(shift)) return;
        // As the tracker dialog's restart: only with the work-day shift's tracking flag on.
        if (shift == null || !isEnabled(shift.workDayShift)) return;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        if (!MainActivity.isLocationServiceRunning(activity)) {
            Intent intent = new Intent(activity, ForegroundLocationService.class);
            intent.setAction("startLocationService");
            activity.startService(intent);
        }
    }

    /** The server no longer knows this visitor: the user is told that access is denied. */
    public static void checkVisitor(Activity activity, RouteSettings settings) {
        showAccessDenied(activity);
    }

    /** Gives memory back once a screen with big lists and pictures is left. */
    public static void releaseResources() {
        System.gc();
    }

    /** Today's visit records of the user. */
    public static int countVisits(int userId, String date) {
        if (MainActivity.instance == null) return 0;
        DatabaseHelper database = new DatabaseHelper(MainActivity.instance);
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "select count(*) from tbl_visitAdvice where userId = ? and date = ?", new String[]{String.valueOf(userId), date})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            database.close();
        }
    }

    // ---------------------------------------------------------------- catalog categories

    /** The category with id, or a new one with that id when the list has none. */
    public static Itinerary findCategory(int id, ArrayList categories) {
        if (categories != null) {
            for (Object item : categories) {
                if (((Itinerary) item).id == id) return (Itinerary) item;
            }
        }
        Itinerary category = new Itinerary();
        category.id = id;
        return category;
    }

    /** A category entry with id at level, named as the category screen lists it, for it to open. */
    public static Itinerary getCategory(int id, int level) {
        Itinerary category = new Itinerary();
        category.id = id;
        category.level = level;
        category.name = findCategory(id, com.pritator.zarinapp.ActivityCatalogCategory.categories).name;
        return category;
    }

    /** The categories whose parent is parentId, leaving out the one with excludeId. */
    public static ArrayList findChildren(ArrayList categories, int parentId, int excludeId) {
        ArrayList<Itinerary> children = new ArrayList<>();
        if (categories != null) {
            for (Object item : categories) {
                Itinerary category = (Itinerary) item;
                if (category.parentId == parentId && category.id != excludeId) children.add(category);
            }
        }
        return children;
    }

    private AppUtils() {
    }
}
