package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.common.InlineExecutor;
import app.common.PaymentCallback;
import app.compat.RecreateCallbacks;
import app.compat.RecreateHelper;
import app.coroutines.CancellableJob;
import app.coroutines.LaunchedJob;
import app.coroutines.TaskDispatcher;
import app.db.AppUtils;
import app.drag.DragHelper;
import app.futures.CancelledState;
import app.futures.ListenableResult;
import app.futures.SettableResult;
import app.util.TextUtils2;
import app.listeners.AmountTextWatcher2;
import app.listeners.BackgroundTask;
import app.listeners.CatalogTabsFragment;
import app.listeners.CatalogTextWatcher;
import app.runtime.LocationHelper;
import app.sheets.SettleTracker;
import app.tasks.DeferredAction;
import app.tracking.ChangeTracker;
import app.tracking.TableFlags;
import app.ui2.CustomerVisitAdapter;
import app.ui2.DispatchRunnable;
import app.ui2.ItemViewHolder4;
import app.ui2.ListHolder;
import app.ui2.SearchKalaAdapter;
import app.widgets.ClearFieldHelper;
import app.widgets.SearchInputHolder;
import app.work.FailureResult;
import app.work.RetryResult;
import app.work.WorkLogger;
import app.work.WorkerBase;
import app.work.WorkerCreator;
import app.work.constraints.ConstraintsChecker;
import app.work.impl.WorkManagerCore;
import app.work.listen.ConstraintListener;
import app.work.logging.TrackingTags;
import app.work.model.WorkSpecRecord;
import app.work.model.WorkSpecStore;
import app.work.trackers.TrackerSet;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.pritator.zarinapp.ActivityCatalog;
import com.pritator.zarinapp.ActivityCatalogDepot;
import com.pritator.zarinapp.ActivityLogin;
import com.pritator.zarinapp.ActivityMap;
import com.pritator.zarinapp.ActivityPosPayment;

import java.lang.reflect.Method;
import java.util.Arrays;

// Runs one of several small tasks, picked by taskId, on the given target.
public final class ActionRunnable implements Runnable {
   /**
    * Selects the branch run() takes. The target must be of the type that branch casts to, or run()
    * throws ClassCastException.
    */
   public final int taskId;
   public final Object target;

   public ActionRunnable(int taskId, Object target) {
      this.taskId = taskId;
      this.target = target;
   }

