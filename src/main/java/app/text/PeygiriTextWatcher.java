package app.text;

import android.text.Editable;
import android.text.TextWatcher;

import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.ActivitySearchKala;
import com.pritator.zarinapp.R;

import reports.ActivityReportPeygiri;

/**
 * Follows a filter field of a dialog. Mode 2 (catalog) and mode 3 (item search) watch the first
 * group label: a new first group clears the second group's choice. Any other mode watches the
 * follow-up report's number field: a typed number becomes the filter mode.
 */
public final class PeygiriTextWatcher implements TextWatcher {
    public final Object target;
    public final int mode;

    public PeygiriTextWatcher(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 2:
                ActivityCatalogItem catalogItem = (ActivityCatalogItem) target;
                catalogItem.spareLabel = "";
                catalogItem.statusView.setText(catalogItem.getString(R.string.txtAllArticles));
                return;
            case 3:
                ActivitySearchKala searchKala = (ActivitySearchKala) target;
                searchKala.unusedText2 = "";
                searchKala.emptyView.setText(searchKala.getString(R.string.loc_selection));
                return;
            default:
                ActivityReportPeygiri report = (ActivityReportPeygiri) target;
                String number = s.toString().trim();
                if (number.matches("-?\\d{1,9}")) {
                    report.filterMode = Integer.parseInt(number);
                }
                return;
        }
    }
}
