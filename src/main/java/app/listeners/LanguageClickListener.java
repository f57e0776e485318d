/*
 * Maps a language button's index to a language code, saves it, sets up the activity and opens the
 * login screen with the code as the selectedLanguage extra. Every case runs the same steps and
 * differs only in the code.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.db.AppUtils;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.ActivitySelectLanguage;

public final class LanguageClickListener implements View.OnClickListener {

    public final ActivitySelectLanguage activity;
    /**
     * 0 is fa, 1 ku, 2 ar, 3 en and 4 tr; any other value, negative ones included, selects ps.
     */
    public final int index;

    public LanguageClickListener(ActivitySelectLanguage activity, int index) {

        this.index = index;
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                // selectedLanguage is set before saveLanguagePrefs, so the save sees the new code
                // rather than the previous one.
                activity.selectedLanguage = "fa";
                activity.saveLanguagePrefs();
                // Setup runs after the save and before login starts, in the same order in every
                // case.
                AppUtils.setupActivity(activity);
                AppUtils.setupActivity(activity);
                Intent intent = new Intent(activity.activity, ActivityLogin.class);
                intent.putExtra("selectedLanguage", activity.selectedLanguage);
                activity.startActivity(intent);
                break;
            case 1:
                activity.selectedLanguage = "ku";
                activity.saveLanguagePrefs();
                AppUtils.setupActivity(activity);
                AppUtils.setupActivity(activity);
                Intent intent0 = new Intent(activity.activity, ActivityLogin.class);
                intent0.putExtra("selectedLanguage", activity.selectedLanguage);
                activity.startActivity(intent0);
                break;
            case 2:
                activity.selectedLanguage = "ar";
                activity.saveLanguagePrefs();
                AppUtils.setupActivity(activity);
                AppUtils.setupActivity(activity);
                Intent intent1 = new Intent(activity.activity, ActivityLogin.class);
                intent1.putExtra("selectedLanguage", activity.selectedLanguage);
                activity.startActivity(intent1);
                break;
            case 3:
                activity.selectedLanguage = "en";
                activity.saveLanguagePrefs();
                AppUtils.setupActivity(activity);
                AppUtils.setupActivity(activity);
                Intent intent2 = new Intent(activity.activity, ActivityLogin.class);
                intent2.putExtra("selectedLanguage", activity.selectedLanguage);
                activity.startActivity(intent2);
                break;
            case 4:
                activity.selectedLanguage = "tr";
                activity.saveLanguagePrefs();
                AppUtils.setupActivity(activity);
                AppUtils.setupActivity(activity);
                Intent intent3 = new Intent(activity.activity, ActivityLogin.class);
                intent3.putExtra("selectedLanguage", activity.selectedLanguage);
                activity.startActivity(intent3);
                break;
            // default catches index 5 and any value outside 0 to 4, so an unexpected index still
            // switches to ps rather than doing nothing.
            default:
                activity.selectedLanguage = "ps";
                activity.saveLanguagePrefs();
                AppUtils.setupActivity(activity);
                AppUtils.setupActivity(activity);
                Intent intent4 = new Intent(activity.activity, ActivityLogin.class);
                intent4.putExtra("selectedLanguage", activity.selectedLanguage);
                activity.startActivity(intent4);
                break;
        }
    }
}
