/*
 * Saves the result of the current visit, or applies a list selection, when a dialog button is
 * pressed. In the two visit cases, it fills MainActivity.currentVisit with the current
 * coordinates, user, rating, note and duration, then calls insertVisitAdvice. When the returned id
 * is positive, it starts a CustomerUpdateTask with that id, clears activeVisitCustomer in the
 * "Main" preferences and resets MainActivity.tipIndex. The third case gathers the checked rows
 * into activityUpdate.selectedId and moves the update screen to a page chosen by type. All shared
 * state lives on the target objects and the MainActivity statics; the listener keeps only its
 * constructor values.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.pritator.zarinapp.ActivityCustomerProfile2;
import com.pritator.zarinapp.ActivityUpdate;
import com.pritator.zarinapp.MainActivity;

import java.lang.ref.Reference;

import app.db.AppUtils;
import app.model.Photo;
import app.model.Route;
import app.util.TextUtils2;

/**
 * Button handler shared by three dialogs. dialogType decides how target, view and data are cast: 0
 * means CustomerVisitAdapter, RatingBar and EditText; 1 means ActivityCustomerProfile2, RatingBar and
 * EditText; anything else means ActivityUpdate, ListView and a type String.
 */
public final class DialogClickListener2 implements View.OnClickListener {

    /**
     * Each of these is cast according to dialogType, as the class comment gives. If dialogType
     * does not match the objects passed in, the first click fails with ClassCastException.
     */
    public final Object target;
    public final View view;
    public final Object data;
    public final Dialog dialog;
    public final int dialogType;

    public DialogClickListener2(Object target, View view, Object data,Dialog dialog, int dialogType) {
        this.dialogType = dialogType;
        this.target = target;
        this.view = view;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Page to open on the update screen. It stays 0 unless the default branch matches a known
        // type, and 0 means the page is not changed.
        int backIndex = 0;
        switch (dialogType) {

            /** store the visit result and close the active visit */
            case 0: {
                CustomerVisitAdapter actionDialog = (CustomerVisitAdapter) target;
                RatingBar ratingBar = (RatingBar) view;
                EditText descriptionText = (EditText) data;
                // currentVisit is a shared static, so the fields set below change the one visit
                // object that other code reads. insertVisitAdvice is called only after every field
                // is filled.
                Route visit = MainActivity.currentVisit;
                visit.latitude = TextUtils2.concat(new StringBuilder(), MainActivity.latitude, "");
                visit.longitude = TextUtils2.concat(new StringBuilder(), MainActivity.longitude, "");
                visit.userId = CustomerVisitAdapter.exitFactorSettings.userId;
                visit.rating = (int) ratingBar.getRating();
                visit.description = descriptionText.getText().toString();
                // One minute is added to the span from the visit's start time to now. So when
                // minutesBetween returns 0, the visit is stored with a duration of 1.
                visit.duration = AppUtils.minutesBetween(visit.time, AppUtils.currentTime()) + 1;
                long visitId = actionDialog.dbHelper.insertVisitAdvice();
                Reference contextRef = actionDialog.contextRef;
                // A positive id means the insert succeeded. Only then is the update task started
                // with that id as its only argument and the active visit cleared. Otherwise an
                // error toast is shown and the visit stays active.
                if (visitId > 0L) {
                    Toast.makeText((Context) contextRef.get(), ((Context) contextRef.get()).getString(2131886297), Toast.LENGTH_SHORT).show();
                    new CustomerUpdateTask(0, actionDialog).execute(new String[]{"" + visitId});
                    // commit() writes synchronously, so activeVisitCustomer is already 0 when the
                    // rows are redrawn below.
                    SharedPreferences.Editor editor = ((Context) contextRef.get()).getSharedPreferences("Main", Context.MODE_PRIVATE).edit();
                    editor.putInt("activeVisitCustomer", 0);
                    editor.commit();
                    MainActivity.tipIndex = 0;
                    // Clearing activeVisitId before notifyDataSetChanged makes the redrawn rows
                    // see no active visit.
                    actionDialog.activeVisitId = 0;
                    actionDialog.notifyDataSetChanged();
                } else {
                    Context context = (Context) contextRef.get();
                    TextUtils2.showToast((Context) contextRef.get(), 2131886776, context, 0);
                }
                // hide() keeps the dialog object instead of dismissing it, and it runs whether or
                // not the insert worked.
                dialog.hide();
                break;
            }


            /** store the visit result and close the active visit */
            case 1: {
                ActivityCustomerProfile2 profile = (ActivityCustomerProfile2) target;
                RatingBar ratingBar = (RatingBar) view;
                EditText descriptionText = (EditText) data;
                Route visit = MainActivity.currentVisit;
                visit.latitude = TextUtils2.concat(new StringBuilder(), MainActivity.latitude, "");
                visit.longitude = TextUtils2.concat(new StringBuilder(), MainActivity.longitude, "");
                // Same steps as case 0, but the user id and the database come from
                // ActivityCustomerProfile2.db. The profile's context is used directly, not through
                // a weak reference, and no adapter is notified.
                visit.userId = ActivityCustomerProfile2.db.settings.userId;
                visit.rating = (int) ratingBar.getRating();
                visit.description = descriptionText.getText().toString();
                visit.duration = AppUtils.minutesBetween(visit.time, AppUtils.currentTime()) + 1;
                long visitId = ActivityCustomerProfile2.db.insertVisitAdvice();
                if (visitId > 0L) {
                    Context context = profile.context;
                    Toast.makeText(context, context.getString(2131886297), Toast.LENGTH_SHORT).show();
                    new CustomerUpdateTask(1, profile).execute(new String[]{"" + visitId});
                    SharedPreferences.Editor editor = profile.context.getSharedPreferences("Main", Context.MODE_PRIVATE).edit();
                    editor.putInt("activeVisitCustomer", 0);
                    editor.commit();
                    MainActivity.tipIndex = 0;
                    profile.activeVisitCustomerId = 0;
                } else {
                    Context context = profile.context;
                    Toast.makeText(context, context.getString(2131886776), Toast.LENGTH_SHORT).show();
                }
                dialog.hide();
                break;
            }


            default:
                ActivityUpdate activityUpdate = (ActivityUpdate) target;
                ListView listView = (ListView) view;
                String type = (String) data;
                /** collect the ids of the checked items */
                long[] temp =listView.getCheckItemIds();
                for (long id:temp) {
                    activityUpdate.selectedId += ","+ ((Photo) activityUpdate.langList.get((int)id)).id;
                }
                if (!activityUpdate.selectedId.isEmpty())
                    activityUpdate.selectedId = activityUpdate.selectedId.substring(1);
                /** run the update for the chosen type */
                if (temp.length>0){
                    switch (type) {
                        case "factor" :{
                            activityUpdate.animateButton(activityUpdate.eighthImageButton,1);
                            backIndex=5;
                            break;
                        }
                        case "customer": {
                            activityUpdate.animateButton(activityUpdate.fourthImageButton,1);
                            backIndex=3;
                            break;
                        }
                        case "cost":{
                            activityUpdate.animateButton(activityUpdate.thirdImageButton,1);
                            backIndex=2;
                            break;
                        }

                    }
                    // A type other than factor, customer or cost leaves backIndex at 0, so setPage
                    // is skipped even though the checked ids were already stored.
                    if (backIndex > 0) {
                        activityUpdate.updateListener.setPage(backIndex);
                    }
                }
                dialog.dismiss();
                break;


        }
    }
}
