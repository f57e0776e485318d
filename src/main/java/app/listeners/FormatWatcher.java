/*
 * Watches text fields on the finance POS screen: mode 0 reformats amountEdit through
 * AppUtils.formatNumber after each change, and any other mode copies noteEdit's text into
 * activity.traceNo.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.db.AppUtils;
import com.pritator.zarinapp.ActivityFinancePos;

public final class FormatWatcher implements TextWatcher
{
    public final ActivityFinancePos activity;
    /**
     * Fixed at construction; only mode 0 formats, so a watcher for the note field may use any
     * other value.
     */
    public final int mode;

    public FormatWatcher(ActivityFinancePos activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
    {
        
    }

    @Override
    public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
    {
        
    }

    @Override
    public void afterTextChanged(Editable p1)
    {
        switch (mode)
        {
            case 0:
                // The watcher is detached while AppUtils.formatNumber edits the field. Otherwise that edit
                // would call afterTextChanged again and loop.
                activity.amountEdit.removeTextChangedListener(this);
                AppUtils.formatNumber(activity.amountEdit,p1);
                activity.amountEdit.addTextChangedListener(this);
                break;
            default:
                // Runs after every edit, so traceNo holds noteEdit's latest text.
                activity.traceNo = activity.noteEdit.getText().toString();
                break;
        }
    }
}
