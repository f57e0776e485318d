package app.listeners;

import com.pritator.zarinapp.ActivityFactorNew;

/**
 * Each step either opens the last item's editor or re-enables a single factor button.
 */
public final class FactorEnableRunnable implements Runnable
{
    public final ActivityFactorNew factorActivity;
    public final int step;

    public FactorEnableRunnable(ActivityFactorNew factorActivity, int step)
    {
        this.step = step;
        this.factorActivity = factorActivity;
    }

    @Override
    public final void run()
    {
        switch (step)
        {
            case 0: // Open the last item
                // The items list must not be empty, otherwise the index passed is -1.
                factorActivity.showItemEditDialog(ActivityFactorNew.items.size() - 1);
                break;
            case 1: // Re-enable the cancel button
                factorActivity.cancelButton.setEnabled(true);
                break;
            case 2: // Re-enable the print button
                factorActivity.printButton.setEnabled(true);
                break;
            case 3: // Re-enable the submit factor button
                factorActivity.submitButton.setEnabled(true);
                break;
            // Any step above 3 falls here.
            default: // Re-enable the save button
                factorActivity.saveButton.setEnabled(true);
        }
    }
}
