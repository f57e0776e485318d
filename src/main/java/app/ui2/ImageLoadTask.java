/*
 * Runs one of three background jobs, picked by the constructor used. Mode 0 fetches a property
 * image for a FactorItemAdapter row. Mode 1 fetches a depot item's confirm state for
 * DepotListAdapter before a delete or edit. Mode 2 syncs confirm and money states for
 * ActivityFactorNew. onPreExecute shows a progress dialog, doInBackground hands the arguments to
 * compute, and onPostExecute hands the result to finishTask, which dismisses the dialog and acts
 * on the outcome. The status and position fields carry the background result over to the UI-thread
 * step.
 */
package app.ui2;

import android.content.Context;
import android.os.AsyncTask;

import app.db.AppUtils;
import app.db.FactorDataSource;
import app.dialog.ProgressDialogBuilder;
import app.listeners.DataLoadTask;
import app.model.DepotItem;
import app.model.PropertyItem;
import app.util.TextUtils2;
import com.pritator.zarinapp.ActivityFactorNew;
import com.pritator.zarinapp.ActivityTransferDepot;

public final class ImageLoadTask extends AsyncTask<String, Object, Object> {
   /**
    * Fixed by the constructor at 0, 1 or 2; every switch keys on it, and the default branches
    * serve mode 2.
    */
   public final int mode;
   public final Object target;
   public Object payload;
   /**
    * Outcome code written by compute and read by finishTask; its meaning depends on mode. In mode
    * 0, for example, 1, -1 and 0 mean answered, unreachable and threw.
    */
   public int status;
   public int position;

   public ImageLoadTask(FactorItemAdapter adapter) {
      super();
      this.mode = 0;
      this.target = adapter;
      this.status = 0;
      this.position = 0;
   }

   public ImageLoadTask(ActivityFactorNew activity) {
      super();
      this.mode = 2;
      this.target = activity;
      this.status = -1;
      this.position = 0;
      this.payload = "";
   }

   /**
    * Mode 1 reads its list and context through DepotListAdapter's static fields; position stays -1
    * until compute parses it.
    */
   public ImageLoadTask(DepotListAdapter adapter) {
      super();
      this.mode = 1;
      this.target = adapter;
      this.status = 0;
      this.position = -1;
      this.payload = "";
   }

   /**
    * Runs on the background thread for every mode. Mode 0 returns FALSE and the others return
    * null, and finishTask reads the value only to hand it to super.onPostExecute.
    */
   public final Boolean compute(String... params) {
      switch (this.mode) {
         case 0:
            // params[0] must be a decimal row index; it is parsed outside the try, so a
            // non-numeric value throws instead of setting status.
            this.position = Integer.parseInt(params[0]);
            FactorDataSource client = new FactorDataSource(((FactorItemAdapter)this.target).context);

            try {
               if (client.isReachable()) {
                  String serverPath = ((FactorItemAdapter)this.target).settings.serverPath;
                  String[][] images = client.getProfilePropertyImage(((PropertyItem)((FactorItemAdapter)this.target).items.get(this.position)).id, serverPath);
                  // Only the first returned row is used, with its second column taken as the image
                  // path. status still becomes 1 when no row comes back, and imagePath then keeps
                  // its earlier value.
                  if (images != null && images.length > 0) {
                     this.payload = AppUtils.loadBitmap(images[0][1]);
                     ((PropertyItem)((FactorItemAdapter)this.target).items.get(this.position)).imagePath = images[0][1];
                  }

                  this.status = 1;
               } else {
                  this.status = -1;
               }
            } catch (Exception e) {
               this.status = 0;
            }
            return Boolean.FALSE;
         case 1:
            // params[0] is the action word that finishTask compares with "delete" or "edit", and
            // params[1] is the row index.
            this.payload = params[0];
            this.position = Integer.parseInt(params[1]);

            try {
               // If the fetch throws, status becomes -1, which finishTask reports without
               // any follow-up action.
               this.status = ActivityTransferDepot.fetchConfirmState(DepotListAdapter.context, ((DepotItem)DepotListAdapter.items.get(this.position)).id, ((DepotItem)DepotListAdapter.items.get(this.position)).serverId);
            } catch (Exception e) {
               this.status = -1;
            }
            return null;
         default:
            try {
               // Both factor tables are synced before the money state. An exception skips the
               // remaining calls and is swallowed, so finishTask still reloads the data.
               ActivityFactorNew.database.syncConfirmState("tbl_sellFactor");
               ActivityFactorNew.database.syncConfirmState("tbl_returnFactor");
               ActivityFactorNew.database.syncMoneyState();
            } catch (Exception e) {
            }
            return null;
      }
   }

