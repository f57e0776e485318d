/*
 * Keeps model data in step with an EditText as the user types, with kind choosing both the owner
 * and which callback does the work. Kind 0 acts in onTextChanged, writing the edit's text into the
 * owner's item at previousLineCount. Kind 1 and the remaining kinds act in afterTextChanged,
 * parsing the text into amounts. owner and target are stored untyped and cast on each call, so
 * they must match kind: for the default kind, target must be a Context.
 */
package app.ui2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;

import app.db.AppUtils;
import com.pritator.zarinapp.ActivityTransferDepotNew;

/**
 * TextWatcher driven by kind. 0 copies text into a FactorItemAdapter row and 1 stores an amount in
 * a TransactionAdapter2 row. Any other kind reformats an ActivityTransferDepotNew amount.
 */
public final class InputWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;
    // row position
    public int previousLineCount;
    /**
     * View holder for kinds 0 and 1, and the Context passed to updateTotals for any other kind.
     */
    public final Object target;

    /**
     * Unused for every kind.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i9, int i10, int i11) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i9, int i10, int i11) {
        switch (this.kind) {
            // Stores the whole text and marks the item changed on every keystroke, not only when
            // editing ends.
            case 0:
                ((FactorItemAdapter) this.owner).items.get(this.previousLineCount).value = ((FormViewHolder) this.target).inputEdit.getText().toString();
                ((FactorItemAdapter) this.owner).items.get(this.previousLineCount).changed = true;
                return;
            default:
                return;
        }
    }

    /**
     * Row constructor: fixes kind to 1 and binds the transaction row's holder and position.
     */
    public InputWatcher(TransactionAdapter2 transactionAdapter2, TransactionViewHolder transactionViewHolder, int i9) {
        this.kind = 1;
        this.owner = transactionAdapter2;
        this.target = transactionViewHolder;
        this.previousLineCount = i9;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                break;
            case 1: {
                TransactionViewHolder transactionViewHolder = (TransactionViewHolder) this.target;
                // Empty input, or a lone decimal point not yet followed by digits, leaves the
                // stored amounts unchanged.
                if (!SqlUtil.isEmpty(transactionViewHolder.amountEdit) && !transactionViewHolder.amountEdit.getText().toString().trim().equals(".")) {
                    // The raw parse is kept in enteredAmount. The item instead gets the result of
                    // AppUtils.limitValue with bounds 0 and the row's maxAmount, written to both
                    // amount and selectedAmount.
                    double d = transactionViewHolder.enteredAmount = Double.parseDouble(transactionViewHolder.amountEdit.getText().toString());
                    TransactionAdapter2 transactionAdapter2 = (TransactionAdapter2) this.owner;
                    transactionViewHolder.limitedAmount = AppUtils.limitValue(d, 0.0d, transactionAdapter2.items.get(this.previousLineCount).maxAmount);
                    transactionAdapter2.items.get(this.previousLineCount).amount = transactionViewHolder.limitedAmount;
                    transactionAdapter2.items.get(this.previousLineCount).selectedAmount = transactionViewHolder.limitedAmount;
                    ImageView imageView;
                    Context context;
                    int i9;
                    // The icon depends only on whether selectedAmount is above 0, so an entry of 0
                    // gets the second drawable.
                    if (transactionAdapter2.items.get(this.previousLineCount).selectedAmount > 0.0d) {
                        imageView = transactionViewHolder.statusIcon;
                        context = transactionAdapter2.context;
                        i9 = 2131231011;
                    } else {
                        imageView = transactionViewHolder.statusIcon;
                        context = transactionAdapter2.context;
                        i9 = 2131231013;
                    }
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, i9));
                }
                break;
            }
            default: {
                ActivityTransferDepotNew activityTransferDepotNew = (ActivityTransferDepotNew) this.owner;
                if (!SqlUtil.isEmpty(activityTransferDepotNew.totalEdit)) {
                    // The watcher is detached while AppUtils.formatNumber rewrites the text,
                    // because that rewrite would fire afterTextChanged again and recurse. It is
                    // attached again before the cleaned text is parsed into amountInput.
                    activityTransferDepotNew.totalEdit.removeTextChangedListener(this);
                    AppUtils.formatNumber(activityTransferDepotNew.totalEdit, editable);
                    activityTransferDepotNew.totalEdit.addTextChangedListener(this);
                    activityTransferDepotNew.amountInput = Double.parseDouble(AppUtils.cleanNumber(activityTransferDepotNew.totalEdit.getText().toString()));
                } else {
                    // An empty field counts as 0, and updateTotals still runs so the totals follow
                    // the clearing.
                    activityTransferDepotNew.amountInput = 0.0d;
                }
                activityTransferDepotNew.updateTotals(activityTransferDepotNew.baseAmount, activityTransferDepotNew.amountInput, this.previousLineCount, (Context) this.target);
                return;
            }
        }
    }

    /**
     * General constructor: the argument order differs from the field order, with kind last.
     */
    public InputWatcher(Object owner, int position, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.previousLineCount = position;
        this.target = target;
    }
}
