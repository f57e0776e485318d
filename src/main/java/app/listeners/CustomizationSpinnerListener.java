/*
 * Reacts to spinner choices on the customization screen. Type 0 changes the language and
 * re-applies activity setup through AppUtils. Any other type stores the chosen position as the
 * global kalaIdType. Both paths persist through saveSettings.
 */
package app.listeners;

import app.db.AppUtils;
import android.view.View;
import android.widget.AdapterView;

import app.config.AppConfig;
import com.pritator.zarinapp.ActivityCustomization;

public final class CustomizationSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int action;
    public final ActivityCustomization customization;

    public CustomizationSpinnerListener(ActivityCustomization customization, int type) {
        this.action = type;
        this.customization = customization;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (action) {
            case 0:
                // The language is applied only while isLoading is true, otherwise the selection is
                // ignored. position indexes languageCodes, so that list must follow the spinner's
                // entry order.
                if (customization.isLoading) {
                    customization.selectedLanguage = customization.languageCodes.get(position);
                    customization.saveSettings();
                    AppUtils.setupActivity(customization.activity);
                    customization.hasUnsavedChanges = true;
                }
                break;
            default:
                // The raw spinner position becomes kalaIdType, so the entry order defines the
                // stored values: first entry 0, second 1.
                AppConfig.kalaIdType = position;
                customization.saveSettings();
        }

    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
