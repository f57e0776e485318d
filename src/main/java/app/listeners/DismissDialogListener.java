package app.listeners;

import android.content.DialogInterface;

/**
 * کلاس DismissDialogListener مسئول بستن دیالوگ فعلی در زمان کلیک کاربر است.
 * این کلاس ساده وظیفه فراخوانی متد dismiss را بر عهده دارد.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    // بستن دیالوگ
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes whichever dialog sent the click; the button index is ignored.
        dialogInterface.dismiss();
    }
}
