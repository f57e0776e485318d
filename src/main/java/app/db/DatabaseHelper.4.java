package app.db;

import app.model.Booking;
import app.model.Callback;
import app.model.Options;
import app.model.RouteSettings;
import text.TextUtils2;
import app.ui2.SqlUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

// Reads the settings, invoices and GPS settings, and runs bulk inserts and small updates.
public final class DatabaseHelper extends SQLiteOpenHelper {

    public final Context context;
    public SQLiteDatabase db;
    public RouteSettings settings_;
    public Callback callback_;

    /**
     * Builds a RouteSettings from tbl_settings. On an empty table it returns a fresh RouteSettings
     * with its own defaults. The result is also stored in settings_, even after a failure.
     */
    public final RouteSettings readSettings() {
        Cursor cursor = null;
        RouteSettings routeSettings = new RouteSettings();

        try {
            cursor = rawQuery("select * from tbl_settings");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // If the table holds several rows, only the last one is used.
                    cursor.moveToLast();

                    // A missing column makes getColumnIndexOrThrow throw. Every field after that
                    // point then keeps its default, and onSettingsLoaded is not called.
                    routeSettings.setShowStock(cursor.getInt(cursor.getColumnIndexOrThrow("showStock")));
                    routeSettings.setNegativeSell(cursor.getInt(cursor.getColumnIndexOrThrow("negativeSell")));
                    routeSettings.setChangePrice(cursor.getInt(cursor.getColumnIndexOrThrow("changePrice")));
                    routeSettings.setNoCreditSell(cursor.getInt(cursor.getColumnIndexOrThrow("noCreditSell")));
                    routeSettings.setVisitorSellReport(cursor.getInt(cursor.getColumnIndexOrThrow("visitorSellReport")));
                    routeSettings.setSendPoint(cursor.getInt(cursor.getColumnIndexOrThrow("sendPoint")));
                    routeSettings.setMoeinReport(cursor.getInt(cursor.getColumnIndexOrThrow("moeinReport")));
                    routeSettings.setFreeSell(cursor.getInt(cursor.getColumnIndexOrThrow("freeSell")));
                    routeSettings.setOpenFactorCount(cursor.getInt(cursor.getColumnIndexOrThrow("openFactorCount")));
                    routeSettings.setDayFactorCount(cursor.getInt(cursor.getColumnIndexOrThrow("dayFactorCount")));
                    routeSettings.setNaghdiOffer(cursor.getDouble(cursor.getColumnIndexOrThrow("naghdiOffer")));
                    routeSettings.setHajmiOffer(cursor.getDouble(cursor.getColumnIndexOrThrow("hajmiOffer")));
                    routeSettings.setVisitorCredit(cursor.getDouble(cursor.getColumnIndexOrThrow("visitorCredit")));
                    routeSettings.setSellType(cursor.getInt(cursor.getColumnIndexOrThrow("sellType")));
                    routeSettings.setDecimalDigit(cursor.getInt(cursor.getColumnIndexOrThrow("decimalDigit")));
                    routeSettings.setSellPolicy(cursor.getInt(cursor.getColumnIndexOrThrow("sellPolicy")));
                    routeSettings.setMarketing(cursor.getInt(cursor.getColumnIndexOrThrow("marketing")));
                    routeSettings.setGetPay(cursor.getInt(cursor.getColumnIndexOrThrow("getPay")));
                    routeSettings.setUnit2Permission(cursor.getInt(cursor.getColumnIndexOrThrow("unit2Permission")));
                    routeSettings.setShowKhorde(cursor.getInt(cursor.getColumnIndexOrThrow("showKhorde")));
                    routeSettings.setShowOmde(cursor.getInt(cursor.getColumnIndexOrThrow("showOmde")));
                    routeSettings.setShowMasrafKonande(cursor.getInt(cursor.getColumnIndexOrThrow("showMasrafKonande")));
                    routeSettings.setShowVisitorProfile(cursor.getInt(cursor.getColumnIndexOrThrow("showVisitorProfile")));
                    routeSettings.setCanLocationEdit(cursor.getInt(cursor.getColumnIndexOrThrow("canLocationEdit")));
                    routeSettings.setOfferPolicy(cursor.getString(cursor.getColumnIndexOrThrow("offerPolicy")));

                    routeSettings.password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
                    routeSettings.ip = cursor.getString(cursor.getColumnIndexOrThrow("ip"));
                    routeSettings.loginId = cursor.getInt(cursor.getColumnIndexOrThrow("loginId"));
                    routeSettings.loginName = cursor.getString(cursor.getColumnIndexOrThrow("loginName"));
                    routeSettings.loginType = cursor.getInt(cursor.getColumnIndexOrThrow("loginType"));
                    routeSettings.dbName = cursor.getString(cursor.getColumnIndexOrThrow("dbName"));
                    routeSettings.dbNameGps = cursor.getString(cursor.getColumnIndexOrThrow("dbNameGPS"));
                    routeSettings.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                    routeSettings.visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                    routeSettings.distributedId = cursor.getInt(cursor.getColumnIndexOrThrow("distributedId"));
                    routeSettings.distributorId = cursor.getInt(cursor.getColumnIndexOrThrow("distributorId"));
                    routeSettings.moeinCount = cursor.getInt(cursor.getColumnIndexOrThrow("moeinCount"));
                    routeSettings.accountingId = cursor.getInt(cursor.getColumnIndexOrThrow("accountingId"));
                    routeSettings.periodId = cursor.getInt(cursor.getColumnIndexOrThrow("periodId"));
                    routeSettings.fontSize = cursor.getInt(cursor.getColumnIndexOrThrow("fontSize"));
                    routeSettings.printSize = cursor.getInt(cursor.getColumnIndexOrThrow("printSize"));

                    // Only 0 and 1 change the flag. Any other stored value leaves the default of
                    // RouteSettings in place.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("isDecimal")) == 0) {
                        routeSettings.isDecimal = false;
                    } else if (cursor.getInt(cursor.getColumnIndexOrThrow("isDecimal")) == 1) {
                        routeSettings.isDecimal = true;
                    }

                    if (cursor.getInt(cursor.getColumnIndexOrThrow("isMiladi")) == 0) {
                        routeSettings.isMiladi = false;
                    } else if (cursor.getInt(cursor.getColumnIndexOrThrow("isMiladi")) == 1) {
                        routeSettings.isMiladi = true;
                    }

                    // Unlike isDecimal, this and the other "== 1" flags become false for every
                    // value except 1.
                    routeSettings.setTracker(cursor.getInt(cursor.getColumnIndexOrThrow("tracker"))==1);

                    // Only 0 and 1 change applyGift. Other values keep the default.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("applyGift")) == 0) {
                        routeSettings.applyGift = false;
                    } else if (cursor.getInt(cursor.getColumnIndexOrThrow("applyGift")) == 1) {
                        routeSettings.applyGift = true;
                    }

