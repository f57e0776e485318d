/*
 * Handles the clicks of the add-customer screen, with the branch chosen by the action code fixed
 * at construction. Action 1 checks the required fields and looks up the entered phone among saved
 * and temporary customers. It then does one of three things: offers the existing match, starts a
 * save task for an edit, or toggles the map and cancel buttons. Actions 2 and 3 set the activity's
 * sendState before starting the same save task, action 4 starts location updates, and any other
 * code reverse-geocodes the activity's stored coordinates into the address field. All state read
 * or written lives on the passed activity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.Toast;

import app.db.AppUtils;
import app.db.DatabaseHelper;
import app.ui.ListClearListener;
import app.util.TextUtils2;
import com.pritator.zarinapp.ActivityAddCustomer;
import com.pritator.zarinapp.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class AddCustomerClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityAddCustomer customerActivity;

    public AddCustomerClickListener(
            ActivityAddCustomer customerActivity,
            int type
    ) {
        this.action = type;
        this.customerActivity = customerActivity;
    }

    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Action 0 only shows the valid_input string through AppUtils.showMessage and
                // reads no input.
                String str = customerActivity.activity.getString(R.string.valid_input);
                AppUtils.showMessage(str, 1, true, customerActivity.activity);
                break;
            case 1:
                // Name and second phone must be non-empty, and the province, city, part and group
                // ids must all be positive. An id of 0 or below sends the click to the fillFields
                // toast at the end.
                if (!TextUtils2.textEquals(customerActivity.nameInput, "") && !TextUtils2.textEquals(customerActivity.phone2Input, "")
                        && customerActivity.provinceId > 0
                        && customerActivity.cityId > 0
                        && customerActivity.partId > 0
                        && customerActivity.groupId > 0
                ) {
                    // 0 is the no-match value tested below, so it must stay 0 unless the lookup
                    // returns a row.
                    int existingCustomerId = 0;

                    DatabaseHelper db = customerActivity.database;
                    // single quotes are doubled so the input stays inside the SQL literal
                    String phone = customerActivity.phone2Input.getText().toString().replace("'", "''");

                    // The union checks both phone columns in both the customer table and the
                    // temporary table. Only the first returned row is read, so with several
                    // matches the id kept is whichever row the database returns first.
                    String query = "select id from tbl_customers " +
                            "where tell1 = '" + phone + "' OR tell2 = '" + phone + "' " +
                            "union all " +
                            "select id from tbl_customersTemp " +
                            "where tell1 = '" + phone + "' OR tell2 = '" + phone + "'";

                    Cursor cursor = null;
                    try {
                        cursor = db.rawQuery(query);
                        // An empty result, like a null cursor, leaves existingCustomerId at 0.
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            existingCustomerId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        }
                    } catch (Exception e) {
                        // a failed lookup counts as no duplicate
                    } finally {
                        // Closing in finally releases the cursor whether the read succeeds or
                        // throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // The duplicate check applies only to new customers. When isEdit is true the
                    // edit branch below runs even if the phone was found.
                    if (existingCustomerId != 0 && !customerActivity.isEdit) {
                        // The dialog cannot be cancelled, so one button must be pressed. OK passes
                        // the found id to CustomerSelectDialogListener with type 1, which returns
                        // it to the caller and closes the screen. Cancel goes to ListClearListener
                        // 13.
                        AlertDialog.Builder builder = new AlertDialog.Builder(customerActivity.activity);
                        builder.setTitle(customerActivity.activity.getString(R.string.attention))
                                .setMessage(R.string.sameMobile)
                                .setCancelable(false)
                                .setPositiveButton(customerActivity.activity.getString(R.string.ok),
                                        new CustomerSelectDialogListener(customerActivity, existingCustomerId, 1)).
                                setNegativeButton(customerActivity.activity.getString(R.string.cancel), new ListClearListener(13))
                                .create().show();
                    } else if (customerActivity.isEdit) {
                        // An edit starts AddCustomerTask with mode 0 for a confirmed customer and
                        // mode 1 otherwise, passing an empty string as the single argument.
                        if (customerActivity.isConfirmed) {
                            AddCustomerTask addCustomerTask1 = new AddCustomerTask(customerActivity, 0);
                            addCustomerTask1.execute("");
                        } else {
                            AddCustomerTask addCustomerTask1 = new AddCustomerTask(customerActivity, 1);
                            addCustomerTask1.execute("");
                        }

                    } else {
                        // With no match and no edit, the click toggles two buttons. DEFAULT_STATE2
                        // 0 shows map and cancel and becomes 1, and 1 hides them and becomes 0.
                        // Any other value leaves both untouched.
                        if (customerActivity.DEFAULT_STATE2 == 0) {
                            customerActivity.mapButton.setVisibility(View.VISIBLE);
                            customerActivity.cancelButton.setVisibility(View.VISIBLE);
                            customerActivity.DEFAULT_STATE2 = 1;

                        } else if (customerActivity.DEFAULT_STATE2 == 1) {
                            customerActivity.mapButton.setVisibility(View.GONE);
                            customerActivity.cancelButton.setVisibility(View.GONE);
                            customerActivity.DEFAULT_STATE2 = 0;

                        }

                    }
                } else {
                    Toast.makeText(customerActivity.activity, customerActivity.getString(R.string.fillFields), Toast.LENGTH_SHORT).show();
                }

                break;
            case 2:
                // The two send buttons differ only in sendState, 1 here and 0 in action 3. Both
                // start AddCustomerTask in mode 1.
                customerActivity.sendState = 1;
                AddCustomerTask addCustomerTask = new AddCustomerTask(customerActivity, 1);
                addCustomerTask.execute("");

                break;
            case 3:
                customerActivity.sendState = 0;
                AddCustomerTask addCustomerTask1 = new AddCustomerTask(customerActivity, 1);
                addCustomerTask1.execute("");

                break;
            case 4:
                customerActivity.startLocationUpdates();

                break;
            default:
                // The Geocoder uses the device's default locale, so returned names follow the
                // system language.
                Geocoder geocoder = new Geocoder(customerActivity.activity, Locale.getDefault());

                try {
                    // Get the address using the latitude/longitude values
                    List<Address> addresses = geocoder.getFromLocation(customerActivity.latitude, customerActivity.longitude, 1);
                    // At most one result is requested and only the first is read. A null or empty
                    // list fills nothing and shows nothing.
                    if (addresses != null && !addresses.isEmpty()) {
                        // Extract the address information
                        String addressLine1 = addresses.get(0).getAddressLine(0);
                        String addressLine2 = addresses.get(0).getLocality(); // City
                        String addressLine3 = addresses.get(0).getAdminArea(); // State
                        String addressLine4 = addresses.get(0).getCountryName(); // Country
                        String addressLine5 = addresses.get(0).getPostalCode(); // Postal/ZIP Code
                        String locationVariable = addresses.get(0).getFeatureName();
                        // A missing feature name or the literal "Unnamed Road" shows a fixed
                        // message instead, and any address text already in the field stays.
                        if (locationVariable != null && !locationVariable.equals("Unnamed Road")) {
                            customerActivity.addressInput.setText(locationVariable);
                        } else {
                            AppUtils.showMessage("آدرس شناسایی نشد!", 1, true, customerActivity.activity);
                        }
                    }
                } catch (IOException e) {
                    // A geocoder I/O failure is only printed. The address field keeps its text and
                    // the user sees no message.
                    e.printStackTrace();
                }

        }

    }
}
