package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.CustomerReportItem;
import app.model.Preferences;
import app.db.AppUtils;
import recycler.AdapterBase;

/**
 * One Filter serves four kinds of source. The mode set by the constructor decides which type
 * source is cast to, so a source that does not match its mode fails with ClassCastException.
 */
public final class ListFilter extends Filter {
    public final Object source;
    // 0: catalog items, 1: overall report, 2: kala search, 3: search suggestions
    public int mode;

    /**
     * Mode 3 is the cursor-based suggestion mode.
     */
    public ListFilter(T.c_2 cursorAdapter) {
        super();
        this.mode = 3;
        this.source = cursorAdapter;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {

        // Only mode 3 turns a result into text through the source. Every other mode uses Filter's
        // default conversion.
        switch (this.mode) {
            case 3: {
                Cursor cursor = (Cursor) resultValue;
                return ((k.e1_2) ((T.c_2) this.source)).c(cursor);
            }
            default:
                return super.convertResultToString(resultValue);
        }
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {

        Filter.FilterResults results = null;
        switch (this.mode) {
            case 0: {
                results = new FilterResults();
                List<Preferences> FilteredArrList = new ArrayList<Preferences>();
                // Mode 0: a null or empty constraint returns the whole original list. Any other
                // constraint is lowercased, normalized and split on single spaces into words.
                if (constraint != null && constraint.length() > 0) {
                    String charSequence = (constraint.toString()).toLowerCase();
                    String normalized = AppUtils.normalizeText(charSequence);
                    List<String> kalhName = Arrays.asList(normalized.split(" "));
                    // kalaSearchItems lists the fields that may be searched. The first matching
                    // field adds the item and continue skips the rest, so each item is added at
                    // most once.
                    if (((CatalogImageAdapter) this.source).settings.kalaSearchItems != null && !((CatalogImageAdapter) this.source).settings.kalaSearchItems.isEmpty()) {
                        for (int i = 0; i < ((CatalogImageAdapter) this.source).originalItems.size(); i++) {
                            if (((CatalogImageAdapter) this.source).settings.kalaSearchItems.contains("kalaName") && AppUtils.containsAllWords(((Preferences) ((CatalogImageAdapter) this.source).originalItems.get(i)).kalaName, kalhName)) {
                                FilteredArrList.add((Preferences) ((CatalogImageAdapter) this.source).originalItems.get(i));
                                continue;
                            }
                            // The id is matched as a substring of its text: with normalized text
                            // "12", kalaId 3120 matches.
                            if (((CatalogImageAdapter) this.source).settings.kalaSearchItems.contains("kalaId") && String.valueOf(((Preferences) ((CatalogImageAdapter) this.source).originalItems
                                    .get(i)).kalaId).contains(normalized)) {
                                FilteredArrList.add((Preferences) ((CatalogImageAdapter) this.source).originalItems.get(i));
                                continue;
                            }
                            if (((CatalogImageAdapter) this.source).settings.kalaSearchItems.contains("manualId") && ((Preferences) ((CatalogImageAdapter) this.source).originalItems
                                    .get(i)).manualId.toLowerCase().contains(normalized)) {
                                FilteredArrList.add((Preferences) ((CatalogImageAdapter) this.source).originalItems.get(i));
                            }
                        }
                    } else {
                        // When no search field is configured, a message is shown and an empty list
                        // is returned.
                        Toast.makeText((Context) (((CatalogImageAdapter) this.source).contextRef.get()), 2131886797, 0).show();
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                } else {
                    synchronized (this) {
                        // The original list itself is returned, not a copy.
                        results.values = ((CatalogImageAdapter) this.source).originalItems;
                        results.count = ((CatalogImageAdapter) this.source).originalItems.size();
                    }
                }
                break;
            }
            case 1: {
                new ArrayList<>();
                // Mode 1 calls toString on the constraint, so it must not be null. An empty
                // constraint yields no rows and zero totals, whereas modes 0 and 2 return
                // everything.
                String lowerConstraint = constraint.toString().toLowerCase();
                results = new Filter.FilterResults();
                ArrayList<CustomerReportItem> FilteredArrList = new ArrayList();
                // The totals add up only the rows that match.
                double totalKhales = 0;
                double totalTakhfif = 0;
                double totalKhalesAzHazine = 0;
                double totalTedadMasrafee = 0;
                double totalMablaghMasrafee = 0;
                double totalKhalesBadAzMasrafee = 0;
                double totalTedadKarton = 0;
                if (!lowerConstraint.equals("")) {
                    for (int i = 0, count = ((OverallReportAdapter) this.source).allItems.size(); i < count; ++i) {

                        // An item matches when the constraint text contains its groupId, so "12"
                        // matches groups 1, 2 and 12.
                        if (lowerConstraint.contains("" + ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).groupId)) {
                            FilteredArrList.add((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i));
                            totalKhales += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).khales;
                            totalTakhfif += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).takhfif;
                            totalKhalesAzHazine += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).khalesAzHazine;
                            totalTedadMasrafee += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).tedadMasrafee;
                            totalMablaghMasrafee += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).mablaghMasrafee;
                            totalKhalesBadAzMasrafee += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).khalesBadAzMasrafee;
                            totalTedadKarton += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).tedadKarton;
                        }
                    }
                }
                // The totals of the matching rows are shown on the UI thread
                ((Activity) ((OverallReportAdapter) this.source).context).runOnUiThread(new TotalsUpdater(this, totalKhales, totalTakhfif,
                        totalKhalesAzHazine, totalTedadMasrafee, totalMablaghMasrafee, totalKhalesBadAzMasrafee, totalTedadKarton));
                results.count = FilteredArrList.size();
                results.values = FilteredArrList;
                break;
            }
            case 2: {
                // Mode 2 also needs a non-null constraint. Splitting an empty string gives the
                // single word "".
                String normalized = AppUtils.normalizeText(constraint.toString().toLowerCase());
                List<String> kalhName = Arrays.asList(normalized.toString().split(" "));
                results = new Filter.FilterResults();
                if (!normalized.isEmpty()) {
                    List<Preferences> FilteredArrList = new ArrayList<Preferences>();
                    // Uses the same field rules and first-match order as mode 0, but searches the
                    // source's items.
                    if (((SearchKalaAdapter) this.source).kalaFilter.kalaSearchItems != null && !((SearchKalaAdapter) this.source).kalaFilter.kalaSearchItems.isEmpty()) {
                        for (int i = 0; i < ((SearchKalaAdapter) this.source).items.size(); i++) {
                            if (((SearchKalaAdapter) this.source).kalaFilter.kalaSearchItems.contains("kalaName") && AppUtils.containsAllWords(((Preferences) ((SearchKalaAdapter) this.source).items.get(i)).kalaName, kalhName)) {
                                FilteredArrList.add((Preferences) ((SearchKalaAdapter) this.source).items.get(i));
                                continue;
                            }

                            if (((SearchKalaAdapter) this.source).kalaFilter.kalaSearchItems.contains("kalaId") && ("" + ((Preferences) ((SearchKalaAdapter) this.source).items.get(i)).kalaId).contains(normalized)) {
                                FilteredArrList.add((Preferences) ((SearchKalaAdapter) this.source).items.get(i));
                                continue;
                            }

                            if (((SearchKalaAdapter) this.source).kalaFilter.kalaSearchItems.contains("manualId") && ((Preferences) ((SearchKalaAdapter) this.source).items.get(i)).manualCode.toLowerCase().contains(normalized.toLowerCase())) {
                                FilteredArrList.add((Preferences) ((SearchKalaAdapter) this.source).items.get(i));
                            }
                        }
                    } else {
                        // When no search field is configured, the message is shown and an empty
                        // list is published.
                        Toast.makeText((Context) ((SearchKalaAdapter) this.source).contextRef.get(), "در تنظیمات دستگاه موبایل هیچ نوع ایتمی برای جستجوی کالا برای این ویزیتور تعریف نشده است.", Toast.LENGTH_SHORT).show();
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                } else {
                    synchronized (this) {
                        // An empty query publishes the source's items list itself.
                        results.values = ((SearchKalaAdapter) this.source).items;
                        results.count = ((SearchKalaAdapter) this.source).items.size();
                    }
                }
                break;
            }
            default:

                // Mode 3, and any mode number not handled above, comes here.
                k.e1_2 suggestionsAdapter = (k.e1_2) ((T.c_2) this.source);
                String query;
                // A null constraint runs the query as the empty string.
                if (constraint == null) {
                    query = "";
                } else {
                    query = constraint.toString();
                }
                Cursor cursor = null;
                // The query runs only when q and its window are both VISIBLE (0). Otherwise the
                // cursor stays null and the result is empty.
                if (suggestionsAdapter.q.getVisibility() != 0 || suggestionsAdapter.q.getWindowVisibility() != 0) {
                } else {
                    try {
                        cursor = suggestionsAdapter.g(suggestionsAdapter.r, query);
                        if (cursor != null) {
                            // Calling getCount makes a lazily filled cursor run its query here, on
                            // the background filtering thread.
                            cursor.getCount();
                        }
                    } catch (RuntimeException e) {
                        // A failing query is logged and treated as having no results.
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", ((Throwable) e));
                        cursor = null;
                    }
                }

                results = new Filter.FilterResults();
                if (cursor != null) {
                    results.count = cursor.getCount();
                    results.values = cursor;
                } else {
                    results.count = 0;
                    results.values = null;
                }
                break;
        }

        return results;
    }

    public ListFilter(CatalogImageAdapter catalogImageAdapter) {
        this.mode = 0;
        this.source = catalogImageAdapter;
    }

    public ListFilter(OverallReportAdapter overallReportAdapter) {
        this.mode = 1;
        this.source = overallReportAdapter;
    }

    public ListFilter(SearchKalaAdapter searchKalaAdapter) {
        this.mode = 2;
        this.source = searchKalaAdapter;
    }

    /**
     * The caller supplies the mode, and it must match the type of source.
     */
    public ListFilter(AdapterBase itemHolder, int Cons) {
        super();
        this.mode = Cons;
        this.source = itemHolder;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {


        // Runs on the UI thread: each mode swaps in the new list and then notifies its adapter.
        switch (this.mode) {
            case 0: {
                ((CatalogImageAdapter) this.source).items = (ArrayList<Preferences>) results.values;
                ((CatalogImageAdapter) this.source).notifyDataSetChanged();
                break;
            }
            case 1: {
                ((OverallReportAdapter) this.source).displayedItems = (ArrayList<CustomerReportItem>) results.values;
                ((OverallReportAdapter) this.source).notifyDataSetChanged();
                break;
            }
            case 2: {
                // Mode 2 writes the static kalaList, which all SearchKalaAdapter instances share,
                // not a field of source.
                SearchKalaAdapter.kalaList = (ArrayList<Preferences>) results.values;
                ((SearchKalaAdapter) this.source).notifyDataSetChanged();
                break;
            }
            default:

                k.e1_2 suggestionsAdapter = (k.e1_2) ((T.c_2) this.source);
                Cursor currentCursor = ((T.b_2) suggestionsAdapter).i;
                // A null result, or the cursor already in use, leaves the adapter unchanged. Only
                // a different cursor is passed on.
                if (results.values == null || results.values == currentCursor) {
                } else {
                    suggestionsAdapter.b(((Cursor) results.values));
                }

                break;
        }
    }
}