   /**
    * Each case casts the target, does its work and returns, so no case falls into the next. Ids 8
    * and 17 have no case and, like any other unlisted id, reach the default branch.
    */
   @Override
   public final void run() {
      switch(this.taskId) {
      // The menu item is shown only while the cheque switch is off. ChequeListFragment posts this
      // task 300 ms after building its view.
      case 0: {
         ChequeListFragment cf = (ChequeListFragment) this.target;
         CatalogTabsFragment.setMenuItemVisible(!cf.enableSwitch.isChecked());
         return;
      }
      case 1:
         ((ItemViewHolder4) this.target).container.setEnabled(true);
         return;
      case 2: {
         RadioButton btn = (RadioButton) this.target;
         // Clicks the button only when exitFactorCustomers is empty; otherwise the current
         // selection stays.
         if (CustomerVisitAdapter.exitFactorCustomers.isEmpty()) {
            btn.performClick();
         }
         return;
      }
      case 3:
         ((ListHolder) this.target).saveButton.setEnabled(true);
         return;
      case 4: {
         SearchKalaAdapter adapter = (SearchKalaAdapter) this.target;
         Context context = (Context) adapter.contextRef.get();
         TextUtils2.showToast((Context) adapter.contextRef.get(), 2131886205, context, 0);
         return;
      }
      case 5:
         ((androidx.activity.l_2) this.target).invalidateOptionsMenu();
         return;
      case 6: {
         androidx.activity.k_2 listenerClass = (androidx.activity.k_2) this.target;
         // The field is cleared only after the runnable returns, so it runs at most once per
         // assignment. If it throws, it stays set.
         Runnable runnable = listenerClass.d;
         if (runnable != null) {
            runnable.run();
            listenerClass.d = null;
         }
         return;
      }
      case 7:
         androidx.activity.m_2.a((androidx.activity.m_2) this.target);
         return;
      case 9: {
         // Recreates the activity; on API 26/27 through a relaunch request when the reflected members are there.
         Activity actActivity = (Activity) this.target;
         // A finishing activity is not recreated on any path.
         if (actActivity.isFinishing()) {
            return;
         }

         // From API 28 the plain recreate() is used with no reflection.
         int sdckInt = Build.VERSION.SDK_INT;
         if (sdckInt >= 28) {
            actActivity.recreate();
            return;
         }

         // Below API 28 the relaunch path needs one of the two stop members. On 26 and 27 it also
         // needs relaunchMethod. Otherwise it drops to the plain recreate at the end.
         boolean isSdkO = sdckInt == 26 || sdckInt == 27;
         Method method = RecreateHelper.relaunchMethod;
         if ((!isSdkO || method != null) && (RecreateHelper.altStopMethod != null || RecreateHelper.stopMethod != null)) {
            try {
               // A null token or null thread also ends in the plain recreate below.
               Object token = RecreateHelper.tokenField.get(actActivity);
               if (token != null) {
                  Object activityThread = RecreateHelper.mainThreadField.get(actActivity);
                  if (activityThread != null) {
                     Application app = actActivity.getApplication();
                     // The callbacks are registered and the first DeferredAction is posted before
                     // the recreate or relaunch call, so both exist when it runs.
                     RecreateCallbacks lisenerClass = new RecreateCallbacks(actActivity);
                     app.registerActivityLifecycleCallbacks(lisenerClass);

                     Handler handler = RecreateHelper.mainHandler;
                     handler.post(new DeferredAction(lisenerClass, token, 1));

                     try {
                        if (!isSdkO) {
                           actActivity.recreate();
                        } else {
                           // The argument list must match relaunchMethod's parameters in count and
                           // order. Only the thread and the token are non-default.
                           method.invoke(activityThread, token, null, null, 0, false, null, null, false, false);
                        }
                     } finally {
                        // In the finally, so the second DeferredAction is posted even when the
                        // relaunch throws.
                        handler.post(new DeferredAction(app, lisenerClass, 2));
                     }

                     return;
                  }
               }
            } catch (Throwable throwable) {
               // falls back to a plain recreate below
            }
         }

         // Also reached after any reflective failure, including one after the callbacks were
         // registered.
         actActivity.recreate();
         return;
      }
      case 10: {
         View contextView = (View) this.target;
         // "input_method" is Context.INPUT_METHOD_SERVICE. Flags 0 request no special behaviour.
         InputMethodManager inputMethodManager2 = (InputMethodManager) contextView.getContext().getSystemService("input_method");
         inputMethodManager2.showSoftInput(contextView, 0);
         return;
      }
      case 11: {
         androidx.lifecycle.F_2 lifecycleDispatcher = (androidx.lifecycle.F_2) this.target;
         LocationHelper.checkNotNullParameter("this$0", lifecycleDispatcher);
         if (lifecycleDispatcher.h == 0) {
            lifecycleDispatcher.i = true;
            lifecycleDispatcher.l.f(androidx.lifecycle.l_2.ON_PAUSE);
         }

         // ON_STOP is sent only when g is 0 and i is set. The block above sets i when it sends
         // ON_PAUSE.
         if (lifecycleDispatcher.g == 0 && lifecycleDispatcher.i) {
            lifecycleDispatcher.l.f(androidx.lifecycle.l_2.ON_STOP);
            lifecycleDispatcher.j = true;
         }
         return;
      }
      case 12: {
         ChangeTracker adapterClass = (ChangeTracker) this.target;
         // The adapter lock is taken first, then the TableFlags monitor. Code that holds both must
         // take them in the same order. All trigger states are cleared and needsSync is set while
         // initialized is false.
         synchronized (adapterClass.lock) {
            adapterClass.initialized = false;
            TableFlags recyclerItemManager = adapterClass.tableFlags;
            synchronized (recyclerItemManager) {
               Arrays.fill(recyclerItemManager.triggerStates, false);
               recyclerItemManager.needsSync = true;
            }
         }
         return;
      }
      case 13: {
         CoroutineWorker coroutineWorker = (CoroutineWorker) this.target;
         LocationHelper.checkNotNullParameter("this$0", coroutineWorker);
         // Only a CancelledState value cancels k. Any other value leaves it alone.
         if (coroutineWorker.l.value instanceof CancelledState) {
            coroutineWorker.k.cancel(null);
         }
         return;
      }
      case 14: {
         ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
         LocationHelper.checkNotNullParameter("this$0", constraintTrackingWorker);
         // Once cancelled, nothing is created, started or set.
         if (constraintTrackingWorker.n.value instanceof CancelledState) {
            return;
         }

         // A non-String or empty value under this key counts as missing and fails in the else
         // branch below.
         Object delegateClassName = constraintTrackingWorker.h.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
         String className = delegateClassName instanceof String ? (String) delegateClassName : null;
         WorkLogger logger2 = WorkLogger.get();
         LocationHelper.checkNotNullExpressionValue("get()", logger2);
         String TAG1 = TrackingTags.TAG;
         if (className != null && className.length() != 0) {
            Context appContext = constraintTrackingWorker.g;
            WorkerParameters workerParams = constraintTrackingWorker.k;
            // When no worker can be created, the result is failure, not retry.
            constraintTrackingWorker.o = WorkerCreator.create(appContext, className, workerParams);
            if (constraintTrackingWorker.o == null) {
               logger2.debug(TAG1, "No worker to delegate to.");
               SettableResult future3 = constraintTrackingWorker.n;
               LocationHelper.checkNotNullExpressionValue("future", future3);
               FailureResult result = new FailureResult();
               future3.set(result);
               return;
            }

            WorkManagerCore workManager = WorkManagerCore.getInstance(constraintTrackingWorker.g);
            WorkSpecStore workDatabase = workManager.workDatabase.workSpecDao();
            String id = constraintTrackingWorker.h.a.toString();
            LocationHelper.checkNotNullExpressionValue("id.toString()", id);
            // A spec not found in the store also fails without retry.
            WorkSpecRecord workSpec = workDatabase.findById(id);
            if (workSpec == null) {
               SettableResult future5 = constraintTrackingWorker.n;
               LocationHelper.checkNotNullExpressionValue("future", future5);
               FailureResult result = new FailureResult();
               future5.set(result);
               return;
            }

            TrackerSet trackers = workManager.trackers;
            LocationHelper.checkNotNullExpressionValue("workManagerImpl.trackers", trackers);
            ConstraintsChecker constraintsTracker = new ConstraintsChecker(trackers);
            TaskDispatcher taskCoroutineDispatcher = workManager.taskExecutor.dispatcher;
            LocationHelper.checkNotNullExpressionValue("workManagerImpl.workTask\u2026r.taskCoroutineDispatcher", taskCoroutineDispatcher);
            // The listener is added before any result is set below. Task 15 then cancels the
            // constraint job whatever result completes the future.
            LaunchedJob constraintJob = ConstraintListener.listen(constraintsTracker, workSpec, taskCoroutineDispatcher, constraintTrackingWorker);
            SettableResult future4 = constraintTrackingWorker.n;
            InlineExecutor listenerClass1 = new InlineExecutor(1);
            future4.addListener(new ActionRunnable(15, constraintJob), listenerClass1);
            // When constraints are unmet right now, a retry is requested and the delegate is never
            // started.
            if (!constraintsTracker.allMet(workSpec)) {
               logger2.debug(TAG1, "Constraints not met for delegate " + className + ". Requesting retry.");
               SettableResult future6 = constraintTrackingWorker.n;
               LocationHelper.checkNotNullExpressionValue("future", future6);
               RetryResult retry = new RetryResult();
               future6.set(retry);
               return;
            }

            logger2.debug(TAG1, "Constraints met for delegate " + className);

            try {
               WorkerBase delegate = constraintTrackingWorker.o;
               LocationHelper.checkNotNull(delegate);
               ListenableResult startFuture = delegate.startWork();
               LocationHelper.checkNotNullExpressionValue("delegate!!.startWork()", startFuture);
               DispatchRunnable listenerClass2 = new DispatchRunnable(constraintTrackingWorker, 12, startFuture);
               // The delegate's result is handled by DispatchRunnable task 12 on the executor from
               // h.c.
               startFuture.addListener(listenerClass2, constraintTrackingWorker.h.c);
            } catch (Throwable throwable) {
               String format = TextUtils2.concat("Delegated worker ", className, " threw exception in startWork.");
               // Level 3 equals Log.DEBUG, so the stack trace is logged only at debug verbosity or
               // finer.
               if (logger2.level <= 3) {
                  Log.d(TAG1, format, throwable);
               }

               // m is read under l's lock and decides between retry and failure after a throwing
               // startWork.
               synchronized (constraintTrackingWorker.l) {
                  if (constraintTrackingWorker.m) {
                     logger2.debug(TAG1, "Constraints were unmet, Retrying.");
                     SettableResult future9 = constraintTrackingWorker.n;
                     LocationHelper.checkNotNullExpressionValue("future", future9);
                     RetryResult retry = new RetryResult();
                     future9.set(retry);
                  } else {
                     SettableResult future7 = constraintTrackingWorker.n;
                     LocationHelper.checkNotNullExpressionValue("future", future7);
                     FailureResult result = new FailureResult();
                     future7.set(result);
                  }
               }
            }
         } else {
            // An empty or missing class name is logged as an error. A null created worker above is
            // logged only at debug.
            logger2.error(TAG1, "No worker to delegate to.");
            SettableResult future8 = constraintTrackingWorker.n;
            LocationHelper.checkNotNullExpressionValue("future", future8);
            FailureResult retry = new FailureResult();
            future8.set(retry);
         }
         return;
      }
      case 15: {
         CancellableJob job2 = (CancellableJob) this.target;
         LocationHelper.checkNotNullParameter("$job", job2);
         // Cancels with no cause.
         job2.cancel(null);
         return;
      }
      case 16: {
         CarouselLayoutManager carouselLayout = (CarouselLayoutManager) this.target;
         carouselLayout.l0();
         return;
      }
      case 18: {
         SettleTracker settleTracker = (SettleTracker) this.target;
         // While continueSettling reports more movement, settleTo runs again for the same
         // targetState. After that, s(targetState) is called only if h equals 2.
         settleTracker.settlePending = false;
         DragHelper dragHelper = ((SideSheetBehavior) settleTracker.behavior).i;
         if (dragHelper != null && dragHelper.continueSettling()) {
            settleTracker.settleTo(settleTracker.targetState);
         } else {
            SideSheetBehavior sheetBehavior = (SideSheetBehavior) settleTracker.behavior;
            if (sheetBehavior.h == 2) {
               sheetBehavior.s(settleTracker.targetState);
            }
         }
         return;
      }
      case 19:
         ((SearchInputHolder) this.target).setSearchVisible(true);
         return;
      case 20: {
         ClearFieldHelper p08 = (ClearFieldHelper) this.target;
         // The popup state and popupDirty both follow whether the popup is showing at this moment.
         boolean disposable = p08.dropdownView.isPopupShowing();
         p08.setPopupState(disposable);
         p08.popupDirty = disposable;
         return;
      }
      case 21: {
         TextInputLayout relativeLayout = (TextInputLayout) this.target;
         relativeLayout.j.requestLayout();
         return;
      }
      case 22: {
         // Recalculates only while amountInput has focus; with other focus the fields keep their
         // values. Example: amount 25 and unitsPerPack 12 give unitPrice floor(25/12) = 2 and
         // quantity 25 % 12 = 1, before roundTo. When unitsPerPack is 0, the whole amount goes to
         // unitPrice and quantity is 0, which avoids a remainder by zero.
         CatalogTextWatcher catalogActivity = (CatalogTextWatcher) this.target;
         ActivityCatalog aCatalog = catalogActivity.activity;
         double remainder = 0.0;
         if (!TextUtils2.isEmptyText(aCatalog.amountInput, "")) {
            if (aCatalog.amountInput.isFocused()) {
               if (aCatalog.unitsPerPack == 0.0) {
                  aCatalog.unitPrice = TextUtils2.toDouble(aCatalog.amountInput);
               } else {
                  aCatalog.unitPrice = TextUtils2.toDouble(aCatalog.amountInput) / aCatalog.unitsPerPack;
                  remainder = AppUtils.roundTo(TextUtils2.toDouble(aCatalog.amountInput) % aCatalog.unitsPerPack);
               }

               aCatalog.quantity = remainder;
               aCatalog.unitPrice = (float) Math.floor(aCatalog.unitPrice);
               aCatalog.unitPriceInput.setText("" + Math.floor(aCatalog.unitPrice));
               EditText quantityInput = aCatalog.quantityInput;
               TextUtils2.appendAndSet(new StringBuilder(), aCatalog.quantity, "", quantityInput);
               aCatalog.totalAmount = AppUtils.computeTotal(aCatalog.unitPrice, aCatalog.quantity, aCatalog.unitsPerPack);
            }
         } else {
            aCatalog.unitPrice = 0.0;
            aCatalog.unitPriceInput.setText("0");
            aCatalog.quantity = 0.0;
            aCatalog.quantityInput.setText("0");
            aCatalog.totalAmount = 0.0;
            aCatalog.amountInput.setText("0");
         }

         ActivityCatalog catalog = catalogActivity.activity;
         // Runs on every path, including when focus is elsewhere.
         catalog.calculateTotals(catalog.totalAmount, catalog.rate, catalog.discountPercent, catalog.percentRate);
         return;
      }
      case 23: {
         // Same split as task 22, with stockCount as the divisor. Amount 25 and stockCount 12 give
         // selectedQuantity 2 and selectedPrice 1, before roundTo.
         AmountTextWatcher2 delAmountTextWatcher = (AmountTextWatcher2) this.target;
         ActivityCatalogDepot delActivityCatalogDepot = delAmountTextWatcher.activity;
         double remainder = 0.0;
         if (!TextUtils2.isEmptyText(delActivityCatalogDepot.amountInput, "")) {
            if (delActivityCatalogDepot.amountInput.isFocused()) {
               if (delActivityCatalogDepot.stockCount == 0.0) {
                  delActivityCatalogDepot.selectedQuantity = TextUtils2.toDouble(delActivityCatalogDepot.amountInput);
               } else {
                  delActivityCatalogDepot.selectedQuantity = TextUtils2.toDouble(delActivityCatalogDepot.amountInput) / delActivityCatalogDepot.stockCount;
                  remainder = AppUtils.roundTo(TextUtils2.toDouble(delActivityCatalogDepot.amountInput) % delActivityCatalogDepot.stockCount);
               }

               delActivityCatalogDepot.selectedPrice = remainder;
               delActivityCatalogDepot.selectedQuantity = (float) Math.floor(delActivityCatalogDepot.selectedQuantity);
               delActivityCatalogDepot.countInput.setText("" + Math.floor(delActivityCatalogDepot.selectedQuantity));
               EditText percentInput = delActivityCatalogDepot.percentInput;
               TextUtils2.appendAndSet(new StringBuilder(), delActivityCatalogDepot.selectedPrice, "", percentInput);
               delActivityCatalogDepot.selectedTotal = AppUtils.computeTotal(delActivityCatalogDepot.selectedQuantity, delActivityCatalogDepot.selectedPrice, delActivityCatalogDepot.stockCount);
            }
         } else {
            delActivityCatalogDepot.selectedQuantity = 0.0;
            delActivityCatalogDepot.countInput.setText("0");
            delActivityCatalogDepot.selectedPrice = 0.0;
            delActivityCatalogDepot.percentInput.setText("0");
            delActivityCatalogDepot.selectedTotal = 0.0;
            delActivityCatalogDepot.amountInput.setText("0");
         }

         ActivityCatalogDepot depot = delAmountTextWatcher.activity;
         // Runs on every path, including when focus is elsewhere.
         depot.recalculate(depot.selectedTotal, depot.unitPrice, depot.factorRate, depot.unitRate);
         return;
      }
      case 24: {
         FloatingActionButton fabView = (FloatingActionButton) this.target;
         fabView.setEnabled(true);
         return;
      }
      case 25: {
         LoginCallback loginCallback = (LoginCallback) this.target;
         ActivityLogin loginView = (ActivityLogin) loginCallback.owner;
         // Duration 0 is Toast.LENGTH_SHORT.
         Toast.makeText(loginView.activityContext, loginView.getString(2131886545), 0).show();
         return;
      }
      case 26: {
         RequestTask requestTask = (RequestTask) this.target;
         int prevStatus = RequestTask.DEFAULT_TYPE;
         requestTask.showMessage();
         return;
      }
      case 27: {
         RequestTask requestTask = (RequestTask) this.target;
         int requestStatus = RequestTask.DEFAULT_TYPE;
         requestTask.showMessage();
         return;
      }
      case 28: {
         ActivityMap activityMap = (ActivityMap) this.target;
         // The second argument animates the selection change.
         activityMap.provinceSpinner.setSelection(activityMap.provincePosId, true);
         return;
      }
      // The target must be a PaymentCallback whose activity is an ActivityPosPayment. The message
      // is shown before BackgroundTask starts with a single empty argument.
      default: {
         ActivityPosPayment posPaymentActivity = (ActivityPosPayment) ((PaymentCallback) this.target).activity;
         String msgText = posPaymentActivity.getString(2131886859);
         AppUtils.showMessage(msgText, 2, false, posPaymentActivity.activityContext);
         new BackgroundTask(posPaymentActivity).execute(new String[]{""});
         return;
      }
      }
   }
}