                    routeSettings.language = cursor.getString(cursor.getColumnIndexOrThrow("language"));
                    routeSettings.userName = cursor.getString(cursor.getColumnIndexOrThrow("userName"));
                    routeSettings.visitorName = cursor.getString(cursor.getColumnIndexOrThrow("visitorName"));
                    routeSettings.distributorName = cursor.getString(cursor.getColumnIndexOrThrow("distributorName"));
                    routeSettings.distributeName = cursor.getString(cursor.getColumnIndexOrThrow("distributeName"));
                    routeSettings.setTourVisitType(cursor.getInt(cursor.getColumnIndexOrThrow("tourVisitType")));
                    routeSettings.setOnlyNearCustomer(cursor.getInt(cursor.getColumnIndexOrThrow("onlyNearCustomer")));
                    routeSettings.setBarCodeUniqueCode(cursor.getString(cursor.getColumnIndexOrThrow("barCodeUniqueCode")));
                    routeSettings.setShowPolling(cursor.getInt(cursor.getColumnIndexOrThrow("showPolling")));
                    routeSettings.setSelectPriceAllow(cursor.getInt(cursor.getColumnIndexOrThrow("selectPriceAllow")));
                    routeSettings.setFactorPayType(cursor.getInt(cursor.getColumnIndexOrThrow("factorPayType")));
                    routeSettings.setInquiryStock(cursor.getInt(cursor.getColumnIndexOrThrow("inquiryStock")));
                    routeSettings.setMergeStock(cursor.getInt(cursor.getColumnIndexOrThrow("mergeStock")));
                    routeSettings.setShowLevel4(cursor.getInt(cursor.getColumnIndexOrThrow("showLevel4")));
                    routeSettings.setShowLevel5(cursor.getInt(cursor.getColumnIndexOrThrow("showLevel5")));
                    routeSettings.setCurrencyType(cursor.getString(cursor.getColumnIndexOrThrow("currencyType")));
                    routeSettings.setUnit1Name(cursor.getString(cursor.getColumnIndexOrThrow("unit1Name")));
                    routeSettings.setUnit2Name(cursor.getString(cursor.getColumnIndexOrThrow("unit2Name")));
                    routeSettings.setHideZarinAd(cursor.getInt(cursor.getColumnIndexOrThrow("hideZarinAd")));
                    routeSettings.setVisitorDept(cursor.getDouble(cursor.getColumnIndexOrThrow("visitorDept")));
                    routeSettings.forceUpdate = cursor.getInt(cursor.getColumnIndexOrThrow("forceUpdate"));
                    routeSettings.setCheckVisitorCredit(cursor.getInt(cursor.getColumnIndexOrThrow("checkVisitorCredit")));
                    routeSettings.setMaxInsertedCatalog(cursor.getLong(cursor.getColumnIndexOrThrow("maxInsertedCatalog")));
                    routeSettings.forceUpdate = cursor.getInt(cursor.getColumnIndexOrThrow("forceUpdate"));
                    routeSettings.setKalaSearchItem(cursor.getString(cursor.getColumnIndexOrThrow("kalaSearchItem")));
                    routeSettings.setOnlinePayment(cursor.getInt(cursor.getColumnIndexOrThrow("onlinePayment")));
                    routeSettings.setProfileEditable(cursor.getInt(cursor.getColumnIndexOrThrow("profileEditable")));
                    routeSettings.setCurrencyChangeLimit(cursor.getInt(cursor.getColumnIndexOrThrow("currencyChangeLimit")));
                    routeSettings.setShowCustomerMoein(cursor.getInt(cursor.getColumnIndexOrThrow("showCustomerMoein")));
                    routeSettings.setGetPayItems(cursor.getString(cursor.getColumnIndexOrThrow("getPayItems")));
                    routeSettings.setPricingPolicy(cursor.getInt(cursor.getColumnIndexOrThrow("pricingPolicy")));
                    routeSettings.setDeleteStreamDocument(cursor.getInt(cursor.getColumnIndexOrThrow("deleteStreamDocument")));
                    routeSettings.setGiftPolicyType(cursor.getInt(cursor.getColumnIndexOrThrow("giftPolicyType")));
                    routeSettings.setCustomerAddPermission(cursor.getInt(cursor.getColumnIndexOrThrow("customerAddPermission")));
                    routeSettings.setServerDate(cursor.getString(cursor.getColumnIndexOrThrow("serverDate")));
                    routeSettings.setPaymentAutoFill(cursor.getInt(cursor.getColumnIndexOrThrow("paymentAutoFill")));
                    routeSettings.setOfflineDepotTransfer(cursor.getInt(cursor.getColumnIndexOrThrow("offlineDepotTransfer")));
                    routeSettings.setCustomerInfoEdit(cursor.getInt(cursor.getColumnIndexOrThrow("customerInfoEdit")));
                    routeSettings.setQrSearchOnly(cursor.getInt(cursor.getColumnIndexOrThrow("qrSearchOnly"))==1);

