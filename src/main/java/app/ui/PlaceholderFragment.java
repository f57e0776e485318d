/*
 * Inflates a fixed layout and records the host activity, with no other views or listeners.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.db.DatabaseHelper;

public class PlaceholderFragment extends Fragment {
    public FragmentActivity activity;
    public View rootView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public PlaceholderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(2131558731, container, false);
        this.activity = this.getActivity();
        new DatabaseHelper(this.activity);
        return this.rootView;
    }

}
