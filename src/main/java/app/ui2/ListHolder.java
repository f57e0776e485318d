package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.github.ybq.android.spinkit.SpinKitView;

import app.recycler.ViewHolderBase;

/**
 * Views of a customer row on the visit list, with the visit buttons and timer, and the row's
 * phone numbers and latitude.
 */
public final class ListHolder extends ViewHolderBase {
    public SwipeLayout swipeLayout;
    public LinearLayout actionsRow, extraRow;
    public Button btnCustomerInfo, btnNavigate, btnEdit, btnHistory, btnPayment, btnCheckIn, deliveryStatus, btnCancel, btnRemove, btnOrder;
    public ImageButton btnLocation;
    public SpinKitView loader;
    public Chronometer timer;
    public TextView titleText, daysText, nameText, addressText, phoneView1, phoneView2, distanceView, noteText;
    public String phone1, phone2;
    public double latitude;

    public ListHolder(View view) {
        super(view);
    }
}