                    routeSettings.setKalaConfirmSelectAll(cursor.getInt(cursor.getColumnIndexOrThrow("kalaConfirmSelectAll"))==1);
                    routeSettings.setVisitorChequeAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("visitorChequeAmount")));
                    routeSettings.setVisitorChequeCredit(cursor.getDouble(cursor.getColumnIndexOrThrow("visitorChequeCredit")));
                    routeSettings.setApplyVisitorChequeCredit(cursor.getInt(cursor.getColumnIndexOrThrow("applyVisitorChequeCredit"))==1);
                    routeSettings.setDisAllowDebtorCustomers(cursor.getInt(cursor.getColumnIndexOrThrow("disAllowDebtorCustomers"))==1);
                    routeSettings.setVisitorImage(cursor.getString(cursor.getColumnIndexOrThrow("visitorImage")));

                    routeSettings.setUnallowableOpenedFactor(cursor.getInt(cursor.getColumnIndexOrThrow("unallowableOpenedFactor")));
                    routeSettings.setShowExitFactor(cursor.getInt(cursor.getColumnIndexOrThrow("showExitFactor")));
                    routeSettings.setChangeCustomerPassword(cursor.getInt(cursor.getColumnIndexOrThrow("changeCustomerPassword"))==1);
                    routeSettings.setShowBarCodeInPrint(cursor.getInt(cursor.getColumnIndexOrThrow("showBarCodeInPrint"))==1);
                    routeSettings.setVisitorMobile(cursor.getString(cursor.getColumnIndexOrThrow("visitorMobile")));
                    routeSettings.setAutoOfferType(cursor.getInt(cursor.getColumnIndexOrThrow("autoOfferType")));
                    routeSettings.setGetPayCustomerLimit(cursor.getInt(cursor.getColumnIndexOrThrow("getPayCustomerLimit"))==1);
                    routeSettings.setHideCurrencyPriceInPrint(cursor.getInt(cursor.getColumnIndexOrThrow("hideCurrencyPriceInPrint"))==1);
                    routeSettings.setDenyOfflinePrint(cursor.getInt(cursor.getColumnIndexOrThrow("denyOfflinePrint"))==1);
                    routeSettings.setDenyNoPathPayment(cursor.getInt(cursor.getColumnIndexOrThrow("denyNoPathPayment"))==1);
                    routeSettings.setDenyNoPointSell(cursor.getInt(cursor.getColumnIndexOrThrow("denyNoPointSell"))==1);
                    routeSettings.setDenyDocDelete(cursor.getInt(cursor.getColumnIndexOrThrow("denyDocDelete"))==1);
                    routeSettings.setDenyFactorDelete(cursor.getInt(cursor.getColumnIndexOrThrow("denyFactorDelete"))==1);
                    routeSettings.setDenyFactorEdit(cursor.getInt(cursor.getColumnIndexOrThrow("denyFactorEdit"))==1);
                    routeSettings.setDenyLocationGetpay(cursor.getInt(cursor.getColumnIndexOrThrow("denyLocationGetpay"))==1);
                    routeSettings.setDashPrint(cursor.getInt(cursor.getColumnIndexOrThrow("dashPrint"))==1);
                    routeSettings.setDenyDocEdit(cursor.getInt(cursor.getColumnIndexOrThrow("denyDocEdit"))==1);
                    routeSettings.setApplyAnbarRelInTransfer(cursor.getInt(cursor.getColumnIndexOrThrow("ApplyAnbarRelInTransfer"))==1);
                    routeSettings.setPriceWithAddedValue(cursor.getInt(cursor.getColumnIndexOrThrow("priceWithAddedValue"))==1);
                    routeSettings.setReturnReturnedKala(cursor.getInt(cursor.getColumnIndexOrThrow("returnReturnedKala"))==1);
                    routeSettings.setAlwaysShowMoein(cursor.getInt(cursor.getColumnIndexOrThrow("alwaysShowMoein"))==1);
                    routeSettings.setShowLatestFactor(cursor.getInt(cursor.getColumnIndexOrThrow("showLatestFactor"))==1);
                    routeSettings.setMinimumFactorAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("minimumFactorAmount")));
                    routeSettings.setDistributorApp(cursor.getInt(cursor.getColumnIndexOrThrow("distributorApp"))==1);
                    routeSettings.setCurrencyChangeDownLimit(cursor.getInt(cursor.getColumnIndexOrThrow("currencyChangeDownLimit"))==1);
                    routeSettings.setPriceChangeDownLimit(cursor.getInt(cursor.getColumnIndexOrThrow("priceChangeDownLimit"))==1);
                    routeSettings.setShowDeliveredButton(cursor.getInt(cursor.getColumnIndexOrThrow("showDeliveredButton"))==1);
                    routeSettings.setVisitorCurrencyId(cursor.getInt(cursor.getColumnIndexOrThrow("visitorCurrencyId")));
                    routeSettings.setApplyPayDiscountState(cursor.getInt(cursor.getColumnIndexOrThrow("applyPayDiscountState")));

                    routeSettings.setAllowReturn(cursor.getInt(cursor.getColumnIndexOrThrow("allowReturn"))==1);
                    routeSettings.setAllowWaste(cursor.getInt(cursor.getColumnIndexOrThrow("allowWaste"))==1);
                    routeSettings.setControlMinSell(cursor.getInt(cursor.getColumnIndexOrThrow("controlMinSell"))==1);
                    routeSettings.setControlMaxSell(cursor.getInt(cursor.getColumnIndexOrThrow("controlMaxSell"))==1);
                    routeSettings.setMaximumFactorAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("maximumFactorAmount")));
                    routeSettings.setCheckExpireDateInReturnFactor(cursor.getInt(cursor.getColumnIndexOrThrow("checkExpireDateInReturnFactor")));
                    cursor.getInt(cursor.getColumnIndexOrThrow("deviceId"));
                    cursor.getString(cursor.getColumnIndexOrThrow("deviceName"));
                    routeSettings.setDiscountPerCash(cursor.getInt(cursor.getColumnIndexOrThrow("discountPerCash"))==1);
                    routeSettings.setGetPayPerExitFactor(cursor.getInt(cursor.getColumnIndexOrThrow("getPayPerExitFactor"))==1);
                    routeSettings.setApplyCustomerChequeCredit(cursor.getInt(cursor.getColumnIndexOrThrow("applyCustomerChequeCredit"))==1);
                    routeSettings.setMaxDeliveryDay(cursor.getInt(cursor.getColumnIndexOrThrow("maxDeliveryDay")));

                    // This runs only when a row was read without an exception.
                    routeSettings.onSettingsLoaded();
                }
            }
        } catch (Exception e) {
            // A failure part way through still returns, and stores, whatever fields were filled
            // before it.
            Log.e("MemoryManagement", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // settings_ is replaced on every call, including the empty-table and exception cases.
        settings_ = routeSettings;
        return routeSettings;
    }
    public final void insertCustomerMoein(int inStCustomerMoein, int inNum, String[][] arrayToInsert_Onvan, long totalCount) {
        SqlUtil.logNext(SqlUtil.build("start:", inStCustomerMoein, " end:", inNum, " inNum:"), totalCount, "log", inStCustomerMoein, 1);

        // Only the first two cells of each row are bound, as customerId and moein.
        insertRows("INSERT INTO tbl_customerMoein (customerId, moein) VALUES (?,?)", inStCustomerMoein, inNum, arrayToInsert_Onvan);
    }
    public final void insertNotSellReason(int inStNotSellReason, int inNum, String[][] arrayToInsert_Onvan, long totalCount) {
        SqlUtil.logNext(SqlUtil.build("start:", inStNotSellReason, " end:", inNum, " inNum:"), totalCount, "log", inStNotSellReason, 1);

        // The statement names no columns, so the two cells fill the first two columns of
        // tbl_notSellReason in table order.
        insertRows("INSERT INTO tbl_notSellReason VALUES (?,?)", inStNotSellReason, inNum, arrayToInsert_Onvan);
    }
    // inserts the first row at start, then the rest up to end, as one transaction
    private void insertRows(String sql, int start, int end, String[][] rows) {
        // Every call fetches the writable database again and stores it in the shared db field, so
        // other methods see the same handle.
        db = getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(sql);
        // At least one row is always written, even when end is not above start. For start 5 and
        // end 3, only row 5 goes in; for start 0 and end 10, rows 0 to 9 go in. rows must hold at
        // least that many entries, each with two columns.
        int last = Math.max(end, start + 1);
        // Either all the rows of the batch are committed or none are. An exception skips
        // setTransactionSuccessful, so endTransaction rolls the batch back.
        db.beginTransaction();
        try {
            for (int i = start; i < last; i++) {
                // The same compiled statement is reused for every row, so its bindings are reset
                // before each row.
                statement.clearBindings();
                bindValue(statement, 1, rows[i][0]);
                bindValue(statement, 2, rows[i][1]);
                statement.executeInsert();
            }
            // This is reached only after every insert returned, which marks the transaction as
            // committed.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The statement is closed even when an insert throws, after the transaction has ended.
            statement.close();
        }
    }
    private static void bindValue(SQLiteStatement statement, int index, String value) {
        // A null cell is stored as SQL NULL, not as the text "null".
        if (value == null)
            statement.bindNull(index);
        else
            statement.bindString(index, value);
    }
    public final void updateServerDate(String date) {
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("serverDate", date);
        // A null where clause updates every row of tbl_settings, not just the last row that
        // readSettings reads.
        db.update("tbl_settings", cv, null, null);

        // This re-reads the table so settings_ carries the new serverDate.
        settings_ = readSettings();
    }
    public final void updateGetMoneyFactor(int posId, long factorId){
        db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("factorId", factorId);
        // The target row is whatever id getUnsentGetMoneyId returns for posId. That id goes
        // straight into the where clause.
        db.update("tbl_getMoney", cv, "id = " + getUnsentGetMoneyId(posId), null);
    }
    /**
     * dbtable is put into the query as is. It must name a table with the invoice columns read
     * below and work with loadKalaItems.
     */
    public final ArrayList<Booking> loadInvoices(int customerId, int bookingId, int state, String dbtable) {
        ArrayList<Booking> arrayList = new ArrayList<Booking>();
        ArrayList<Options> kalas;
        Booking booking;
        Cursor cursor;
        double sum;
        String query, query2;

        // A positive bookingId limits the result to that one invoice. The state filter below still
        // applies on top of it.
        if(bookingId > 0)
            query2 = TextUtils2.join(" AND id = ", bookingId);
        else
            query2 = TextUtils2.join(" AND id not in (select factorId from tbl_deliveryState where exitFactorId = ",state," AND state != 2) ");

        cursor = null;

        try {
            query = "";
            query = query + "select * from ";
            query = query + dbtable;
            query = query + " where customerId = " + customerId;
            query = query + query2;
            query = query + " ";
            // A positive state also keeps only invoices linked to that exit factor in
            // tbl_customerOrderByExitFactor. With state 0 or less, no such restriction is added.
            if(state > 0) {
                query = query + "AND id in (select factorId from tbl_customerOrderByExitFactor where exitFactorId = " + state;
                query = query + ") ";
            }

            // For customerId 7, no bookingId and state 3, the query keeps invoices of customer 7
            // that are linked to exit factor 3 and have no non-2 delivery state for it.
            cursor = rawQuery(query);

            // looping through all rows and adding to list
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    for (int j = 0; j < cursor.getCount(); j++) {
                        booking = new Booking();

                        booking.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        booking.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                        booking.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                        booking.customerId = cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
                        // This runs one more lookup for each invoice, on top of the item query
                        // below.
                        booking.customerName = getCustomerName(cursor.getInt(cursor.getColumnIndexOrThrow("customerId")));
                        booking.serverId = cursor.getInt(cursor.getColumnIndexOrThrow("serverId"));
                        booking.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                        booking.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                        booking.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                        booking.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                        booking.visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                        booking.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                        booking.payType = cursor.getString(cursor.getColumnIndexOrThrow("payType"));
                        booking.moeinBeforeFactor = cursor.getDouble(cursor.getColumnIndexOrThrow("moeinBeforeFactor"));
                        // Every loaded invoice gets type 1, whatever table it came from.
                        booking.type = 1;
                        // This runs an item query for each invoice, so the cost grows with the
                        // number of invoices.
                        kalas = loadKalaItems(cursor.getInt(cursor.getColumnIndexOrThrow("id")), dbtable);
                        booking.items = kalas;
                        // itemsTotal is recomputed from the item totals. It is kept apart from the
                        // stored sum column, and the two can differ.
                        sum = 0;
                        for (int i = 0; i < kalas.size(); i++) {
                            sum = sum + kalas.get(i).total;
                        }

                        booking.itemsTotal = sum;

                        arrayList.add(booking);
                        // This advances once per row, so the loop covers exactly getCount rows.
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // rows read so far are returned
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return arrayList;
    }
    /**
     * Reads only the first row of tbl_settingGps into a new Callback. callback_ is always
     * replaced, with an empty Callback when the table has no rows.
     */
    public final void loadGpsSettings() {
        Cursor cursor = null;
        Callback callback = new Callback();
        try {
            cursor = rawQuery("select * from tbl_settingGps");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    callback.startTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime"));
                    callback.endTime = cursor.getString(cursor.getColumnIndexOrThrow("endTime"));
                    callback.startTime2 = cursor.getString(cursor.getColumnIndexOrThrow("startTime2"));
                    callback.endTime2 = cursor.getString(cursor.getColumnIndexOrThrow("endTime2"));
                    callback.workDayShift = cursor.getString(cursor.getColumnIndexOrThrow("workDayShift"));
                    callback.interval = cursor.getLong(cursor.getColumnIndexOrThrow("interval"));
                    callback.password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
                    // Any value other than 1 leaves time control in force.
                    callback.skipTimeControl = cursor.getInt(cursor.getColumnIndexOrThrow("skipTimeControl")) == 1;
                }
            }
        } catch (Exception e) {
            // values read so far are kept
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // On an exception, fields read before the failure are kept and the rest stay at their
        // Callback defaults.
        callback_ = callback;
    }
}
