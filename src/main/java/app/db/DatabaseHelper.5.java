package app.db;

import app.model.Callback;
import app.model.Options;
import app.model.RouteSettings;
import app.report.Balance;
import app.ui2.SqlUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

//====================================================
public final class DatabaseHelper extends SQLiteOpenHelper {

    public final Context context;
    public Callback callback;
    public SQLiteDatabase database;
    public RouteSettings settings;

    //====================================================
    public final ArrayList loadKalaItems(int factorId, String tableName) {
        String where = "";
        ArrayList localKalaitem_List = new ArrayList();
        Cursor cursor = null;
        try {
            if (factorId > 0) {
                where = where + " where factorId = " + factorId;
            }
            cursor = rawQuery("select * from " + tableName + "Kala" + where);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                for (int i_cursor = 0; i_cursor < cursor.getCount(); ++i_cursor) {
                    Options localKalaitem = new Options();

                    cursor.getInt(cursor.getColumnIndexOrThrow("factorId"));
                    localKalaitem.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                    localKalaitem.kalaName = cursor.getString(cursor.getColumnIndexOrThrow("kalaName"));
                    localKalaitem.unit1 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit1"));
                    localKalaitem.unit2 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit2"));
                    localKalaitem.initialUnit1 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit1"));
                    localKalaitem.initialUnit2 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit2"));
                    localKalaitem.unit = cursor.getDouble(cursor.getColumnIndexOrThrow("unit"));
                    localKalaitem.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    localKalaitem.initialCount = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    localKalaitem.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    localKalaitem.initialPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    localKalaitem.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    localKalaitem.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    localKalaitem.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    localKalaitem.initialSum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    localKalaitem.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));

                    if (tableName.equals("tbl_exitFactorListFactor")) {
                        cursor.getDouble(cursor.getColumnIndexOrThrow("weightKol"));
                        cursor.getDouble(cursor.getColumnIndexOrThrow("weightJoz"));
                    }

                    localKalaitem.addedValue = (double) cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue"));
                    localKalaitem.addedValueAmount = (double) ((localKalaitem.sum - ((localKalaitem.offer * localKalaitem.sum) / 100)) * localKalaitem.addedValue / 100);

                    localKalaitem.anbarId = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId"));

                    localKalaitem_List.add(localKalaitem);
                    cursor.moveToNext();
                }

            }
        } catch (Exception e) {
            // a failed read returns the items collected so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return localKalaitem_List;
    }

    //====================================================
    public final Balance getCustomerBalance(int customerId, int excludeSellId, int excludeGetMoneyId, int excludeReturnId, int forFactorId) {
        Balance customerBalance = new Balance();
        Cursor cursor = null;
        try {
            String where = "";

            if (customerId != 0) {
                where = where + " where customerId = " + customerId;
            }

            String excludeSellString = (excludeSellId > 0) ? " AND id != " + excludeSellId : "";

            if (forFactorId > 0) {
                excludeSellString = " AND id == " + forFactorId;
            }

            String sql = "select "
                    + "(select SUM(payable) as sumSell from tbl_sellFactor" + where + excludeSellString + " AND confirmState = 0) as sumSell,"
                    + "(select SUM(payable) as sumSellExitFactor from tbl_exitFactorListFactor" + where + excludeSellString + ") as sumSellExitFactor,"
                    + "(select SUM(payable) as sumReturn from tbl_returnFactor" + where + ((excludeReturnId > 0) ? " AND id != " + excludeReturnId : "") + " AND confirmState = 0) as sumReturn,"
                    + "(select SUM(offer + cash + cash2BaseC + pos + cheque) as sumGet from tbl_getMoney" + where + ((excludeGetMoneyId > 0) ? " AND id != " + excludeGetMoneyId : "") + " AND confirmState = 0) as sumGet";
            cursor = rawQuery(sql);

            double sum_sell = 0.0D;
            double sum_return = 0.0D;
            double sum_get = 0.0D;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                sum_sell = cursor.getDouble((forFactorId > 0) ? cursor.getColumnIndexOrThrow("sumSellExitFactor") : cursor.getColumnIndexOrThrow("sumSell"));
                sum_return = cursor.getDouble(cursor.getColumnIndexOrThrow("sumReturn"));
                sum_get = cursor.getDouble(cursor.getColumnIndexOrThrow("sumGet"));
                cursor.moveToNext();
            }

            customerBalance.sumSell = sum_sell;
            customerBalance.sumReturn = sum_return;
            customerBalance.sumGet = sum_get;
            customerBalance.otherAmount = 0.0D;
            customerBalance.moein = getCustomerMoein(customerId);
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return customerBalance;
    }

    //====================================================
    public final void insertOfferGroups(int start, int end, String[][] rows, long insertedCount) {
        Log.d("log", "start:" + start + " end:" + end + " inNum:" + insertedCount);
        database = getWritableDatabase();
        database.beginTransaction();
        try {
            for (int row = start; row < end; row++) {
                ContentValues values = new ContentValues();
                values.put("fromAmount", rows[row][0]);
                values.put("toAmount", rows[row][1]);
                values.put("offer", rows[row][2]);
                values.put("groupId", rows[row][3]);
                database.insert("tbl_offerCustomerGroup", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    //====================================================
    public final int getVisitorId(int exitFactorId) {
        Cursor cursor = null;
        int visitorId = 0;
        try {
            cursor = rawQuery("select * from tbl_exitFactorListFactor where id = " + exitFactorId);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                for (int i = 0; i < cursor.getCount(); i++) {
                    visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            return visitorId;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return visitorId;
    }

    //====================================================
    public final long replaceAllData(int userId, String token, String dateHi, SoapClient soapClient) {
        long insertedCount = 0;
        String[][][] response = new String[7][][];

        response[0] = soapClient.getSetting(userId, token, AppUtils.getDeviceKey(context));
        response[1] = soapClient.getFullCompanyInfo(token, "" + settings.companyId);
        response[2] = soapClient.getDefineGroupP(token, "" + settings.groupId);
        response[3] = soapClient.getDefineOstan(token, "" + userId);
        response[4] = soapClient.getDefineCity(token, "" + userId);
        response[5] = soapClient.getDefinePartWithAddress(token, "" + userId);
        response[6] = soapClient.getSettingGps(dateHi, AppUtils.getDeviceKey(context));

        updateServerDate(soapClient.getDateByCalendar(settings.calendarType));

        long totalCount = 7;

        if (totalCount > 0) {
            try {

                database = getWritableDatabase();
                database.delete("tbl_customerGroup", null, null);
                database.delete("tbl_ostan", null, null);
                database.delete("tbl_city", null, null);
                database.delete("tbl_part", null, null);
                database.delete("tbl_companyInfo", null, null);
                database.delete("tbl_settingGps", null, null);

            } catch (Exception e) {
            }
        }
        int start = 0;

        String[][] settingRows = response[0];
        database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("showStock",settingRows[0][0]);
        contentValues.put("negativeSell",settingRows[0][1]);
        contentValues.put("changePrice",settingRows[0][2]);
        contentValues.put("noCreditSell",settingRows[0][3]);
        contentValues.put("visitorSellReport",settingRows[0][4]);
        contentValues.put("sendPoint",settingRows[0][5]);
        contentValues.put("moeinReport",settingRows[0][6]);
        contentValues.put("freeSell",settingRows[0][7]);
        contentValues.put("openFactorCount",settingRows[0][8]);
        contentValues.put("dayFactorCount",settingRows[0][9]);
        if (settingRows[0][10].isEmpty()) {
            contentValues.put("naghdiOffer", -1);
        } else {
            contentValues.put("naghdiOffer", settingRows[0][10]);
        }
        if (settingRows[0][11].equals("")) {
            contentValues.put("hajmiOffer", -1);
        } else {
            contentValues.put("hajmiOffer", settingRows[0][11]);
        }
        contentValues.put("visitorCredit",settingRows[0][12]);
        contentValues.put("sellType",settingRows[0][13]);
        contentValues.put("decimalDigit",settingRows[0][14]);
        contentValues.put("sellPolicy",settingRows[0][15]);
        contentValues.put("unit2Permission",settingRows[0][16]);
        contentValues.put("showKhorde",settingRows[0][17]);
        contentValues.put("showOmde",settingRows[0][18]);
        contentValues.put("showMasrafKonande",settingRows[0][19]);
        contentValues.put("visitorId",settingRows[0][20]);
        contentValues.put("userId",settingRows[0][21]);
        contentValues.put("distributedId",settingRows[0][22]);
        contentValues.put("getPay",settingRows[0][23]);
        contentValues.put("marketing",settingRows[0][24]);
        contentValues.put("isMiladi",settingRows[0][25]);
        contentValues.put("showVisitorProfile",settingRows[0][26]);
        contentValues.put("canLocationEdit",settingRows[0][27]);
        contentValues.put("isDecimal",Integer.parseInt(settingRows[0][28]) != 0);
        contentValues.put("offerPolicy",settingRows[0][29]);
        contentValues.put("tourVisitType",settingRows[0][30]);
        contentValues.put("tracker",settingRows[0][31]);
        contentValues.put("applyGift",settingRows[0][32]);
        contentValues.put("onlyNearCustomer",settingRows[0][33]);
        contentValues.put("barCodeUniqueCode",settingRows[0][34]);
        contentValues.put("showPolling",settingRows[0][35]);
        contentValues.put("selectPriceAllow",settingRows[0][36]);
        contentValues.put("factorPayType",settingRows[0][37]);
        contentValues.put("showLevel4",settingRows[0][38]);
        contentValues.put("showLevel5",settingRows[0][39]);
        contentValues.put("mergeStock",settingRows[0][40]);
        contentValues.put("inquiryStock",settingRows[0][41]);
        contentValues.put("currencyType",settingRows[0][42]);
        contentValues.put("unit1Name",settingRows[0][43]);
        contentValues.put("unit2Name",settingRows[0][44]);
        contentValues.put("hideZarinAd",settingRows[0][45]);
        contentValues.put("checkVisitorCredit",settingRows[0][46]);
        contentValues.put("visitorDept",settingRows[0][47]);
        contentValues.put("forceUpdate",settingRows[0][48]);
        contentValues.put("kalaSearchItem",settingRows[0][49]);
        contentValues.put("onlinePayment",settingRows[0][50]);
        contentValues.put("profileEditable",settingRows[0][51]);
        contentValues.put("currencyChangeLimit",settingRows[0][52]);
        contentValues.put("distributorId",settingRows[0][53]);
        contentValues.put("showCustomerMoein",settingRows[0][54]);
        contentValues.put("getPayItems",settingRows[0][55]);
        contentValues.put("pricingPolicy",settingRows[0][56]);
        contentValues.put("deleteStreamDocument",settingRows[0][57]);
        contentValues.put("giftPolicyType",settingRows[0][58]);
        contentValues.put("customerAddPermission",settingRows[0][59]);
        contentValues.put("paymentAutoFill",settingRows[0][60]);
        contentValues.put("offlineDepotTransfer",settingRows[0][61]);
        contentValues.put("customerInfoEdit",settingRows[0][62]);
        contentValues.put("qrSearchOnly",settingRows[0][63]);
        contentValues.put("kalaConfirmSelectAll",settingRows[0][64]);
        contentValues.put("visitorImage",settingRows[0][65]);
        contentValues.put("visitorChequeAmount",settingRows[0][66]);
        contentValues.put("visitorChequeCredit",settingRows[0][67]);
        contentValues.put("applyVisitorChequeCredit",settingRows[0][68]);
        contentValues.put("disAllowDebtorCustomers",settingRows[0][69]);
        contentValues.put("unallowableOpenedFactor",settingRows[0][70]);
        contentValues.put("showExitFactor",settingRows[0][71]);
        contentValues.put("changeCustomerPassword",settingRows[0][72]);
        contentValues.put("visitorMobile",settingRows[0][73]);
        contentValues.put("showBarCodeInPrint",settingRows[0][74]);
        contentValues.put("autoOfferType",settingRows[0][75]);
        contentValues.put("getPayCustomerLimit",settingRows[0][76]);
        contentValues.put("hideCurrencyPriceInPrint",settingRows[0][77]);
        contentValues.put("denyOfflinePrint",settingRows[0][78]);
        contentValues.put("denyNoPathPayment",settingRows[0][79]);
        contentValues.put("denyNoPointSell",settingRows[0][80]);
        contentValues.put("denyDocDelete",settingRows[0][81]);
        contentValues.put("denyDocEdit",settingRows[0][82]);
        contentValues.put("ApplyAnbarRelInTransfer",settingRows[0][83]);
        contentValues.put("priceWithAddedValue",settingRows[0][84]);
        contentValues.put("returnReturnedKala",settingRows[0][85]);
        contentValues.put("alwaysShowMoein",settingRows[0][86]);
        contentValues.put("showLatestFactor",settingRows[0][87]);
        contentValues.put("minimumFactorAmount",settingRows[0][88]);
        contentValues.put("distributorApp",settingRows[0][89]);
        contentValues.put("currencyChangeDownLimit",settingRows[0][90]);
        contentValues.put("priceChangeDownLimit",settingRows[0][91]);
        contentValues.put("visitorCurrencyId",settingRows[0][92]);
        contentValues.put("applyPayDiscountState",settingRows[0][93]);
        contentValues.put("showDeliveredButton",settingRows[0][94]);
        contentValues.put("allowReturn",settingRows[0][95]);
        contentValues.put("allowWaste",settingRows[0][96]);
        contentValues.put("controlMinSell",settingRows[0][97]);
        contentValues.put("controlMaxSell",settingRows[0][98]);
        contentValues.put("maximumFactorAmount",settingRows[0][99]);
        contentValues.put("checkExpireDateInReturnFactor",settingRows[0][100]);
        contentValues.put("deviceId",settingRows[0][101]);
        contentValues.put("deviceName",settingRows[0][102]);
        contentValues.put("discountPerCash",settingRows[0][110]);
        contentValues.put("maxDeliveryDay",settingRows[0][111]);
        contentValues.put("getPayPerExitFactor",settingRows[0][112]);
        contentValues.put("applyCustomerChequeCredit",settingRows[0][113]);
        contentValues.put("denyFactorDelete",settingRows[0][114]);
        contentValues.put("denyFactorEdit",settingRows[0][115]);
        contentValues.put("denyLocationGetpay",settingRows[0][116]);
        contentValues.put("dashPrint",settingRows[0][117]);

        database.update("tbl_settings", contentValues, null, null);


        try {
            String[][] companyRows = response[1];
            if (companyRows != null) {

                insertCompanyInfo(companyRows);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        try {
            insertGpsSettings(response[6]);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        for (int part = 0; part < 7; part++) {
            String[][] rows;
            try {
                rows = response[part];
                if (rows.length <= 0) {
                    continue;
                }
            } catch (NullPointerException e) {
                Log.i("Exception", part + "- sql: " + e.getMessage());
                continue;
            }
            int batchCount = rows.length / 500;
            Log.i("log", " hi " + positiveMod(500, batchCount));
            int end = 0;
            for (int batch = 0; batch < batchCount; batch++) {
                start = batch * 500;
                int nextBatch = batch + 1;
                end = nextBatch * 500;
                insertedCount += 500;
                if (part == 2) {
                    insertCustomerGroup(start, end, response[part], insertedCount, totalCount);
                } else if (part == 3) {
                    insertOstans(start, end, response[part], insertedCount, totalCount);
                } else if (part == 4) {
                    insertCities(start, end, response[part], insertedCount, totalCount);
                } else if (part == 5) {
                    insertParts(start, end, response[part], insertedCount);
                }
            }
            // the rows left after the full batches of 500
            if (positiveMod(500, response[part].length) > 0) {
                String[][] remainingRows = response[part];
                if (remainingRows.length > 0) {
                    insertedCount += positiveMod(500, remainingRows.length);
                    if (part == 2) {
                        insertCustomerGroup(end, positiveMod(500, response[part].length) + end, response[part], insertedCount, totalCount);
                    } else if (part == 3) {
                        insertOstans(end, positiveMod(500, response[part].length) + end, response[part], insertedCount, totalCount);
                    } else if (part == 4) {
                        insertCities(end, positiveMod(500, response[part].length) + end, response[part], insertedCount, totalCount);
                    } else if (part == 5) {
                        insertParts(end, positiveMod(500, response[part].length) + end, response[part], insertedCount);
                    }
                }
            }
        }

        settings = readSettings();

        return totalCount;
    }

    //====================================================
    public final Balance getSumByDateRange(int customerId, String startDate, String endDate) {
        Balance customerBalance = new Balance();
        Cursor cursor = null;
        try {
            String customerWhere = "";

            if (customerId != 0) {
                customerWhere = customerWhere + " where customerId = " + customerId;
            }

            String dateWhere = "";

            if (!startDate.equals("") && !endDate.equals("")) {
                dateWhere = dateWhere + (customerWhere.equals("") ? " where" : " AND") + " date >= '" + startDate + "' AND date <= '" + endDate + "'";
            }

            String sql = "select "
                    + "(select SUM(payable - sumAddedValue) as sumSell from tbl_sellFactor" + customerWhere + dateWhere + ") as sumSell,"
                    + "(select SUM(payable - sumAddedValue) as sumReturn from tbl_returnFactor" + customerWhere + dateWhere + ") as sumReturn,"
                    + "(select SUM(offer + cash + cash2BaseC + pos + cheque) as sumGet from tbl_getMoney" + customerWhere + dateWhere + ") as sumGet";

            cursor = rawQuery(sql);

            double sum_sell = 0.0D;
            double sum_return = 0.0D;
            double sum_get = 0.0D;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                sum_sell = cursor.getDouble(cursor.getColumnIndexOrThrow("sumSell"));
                sum_return = cursor.getDouble(cursor.getColumnIndexOrThrow("sumReturn"));
                sum_get = cursor.getDouble(cursor.getColumnIndexOrThrow("sumGet"));

                cursor.moveToNext();
            }

            customerBalance.sumSell = sum_sell;
            customerBalance.sumReturn = sum_return;
            customerBalance.sumGet = sum_get;
            customerBalance.otherAmount = 0.0D;
            customerBalance.moein = getCustomerMoein(customerId);
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return customerBalance;
    }
    //====================================================
}
