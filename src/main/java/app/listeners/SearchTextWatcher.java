/*
 * A search-box watcher that reruns a search in the host activity after every edit, using the
 * EditText's full current text.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.ActivitySearchKala;

public final class SearchTextWatcher implements TextWatcher {
    public final int type; public final AppCompatActivity activity;
    public final EditText editText;
    /**
     * type decides the cast: 0 needs an ActivityCatalogItem and calls loadSearchGroups, while 1 or
     * any other value needs an ActivitySearchKala and calls fillKalaList. Passing a different
     * activity class throws ClassCastException on the first edit.
     */
    public SearchTextWatcher(AppCompatActivity activity, EditText editText, int type) {
        this.type=type; this.activity=activity; this.editText=editText;
    }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override public void afterTextChanged(Editable s) {
        switch (type) {
            case 0:
                ((ActivityCatalogItem) activity).loadSearchGroups(editText.getText().toString());
                break;
            case 1:
            default:
                ((ActivitySearchKala) activity).fillKalaList(editText.getText().toString());
                break;
        }
    }
}