   public final void finishTask(Boolean result) {
      Context messageContext;
      switch (this.mode) {
         case 0:
            ((FactorItemAdapter)this.target).progressDialog.dismiss();
            if (this.status == 1) {
               ((FactorItemAdapter)this.target).showImageDialog(this.position);
            } else if (this.status == 0) {
               messageContext = ((FactorItemAdapter)this.target).context;
               TextUtils2.showToast(messageContext, 2131886636, messageContext, 0);
            } else if (this.status == -1) {
               messageContext = ((FactorItemAdapter)this.target).context;
               TextUtils2.showToast(messageContext, 2131886545, messageContext, 0);
            }

            super.onPostExecute(result);
            break;
         case 1:
            // A failed fetch only dismisses the dialog and shows a message, leaving the item's
            // confirmState untouched.
            if (this.status == -1) {
               DepotListAdapter.progressDialog.dismiss();
               messageContext = DepotListAdapter.context;
               TextUtils2.showToast(messageContext, 2131886636, messageContext, 0);
               super.onPostExecute(result);
               break;
            }
            ((DepotItem)DepotListAdapter.items.get(this.position)).confirmState = this.status;
            ((DepotListAdapter)this.target).notifyDataSetChanged();
            // Status 0 opens the confirm dialog for "delete" or the depot screen for "edit", while
            // 1 and 2 each show their own message. Other status values or action words only
            // refresh the list.
            if (((String)this.payload).equals("delete")) {
               if (this.status == 0) {
                  ActivityTransferDepot.showConfirmDialog(this.position, DepotListAdapter.context);
               } else if (this.status == 1) {
                  messageContext = DepotListAdapter.context;
                  TextUtils2.showToast(messageContext, 2131886424, messageContext, 0);
               } else if (this.status == 2) {
                  messageContext = DepotListAdapter.context;
                  TextUtils2.showToast(messageContext, 2131886423, messageContext, 0);
               }
            } else if (((String)this.payload).equals("edit")) {
               if (this.status == 0) {
                  ((DepotListAdapter)this.target).openDepotActivity(this.position);
               } else if (this.status == 1) {
                  messageContext = DepotListAdapter.context;
                  TextUtils2.showToast(messageContext, 2131886428, messageContext, 0);
               } else if (this.status == 2) {
                  messageContext = DepotListAdapter.context;
                  TextUtils2.showToast(messageContext, 2131886426, messageContext, 0);
               }
            }

            DepotListAdapter.progressDialog.dismiss();
            super.onPostExecute(result);
            break;
         default:
            // Starts a new DataLoadTask whether or not the sync succeeded, then dismisses the
            // activity's progress dialog.
            new DataLoadTask((ActivityFactorNew)this.target).execute(new String[]{""});
            ((ActivityFactorNew)this.target).progressDialog.dismiss();
            super.onPostExecute(result);
            break;
      }
   }

   @Override
   public final Object doInBackground(String[] params) {
      switch (this.mode) {
         case 0:
            // Every branch makes the same call into compute.
            return this.compute((String[])params);
         case 1:
            return this.compute((String[])params);
         default:
            return this.compute((String[])params);
      }
   }

   @Override
   public final void onPostExecute(Object result) {
      switch (this.mode) {
         case 0:
            // result is null in modes 1 and 2, and the cast to Boolean accepts null.
            this.finishTask((Boolean)result);
            break;
         case 1:
            this.finishTask((Boolean)result);
            break;
         default:
            this.finishTask((Boolean)result);
      }
   }

   @Override
   public final void onPreExecute() {
      // Runs on the UI thread before compute. Mode 0 must store its dialog in the adapter here,
      // because finishTask dismisses it from there.
      switch (this.mode) {
         case 0:
            Context context = ((FactorItemAdapter)this.target).context;
            ProgressDialogBuilder dialog = new ProgressDialogBuilder(context);
            dialog.applyStyle();
            dialog.setLabel(context.getResources().getString(2131886876));
            dialog.setDetailsLabel(context.getResources().getString(2131886495));
            dialog.maxProgress = 100;
            dialog.setCancellable(true);
            dialog.dimAmount = 0.5F;
            dialog.show();
            ((FactorItemAdapter)this.target).progressDialog = dialog;
            super.onPreExecute();
            return;
         case 1:
            DepotListAdapter.showProgressDialog(DepotListAdapter.context.getResources().getString(2131886495));
            super.onPreExecute();
            return;
         default:
            ((ActivityFactorNew)this.target).showProgress(((ActivityFactorNew)this.target).getString(2131887091));
            super.onPreExecute();
      }
   }
}
