/*
 * Fragment that shows a server report in a JavaScript-enabled WebView: onCreateView inflates the
 * layout, keeps the host activity and a DatabaseHelper in fields, and starts a type 0 RequestTask,
 * which reads those fields, fetches the page URL and loads it into webView.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.db.DatabaseHelper;
import app.dialog.ProgressDialogBuilder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pritator.zarinapp.R;

// Loads a report page from the server into a WebView.
public class WebReportFragment extends Fragment {

    public View rootView;
    public WebView webView;
    public FragmentActivity activity;
    public ProgressDialogBuilder progressDialog;
    public DatabaseHelper settings;

    public WebReportFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_showweb, container, false);
        activity = getActivity();
        settings = new DatabaseHelper(activity);
        FloatingActionButton button = rootView.findViewById(R.id.button_floating_unit);

        webView = rootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);

        // The page is requested only when settings.b0 is 1; otherwise the WebView stays empty.
        if (settings.settings.b0 == 1) {
            new RequestTask(0, this).execute(new String[]{""});
        }

        // The floating button's clicks go to ClickDispatcher with code 0 and this fragment.
        button.setOnClickListener(new ClickDispatcher(0, this));
        return rootView;
    }
}
