/*
 * Filters one of three adapters' lists under Android's Filter contract: performFiltering builds
 * results on a worker thread, then publishResults swaps them into the source adapter and redraws
 * it on the UI thread. Modes 0 and 2 match the query against catalog items by name, kalaId or
 * manual code, depending on which keys the source's kalaSearchItem setting lists. Mode 1 keeps
 * report rows whose statusCode appears in the query and sums seven amount columns, posting the
 * sums to the UI thread. An empty query yields the full list in modes 0 and 2 and an empty list in
 * mode 1.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.widget.Filter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.CustomerReportItem;
import app.model.Preferences;
import app.db.AppUtils;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One Filter serves three kinds of source. The mode set by the constructor decides which type
 * source is cast to, so a source that does not match its mode fails with ClassCastException.
 */
public final class ListFilter extends Filter {
    /**
     * The adapter whose list is read and replaced; it is cast to the type its mode selects on
     * every access.
     */
    public final Object source;
    // 0: catalog items, 1: overall report, 2: kala search
    public int mode;

    /**
     * Runs off the UI thread, and reads the source's lists with no lock except the synchronized
     * blocks on this filter. A mode outside 0 to 2 matches no case and returns null.
     */
    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {

        Filter.FilterResults results = null;
        switch (this.mode) {
            case 0: {
                results = new FilterResults();
                List<Preferences> FilteredArrList = new ArrayList<Preferences>();
                // A null or empty query skips matching and hands back originalItems itself as the
                // result.
                if (constraint != null && constraint.length() > 0) {
                    String charSequence = (constraint.toString()).toLowerCase();
                    // The lowercased query is normalized and split on single spaces. The word list
                    // feeds the name check, while the kalaId and manualId checks use the whole
                    // normalized string.
                    String normalized = AppUtils.normalizeText(charSequence);
                    List<String> kalhName = Arrays.asList(normalized.split(" "));
                    // With no search keys configured, a toast is shown and the result is an empty
                    // list with count 0.
                    if (((CatalogImageAdapter) this.source).settings.kalaSearchItem != null && !((CatalogImageAdapter) this.source).settings.kalaSearchItem.isEmpty()) {
                        for (int i = 0; i < ((CatalogImageAdapter) this.source).originalItems.size(); i++) {
                            // Keys are tried in the order name, kalaId, manualId, and continue
                            // stops at the first match, so an item that matches several keys is
                            // added once.
                            if (((CatalogImageAdapter) this.source).settings.kalaSearchItem.contains("kalaName") && AppUtils.containsAllWords(((Preferences) ((CatalogImageAdapter) this.source).originalItems.get(i)).kalaName, kalhName)) {
                                FilteredArrList.add((Preferences) ((CatalogImageAdapter) this.source).originalItems.get(i));
                                continue;
                            }
                            // kalaId is turned into text that must contain the query, so "12"
                            // matches kalaId 3120.
                            if (((CatalogImageAdapter) this.source).settings.kalaSearchItem.contains("kalaId") && String.valueOf(((Preferences) ((CatalogImageAdapter) this.source).originalItems
                                    .get(i)).kalaId).contains(normalized)) {
                                FilteredArrList.add((Preferences) ((CatalogImageAdapter) this.source).originalItems.get(i));
                                continue;
                            }
                            // manualId is lowercased before the substring check; the query is
                            // already lowercase.
                            if (((CatalogImageAdapter) this.source).settings.kalaSearchItem.contains("manualId") && ((Preferences) ((CatalogImageAdapter) this.source).originalItems
                                    .get(i)).manualId.toLowerCase().contains(normalized)) {
                                FilteredArrList.add((Preferences) ((CatalogImageAdapter) this.source).originalItems.get(i));
                            }
                        }
                    } else {
                        Toast.makeText((Context) (((CatalogImageAdapter) this.source).contextRef.get()), 2131886797, 0).show();
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                } else {
                    synchronized (this) {
                        results.values = ((CatalogImageAdapter) this.source).originalItems;
                        results.count = ((CatalogImageAdapter) this.source).originalItems.size();
                    }
                }
                break;
            }
            case 1: {
                new ArrayList<>();
                // Modes 1 and 2 call toString on the query, so they need a non-null constraint.
                String lowerConstraint = constraint.toString().toLowerCase();
                results = new Filter.FilterResults();
                ArrayList<CustomerReportItem> FilteredArrList = new ArrayList();
                double totalKhales = 0;
                double totalTakhfif = 0;
                double totalKhalesAzHazine = 0;
                double totalTedadMasrafee = 0;
                double totalMablaghMasrafee = 0;
                double totalKhalesBadAzMasrafee = 0;
                double totalTedadKarton = 0;
                // An empty query skips the loop, so the result is empty and every total is 0.
                if (!lowerConstraint.equals("")) {
                    for (int i = 0, count = ((OverallReportAdapter) this.source).allItems.size(); i < count; ++i) {

                        // A row matches when its statusCode, as text, appears anywhere in the
                        // query: "13" keeps codes 1, 3 and 13.
                        if (lowerConstraint.contains("" + ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).statusCode)) {
                            FilteredArrList.add((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i));
                            // The totals take these fields in order: sell, returned, received,
                            // offer, cash, pos and cheque, summed only over matching rows.
                            totalKhales += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).sell;
                            totalTakhfif += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).returned;
                            totalKhalesAzHazine += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).received;
                            totalTedadMasrafee += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).offer;
                            totalMablaghMasrafee += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).cash;
                            totalKhalesBadAzMasrafee += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).pos;
                            totalTedadKarton += ((CustomerReportItem) ((OverallReportAdapter) this.source).allItems.get(i)).cheque;
                        }
                    }
                }
                // The totals of the matching rows are shown on the UI thread
                ((Activity) ((OverallReportAdapter) this.source).context).runOnUiThread(new UpdateAmountsRunnable(this, totalKhales, totalTakhfif,
                        totalKhalesAzHazine, totalTedadMasrafee, totalMablaghMasrafee, totalKhalesBadAzMasrafee, totalTedadKarton));
                results.count = FilteredArrList.size();
                results.values = FilteredArrList;
                break;
            }
            case 2: {
                // Unlike mode 0, the emptiness check here runs on the normalized text rather than
                // on the raw constraint.
                String normalized = AppUtils.normalizeText(constraint.toString().toLowerCase());
                List<String> kalhName = Arrays.asList(normalized.toString().split(" "));
                results = new Filter.FilterResults();
                // An empty query returns the source's items list itself. Matching always starts
                // from items, because filtered results go to the static kalaList instead.
                if (!normalized.isEmpty()) {
                    List<Preferences> FilteredArrList = new ArrayList<Preferences>();
                    if (((SearchKalaAdapter) this.source).kalaFilter.kalaSearchItem != null && !((SearchKalaAdapter) this.source).kalaFilter.kalaSearchItem.isEmpty()) {
                        for (int i = 0; i < ((SearchKalaAdapter) this.source).items.size(); i++) {
                            if (((SearchKalaAdapter) this.source).kalaFilter.kalaSearchItem.contains("kalaName") && AppUtils.containsAllWords(((Preferences) ((SearchKalaAdapter) this.source).items.get(i)).kalaName, kalhName)) {
                                FilteredArrList.add((Preferences) ((SearchKalaAdapter) this.source).items.get(i));
                                continue;
                            }

                            if (((SearchKalaAdapter) this.source).kalaFilter.kalaSearchItem.contains("kalaId") && ("" + ((Preferences) ((SearchKalaAdapter) this.source).items.get(i)).kalaId).contains(normalized)) {
                                FilteredArrList.add((Preferences) ((SearchKalaAdapter) this.source).items.get(i));
                                continue;
                            }

                            // This mode compares manualCode, not manualId, against the lowercased
                            // normalized query.
                            if (((SearchKalaAdapter) this.source).kalaFilter.kalaSearchItem.contains("manualId") && ((Preferences) ((SearchKalaAdapter) this.source).items.get(i)).manualCode.toLowerCase().contains(normalized.toLowerCase())) {
                                FilteredArrList.add((Preferences) ((SearchKalaAdapter) this.source).items.get(i));
                            }
                        }
                    } else {
                        // Same rule as mode 0 when no search keys are set: a fixed message toast
                        // and an empty result.
                        Toast.makeText((Context) ((SearchKalaAdapter) this.source).contextRef.get(), "در تنظیمات دستگاه موبایل هیچ نوع ایتمی برای جستجوی کالا برای این ویزیتور تعریف نشده است.", Toast.LENGTH_SHORT).show();
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                } else {
                    synchronized (this) {
                        results.values = ((SearchKalaAdapter) this.source).items;
                        results.count = ((SearchKalaAdapter) this.source).items.size();
                    }
                }
                break;
            }
        }

        return results;
    }

    /**
     * Each typed constructor pairs its adapter type with the mode whose casts expect that type.
     */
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
     * Accepts any RecyclerView adapter with an explicit mode; the adapter must be the type that
     * mode casts to, or filtering throws ClassCastException.
     */
    public ListFilter(RecyclerView.Adapter itemHolder, int Cons) {

        super();
        this.mode = Cons;
        this.source = itemHolder;
    }

    /**
     * Runs on the UI thread after performFiltering, assigns results.values to the list that the
     * mode displays, and redraws the whole list. A mode outside 0 to 2 changes nothing.
     */
    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {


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
                // kalaList is static, so the result is shared by every SearchKalaAdapter instance,
                // not just source.
                SearchKalaAdapter.kalaList = (ArrayList<Preferences>) results.values;
                ((SearchKalaAdapter) this.source).notifyDataSetChanged();
                break;
            }
        }
    }
}
