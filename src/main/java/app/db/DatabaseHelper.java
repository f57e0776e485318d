package app.db;

import app.config.FilterCodes;
import app.model.Alarm;
import app.model.Badge2;
import app.model.Booking;
import app.model.Callback;
import app.model.Cheque;
import app.model.Comment;
import app.model.CompanyInfo;

import app.model.Contact;
import app.model.Coordinates;
import app.model.Coupon;
import app.model.DeliveryState;
import app.model.DepotItem;
import app.model.EventRecord;
import app.model.ExpireDate;
import app.model.GpsActionLog;
import app.model.InvoiceSummary;
import app.model.Journey;
import app.model.Leg;
import app.model.NoSell;
import app.model.Options;
import app.model.Photo;
import app.model.PosRecord;
import app.model.Preferences;
import app.model.Reminder;
import app.model.Report;
import app.model.Route;
import app.model.RouteSettings;
import app.model.Sample;
import app.model.Schedule;
import app.model.Stop;
import app.model.Tag;
import app.model.TripInfo;
import app.model.Vector3;
import app.model.Vehicle;
import app.model.Waypoint;
import app.report.Balance;
import app.crypto.CodeConverter;
import app.ui2.SqlUtil;
import app.util.TextUtils2;
import app.util.Utils;
import com.pritator.zarinapp.MainActivity;
import app.config.AppConfig;

import model.KalaItem;
import app.model.Fare;
import org.ksoap2.serialization.SoapSerializationEnvelope;


import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "SameParameterValue"})
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper run its upgrade path on existing installs.
     */
    private static final int DATABASE_VERSION = 147;
    public static String DATABASE_NAME = "db_zarin.db";
    public static String dbName = "db_zarin.db";


    public final Context context;
    public SQLiteDatabase db;
    public SQLiteDatabase database;
    public RouteSettings settings;
    public Callback callback;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        SharedPreferences sharedpreferences = context.getSharedPreferences("Main", Context.MODE_PRIVATE);
        if (sharedpreferences != null)
            DATABASE_NAME = sharedpreferences.getString("dbName", "");
        else
            DATABASE_NAME = "";
        this.context = context;
        String dataDir = context.getApplicationInfo().dataDir;
        settings = readSettings();
    }

    public DatabaseHelper(Context context, String name2) {
        super(context, name2, null, DATABASE_VERSION);
        // dbName is static, so each new instance overwrites the name seen by all others.
        dbName = name2;
        DATABASE_NAME = name2;
        this.context = context;
        String dataDir = context.getApplicationInfo().dataDir;
        // Settings are loaded once here. Later changes to routeMode or token are not seen until
        // this field is replaced.
        settings = readSettings();
    }

    public static int positiveMod(int i, long k) {
        int j = (int) (k % i);
        return (j < 0) ? (j + i) : j;
    }

    // Joins the ids and the values of the options into two comma-separated strings.
    public static ArrayList joinOptions(ArrayList options) {
        ArrayList<String> result = new ArrayList<>();
        String ids = "";
        String valuesCopy = "";
        String values = "";
        for (int i = 0; i < options.size(); i++) {
            ids = ids + "," + ((Options) options.get(i)).id;
            values = values + "," + ((Options) options.get(i)).value;
            valuesCopy = valuesCopy + "," + ((Options) options.get(i)).value;
        }
        result.add(ids.substring(1));
        result.add(values.substring(1));
        return result;
    }

    // Joins the kala ids and the anbar ids of the lines into two comma-separated strings.
    public static ArrayList joinFields(ArrayList options) {
        ArrayList<String> result = new ArrayList<>();
        String kalaIds = "";
        String anbarIds = "";
        for (int i = 0; i < options.size(); i++) {
            kalaIds = kalaIds + "," + ((Options) options.get(i)).kalaId;
            anbarIds = anbarIds + "," + ((Options) options.get(i)).anbarId;
        }
        result.add(kalaIds.replaceFirst(",", ""));
        result.add(anbarIds.replaceFirst(",", ""));
        return result;
    }

    public final ArrayList getCustomers(int descType, long customerId, boolean getAll) {
        ArrayList<Leg> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = rawQuery("select tbl_customersTemp.*,tbl_customerPoint.lat,tbl_customerPoint.lng" +
                    " from tbl_customersTemp" +
                    " left join tbl_customerPoint on tbl_customersTemp.id = tbl_customerPoint.customerId" +
                    " where tbl_customersTemp.sendState = " + descType + (getAll == false && customerId != 0 ? " AND id = " + customerId : "") + " order by id");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                for (int j = 0; j < c.getCount(); j++) {
                    Leg leg = new Leg();
                    leg.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    leg.manualId = c.getInt(c.getColumnIndexOrThrow("manualId"));
                    leg.name = c.getString(c.getColumnIndexOrThrow("name"));
                    leg.address = c.getString(c.getColumnIndexOrThrow("address"));
                    leg.credit = c.getDouble(c.getColumnIndexOrThrow("credit"));
                    leg.economicCodeStr = c.getString(c.getColumnIndexOrThrow("economicCodeStr"));
                    leg.idCity = c.getInt(c.getColumnIndexOrThrow("idCity"));
                    leg.idGroup = c.getInt(c.getColumnIndexOrThrow("idGroup"));
                    leg.idOstan = c.getInt(c.getColumnIndexOrThrow("idOstan"));
                    leg.idPart = c.getInt(c.getColumnIndexOrThrow("idPart"));
                    leg.nationalCode = c.getLong(c.getColumnIndexOrThrow("nationalCode"));
                    leg.postalCode = c.getLong(c.getColumnIndexOrThrow("postalCode"));
                    if (c.getString(c.getColumnIndexOrThrow("tell1")) != null)
                        leg.tell1 = c.getString(c.getColumnIndexOrThrow("tell1"));
                    if (c.getString(c.getColumnIndexOrThrow("tell2")) != null)
                        leg.tell2 = c.getString(c.getColumnIndexOrThrow("tell2"));

                    c.getInt(c.getColumnIndexOrThrow("visitPattern"));
                    c.getInt(c.getColumnIndexOrThrow("visit"));
                    leg.lat = c.getDouble(c.getColumnIndexOrThrow("lat"));
                    leg.lng = c.getDouble(c.getColumnIndexOrThrow("lng"));
                    c.getInt(c.getColumnIndexOrThrow("pointState"));
                    leg.type = c.getInt(c.getColumnIndexOrThrow("type"));
                    leg.sendState = c.getInt(c.getColumnIndexOrThrow("sendState"));
                    leg.idCurrency = c.getInt(c.getColumnIndexOrThrow("idCurrency"));
                    leg.onCustomerLoaded();

                    list.add(leg);
                    c.moveToNext();
                }
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            if (c != null)
                c.close();
            return list;
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    public final double getReturnSum(int customerId) {
        Cursor c = null;
        double factorSum = 0;
        try {
            c = rawQuery("select SUM(payable) as sumReturn from " + "tbl_returnFactor where customerId = " + customerId);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                factorSum = c.getDouble(c.getColumnIndexOrThrow("sumReturn"));
                c.moveToNext();
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return factorSum;
    }

    public final void insertKalaPrices(int start, int end, String[][] recordLog, long inNum) {
        String query = "INSERT INTO tbl_kalaPriceGroupLevel (kalaId, levelId, price, currencyId, BaseCurrency, TwoCurrency) VALUES ('" + recordLog[start][0] + "','" + recordLog[start][1] + "','" + recordLog[start][2] + "','" + recordLog[start][3] + "','" + recordLog[start][4] + "','" + recordLog[start][5] + "')";
        Log.i("start:" + start + " end:" + end + " inNum:" + inNum, "log" + String.valueOf(start));
        for (int i = start + 1; i < end; i++) {
            query = query + ",('" + recordLog[i][0] + "','" + recordLog[i][1] + "','" + recordLog[i][2] + "','" + recordLog[i][3] + "','" + recordLog[i][4] + "','" + recordLog[i][5] + "')";
        }
        query += ";";
        db = this.getWritableDatabase();
        db.execSQL(query);
    }

    public final void syncMoneyState() {
        FactorDataSource soapClient = new FactorDataSource(context);
        Cursor c = null;
        try {
            c = rawQuery("SELECT serverId FROM tbl_getMoney WHERE confirmState = 0");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int serverId = c.getInt(c.getColumnIndexOrThrow("serverId"));
                if (soapClient.isReachable()) {
                    int _result = soapClient.getConfirmState(1, settings.dbName, "" + serverId);

                    updateMoneyConfirm(_result, serverId);
                }
                c.moveToNext();
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
    }

    public final Cursor rawQuery(String query) {
        db = this.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(query, null);
        } catch (Exception e) {
            Log.e("ErrorGetData", e.toString());
        }
        return c;
    }

    public final int getReturnIdByFactor(int linkedFactorId) {
        Cursor c = null;
        int Id = 0;

        try {
            c = rawQuery("select id from tbl_returnFactor where linkedFactorId = " + linkedFactorId);
            if (c != null && c.getCount() > 0) {
                c.moveToLast();
                Id = c.getInt(c.getColumnIndexOrThrow("id"));
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            if (c != null)
                c.close();
        } finally {
            if (c != null)
                c.close();
        }

        return Id;
    }

    public final void insertKalaScores(int start, int end, String[][] recordLog, long inNum) {
        String query = "INSERT INTO tbl_kalaScoreList (score, customerGroupId, contentId,typeId) VALUES (" + recordLog[start][0] + "," + recordLog[start][1] + "," + recordLog[start][2] + ",'" + recordLog[start][3] + "')";
        Log.i("start:" + start + " end:" + end + " inNum:" + inNum, "log" + String.valueOf(start));
        for (int i = start + 1; i < end; i++) {
            query = query + ",(" + recordLog[i][0] + "," + recordLog[i][1] + "," + recordLog[i][2] + ",'" + recordLog[i][3] + "')";
        }
        query += ";";
        db = this.getWritableDatabase();
        db.execSQL(query);
    }

    public final void updateMoneyConfirm(int confirmState, long serverId) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("confirmState", confirmState);

        db.update("tbl_getMoney", values, "serverId = " + serverId, null);
    }

    public final ArrayList getDeliveryStates(int sendState, long deliveryId, boolean getAll) {
        Cursor c = null;
        ArrayList<DeliveryState> list = new ArrayList<>();
        try {
            String id = "";
            if (getAll == false && deliveryId > 0)
                id = " AND id = " + deliveryId;
            c = rawQuery("select * from tbl_deliveryState where sendState = " + sendState + id + " order by id desc");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                for (int j = 0; j < c.getCount(); j++) {
                    DeliveryState model = new DeliveryState();

                    model.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    model.time = c.getString(c.getColumnIndexOrThrow("time"));
                    model.date = c.getString(c.getColumnIndexOrThrow("date"));
                    model.endTime = c.getString(c.getColumnIndexOrThrow("endTime"));
                    model.endDate = c.getString(c.getColumnIndexOrThrow("endDate"));
                    model.customerId = c.getInt(c.getColumnIndexOrThrow("customerId"));
                    model.userId = c.getInt(c.getColumnIndexOrThrow("userId"));
                    model.visitorId = c.getInt(c.getColumnIndexOrThrow("visitorId"));
                    model.distributeId = c.getInt(c.getColumnIndexOrThrow("distributeId"));
                    model.pointState = c.getInt(c.getColumnIndexOrThrow("pointState"));
                    model.lat = c.getString(c.getColumnIndexOrThrow("lat"));
                    model.lng = c.getString(c.getColumnIndexOrThrow("lng"));
                    model.serverId = c.getInt(c.getColumnIndexOrThrow("serverId"));
                    model.sendState = c.getInt(c.getColumnIndexOrThrow("sendState"));
                    model.state = c.getInt(c.getColumnIndexOrThrow("state"));
                    model.description = c.getString(c.getColumnIndexOrThrow("description"));
                    model.signature = c.getString(c.getColumnIndexOrThrow("signature"));
                    model.duration = c.getInt(c.getColumnIndexOrThrow("duration"));
                    model.exitFactorId = c.getInt(c.getColumnIndexOrThrow("exitFactorId"));
                    model.factorId = c.getInt(c.getColumnIndexOrThrow("factorId"));
                    model.factorType = c.getString(c.getColumnIndexOrThrow("factorType"));
                    list.add(model);
                    c.moveToNext();
                }
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            if (c != null)
                c.close();
        } finally {
            if (c != null)
                c.close();
        }

        return list;
    }

    public final int getMoneyIdByFactor(int factorId, int model) {
        Cursor c = null;
        int Id = 0;

        try {
            c = rawQuery("select id,serverId from tbl_getMoney where factorId != 0 AND factorId = " + factorId);
            if (c != null && c.getCount() > 0) {
                c.moveToLast();
                if (model == 0) {
                    Id = c.getInt(c.getColumnIndexOrThrow("id"));
                    if (Id == 0)
                        Id = c.getInt(c.getColumnIndexOrThrow("serverId"));
                } else {
                    Id = c.getInt(c.getColumnIndexOrThrow("serverId"));
                    if (Id == 0)
                        Id = c.getInt(c.getColumnIndexOrThrow("id"));
                }

            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            if (c != null)
                c.close();
        } finally {
            if (c != null)
                c.close();
        }

        return Id;
    }

    public final void insertKalas(int start, int end, String[][] recordLog, long inNum, long recordLen, ProgressBar prg) {

        String query = "INSERT INTO tbl_kala (kalaId,manualId ,catalogManualId ,kalaName ,unit ,price ,addedValue ,gifState ,count ,oneGroupId ,twoGroupId ,anbarId , description, unitName, categoryId,categoryParentId,suggested,streamCount, localCount, addedValueReturn,unit1Allow,unit2Allow,cashing,minSell,maxSell) VALUES ('" + recordLog[start][0] + "','" + recordLog[start][1] + "','" + recordLog[start][2] + "','" + recordLog[start][3] + "','" + recordLog[start][4] + "','" + recordLog[start][5] + "','" + recordLog[start][6] + "','" + recordLog[start][7] + "','" + recordLog[start][8] + "','" + recordLog[start][9] + "','" + recordLog[start][10] + "','" + recordLog[start][11] + "','" + recordLog[start][12] + "','" + recordLog[start][13] + "','" + recordLog[start][14] + "','" + recordLog[start][15] + "','" + recordLog[start][16] + "','" + recordLog[start][17] + "','" + recordLog[start][8] + "','" + recordLog[start][18] + "','" + recordLog[start][19] + "','" + recordLog[start][20] + "'," + recordLog[start][21] + "," + recordLog[start][22] + "," + recordLog[start][23] + ")";
        Log.i("start:" + start + " end:" + end + " inNum:" + inNum, "log" + String.valueOf(start));
        for (int i = start + 1; i < end; i++) {
            query = query + ",('" + recordLog[i][0] + "','" + recordLog[i][1] + "','" + recordLog[i][2] + "','" + recordLog[i][3] + "','" + recordLog[i][4] + "','" + recordLog[i][5] + "','" + recordLog[i][6] + "','" + recordLog[i][7] + "','" + recordLog[i][8] + "','" + recordLog[i][9] + "','" + recordLog[i][10] + "','" + recordLog[i][11] + "','" + recordLog[i][12] + "','" + recordLog[i][13] + "','" + recordLog[i][14] + "','" + recordLog[i][15] + "','" + recordLog[i][16] + "','" + recordLog[i][17] + "','" + recordLog[i][8] + "','" + recordLog[i][18] + "','" + recordLog[i][19] + "','" + recordLog[i][20] + "'," + recordLog[i][21] + "," + recordLog[i][22] + "," + recordLog[i][23] + ")";

            inNum++;
            double p = (inNum * 100) / recordLen;
            prg.setProgress((int) (p + 1));
        }
        query += ";";
        db = this.getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * Fields are public. Writing methods reassign database from getWritableDatabase, so it holds the
     * last handle opened.
     */

    /**
     * Fetches 18 tables from the server, replaces the local copies and returns the kala total.
     * Index i of rows ties one fetch call to one insert branch in both loops, so all three must
     * change together when a table is added.
     */
    public final long syncData(FactorDataSource repository, ProgressBar svProgress, boolean filterDeleted, String fromVersion, boolean runFullSync) {
        String[][][] rows = new String[18][][];

        syncConfirmState("tbl_sellFactor");
        syncConfirmState("tbl_returnFactor");
        String sellIds = "0";
        String depotIds = "0";
        String sellReturnIds = "0";
        String buyReturnIds = "0";
        // A full sync sends "0" for every id list. Otherwise the server ids of local sell factors,
        // depot transfers and return factors of kinds 1 and 2 go with the kala request.
        if (!runFullSync) {
            sellIds = getSellFactorServerIds();
            depotIds = getDepotTransferServerIds();
            sellReturnIds = getReturnFactorServerIds(1);
            buyReturnIds = getReturnFactorServerIds(2);
        }
        rows[0] = repository.fetchKalas(settings.dbName, TextUtils2.concat(new StringBuilder(), settings.userCode, ""),
                filterDeleted ? 1 : 0, settings.kalaFilter, settings.stockMode, settings.priceMode, settings.anbarCode,
                sellIds, depotIds, sellReturnIds, buyReturnIds, fromVersion);
        // rowCount is the total taken right after fetchKalas. It gates the table clearing, drives
        // kala progress and is the return value.
        long rowCount = repository.rowCount;
        rows[1] = repository.fetchAnbars(settings.anbarCode, settings.dbName, TextUtils2.concat(new StringBuilder(), settings.userCode, ""));
        rows[2] = repository.fetchCategories(settings.userCode, settings.dbName);
        rows[3] = repository.fetchGroupKala(settings.dbName);
        rows[4] = repository.fetchKalaBarCodes(settings.dbName);
        rows[5] = repository.fetchOfferGroups(settings.dbName);
        rows[6] = repository.fetchOfferKalaGroups(settings.dbName);
        rows[7] = repository.fetchKalaGifts(settings.dbName);
        rows[8] = repository.fetchOfferKalas(settings.dbName);
        rows[9] = repository.fetchCashOfferKala(settings.dbName);
        rows[10] = repository.fetchKalaPromiseDays(settings.dbName);
        rows[11] = repository.fetchExpireDates(settings.userCode, settings.dbName);
        rows[12] = repository.fetchSabadRows(settings.userCode, settings.dbName);
        rows[13] = repository.fetchKalaGifts2(settings.dbName);
        rows[14] = repository.fetchKalaGifts2Items(settings.dbName);
        rows[15] = repository.fetchKalaScores(settings.dbName);
        rows[16] = repository.fetchKalaAnnouncedCashDiscount(settings.dbName);
        rows[17] = repository.fetchSabadCities(settings.userCode, settings.dbName);
        // Tables are cleared only when the kala fetch reports a positive total. With zero, the old
        // rows stay and the other fetched tables are inserted on top of them. Delete failures are
        // swallowed, and insertion still runs.
        if (rowCount > 0) {
            try {
                database = getWritableDatabase();
                database.delete("tbl_kala", null, null);
                database.delete("tbl_anbar", null, null);
                database.delete("tbl_category", null, null);
                database.delete("tbl_groupKala", null, null);
                database.delete("tbl_kalaBarCode", null, null);
                database.delete("tbl_offerCustomerGroup", null, null);
                database.delete("tbl_OfferKalaGroup", null, null);
                database.delete("tbl_OfferKala", null, null);
                database.delete("tbl_cashOfferKala", null, null);
                database.delete("tbl_kalaGift", null, null);
                database.delete("tbl_kalaPromiseDay", null, null);
                database.delete("tbl_expireDate", null, null);
                database.delete("tbl_sabad", null, null);
                database.delete("tbl_kalaGifts2", null, null);
                database.delete("tbl_kalaGifts2Items", null, null);
                database.delete("tbl_kalaScoreList", null, null);
                database.delete("tbl_kalaAnnouncedCashDiscount", null, null);
                database.delete("tbl_sabadCity", null, null);
            } catch (Exception e) {

            }
        }
        long progressValue = 0;
        // Each table is inserted in batches of 500 rows, then the remainder.
        for (int i = 0; i < 18; i++) {
            try {
                // A null table from a fetch throws here and is skipped the same way as an empty
                // one.
                if (rows[i].length <= 0) {
                    continue;
                }
            } catch (NullPointerException e2) {
                Log.i("Exception", i + "- sql: " + e2.getMessage());
                continue;
            }
            int batchCount = rows[i].length / 500;
            Log.i("log", " hi " + positiveMod(500, batchCount));
            int start = 0;
            // end starts at 0, so a table shorter than 500 rows gets its single remainder call
            // from index 0. Example: 1234 rows give batches [0,500) and [500,1000), then the
            // remainder call covers [1000,1234).
            int end = 0;
            for (int j = 0; j < batchCount; j++) {
                start = j * 500;
                end = (j + 1) * 500;
                // progressValue adds up across all 18 tables, but only the kala inserts receive
                // rowCount and the progress bar.
                progressValue += 500;
                if (i == 0) {
                    insertKalas(start, end, rows[i], progressValue, rowCount, svProgress);
                } else if (i == 1) {
                    insertAnbar(start, end, rows[i], progressValue);
                } else if (i == 2) {
                    insertCategories(start, end, rows[i], progressValue);
                } else if (i == 3) {
                    insertGroupKala(start, end, rows[i], progressValue);
                } else if (i == 4) {
                    insertKalaBarCode(start, end, rows[i], progressValue);
                } else if (i == 5) {
                    insertOfferGroups(start, end, rows[i], progressValue);
                } else if (i == 6) {
                    insertOfferKalaGroups(start, end, rows[i], progressValue);
                } else if (i == 7) {
                    insertKalaGift(start, end, rows[i], progressValue);
                } else if (i == 8) {
                    insertOfferKalas(start, end, rows[i], progressValue);
                } else if (i == 9) {
                    insertCashOfferKala(start, end, rows[i], progressValue);
                } else if (i == 10) {
                    insertKalaPromiseDays(start, end, rows[i], progressValue);
                } else if (i == 11) {
                    insertExpireDates(start, end, rows[i], progressValue);
                } else if (i == 12) {
                    insertSabads(start, end, rows[i], progressValue);
                } else if (i == 13) {
                    insertKalaGifts2(start, end, rows[i], progressValue);
                } else if (i == 14) {
                    insertKalaGifts2Items(start, end, rows[i], progressValue);
                } else if (i == 15) {
                    insertKalaScores(start, end, rows[i], progressValue);
                } else if (i == 16) {
                    insertKalaAnnouncedCashDiscount(start, end, rows[i], progressValue);
                } else if (i == 17) {
                    insertSabadCities(start, end, rows[i], progressValue);
                }
            }
            int remainder = positiveMod(500, rows[i].length);
            boolean hasRemainder = remainder > 0;
            if (hasRemainder && rows[i].length > 0) {
                progressValue += positiveMod(500, rows[i].length);
                if (i == 0) {
                    insertKalas(end, end + positiveMod(500, rows[i].length), rows[i], progressValue, rowCount, svProgress);
                } else if (i == 1) {
                    insertAnbar(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 2) {
                    insertCategories(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 3) {
                    insertGroupKala(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 4) {
                    insertKalaBarCode(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 5) {
                    insertOfferGroups(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 6) {
                    insertOfferKalaGroups(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 7) {
                    insertKalaGift(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 8) {
                    insertOfferKalas(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 9) {
                    insertCashOfferKala(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 10) {
                    insertKalaPromiseDays(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 11) {
                    insertExpireDates(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 12) {
                    insertSabads(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 13) {
                    insertKalaGifts2(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 14) {
                    insertKalaGifts2Items(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 15) {
                    insertKalaScores(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 16) {
                    insertKalaAnnouncedCashDiscount(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                } else if (i == 17) {
                    insertSabadCities(end, end + positiveMod(500, rows[i].length), rows[i], progressValue);
                }
            }
        }
        // This runs after all inserts: unsent customers are handled with true, and a full sync
        // also runs clearAllTables and the false variant, before kala stock is resynced. Any
        // exception here is printed, and the kala total is still returned.
        try {
            deleteUnsentCustomers(true);
            if (runFullSync) {
                clearAllTables();
                deleteUnsentCustomers(false);
            }
            syncKalaStock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowCount;
    }


    public final ArrayList getDepotTransfers(int sendState, long transferId, boolean delete) {
        ArrayList result;
        Cursor cursor;
        String whereFilter;
        result = new ArrayList();
        cursor = null;
        try {
            whereFilter = "";
            // The id filter applies only when delete is false and transferId is positive.
            // Otherwise every transfer with that sendState is returned, newest id first.
            if (!(delete || transferId <= 0)) {
                whereFilter = " AND id = " + transferId;
            }
            cursor = rawQuery("select * from tbl_depotTransfer where sendState = " + sendState + whereFilter + " order by id desc");
            if (!(cursor == null || cursor.getCount() <= 0)) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    DepotItem item = new DepotItem();
                    item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    item.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    item.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    item.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                    item.visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                    item.serverId = cursor.getInt(cursor.getColumnIndexOrThrow("serverId"));
                    item.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                    item.confirmState = cursor.getInt(cursor.getColumnIndexOrThrow("confirmState"));
                    item.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    item.signature = cursor.getString(cursor.getColumnIndexOrThrow("signature"));
                    item.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    item.anbarId1 = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId1"));
                    item.anbarId2 = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId2"));
                    // Each transfer carries its own item list. An exception ends the loop, and the
                    // transfers collected so far are returned.
                    item.kalas = getDepotTransferKalas(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    result.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    public final int getMoneyIdByFactor(int factorId) {
        int idByFactor = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select id from tbl_getMoney where factorId != 0 AND factorId = " + factorId);
            if (!(cursor == null || cursor.getCount() <= 0)) {
                // When several getMoney rows share the factor, the last one in the cursor wins,
                // since the query has no order by. A factorId of 0 never matches, so it returns 0,
                // the same as no match.
                cursor.moveToLast();
                idByFactor = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return idByFactor;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (!(cursor == null)) {
            cursor.close();
        }
        return idByFactor;
    }

    public final void insertLatestFactorKalas(int start, int end, String[][] rows, long insertedRows) {
        String sql = "INSERT INTO tbl_latestFactorKala (factorId,kalaId,kalaName,unit1,unit2,count,price,description,sum,addedValue,payable,offer) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
        // The row at start is always inserted, even when end <= start. rows[start] is read before
        // any range check, so start must index a real row. Each row needs at least 12 values.
        Object[] firstArgs = rowArgs(rows[start], 12);
        // The loop begins at the index logAndOffset returns. Anything below start + 1 would insert
        // the row at start a second time.
        int first = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), insertedRows, "log", start, 1);
        database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL(sql, firstArgs);
            for (int k = first; k < end; k++) {
                database.execSQL(sql, rowArgs(rows[k], 12));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Copies the first count values in order. Extra values are dropped, and a shorter row throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Object[] rowArgs(String[] row, int count) {
        Object[] args = new Object[count];
        System.arraycopy(row, 0, args, 0, count);
        return args;
    }

    private static Object[] latestFactorArgs(String[] row) {
        // id and serverId both take row[0], and row[1] to row[8] fill date through visitorId. A
        // row therefore needs at least nine values.
        return new Object[]{row[0], row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8]};
    }

    public final void updateKalaCounts(String userId, String keys) {
        database = getWritableDatabase();
        FactorDataSource repository = new FactorDataSource(context);
        String sellIds = getSellFactorServerIds();
        String depotIds = getDepotTransferServerIds();
        String[][] rows = repository.fetchKalaCounts(settings.dbName, userId, keys, settings.stockMode, sellIds, depotIds, settings.userCode);
        // Each server row is read as kalaId, anbarId, count, streamCount.
        for (int i = 0; i < rows.length; i++) {
            ContentValues row = new ContentValues();
            row.put("count", rows[i][2]);
            row.put("streamCount", rows[i][3]);
            database.update("tbl_kala", row, "kalaId = ? AND anbarId = ?", new String[]{rows[i][0], rows[i][1]});
            // Ids must parse as integers. A NumberFormatException stops the loop, and rows already
            // updated stay changed because no transaction wraps them. localCount for each pair is
            // recomputed right after its count is written.
            updateLocalCount(Integer.parseInt(rows[i][0]), Integer.parseInt(rows[i][1]));
        }
    }

    public final ArrayList getDepotTransferKalas(int depotId) {
        ArrayList result = new ArrayList();
        Cursor cursor = null;
        try {
            String whereFilter = "";
            // A depotId of 0 or less drops the filter and returns the items of every transfer.
            if (depotId > 0) {
                whereFilter = " where depotId = " + depotId;
            }
            cursor = rawQuery("select * from tbl_depotTransferKala" + whereFilter);
            if (!(cursor == null || cursor.getCount() <= 0)) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Options item = new Options();
                    item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("depotId"));
                    item.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                    item.kalaName = getKalaName(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    item.unit1 = cursor.getInt(cursor.getColumnIndexOrThrow("unit1"));
                    item.unit2 = cursor.getInt(cursor.getColumnIndexOrThrow("unit2"));
                    item.coefficient = getKalaUnit(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    item.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    // originalCount starts equal to count.
                    item.originalCount = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    item.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    item.systemPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("systemPrice"));
                    item.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    item.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    item.purSum = cursor.getDouble(cursor.getColumnIndexOrThrow("purSum"));
                    item.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    item.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    item.anbarId = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId"));
                    item.addedValue = cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue"));
                    // the printed transfer reads the line under these names: "[packs] count"
                    item.code = String.valueOf(item.kalaId);
                    item.name = item.kalaName;
                    item.secondaryAmount = item.unit1;
                    item.primaryAmount = item.count;
                    // the transfer editor reads it under these names: packs, units, pack size, unit
                    // price, the line amount (stored as sum), its name and note
                    item.quantity = item.unit1;
                    item.unitPrice = item.unit2;
                    item.ratio = item.coefficient;
                    item.basePrice = item.price;
                    item.weight = item.sum;
                    item.typeId = item.kalaName;
                    item.note = item.description;
                    result.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Stores getKalaStock for the pair in localCount of the matching tbl_kala rows.
     */
    public final void updateLocalCount(int kalaId, int anbarId) {
        database = getWritableDatabase();
        double value = getKalaStock(kalaId, anbarId);
        ContentValues values = new ContentValues();
        values.put("localCount", Double.valueOf(value));
        database.update("tbl_kala", values, "kalaId = " + kalaId + " AND anbarId = " + anbarId, null);
    }

    /**
     * Returns null, not an empty list, when the transfer has no rows or the query fails.
     */
    public final ArrayList getDepotTransferKalaRows(long depotId) {
        database = getWritableDatabase();
        Cursor cursor = null;
        ArrayList<String> result = null;
        try {
            String sql = "SELECT kalaId, unit1 ,unit2  ,price, description FROM tbl_depotTransferKala where depotId = " + depotId;
            cursor = rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>(cursor.getCount());
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Each row becomes kalaId,unit1,unit2,price,0,N'description' with a
                            // fixed 0 as the fifth field. A null column comes out as the text
                            // null.
                            result.add(cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2) + "," + cursor.getString(3) + ",0,N'" + cursor.getString(4) + "'");
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final int getOpenOnlinePayment(int getMoneyId) {
        // Defaults to 1 when no row matches or the query fails. The cursor is closed on every
        // path.
        int open = 1;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select openOnlinePayment from tbl_getMoney where id = " + getMoneyId);
            if (!(cursor == null || cursor.getCount() <= 0)) {
                cursor.moveToLast();
                open = cursor.getInt(cursor.getColumnIndexOrThrow("openOnlinePayment"));
            }
        } catch (Exception e) {
            if (cursor == null) {
                return open;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }

        if (cursor == null) {
            return open;
        }

        cursor.close();
        return open;
    }


    public final void insertLatestFactors(int start, int end, String[][] rows, long insertedRows, long rowCount, ProgressBar waitView) {
        String sql = "INSERT INTO tbl_latestFactor (id,serverId,date,time,description,sum,payable,offer,customerId,visitorId) VALUES (?,?,?,?,?,?,?,?,?,?)";
        Object[] firstArgs = latestFactorArgs(rows[start]);
        int first = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), insertedRows, "log", start, 1);
        database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL(sql, firstArgs);
            for (int i = first; i < end; i++) {
                database.execSQL(sql, latestFactorArgs(rows[i]));
                insertedRows += 1L;
                // Progress is 100 * inserted / rowCount + 1 with long division, so 250 of 1000
                // shows 26. The row inserted before the loop is not counted. A rowCount of 0
                // throws ArithmeticException, and the batch is rolled back because the transaction
                // is never marked successful.
                waitView.setProgress((int) (100L * insertedRows / rowCount + 1L));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
    // Manages the local database: reading counts and send states, and copying factors and customers from the server.


    public final int getSendState(int factorId) {
        int state = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select sendState from tbl_getMoney where factorId != 0 AND factorId = " + factorId);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    state = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return state;
    }

    public final void insertCustomers(int start, int end, String[][] tmp, long inNum, long postVal, ProgressBar progressBar) {
        String insertSql = null;
        try {
            insertSql = "INSERT INTO tbl_customers (id," +
                    "name, rate, idOstan, idCity, idPart, idGroup, address, tell1, tell2," +
                    "credit, manualId, nationalCode, postalCode," +
                    "economicCodeStr,type, addedValue, sendState, idCurrency," +
                    "showCustomerMoein, priceLevelId," +
                    "limitOpenFactor, limitOpenDayFactor, openFactor, password, " +
                    "returnedChequeCount, storeName, chequeDebt, chequeCredit" +
                    ") VALUES " +
                    "('" + tmp[start][0] + "'," +
                    "'" + tmp[start][1] + "'," +
                    "'" + tmp[start][2] + "'," +
                    "'" + tmp[start][3] + "'," +
                    "'" + tmp[start][4] + "'," +
                    "'" + tmp[start][5] + "'," +
                    "'" + tmp[start][6] + "'," +
                    "'" + tmp[start][7] + "'," +
                    "'" + tmp[start][8] + "'," +
                    "'" + tmp[start][9] + "'," +
                    "'" + tmp[start][10] + "'," +
                    "'" + tmp[start][11] + "'," +
                    "'" + tmp[start][12] + "'," +
                    "'" + tmp[start][13] + "'," +
                    "'" + tmp[start][14] + "'," +
                    "'1'," +
                    "'" + tmp[start][15] + "'," +
                    "'1'," +
                    "'" + tmp[start][17] + "'," +
                    "'" + tmp[start][18] + "'," +
                    "'" + tmp[start][19] + "'," +
                    tmp[start][20] + "," +
                    tmp[start][21] + "," +
                    tmp[start][22] + "," +
                    "'" + (tmp[start][23].equals("-1") ? "" : CodeConverter.encrypt(tmp[start][23])) + "'," +
                    tmp[start][24] + "," +
                    "'" + tmp[start][25] + "', " +
                    tmp[start][26] + ", " +
                    tmp[start][27] +
                    ")";

            Log.i("log", "start:" + start + " end:" + end + " inNum:" + inNum);

            for (int i = start + 1; i < end; i++) {
                insertSql += ",('" + tmp[i][0] + "'," +
                        "'" + tmp[i][1] + "'," +
                        "'" + tmp[i][2] + "'," +
                        "'" + tmp[i][3] + "'," +
                        "'" + tmp[i][4] + "'," +
                        "'" + tmp[i][5] + "'," +
                        "'" + tmp[i][6] + "'," +
                        "'" + tmp[i][7] + "'," +
                        "'" + tmp[i][8] + "'," +
                        "'" + tmp[i][9] + "'," +
                        "'" + tmp[i][10] + "'," +
                        "'" + tmp[i][11] + "'," +
                        "'" + tmp[i][12] + "'," +
                        "'" + tmp[i][13] + "'," +
                        "'" + tmp[i][14] + "'," +
                        "'1'," +
                        "'" + tmp[i][15] + "'," +
                        "'1'," +
                        "'" + tmp[i][17] + "'," +
                        "'" + tmp[i][18] + "'," +
                        "'" + tmp[i][19] + "'," +
                        tmp[i][20] + "," +
                        tmp[i][21] + "," +
                        tmp[i][22] + "," +
                        "'" + (tmp[i][23].equals("-1") ? "" : CodeConverter.encrypt(tmp[i][23])) + "'," +
                        tmp[i][24] + "," +
                        "'" + tmp[i][25] + "', " +
                        tmp[i][26] + ", " +
                        tmp[i][27] +
                        ")";

                inNum++;
                int progressAfter = (int) ((100 * inNum) / postVal);
                progressBar.setProgress(progressAfter + 1);
            }
        } catch (Exception ee) {
            throw new RuntimeException(ee);
        }
        database = getWritableDatabase();
        SqlUtil.execJoined(insertSql, ";", database);
    }

    public final long syncFactors(final FactorDataSource soapClient, ProgressBar progressBar, String logInfo) {
        final int split = 500;
        final String[][][] sql = new String[2][][];

        sql[0] = soapClient.getLatestFactor(settings.distributorId,
                settings.dbName,
                TextUtils2.concat(new StringBuilder(), settings.routeFilter, ""),
                logInfo
        );
        long postVal = soapClient.rowCount;

        sql[1] = soapClient.getLatestFactorKala(settings.distributorId,
                settings.dbName,
                TextUtils2.concat(new StringBuilder(), settings.routeFilter, ""),
                logInfo
        );

        if (postVal > 0) {
            try {
                database = getWritableDatabase();
                database.delete("tbl_latestFactor", null, null);
                database.delete("tbl_latestFactorKala", null, null);
            } catch (Exception ignored) {
            }
        }

        long inNum = 0;
        for (int h = 0; h < 2; h++) {
            // A missing result set is logged and skipped
            try {
                if (sql[h].length <= 0) {
                    continue;
                }
            } catch (NullPointerException ee) {
                Log.i("Exception", h + "- sql: " + ee.getMessage());
                continue;
            }

            int sc = sql[h].length / split;
            int endPos = 0;
            Log.i("log", " hi " + positiveMod(split, sc));
            for (int i = 0; i < sc; i++) {
                int start = i * split;
                endPos = (i + 1) * split;
                inNum += split;

                if (h == 0) {
                    insertLatestFactors(start, endPos, sql[h], inNum, postVal, progressBar);
                } else if (h == 1) {
                    insertLatestFactorKalas(start, endPos, sql[h], inNum);
                }
            }

            // Rows left over after the full batches
            if (positiveMod(split, sql[h].length) > 0 && sql[h].length > 0) {
                inNum += positiveMod(split, sql[h].length);
                if (h == 0) {
                    insertLatestFactors(endPos, endPos + positiveMod(split, sql[h].length), sql[h], inNum, postVal, progressBar);
                } else if (h == 1) {
                    insertLatestFactorKalas(endPos, endPos + positiveMod(split, sql[h].length), sql[h], inNum);
                }
            }
        }

        return postVal;
    }

    public final int countUnsentRecords(boolean isTmp) {
        int count = 0;
        Cursor cursor = null;
        try {
            String fac = "";
            String tmp = "";
            if (isTmp) {
                tmp = " AND (tmp = 0) ";
                fac = " where sendState = 0 ";
            }
            cursor = rawQuery("select (" +
                    "(select count(*) from tbl_notSell " + fac + ") +" +
                    "(select count(*) from tbl_sellFactor " + fac + tmp + ") + " +
                    "(select count(*) from tbl_returnFactor " + fac + tmp + ") + " +
                    "(select count(*) from tbl_visitAdvice " + fac + ") + " +
                    "(select count(*) from tbl_getMoney " + fac + ") + " +
                    "(select count(*) from tbl_depotTransfer " + fac + ")" +
                    ") as m ");
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndexOrThrow("m");
                    count = cursor.getInt(columnIndex);
                }
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return count;
    }

    // Reads the settings, invoices and GPS settings, and runs bulk inserts and small updates.


    /**
     * Builds a RouteSettings from tbl_settings. On an empty table it returns a fresh RouteSettings
     * with its own defaults. The result is also stored in settings, even after a failure.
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
                    routeSettings.amountRule = routeSettings.checkMode = routeSettings.stockLimit = routeSettings.stockCheck = routeSettings.negativeSell;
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
                    routeSettings.maxTotal = routeSettings.maximumFactorAmount;
                    routeSettings.minTotal = routeSettings.minimumFactorAmount;
                    routeSettings.setCheckExpireDateInReturnFactor(cursor.getInt(cursor.getColumnIndexOrThrow("checkExpireDateInReturnFactor")));
                    cursor.getInt(cursor.getColumnIndexOrThrow("deviceId"));
                    cursor.getString(cursor.getColumnIndexOrThrow("deviceName"));
                    routeSettings.setDiscountPerCash(cursor.getInt(cursor.getColumnIndexOrThrow("discountPerCash"))==1);
                    routeSettings.setGetPayPerExitFactor(cursor.getInt(cursor.getColumnIndexOrThrow("getPayPerExitFactor"))==1);
                    routeSettings.setApplyCustomerChequeCredit(cursor.getInt(cursor.getColumnIndexOrThrow("applyCustomerChequeCredit"))==1);
                    routeSettings.setMaxDeliveryDay(cursor.getInt(cursor.getColumnIndexOrThrow("maxDeliveryDay")));

                    // This runs only when a row was read without an exception.
                    routeSettings.onSettingsLoaded();
                    routeSettings.companyName = getCompanyInfo().name;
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

        // settings is replaced on every call, including the empty-table and exception cases.
        settings = routeSettings;
        return routeSettings;
    }
    public final void insertCustomerMoein(int inStCustomerMoein, int inNum, String[][] arrayToInsert_Onvan, long totalCount) {
        SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", inStCustomerMoein, " end:", inNum, " inNum:"), totalCount, "log", inStCustomerMoein, 1);

        // Only the first two cells of each row are bound, as customerId and moein.
        insertRows("INSERT INTO tbl_customerMoein (customerId, moein) VALUES (?,?)", inStCustomerMoein, inNum, arrayToInsert_Onvan);
    }
    public final void insertNotSellReason(int inStNotSellReason, int inNum, String[][] arrayToInsert_Onvan, long totalCount) {
        SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", inStNotSellReason, " end:", inNum, " inNum:"), totalCount, "log", inStNotSellReason, 1);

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

        // This re-reads the table so settings carries the new serverDate.
        settings = readSettings();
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
            query2 = TextUtils2.concat(" AND id = ", bookingId);
        else
            query2 = TextUtils2.concat(" AND id not in (select factorId from tbl_deliveryState where exitFactorId = ",state," AND state != 2) ");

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
                        booking.items = booking.kalas = kalas;
                        booking.options = kalas;
                        // itemsTotal is recomputed from the item totals. It is kept apart from the
                        // stored sum column, and the two can differ.
                        sum = 0;
                        for (int i = 0; i < kalas.size(); i++) {
                            sum = sum + kalas.get(i).total;
                        }

                        booking.itemsTotal = sum;
                        booking.onFactorLoaded();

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
     * Reads only the first row of tbl_settingGps into a new Callback. callback is always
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
        this.callback = callback;
    }
    //====================================================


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
                    localKalaitem.id = localKalaitem.kalaId;
                    localKalaitem.name = localKalaitem.kalaName;
                    localKalaitem.code = String.valueOf(localKalaitem.kalaId);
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
                    // The barcode check's rows and item dialog (packs, units, ratio, the ordered packs and units, the count
                    // taken, the whole order until the dialog or a scan changes it), the
                    // delivery's return (ordered count, price and rates) and the full return's totals read the line so.
                    localKalaitem.title = localKalaitem.kalaName;
                    // a line of the invoice is there to deliver: the check's row shows its name plain, not struck through
                    localKalaitem.available = true;
                    localKalaitem.sellPrice = localKalaitem.originalSellPrice = localKalaitem.stockValue = localKalaitem.unit1;
                    localKalaitem.discount = localKalaitem.originalDiscount = localKalaitem.unitValue = localKalaitem.unit2;
                    localKalaitem.coefficient = localKalaitem.unit;
                    localKalaitem.closingCount = localKalaitem.demandAmount = localKalaitem.finalPrice = localKalaitem.count;
                    localKalaitem.unitPrice = localKalaitem.price;
                    localKalaitem.discountPercent = localKalaitem.sum > 0 ? localKalaitem.offer * 100 / localKalaitem.sum : 0;
                    localKalaitem.taxPercent = localKalaitem.sum > localKalaitem.offer ? (int) Math.round(localKalaitem.addedValue * 100 / (localKalaitem.sum - localKalaitem.offer)) : 0;
                    localKalaitem.taxAmount = localKalaitem.addedValue;
                    localKalaitem.netAmount = localKalaitem.payable;
                    localKalaitem.totalPrice = localKalaitem.grossAmount = localKalaitem.sum + localKalaitem.addedValue;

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
            customerBalance.totalDebt = customerBalance.remaining(true);
            customerBalance.finalBalance = customerBalance.totalDebt;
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
    public final long replaceAllData(int userId, String token, String dateHi, FactorDataSource soapClient) {
        long insertedCount = 0;
        String[][][] response = new String[7][][];

        response[0] = soapClient.getSetting(userId, token, AppUtils.getDeviceId(context));
        response[1] = soapClient.getFullCompanyInfo(token, "" + settings.companyId);
        response[2] = soapClient.getDefineGroupP(token, "" + settings.groupId);
        response[3] = soapClient.getDefineOstan(token, "" + userId);
        response[4] = soapClient.getDefineCity(token, "" + userId);
        response[5] = soapClient.getDefinePartWithAddress(token, "" + userId);
        response[6] = soapClient.getSettingGps(dateHi, AppUtils.getDeviceId(context));

        updateServerDate(soapClient.getDateByCalendar(settings.isMiladi));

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
            saveGpsSettings(response[6]);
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
            // The statistics show the range's sales, what was received, what is still owed and the returns credited.
            customerBalance.sales = sum_sell;
            customerBalance.cash = sum_get;
            customerBalance.debt = customerBalance.remaining(false);
            // The receipts include added value: what is owed adds the sales' added value less the returns', and the
            // cheques tile sums the receipts' cheques, over the same customer and dates.
            String rangeWhere = " where (?1 = '0' or customerId = ?1) and (?2 = '' or ?3 = '' or (date >= ?2 and date <= ?3))";
            Cursor added = getWritableDatabase().rawQuery("select (select total(sumAddedValue) from tbl_sellFactor" + rangeWhere + ") - (select total(sumAddedValue) from tbl_returnFactor" + rangeWhere + "), (select total(cheque) from tbl_getMoney" + rangeWhere + ")", new String[]{String.valueOf(customerId), startDate, endDate});
            added.moveToFirst();
            customerBalance.debt += added.getDouble(0);
            customerBalance.cheques = added.getDouble(1);
            added.close();
            customerBalance.credit = sum_return;
            // The customer's profile shows the same sums as its payments and returns.
            customerBalance.payments = sum_get;
            customerBalance.returns = sum_return;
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

  public final void insertOfferKalas(int start, int end, String[][] query, long inNum) {
    String sql = TextUtils2.concat(new StringBuilder
      ("INSERT INTO tbl_OfferKala (kalaId, fromCount, toCount, offer," + "customerGroupId) VALUES ('")
        .append(quoted(query[start][0])).append("','")
        .append(quoted(query[start][1])).append("','")
        .append(quoted(query[start][2])).append("','")
        .append(quoted(query[start][3])).append("','"),
    quoted(query[start][4]), "')");
    for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1); i < end; i++) {
       sql = TextUtils2.concat(sql,
          TextUtils2.concat(new StringBuilder(",('")
              .append(quoted(query[i][0])).append("','").append(quoted(query[i][1])).append("','").append(quoted(query[i][2])).append("','")
              .append(quoted(query[i][3])).append("','"), quoted(query[i][4]), "')"));
    }
    SQLiteDatabase db = getWritableDatabase();
    database = db;
    SqlUtil.execJoined(sql, ";", db);
  }
  
  public final void insertOfferKalaGroups(int start, int end, String[][] goodsInfo, long inNum) {
    String sql = TextUtils2.concat(new StringBuilder
      ("INSERT INTO tbl_OfferKalaGroup (kalaId, fromAmount, toAmount, offer," + "groupId, type) VALUES ('")
        .append(quoted(goodsInfo[start][0])).append("','").append(quoted(goodsInfo[start][1])).append("','")
        .append(quoted(goodsInfo[start][2])).append("','").append(quoted(goodsInfo[start][3])).append("','")
        .append(quoted(goodsInfo[start][4])).append("','"),
    quoted(goodsInfo[start][5]), "')");
    for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1); i < end; i++) {
      sql = TextUtils2.concat(sql,
          TextUtils2.concat(new StringBuilder(",('")
              .append(quoted(goodsInfo[i][0])).append("','").append(quoted(goodsInfo[i][1])).append("','").append(quoted(goodsInfo[i][2])).append("','")
              .append(quoted(goodsInfo[i][3])).append("','").append(quoted(goodsInfo[i][4])).append("','"),
          quoted(goodsInfo[i][5]), "')"));
    }
    SQLiteDatabase db = getWritableDatabase();
    database = db;
    SqlUtil.execJoined(sql, ";", db);
  }

  public final void insertOstans(int start, int end, String[][] rows, long inNum, long total) {
    String sql = TextUtils2.concat(new StringBuilder("INSERT INTO tbl_ostan VALUES (").append(number(rows[start][0])).append(",'"), quoted(rows[start][1]), "')");
    for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1); i < end; i++) {
      sql = TextUtils2.concat(sql, TextUtils2.concat(new StringBuilder(",(").append(number(rows[i][0])).append(",'"), quoted(rows[i][1]), "')"));
      inNum += 1L;
      if (total != 0L) {
        long percent = 100L * inNum / total;
      }
    }
    SQLiteDatabase db = getWritableDatabase();
    database = db;
    SqlUtil.execJoined(sql, ";", db);
  }

  public final void insertParts(int start, int end, String[][] rows, long inNum) {
    String sql = TextUtils2.concat(new StringBuilder("INSERT INTO tbl_part VALUES (").append(number(rows[start][0])).append(",'")
        .append(quoted(rows[start][1])).append("',").append(number(rows[start][2])).append(",'"), quoted(rows[start][3]), "')");
    for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum + 1L, "log", start, 1); i < end; i++) {
      sql = TextUtils2.concat(sql,
          TextUtils2.concat(new StringBuilder(",(").append(number(rows[i][0])).append(",'").append(quoted(rows[i][1])).append("',")
              .append(number(rows[i][2])).append(",'"), quoted(rows[i][3]), "')"));
    }
    SQLiteDatabase db = getWritableDatabase();
    database = db;
    SqlUtil.execJoined(sql, ";", db);
  }

  public final void insertPathDayRelations(int start, int end, String[][] pathRows, long inNum) {
    String sql = TextUtils2.concat(new StringBuilder("INSERT INTO tbl_pathDayRelation (id, pathId," + "dayId) VALUES ('")
        .append(quoted(pathRows[start][0])).append("','").append(quoted(pathRows[start][1])).append("','"), quoted(pathRows[start][2]), "')");
    for (int j = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1); j < end; j++) {
      sql = TextUtils2.concat(
        sql, TextUtils2.concat(new StringBuilder(",('").append(quoted(pathRows[j][0])).append("','").append(quoted(pathRows[j][1])).append("','"),
          quoted(pathRows[j][2]), "')"));
    }
    SQLiteDatabase db = getWritableDatabase();
    database = db;
    SqlUtil.execJoined(sql, ";", db);
  }

  private static String quoted(String value) {
    return String.valueOf(value).replace("'", "''");
  }

  private static String number(String value) {
    if (value == null) return "null";
    try {
      return String.valueOf(Long.parseLong(value.trim()));
    } catch (NumberFormatException e) {
      return "'" + quoted(value) + "'";
    }
  }
  
  public final ArrayList getExitFactors() {
    ArrayList<Coupon> exitFactors = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = rawQuery("select * from tbl_exitFactor order by id desc");
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
          Coupon item = new Coupon();
          item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
          item.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
          item.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
          exitFactors.add(item);
          cursor.moveToNext();
        }
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return exitFactors;
  }

  public final ArrayList getExpireDates(int kalaId, int anbarId) {
    ArrayList<ExpireDate> expireDates = new ArrayList<>();
    Cursor c = rawQuery("select * from tbl_expireDate where kalaId = " + kalaId
        + (anbarId > 0 ? TextUtils2.concat(" AND anbarId = ", anbarId) : ""));
    if (c != null && c.getCount() > 0) {
      c.moveToFirst();
      for (int i = 0; i < c.getCount(); i++) {
        ExpireDate expireDate = new ExpireDate();
        expireDate.id = c.getInt(c.getColumnIndexOrThrow("id"));
        c.getInt(c.getColumnIndexOrThrow("kalaId"));
        expireDate.anbarId = c.getInt(c.getColumnIndexOrThrow("anbarId"));
        expireDate.shamsiDate = c.getString(c.getColumnIndexOrThrow("shamsiDate"));
        expireDate.miladiDate = c.getString(c.getColumnIndexOrThrow("miladiDate"));
        expireDate.batch = c.getString(c.getColumnIndexOrThrow("batch"));
        expireDate.price0 = c.getDouble(c.getColumnIndexOrThrow("price0"));
        expireDate.price1 = c.getDouble(c.getColumnIndexOrThrow("price1"));
        expireDate.price2 = c.getDouble(c.getColumnIndexOrThrow("price2"));
        expireDate.price3 = c.getDouble(c.getColumnIndexOrThrow("price3"));
        expireDate.price4 = c.getDouble(c.getColumnIndexOrThrow("price4"));
        expireDate.count = c.getDouble(c.getColumnIndexOrThrow("count"));
        c.getDouble(c.getColumnIndexOrThrow("unit"));
        expireDate.anbarName = c.getString(c.getColumnIndexOrThrow("anbarName"));
        expireDates.add(expireDate);
        c.moveToNext();
      }
    }
    return expireDates;
  }

  public final ArrayList getPoints(int sendFilter, int sortMode, String date, boolean miladi) {
    ArrayList<Stop> points = new ArrayList<>();
    Cursor c = null;
    try {
      String sendClause = sendFilter == 0 ? "where sendState = 0" : "";
      String dateClause;
      if (!date.equals("")) {
        // a date filter joins the send filter instead of opening a second where clause
        StringBuilder builder;
        if (miladi) {
          builder = new StringBuilder(sendClause.isEmpty() ? "where miladiDate = '" : " AND miladiDate = '");
          builder.append(date.replace("'", "''"));
          builder.append("'");
        } else {
          builder = new StringBuilder(sendClause.isEmpty() ? "where shamsiDate = '" : " AND shamsiDate = '");
          builder.append(date.replace("'", "''"));
          builder.append("'");
        }
        dateClause = builder.toString();
      } else {
        dateClause = "";
      }
      c = rawQuery("select * from tbl_point " + sendClause + dateClause + " order by id" + (sortMode == 0 ? " desc" : ""));
      if (c != null && c.getCount() > 0) {
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
          Stop point = new Stop();
          point.id = c.getInt(c.getColumnIndexOrThrow("id"));
          point.time = c.getString(c.getColumnIndexOrThrow("time"));
          point.shamsiDate = c.getString(c.getColumnIndexOrThrow("shamsiDate"));
          point.miladiDate = c.getString(c.getColumnIndexOrThrow("miladiDate"));
          point.longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
          point.latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
          points.add(point);
          c.moveToNext();
        }
      }
    } catch (Exception e) {
    } finally {
      if (c != null)
        c.close();
    }
    return points;
  }

  public final ArrayList getKalaRows(KalaSource source, int listType) {
    ArrayList<KalaItem> items = new ArrayList<>();
    try {
      String[][] rows = source.loadRows(0, 0, listType, settings.userCode, "0");
      for (int i = 0; i < rows.length; i++) {
        KalaItem item = new KalaItem();
        item.rowNumber = i + 1;
        Integer.parseInt(rows[i][0]);
        item.kalaId = Integer.parseInt(rows[i][1]);
        item.kalaName = rows[i][2];
        item.price = Double.parseDouble(rows[i][3]);
        item.count = Double.parseDouble(rows[i][4]);
        item.basePrice = Double.parseDouble(rows[i][3]);
        item.baseCount = Double.parseDouble(rows[i][4]);
        item.discount = Double.parseDouble(rows[i][5]);
        item.baseDiscount = Double.parseDouble(rows[i][5]);
        item.tax = Double.parseDouble(rows[i][6]);
        item.baseTax = Double.parseDouble(rows[i][6]);
        item.totalPrice = Double.parseDouble(rows[i][11]);
        item.unitName = rows[i][7];
        item.unitFactor = Double.parseDouble(rows[i][8]);
        item.baseUnitFactor = Double.parseDouble(rows[i][8]);
        item.weight = Double.parseDouble(rows[i][10]);
        item.unitId = Integer.parseInt(rows[i][12]);
        item.stock = Double.parseDouble(rows[i][9]);
        item.bonus = Double.parseDouble(rows[i][16]);
        item.maxCount = Double.parseDouble(rows[i][13]);
        Double.parseDouble(rows[i][14]);
        Double.parseDouble(rows[i][15]);
        items.add(item);
      }
    } catch (Exception e) {
    }
    return items;
  }
    
  public final int getSellFactorServerId(int sellFactorId) {
      int serverId = 0;
      Cursor c = null;

      try {
          c = rawQuery("select serverId from tbl_sellFactor where id = " + sellFactorId);
          if ((c != null) && (c.getCount() > 0)) {
              c.moveToLast();
              serverId = c.getInt(c.getColumnIndexOrThrow("serverId"));
          }
      }
      catch (Exception e)
      {
      }
      finally
      {
          if (c != null)
              c.close();

      }

      return serverId;
  }

  public final ArrayList getVisitAdvices(int sendState, long id, boolean ignoreId) {
    ArrayList<Route> advices = new ArrayList<>();
    Cursor c = null;
    try {
      String idClause;
      if (!ignoreId && id > 0L) {
        idClause = " AND id = " + id;
      } else {
        idClause = "";
      }

      c = rawQuery("select * from tbl_visitAdvice where " + "sendState = " + sendState + idClause + " order by id desc");
      if (c != null && c.getCount() > 0) {
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
          Route advice = new Route();
          advice.id = c.getInt(c.getColumnIndexOrThrow("id"));
          advice.time = c.getString(c.getColumnIndexOrThrow("time"));
          advice.date = c.getString(c.getColumnIndexOrThrow("date"));
          advice.customerId = c.getInt(c.getColumnIndexOrThrow("customerId"));
          advice.userId = c.getInt(c.getColumnIndexOrThrow("userId"));
          advice.visitorId = c.getInt(c.getColumnIndexOrThrow("visitorId"));
          advice.pointState = c.getInt(c.getColumnIndexOrThrow("pointState"));
          advice.lat = c.getString(c.getColumnIndexOrThrow("lat"));
          advice.lng = c.getString(c.getColumnIndexOrThrow("lng"));
          advice.serverId = c.getInt(c.getColumnIndexOrThrow("serverId"));
          c.getInt(c.getColumnIndexOrThrow("sendState"));
          advice.chance = c.getInt(c.getColumnIndexOrThrow("chance"));
          advice.description = c.getString(c.getColumnIndexOrThrow("description"));
          advice.visitDuration = c.getInt(c.getColumnIndexOrThrow("visitDuration"));
          advice.onAdviceLoaded();
          advices.add(advice);
          c.moveToNext();
        }
      }
    } catch (Exception e) {
    } finally {
      if (c != null) c.close();
    }

     return advices;
  }

  public final int countCustomers(int ostanId, int cityId, int partId, int mode, String groupIds, int exitFactorId) {
      int count = 0;
      Cursor c = null;

       try {
        String areaFilter = "";
        if (ostanId > 0) areaFilter = (areaFilter + " AND (idOstan = " + ostanId);
        if (cityId > 0) areaFilter = (areaFilter + " AND idCity = " + cityId);
        if (partId > 0) areaFilter = (areaFilter + " AND idPart = " + partId);
        if (ostanId > 0) areaFilter = (areaFilter + ")");

        String groupFilter = groupIds.length() > 0 ? " AND idGroup in(" + groupIds + ")" : "";

        int dayId = AppUtils.getDayId(settings.currentDate);
        int dayIndex = AppUtils.customerDayId(settings.currentDate, settings.isMiladi);
        String customerDayFilter = "";
        String tempDayFilter = "";

        if (settings.visitPlanMode == 0) {
              if (countPathDayRelations(partId) > 0) {
                customerDayFilter = " AND idPart in (select pathId from tbl_pathDayRelation where dayId = " + dayId + ")";
                tempDayFilter = " AND idPart in (select pathId from tbl_pathDayRelation where dayId = " + dayId + ")";
              }
        } else if (settings.visitPlanMode == 1 && countCustomerDayRelations() > 0) {
                customerDayFilter = " AND (select dayId from tbl_customerDayRelation where tbl_customers.id = customerId) like '%," + dayIndex + ",%' ";
                tempDayFilter = " AND (select dayId from tbl_customerDayRelation where tbl_customersTemp.id = customerId) like '%," + dayIndex + ",%'";
        }

        String customerExitFilter = "";
        String tempExitFilter = "";
          if (mode == 0 || mode == 4) {
         areaFilter = "";
         groupFilter = "";
         customerDayFilter = "";
         tempDayFilter = "";
          }
          else if (mode == 3) {
         customerExitFilter = " AND tbl_customers.id in (select customerId from tbl_customerOrderByExitFactor where exitFactorId = " + exitFactorId + ") ";
         tempExitFilter = " AND tbl_customersTemp.id in (select customerId from tbl_customerOrderByExitFactor where exitFactorId = " + exitFactorId + ") ";
         areaFilter = "";
         groupFilter = "";
         customerDayFilter = "";
         tempDayFilter = "";
          }

        String sql = "select count(*) from (select * from tbl_customers where visit = 0" + areaFilter + groupFilter + customerDayFilter + customerExitFilter
            + " union all select * from tbl_customersTemp where visit = 0" + areaFilter + groupFilter + tempDayFilter + tempExitFilter + ") as customer";

        c = rawQuery(sql);
        if ((c != null) && (c.getCount() > 0)) {
           c.moveToFirst();
           count = c.getInt(0);
          }

      }
       catch (Exception e)
      {
          count = 0;
      }
        finally
         {
          if (c != null) c.close();

        }
       return count;
  }

  public final ArrayList getVisitors(int visitorId) {
      ArrayList<Vehicle> visitors = new ArrayList<>();
      Cursor c = rawQuery("select * from tbl_visitors" + (visitorId > 0 ? TextUtils2.concat(" where id = ", visitorId) : ""));
      if ((c != null) && (c.getCount() > 0)) {
          c.moveToFirst();
          Vehicle visitor;
          for (int i = 0; i < c.getCount(); i++) {
              visitor = new Vehicle();
              visitor.id = c.getInt(c.getColumnIndexOrThrow("id"));
              visitor.name = c.getString(c.getColumnIndexOrThrow("name"));
              visitor.mobile = c.getString(c.getColumnIndexOrThrow("mobile"));
              visitors.add(visitor);
              c.moveToNext();
            }
        }

      return visitors;
  }
      

    /*
     * لیست فاکتور فروش
     * */
    public final ArrayList getFactors(long factorId, String tableName, int sendState, boolean ignoreId) {
        ArrayList factors = new ArrayList();
        String idFilter = "";
        if (!ignoreId && factorId > 0) {
            idFilter = " AND id = " + factorId;
        }
        String sql = "select * from " + tableName + " where sendState = " + sendState + idFilter + " order by id desc";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int row = 0; row < cursor.getCount(); row++) {
                    Booking booking = new Booking();
                    booking.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    booking.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    booking.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    booking.customerId = cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
                    booking.customerCode = booking.customerId;
                    booking.customerName = getCustomerName(cursor.getInt(cursor.getColumnIndexOrThrow("customerId")));
                    booking.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                    booking.visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                    booking.pointState = cursor.getInt(cursor.getColumnIndexOrThrow("pointState"));
                    booking.lat = cursor.getDouble(cursor.getColumnIndexOrThrow("lat"));
                    booking.lng = cursor.getDouble(cursor.getColumnIndexOrThrow("lng"));
                    booking.serverId = cursor.getInt(cursor.getColumnIndexOrThrow("serverId"));
                    booking.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                    booking.visitDuration = cursor.getString(cursor.getColumnIndexOrThrow("visitDuration"));
                    booking.confirmState = cursor.getInt(cursor.getColumnIndexOrThrow("confirmState"));
                    booking.delivery = cursor.getString(cursor.getColumnIndexOrThrow("delivery"));
                    booking.deliveryOrder = cursor.getString(cursor.getColumnIndexOrThrow("deliveryOrder"));
                    booking.distributeId = cursor.getInt(cursor.getColumnIndexOrThrow("distributeId"));
                    booking.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    booking.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    booking.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    booking.payTime = cursor.getString(cursor.getColumnIndexOrThrow("payTime"));
                    booking.payType = cursor.getString(cursor.getColumnIndexOrThrow("payType"));
                    booking.signature = cursor.getString(cursor.getColumnIndexOrThrow("signature"));
                    booking.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    booking.returnFactorType = cursor.getInt(cursor.getColumnIndexOrThrow("returnFactorType"));
                    booking.linkedFactorId = cursor.getInt(cursor.getColumnIndexOrThrow("linkedFactorId"));
                    booking.delivered = cursor.getInt(cursor.getColumnIndexOrThrow("delivered"));
                    booking.specialReturn = cursor.getInt(cursor.getColumnIndexOrThrow("specialReturn")) == 1;
                    booking.sumAddedValue = cursor.getDouble(cursor.getColumnIndexOrThrow("sumAddedValue"));
                    booking.guid = cursor.getString(cursor.getColumnIndexOrThrow("GUID"));
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("fromExitFactor")) == 0) {
                        booking.fromExitFactor = false;
                    } else {
                        booking.fromExitFactor = true;
                    }
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("tmp")) == 1) {
                        booking.tmp = true;
                    } else {
                        booking.tmp = false;
                    }
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    getCustomerGroupId(booking.customerId);
                    booking.kalas = getFactorKalas(id, tableName, false);
                    booking.items = booking.kalas;
                    booking.onFactorLoaded();
                    factors.add(booking);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return factors;
    }

    /*
     * موجودی کالا در هر انبار در جدول کالا
     * */
    public final double getKalaStock(int kalaId, int anbarId) {
        StringBuilder builder = SqlUtil.rangeLabel("select sum(count) as count from (Select DISTINCT count from tbl_kala where kalaId = ", kalaId, " AND anbarId = ", anbarId, "  union all select (sum(count) * -1) as count from tbl_sellFactor inner join tbl_sellFactorKala on tbl_sellFactor.id = tbl_sellFactorKala.factorId where kalaId = ");
        builder.append(kalaId);
        builder.append(" and anbarId = ");
        builder.append(anbarId);
        builder.append("");
        builder.append(" union all select sum(count) as count from tbl_returnFactor inner join tbl_returnFactorKala on tbl_returnFactor.id = tbl_returnFactorKala.factorId where kalaId = ");
        builder.append(kalaId);
        builder.append(" and anbarId = ");
        builder.append(anbarId);
        builder.append("");
        builder.append(" union all select (sum(count) * -1) as count from tbl_depotTransfer inner join tbl_depotTransferKala on tbl_depotTransfer.id = tbl_depotTransferKala.depotId where kalaId = ");
        builder.append(kalaId);
        builder.append(" and anbarId1 = ");
        builder.append(anbarId);
        builder.append("");
        builder.append(" union all select sum(count) as count from tbl_depotTransfer inner join tbl_depotTransferKala on tbl_depotTransfer.id = tbl_depotTransferKala.depotId where kalaId = ");
        builder.append(kalaId);
        builder.append(" and anbarid2 = ");
        builder.append(anbarId);
        builder.append("");
        builder.append(") as result");
        String sql = builder.toString();
        Cursor cursor = null;
        double stock = 0.0d;
        try {
            cursor = rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                stock = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stock;
    }

    /*
     * محاسبه موجودی جدید کالا برای ذخیره در جدول کاردکس
     * */
    public final void saveCardexKala(String date) {
        this.database = getWritableDatabase();
        this.database.delete("tbl_cardexKala", null, null);
        try {
            this.database.execSQL("INSERT INTO tbl_cardexKala(kalaId, count, anbarId, date) SELECT kalaId, count, anbarId, ? FROM tbl_kala;", new Object[]{date});
        } catch (Exception e) {
            Toast.makeText(this.context, 2131886429, 0).show();
        }
    }

    public final ArrayList getFactorKalas(int factorId, String tableName, boolean isKalaTable) {
        ArrayList kalas = new ArrayList();
        String factorFilter;
        if (isKalaTable) {
            factorFilter = factorId != 0 ? TextUtils2.concat(" where factorId = ", factorId) : "";
        } else {
            factorFilter = factorId > 0 ? TextUtils2.concat(" where factorId = ", factorId) : "";
            tableName = TextUtils2.concat(tableName, "Kala");
        }
        Cursor cursor = null;
        try {
            String sql = "select " + tableName
                    + ".*,IFNULL(kalaItem.twoGroupId, -1) as twoGroupId, IFNULL(kalaItem.minSell, -1) as minSell ,IFNULL(kalaItem.maxSell, -1) as maxSell ,IFNULL(kalaItem.cashing, 0) as cashing ,IFNULL(barCode, '') as barCode from "
                    + tableName
                    + " LEFT JOIN (select max(barcode) as barCode, kalaId from tbl_kalaBarcode group by kalaid ) as tbl_barcode on tbl_barcode.kalaId = "
                    + tableName
                    + ".kalaId LEFT JOIN (select kalaId ,MAX(cashing) as cashing, MAX(minSell) as minSell, MAX(maxSell) as maxSell, MAX(twoGroupId) as twoGroupId from tbl_Kala group by kalaId) kalaItem on kalaItem.kalaId = "
                    + tableName + ".kalaId " + factorFilter;
            cursor = rawQuery(sql);
            Log.i("query", sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int row = 0; row < cursor.getCount(); row++) {
                    Options options = new Options();
                    options.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("factorId"));
                    options.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                    options.kalaName = getKalaName(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    options.unit1 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit1"));
                    options.unit2 = cursor.getDouble(cursor.getColumnIndexOrThrow("unit2"));
                    options.unitRatio = getKalaUnit(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    options.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    options.originalCount = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    options.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    options.systemPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("systemPrice"));
                    options.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    options.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    options.purSum = cursor.getDouble(cursor.getColumnIndexOrThrow("purSum"));
                    options.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    options.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    options.anbarId = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId"));
                    options.addedValue = cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue"));
                    options.taxPercent = options.sum > options.offer ? (int) Math.round(options.addedValue * 100 / (options.sum - options.offer)) : 0;
                    options.giftState = cursor.getInt(cursor.getColumnIndexOrThrow("giftState"));
                    options.cashOffer = cursor.getInt(cursor.getColumnIndexOrThrow("cashOffer"));
                    options.priceType = cursor.getInt(cursor.getColumnIndexOrThrow("priceType"));
                    options.cashing = cursor.getInt(cursor.getColumnIndexOrThrow("cashing")) == 1;
                    options.giftGrouping = cursor.getString(cursor.getColumnIndexOrThrow("giftGrouping"));
                    options.barCode = cursor.getString(cursor.getColumnIndexOrThrow("barCode"));
                    options.shamsiDate = cursor.getString(cursor.getColumnIndexOrThrow("shamsiDate"));
                    options.miladiDate = cursor.getString(cursor.getColumnIndexOrThrow("miladiDate"));
                    options.batch = cursor.getString(cursor.getColumnIndexOrThrow("batch"));
                    options.minSell = cursor.getDouble(cursor.getColumnIndexOrThrow("minSell"));
                    options.maxSell = cursor.getDouble(cursor.getColumnIndexOrThrow("maxSell"));
                    options.twoGroupId = cursor.getInt(cursor.getColumnIndexOrThrow("twoGroupId"));
                    options.expireDate = cursor.getColumnIndex("expireDate") >= 0 ? cursor.getString(cursor.getColumnIndexOrThrow("expireDate")) : "";
                    // the printed invoice reads the line and its share of the totals under these names
                    options.title = options.kalaName;
                    options.debit = options.serviceAmount = options.unit1;
                    options.credit = options.chargeAmount = options.unit2;
                    options.amount = options.price;
                    options.balance = options.totalPrice = options.sum;
                    options.netPrice = options.payable;
                    options.taxableAmount = options.sum - options.offer;
                    if (this.settings.stockCheckMode == 1) {
                        options.available = hasEnoughStock(options);
                    } else {
                        options.available = true;
                    }
                    kalas.add(options);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Log.e rejects a null message; the list read so far is still returned
            try {
                Log.e("getFactorsKalaError", e.getMessage());
            } catch (Exception ignored) {
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return kalas;
    }

    public final int getCustomerPriceLevelId(int customerId) {
        int priceLevelId = 0;
        String sql = "select priceLevelId from tbl_customers where id = " + customerId
                + " union all select priceLevelId from tbl_customersTemp where id = " + customerId;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                priceLevelId = cursor.getInt(cursor.getColumnIndexOrThrow("priceLevelId"));
            }
        } catch (Exception e) {
            Log.i("ExceptionDBHelper", "ex in get customerPriceLevelId: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return priceLevelId;
    }

    public final void insertSabads(int start, int end, String[][] rows, long inNum) {
        // the first row is inserted before the log entry, the following ones after it, all in one transaction
        this.database = getWritableDatabase();
        SQLiteStatement statement = this.database.compileStatement("INSERT INTO tbl_sabad (id , name, sabadIdRelation) VALUES (?,?,?)");
        this.database.beginTransaction();
        try {
            insertSabad(statement, rows[start]);
            for (int index = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1); index < end; index++) {
                insertSabad(statement, rows[index]);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            statement.close();
        }
    }

    private static void insertSabad(SQLiteStatement statement, String[] row) {
        statement.clearBindings();
        statement.bindString(1, String.valueOf(row[0]));
        statement.bindString(2, String.valueOf(row[1]));
        if (row[2] == null || "null".equalsIgnoreCase(row[2].trim())) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, row[2]);
        }
        statement.executeInsert();
    }

    public final ArrayList getFactorKalaRows(long factorId, String tableName) {
        ArrayList rows = null;
        String sql = new StringBuilder("SELECT kalaId, unit1 ,unit2 ,count ,price, description, sum, payable,anbarId, offer, systemPrice, priceType,cashOffer, ifnull(shamsiDate, ''), ifnull(miladiDate, ''), ifnull(batch, ''), addedValue ")
                .append(tableName.equals("tbl_returnFactor") ? ",ifnull(expireDate, '')" : "")
                .append(" FROM ").append(tableName).append("Kala where factorId = ").append(factorId).toString();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                rows = new ArrayList(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        double ratio = getKalaUnit(cursor.getInt(0));
                        if (this.settings.legacyRowFormat) {
                            rows.add(cursor.getString(0) + ","
                                    + (ratio == 0.0 ? Float.parseFloat(cursor.getString(1)) : Float.parseFloat(cursor.getString(1)) + Float.parseFloat(cursor.getString(2)) / (float) ratio) + ","
                                    + (Float.parseFloat(cursor.getString(1)) * (float) ratio + Float.parseFloat(cursor.getString(2))) + ","
                                    + cursor.getString(4) + "," + cursor.getString(9) + "," + cursor.getString(10) + "," + cursor.getString(6) + ",N'" + cursor.getString(5) + "'," + cursor.getString(8) + "," + cursor.getString(11) + "," + cursor.getString(12) + ",'" + cursor.getString(13) + "','" + cursor.getString(14) + "','" + cursor.getString(15) + "'");
                        } else {
                            rows.add(cursor.getString(0) + ","
                                    + (ratio == 0.0 ? Float.parseFloat(cursor.getString(1)) : Float.parseFloat(cursor.getString(1)) + Float.parseFloat(cursor.getString(2)) / (float) ratio) + ","
                                    + (Float.parseFloat(cursor.getString(1)) * (float) ratio + Float.parseFloat(cursor.getString(2))) + ","
                                    + cursor.getString(4) + "," + cursor.getString(9) + "," + cursor.getString(10) + ",N'" + cursor.getString(5) + "'," + cursor.getString(8) + "," + cursor.getString(11) + "," + cursor.getString(12) + ",'" + cursor.getString(13) + "','" + cursor.getString(14) + "','" + cursor.getString(15) + "'," + cursor.getString(16) + "" + (tableName.equals("tbl_returnFactor") ? ",'" + cursor.getString(17) + "'" : ""));
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ignored) {
            // the rows read before the failure are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }
    /**
     * Local SQLite access for factors, their kala lines, money records and cheques. Write methods
     * reassign the shared database field before use.
     */

    /**
     * Returns five values in a fixed order: CostSmalKala, CostBigKala, EndCost, level4, level5.
     * The list is empty when no row matches or the query fails, so callers must check its size
     * before reading by position.
     */
    public final ArrayList<Double> getKalaCost(int kalaId, int mustVisitCityId, boolean isMustVisitCustomer) {
        ArrayList<Double> costs = new ArrayList<>();
        int customerCityId = getCustomerCityId(mustVisitCityId);

        // The city filter is mustVisitCityId itself for a must-visit customer and the looked-up
        // customer city otherwise. Only the first matching row is read.
        String query = "select * from tbl_costKala where kalaId = " + kalaId + (isMustVisitCustomer ? " AND cityId = " + mustVisitCityId : " AND cityId = " + customerCityId);

        Cursor cursor = null;
        try {
            cursor = rawQuery(query);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                costs.add(cursor.getDouble(cursor.getColumnIndexOrThrow("CostSmalKala")));
                costs.add(cursor.getDouble(cursor.getColumnIndexOrThrow("CostBigKala")));
                costs.add(cursor.getDouble(cursor.getColumnIndexOrThrow("EndCost")));
                costs.add(cursor.getDouble(cursor.getColumnIndexOrThrow("level4")));
                costs.add(cursor.getDouble(cursor.getColumnIndexOrThrow("level5")));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return costs;
    }

    public final void insertSabadCities(int start, int end, String[][] cities, long inNum) {
        String query = "INSERT INTO tbl_sabadCity (sabadId , kalaId, cityId) VALUES (?,?,?)";

        Log.d("log", "start:" + start + " end:" + end + " inNum:" + inNum);

        database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(query);

        // rows from start up to end (exclusive) are inserted in one transaction
        database.beginTransaction();
        try {
            int i;
            // When end is not above start, exactly one row is inserted, the one at index start.
            // For example, start=0 and end=3 inserts rows 0, 1 and 2, while start=5 and end=5
            // inserts only row 5. Each row of cities must have at least three cells, in the order
            // sabadId, kalaId, cityId, and a null cell is stored as SQL NULL.
            for(i = start; i < (end > start ? end : start + 1); ++i) {
                statement.clearBindings();
                for (int col = 0; col < 3; col++) {
                    if (cities[i][col] == null) {
                        statement.bindNull(col + 1);
                    } else {
                        statement.bindString(col + 1, cities[i][col]);
                    }
                }
                statement.executeInsert();
            }
            // If any insert throws, this line is never reached and endTransaction rolls back every
            // row of the batch. The statement is closed in both cases.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.close();
        }
    }

    public final void deleteFactor(int factorId, int type, long localFactorId, String status) {
        database = this.getWritableDatabase();

        //حذف فاکتور
        if (localFactorId > 0 && type == 0 || factorId > 0 && type == 1) {
            if (status.equals("tbl_sellFactor")) {
                // The money record is looked up by the local id for type 0 and by factorId for
                // type 1.
                int moneyId = getMoneyIdByFactor(type == 0 ? (int) localFactorId : factorId, type);
                int moneyFactorId = type == 0 ? (int) localFactorId : factorId;
                int serverMoneyId = 0;
                Cursor c = null;
                try {
                    String sql = "select serverId from tbl_getMoney where factorId != 0 AND factorId = " + moneyFactorId;
                    c = rawQuery(sql);
                    if (c != null && c.getCount() > 0) {
                        // If several money rows share the factor, the last row returned is used.
                        // serverMoneyId stays 0 when there is no row or the query fails.
                        c.moveToLast();
                        serverMoneyId = c.getInt(c.getColumnIndexOrThrow("serverId"));
                    }
                } catch (Exception ignored) {
                    serverMoneyId = 0;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                if (moneyId > 0)
                    deleteSanad(moneyId, serverMoneyId, type);

                //حذف فاکتور مرجوعی
                int returnFactorId = getReturnIdByFactor((int) localFactorId);
                if (returnFactorId > 0)
                    deleteFactor(factorId, type, returnFactorId, "tbl_returnFactor");
            }
            // The kala lines are read before the delete so that each affected kala and anbar can
            // have its count updated afterwards. Child rows in status + "Kala" go before the
            // header row in status; for example, "tbl_sellFactor" gives "tbl_sellFactorKala".
            ArrayList<Options> factorKalas = getFactorKalas((int) localFactorId, status, false);
            database = this.getWritableDatabase();
            database.delete(status + "Kala", "factorId = " + localFactorId, null);
            database.delete(status, "id = " + localFactorId, null);

            // This runs once per removed line, after the delete, so it sees the tables without
            // those rows.
            for (int i = 0; i < factorKalas.size(); i++) {
                updateLocalCount(factorKalas.get(i).kalaId, factorKalas.get(i).anbarId);
            }

            // Only type 1 tells the server. The local rows are already gone, and any exception
            // from the call or its response is only logged, so a failed call leaves the local
            // delete in place.
            if (type == 1) {
                FactorDataSource soapClient = new FactorDataSource(this.context);
                SoapObject sr3;
                SoapSerializationEnvelope soapEnvelope;

                // A status other than these two sends nothing.
                if (status.equals("tbl_sellFactor")) {
                    String dbName = settings.dbName;
                    String factorIdText = String.valueOf(factorId);
                    sr3 = new SoapObject("http://tempuri.org/", "deleteFactor");
                    sr3.addProperty("dbName", dbName);
                    sr3.addProperty("factorId", factorIdText);
                    soapEnvelope = soapClient.envelope;
                    soapEnvelope.bodyOut = sr3;
                    try {
                        soapClient.transport.call("http://tempuri.org/deleteFactor", soapEnvelope);
                        soapEnvelope.getResponse().toString();
                    } catch (Exception ex) {
                        Log.e("SOAP Error:", ex.toString());
                    }
                } else if (status.equals("tbl_returnFactor")) {
                    String dbName = settings.dbName;
                    String factorIdText = String.valueOf(factorId);
                    sr3 = new SoapObject("http://tempuri.org/", "deleteFactorBackSell");
                    sr3.addProperty("dbName", dbName);
                    sr3.addProperty("factorId", factorIdText);
                    soapEnvelope = soapClient.envelope;
                    soapEnvelope.bodyOut = sr3;
                    try {
                        soapClient.transport.call("http://tempuri.org/deleteFactorBackSell", soapEnvelope);
                        soapEnvelope.getResponse().toString();
                    } catch (Exception ex) {
                        Log.e("SOAP Error:", ex.toString());
                    }
                }
            }
        }

    }

    public final ArrayList<Cheque> getCheques(long sanadId) {
        ArrayList<Cheque> cheques = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query;
            String filterMoneyId = "";

            // A sanadId of zero or below returns every cheque, newest id first.
            if (sanadId > 0) {
                filterMoneyId = " where sanadId = " + sanadId;
            }
            query = "select * from tbl_getCheque" + filterMoneyId + " order by id desc";
            cursor = rawQuery(query);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Cheque cheque = new Cheque();
                    cheque.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    cheque.ownerCheque = cursor.getString(cursor.getColumnIndexOrThrow("ownerCheque"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("sanadId"));
                    cheque.customerId = cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
                    cheque.getDate = cursor.getString(cursor.getColumnIndexOrThrow("getDate"));
                    cheque.userId = cursor.getInt(cursor.getColumnIndexOrThrow("userId"));
                    cheque.visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                    cheque.distributedId = cursor.getInt(cursor.getColumnIndexOrThrow("distributedId"));
                    cheque.sodorDate = cursor.getString(cursor.getColumnIndexOrThrow("sodorDate"));
                    cheque.bankName = cursor.getString(cursor.getColumnIndexOrThrow("bankName"));
                    cheque.shobe = cursor.getString(cursor.getColumnIndexOrThrow("shobe"));
                    cheque.accountingNum = cursor.getString(cursor.getColumnIndexOrThrow("accountingNum"));
                    cheque.serial = cursor.getString(cursor.getColumnIndexOrThrow("serial"));
                    cheque.amount = cursor.getDouble(cursor.getColumnIndexOrThrow("amount"));
                    cheque.sanadDesc = cursor.getString(cursor.getColumnIndexOrThrow("sanadDesc"));
                    cheque.chequeDesc = cursor.getString(cursor.getColumnIndexOrThrow("chequeDesc"));
                    cheque.confirmState = cursor.getInt(cursor.getColumnIndexOrThrow("confirmState"));
                    cheque.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                    cheque.seyadiNumber = cursor.getString(cursor.getColumnIndexOrThrow("seyadiNumber"));
                    cheques.add(cheque);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cheques;
    }

    public final int getKalaIdByBarCode(String barCode) {
        int id = 0;
        Cursor cursor = null;
        try {
            String query = "select kalaId from tbl_kalaBarCode where barCode = ?";
            // The barcode is bound as a parameter. The method returns 0 when there is no match or
            // the query fails.
            cursor = this.getReadableDatabase().rawQuery(query, new String[]{barCode});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    public final long insertFactor(Booking factor, String status, int type) {
        database = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("customerId", factor.customerId);
        initialValues.put("date", factor.date);
        initialValues.put("time", factor.time);
        initialValues.put("payType", factor.payType);
        initialValues.put("payTime", factor.payTime);
        initialValues.put("delivery", factor.delivery);
        initialValues.put("deliveryOrder", factor.deliveryOrder);
        initialValues.put("offer", factor.offer);
        initialValues.put("signature", factor.signature);
        initialValues.put("payable", factor.payable);
        initialValues.put("sum", factor.sum);
        initialValues.put("visitorId", factor.visitorId);
        initialValues.put("userId", factor.userId);
        initialValues.put("distributeId", factor.distributeId);
        initialValues.put("confirmState", factor.confirmState);
        initialValues.put("lat", factor.latitude);
        initialValues.put("lng", factor.longitude);
        initialValues.put("pointState", factor.pointState);
        initialValues.put("description", factor.description);
        initialValues.put("visitDuration", factor.visitDuration);
        initialValues.put("serverId", factor.serverId);
        initialValues.put("sendState", factor.sendState);
        initialValues.put("returnFactorType", factor.returnFactorType);
        initialValues.put("tmp", factor.tmp);
        initialValues.put("linkedFactorId", factor.linkedFactorId);
        initialValues.put("fromExitFactor", factor.fromExitFactor);
        initialValues.put("sumAddedValue", factor.sumAddedValue);
        initialValues.put("delivered", factor.delivered);
        initialValues.put("specialReturn", factor.specialReturn);
        // A fresh GUID is made on every call, so inserting the same Booking twice gives two
        // distinct rows.
        initialValues.put("GUID", UUID.randomUUID().toString());

        // Kala lines are written only when the header insert returned a row id, since insert
        // returns -1 on failure. The lines are inserted one call at a time, outside any
        // transaction.
        long factorId = database.insert(status, null, initialValues);
        if (factorId > 0) {
            Log.d("g", "New factor inserted into sqlite: " + factorId);
            for (int i = 0; i < factor.items.size(); i++) {
                // type is passed through, so addedValue comes from the kala only for type 1.
                insertFactorKala((Options) factor.items.get(i), factorId, status, type, false, false);
            }
            // The temp table is cleared by customer id held in its factorId column, matching how
            // this code keys temp rows.
            database.delete("tbl_sellFactorKalaTemp", "factorId = " + factor.customerId, null);
        }
        return factorId;
    }

    public final ArrayList<Report> getMoneyRecords(int source, long id, boolean returnFactor) {
        ArrayList<Report> records = new ArrayList<>();
        Cursor c = null;
        try {
            String condition = "";
            // The id filter applies only when returnFactor is false and id > 0. Source 0 matches
            // the local id and source 1 matches serverId. In every case source also filters
            // sendState, so with no id filter all rows of that sendState are returned.
            if (!returnFactor && id > 0 && source == 0)
                condition = " AND id = " + id;
            else if (!returnFactor && id > 0 && source == 1)
                condition = " AND serverId = " + id;
            String query = "select * from tbl_getMoney where sendState = " + source + condition + " order by id desc";

            c = this.rawQuery(query);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                for (int i = 0; i < c.getCount(); i++) {
                    Report financeItem = new Report();
                    financeItem.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    financeItem.time = c.getString(c.getColumnIndexOrThrow("time"));
                    financeItem.date = c.getString(c.getColumnIndexOrThrow("date"));
                    financeItem.customerId = c.getInt(c.getColumnIndexOrThrow("customerId"));
                    // Each row triggers further queries for the name, cheques, pos records and
                    // currency, so the cost grows with the number of money rows.
                    financeItem.customerName = this.getCustomerName(c.getInt(c.getColumnIndexOrThrow("customerId")));
                    financeItem.userId = c.getInt(c.getColumnIndexOrThrow("userId"));
                    financeItem.visitorId = c.getInt(c.getColumnIndexOrThrow("visitorId"));
                    financeItem.distributedId = c.getInt(c.getColumnIndexOrThrow("distributedId"));
                    financeItem.driverId = c.getInt(c.getColumnIndexOrThrow("driverId"));
                    financeItem.factorId = c.getInt(c.getColumnIndexOrThrow("factorId"));
                    financeItem.sumFactor = c.getDouble(c.getColumnIndexOrThrow("sumFactor"));
                    financeItem.state = c.getInt(c.getColumnIndexOrThrow("state"));
                    financeItem.offer = c.getDouble(c.getColumnIndexOrThrow("offer"));
                    financeItem.offerDesc = c.getString(c.getColumnIndexOrThrow("offerDesc"));
                    financeItem.cash = c.getDouble(c.getColumnIndexOrThrow("cash"));
                    financeItem.cash2 = c.getDouble(c.getColumnIndexOrThrow("cash2"));
                    financeItem.cash2BaseC = c.getDouble(c.getColumnIndexOrThrow("cash2BaseC"));
                    financeItem.cashDesc = c.getString(c.getColumnIndexOrThrow("cashDesc"));
                    financeItem.pos = c.getDouble(c.getColumnIndexOrThrow("pos"));
                    financeItem.posDesc = c.getString(c.getColumnIndexOrThrow("posDesc"));
                    financeItem.cheque = c.getDouble(c.getColumnIndexOrThrow("cheque"));
                    financeItem.chequeDesc = c.getString(c.getColumnIndexOrThrow("chequeDesc"));
                    financeItem.description = c.getString(c.getColumnIndexOrThrow("description"));
                    financeItem.daftariDesc = c.getString(c.getColumnIndexOrThrow("daftariDesc"));
                    financeItem.confirmState = c.getInt(c.getColumnIndexOrThrow("confirmState"));
                    financeItem.sendState = c.getInt(c.getColumnIndexOrThrow("sendState"));
                    financeItem.factorSendState = c.getInt(c.getColumnIndexOrThrow("factorSendState"));
                    financeItem.serverId = c.getInt(c.getColumnIndexOrThrow("serverId"));
                    // Cheques and pos records are linked by the money row's local id, not its
                    // serverId.
                    financeItem.cheques = this.getCheques(c.getInt(c.getColumnIndexOrThrow("id")));
                    financeItem.posRecords = this.getPosRecords(c.getInt(c.getColumnIndexOrThrow("id")));
                    financeItem.idCurrency = c.getInt(c.getColumnIndexOrThrow("idCurrency"));
                    financeItem.currencyPrice = c.getDouble(c.getColumnIndexOrThrow("currencyPrice"));
                    financeItem.idCurrency2 = c.getInt(c.getColumnIndexOrThrow("idCurrency2"));
                    financeItem.currencyPrice2 = c.getDouble(c.getColumnIndexOrThrow("currencyPrice2"));
                    financeItem.defaultCurrencyPrice = c.getDouble(c.getColumnIndexOrThrow("defaultCurrencyPrice"));
                    financeItem.customerCurrencyId = this.getCustomerCurrencyId(financeItem.customerId);
                    financeItem.openOnlinePayment = c.getInt(c.getColumnIndexOrThrow("openOnlinePayment"));

                    financeItem.payToCustomerIdCurrency = c.getInt(c.getColumnIndexOrThrow("payToCustomerIdCurrency"));
                    financeItem.payToCustomerCurrencyPrice = c.getInt(c.getColumnIndexOrThrow("payToCustomerCurrencyPrice"));
                    financeItem.payToCustomer = c.getInt(c.getColumnIndexOrThrow("payToCustomer"));
                    financeItem.fromExitFactor = c.getInt(c.getColumnIndexOrThrow("fromExitFactor"));
                    financeItem.sanadId = financeItem.id;
                    financeItem.peopleId = financeItem.customerId;
                    financeItem.distributeId = financeItem.distributedId;
                    financeItem.discount = financeItem.amount = financeItem.itemDiscount = financeItem.offer;
                    financeItem.discountDesc = financeItem.offerDesc;
                    financeItem.itemTotal = financeItem.cash;
                    financeItem.havaleAmount = financeItem.totalAmount = financeItem.pos;
                    financeItem.havaleDesc = financeItem.posDesc;
                    financeItem.chequeAmount = financeItem.itemTax = financeItem.cheque;
                    financeItem.daftarDisc = financeItem.daftariDesc;
                    financeItem.allDisc = financeItem.description;
                    financeItem.discountAmount = financeItem.cash2;
                    financeItem.exchangeAmount = financeItem.exchangeAmountAlt = financeItem.convertedDiscount = financeItem.cash2BaseC;
                    financeItem.defaultCurrencyId = financeItem.customerCurrencyId;
                    financeItem.currencyId = financeItem.selectedCurrencyId = financeItem.typeId = financeItem.idCurrency;
                    financeItem.price = financeItem.selectedCurrencyPrice = financeItem.rate = financeItem.currencyPrice;
                    financeItem.selectedCurrencyId2 = financeItem.groupId = financeItem.idCurrency2;
                    financeItem.selectedCurrencyPrice2 = financeItem.currencyPrice2;
                    financeItem.exchangeRate = financeItem.defaultCurrencyPrice;
                    financeItem.childCount = financeItem.factorId;
                    financeItem.kind = financeItem.systemFactor = financeItem.fromExitFactor;
                    financeItem.cashAmount = financeItem.offer;
                    financeItem.cashDescription = financeItem.offerDesc;
                    financeItem.creditAmount = financeItem.cash;
                    financeItem.offerAmount = financeItem.cash2;
                    financeItem.transferAmount = financeItem.pos;
                    financeItem.payerName = financeItem.posDesc;
                    financeItem.transactionNumber = financeItem.chequeDesc;
                    financeItem.descriptionText = financeItem.description;
                    financeItem.trackingCode = financeItem.daftariDesc;
                    financeItem.status = financeItem.openOnlinePayment;
                    financeItem.sellerId = financeItem.payToCustomerIdCurrency;
                    financeItem.paymentId = financeItem.serverSanadId = financeItem.serverId;
                    financeItem.localSanadId = financeItem.id;
                    financeItem.localFactorId = financeItem.factorId;
                    financeItem.factorType = financeItem.fromExitFactor;
                    financeItem.title = financeItem.customerName;
                    records.add(financeItem);
                    c.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e("getFinanceGet", ex.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return records;
    }

    public final String getKalaName(int kalaId) {
        String name = "";
        String query = "select kalaName from tbl_kala where kalaId = " + kalaId;
        Cursor cursor = null;

        try {
            cursor = rawQuery(query);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndexOrThrow("kalaName"));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    public final int insertFactorKala(Options kala, long masterId, String status, int type, boolean isTemp, boolean isEdit) {
        database = this.getWritableDatabase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("factorId", masterId);
        initialValues.put("kalaId", kala.kalaId);
        initialValues.put("unit1", kala.unit1);
        initialValues.put("unit2", kala.unit2);
        initialValues.put("count", kala.count);
        initialValues.put("price", kala.price);
        initialValues.put("systemPrice", kala.systemPrice);
        initialValues.put("offer", kala.offer);
        initialValues.put("description", kala.description);
        initialValues.put("purSum", kala.purSum);
        initialValues.put("sum", kala.sum);
        initialValues.put("payable", kala.payable);
        initialValues.put("anbarId", kala.anbarId);
        initialValues.put("priceType", kala.priceType);
        initialValues.put("cashOffer", kala.cashOffer);
        initialValues.put("shamsiDate", kala.shamsiDate);
        initialValues.put("miladiDate", kala.miladiDate);
        initialValues.put("batch", kala.batch);

        // expireDate is written only for return factors, and only when it is set.
        if (kala.expireDate != null && status.equals("tbl_returnFactor"))
            initialValues.put("expireDate", kala.expireDate == null ? "" : kala.expireDate);

        // Type 1 copies addedValue from the kala and type 0 writes "0". Any other type leaves the
        // column out.
        if (type == 1)
            initialValues.put("addedValue", kala.addedValue);
        else if (type == 0)
            initialValues.put("addedValue", "0");

        initialValues.put("giftState", kala.giftState);
        initialValues.put("giftGrouping", kala.giftGrouping);

        // temp rows go to the temp table and leave the local stock untouched
        String tablePost = status + "Kala";
        if (isTemp)
            tablePost = "tbl_sellFactorKalaTemp";
        long factorKalaId;

        // An edit always targets the temp table, whatever isTemp says, and matches on id, kalaId
        // and factorId together. In that case the returned value is the number of rows changed,
        // not a row id.
        if (isEdit)
            factorKalaId = database.update("tbl_sellFactorKalaTemp", initialValues, "id = " + kala.id + " AND kalaId = " + kala.kalaId + " AND factorId = " + masterId, null);
        else
            factorKalaId = database.insert(tablePost, null, initialValues);
        // The local count changes only for non-temp writes that succeeded, meaning an insert with
        // a row id or an update that changed at least one row.
        if (!isTemp) {
            if (factorKalaId > 0) {
                Log.d("g", "New factorKala inserted into sqlite: " + factorKalaId);
                updateLocalCount(kala.kalaId, kala.anbarId);
            }
        }
        return (int) factorKalaId;
    }

    public final void deleteTempFactorKala(int factorId, int rowId, int kalaId) {
        database = this.getWritableDatabase();

        String kalaFilter = "";
        // A rowId of 0 deletes every temp line of the factor. Otherwise only the row matching both
        // id and kalaId is deleted.
        if (rowId != 0)
            kalaFilter += " and id = " + rowId + " and kalaId = " + kalaId;

        database.delete("tbl_sellFactorKalaTemp", "factorId = " + factorId + kalaFilter, null);
    }


  /**
   * Every call inserts a new settings row rather than updating an existing one. The return value
   * is the new row id, or -1 on failure.
   */
  public final long saveSettings(RouteSettings rs) {
    db = getWritableDatabase();
    ContentValues cv = new ContentValues();
    cv.put("ip", rs.ip);
    cv.put("loginId", rs.loginId);
    cv.put("loginType", rs.loginType);
    cv.put("loginName", rs.loginName);
    cv.put("dbName", rs.dbName);
    cv.put("dbNameGPS", rs.dbNameGps);
    cv.put("userId", rs.userId);
    cv.put("visitorId", rs.visitorId);
    cv.put("distributedId", rs.distributedId);
    cv.put("distributorId", rs.distributorId);
    cv.put("userName", rs.userName);
    cv.put("visitorName", rs.visitorName);
    cv.put("distributeName", rs.distributeName);
    cv.put("distributorName", rs.distributorName);
    cv.put("moeinCount", rs.moeinCount);
    cv.put("accountingId", rs.accountingId);
    cv.put("periodId", rs.periodId);
    cv.put("fontSize", rs.fontSize);
    cv.put("printSize", rs.printSize);
    cv.put("isDecimal", rs.isDecimal);
    cv.put("language", rs.language);
    cv.put("password", rs.password);
    return db.insert("tbl_settings", null, cv);
  }

  /**
   * Local rows are matched by their own id when offline (online == 0) and by serverId otherwise.
   * Child cheque and POS rows are always matched by sanadId, so they go even when the master row
   * is matched by serverId.
   */
  public final void deleteSanad(long sanadId, int serverId, int online) {
    db = getWritableDatabase();

    // Step 1: Delete master records
    String masterWhere = (online == 0)
            ? TextUtils2.concat("id = ", sanadId)
            : TextUtils2.concat("serverId = ", serverId);
    db.delete("tbl_getMoney", masterWhere, null);

    // Step 2: Delete child records by sanadId
    db.delete("tbl_getCheque", TextUtils2.concat("sanadId = ", sanadId), null);
    db.delete("tbl_getPos", TextUtils2.concat("sanadId = ", sanadId), null);

    // Step 3: Server-side deletion
    if (online == 1) {
      FactorDataSource sc = new FactorDataSource(context);
      String actionName = "deleteSanad";
      String nameSpace = "http://tempuri.org/";
      String dbName = settings.dbName;
      String param = TextUtils2.concat(serverId, "");

      SoapObject request = TextUtils2.newRequest(nameSpace, actionName, "dbName", dbName);
      request.addProperty("SanadId", param);
      sc.envelope.bodyOut = request;

      try {
        sc.transport.call(nameSpace + actionName, sc.envelope);
        // The result is discarded, but reading it makes a missing or faulty response fail here and
        // get logged instead of going unnoticed.
        sc.envelope.getResponse().toString();
      } catch (Exception exception) {
        Log.e("SOAP Error:", exception.toString());
      }
    }
  }

  public final ArrayList<PosRecord> getPosRecords(long id) {
    ArrayList<PosRecord> posList = new ArrayList<>();
    Cursor cursor = null;
    String where = "";

    // An id of 0 or less returns POS rows of every sanad.
    if (id > 0L) where = " where sanadId = " + id;

    // The rows come newest first because they are ordered by descending id.
    String sql = "select * from tbl_getPos" + where + " order by id desc";
    try {
      cursor = rawQuery(sql);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
          PosRecord pr = new PosRecord();
          pr.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
          pr.sanadId = cursor.getInt(cursor.getColumnIndexOrThrow("sanadId"));
          pr.posAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("posAmount"));
          pr.bankId = cursor.getInt(cursor.getColumnIndexOrThrow("bankId"));
          pr.posDesc = cursor.getString(cursor.getColumnIndexOrThrow("posDesc"));
          pr.terminalNo = cursor.getString(cursor.getColumnIndexOrThrow("terminalNo"));
          pr.merchantId = cursor.getString(cursor.getColumnIndexOrThrow("merchantId"));
          pr.posSerial = cursor.getString(cursor.getColumnIndexOrThrow("posSerial"));
          pr.reserveNumber = cursor.getString(cursor.getColumnIndexOrThrow("reserveNumber"));
          pr.traceNumber = cursor.getString(cursor.getColumnIndexOrThrow("traceNumber"));
          pr.rrn = cursor.getString(cursor.getColumnIndexOrThrow("rrn"));
          pr.ref = cursor.getString(cursor.getColumnIndexOrThrow("ref"));
          pr.maskedPan = cursor.getString(cursor.getColumnIndexOrThrow("maskedPan"));
          pr.panHash = cursor.getString(cursor.getColumnIndexOrThrow("panHash"));
          pr.payType = cursor.getInt(cursor.getColumnIndexOrThrow("payType"));
          // paid is stored as an integer, and only the value 1 counts as paid.
          pr.paid = cursor.getInt(cursor.getColumnIndexOrThrow("paid")) == 1;
          posList.add(pr);
          cursor.moveToNext();
        }
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) cursor.close();
    }
    return posList;
  }

  public final InvoiceSummary getMoneySums(int period) {
    InvoiceSummary summary = new InvoiceSummary();
    Cursor cursor = null;
    try {
      String where = "";
      // A period other than 0, 1 or 2 leaves the filter empty and sums every row.
      switch (period) {
        case 0:
          where = " where date = '" + AppUtils.currentDate(settings.isMiladi) + "'";
          break;
        case 1:
          where = " where date = '" + AppUtils.previousDate(settings.isMiladi) + "'";
          break;
        case 2:
          where = " where date >= '" + AppUtils.periodStartDate(settings.isMiladi) + "'";
          break;
      }
      // An aggregate with no WHERE match still returns one row, whose sums are NULL. Android's
      // getDouble reads NULL as 0.0, so an empty period gives zeros.
      String sql = "select SUM(offer) as offer, " +
              "SUM(cash) as cash, " +
              "SUM(cash2) as cash2, " +
              "SUM(cash2BaseC) as cash2BaseC, " +
              "SUM(pos) as pos, " +
              "SUM(cheque) as cheque " +
              "from tbl_getMoney" + where;

      cursor = rawQuery(sql);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        summary.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
        summary.cash = cursor.getDouble(cursor.getColumnIndexOrThrow("cash"));
        summary.cash2 = cursor.getDouble(cursor.getColumnIndexOrThrow("cash2"));
        summary.cash2BaseC = cursor.getDouble(cursor.getColumnIndexOrThrow("cash2BaseC"));
        summary.pos = cursor.getDouble(cursor.getColumnIndexOrThrow("pos"));
        summary.cheque = cursor.getDouble(cursor.getColumnIndexOrThrow("cheque"));
        summary.chequeCount = getChequeCount(period);
        cursor.moveToNext();
      }
    } catch (Exception ignored) {
    } finally {
      if (cursor != null) cursor.close();
    }
    return summary;
  }

  public final double getKalaUnit(int kalaId) {
    String sql = TextUtils2.concat("select unit from tbl_kala where kalaId = ", kalaId);
    Cursor cursor = null;
    double unit = 0.0;
    try {
      cursor = rawQuery(sql);
      // A missing kalaId yields 0.0. With several matches, only the first row's unit is used.
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        unit = cursor.getDouble(cursor.getColumnIndexOrThrow("unit"));
      }
    } catch (Exception e) {
      Log.e("dbHelper", e.getMessage());
    } finally {
      if (cursor != null) cursor.close();
    }
    return unit;
  }

  /**
   * Only the first row is read. It must have at least 9 entries, because index 8 is read and index
   * 7 is skipped.
   */
  public final void saveGpsSettings(String[][] workerHours) {
    db = getWritableDatabase();
    ContentValues cv = new ContentValues();
    cv.put("startTime", workerHours[0][0]);
    cv.put("endTime", workerHours[0][1]);
    cv.put("startTime2", workerHours[0][2]);
    cv.put("endTime2", workerHours[0][3]);
    cv.put("workDayShift", workerHours[0][4]);
    cv.put("interval", workerHours[0][5]);
    cv.put("password", workerHours[0][6]);
    cv.put("skipTimeControl", workerHours[0][8]);
    db.insert("tbl_settingGps", null, cv);
  }

  public final void deleteUnsentCustomers(boolean deleteAll) {
    db = getWritableDatabase();
    String q = "";
    String p = "";
    // With the flag set, customers referenced by an invoice or a visit advice are kept. In both
    // cases only rows with sendState = 1 are removed.
    if (deleteAll) {
      q = " AND (Id NOT IN (SELECT customerId FROM tbl_sellFactor) AND Id NOT IN (SELECT CustomerId FROM tbl_visitAdvice))";
      p = " AND (customerId NOT IN (SELECT customerId FROM tbl_sellFactor) AND customerId NOT IN (SELECT CustomerId FROM tbl_visitAdvice))";
    }
    try {
      db.delete("tbl_customersTemp", "sendState = 1" + q, null);
      db.delete("tbl_customerPoint", "sendState = 1" + p, null);
    } catch (Exception e) {
      Log.e("error", e.getMessage());
    }
  }

  public final ArrayList<Alarm> searchKalaGroups(String q, int level, int parentId) {
    ArrayList<Alarm> groups = new ArrayList<>();
    Cursor cursor = null;
    String sql = "";
    // Escape single quotes so the search text cannot break out of the SQL literal
    if (q != null) q = q.replace("'", "''");
    try {
      if (level == 1) {
        sql = "SELECT DISTINCT oneGroupId ,oneName FROM tbl_groupKala where oneGroupId like '%" + q + "%' OR oneName like '%" + q + "%' order by oneName";
        cursor = rawQuery(sql);
      } else if (level == 2) {
        // parentId 0 searches second-level groups under every first-level group.
        if (parentId == 0) {
          sql = "SELECT twoGroupId ,twoName FROM tbl_groupKala where twoName like '%" + q + "%' OR twoGroupId like '%" + q + "%'order by twoName";
        } else {
          sql = "SELECT twoGroupId ,twoName FROM tbl_groupKala where oneGroupId in(select oneGroupId from tbl_groupKala where oneGroupId= " + parentId + ") AND (twoName like '%" + q + "%' OR twoGroupId like '%" + q + "%')order by twoName";
        }
        cursor = rawQuery(sql);
      }

      if (cursor.moveToFirst()) {
        do {
          Alarm obj = new Alarm();
          // Columns are read by position, so the SELECT must keep the id first and the name
          // second.
          obj.id = cursor.getInt(0);
          obj.name = cursor.getString(1);
          groups.add(obj);
        } while (cursor.moveToNext());
      }
    } catch (Exception ignored) {
    } finally {
      cursor.close();
    }
    return groups;
  }

  public final void insertBanks(int index, int count, String[][] banks, long sanadId) {
    String[][] t = banks;
    // The rows are built into one multi-row INSERT. The row at index comes first, and the loop
    // appends rows up to count - 1, starting wherever SqlUtil.logStart says.
    String sql = TextUtils2.concat(new StringBuilder("INSERT INTO tbl_Allbanks (id, name) VALUES ('")
            .append(sqlText(t[index][0]))
            .append("','"), sqlText(t[index][1]), "')");

    for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", index, " end:", count, " inNum:"), sanadId, "log", index, 1); i < count; i++) {
      sql = TextUtils2.concat(sql, TextUtils2.concat(new StringBuilder(",('")
              .append(sqlText(t[i][0]))
              .append("','"), sqlText(t[i][1]), "')"));
    }
    db = getWritableDatabase();
    SqlUtil.execJoined(sql, ";", db);
  }

  /**
   * This follows the same single-statement pattern as insertBanks. id is written as a number, and
   * the other four columns are written as quoted text.
   */
  public final void insertAnbar(int index, int count, String[][] anbar, long sanadId) {
    String[][] t = anbar;
    String sql = TextUtils2.concat(new StringBuilder("INSERT INTO tbl_anbar (id, name, waste, relation, allowSell) VALUES (")
            .append(sqlNumber(t[index][0]))
            .append(",'")
            .append(sqlText(t[index][1]))
            .append("','")
            .append(sqlText(t[index][2]))
            .append("','")
            .append(sqlText(t[index][3]))
            .append("','"), sqlText(t[index][4]), "')");

    for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", index, " end:", count, " inNum:"), sanadId, "log", index, 1); i < count; i++) {
      sql = TextUtils2.concat(sql, TextUtils2.concat(new StringBuilder(",(")
              .append(sqlNumber(t[i][0]))
              .append(",'")
              .append(sqlText(t[i][1]))
              .append("','")
              .append(sqlText(t[i][2]))
              .append("','")
              .append(sqlText(t[i][3]))
              .append("','"), sqlText(t[i][4]), "')"));
    }
    db = getWritableDatabase();
    SqlUtil.execJoined(sql, ";", db);
  }

  /**
   * Doubling single quotes keeps the value inside its SQL literal, so O'Neil becomes O''Neil. A
   * null value becomes the text "null".
   */
  private static String sqlText(String value) {
    return String.valueOf(value).replace("'", "''");
  }

  /**
   * Numeric input is normalised, so " 042 " becomes 42. Anything Long cannot parse, including
   * out-of-range digits or null, becomes a quoted SQL string, for example abc becomes 'abc'.
   */
  private static String sqlNumber(String value) {
    try {
      return String.valueOf(Long.parseLong(String.valueOf(value).trim()));
    } catch (NumberFormatException e) {
      return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
  }

  public final long insertVisitAdvice() {
    // The row comes from the shared current visit, which must be set before this is called.
    Route visitAdvice = MainActivity.currentVisit;
    db = getWritableDatabase();
    ContentValues cv = new ContentValues();
    cv.put("date", visitAdvice.date);
    cv.put("time", visitAdvice.time);
    cv.put("customerId", visitAdvice.customerId);
    cv.put("lat", visitAdvice.latitude);
    cv.put("lng", visitAdvice.longitude);
    cv.put("visitorId", visitAdvice.visitorId);
    cv.put("userId", visitAdvice.userId);
    cv.put("pointState", visitAdvice.pointState);
    cv.put("description", AppUtils.sanitize(visitAdvice.description));
    cv.put("chance", visitAdvice.rating);
    cv.put("visitDuration", visitAdvice.duration);
    cv.put("serverId", visitAdvice.serverId);
    // A sendState of 0 marks the row as not yet sent.
    cv.put("sendState", 0);
    // The insert returns -1 when the row could not be inserted.
    long id = db.insert("tbl_visitAdvice", null, cv);
    Log.d("g", "New visitAdvice inserted into sqlite: " + id);
    return id;
  }

  public final String getCategoryIds(int category) {
    String ids = null;
    try {
      db = getWritableDatabase();
      ids = "";
      // The anchor selects children of the category, not the category itself. The recursion then
      // adds every deeper descendant, so for a tree 3 → 5 → 9, category 3 gives ",5,9".
      Cursor cursor = rawQuery("WITH tree (id, parentid, level, name) AS (SELECT id, Parent, 0 AS level, name FROM tbl_category WHERE Parent = "
              + category
              + " UNION ALL SELECT c2.id, c2.Parent, tree.level + 1, c2.name FROM tbl_category c2 INNER JOIN tree ON tree.id = c2.Parent) SELECT id FROM tree;");

      if (cursor != null && cursor.getCount() > 0) {
        if (cursor.moveToFirst()) {
          do {
            ids += "," + cursor.getString(cursor.getColumnIndexOrThrow("id"));
          } while (cursor.moveToNext());
        }
      }
      cursor.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Each id is prefixed with a comma, so length > 1 means at least one descendant was found.
    if (ids.length() > 1) return TextUtils2.concat(category, ids);
    else return TextUtils2.concat(category, "");
  }


    public final ArrayList getKala(
            boolean hideUncategorized,
            final int customerId,
            final int customerGroupId,
            String kalaSearch,
            int groupId,
            int groupLevel,
            int sortMode,
            int anbarId,
            int limit,
            int giftFilter,
            int stockFlag,
            String searchMode,
            int categoryId,
            String reportType,
            String invoiceType,
            String kalaFilterIds,
            int offerFlag,
            int priceLevel
    ) {
        ArrayList<Preferences> arrayList = new ArrayList<>();
        String searchClause = "";
        String kalaSearchClause = "";
        String stockClause = "";
        String kalaFilterClause = "";
        String measureStatusClause = "";
        String offerClause = "";
        String groupClause = "";
        String categoryClause = "";
        String categoryFilterClause = "";
        String sortClause = "";
        String excludeSpecialPriceClause = "";
        Cursor cursor = null;
        String kalaSearch2 = AppUtils.normalizeText(kalaSearch);
        final int cityId = getCustomerCityId(customerId);
        final int currencyId = getCustomerCurrencyId(customerId);
        final int priceGroupLevelId = getCustomerPriceLevelId(customerId);
        try {
            if (hideUncategorized) {
                categoryFilterClause = " AND categoryId > -1 ";
            }
            if (searchMode.equals("like")) {
                if (categoryId > 0) {
                    categoryClause = " AND categoryId in ("+getCategoryIds(categoryId)+") ";
                }

                if(giftFilter == 1){
                    measureStatusClause = " AND gifState == 1";
                }

                if (offerFlag == 1) {
                    //  تخفيف لايك
                    offerClause = " AND (tbl_kala.kalaId in (select kalaId from tbl_OfferKala where customerGroupId = " + customerGroupId + " ) OR tbl_kala.kalaId in (select kalaId from tbl_OfferKalaGroup where groupId = " + customerGroupId + " ))";
                }
                if (stockFlag == 1) {
                    //   نمایش کالاهای لوکال
                    stockClause = " AND ((streamCount < 0 AND (localCount - streamCount)) > 0 or localCount > 0) ";
                } else if (stockFlag == 0) {
                    //   نمایش کالاهای صفر
                    stockClause = " AND localCount = 0";
                } else if (stockFlag == -1) {
                    //   نمایش کالاهای منفی
                    stockClause = " AND localCount < 0";
                }

                if (groupId != 0) {
                    if (groupLevel == 1) {
                        groupClause = " AND oneGroupId = " + groupId + "";
                    } else if (groupLevel == 2) {
                        groupClause = " AND twoGroupId = " + groupId + "";
                    }
                }

                if (sortMode == 0) {
                    sortClause = " order by kalaName";
                } else if (sortMode == 1) {
                    sortClause = " order by kalaId";
                } else if (sortMode == 2) {
                    sortClause = " order by manualId";
                } else if (sortMode == 3) {
                    sortClause = " order by visitPattern";
                } else if (sortMode == 4) {
                    sortClause = " order by kalaId";
                } else if (sortMode == 5) {
                    sortClause = " order by categoryId";
                }


            }

            if (searchMode.equals("like") || searchMode.equals("equal")) {
                if (searchMode.equals("like")) {
                    String likePattern = DatabaseUtils.sqlEscapeString("%" + kalaSearch2 + "%");
                    kalaSearchClause = " (tbl_kala.kalaId Like " + likePattern + " OR manualId Like " + likePattern + " OR kalaName Like " + likePattern + ")";
                } else {
                    kalaSearchClause = " tbl_kala.kalaId = " + DatabaseUtils.sqlEscapeString(kalaSearch2);
                }
            }

            if (getServerConfig().giftMode == 1) {
                searchClause = " , (CASE WHEN tbl_kala.kalaId IN (SELECT IdKala FROM tbl_kalaGift) THEN 1 ELSE 0 END) as gifState";
            } else if (getServerConfig().giftMode == 2) {
                searchClause = " , (CASE WHEN tbl_kala.kalaId in (SELECT IdKala FROM tbl_kalaGifts2 "+(customerGroupId > 0 ? "where customerGroupsId = " + customerGroupId + "" : "")+") THEN 1 ELSE 0 END) as gifState";
            }

            if (!kalaFilterIds.isEmpty()) {
                kalaFilterClause = " AND tbl_kala.kalaId in (" + kalaFilterIds + ")";
            }

            excludeSpecialPriceClause = " AND tbl_kala.kalaId not in(select kalaId from tbl_sabadCity where cityId = "+cityId+") ";

            String sql = "";

            if (getServerConfig().priceMode == 0) {
                sql = "SELECT  *, (CASE WHEN list.price2 = 0 THEN list.price ELSE list.price2 END) AS priceN, list.price2 AS price2N FROM (SELECT ifnull(tbl_expireDate.shamsiDate , '') as shamsiDate, ifnull(tbl_expireDate.batch , '') as batch,ifnull(tbl_kalaScoreList.score, 0) as score, tbl_kala.kalaId, manualId, catalogManualId, kalaName, oneGroupId, twoGroupId, categoryId, categoryParentId, tbl_kala.count,streamCount, localCount " + searchClause + ", addedValue,addedValueReturn, tbl_kala.anbarId as anbarId, tbl_kala.price as price, ifnull((CASE WHEN " + priceLevel + " = 0 THEN costsmalkala WHEN " + priceLevel + " = 1 THEN costbigkala WHEN " + priceLevel + " = 2 THEN endcost WHEN " + priceLevel + " = 3 THEN level4 WHEN " + priceLevel + " = 4 THEN level5 ELSE price END), price) AS price2, tbl_kala.unit, description, unitName, unit1Allow,unit2Allow,cashing,minSell, maxSell, tbl_costKala.endcost, suggested,IFNULL(KACD.AnnouncedCashDiscount, 0) AS AnnouncedCashDiscount FROM tbl_kala  LEFT JOIN tbl_kalaScoreList on tbl_kalaScoreList.contentId = (case when tbl_kalaScoreList.typeId = 'kalaId' then tbl_kala.kalaId when tbl_kalaScoreList.typeId = 'twoGroupId' then tbl_kala.twoGroupId else tbl_kala.oneGroupId end) and customerGroupId = "+customerGroupId+" LEFT JOIN ( SELECT kalaId, COUNT(*) AS AnnouncedCashDiscount FROM tbl_kalaAnnouncedCashDiscount GROUP BY kalaId ) AS KACD ON tbl_kala.kalaId = KACD.kalaId LEFT JOIN tbl_expireDate ON tbl_kala.kalaId = tbl_expireDate.kalaId LEFT JOIN tbl_costKala ON tbl_kala.kalaId = tbl_costKala.kalaId AND tbl_costKala.cityId = "+cityId+" WHERE tbl_kala.anbarId = " + anbarId + categoryFilterClause + categoryClause + " AND " + kalaSearchClause + measureStatusClause + offerClause + groupClause + stockClause + kalaFilterClause + excludeSpecialPriceClause + " group by tbl_kala.kalaId) as list " + sortClause + " limit " + limit;
            } else if ( getServerConfig().priceMode == 1) {
                sql = "SELECT  * FROM (SELECT ifnull(tbl_expireDate.shamsiDate , '') as shamsiDate, ifnull(tbl_expireDate.batch , '') as batch,ifnull(tbl_kalaScoreList.score, 0) as score, tbl_kala.kalaId, manualId, catalogManualId, kalaName, oneGroupId, twoGroupId, categoryId, categoryParentId, tbl_kala.count,streamCount, localCount " + searchClause + ", addedValue,addedValueReturn, tbl_kala.anbarId as anbarId, ifnull(tbl_kala.price, 0) as priceN, ifnull(tbl_kalaPriceGroupLevel.price, 0) as price2N,  tbl_kala.unit, description, unitName, unit1Allow,unit2Allow,cashing,minSell, maxSell, suggested, IFNULL(KACD.AnnouncedCashDiscount, 0) AS AnnouncedCashDiscount FROM tbl_kala  LEFT JOIN tbl_kalaScoreList on tbl_kalaScoreList.contentId = (case when tbl_kalaScoreList.typeId = 'kalaId' then tbl_kala.kalaId when tbl_kalaScoreList.typeId = 'twoGroupId' then tbl_kala.twoGroupId else tbl_kala.oneGroupId end) and customerGroupId = "+customerGroupId+" LEFT JOIN ( SELECT kalaId, COUNT(*) AS AnnouncedCashDiscount FROM tbl_kalaAnnouncedCashDiscount GROUP BY kalaId ) AS KACD ON tbl_kala.kalaId = KACD.kalaId LEFT JOIN tbl_expireDate ON tbl_kala.kalaId = tbl_expireDate.kalaId LEFT JOIN tbl_kalaPriceGroupLevel ON tbl_kala.kalaId = tbl_kalaPriceGroupLevel.kalaId AND tbl_kalaPriceGroupLevel.currencyId = " + currencyId + " AND tbl_kalaPriceGroupLevel.levelId = " + priceGroupLevelId + " WHERE tbl_kala.anbarId = " + anbarId + categoryFilterClause + categoryClause + " AND " + kalaSearchClause + measureStatusClause + offerClause + groupClause + stockClause + kalaFilterClause + excludeSpecialPriceClause + " group by tbl_kala.kalaId) as list " + sortClause + " limit " + limit;
            } else {
                sql = "";
            }

            cursor = rawQuery(sql);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int index = 0; index < cursor.getCount(); index++) {
                    Preferences preferences = new Preferences();
                    preferences.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                    preferences.setManualId(cursor.getString(cursor.getColumnIndexOrThrow("manualId")));
                    preferences.setCatalogManualId(cursor.getString(cursor.getColumnIndexOrThrow("catalogManualId")));
                    preferences.kalaName = cursor.getString(cursor.getColumnIndexOrThrow("kalaName"));
                    preferences.setOneGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("oneGroupId")));
                    preferences.setTwoGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("twoGroupId")));
                    preferences.anbarId = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId"));
                    preferences.setExpireDate(cursor.getString(cursor.getColumnIndexOrThrow("shamsiDate")));
                    preferences.batch = cursor.getString(cursor.getColumnIndexOrThrow("batch"));
                    preferences.batchList = preferences.batch;
                    preferences.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("categoryId")));
                    if (getServerConfig().saleNoStream == 0) {
                        // stock is the local count
                        preferences.stockCount =  cursor.getDouble(cursor.getColumnIndexOrThrow("localCount"));
                    } else {
                        // stock is the local count minus the stream count
                        preferences.stockCount = cursor.getDouble(cursor.getColumnIndexOrThrow("localCount")) - cursor.getDouble(cursor.getColumnIndexOrThrow("streamCount"));
                    }
                    preferences.setStreamCount(cursor.getDouble(cursor.getColumnIndexOrThrow("streamCount")));
                    preferences.setGiftState(cursor.getInt(cursor.getColumnIndexOrThrow("gifState")));
                    if (preferences.giftState > 0) {
                        preferences.giftGroups = getKalaGiftGrouping(preferences.kalaId, customerGroupId);
                    } else {
                        preferences.giftGroups = "";
                    }
                    if (invoiceType.equals("returnSell")) {
                        preferences.addedValue = cursor.getInt(cursor.getColumnIndexOrThrow("addedValueReturn"));
                    } else {
                        preferences.addedValue = cursor.getInt(cursor.getColumnIndexOrThrow("addedValue"));
                    }
                    preferences.unit = cursor.getDouble(cursor.getColumnIndexOrThrow("unit"));
                    preferences.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    if (reportType.equals("anbarReport")) {
                        preferences.unitCount = AppUtils.calcQuantity(preferences.stockCount, preferences.unit);
                        preferences.countText = AppUtils.formatUnitCount(preferences.stockCount, preferences.unit);
                    }
                    preferences.setImageName("Img_" + cursor.getString(cursor.getColumnIndexOrThrow("kalaId")) + "_1");
                    if (getServerConfig().priceMode == 0) {
                        if (cursor.getDouble(cursor.getColumnIndexOrThrow("priceN")) > 0) {
                            preferences.price = cursor.getDouble(cursor.getColumnIndexOrThrow("priceN"));
                        } else {
                            preferences.price = 0;
                        }
                        preferences.price2 = cursor.getDouble(cursor.getColumnIndexOrThrow("price2N"));

                        preferences.setEndCost(cursor.getDouble(cursor.getColumnIndexOrThrow("endcost")));
                        if (preferences.endCost > 0) {
                            preferences.setProfit(AppUtils.calcProfit(preferences.price, preferences.endCost));
                        }

                    } else if (getServerConfig().priceMode == 1) {
                        if (cursor.getDouble(cursor.getColumnIndexOrThrow("price2N")) > 0) {
                            preferences.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price2N"));
                        } else if (cursor.getDouble(cursor.getColumnIndexOrThrow("priceN")) > 0) {
                            preferences.price = cursor.getDouble(cursor.getColumnIndexOrThrow("priceN"));
                        } else {
                            preferences.price = 0;
                        }

                        preferences.price2 = cursor.getDouble(cursor.getColumnIndexOrThrow("price2N"));
                    }
                    preferences.setUnitName(cursor.getString(cursor.getColumnIndexOrThrow("unitName")));
                    cursor.getInt(cursor.getColumnIndexOrThrow("categoryParentId"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("suggested"));
                    boolean unit1Allowed = true;
                    if (cursor.getInt(cursor.getColumnIndexOrThrow("unit1Allow")) != 1) {
                        unit1Allowed = false;
                    }
                    preferences.setUnit1Allowed(unit1Allowed);
                    preferences.setUnit2Allowed(cursor.getInt(cursor.getColumnIndexOrThrow("unit2Allow")) == 1);
                    preferences.setCashing(cursor.getInt(cursor.getColumnIndexOrThrow("cashing")) == 1);
                    preferences.priceLevel = priceLevel;
                    preferences.firstNote = "";
                    preferences.secondNote = "";
                    preferences.setMinSell(cursor.getDouble(cursor.getColumnIndexOrThrow("minSell")));
                    preferences.setMaxSell(cursor.getDouble(cursor.getColumnIndexOrThrow("maxSell")));
                    preferences.setScore(cursor.getDouble(cursor.getColumnIndexOrThrow("score")));
                    preferences.setAnnouncedCashDiscount(cursor.getInt(cursor.getColumnIndexOrThrow("AnnouncedCashDiscount")));
                    preferences.id = preferences.goodsId = preferences.kalaId;
                    preferences.name = preferences.kalaName;
                    preferences.code = preferences.manualCode = preferences.manualId;
                    preferences.finalAmount = preferences.packSize = preferences.ratio = preferences.unit;
                    preferences.date = preferences.kalaName;
                    preferences.count = preferences.stockCount;
                    preferences.salePrice = preferences.price;
                    preferences.unitRatio = preferences.unit;
                    preferences.batchList = preferences.batch;
                    preferences.stock = preferences.stockCount;
                    preferences.addedValuePercent = preferences.addedValue;
                    preferences.serials = preferences.serialName = "";
                    preferences.totalDiscountAllowed = preferences.unit1Allowed;
                    preferences.cumulativeDiscountAllowed = preferences.unit2Allowed;
                    arrayList.add(preferences);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("getKala", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }



	public final void insertBanks2(int start, int end, String[][] inArray, long indictionBase) {

		String sql = "INSERT INTO tbl_banks (id, name,shobe,number,merchantCode) VALUES"
				+ " ('" + inArray[start][8] + "'" + ",'" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "','" + inArray[start][2] 
						+ "','" + inArray[start][12] + "')";



		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");
		for (int i = (start + 1); i < end; i++) { 

			sql += "," + "('" + inArray[i][8] + "'" + ",'" + inArray[i][0] + "'" +  ",'" + inArray[i][1] + "','" + inArray[i][2] 
					+ "','" + inArray[i][12] + "')";				
		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}
	
	/**
	 * @param start start index
	 * @param end end index
	 * @param inArray client data
	 * @param indictionBase indication base
	 */
	public final void insertVisitors(int start, int end, String[][] inArray, long indictionBase) {

		String sql = "INSERT INTO tbl_visitors (id, name, mobile) VALUES"
				+ " ('" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "'" + ",'" + inArray[start][2] 
						+ "')";



		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");
		for (int i = (start + 1); i < end; i++) { 

			sql += "," + "('" + inArray[i][0] + "'" + ",'" + inArray[i][1] + "'" +  ",'" + inArray[i][2] 
					+ "')";				
		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}

	public final String getDepotTransferServerIds() {
		Cursor cursor1 = null;

        String depotTransferIds = "0";
        
		try {
			cursor1 = rawQuery("select serverId from tbl_depotTransfer where sendState = 1");
			if (cursor1 != null)
				if (cursor1.getCount() > 0) {
					cursor1.moveToFirst();
					for (int i = 0; i < cursor1.getCount(); i++) { 
						depotTransferIds += "," + cursor1.getInt(cursor1.getColumnIndexOrThrow("serverId"));
						cursor1.moveToNext();
					}
				}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor1 != null)
		        cursor1.close();
		}
		return depotTransferIds;
	}

    public final ArrayList getKalaCashDiscounts(int kalaId) {
		Coordinates oneInfo;
		ArrayList kalaAnnouncedCashDiscounts = new ArrayList();

		Cursor cursor = null;
		try {
            cursor = rawQuery("select * from tbl_kalaAnnouncedCashDiscount where kalaId = " + kalaId);
			if (cursor != null)
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						oneInfo = new Coordinates();
						cursor.getInt(cursor.getColumnIndexOrThrow("id"));
						cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
						oneInfo.countFrom = cursor.getDouble(cursor.getColumnIndexOrThrow("countFrom"));
						oneInfo.countTo = cursor.getDouble(cursor.getColumnIndexOrThrow("countTo"));
						oneInfo.discount = cursor.getDouble(cursor.getColumnIndexOrThrow("discount"));
						oneInfo.date1 = cursor.getString(cursor.getColumnIndexOrThrow("Date1"));
						oneInfo.date2 = cursor.getString(cursor.getColumnIndexOrThrow("Date2"));
						
						kalaAnnouncedCashDiscounts.add(oneInfo);
						cursor.moveToNext();
					}	
				}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor != null)
		        cursor.close();
		}
		
	    return kalaAnnouncedCashDiscounts;
	}

	public final void insertCashOfferKala(int start, int end, String[][] inArray, long indictionBase) {

		String sql = "INSERT INTO tbl_cashOfferKala (kalaId, fromCount, toCount, offer, fromDate, toDate) VALUES"
				+ " ('" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "'" + ",'" + inArray[start][2] + "'" + ",'" + inArray[start][3] + "'" + ",'" + inArray[start][4] 
						+ "','" + inArray[start][5] + "')";



		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");
		for (int i = (start + 1); i < end; i++) { 

			sql += "," + "('" + inArray[i][0] + "'" + ",'" + inArray[i][1] + "'" +  ",'" + inArray[i][2] + "'" +  ",'" + inArray[i][3] + "'" +  ",'" + inArray[i][4] 
					+ "','" + inArray[i][5] + "')";				
		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}

	public final void insertKalaPromiseDays(int start, int end, String[][] inArray, long indictionBase) {

		String sql = "INSERT INTO tbl_kalaPromiseDay (kalaId , customerGroupsId, day) VALUES"
				+ " ('" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "'" + ",'" + inArray[start][2] 
						+ "')";



		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");
		for (int i = (start + 1); i < end; i++) { 

			sql += "," + "('" + inArray[i][0] + "'" + ",'" + inArray[i][1] + "'" +  ",'" + inArray[i][2] 
					+ "')";				
		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}

	public final String getSellFactorServerIds() {
		Cursor cursor2 = null;

        String sellFactorIds = "0";
        
		try {
			cursor2 = rawQuery("select id, serverId, confirmState from tbl_sellFactor where sendState = 1");
			if (cursor2 != null) {
				if (cursor2.getCount() > 0) {
					cursor2.moveToFirst();
					for (int i = 0; i < cursor2.getCount(); i++) { 
						if (cursor2.getInt(cursor2.getColumnIndexOrThrow("confirmState")) != -1) {
							sellFactorIds += "," + cursor2.getInt(cursor2.getColumnIndexOrThrow("serverId"));
						}
						cursor2.moveToNext();
					}
				}
			}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor2 != null) {
		        cursor2.close();
		    }
		}
		return sellFactorIds;
	}

    public final ArrayList getKalaGifts(int kalaId, int customerGroupId, String grouping, double count, boolean allOfKala) {
		
		ArrayList kalaGifts = new ArrayList();
		String kalaIdCondition = kalaId > 0 ? " AND idKala = " + kalaId : "";
		String groupCondition = customerGroupId > 0 ? " AND customerGroupsId = " + customerGroupId : "";

		Cursor cursor = null;
		try {
			if (allOfKala) {
				cursor = rawQuery("select * from tbl_kalaGift where expire >= '" + AppUtils.currentDate(settings.isMiladi) + "' " + groupCondition + kalaIdCondition);
			} else {
				cursor = rawQuery("select * from tbl_kalaGift where idKala = " + kalaId + " AND grouping = '" + grouping + "' and customerGroupsId = " + customerGroupId + " and expire >= '" + AppUtils.currentDate(settings.isMiladi) + "' and (" + count + " >= count) order by countGift desc, count desc limit 1");
			}

			if (cursor != null)
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					for (int i = 0; i < cursor.getCount(); i++) {
                        Schedule oneInfo = new Schedule();
                        oneInfo.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
						oneInfo.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("idKala"));
						oneInfo.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                        oneInfo.giftKalaId = cursor.getInt(cursor.getColumnIndexOrThrow("idKalaGift"));
                        oneInfo.giftKalaName = getKalaName(cursor.getInt(cursor.getColumnIndexOrThrow("idKalaGift")));
                        oneInfo.giftCount = cursor.getDouble(cursor.getColumnIndexOrThrow("countGift"));
                        oneInfo.grouping = cursor.getString(cursor.getColumnIndexOrThrow("grouping"));
                        cursor.getInt(cursor.getColumnIndexOrThrow("customerGroupsId"));
						oneInfo.progressive = cursor.getInt(cursor.getColumnIndexOrThrow("progressive"));
						oneInfo.applyProgressive = cursor.getInt(cursor.getColumnIndexOrThrow("applyProgressive"));
						
						cursor.getString(cursor.getColumnIndexOrThrow("expire"));

						oneInfo.unitKala = cursor.getDouble(cursor.getColumnIndexOrThrow("unitKala"));
						oneInfo.unitKalaGift = cursor.getDouble(cursor.getColumnIndexOrThrow("unitKalaGift"));


						kalaGifts.add(oneInfo);
						cursor.moveToNext();
					}
				}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor != null)
		        cursor.close();
		}
		return kalaGifts;
	}

	public final void insertCategories(int start, int end, String[][] inArray, long indictionBase) {

		String sql = "INSERT INTO tbl_category (id,name,parent, manualId,level) VALUES"
				+ " ('" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "','" + inArray[start][2] + "','" + inArray[start][3] + "','" + inArray[start][4] + "'"
						+ ")";
		
		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");	
		for (int i = (start + 1); i < end; i++) { 

			sql += "," + "('" + inArray[i][0] + "'" + ",'" + inArray[i][1] + "','" + inArray[i][2] 
					+ "','" + inArray[i][3] + "','" + inArray[i][4] + "')";				

		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}

    public final boolean hasDepotTransferKala(int factorId) {
        Cursor cursor = null;

        try {
            cursor = rawQuery("select * from tbl_depotTransfer " +
                    "inner join tbl_depotTransferKala on " +
                    "tbl_depotTransfer.id = tbl_depotTransferKala.depotId " +
                    "where tbl_depotTransfer.id = " + factorId +
                    " and (kalaId in (select kalaId from tbl_sellFactorKala) or kalaId in (select kalaId from tbl_returnFactorKala)) ");
            if (cursor != null) {
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e("getKala", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // a failed query is treated as the transfer being in use
        return true;
    }

	public final String getReturnFactorServerIds(int returnFactorType) {
		Cursor cursor3 = null;

        String returnFactorIds = "0";
        
		try {
			cursor3 = rawQuery("select serverId from tbl_returnFactor where sendState = 1 and returnFactorType = " + returnFactorType);
			if (cursor3 != null)
				if (cursor3.getCount() > 0) {
					cursor3.moveToFirst();
					for (int i = 0; i < cursor3.getCount(); i++) { 
						returnFactorIds += "," + cursor3.getInt(cursor3.getColumnIndexOrThrow("serverId"));
						cursor3.moveToNext();
					}
				}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor3 != null)
		        cursor3.close();
		}
		return returnFactorIds;
	}
	
	public final String getKalaGiftGrouping(int kalaId, int customerGroupId) {
		Cursor cursor = null;

        String res = "";

		try {
			int giftVersion = this.settings.giftVersion;
			String sql = "";

			if (giftVersion == 1) {
				sql = "select grouping from tbl_kalaGift where idKala = " + kalaId + " AND customerGroupsId = " + customerGroupId;
			} else if (giftVersion == 2) {
				sql = "select id as grouping from tbl_kalaGifts2 where idKala = " + kalaId + " AND customerGroupsId = " + customerGroupId;
			}
			
			cursor = rawQuery(sql);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToLast();
					for (int i = 0; i < cursor.getCount(); i++) { 
						res = cursor.getString(cursor.getColumnIndexOrThrow("grouping"));
						cursor.moveToNext();
					}
				}
			}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor != null) {
				cursor.close();                
	    	}
		}
		return res;
	}

	public final void insertChequeMaxDayByGroup(int start, int end, String[][] inArray, long indictionBase) {
		
		String sql = "INSERT INTO tbl_chequeMaxDayByGroup (customerGroupsId, day) VALUES"
			+ " ('" + inArray[start][0] + "'" + ",'" + inArray[start][1] + "')";
			 
		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");	
		for (int i = (start + 1); i < end; i++) { 
		
			sql += "," + "('" + inArray[i][0] + "'" + ",'" + inArray[i][1] + "')";				
			
		}
		
		
		sql += ";";
		
		database = getWritableDatabase();
		database.execSQL(sql);
		
	}

    /**
     * @param selectKalas ArrayList<Options>(kalaId, count, anbarId)
     * @return ids of the kalas whose requested count exceeds the available stock
     */
    public final ArrayList findKalasExceedingStock(ArrayList selectKalas, boolean isReturn) {
        this.database = getWritableDatabase();
        
        HashMap sumKalas = new HashMap<>();
        for (Options selectKala : (ArrayList<Options>) selectKalas) {
            String key = selectKala.kalaId + "";
            if (sumKalas.containsKey(key)) {
                List kalaArray = (List) sumKalas.get(key);
                Options option = (Options) kalaArray.get(0);
                option.count = option.count + (selectKala.count);
                option.originalCount = option.originalCount + selectKala.originalCount;
            } else {
                ArrayList kalaRow = new ArrayList();
                // the check sums into its own row: the lines keep their counts
                Options sumRow = new Options();
                sumRow.kalaId = selectKala.kalaId;
                sumRow.anbarId = selectKala.anbarId;
                sumRow.count = selectKala.count;
                sumRow.originalCount = selectKala.originalCount;
                kalaRow.add(sumRow);
                sumKalas.put(key, kalaRow);
            }
        }

        ArrayList exceededKalas = new ArrayList();
        Cursor cursor = null;

        try {
            for (int i = 0; i < sumKalas.size(); i++) {
                Object[] keys = sumKalas.keySet().toArray();
                String kalaId = keys[i].toString();

                int currentKala = ((Options)((List) sumKalas.get(kalaId)).get(0)).kalaId;
                int anbarId = ((Options)((List) sumKalas.get(kalaId)).get(0)).anbarId;
                
                cursor = rawQuery("SELECT count,localCount, streamCount from tbl_kala where kalaId = " + currentKala + " AND anbarId = " + anbarId);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    double totalKalaCount = ((Options)((List)sumKalas.get(kalaId)).get(0)).count;
                    int kId = ((Options)((List)sumKalas.get(kalaId)).get(0)).kalaId;
                    int kAnbarId = ((Options)((List)sumKalas.get(kalaId)).get(0)).anbarId;

                    double newStreamCount = getKalaStock(kId, kAnbarId)
                            - cursor.getDouble(cursor.getColumnIndexOrThrow("streamCount"));
                    
                    // an edit or a queued send gives back the counts it saved, which getKalaStock has taken off
                    if (isReturn)
                    	newStreamCount = newStreamCount + ((Options)((List)sumKalas.get(kalaId)).get(0)).originalCount;
                    
                    // check that requested count is bigger than available stock
                    if (totalKalaCount > newStreamCount) {
                        exceededKalas.add(((Options)((List) sumKalas.get(kalaId)).get(0)).kalaId);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("getKala", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return exceededKalas;
    }

    /**
     * @return ArrayList(id, name, waste)
     */
    public final ArrayList getAnbars(boolean off, boolean all, int switchAnbar, boolean allowSell) {
        ArrayList anbars = new ArrayList();
        Cursor cursor = null;
        
        try {
        	String query = "select * from tbl_anbar where id != " + switchAnbar
        			+ (all ? "" : " AND waste = 0") 
        			+ (off ? " AND relation = 1" : "")
        			+ (allowSell ? " AND allowSell = 1" : "");
            cursor = rawQuery(query);
            
            if (cursor != null) {
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    for(int i = 0; i < cursor.getCount(); i++) {
                        Fare oneAnbar = new Fare();
                        oneAnbar.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        oneAnbar.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        oneAnbar.waste = (cursor.getInt(cursor.getColumnIndexOrThrow("waste")));
                        oneAnbar.latitude = 36.265626 + (i / 2.0);
                        oneAnbar.longitude = 46.272605 + (i / 2.0);
                        anbars.add(oneAnbar);

                        // move cursor to next row
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return anbars;
    }
    
    public final ArrayList getActiveKalaGifts(int kalaId, int customerGroupId) {
		
    	ArrayList kalaGiftObjects = new ArrayList();
		String kalaIdCondition = kalaId > 0 ? " AND idKala = " + kalaId : "";
		String groupCondition = customerGroupId > 0 ? " AND customerGroupsId = " + customerGroupId : "";

		Cursor cursor = null;
		try {
			cursor = rawQuery("select id, name, startDate, endDate, count, progressive, customerGroupsId, group_concat(idKala, ',') as idKala" +
				" from tbl_kalaGifts2 where ((startDate <= '" + AppUtils.currentDate(settings.isMiladi) + "' AND endDate >= '" + AppUtils.currentDate(settings.isMiladi) + "') or (startDate = '' AND endDate = ''))" + groupCondition + kalaIdCondition
					+ " group by id,name,startDate,endDate,count,customerGroupsId");

			if (cursor != null)
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					for (int i = 0; i < cursor.getCount(); i++) {
                        Schedule oneInfo = new Schedule();
                        
                        oneInfo.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
						cursor.getString(cursor.getColumnIndexOrThrow("name"));
						oneInfo.kalaIds = cursor.getString(cursor.getColumnIndexOrThrow("idKala"));
						oneInfo.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
						oneInfo.grouping = cursor.getInt(cursor.getColumnIndexOrThrow("id")) + "";
						cursor.getInt(cursor.getColumnIndexOrThrow("customerGroupsId"));
						oneInfo.applyProgressive = cursor.getInt(cursor.getColumnIndexOrThrow("progressive"));
						oneInfo.progressive = cursor.getInt(cursor.getColumnIndexOrThrow("progressive"));
						
						cursor.getString(cursor.getColumnIndexOrThrow("endDate"));

						oneInfo.giftKalas = getKalaGifts(oneInfo.id);
						
						kalaGiftObjects.add(oneInfo);
						cursor.moveToNext();
					}
				}
		} catch (Exception ignored) {
		} finally {
		    // 6. Always close thecursor (doesn't close the database)
		    if (cursor != null)
		        cursor.close();
		}

	    return kalaGiftObjects;
	}

	public final void insertCities(int start, int end, String[][] inArray, long indictionBase, long indiction1) {

		long indiction = indictionBase;

		 
		String sql = "INSERT INTO tbl_city VALUES "
			 + "(" + inArray[start][0] + "," + "'" + inArray[start][1] + "'" + ","  + inArray[start][2] + ")";			

		Log.e("log", "start:" + start + " end:" + end + " inNum:"+ indictionBase +"");
		for (int i = (start + 1); i < end; i++) { 


			sql += "," + "(" + inArray[i][0] + "," + "'" + inArray[i][1] + "'" + ","  + inArray[i][2] + ")";			

			indiction++;

			if (indiction1 != 0) {
				long progress = 100L * indiction / indiction1;
			}
		}


		sql += ";";

		database = getWritableDatabase();
		database.execSQL(sql);
		
	}
    /**
     * Local SQLite access and upload of pending rows through SOAP. The public database field is
     * reassigned by each write method.
     */

    /**
     * Returns an empty string when no depot matches or when the query fails.
     */
    public final String getAnbarName(int anbarId) {
        String result = "";

        Cursor cursor = null;

        try {

            cursor = this.rawQuery("select name from tbl_anbar where id = " + anbarId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final boolean hasEnoughStock(Options fr) {
        database = this.getWritableDatabase();
        ArrayList<Waypoint> arrFileiNotExistFactor = new ArrayList<Waypoint>();

        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT count, streamCount from tbl_kala where kalaId = " + fr.kalaId + " AND anbarId = " + fr.anbarId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Available stock is count minus streamCount. For example, count 10 and
                // streamCount 3 leave 7, so a request for 7 passes and 8 fails.
                double remCount = cursor.getDouble(cursor.getColumnIndexOrThrow("count")) - cursor.getDouble(cursor.getColumnIndexOrThrow("streamCount"));
                if (fr.count <= remCount) {
                    // A missing stock row, or an exception while reading it, also yields false.
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("getKala", e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public final ArrayList getKalaGifts(int giftPolicy) {
        ArrayList<Waypoint> arr = new ArrayList<Waypoint>();

        Cursor cursor = null;
        try {
            String query = "select * from tbl_kalaGifts2Items";
            // A giftPolicy of zero or less returns the gift rows of every policy.
            if (giftPolicy > 0)
                query += " where idGiftPolicy = " + giftPolicy;
            cursor = rawQuery(query);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                // For each gift row the item's name and unit are looked up separately.
                for (int i = 0; i < cursor.getCount(); i++) {
                    Waypoint obj = new Waypoint();

                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    int idGiftPolicy = cursor.getInt(cursor.getColumnIndexOrThrow("idGiftPolicy"));
                    obj.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("idKala"));
                    obj.kalaName = getKalaName(obj.kalaId);
                    obj.kalaUnit = getKalaUnit(obj.kalaId);

                    obj.count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    // defaultCount starts equal to count, both taken from the same column.
                    obj.defaultCount = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                    // The image name is derived from the item id, e.g. kalaId 12 gives "Img_12_1".
                    obj.imageName = "Img_" + obj.kalaId + "_1";

                    arr.add(obj);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * Only the first row of arr is read, and it must have at least 11 columns. Each call inserts
     * one new row.
     */
    public final void insertCompanyInfo(String[][] arr) {

        this.database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", arr[0][0]);
        values.put("companyId", arr[0][1]);
        values.put("tell", arr[0][2]);
        values.put("address", arr[0][3]);
        values.put("header", arr[0][4]);
        values.put("footer", arr[0][5]);
        values.put("logo", arr[0][6]);
        values.put("economicIdStr", arr[0][7]);
        values.put("poBox", arr[0][8]);
        values.put("headerImage", arr[0][9]);
        values.put("footerImage", arr[0][10]);

        database.insert("tbl_companyInfo", null, values);
    }

    public final int sendNewPeople(long maxSellFatcorId, FactorDataSource dataSource, boolean newMethod) {
        // The first argument is always 0 here. The maximum id and method flag are passed through
        // to getCustomers.
        ArrayList<Leg> customersDataLi = getCustomers(0, maxSellFatcorId, newMethod);
        int result = 0;
        for (int i = 0; i < customersDataLi.size(); i++) {
            // Settings are read again on each pass, so a change to this.settings during sending
            // applies from the next customer.
            RouteSettings currentSettings = this.settings;

            String _DbName = currentSettings.dbName;
            boolean isShamsiDate = currentSettings.isMiladi;
            int visitorId = currentSettings.visitorId;

            Leg customersData = customersDataLi.get(i);

            SoapObject Request = TextUtils2.newRequest("http://tempuri.org/", "addNewPeople", "dbName", _DbName);

            Request.addProperty("name", customersData.name);
            Request.addProperty("mobile", customersData.mobile);
            Request.addProperty("tel", customersData.tel);
            Request.addProperty("idGroup", customersData.groupId);
            Request.addProperty("idOstan", customersData.ostanId);
            Request.addProperty("idCity", customersData.cityId);
            Request.addProperty("idPart", customersData.partId);
            Request.addProperty("address", customersData.address);
            Request.addProperty("idUser", 0);
            Request.addProperty("idVisitor", visitorId);
            // isShamsiDate actually holds settings.isMiladi, so the flag sent is its negation.
            Request.addProperty("isShamsiDate", !isShamsiDate);
            Request.addProperty("MelliCode", customersData.melliCode);
            Request.addProperty("PostalCode", customersData.postalCode);
            Request.addProperty("EconomicCode", customersData.economicCode);
            Request.addProperty("IdC", customersData.idC);
            // The shared envelope's body is replaced for each request, so requests through one
            // dataSource must not overlap.
            dataSource.envelope.bodyOut = Request;
            String response = "";
            try {
                dataSource.transport.call("http://tempuri.org/addNewPeople", dataSource.envelope);
                response = dataSource.envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
            }
            // result is overwritten on every pass, so the method returns only the last customer's
            // response, or 0 when there are no customers to send.
            result = Integer.parseInt(response);

            // Only a positive server id counts as accepted. Any other response leaves every local
            // row under its temporary id.
            if (result > 0) {
                int customerId = customersDataLi.get(i).id;
                // the customer is stored locally under the negated server id
                int containsRefs;
                // The server id is negated here, e.g. a response of 42 re-keys the customer and
                // its rows to -42. Every update below selects rows by the original temporary id
                // taken from the list, never by this value.
                containsRefs = result * -1;
                this.database = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("customerId", containsRefs);
                database.update("tbl_sellFactor", values, TextUtils2.concat("customerId = ", customerId), null);
                database.update("tbl_returnFactor", values, TextUtils2.concat("customerId = ", customerId), null);
                database.update("tbl_getMoney", values, TextUtils2.concat("customerId = ", customerId), null);
                database.update("tbl_visitAdvice", values, TextUtils2.concat("customerId = ", customerId), null);
                database.update("tbl_deliveryState", values, TextUtils2.concat("customerId = ", customerId), null);

                long sentId = customersDataLi.get(i).id;
                this.database = this.getWritableDatabase();
                ContentValues sendStateValues = new ContentValues();
                sendStateValues.put("sendState", 1);
                // This must run before the id rewrite below. Once the temp row's id becomes the
                // negated value, "id = " with the old id matches nothing and sendState would stay
                // unset.
                database.update("tbl_customersTemp", sendStateValues, TextUtils2.concat("id = ", sentId), null);

                int tempId = customersDataLi.get(i).id;
                this.database = this.getWritableDatabase();
                ContentValues idValues = new ContentValues();
                idValues.put("id", containsRefs);
                idValues.put("serverId", containsRefs);
                // Both id and serverId receive the same negated value, so the temp row is found
                // afterwards only under that negative id.
                database.update("tbl_customersTemp", idValues, TextUtils2.concat("id = ", tempId), null);

                long recipientId = customersDataLi.get(i).id;
                long customerId_0 = containsRefs;
                this.database = this.getWritableDatabase();
                ContentValues values_0 = new ContentValues();
                values_0.put("customerId", customerId_0);
                // The point rows are re-keyed to the negated id before sendCustomerPoints is
                // called, because that call receives the negated id, not the temporary one.
                database.update("tbl_customerPoint", values_0, TextUtils2.concat("customerId = ", recipientId), null);
                RouteSettings pointSettings = this.settings;
                this.sendCustomerPoints(dataSource, false, customerId_0, pointSettings.visitorId, pointSettings.userId);
            }
        }
        return result;
    }

    public final int sendCustomerPoints(FactorDataSource dataSource, boolean customItemCode, long recipientIncomingId, int valStartId, int userId) {
        // Points are fetched for the given customer id, which after sendNewPeople is the negated
        // server id.
        ArrayList<Leg> customerPointsLi = getPendingCustomers(0, recipientIncomingId, customItemCode);
        int result = 0;

        for (int i = 0; i < customerPointsLi.size(); i++) {
            String _DbName = settings.dbNameGps;

            Leg customerPoints = customerPointsLi.get(i);

            String type = "";
            // A pointType of 0 maps to one type string and every other value maps to the second.
            if (customerPoints.pointType == 0) {
                type = "ehtemly";
            } else {
                type = "fely";
            }

            SoapObject Request = TextUtils2.newRequest("http://tempuri.org/", "insertCustomersPoint", "dbName", _DbName);

            Request.addProperty("Code_Person", customerPoints.id);
            // Coordinates are sent as strings built by concatenation.
            Request.addProperty("Lat", customerPoints.latitude + "");
            Request.addProperty("lng", customerPoints.longitude + "");
            Request.addProperty("type", type);
            Request.addProperty("id_picture", 0);

            // visitorId and userId are likewise sent as strings.
            Request.addProperty("visitorId", valStartId + "");
            Request.addProperty("userId", userId + "");
            dataSource.envelope.bodyOut = Request;
            String response = "";

            try {
                dataSource.transport.call("http://tempuri.org/insertCustomersPoint", dataSource.envelope);
                response = dataSource.envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
            }
            result = Integer.parseInt(response);
            if (result > 0) {
                long customerId = customerPointsLi.get(i).id;
                this.database = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sendState", 1);
                // Every point row of that customer is marked sent on success, not just the one
                // sent.
                database.update("tbl_customerPoint", values, TextUtils2.concat("customerId = ", customerId), null);
            }
        }

        return result;
    }

    public final int sendDepotTransfers(FactorDataSource dataSource, long maxReturnFatcorId, boolean newMethod, boolean checkQuantity) {

        ArrayList<DepotItem> depotTransferso = getDepotTransfers(0, maxReturnFatcorId, newMethod);

        int result = 0;
        for (int i = 0; i < depotTransferso.size(); i++) {

            boolean invalidKalaCount = false;
            List<String> rejectedList = new ArrayList<String>();
            // Stock is checked only when stockCheckMode is 1 and the caller asks for it. Otherwise
            // every transfer goes to the server unchecked.
            if (settings.stockCheckMode == 1 && checkQuantity) {
                DepotItem kalaReturnFactor = depotTransferso.get(i);

                // joinFields must return at least two entries, because both are read without a
                // size check.
                ArrayList<String> arrFilter = joinFields(kalaReturnFactor.kalas);

                // Counts are refreshed before the comparison so that findKalasExceedingStock sees
                // current stock.
                updateKalaCounts(arrFilter.get(0), arrFilter.get(1));

                ArrayList arrResult = findKalasExceedingStock(depotTransferso.get(i).kalas, true);

                rejectedList = arrResult;
                if (rejectedList.size() > 0)
                    invalidKalaCount = true;
            }
            String response;

            if (!invalidKalaCount) {
                // Item rows are loaded only for transfers that passed the stock check.
                ArrayList<String> itemList = getDepotTransferKalaRows(depotTransferso.get(i).id);

                RouteSettings currentSettings = this.settings;
                String _DbName = currentSettings.dbName;
                boolean isShamsiDate = currentSettings.isMiladi;

                // The device IMEI is sent with every transfer.
                String machineId = AppUtils.getDeviceId(context);

                DepotItem returnFactorInfo = depotTransferso.get(i);

                String itemsJSON = FactorDataSource.joinItems(itemList);

                SoapObject Request = TextUtils2.newRequest("http://tempuri.org/", "insertTranslatAnbar", "dbName", _DbName);

                response = "";
                Request.addProperty("IdOneAnbar", returnFactorInfo.anbarId1 + "");
                Request.addProperty("IdTwoAnabr", returnFactorInfo.anbarId2 + "");
                Request.addProperty("visitorId", returnFactorInfo.visitorId + "");
                Request.addProperty("userId", returnFactorInfo.userId + "");
                Request.addProperty("desc", returnFactorInfo.description);
                Request.addProperty("IMEI", machineId);
                // As with customers, the date flag sent is the negation of useMiladi, but here it
                // goes as a string rather than a boolean.
                Request.addProperty("isShamsiDate", "" + !isShamsiDate);
                Request.addProperty("Signature", returnFactorInfo.signature);
                Request.addProperty("items", itemsJSON);

                dataSource.envelope.bodyOut = Request;

                try {
                    dataSource.transport.call("http://tempuri.org/insertTranslatAnbar", dataSource.envelope);
                    response = dataSource.envelope.getResponse().toString();
                } catch (Exception e) {
                    Log.e("SOAP Error:", e.toString());
                }
            } else {
                // The server call is skipped and a non-positive result is set, so a transfer with
                // rejected items is never marked sent.
                response = "-7";
            }

            // As in the other send methods, only the last transfer's result is returned.
            result = Integer.parseInt(response);
            if (result > 0) {
                long depotTransferId = depotTransferso.get(i).id;

                this.database = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sendState", 1);

                // sendState and serverId are written in two separate updates to the same row,
                // matched by the local id.
                database.update("tbl_depotTransfer", values, TextUtils2.concat("id = ", depotTransferId), null);

                long id = depotTransferso.get(i).id;
                this.database = this.getWritableDatabase();
                ContentValues values_0 = new ContentValues();
                values_0.put("serverId", result);
                database.update("tbl_depotTransfer", values_0, TextUtils2.concat("id = ", id), null);
            }
        }

        return result;
    }

    public final ArrayList getCashOffers(int kalaId) {
        ArrayList<Sample> arr = new ArrayList<>();
        Cursor csr = null;
        try {
            // Only offers whose toDate is today or later are returned. The test is a string
            // comparison, so stored dates must use the same format as todayDate.
            csr = this.rawQuery("select kalaId, fromCount, toCount , offer from tbl_cashOfferKala where kalaId = " + kalaId + " AND toDate >= '" + AppUtils.currentDate(settings.isMiladi) + "'");

            if (csr != null) {
                if (csr.getCount() > 0) {
                    csr.moveToFirst();
                    Sample bi;

                    for (int i = 0; i < csr.getCount(); i++) {

                        bi = new Sample();


                        bi.kalaId = csr.getInt(csr.getColumnIndexOrThrow("kalaId"));
                        bi.fromCount = csr.getDouble(csr.getColumnIndexOrThrow("fromCount"));
                        bi.toCount = csr.getDouble(csr.getColumnIndexOrThrow("toCount"));
                        bi.offer = csr.getDouble(csr.getColumnIndexOrThrow("offer"));

                        arr.add(bi);
                        csr.moveToNext();
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (csr != null) {
                csr.close();
            }
        }
        return arr;
    }

    public final String[] getGroupKalaNames(int oneGroupId, int twoGroupId) {
        String[] arrStr = new String[2];
        String oneName = "";
        String twoName = "";

        // When no group pair matches, both returned names are empty strings.
        Cursor cursor = this.rawQuery("select oneName, twoName from tbl_groupKala where oneGroupId = " + oneGroupId + " AND twoGroupId = " + twoGroupId);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            oneName = cursor.getString(cursor.getColumnIndexOrThrow("oneName"));
            twoName = cursor.getString(cursor.getColumnIndexOrThrow("twoName"));
        }
        arrStr[0] = oneName;
        arrStr[1] = twoName;

        return arrStr;
    }

    public final void insertCostKala(int start, int end, String[][] arr, long inNum, long jcnt, ProgressBar pgb) {
        String query = "INSERT INTO tbl_costKala VALUES (?,?,?,?,?,?,?,?)";
        List<Object[]> rows = new ArrayList<Object[]>();
        // The row at start is always added, even when start equals end, so start must be a valid
        // index into arr.
        rows.add(new Object[]{arr[start][0], arr[start][1], arr[start][2], arr[start][3], arr[start][4], arr[start][5], arr[start][6], arr[start][7]});

        int i = Utils.logAndOffset(Utils.labelBuilder("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1);
        for (; i < end; i++) {
            rows.add(new Object[]{arr[i][0], arr[i][1], arr[i][2], arr[i][3], arr[i][4], arr[i][5], arr[i][6], arr[i][7]});
            inNum++;
            // Progress is a percentage plus one. For example, inNum reaching 50 with jcnt 200
            // gives 50*100/200+1 = 26. jcnt must be nonzero.
            pgb.setProgress((int) (((inNum * 100) / jcnt) + 1));
        }
        insertRows(query, rows);
    }

    public final void insertCurrencyPrices(int start, int end, String[][] arr, long inNum) {

        String query = "INSERT INTO tbl_currencyPrice (id ,idCurrency, basePrice, price, date, time, change, primaryPrice) VALUES (?,?,?,?,?,?,?,?)";
        List<Object[]> rows = new ArrayList<Object[]>();
        // primaryPrice is filled from column 3, the same value as price.
        rows.add(new Object[]{String.valueOf(arr[start][0]), String.valueOf(arr[start][1]), String.valueOf(arr[start][2]), String.valueOf(arr[start][3]), String.valueOf(arr[start][4]), String.valueOf(arr[start][5]), String.valueOf(arr[start][6]), String.valueOf(arr[start][3])});

        int i = Utils.logAndOffset(Utils.labelBuilder("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1);
        for (; i < end; i++) {
            rows.add(new Object[]{String.valueOf(arr[i][0]), String.valueOf(arr[i][1]), String.valueOf(arr[i][2]), String.valueOf(arr[i][3]), String.valueOf(arr[i][4]), String.valueOf(arr[i][5]), String.valueOf(arr[i][6]), String.valueOf(arr[i][3])});
        }
        insertRows(query, rows);
    }

    /**
     * All rows are written in one transaction. If any execSQL fails, none of the rows are kept and
     * the exception reaches the caller.
     */
    private void insertRows(String sql, List<Object[]> rows) {
        SQLiteDatabase db = this.database = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object[] row : rows) {
                db.execSQL(sql, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Delivery states follow the same pattern: send each one, and on a positive server id mark the
     * row sent and store that id.
     */
    public final int sendDeliveryStates(long maxDeliveryStatesId, FactorDataSource dataSource, boolean newMethod) {
        ArrayList<DeliveryState> deliveryStatesList = getDeliveryStates(0, maxDeliveryStatesId, newMethod);
        int result = 0;
        for (int i = 0; i < deliveryStatesList.size(); i++) {
            RouteSettings currentSettings = this.settings;

            String _DbName = currentSettings.dbName;
            String GPS_DbName = currentSettings.dbNameGps;

            DeliveryState deliveryStates = deliveryStatesList.get(i);

            SoapObject Request = TextUtils2.newRequest("http://tempuri.org/", "insertDeliveryState", "dbName", _DbName);
            Request.addProperty("gpsDBName", GPS_DbName);

            Request.addProperty("CustomerId", deliveryStates.customerId + "");
            Request.addProperty("Description", deliveryStates.description);
            Request.addProperty("State", deliveryStates.state + "");
            Request.addProperty("D_Date", deliveryStates.date);
            Request.addProperty("Time", deliveryStates.time);
            Request.addProperty("VisitorId", deliveryStates.visitorId + "");
            Request.addProperty("UserId", deliveryStates.userId + "");
            Request.addProperty("DistributeId", deliveryStates.distributeId + "");
            Request.addProperty("Lat", deliveryStates.lat);
            Request.addProperty("Lng", deliveryStates.lng);
            Request.addProperty("PointState", deliveryStates.pointState + "");
            Request.addProperty("Signature", deliveryStates.signature);
            Request.addProperty("Duration", deliveryStates.duration + "");
            Request.addProperty("ExitFactorId", deliveryStates.exitFactorId + "");
            Request.addProperty("FactorId", deliveryStates.factorId + "");
            Request.addProperty("FactorType", deliveryStates.factorType + "");
            dataSource.envelope.bodyOut = Request;
            String response = "";
            try {
                dataSource.transport.call("http://tempuri.org/insertDeliveryState", dataSource.envelope);
                response = dataSource.envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
            }
            // Only the last delivery state's result is returned.
            result = Integer.parseInt(response);
            if (result > 0) {
                long id = deliveryStatesList.get(i).id;
                this.database = this.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("sendState", 1);

                database.update("tbl_deliveryState", values, TextUtils2.concat("id = ", id), null);

                long id_0 = deliveryStatesList.get(i).id;
                this.database = this.getWritableDatabase();
                ContentValues values_0 = new ContentValues();
                values_0.put("serverId", result);
                database.update("tbl_deliveryState", values_0, TextUtils2.concat("id = ", id_0), null);
            }
        }
        return result;
    }

    /**
     * driction 0 counts today's cheques, 1 counts yesterday's, and 2 counts those since the period
     * start. Any other value counts all cheques.
     */
    public final int getChequeCount(int driction) {
        int result = 0;
        Cursor cursor = null;
        try {
            String str = "";
            if (driction == 0) {
                str = " where sodorDate = '" + AppUtils.currentDate(settings.isMiladi) + "'";
            } else if (driction == 1) {
                str = " where sodorDate = '" + AppUtils.previousDate(settings.isMiladi) + "'";
            } else if (driction == 2) {
                str = " where sodorDate >= '" + AppUtils.periodStartDate(settings.isMiladi) + "'";
            }
            // The filter string starts with a space, so it can be appended directly after the
            // table name.
            cursor = this.rawQuery("select COUNT(*) as count from tbl_getCheque" + str);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                cursor.moveToNext();
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final ArrayList getBanks() {
        ArrayList<Contact> arr = new ArrayList<Contact>();
        Cursor cursor = null;
        try {
            cursor = this.rawQuery("select * from tbl_banks");

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                // Rows are read in cursor order, and the list is empty when the table is empty or
                // the query fails.
                for (int i = 0; i < cursor.getCount(); i++) {
                    Contact obj = new Contact();

                    // Banks are returned as Contact objects, with the "shobe" column stored as
                    // branch.
                    obj.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    obj.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    obj.branch = cursor.getString(cursor.getColumnIndexOrThrow("shobe"));
                    obj.number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                    String s = cursor.getString(cursor.getColumnIndexOrThrow("merchantCode"));

                    arr.add(obj);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }
    /**
     * SQLite database helper and its data access operations.
     */


    /**
     * Returns the day of the last row matching both ids, or 0 when no row matches or the query
     * fails.
     */
    public final int getPromiseDay(int customerGroupsId, int kalaId) {
        int result = 0;
        Cursor cursor = null;
        try {
            String sb = "select day from tbl_kalaPromiseDay where customerGroupsId = " + customerGroupsId
                    + " AND kalaId = " + kalaId;
            cursor = rawQuery(sb);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Every row is read and each one overwrites the previous, so with duplicate rows
                // the last one returned by the cursor wins.
                for (int i = 0; i < cursor.getCount(); cursor.moveToNext(), i++) {
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("day"));
                }
            }
        } catch (Exception e) {
            // ignored; the last value read (or 0) is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Builds one multi-row INSERT from records[start] up to records[end - 1]; end is exclusive and
     * each record needs at least seven columns, in the listed column order.
     */
    public final void insertCurrencies(int start, int end, String[][] records, long sendNum) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("INSERT INTO tbl_currency (id ,name ,symbol, decimalDigit, defaultPrice, primaryCurrency, sellState) VALUES (")
                .append(sqlLiteral(records[start][0])).append(",").
                append(sqlLiteral(records[start][1])).append(",").
                append(sqlLiteral(records[start][2])).append(",").
                append(sqlLiteral(records[start][3])).append(",").
                append(sqlLiteral(records[start][4])).append(",").
                append(sqlLiteral(records[start][5])).append(",").
                append(sqlLiteral(records[start][6]))
                .append(")");

        String query = queryBuilder.toString();

        // records[start] is already written as the first VALUES tuple, so the loop starts at the
        // index SqlUtil.logAndOffset returns for start and 1. The first tuple is always added,
        // even when end is not above start.
        for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), sendNum, "log", start, 1); i < end; i++) {
            query = query + new StringBuilder().append(",(").
                    append(sqlLiteral(records[i][0])).append(",").
                    append(sqlLiteral(records[i][1])).append(",").
                    append(sqlLiteral(records[i][2])).append(",").
                    append(sqlLiteral(records[i][3])).append(",").
                    append(sqlLiteral(records[i][4])).append(",").
                    append(sqlLiteral(records[i][5])).append(",").
                    append(sqlLiteral(records[i][6]))
                    .append(")").toString();
        }

        // The whole batch runs as a single execSQL, so one failing row rejects every row in the
        // batch.
        query = query + ";";
        database = getWritableDatabase();
        database.execSQL(query);
    }

    /**
     * Sends the factors of the given table to the remote server via SOAP.
     * Handles both new sales and returns, including stock validation.
     *
     * @param client SOAP client used for the calls
     * @param factorId factor id used to select the factors
     * @param fromHasSales flag passed on to the factor query
     * @param tableName factor table to read and update
     * @param factorType "sell", "return" or "returnSell"
     * @param checkStock Whether to verify stock availability before submission
     * @return Server response ID, or negative error codes
     */
    public final int sendFactors(FactorDataSource client, long factorId, boolean fromHasSales, String tableName, String factorType, boolean checkStock) {
        // Factors are sent one at a time. A return code of -4, -7 or -8 stops the loop, so later
        // factors stay unsent until the next call.
        try {
            SoapObject request;
            int result = 0;
            ArrayList factors = getFactors(factorId, tableName, 0, fromHasSales);

            String response = null;


            for (int index = 0; index < factors.size(); index++) {
                // A negative customer code marks a temporary customer. Its factor can only go out
                // once tbl_customersTemp shows that customer as sent.
                if (((Booking) factors.get(index)).customerCode < 0) {
                    int sendState = 0;

                    int tempCustomerId = ((Booking) factors.get(index)).customerCode;

                    Cursor cursor = null;
                    try {
                        cursor = rawQuery("select sendState from tbl_customersTemp where id = " + tempCustomerId);

                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int i = 0;
                            // If there are duplicate rows, the last row's sendState wins. A
                            // missing row or a failed query leaves sendState at 0, and the method
                            // returns -4.
                            while (i < cursor.getCount()) {
                                sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                                cursor.moveToNext();
                                i++;
                            }
                        } else {
                            sendState = 0;
                        }
                    } catch (Exception e) {
                        Log.e("dbHelper", e.getMessage());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    if (sendState == 0) {
                        return -4;
                    }

                }

                int getMoneyId = getMoneyIdByFactor(((Booking) factors.get(index)).id, 0);
                if (getMoneyId > 0) {
                    int openPayment = getOpenOnlinePayment(getMoneyId);
                    // An open online payment on the linked get-money record blocks sending unless
                    // isKordi is set.
                    if (openPayment != 0 && !this.settings.isKordi) {
                        return -8;
                    }
                }

                ArrayList<String> kalaRows;
                kalaRows = getFactorKalaRows(((Booking) factors.get(index)).id, tableName);

                if (factorType.equals("sell")) {

                    //// CheckKalaExists /////
                    ArrayList exceedingKalas = new ArrayList();
                    // The stock check applies only to "sell" factors, and only when stockCheckMode
                    // is 1 and the caller asked for it. Counts are refreshed from the factor's
                    // kala list before rows over stock are searched for.
                    if (this.settings.stockCheckMode == 1 && checkStock == true) {
                        ArrayList<String> joinedFields = joinFields(((Booking) factors.get(index)).items);
                        updateKalaCounts(joinedFields.get(0), joinedFields.get(1));
                        exceedingKalas = findKalasExceedingStock(((Booking) factors.get(index)).items, true);
                    }

                    if (!exceedingKalas.isEmpty()) {

                        // The failing factor id is kept in AppConfig so it can be read after -7 is
                        // returned.
                        AppConfig.stockErrorFactorId = ((Booking) factors.get(index)).id;

                        return Integer.parseInt("-7");
                    }

                    request = TextUtils2.newRequest("http://tempuri.org/", "insertKalaToFactor", "dbName", this.settings.dbName);

                    Booking booking = (Booking) factors.get(index);
                    Context context = this.context;
                    boolean isKordi = this.settings.isKordi;
                    boolean isMiladi = this.settings.isMiladi;
                    String deviceId = AppUtils.getDeviceId(context);
                    boolean giftSell = this.settings.giftSell;
                    String items = FactorDataSource.joinItems(kalaRows);

                    request.addProperty("customerCode", booking.customerCode);
                    request.addProperty("visitorId", booking.visitorId);
                    request.addProperty("userId", booking.userId);
                    request.addProperty("rate", booking.rate);
                    request.addProperty("kind", booking.kind);
                    request.addProperty("desc", booking.description);
                    request.addProperty("anbarId", booking.anbarId);
                    request.addProperty("IMEI", deviceId);
                    // The server takes a Shamsi flag, which is the inverse of the isMiladi
                    // setting.
                    request.addProperty("isShamsiDate", !isMiladi);
                    request.addProperty("isKordi", isKordi);
                    StringBuilder discountPercentBuilder = new StringBuilder();
                    double discountPercent = 0.0;
                    if (booking.discountAmount > 0) {
                        // The discount is sent as a percentage of the total, e.g. 50 off 1000
                        // gives 5.0. A zero or negative discount sends 0.
                        discountPercent = (booking.discountAmount * 100.0) / booking.totalAmount;
                    }
                    request.addProperty("factorDiscount", TextUtils2.concat(discountPercentBuilder, discountPercent, ""));
                    request.addProperty("factorDiscountAmount", TextUtils2.concat(new StringBuilder(), booking.discountAmount, ""));
                    request.addProperty("items", items);
                    request.addProperty("Delivery", booking.delivery);
                    request.addProperty("Delivery_Order", booking.deliveryOrder);
                    request.addProperty("Signature", booking.signature);
                    request.addProperty("selfSell", "0");
                    request.addProperty("DateMobile", booking.dateMobile);
                    request.addProperty("TimeMobile", booking.timeMobile);
                    request.addProperty("Duration", booking.duration);
                    StringBuilder deliveredBuilder = new StringBuilder();
                    deliveredBuilder.append(booking.delivered);
                    deliveredBuilder.append("");
                    request.addProperty("Delivered", deliveredBuilder.toString());
                    request.addProperty("GUID", booking.guid);
                    if (giftSell) {
                        request.addProperty("GiftState", "1");
                    } else {
                        request.addProperty("GiftState", "0");
                    }


                    SoapSerializationEnvelope envelope = client.envelope;
                    envelope.bodyOut = request;
                    try {
                        client.transport.call("http://tempuri.org/insertKalaToFactor", envelope);
                        response = envelope.getResponse().toString();
                    } catch (Exception e) {
                        Log.e("SOAP Error:", e.toString());
                        response = "";
                    }

                    // The linked return factor is sent right after the sell call, whether or not
                    // that call succeeded. Its result is not used.
                    int returnFactorId = getReturnIdByFactor(((Booking) factors.get(index)).id);
                    if (returnFactorId > 0) {
                        sendFactors(client, returnFactorId, fromHasSales, "tbl_returnFactor", "returnSell", checkStock);
                    }

                } else if (factorType.equals("return") || factorType.equals("returnSell")) {

                    request = TextUtils2.newRequest("http://tempuri.org/", "insertKalaToFactorBackSell", "dbName", this.settings.dbName);

                    Booking booking = (Booking) factors.get(index);
                    Context context = this.context;
                    boolean isShamsiDate = !this.settings.isMiladi;
                    boolean isKordi = this.settings.isKordi;
                    String deviceId = AppUtils.getDeviceId(context);
                    int driverId = this.settings.driverId;
                    String items = FactorDataSource.joinItems(kalaRows);

                    request.addProperty("customerCode", booking.customerCode);
                    request.addProperty("visitorId", booking.visitorId);
                    request.addProperty("userId", booking.userId);
                    request.addProperty("rate", booking.rate);
                    request.addProperty("kind", booking.kind);
                    request.addProperty("desc", booking.description);
                    request.addProperty("IMEI", deviceId);
                    request.addProperty("isShamsiDate", isShamsiDate);
                    request.addProperty("isKordi", isKordi);

                    StringBuilder discountPercentBuilder = new StringBuilder();
                    double discountPercent;
                    if (booking.discountAmount > 0) {
                        discountPercent = (booking.discountAmount * 100) / booking.totalAmount;
                    } else {
                        discountPercent = 0;
                    }

                    request.addProperty("factorDiscount", TextUtils2.concat(discountPercentBuilder, discountPercent, ""));
                    request.addProperty("factorDiscountAmount", TextUtils2.concat(new StringBuilder(), booking.discountAmount, ""));
                    request.addProperty("items", items);
                    request.addProperty("Delivery", booking.delivery);
                    request.addProperty("Delivery_Order", booking.deliveryOrder);
                    request.addProperty("Signature", booking.signature);
                    request.addProperty("factorSellId", booking.factorSellId);
                    request.addProperty("distributeId", booking.distributeId);
                    request.addProperty("returnFactorType", booking.returnFactorType);
                    request.addProperty("DateMobile", booking.dateMobile);
                    request.addProperty("TimeMobile", booking.timeMobile);
                    request.addProperty("Duration", booking.duration);
                    request.addProperty("DriverId", driverId + "");
                    request.addProperty("GUID", booking.guid);

                    SoapSerializationEnvelope envelope = client.envelope;
                    envelope.bodyOut = request;

                    try {
                        client.transport.call("http://tempuri.org/insertKalaToFactorBackSell", envelope);
                        response = envelope.getResponse().toString();
                    } catch (Exception e) {

                        Log.e("SOAP Error:", e.toString());
                        response = "";
                    }

                }
                // A failed SOAP call leaves the response empty. Integer.parseInt then throws, and
                // the outer catch rethrows that instead of returning a code.
                result = Integer.parseInt(response);
                if (result > 0) {


                    if (factorType.equals("sell")) {

                        client.insertFactorPlace(this.settings.dbName, response, ((Booking) factors.get(index)));

                    } else if (factorType.equals("return") || factorType.equals("returnSell")) {

                        client.insertFactorBackSellPlace(this.settings.dbName, response, ((Booking) factors.get(index)));
                    }

                    // The local row gets sendState 1 and the server id only after the server
                    // returned a positive id and the place record was inserted.
                    this.database = getWritableDatabase();

                    ContentValues sendStateValues = new ContentValues();
                    sendStateValues.put("sendState", 1);
                    this.database.update(tableName, sendStateValues, TextUtils2.concat("id = ", ((Booking) factors.get(index)).id), null);

                    this.database = getWritableDatabase();
                    ContentValues serverIdValues = new ContentValues();
                    serverIdValues.put("serverId", result);
                    this.database.update(tableName, serverIdValues, TextUtils2.concat("id = ", ((Booking) factors.get(index)).id), null);

                    long getMoneyRowId = getMoneyId;
                    this.database = getWritableDatabase();
                    ContentValues getMoneyValues = new ContentValues();
                    getMoneyValues.put("factorId", result);
                    getMoneyValues.put("factorSendState", 1);
                    // The get-money row is linked to the server factor id and flagged as
                    // factor-sent before sendGetMoney runs. sendGetMoney answers -4 for a
                    // factor-linked record whose factorSendState is not 1. When getMoneyId is not
                    // positive, this update targets that id and the send below is skipped.
                    this.database.update("tbl_getMoney", getMoneyValues, TextUtils2.concat("id = ", getMoneyRowId), null);

                    if (getMoneyId > 0) {
                        sendGetMoney(client, getMoneyRowId, false);
                    }
                }
            }
            // Only the last factor's result is returned. An empty factor list returns 0.
            return result;
        } catch (Throwable t) {
            // Rethrows any Throwable without wrapping it.
            throw t;
        }
    }

    /**
     * Returns the day of the last row for the group, or 0 when no row matches or the query fails.
     */
    public final int getChequeMaxDay(int customerGroupsId) {
        int result = 0;
        Cursor cursor = null;
        try {
            String sb = "select day from tbl_chequeMaxDayByGroup where customerGroupsId = " + customerGroupsId;
            cursor = rawQuery(sb);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); cursor.moveToNext(), i++) {
                    result = cursor.getInt(cursor.getColumnIndexOrThrow("day"));
                }
            }
        } catch (Exception e) {
            // ignored; the last value read (or 0) is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The list holds unit1Allow then unit2Allow from the first matching row; only the value 1
     * counts as true. It is empty when no row matches or the query fails.
     */
    public final ArrayList<Boolean> getKalaUnitAllows(int aKalaId) {
        ArrayList<Boolean> list = new ArrayList<>();
        Cursor cs = null;
        try {
            String sb = TextUtils2.concat("select * from tbl_Kala where kalaId = ", aKalaId);
            cs = rawQuery(sb);

            if (cs != null && cs.getCount() > 0) {
                cs.moveToFirst();
                boolean z = cs.getInt(cs.getColumnIndexOrThrow("unit1Allow")) == 1;
                list.add(z);
                boolean z2 = cs.getInt(cs.getColumnIndexOrThrow("unit2Allow")) == 1;
                list.add(z2);
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return list;
    }

    /**
     * Same batching as insertCurrencies: one INSERT statement for records[start] up to records[end
     * - 1].
     */
    public final void insertCustomerDays(int start, int end, String[][] records, long sendNum) {

        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("INSERT INTO tbl_customerDayRelation (customerId,dayId) VALUES (")
                .append(sqlLiteral(records[start][0])).append(",")
                .append(sqlLiteral("," + records[start][1] + ","))
                .append(")");

        String query = queryBuilder.toString();

        for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), sendNum, "log", start, 1); i < end; i++) {
            query = query + new StringBuilder().append(",(").
                    append(sqlLiteral(records[i][0])).append(",").
                    append(sqlLiteral("," + records[i][1] + ","))
                    .append(")").toString();
        }

        query = query + ";";
        database = getWritableDatabase();
        database.execSQL(query);

    }

    /**
     * Quotes and escapes a value as an SQL string literal. A null value becomes the quoted text
     * 'null', not SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Sends get-money (payment/receipt) records to the remote server via SOAP,
     * together with their cheques.
     *
     * @param client SOAP client used for the calls
     * @param idGetMoney Local get-money ID
     * @param isManual flag passed on to the record query
     * @return Server response ID, or negative error codes
     */
    public final int sendGetMoney(FactorDataSource client, long idGetMoney, boolean isManual) {

        // Unlike sendFactors, a blocked record does not stop the loop. Its code is stored and the
        // next record is tried, so a later record can overwrite -8 or -4.
        SoapObject request;
        int result;
        String response;
        ArrayList records = getMoneyRecords(0, idGetMoney, isManual);

        result = 0;

        for (int index = 0; index < records.size(); index++) {
            // Only the first POS record's confirmation is checked. With isKordi set, an
            // unconfirmed POS payment is still sent.
            if (!((Report) records.get(index)).posRecords.isEmpty() && ((Report) records.get(index)).posRecords.isEmpty() == false && ((PosRecord) ((Report) records.get(index)).posRecords.get(0)).paid == false) {
                if (this.settings.isKordi) {
                } else {
                    result = -8;
                    continue;
                }
            }

            // A record linked to a factor waits until that factor is sent. A record with factorId
            // 0 is sent at once.
            if (!(((Report) records.get(index)).factorId == 0 || ((Report) records.get(index)).factorSendState == 1)) {
                result = -4;
            } else {

                request = TextUtils2.newRequest("http://tempuri.org/", "Insert_Mobile_Get_Pay_Sanad", "dbName", this.settings.dbName);

                Report report = (Report) records.get(index);
                JSONArray posArray;
                try {
                    posArray = FactorDataSource.buildPosJson(report.posRecords);
                } catch (JSONException e) {
                    // A JSON failure while building the POS list is rethrown unchecked and ends
                    // the whole call.
                    throw new RuntimeException(e);
                }

                request.addProperty("D_date", report.date);
                request.addProperty("Idpeople", report.peopleId);
                request.addProperty("IdUser", report.userId);
                request.addProperty("VisitorId", report.visitorId);
                request.addProperty("DistributeId", report.distributeId);
                request.addProperty("FactorId", report.factorId);
                request.addProperty("State", report.state);

                StringBuilder discountBuilder = new StringBuilder();
                // Discount, cash, havale and cheque amounts are passed through
                // AppUtils.convertPrice with the record's default and selected currency. Cash2
                // and the currency prices are sent as stored.
                double discount = AppUtils.convertPrice(1, report.defaultCurrencyId, report.defaultCurrencyPrice, report.selectedCurrencyId, report.selectedCurrencyPrice, report.discount, false);
                request.addProperty("Discount", TextUtils2.concat(discountBuilder, discount, ""));

                request.addProperty("DescDiscount", report.discountDesc);
                request.addProperty("Cash", TextUtils2.concat(new StringBuilder(), AppUtils.convertPrice(1, report.defaultCurrencyId, report.defaultCurrencyPrice, report.selectedCurrencyId, report.selectedCurrencyPrice, report.cash, false), ""));
                request.addProperty("Cash2", TextUtils2.concat(new StringBuilder(), report.cash2, ""));
                request.addProperty("DescCash", report.cashDesc);
                request.addProperty("MonHavaleh", TextUtils2.concat(new StringBuilder(), AppUtils.convertPrice(1, report.defaultCurrencyId, report.defaultCurrencyPrice, report.selectedCurrencyId, report.selectedCurrencyPrice, report.havaleAmount, false), ""));
                request.addProperty("DescHavale", report.havaleDesc);
                request.addProperty("MonSellChk", TextUtils2.concat(new StringBuilder(), AppUtils.convertPrice(1, report.defaultCurrencyId, report.defaultCurrencyPrice, report.selectedCurrencyId, report.selectedCurrencyPrice, report.chequeAmount, false), ""));

                request.addProperty("DescSellChk", report.chequeDesc);
                request.addProperty("DaftarDisc", report.daftarDisc);
                request.addProperty("AllDisc", report.allDisc);
                request.addProperty("confirmState", 0);
                request.addProperty("DefaultCurrencyPrice", TextUtils2.concat(new StringBuilder(), report.defaultCurrencyPrice, ""));
                request.addProperty("SelectedIdCurrency", new StringBuilder().append(report.selectedCurrencyId).append("").toString());
                request.addProperty("SelectedIdCurrency2", "" + report.selectedCurrencyId2);
                request.addProperty("SelectedCurrencyPrice", TextUtils2.concat(new StringBuilder(), report.selectedCurrencyPrice, ""));
                request.addProperty("SelectedCurrencyPrice2", TextUtils2.concat(new StringBuilder(), report.selectedCurrencyPrice2, ""));

                request.addProperty("DriverId", report.driverId);
                request.addProperty("itemPos", posArray.toString());
                request.addProperty("SystemFactor", "" + report.systemFactor);

                SoapSerializationEnvelope envelope = client.envelope;
                envelope.bodyOut = request;


                try {
                    client.transport.call("http://tempuri.org/Insert_Mobile_Get_Pay_Sanad", envelope);
                    response = envelope.getResponse().toString();
                } catch (Exception e) {
                    Log.e("SOAP Error:", e.toString());
                    response = "";
                }

                // An empty response from a failed call makes Integer.parseInt throw out of this
                // method.
                result = Integer.parseInt(response);

                if (result > 0) {
                    int TahsilChk = 0;
                    // Each cheque is sent under the server id of the sanad just created. An
                    // accepted cheque is marked sent locally and given its server id.
                    for (int i = 0; i < ((Report) records.get(index)).cheques.size(); i++) {
                        String chequeResponse = client.insertMobileChkGetPay(this.settings.dbName, response, (Cheque) ((Report) records.get(index)).cheques.get(i));

                        int TahsilChk1;
                        // An empty cheque response is skipped and does not change TahsilChk. If
                        // every response is empty, TahsilChk stays 0 and the record counts as
                        // failed.
                        if (!chequeResponse.isEmpty()) {
                            TahsilChk1 = Integer.parseInt(chequeResponse);

                            if (TahsilChk1 > 0) {

                                long chequeDbId = ((Cheque) ((Report) records.get(index)).cheques.get(i)).id;
                                markChequeSent(chequeDbId);

                                int serverChequeId = TahsilChk1;
                                updateChequeServerId(serverChequeId, ((Cheque) ((Report) records.get(index)).cheques.get(i)).id);
                            }
                            TahsilChk = TahsilChk1;
                        }
                    }

                    // A record with cheques counts as failed unless the last cheque was accepted
                    result = (((!((Report) records.get(index)).cheques.isEmpty() && TahsilChk <= 0) ? -1 : result));

                }

                // The local record is marked sent only with a positive result. A record whose
                // cheques failed keeps sendState 0 even though the server already accepted the
                // sanad.
                if (result > 0) {
                    this.database = getWritableDatabase();
                    ContentValues sendStateValues = new ContentValues();
                    sendStateValues.put("sendState", 1);
                    this.database.update("tbl_getMoney", sendStateValues, TextUtils2.concat("id = ", ((Report) records.get(index)).id), null);

                    this.database = getWritableDatabase();
                    ContentValues serverIdValues = new ContentValues();
                    serverIdValues.put("serverId", result);
                    this.database.update("tbl_getMoney", serverIdValues, TextUtils2.concat("id = ", ((Report) records.get(index)).id), null);

                }
            }
        }
        // Only the last record's result is returned. An empty record list returns 0.
        return result;
    }

    /**
     * Holds the app's local schema as CREATE statements. No table declares a foreign key, so the order
     * of creation affects only where a failing statement stops the run.
     */


    // Opens the writable database and creates every table that does not exist yet.
    public final void createTables() {
        // Every statement here uses CREATE TABLE IF NOT EXISTS, so a table already on the device
        // is left exactly as it is. Adding, renaming or retyping a column in one of these strings
        // reaches only newly created databases. An existing install keeps its old columns, and any
        // query naming a new column fails with "no such column" until an ALTER TABLE adds it
        // there. The same rule lets the method run again with no effect on tables that exist: a
        // second call creates nothing and touches no rows.
        String query;
        // getWritableDatabase creates the file on first use and runs the helper's open callbacks
        // before any statement below. It throws SQLiteException when the file cannot be opened for
        // writing; in that case no table is touched and the field keeps its previous value.
        database = this.getWritableDatabase();
        // tbl_settingGps has no key, so each insert adds another row. skipTimeControl is declared
        // without a type and so has no affinity: values keep the storage class they were written
        // with. WHERE skipTimeControl = 1 therefore does not match a row that holds the text '1'.
        query = "CREATE TABLE IF NOT EXISTS tbl_settingGps (" +
                "interval INTEGER," +
                "password VARCHAR," +
                "startTime VARCHAR," +
                "endTime VARCHAR," +
                "startTime2 VARCHAR," +
                "endTime2 VARCHAR," +
                "workDayShift VARCHAR, " +
                "serviceState INTEGER, " +
                "skipTimeControl);";
        // Each execSQL runs alone in autocommit mode, with no surrounding transaction. If one
        // statement throws, the tables before it stay created and the ones after it are never
        // reached. Running the method again after the cause is removed creates only the missing
        // tables.
        database.execSQL(query);

        // With AUTOINCREMENT, ids only grow and the id of a deleted row is never handed out again;
        // SQLite records the highest one in sqlite_sequence. sendState has no default, so a row
        // inserted without it reads back null, not 0.
        query = "CREATE TABLE IF NOT EXISTS tbl_point (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT  ," +
                "latitude double," +
                "longitude double," +
                "time VARCHAR," +
                "shamsiDate VARCHAR," +
                "miladiDate VARCHAR," +
                "sendState INTEGER);";
        database.execSQL(query);
        // id is a plain column, not a key. Duplicates and nulls are accepted, so inserting the
        // same list twice leaves every id twice.
        query = "CREATE TABLE IF NOT EXISTS tbl_listAccounting (" +
                "id INTEGER," +
                " name VARCHAR);";
        database.execSQL(query);

        // accountingId is not declared as a reference. Nothing checks that the id exists in
        // tbl_listAccounting, and nothing removes these rows when it goes.
        query = "CREATE TABLE IF NOT EXISTS tbl_listPeriod (" +
                "id INTEGER," +
                "accountingId INTEGER," +
                " name VARCHAR," +
                " nameEnglish VARCHARVARCHAR);";
        database.execSQL(query);
        // SQLite maps these type names by affinity. A name containing INT gets INTEGER, CHAR gets
        // TEXT, and DOUB, FLOA or REAL gets REAL. Anything else, such as BOOL or LONG, gets
        // NUMERIC. No declared type rejects a value, so a DOUBLE column still stores non-numeric
        // text as text. The defaults for showCustomerMoein (1), getPayItems
        // ('offer,cash,pos,cheque') and offlineDepotTransfer (1) apply only when an INSERT leaves
        // the column out; an explicit null is stored as null. There is no key, so every insert
        // adds a further row.
        query = "CREATE TABLE IF NOT EXISTS tbl_settings (" +
                "showStock INTEGER," +
                " negativeSell INTEGER," +
                " changePrice INTEGER," +
                "noCreditSell INTEGER," +

                " visitorSellReport INTEGER," +
                " sendPoint INTEGER," +
                " moeinReport INTEGER," +


                " freeSell INTEGER," +
                " openFactorCount INTEGER," +
                " dayFactorCount INTEGER," +
                " naghdiOffer DOUBLE," +
                " hajmiOffer DOUBLE," +
                "visitorCredit DOUBLE," +
                " sellType INTEGER," +
                " decimalDigit INTEGER," +
                " sellPolicy VARCHAR," +
                " marketing INTEGER," +
                " getPay INTEGER," +
                " ip VARCHAR," +
                " dbName VARCHAR," +
                " dbNameGPS VARCHAR " +
                ",userId INTEGER," +
                " visitorId INTEGER," +
                " distributedId INTEGER," +
                " distributorId INTEGER," +
                " moeinCount INTEGER," +
                " accountingId INTEGER," +
                " periodId INTEGER," +
                " fontSize INTEGER," +
                " printSize INTEGER," +
                " isDecimal BOOL," +
                " language VARCHAR," +
                " userName VARCHAR," +
                " visitorName VARCHAR," +
                " distributeName VARCHAR," +
                " distributorName VARCHAR," +
                " loginId INTEGER," +
                " loginType INTEGER," +
                " loginName VARCHAR" +
                "" +
                ",unit2Permission INTEGER" +
                ",showKhorde INTEGER" +
                ",showOmde INTEGER" +
                ",showMasrafKonande INTEGER" +
                "" +
                ", isMiladi INTEGER" +
                ", showVisitorProfile INTEGER" +
                ", canLocationEdit INTEGER" +

                ", offerPolicy VARCHAR" +
                ", tourVisitType INTEGER" +
                ", password VARCHAR" +
                ", tracker INTEGER" +
                ", applyGift INTEGER" +
                ", onlyNearCustomer INTEGER" +
                ", barCodeUniqueCode VARCHAR" +

                ", showPolling INTEGER" +
                ", selectPriceAllow INTEGER" +
                ", factorPayType INTEGER" +
                ", inquiryStock INTEGER" +
                ",mergeStock INTEGER" +
                ", showLevel4 INTEGER" +
                ", showLevel5 INTEGER" +
                ",currencyType VARCHAR" +
                ", unit1Name VARCHAR" +
                ", unit2Name VARCHAR" +
                ", hideZarinAd INTEGER" +
                ", visitorDept DOUBLE" +
                ", checkVisitorCredit INTEGER" +
                ", maxInsertedCatalog LONG" +
                ", forceUpdate INTEGER" +
                ", kalaSearchItem VARCHAR" +
                ", onlinePayment INTEGER" +
                ", profileEditable INTEGER" +
                ", currencyChangeLimit INTEGER" +
                ", showCustomerMoein INTEGER DEFAULT (1)" +
                ", getPayItems VARCHAR DEFAULT ('offer,cash,pos,cheque')" +
                ",pricingPolicy INTEGER" +
                ", deleteStreamDocument INTEGER" +
                ", giftPolicyType INTEGER" +
                ", customerAddPermission INTEGER" +
                ", serverDate VARCHAR" +
                ", paymentAutoFill INTEGER" +
                ", offlineDepotTransfer INTEGER DEFAULT (1)" +
                ", customerInfoEdit INTEGER" +
                ", qrSearchOnly INTEGER" +
                ", kalaConfirmSelectAll INTEGER" +
                ", visitorChequeAmount DOUBLE" +
                ", visitorChequeCredit DOUBLE" +
                ", applyVisitorChequeCredit INTEGER" +
                ", visitorImage VARCHAR" +
                ", disAllowDebtorCustomers INTEGER" +
                ",unallowableOpenedFactor INTEGER" +
                ", showExitFactor INTEGER" +
                ", changeCustomerPassword INTEGER" +
                ", visitorMobile VARCHAR" +
                ", showBarCodeInPrint INTEGER" +
                ", autoOfferType INTEGER" +
                ",getPayCustomerLimit INTEGER" +
                ", hideCurrencyPriceInPrint INTEGER" +
                ", denyOfflinePrint INTEGER" +
                ", denyNoPathPayment INTEGER" +
                ", denyNoPointSell INTEGER" +
                ", denyDocDelete INTEGER" +
                ", denyDocEdit INTEGER" +
                ", ApplyAnbarRelInTransfer INTEGER" +
                ", priceWithAddedValue INTEGER" +
                ",returnReturnedKala INTEGER" +
                ", alwaysShowMoein INTEGER" +
                ", showLatestFactor INTEGER" +
                ", minimumFactorAmount DOUBLE" +
                ", distributorApp INTEGER" +
                ",currencyChangeDownLimit INTEGER" +
                ", priceChangeDownLimit INTEGER" +
                ", visitorCurrencyId INTEGER" +
                ", applyPayDiscountState INTEGER" +
                ", showDeliveredButton INTEGER" +
                ", allowReturn INTEGER" +
                ", allowWaste INTEGER" +
                ", controlMinSell INTEGER" +
                ", controlMaxSell INTEGER" +
                ", maximumFactorAmount DOUBLE" +
                ", checkExpireDateInReturnFactor INTEGER" +
                ", deviceId INTEGER" +
                ", deviceName VARCHAR" +
                ", discountPerCash INTEGER" +
                ", maxDeliveryDay INTEGER" +
                ", getPayPerExitFactor INTEGER" +
                ", applyCustomerChequeCredit INTEGER" +

                ",denyFactorDelete INTEGER" +
                ", denyFactorEdit INTEGER" +
                ", denyLocationGetpay INTEGER" +
                ", dashPrint INTEGER"+

                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_anbar (" +
                "id INTEGER," +
                " name VARCHAR," +
                " waste INTEGER," +
                " relation INTEGER," +
                " allowSell INTEGER," +
                " latitude double," +
                "longitude double);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_banks (" +
                "id INTEGER," +
                " name VARCHAR," +
                " shobe VARCHAR," +
                " number VARCHAR," +
                " merchantCode VARCHAR);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_allBanks (" +
                "id INTEGER," +
                " name VARCHAR);";
        database.execSQL(query);

        // kalaId is NOT NULL, so an insert without it raises a constraint error;
        // SQLiteDatabase.insert then returns -1 instead of a row id. DEFAULT (null) on anbarId and
        // date is the same as no default. date is INTEGER here, while most other tables keep dates
        // as VARCHAR.
        query = "CREATE TABLE IF NOT EXISTS tbl_cardexKala (" +
                "kalaId INTEGER NOT NULL ," +
                "count DOUBLE," +
                "anbarId INTEGER DEFAULT (null)," +
                "date INTEGER DEFAULT (null)" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_catalogMainGroup (" +
                "id INTEGER," +
                " manualId INTEGER," +
                " name VARCHAR," +
                " img VARCHAR);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_catalogSecondaryGroup (" +
                "id INTEGER," +
                " manualId INTEGER," +
                " mainGroup INTEGER," +
                " name VARCHAR," +
                " img VARCHAR);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_city (" +
                "id INTEGER," +
                " name VARCHAR," +
                " idOstan INTEGER);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_companyInfo (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                " name VARCHAR," +
                " companyId INTEGER," +
                " tell VARCHAR," +
                " address VARCHAR," +
                " header VARCHAR," +
                " footer VARCHAR," +
                " logo VARCHAR," +
                " postalId INTEGER," +
                "poBox VARCHAR," +
                " headerImage VARCHAR," +
                " footerImage VARCHAR," +
                "economicIdStr VARCHAR" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_costKala (" +
                "id INTEGER," +
                " kalaId INTEGER," +
                " cityId INTEGER," +
                " CostSmalKala DOUBLE," +
                " CostBigKala DOUBLE," +
                " EndCost DOUBLE," +
                " level4 DOUBLE," +
                " level5 DOUBLE);";
        database.execSQL(query);
        query = "CREATE TABLE IF NOT EXISTS tbl_kalaPriceGroupLevel (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                " kalaId INTEGER," +
                " levelId INTEGER," +
                " price DOUBLE," +
                " currencyId INTEGER," +
                " BaseCurrency DOUBLE," +
                " TwoCurrency DOUBLE);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_customerGroup (" +
                "id INTEGER," +
                " name VARCHAR," +
                " levelId INTEGER," +
                " addedValue INTEGER);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_customerKindCost (" +
                "id INTEGER," +
                " name VARCHAR," +
                " kindCost INTEGER);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_customerMoein (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                " customerId INTEGER," +
                " moein DOUBLE);";
        database.execSQL(query);

        // sendState and new both read 0 when the insert leaves them out. customerId is not a key,
        // so one customer can have several point rows.
        query = "CREATE TABLE IF NOT EXISTS tbl_customerPoint (" +
                "customerId INTEGER," +
                " lat DOUBLE," +
                " lng DOUBLE," +
                " sendState INTEGER DEFAULT 0," +
                " new INTEGER DEFAULT 0);";
        database.execSQL(query);

        // nationalCode, economicCode and postalCode are declared LONG, which gives NUMERIC
        // affinity. Text that reads as an integer, such as "0012", is stored as the integer 12,
        // while economicCodeStr, being VARCHAR, keeps text as written. serverId has REAL affinity,
        // so an inserted 15 is stored as 15.0: getLong returns 15, but getString returns "15.0".
        // The columns with DEFAULT (0) or DEFAULT (1) take that value only when an insert omits
        // them.
        query = "CREATE TABLE IF NOT EXISTS tbl_customers (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name VARCHAR," +
                "rate INTEGER," +
                "idOstan INTEGER," +
                "idCity INTEGER," +
                "idPart INTEGER," +
                "nationalCode LONG," +
                "economicCode LONG," +
                "postalCode LONG," +
                "idGroup INTEGER," +
                "address VARCHAR," +
                "tell1 VARCHAR," +
                "tell2 VARCHAR," +
                "credit FLOAT," +
                "manualId INTEGER," +
                "visitPattern INTEGER," +
                "visit INTEGER DEFAULT (0) ," +
                "lat DOUBLE," +
                "lng DOUBLE DEFAULT (null) ," +
                "pointState INTEGER DEFAULT (0), " +
                "type INTEGER, " +
                "sendState INTEGER, " +
                "serverId REAL, " +
                "addedValue INTEGER DEFAULT (0), " +
                "idCurrency INTEGER DEFAULT (0), " +
                "confirmationId INTEGER DEFAULT (0), " +
                "showCustomerMoein INTEGER DEFAULT (1), " +
                "priceLevelId INTEGER," +
                "limitOpenFactor INTEGER, " +
                "limitOpenDayFactor INTEGER, " +
                "openFactor INTEGER, " +
                "password VARCHAR, " +
                "economicCodeStr VARCHAR, " +
                "returnedChequeCount INTEGER, " +
                "storeName VARCHAR, " +
                "chequeDebt DOUBLE, " +
                "chequeCredit DOUBLE" +
                ");";
        database.execSQL(query);

        // The column names and order match tbl_customers, so rows can be copied by position with
        // INSERT ... SELECT *. Keep the two lists in step. The three code columns are INTEGER here
        // rather than LONG; both affinities store integer-looking text as integers.
        query = "CREATE TABLE IF NOT EXISTS tbl_customersTemp (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name VARCHAR," +
                "rate INTEGER," +
                "idOstan INTEGER," +
                "idCity INTEGER," +
                "idPart INTEGER," +
                "nationalCode INTEGER," +
                "economicCode INTEGER," +
                "postalCode INTEGER," +
                "idGroup INTEGER," +
                "address VARCHAR," +
                "tell1 VARCHAR," +
                "tell2 VARCHAR," +
                "credit FLOAT," +
                "manualId INTEGER," +
                "visitPattern INTEGER," +
                "visit INTEGER DEFAULT (0) ," +
                "lat DOUBLE," +
                "lng DOUBLE DEFAULT (null) ," +
                "pointState INTEGER DEFAULT (0) , " +
                "type INTEGER, " +
                "sendState INTEGER, " +
                "serverId REAL, " +
                "addedValue INTEGER DEFAULT (0), " +
                "idCurrency INTEGER DEFAULT (0), " +
                "confirmationId INTEGER DEFAULT (0), " +
                "showCustomerMoein INTEGER DEFAULT (1), " +
                "priceLevelId INTEGER," +
                "limitOpenFactor INTEGER, " +
                "limitOpenDayFactor INTEGER, " +
                "openFactor INTEGER, " +
                "password VARCHAR, " +
                "economicCodeStr VARCHAR, " +
                "returnedChequeCount INTEGER, " +
                "storeName VARCHAR, " +
                "chequeDebt DOUBLE, " +
                "chequeCredit DOUBLE" +
                ");";
        database.execSQL(query);

        // anbarId2 has no declared type and therefore no affinity. Like skipTimeControl, it keeps
        // whatever storage class it is written with.
        query = "CREATE TABLE IF NOT EXISTS tbl_depotTransfer (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "date VARCHAR," +
                "time VARCHAR," +
                "description VARCHAR," +
                "signature VARCHAR," +
                "visitorId INTEGER," +
                "userId INTEGER," +
                "sendState INTEGER," +
                "confirmState INTEGER," +
                "serverId INTEGER," +
                "sum DOUBLE, " +
                "anbarId1 INTEGER, " +
                "anbarId2" +
                ");";
        database.execSQL(query);
        // depotId ties a line to tbl_depotTransfer.id by value only. Deleting a transfer leaves
        // its lines in place unless they are removed separately.
        query = "CREATE TABLE IF NOT EXISTS tbl_depotTransferKala (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "depotId INTEGER DEFAULT (null)," +
                "kalaId INTEGER," +
                "unit1 DOUBLE," +
                "unit2 DOUBLE," +
                "count DOUBLE," +
                "price DOUBLE," +
                "systemPrice DOUBLE," +
                "offer DOUBLE," +
                "description VARCHAR," +
                "purSum DOUBLE," +
                "sum DOUBLE," +
                "payable DOUBLE," +
                "anbarId INTEGER," +
                "addedValue DOUBLE," +
                "returnSellType INTEGER" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_getCheque (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "ownerCheque VARCHAR, " +
                "customerId INTEGER, " +
                "sanadId INTEGER, " +
                "visitorId INTEGER, " +
                "userId INTEGER, " +
                "distributedId INTEGER, " +
                "getDate VARCHAR, " +
                "sodorDate VARCHAR, " +
                "bankName VARCHAR, " +
                "shobe VARCHAR, " +
                "accountingNum VARCHAR, " +
                "serial VARCHAR, " +
                "amount DOUBLE, " +
                "sanadDesc VARCHAR, " +
                "chequeDesc VARCHAR, " +
                "sendState INTEGER, " +
                "confirmState INTEGER, " +
                "serverId INTEGER, " +
                "seyadiNumber VARCHAR" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_getPos (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "sanadId INTEGER, " +
                "posAmount DOUBLE, " +
                "bankId INTEGER, " +
                "posDesc VARCHAR, " +
                "terminalNo VARCHAR, " +
                "merchantId VARCHAR, " +
                "posSerial VARCHAR, " +
                "reserveNumber VARCHAR, " +
                "traceNumber VARCHAR, " +
                "rrn VARCHAR, " +
                "ref VARCHAR, " +
                "maskedPan VARCHAR, " +
                "panHash VARCHAR, " +
                "payType INTEGER, " +
                "paid INTEGER" +
                ");";
        database.execSQL(query);

        // idCurrency, idCurrency2, openOnlinePayment, payToCustomerIdCurrency and fromExitFactor
        // fall back to 0 when omitted. The price columns next to them have no default and read
        // back null.
        query = "CREATE TABLE IF NOT EXISTS tbl_getMoney (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "date VARCHAR, " +
                "time VARCHAR, " +
                "customerId INTEGER, " +
                "userId INTEGER, " +
                "visitorId INTEGER, " +
                "distributedId INTEGER," +
                "driverId INTEGER, " +
                "factorId INTEGER, " +
                "sumFactor DOUBLE, " +
                "state INTEGER, " +
                "offer DOUBLE, " +
                "offerDesc VARCHAR, " +
                "cash DOUBLE, " +
                "cash2 DOUBLE, " +
                "cash2BaseC DOUBLE, " +
                "cashDesc VARCHAR, " +
                "pos DOUBLE, " +
                "bankId INTEGER, " +
                "posDesc VARCHAR, " +
                "cheque DOUBLE, " +
                "chequeDesc VARCHAR, " +
                "description VARCHAR, " +
                "daftariDesc VARCHAR, " +
                "sendState INTEGER, " +
                "confirmState INTEGER, " +
                "factorSendState INTEGER, " +
                "serverId INTEGER, " +
                "terminalNo VARCHAR, " +
                "merchantId VARCHAR, " +
                "posSerial VARCHAR, " +
                "reserveNumber VARCHAR, " +
                "traceNumber VARCHAR, " +
                "rrn VARCHAR, " +
                "ref VARCHAR, " +
                "maskedPan VARCHAR, " +
                "panHash VARCHAR, " +
                "idCurrency INTEGER DEFAULT (0) , " +
                "currencyPrice DOUBLE," +
                "idCurrency2 INTEGER DEFAULT (0) , " +
                "currencyPrice2 DOUBLE, " +
                "defaultCurrencyPrice DOUBLE, " +
                "openOnlinePayment INTEGER DEFAULT (0)," +
                "payToCustomer DOUBLE, " +
                "payToCustomerIdCurrency INTEGER DEFAULT (0), " +
                "payToCustomerCurrencyPrice DOUBLE," +
                "fromExitFactor INTEGER DEFAULT (0)" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_groupKala (" +
                "oneGroupId INTEGER," +
                " twoGroupId INTEGER," +
                " oneName VARCHAR," +
                " twoName VARCHAR);";
        database.execSQL(query);

        // kalaId is required but is not a key, so the same kalaId can appear on several rows and
        // nothing enforces uniqueness.
        query = "CREATE TABLE IF NOT EXISTS tbl_kala (" +
                "kalaId INTEGER NOT NULL ," +
                "manualId VARCHAR," +
                "catalogManualId VARCHAR," +
                "kalaName VARCHAR," +
                "unit DOUBLE," +
                "price DOUBLE," +
                "addedValue DOUBLE," +
                "gifState INTEGER," +
                "count DOUBLE, " +
                "streamCount DOUBLE," +
                "oneGroupId INTEGER," +
                "twoGroupId INTEGER," +
                "anbarId INTEGER DEFAULT (null)," +
                "description VARCHAR," +
                "unitName VARCHAR, " +
                "categoryId INTEGER," +
                "categoryParentId INTEGER," +
                "suggested INTEGER, " +
                "localCount DOUBLE, " +
                "addedValueReturn DOUBLE, " +
                "unit1Allow INTEGER, " +
                "unit2Allow INTEGER, " +
                "cashing INTEGER," +
                "maxSell DOUBLE, " +
                "minSell DOUBLE);";
        database.execSQL(query);

        // NOT NULL on id adds nothing: an INTEGER PRIMARY KEY given null receives the next id.
        // kalaId must be present. Neither kalaId nor barCode is unique, so one kala can hold
        // several barcodes and one barcode can appear on several kalas.
        query = "CREATE TABLE IF NOT EXISTS tbl_kalaBarCode (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL ," +
                "kalaId INTEGER NOT NULL ," +
                "barCode VARCHAR);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_kalaScoreList (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL ," +
                "contentId INTEGER ," +
                "typeId VARCHAR ," +
                "score DOUBLE, " +
                "customerGroupId INTEGER" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_notSell (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "date VARCHAR," +
                "time VARCHAR," +
                "duration VARCHAR," +
                "customerId INTEGER," +
                "lat VARCHAR," +
                "lng VARCHAR," +
                "visitorId INTEGER," +
                "userId INTEGER, " +
                "pointState INTEGER, " +
                "sendState INTEGER, " +
                "serverId INTEGER" +
                ");";
        database.execSQL(query);

        // id is required but not unique. Several items may share one id.
        query = "CREATE TABLE IF NOT EXISTS tbl_notSellItem (" +
                "id INTEGER NOT NULL , " +
                "score INTEGER, " +
                "description VARCHAR, " +
                "reasonId INTEGER" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_notSellReason (" +
                "id INTEGER, " +
                "name VARCHAR" +
                ");";
        database.execSQL(query);

        // Both columns are untyped, so ids and names are stored exactly as bound. An integer id
        // and the same digits bound as text are not equal here.
        query = "CREATE TABLE IF NOT EXISTS tbl_ostan (" +
                "id , " +
                "name " +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_part (" +
                "id INTEGER," +
                " name VARCHAR," +
                " idCity INTEGER," +
                " address VARCHAR);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_pathDayRelation (" +
                "id INTEGER ," +
                "pathId INTEGER," +
                " dayId INTEGER);";
        database.execSQL(query);

        // dayId is VARCHAR here but INTEGER in tbl_pathDayRelation. When the two columns are
        // compared, SQLite applies numeric conversion to the text side because the other side has
        // INTEGER affinity, so '3' matches 3. Comparing this column with a text literal does not
        // convert it.
        query = "CREATE TABLE IF NOT EXISTS tbl_customerDayRelation (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "customerId INTEGER," +
                " dayId VARCHAR);";
        database.execSQL(query);

        // lat and lng are DOUBLE with REAL affinity here, unlike tbl_sellFactor where the same
        // columns are text. Otherwise both tables share names and order, which keeps a positional
        // copy between them aligned.
        query = "CREATE TABLE IF NOT EXISTS tbl_returnFactor (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "customerId INTEGER," +
                "date VARCHAR," +
                "time VARCHAR," +
                "payType INTEGER," +
                "payTime INTEGER," +
                "delivery INTEGER," +
                "deliveryOrder INTEGER," +
                "description VARCHAR," +
                "offer DOUBLE," +
                "signature VARCHAR," +
                "payable DOUBLE," +
                "visitorId INTEGER," +
                "userId INTEGER," +
                "distributeId INTEGER," +
                "sendState INTEGER," +
                "confirmState INTEGER," +
                "serverId INTEGER," +
                "visitDuration INTEGER," +
                "lat DOUBLE DEFAULT (null)," +
                "lng DOUBLE DEFAULT (null) ," +
                "pointState VARCHAR," +
                "sum DOUBLE," +
                "returnFactorType INTEGER, " +
                "tmp BOOL, " +
                "linkedFactorId INTEGER, " +
                "fromExitFactor BOOL, " +
                "sumAddedValue DOUBLE, " +
                "delivered INTEGER, " +
                "specialReturn INTEGER, " +
                "GUID VARCHAR" +
                ");";
        database.execSQL(query);

        // Same columns as tbl_sellFactorKala plus expireDate at the end. A positional copy from
        // that table therefore needs expireDate named or left to its null default.
        query = "CREATE TABLE IF NOT EXISTS tbl_returnFactorKala (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "factorId INTEGER, " +
                "kalaId INTEGER, " +
                "unit1 DOUBLE, " +
                "unit2 DOUBLE, " +
                "count DOUBLE, " +
                "price DOUBLE, " +
                "systemPrice DOUBLE, " +
                "offer DOUBLE, " +
                "description VARCHAR, " +
                "purSum DOUBLE, " +
                "sum DOUBLE, " +
                "payable DOUBLE, " +
                "anbarId INTEGER, " +
                "addedValue DOUBLE, " +
                "returnSellType INTEGER, " +
                "giftState INTEGER, " +
                "priceType INTEGER, " +
                "cashOffer DOUBLE, " +
                "giftGrouping VARCHAR, " +
                "shamsiDate VARCHAR, " +
                "miladiDate VARCHAR, " +
                "batch VARCHAR, " +
                "expireDate VARCHAR" +
                ");";
        database.execSQL(query);

        // The column list matches tbl_returnFactor except that lat and lng are VARCHAR here. With
        // TEXT affinity, numeric comparisons or range filters on them need a CAST. date and time
        // are text too, so ORDER BY compares them character by character.
        query = "CREATE TABLE IF NOT EXISTS tbl_sellFactor (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "customerId INTEGER," +
                "date VARCHAR," +
                "time VARCHAR," +
                "payType INTEGER," +
                "payTime INTEGER," +
                "delivery INTEGER," +
                "deliveryOrder INTEGER," +
                "description VARCHAR," +
                "offer DOUBLE," +
                "signature VARCHAR," +
                "payable DOUBLE," +
                "visitorId INTEGER," +
                "userId INTEGER," +
                "distributeId INTEGER," +
                "sendState INTEGER," +
                "confirmState INTEGER," +
                "serverId INTEGER," +
                "visitDuration INTEGER," +
                "lat VARCHAR," +
                "lng VARCHAR," +
                "pointState VARCHAR, " +
                "sum DOUBLE, " +
                "returnFactorType INTEGER, " +
                "tmp BOOL, " +
                "linkedFactorId INTEGER, " +
                "fromExitFactor BOOL, " +
                "sumAddedValue DOUBLE, " +
                "delivered INTEGER, " +
                "specialReturn INTEGER, " +
                "GUID VARCHAR" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_sellFactorKala (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "factorId INTEGER, " +
                "kalaId INTEGER, " +
                "unit1 DOUBLE, " +
                "unit2 DOUBLE, " +
                "count DOUBLE, " +
                "price DOUBLE, " +
                "systemPrice DOUBLE, " +
                "offer DOUBLE, " +
                "description VARCHAR, " +
                "purSum DOUBLE, " +
                "sum DOUBLE, " +
                "payable DOUBLE, " +
                "anbarId INTEGER, " +
                "addedValue DOUBLE, " +
                "returnSellType INTEGER, " +
                "giftState INTEGER, " +
                "priceType INTEGER, " +
                "cashOffer DOUBLE, " +
                "giftGrouping VARCHAR, " +
                "shamsiDate VARCHAR, " +
                "miladiDate VARCHAR, " +
                "batch VARCHAR" +
                ");";
        database.execSQL(query);

        // Mirrors tbl_sellFactorKala column for column, so lines can move between the two tables
        // by position. A column added to one list has to be added to the other.
        query = "CREATE TABLE IF NOT EXISTS tbl_sellFactorKalaTemp (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "factorId INTEGER, " +
                "kalaId INTEGER, " +
                "unit1 DOUBLE, " +
                "unit2 DOUBLE, " +
                "count DOUBLE, " +
                "price DOUBLE, " +
                "systemPrice DOUBLE, " +
                "offer DOUBLE, " +
                "description VARCHAR, " +
                "purSum DOUBLE, " +
                "sum DOUBLE, " +
                "payable DOUBLE, " +
                "anbarId INTEGER, " +
                "addedValue DOUBLE, " +
                "returnSellType INTEGER, " +
                "giftState INTEGER, " +
                "priceType INTEGER, " +
                "cashOffer DOUBLE, " +
                "giftGrouping VARCHAR, " +
                "shamsiDate VARCHAR, " +
                "miladiDate VARCHAR, " +
                "batch VARCHAR" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_visitAdvice (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "customerId INTEGER, " +
                "date VARCHAR, " +
                "time VARCHAR, " +
                "chance INTEGER, " +
                "description VARCHAR, " +
                "visitDuration VARCHAR, " +
                "visitorId INTEGER, " +
                "userId INTEGER, " +
                "sendState INTEGER, " +
                "serverId INTEGER, " +
                "lat VARCHAR, " +
                "lng VARCHAR, " +
                "pointState INTEGER" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_exitFactorListFactor (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "customerId INTEGER," +
                "date VARCHAR," +
                "time VARCHAR," +
                "description VARCHAR," +
                "sum DOUBLE," +
                "payable DOUBLE, " +
                "offer DOUBLE," +
                "serverId INTEGER, " +
                "visitorId INTEGER, " +
                "userId INTEGER, " +
                "payType INTEGER, " +
                "moeinBeforeFactor DOUBLE" +
                ");";
        database.execSQL(query);

        // No id column is declared, so rows are told apart only by SQLite's hidden rowid.
        // weightKol and weightJoz exist here and not in tbl_exitFactorListFactorReturnKala.
        query = "CREATE TABLE IF NOT EXISTS tbl_exitFactorListFactorKala (" +
                "factorId INTEGER, " +
                "kalaId INTEGER," +
                "kalaName VARCHAR, " +
                "unit1 DOUBLE, " +
                "unit2 DOUBLE, " +
                "count DOUBLE, " +
                "price DOUBLE," +
                "offer DOUBLE, " +
                "description VARCHAR, " +
                "sum DOUBLE, " +
                "payable DOUBLE, " +
                "addedValue DOUBLE, " +
                "anbarId INTEGER, " +
                "unit DOUBLE, " +
                "weightKol DOUBLE, " +
                "weightJoz DOUBLE" +
                ");";
        database.execSQL(query);

        // Same column list as tbl_exitFactorListFactor, in the same order.
        query = "CREATE TABLE IF NOT EXISTS tbl_exitFactorListFactorReturn (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "customerId INTEGER," +
                "date VARCHAR," +
                "time VARCHAR," +
                "description VARCHAR," +
                "sum DOUBLE," +
                "payable DOUBLE, " +
                "offer DOUBLE," +
                "serverId INTEGER, " +
                "visitorId INTEGER, " +
                "userId INTEGER, " +
                "payType INTEGER, " +
                "moeinBeforeFactor DOUBLE" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_exitFactorListFactorReturnKala (" +
                "factorId INTEGER, " +
                "kalaId INTEGER," +
                "kalaName VARCHAR, " +
                "unit1 DOUBLE, " +
                "unit2 DOUBLE, " +
                "count DOUBLE, " +
                "price DOUBLE," +
                "offer DOUBLE, " +
                "description VARCHAR, " +
                "sum DOUBLE, " +
                "payable DOUBLE, " +
                "addedValue DOUBLE, " +
                "anbarId INTEGER, " +
                "unit DOUBLE" +
                ");";
        database.execSQL(query);
        query = "CREATE TABLE IF NOT EXISTS tbl_latestFactor (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "customerId INTEGER," +
                "date VARCHAR," +
                "time VARCHAR," +
                "description VARCHAR," +
                "sum DOUBLE," +
                "payable DOUBLE, " +
                "offer DOUBLE," +
                "serverId INTEGER, " +
                "visitorId INTEGER" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_latestFactorKala (" +
                "factorId INTEGER, " +
                "kalaId INTEGER," +
                "kalaName VARCHAR, " +
                "unit1 DOUBLE, " +
                "unit2 DOUBLE, " +
                "count DOUBLE, " +
                "price DOUBLE," +
                "offer DOUBLE, " +
                "description VARCHAR, " +
                "sum DOUBLE, " +
                "payable DOUBLE, " +
                "addedValue DOUBLE" +
                ");";
        database.execSQL(query);
        // INT maps to INTEGER affinity and LONG to NUMERIC. id is not a primary key, so duplicate
        // ids are accepted.
        query = "CREATE TABLE IF NOT EXISTS tbl_exitFactor (" +
                "id LONG, description VARCHAR ,date VARCHAR ,userId INT ,visitorId INT ,distributedId INT" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_customerOrderByExitFactor (customerId LONG, ordering LONG, exitFactorId INTEGER, factorId INTEGER);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_OfferCustomerGroup (" +
                "groupId INTEGER, " +
                "fromAmount DOUBLE, " +
                "toAmount DOUBLE, " +
                "offer DOUBLE);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_OfferKalaGroup (" +
                "groupId INTEGER, " +
                "kalaId INTEGER, " +
                "fromAmount DOUBLE, " +
                "toAmount DOUBLE, " +
                "offer DOUBLE, " +
                "type VARCHAR);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_OfferKala (" +
                "customerGroupId INTEGER, " +
                "kalaId INTEGER, " +
                "fromCount DOUBLE, " +
                "toCount DOUBLE, " +
                "offer DOUBLE);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_kalaGift (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "idKala INTEGER," +
                "count DOUBLE," +
                "idKalaGift INTEGER," +
                "countGift DOUBLE," +
                "grouping VARCHAR, " +
                "customerGroupsId INTEGER, " +
                "progressive INTEGER, " +
                "expire VARCHAR, " +
                "applyProgressive INTEGER," +
                "unitKala DOUBLE," +
                "unitKalaGift DOUBLE);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_chequeMaxDayByGroup (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "customerGroupsId INTEGER, " +
                "day INTEGER);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_kalaPromiseDay(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "kalaId INTEGER, " +
                "customerGroupsId INTEGER, " +
                "day INTEGER);";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_deliveryState (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "customerId INTEGER, " +
                "date VARCHAR, " +
                "time VARCHAR," +
                "endDate VARCHAR, " +
                "endTime VARCHAR, " +
                "state INTEGER, " +
                "description VARCHAR, " +
                "visitorId INTEGER, " +
                "userId INTEGER," +
                "distributeId INTEGER, " +
                "sendState INTEGER, " +
                "serverId INTEGER, " +
                "lat VARCHAR, " +
                "lng VARCHAR, " +
                "pointState INTEGER, " +
                "signature VARCHAR , " +
                "duration VARCHAR, " +
                "exitFactorId INTEGER, " +
                "factorId INTEGER, " +
                "factorType INTEGER" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_landing (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "anbarId INTEGER, " +
                "startDate VARCHAR, " +
                "startTime VARCHAR, " +
                "endDate VARCHAR, " +
                "endTime VARCHAR," +
                "distributeId INTEGER, " +
                "sendState INTEGER, " +
                "lat VARCHAR, " +
                "lng VARCHAR, " +
                "pointState INTEGER " +
                ");";
        database.execSQL(query);
        query = "CREATE TABLE IF NOT EXISTS tbl_cashOfferKala (" +
                "kalaId INTEGER, " +
                "fromCount DOUBLE, " +
                "toCount DOUBLE, " +
                "offer DOUBLE, " +
                "fromDate VARCHAR, " +
                "toDate VARCHAR);";
        database.execSQL(query);

        // id is NOT NULL with DEFAULT (null), so an insert that omits id fails the NOT NULL
        // constraint; the caller must always supply it. On the other columns DEFAULT (null)
        // behaves the same as having no default.
        query = "CREATE TABLE IF NOT EXISTS tbl_category (" +
                "id INTEGER NOT NULL  DEFAULT (null) ," +
                "manualId INTEGER DEFAULT (null) ," +
                "name VARCHAR DEFAULT (null) ," +
                "parent INTEGER DEFAULT (null)," +
                "level INTEGER DEFAULT (null) " +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_expireDate (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "kalaId INTEGER ," +
                "anbarId INTEGER ," +
                "shamsiDate VARCHAR, " +
                "miladiDate VARCHAR, " +
                "batch VARCHAR, " +
                "anbarName VARCHAR, " +
                "price0 double, " +
                "price1 double, " +
                "price2 double, " +
                "price3 double, " +
                "price4 double, " +
                "count double, " +
                "unit double" +
                ");";
        database.execSQL(query);


        query = "CREATE TABLE IF NOT EXISTS tbl_sabad (" +
                "id INTEGER ," +
                "name VARCHAR, " +
                "sabadIdRelation INTEGER" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_Currency (" +
                "id INTEGER ," +
                "name VARCHAR," +
                "symbol VARCHAR, " +
                "decimalDigit INTEGER, " +
                "defaultPrice DOUBLE, " +
                "primaryCurrency INTEGER, " +
                "sellState INTEGER" +
                ");";
        database.execSQL(query);
        query = "CREATE TABLE IF NOT EXISTS tbl_CurrencyPrice (" +
                "id INTEGER ," +
                "idCurrency INTEGER, " +
                "date VARCHAR, " +
                "time VARCHAR , " +
                "basePrice DOUBLE, " +
                "price DOUBLE, " +
                "change DOUBLE, " +
                "primaryPrice DOUBLE" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_visitors (" +
                "id INTEGER ," +
                "name VARCHAR," +
                "mobile VARCHAR" +
                ");";
        database.execSQL(query);
        query = "CREATE TABLE IF NOT EXISTS tbl_kalaGifts2 (" +
                "id INTEGER," +
                "name VARCHAR," +
                "startDate VARCHAR," +
                "endDate VARCHAR," +
                "count DOUBLE," +
                "progressive INTEGER," +
                "customerGroupsId INTEGER," +
                "idKala VARCHAR" +
                ");";
        database.execSQL(query);
        query = "CREATE TABLE IF NOT EXISTS tbl_kalaGifts2Items (" +
                "id INTEGER," +
                "idGiftPolicy INTEGER," +
                "idKala INTEGER," +
                "count DOUBLE" +
                ");";
        database.execSQL(query);
        // The int columns get INTEGER affinity. sendState has no default and reads null until it
        // is written.
        query = "CREATE TABLE IF NOT EXISTS tbl_gpsActionLog (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "shamsiDate VARCHAR, " +
                "miladiDate VARCHAR, " +
                "time VARCHAR, " +
                "imei VARCHAR, " +
                "gpsStatus int, " +
                "batteryStatus int, " +
                "permissionStatus int, " +
                "notificationStatus int, " +
                "sendState int" +
                ");";
        database.execSQL(query);

        query = "CREATE TABLE IF NOT EXISTS tbl_kalaAnnouncedCashDiscount(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "kalaId INTEGER, " +
                "countFrom DOUBLE, " +
                "countTo DOUBLE, " +
                "discount DOUBLE, " +
                "Date1 VARCHAR, " +
                "Date2 VARCHAR" +
                ");";
        database.execSQL(query);
        query = "CREATE TABLE IF NOT EXISTS tbl_sabadCity (" +
                "sabadId INTEGER ," +
                "kalaId INTEGER, " +
                "cityId INTEGER" +
                ");";
        database.execSQL(query);
    }
    /**
     * SQLite helper for the local tables: list queries, bulk inserts and uploads that mark rows as
     * sent. Most methods read settings, so it must be set before they are called, and writers refresh
     * database from getWritableDatabase() each time.
     */


    /**
     * Returns cities as Photo objects with only id and name, sorted by name. An ostanId <= 0 means
     * no province filter, and ids <= 0 are never returned. On an exception the rows read so far
     * are returned.
     */
    public final ArrayList getCities(int ostanId, boolean showVisitor) {
        ArrayList arrayList = new ArrayList();
        android.database.Cursor cursor = null;
        try {
            String string = "";
            String where;
            if (ostanId > 0)
                where = " AND idOstan = " + ostanId;
            else
                where = "";
            boolean dayFilter = settings.dayFilterEnabled;
            // Day id for today's date from settings, used to pick the visit paths.
            int day = AppUtils.getDayId(settings.currentDate);

            // only cities on today's visit paths, and only when path/day relations exist
            if (showVisitor && countPathDayRelations(0) > 0)
                string = " AND id in(select idCity from tbl_part where id in(select pathId from tbl_pathDayRelation where dayId = " + day + "))";
            // The visitor filter is applied only when showVisitor is set and path/day relations
            // exist. Otherwise all matching cities are listed.
            cursor = rawQuery("select * from tbl_city where id > 0 " + where + string + " order by name");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Photo city = new Photo();
                    city.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    city.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("idOstan"));
                    arrayList.add(city);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * Returns the KindCost of the first matching row, or -1 when there is no row or the value is
     * not an integer.
     */
    public final int getKindCost(int kindCostId) {
        int kindCost = -1;
        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT KindCost FROM tbl_customerKindCost where Id = " + kindCostId + "; ");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The column is read as text and parsed, so non-numeric content ends in the catch
                // with -1 kept.
                kindCost = Integer.valueOf(cursor.getString(0));
            }

        } catch (Exception ex) {
            Log.i("ExceptionDBHelper", "ex in get KindCost: " + ex.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return kindCost;
    }

    /**
     * Inserts rows start to end-1 from columns 0, 1 and 23 in one transaction, so a failure leaves
     * none of them. For example, start=0 and end=3 inserts rows 0, 1 and 2, and row start is
     * inserted even when end <= start. log is only written to the log.
     */
    public final void insertCustomerKindCosts(int start, int end, String[][] table, long log) {
        String sql = "INSERT INTO tbl_customerKindCost VALUES (?,?,?);";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + log);
        database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL(sql, new Object[]{table[start][0], table[start][1], table[start][23]});
            for (int i = start + 1; i < end; i++) {

                database.execSQL(sql, new Object[]{table[i][0], table[i][1], table[i][23]});
            }
            // Without this mark, endTransaction rolls every insert back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // sends every unsent GPS action log and marks each accepted one as sent
    public final void sendGpsActionLogs(FactorDataSource webservice) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from tbl_gpsActionLog where sendState = 0 order by id");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    GpsActionLog log = new GpsActionLog();
                    log.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    log.miladiDate = cursor.getString(cursor.getColumnIndexOrThrow("miladiDate"));
                    log.shamsiDate = cursor.getString(cursor.getColumnIndexOrThrow("shamsiDate"));
                    log.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    log.imei = cursor.getString(cursor.getColumnIndexOrThrow("imei"));
                    log.gpsStatus = cursor.getInt(cursor.getColumnIndexOrThrow("gpsStatus"));
                    log.batteryStatus = cursor.getInt(cursor.getColumnIndexOrThrow("batteryStatus"));
                    log.permissionStatus = cursor.getInt(cursor.getColumnIndexOrThrow("permissionStatus"));
                    log.notificationStatus = cursor.getInt(cursor.getColumnIndexOrThrow("notificationStatus"));
                    arrayList.add(log);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        for (int i = 0; i < arrayList.size(); i++) {
            String dbName = settings.dbName;
            GpsActionLog log = (GpsActionLog) arrayList.get(i);
            SoapObject request = new SoapObject("http://tempuri.org/", "InsertGpsActionLog");
            request.addProperty("dbName", dbName);
            request.addProperty("miladiDate", log.miladiDate);
            request.addProperty("shamsiDate", log.shamsiDate);
            request.addProperty("time", log.time);
            request.addProperty("imei", log.imei);
            request.addProperty("gpsStatus", log.gpsStatus);
            int batteryStatus = log.batteryStatus;
            String ser = "";
            // These three statuses go as text, while gpsStatus is added as an int.
            request.addProperty("batteryStatus", "" + batteryStatus);
            request.addProperty("permissionStatus", "" + log.permissionStatus);
            request.addProperty("notificationStatus", "" + log.notificationStatus);
            // The client's single envelope is reused, and bodyOut is replaced on every iteration.
            SoapSerializationEnvelope envelope = webservice.envelope;
            envelope.bodyOut = request;
            try {
                webservice.transport.call("http://tempuri.org/InsertGpsActionLog", envelope);
                ser = envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
            }
            // Only a positive server reply counts as acceptance.
            if (Long.parseLong(ser) > 0L) {
                long id = ((GpsActionLog) arrayList.get(i)).id;
                database = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sendState", (int) 1);
                database.update("tbl_gpsActionLog", values, "id = " + id, null);
            }
        }
        arrayList.isEmpty();
    }

    /**
     * Returns " - name" ready to append to a label, or "" when id <= 0 or no city matches.
     */
    public final String getCityName(int id) {
        String result = "";
        if (id > 0) {
            Cursor cursor = null;
            try {
                cursor = rawQuery("select name from tbl_city" + (" where id = " + id));
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = " - " + cursor.getString(cursor.getColumnIndexOrThrow("name"));
                }
            } catch (Exception e) {
                Log.e("dbHelper", e.getMessage());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    /**
     * Rows whose sendState equals status, newest first. A positive logId narrows the result to
     * that single row, and errors yield an empty or partial list.
     */
    public final ArrayList getLandings(int status, long logId) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            String staStr = "";
            if (logId > 0) {
                staStr = " AND id = " + logId;
            }
            cursor = rawQuery("select * from tbl_landing where sendState = " + status + staStr + " order by id desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    TripInfo tripInfo = new TripInfo();
                    tripInfo.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    tripInfo.anbarId = cursor.getInt(cursor.getColumnIndexOrThrow("anbarId"));
                    tripInfo.startDate = cursor.getString(cursor.getColumnIndexOrThrow("startDate"));
                    tripInfo.startTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime"));
                    tripInfo.endDate = cursor.getString(cursor.getColumnIndexOrThrow("endDate"));
                    tripInfo.endTime = cursor.getString(cursor.getColumnIndexOrThrow("endTime"));
                    tripInfo.pointState = cursor.getInt(cursor.getColumnIndexOrThrow("pointState"));
                    tripInfo.lat = cursor.getString(cursor.getColumnIndexOrThrow("lat"));
                    tripInfo.lng = cursor.getString(cursor.getColumnIndexOrThrow("lng"));
                    tripInfo.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                    arrayList.add(tripInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * Same batching as insertCustomerKindCosts, using columns 0 to 3: row start is always inserted
     * and everything is in one transaction.
     */
    public final void insertCustomerOrderByExitFactors(int start, int end, String[][] table, long log) {
        String sql = "INSERT INTO tbl_customerOrderByExitFactor (customerId,ordering, exitFactorId, factorId) VALUES (?,?,?,?);";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + log);
        database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL(sql, new Object[]{table[start][0], table[start][1], table[start][2], table[start][3]});
            for (int i = start + 1; i < end; i++) {
                database.execSQL(sql, new Object[]{table[i][0], table[i][1], table[i][2], table[i][3]});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Uploads unsent landings (sendState 0), limited to fileId when it is positive. It returns the
     * parsed result of the last call, or 0 for an empty list, and the service version argument
     * comes from serviceDbName.
     */
    public final int sendLandings(long fileId, FactorDataSource webservice) {
        int result = 0;
        ArrayList<TripInfo> tripInfoList = getLandings(0, fileId);
        for (int i = 0; i < tripInfoList.size(); i++) {
            String dbName = settings.dbName;
            String version = settings.dbName;
            String ser = webservice.insertLanding(dbName, version, tripInfoList.get(i))[0][0];
            result = Integer.parseInt(ser);
            if (result > 0) {
                long id = tripInfoList.get(i).id;
                database = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sendState", (int) 1);
                // SQLite table names are case-insensitive, so this updates the same tbl_landing
                // that getLandings reads.
                database.update("tbl_Landing", values, "id = " + id, null);
            }
        }
        return result;
    }


    /**
     * Only the first row is read. An empty table gives a CompanyInfo with all fields unset.
     */
    public final CompanyInfo getCompanyInfo() {
        Cursor cursor = null;
        CompanyInfo companyInfo = new CompanyInfo();
        try {
            cursor = rawQuery("select * from tbl_companyInfo");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int i = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                companyInfo.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                int companyId = cursor.getInt(cursor.getColumnIndexOrThrow("companyId"));
                companyInfo.tell = cursor.getString(cursor.getColumnIndexOrThrow("tell"));
                companyInfo.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                companyInfo.header = cursor.getString(cursor.getColumnIndexOrThrow("header"));
                String footer = cursor.getString(cursor.getColumnIndexOrThrow("footer"));
                companyInfo.logo = cursor.getString(cursor.getColumnIndexOrThrow("logo"));
                // The economic id is taken from the economicIdStr column.
                companyInfo.economicId = cursor.getString(cursor.getColumnIndexOrThrow("economicIdStr"));
                companyInfo.poBox = cursor.getString(cursor.getColumnIndexOrThrow("poBox"));
                companyInfo.headerImage = cursor.getString(cursor.getColumnIndexOrThrow("headerImage"));
                companyInfo.footerImage = cursor.getString(cursor.getColumnIndexOrThrow("footerImage"));
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return companyInfo;
    }


    /**
     * For each factor it runs two more queries, one for the customer name and one for its items,
     * so cost grows with the number of rows.
     */
    public final ArrayList getLatestFactors(int customerId) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from tbl_latestFactor where customerId = " + customerId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Booking booking = new Booking();
                    booking.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    booking.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    booking.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    booking.customerId = cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
                    booking.customerName = getCustomerName(cursor.getInt(cursor.getColumnIndexOrThrow("customerId")));
                    booking.serverId = cursor.getInt(cursor.getColumnIndexOrThrow("serverId"));
                    booking.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    booking.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    booking.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    booking.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    booking.visitorId = cursor.getInt(cursor.getColumnIndexOrThrow("visitorId"));
                    // An id <= 0 here would return items of every factor, because
                    // getLatestFactorKalas drops the filter.
                    booking.kalas = getLatestFactorKalas(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    booking.items = booking.kalas;
                    arrayList.add(booking);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * Upserts by customerId and flags the row with new = 1. It returns the new row id (-1 if
     * insert fails) or the number of rows updated. A customerId of 0 reads back as 0 and so always
     * takes the insert path.
     */
    public final long saveCustomerPoint(double lat, double lng, int customerId) {
        int id = 0;
        database = getWritableDatabase();
        Cursor cursor = rawQuery("select customerId from tbl_customerPoint where customerId = " + customerId);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndexOrThrow("customerId"));
        }
        ContentValues values = new ContentValues();
        values.put("customerId", customerId);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("new", (int) 1);
        long result = 0;
        if (id == 0) {
            result = database.insert("tbl_customerPoint", null, values);
        } else {
            result = database.update("tbl_customerPoint", values, "customerId = " + id, null);
        }
        return result;
    }

    /**
     * Uploads every unsent no-sell (sendState 0) matching id, one call each. It returns the server
     * result of the last call, or 0 when nothing was pending.
     */
    public final int sendNoSells(long id, FactorDataSource webservice, boolean convertDate) {
        ArrayList<NoSell> noSellsList = getNotSells(0, id, convertDate);
        int i;
        int result = 0;
        for (i = 0; i < noSellsList.size(); i++) {
            String reason = "";
            String disc = "";
            String score = "";
            for (int j = 0; j < noSellsList.get(i).items.size(); j++) {
                // Each value is followed by "t0", including the last. For example, reasons 3 and 7
                // give "3t07t0", and score and disc are built in the same reason order.
                score = score + ((Tag) noSellsList.get(i).items.get(j)).score + "t0";
                disc = disc + ((Tag) noSellsList.get(i).items.get(j)).description + "t0";
                reason = reason + ((Tag) noSellsList.get(i).items.get(j)).reasonId + "t0";
            }
            String dbName = settings.dbName;
            boolean useMiladi = settings.isMiladi;
            int customerCode = noSellsList.get(i).customerId;
            int visitorId = noSellsList.get(i).visitorId;
            int userId = 0;
            String duration = noSellsList.get(i).duration + "";
            SoapObject request = new SoapObject("http://tempuri.org/", "addNoSellNew");
            request.addProperty("dbName", dbName);
            request.addProperty("customerCode", customerCode);
            request.addProperty("visitorId", visitorId);
            request.addProperty("userId", userId);
            request.addProperty("reason", reason);
            request.addProperty("disc", disc);
            request.addProperty("Score", score);
            // The service takes the inverse flag, so a Miladi setting sends isShamsiDate false.
            request.addProperty("isShamsiDate", !useMiladi);
            request.addProperty("duration", duration);
            SoapSerializationEnvelope envelope = webservice.envelope;
            envelope.bodyOut = request;
            String ser;
            try {
                webservice.transport.call("http://tempuri.org/addNoSellNew", envelope);
                ser = envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e("SOAP Error:", e.toString());
                ser = "";
            }
            result = Integer.parseInt(ser);
            if (result > 0) {
                if (noSellsList.get(i).pointState == 1) {
                    String dbName_2 = settings.dbName;
                    // The positive id returned by addNoSellNew becomes the box id for the detail
                    // call, so details are sent only after the main record was accepted.
                    String boxId_2 = result + "";
                    String visitTime_2 = noSellsList.get(i).time;
                    String visitDate_2 = noSellsList.get(i).date;
                    String lat_2 = noSellsList.get(i).lat;
                    String lng_2 = noSellsList.get(i).lng;

                    webservice.insertNoSellPoint(dbName_2, boxId_2, visitTime_2, visitDate_2, lat_2, lng_2);
                }
                // The local row is marked sent whenever the main call succeeded, whether or not
                // details were sent.
                long id_2 = noSellsList.get(i).id;
                database = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sendState", (int) 1);
                values.put("serverId", result);
                database.update("tbl_notSell", values, "id = " + id_2, null);
            }
        }
        return result;
    }

    /**
     * Stock of one item in one store, 0 when there is no row. In mode 0 it is localCount;
     * otherwise streamCount is subtracted, for example 10 - 3 = 7.
     */
    public final double getKalaStock2(int kalaId, int storeId) {
        double result = 0;
        String sql = "select count,localCount , streamCount from tbl_kala" + " where kalaId = " + kalaId + " AND anbarId = " + storeId;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (settings.stockMode == 0) {
                    result = cursor.getDouble(cursor.getColumnIndexOrThrow("localCount"));
                } else {
                    double localStock = cursor.getDouble(cursor.getColumnIndexOrThrow("localCount"));
                    double streamCount = cursor.getDouble(cursor.getColumnIndexOrThrow("streamCount"));
                    result = localStock - streamCount;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }


    /**
     * A factorId <= 0 returns items of all factors.
     */
    public final ArrayList getLatestFactorKalas(int factorId) {
        ArrayList arrayList = new ArrayList();
        String where = "";
        Cursor cursor = null;
        try {
            if (factorId > 0)
                where = " where factorId = " + factorId;
            cursor = rawQuery("select * from tbl_latestFactorKala" + where);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Options options = new Options();
                    cursor.getInt(cursor.getColumnIndexOrThrow("factorId"));
                    options.kalaId = cursor.getInt(cursor.getColumnIndexOrThrow("kalaId"));
                    options.kalaName = cursor.getString(cursor.getColumnIndexOrThrow("kalaName"));
                    options.unit1 = cursor.getInt(cursor.getColumnIndexOrThrow("unit1"));
                    options.unit2 = cursor.getInt(cursor.getColumnIndexOrThrow("unit2"));
                    options.kalaUnit = getKalaUnit(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")));
                    options.count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                    options.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    // unitPrice is filled from the same price column as price.
                    options.unitPrice = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
                    options.offer = cursor.getDouble(cursor.getColumnIndexOrThrow("offer"));
                    options.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                    options.sum = cursor.getDouble(cursor.getColumnIndexOrThrow("sum"));
                    options.payable = cursor.getDouble(cursor.getColumnIndexOrThrow("payable"));
                    options.addedValue = cursor.getDouble(cursor.getColumnIndexOrThrow("addedValue"));
                    arrayList.add(options);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arrayList;
    }

    /**
     * The goods of the server's sell factor factorId that can be returned, none chosen yet: the
     * counts sold are the most that can come back, and the factor's offer and added value become
     * the percents that the return screen applies again.
     */
    public final ArrayList<Options> loadReturnItems(FactorDataSource client, int factorId) {
        ArrayList<Options> items = new ArrayList<>();
        String[][] rows = client.getCustomerFactorKala(factorId, settings.dbName);
        if (rows == null)
            return items;
        for (String[] row : rows) {
            Options item = new Options();
            item.kalaId = Integer.parseInt(row[1]);
            item.code = row[1];
            item.name = row[2];
            item.kalaName = row[2];
            item.maxQuantity = Double.parseDouble(row[3]);
            item.maxSecondaryQuantity = Double.parseDouble(row[4]);
            item.maxAmount = Double.parseDouble(row[5]);
            item.price = Double.parseDouble(row[6]);
            item.description = row[7];
            double sum = Double.parseDouble(row[8]);
            double offer = Double.parseDouble(row[11]);
            item.discountPercent = sum > 0 ? offer * 100 / sum : 0;
            item.taxPercent = sum - offer > 0 ? (int) Math.round(Double.parseDouble(row[9]) * 100 / (sum - offer)) : 0;
            item.anbarId = Integer.parseInt(row[12]);
            item.ratio = Double.parseDouble(row[13]);
            item.unit = item.ratio;
            item.note = "";
            items.add(item);
        }
        return items;
    }

    /**
     * SQLiteOpenHelper that also keeps the context, server settings and a callback. The database field
     * is reassigned from getWritableDatabase() before every write, and insertRowsOnOpenDatabase depends on that
     * having been done.
     */

  public final RouteSettings getServerConfig() {
    return this.settings;
  }

  /**
   * Returns the id of the first matching row. Returns 0 when there is no match or on any
   * exception.
   */
  public final long getReturnFactorId(int customerId){
    Cursor cursor = null;
    long factorId = 0;
    try{
      String sql = "select id from tbl_returnFactor where customerId = "+customerId;
      cursor = this.rawQuery(sql);
      if (cursor != null && cursor.getCount() > 0){
        cursor.moveToFirst();
        factorId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
      }
    } catch (Exception e){
      return 0;
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return factorId;
  }
  /**
   * Takes the last matching row, restricted to rows that have linkedFactorId 0. Returns 0 when
   * none exist.
   */
  public final int getUnlinkedReturnFactorId(int customerId){
    Cursor cursor = null;
    int factorId = 0;
    try{
      String sql = "select id from tbl_returnFactor where customerId = "+customerId+ " AND linkedFactorId == 0";
      cursor = this.rawQuery(sql);
      if (cursor != null && cursor.getCount() > 0){
        cursor.moveToLast();
        factorId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
      }
    } catch (Exception e){
      return 0;
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return factorId;
  }
  /**
   * Takes the last row whose factorId is still 0. Returns 0 when none exist.
   */
  public final int getUnsentGetMoneyId(int customerId){
    Cursor cursor = null;
    int moneyId = 0;
    try{
      String sql = "select id from tbl_getMoney where customerId = "+customerId+ " AND factorId == 0";
      cursor = this.rawQuery(sql);
      if (cursor != null && cursor.getCount() > 0){
        cursor.moveToLast();
        moneyId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
      }
    } catch (Exception e){
      return 0;
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return moneyId;
  }
  public final int getCustomerAddedValue(int customerId){
    Cursor cursor = null;
    int addedValue = 0;
    try{
      // If the id is in both tables, only the first returned row's addedValue is used.
      String sql = "select addedValue from tbl_customers where id = "+customerId +
                   " union all select addedValue from tbl_customersTemp where id = "+customerId;
      cursor = this.rawQuery(sql);
      if (cursor != null && cursor.getCount() > 0){
        cursor.moveToFirst();
        addedValue = cursor.getInt(cursor.getColumnIndexOrThrow("addedValue"));
      }
    } catch (Exception e){
      return 0;
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return addedValue;
  }

  //insert data to local sqlite db tables
  public final void insertExitFactorReturns(int start, int end, String[][] data, long nowInsertNum, long totalSize, ProgressBar progressBar)
  {
    String sql = "INSERT INTO tbl_exitFactorListFactorReturn (id,serverId,date,time,description,sum,payable,offer,customerId,visitorId, userId, payType) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    ArrayList<Object[]> rows = new ArrayList<Object[]>();
    // Column 0 of the source row fills both id and serverId, so each row needs at least 11
    // entries. The row at start is always added, even when end <= start.
    rows.add(rowValues(data[start], 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
    // Later rows are taken from the index logBatch returns, up to but not including end.
    int logNum = SqlUtil.logAndAdvance(new StringBuilder("start:"+start+" end:"+end+" inNum:"), nowInsertNum, "log",start, 1);
    while (logNum < end)
    {
      rows.add(rowValues(data[logNum], 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
      logNum++;
      nowInsertNum++;
      // The progress value is computed in long and then cast. For example, nowInsertNum 49 and
      // totalSize 200 give 4900 / 200 = 24, plus 1, so 25. It reaches 101 when nowInsertNum equals
      // totalSize, and a totalSize of 0 throws ArithmeticException.
      progressBar.setProgress((int) (100L * nowInsertNum / totalSize + 1L));
    }
    this.database = getWritableDatabase();
    insertRowsOnOpenDatabase(sql, rows);
  }

  /**
   * Builds one bind array by picking source columns in the given order. An index may be repeated,
   * and an index past the end of the row throws.
   */
  private static Object[] rowValues(String[] row, int... columns)
  {
    Object[] values = new Object[columns.length];
    for (int i = 0; i < columns.length; i++)
      values[i] = row[columns[i]];
    return values;
  }

  /**
   * All rows are written in one transaction. If any execSQL throws, endTransaction rolls back
   * every row and the exception propagates.
   */
  private void insertRowsOnOpenDatabase(String sql, ArrayList<Object[]> rows)
  {
    this.database.beginTransaction();
    try
    {
      for (Object[] row : rows)
        this.database.execSQL(sql, row);
      this.database.setTransactionSuccessful();
    }
    finally
    {
      this.database.endTransaction();
    }
  }
  /**
   * Maps columns 0 to 13 of each row straight onto the 14 insert columns. No progress bar is
   * updated.
   */
  public final void insertExitFactorReturnKala(int start, int end, String[][] data, long nowInsertNum)
  {
    String sql = "INSERT INTO tbl_exitFactorListFactorReturnKala (factorId,kalaId,kalaName,unit1,unit2,count,price,description,sum,addedValue,payable,offer, anbarId, unit) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    ArrayList<Object[]> rows = new ArrayList<Object[]>();
    rows.add(rowValues(data[start], 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13));
    int logNum = SqlUtil.logAndAdvance(new StringBuilder("start:"+start+" end:"+end+" inNum:"), nowInsertNum, "log",start, 1);
    while (logNum < end)
    {
      rows.add(rowValues(data[logNum], 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13));
      logNum ++;
    }
    this.database = getWritableDatabase();
    insertRowsOnOpenDatabase(sql, rows);
  }
  /**
   * Maps columns 0 to 15 onto the 16 insert columns, including both weight columns.
   */
  public final void insertExitFactorKala(int start, int end, String[][] data, long nowInsertNum)
  {
    String sql = "INSERT INTO tbl_exitFactorListFactorKala (factorId,kalaId,kalaName,unit1,unit2,count,price,description,sum,addedValue,payable,offer, anbarId, unit, weightKol, weightJoz) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    ArrayList<Object[]> rows = new ArrayList<Object[]>();
    rows.add(rowValues(data[start], 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15));
    int logNum = SqlUtil.logAndAdvance(new StringBuilder("start:"+start+" end:"+end+" inNum:"), nowInsertNum, "log",start, 1);
    while (logNum < end)
    {
      rows.add(rowValues(data[logNum], 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15));
      logNum ++;
    }
    this.database = getWritableDatabase();
    insertRowsOnOpenDatabase(sql, rows);
  }
  public final void insertDepotTransferKala(Options item, long depotId, int fromAnbar, int toAnbar)
  {
    this.database = getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("depotId", Long.valueOf(depotId));
    contentValues.put("kalaId", Integer.valueOf(item.kalaId));
    contentValues.put("unit1", Double.valueOf(item.unit1));
    contentValues.put("unit2", Double.valueOf(item.unit2));
    contentValues.put("count", Double.valueOf(item.count));
    contentValues.put("price", Double.valueOf(item.price));
    contentValues.put("systemPrice", Double.valueOf(item.systemPrice));
    contentValues.put("offer", Double.valueOf(item.offer));
    contentValues.put("description", item.description);
    contentValues.put("purSum", Double.valueOf(item.purSum));
    contentValues.put("sum", Double.valueOf(item.sum));
    contentValues.put("payable", Double.valueOf(item.payable));
    contentValues.put("anbarId", Integer.valueOf(item.anbarId));
    contentValues.put("addedValue", Double.valueOf(item.addedValue));
    // insert returns -1 on failure. Local counts are refreshed for both warehouses only when a row
    // was written.
    long id = this.database.insert("tbl_depotTransferKala", null, contentValues);
    if (id > 0)
    {
      Log.d("g", "New factorKala inserted into sqlite: " + id);
      updateLocalCount(item.kalaId, fromAnbar);
      updateLocalCount(item.kalaId, toAnbar);
    }
  }

  public final void insertCustomerPoints(int start, int end, String[][] data, long nowInsertNum, long totalSize, ProgressBar progressBar)
  {
    String sql = "INSERT INTO tbl_customerPoint (customerId, lat, lng) VALUES (?,?,?)";
    ArrayList<Object[]> rows = new ArrayList<Object[]>();
    // The source row holds the longitude in column 1 and the latitude in column 2, so the indices
    // are swapped here to match the (lat, lng) column order.
    rows.add(rowValues(data[start], 0, 2, 1));
    int logNum = SqlUtil.logAndAdvance(new StringBuilder("start:"+start+" end:"+end+" inNum:"), nowInsertNum, "log",start, 1);
    while (logNum < end)
    {
      rows.add(rowValues(data[logNum], 0, 2, 1));
      logNum ++;
      nowInsertNum ++;
      progressBar.setProgress((int) (100L * nowInsertNum / totalSize + 1L));
    }
    this.database = getWritableDatabase();
    insertRowsOnOpenDatabase(sql, rows);
  }

  public final ArrayList getCurrencies()
  {
    ArrayList<Comment> comments = new ArrayList();
    // Returns the currencies with sellState = 1. When no currency has that state, every currency
    // is returned instead.
    Cursor cursor = this.rawQuery("select * from tbl_currency where sellState = 1 or (select count(*) from tbl_currency where sellState = 1) = 0");
    if(cursor != null && cursor.getCount() > 0)
    {
      cursor.moveToFirst();
      for (int i = 0; i < cursor.getCount(); i++)
      {
        Comment comment = new Comment();
        comment.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        comment.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        comment.symbol = cursor.getString(cursor.getColumnIndexOrThrow("symbol"));
        // These values are discarded, but getColumnIndexOrThrow still throws if any of these
        // columns is missing.
        cursor.getInt(cursor.getColumnIndexOrThrow("decimalDigit"));
        cursor.getInt(cursor.getColumnIndexOrThrow("defaultPrice"));
        cursor.getDouble(cursor.getColumnIndexOrThrow("primaryCurrency"));
        cursor.getInt(cursor.getColumnIndexOrThrow("sellState"));
        comments.add(comment);
        cursor.moveToNext();
      }
    }
    return comments;
  }
  public final ArrayList getCurrencyPrices(int currencyId)
  {
    ArrayList<Journey> journeys = new ArrayList();
    // Uses the same sellState fallback as getCurrencies. A currencyId of 0 or less returns the
    // prices of all matching currencies.
    Cursor cursor = this.rawQuery("select * from tbl_currencyPrice inner join tbl_currency " +
                                  "where tbl_currencyPrice."+"idCurrency = tbl_currency"+"."+"id "+
                                  "AND (sellState = 1 or (select count(*) from tbl_currency where sellState = 1) = 0) "+ (currencyId > 0 ? " AND idCurrency = "+currencyId : "") +
                                  " order by id desc");
    if (cursor != null && cursor.getCount() > 0)
    {
      cursor.moveToFirst();
      for (int i = 0; i < cursor.getCount(); i++)
      {
        Journey journey = new Journey();
        journey.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        journey.currencyId = cursor.getInt(cursor.getColumnIndexOrThrow("idCurrency"));
        journey.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        journey.symbol = cursor.getString(cursor.getColumnIndexOrThrow("symbol"));
        journey.date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
        journey.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
        journey.basePrice = cursor.getDouble(cursor.getColumnIndexOrThrow("basePrice"));
        journey.price = cursor.getDouble(cursor.getColumnIndexOrThrow("price"));
        journey.change = cursor.getDouble(cursor.getColumnIndexOrThrow("change"));
        journey.primaryCurrency = cursor.getInt(cursor.getColumnIndexOrThrow("primaryCurrency"));
        journey.primaryPrice = cursor.getInt(cursor.getColumnIndexOrThrow("primaryPrice"));
        journey.sellPrice = journey.price;
        journey.exchangePrice = journey.basePrice;
        journey.priceType = journey.currencyId;
        journey.status = journey.primaryCurrency;
        journey.title = journey.name;
        journey.amount = journey.price;
        journeys.add(journey);
        cursor.moveToNext();
      }
    }
    return journeys;
  }
  /**
   * Matches visitId against serverId, not against id, and returns the last match.
   */
  public final int getSellFactorId(int visitId)
  {
    Cursor cursor = null;
    int factorId = 0;
    try{
      cursor = rawQuery("select id from tbl_sellFactor where serverId = "+visitId);
      if (cursor != null && cursor.getCount() > 0){
        cursor.moveToLast();
        factorId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
      }
    } catch (Exception e){
      return 0;
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return factorId;
  }

  /**
   * Sets sendState to 1 for the cheque with this id.
   */
  public final void markChequeSent(long chequeId)
  {
    this.database = getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("sendState", Integer.valueOf(1));
    this.database.update("tbl_getCheque", contentValues, TextUtils2.concat("id = ", chequeId), null);
  }
  /**
   * Sends each point from getPoints to the Add_Visitor_Location service, one request per point.
   */
  public final long sendVisitorLocations(FactorDataSource soapClient)
  {
    long loginResult = 0;
    ArrayList<Stop> visitorPoints = getPoints(0, 1, "", true);
    String version = AppUtils.getVersionName(this.context);
    String macAddress = AppUtils.getMacAddress(this.context);
    for (int j = 0; j < visitorPoints.size(); j++)
    {
      String dbName = this.settings.dbName;
      Stop stop = visitorPoints.get(j);
      SoapObject request = TextUtils2.newRequest("http://tempuri.org/", "Add_Visitor_Location", "dbName", dbName);
      request.addProperty("MAC_Address", macAddress);
      request.addProperty("Time_Location", stop.time);
      request.addProperty("Shamsi_Date", stop.shamsiDate);
      // The nested calls add Miladi_Date first, then Longtitude, then Latitude. The property names
      // are sent exactly as spelled.
      request.addProperty("Latitude", TextUtils2.concat(SqlUtil.putProperty(request, "Longtitude", TextUtils2.concat(SqlUtil.putProperty(request, "Miladi_Date", stop.miladiDate), stop.longitude, "")), stop.latitude, ""));
      request.addProperty("state", "1");
      request.addProperty("version", version);
      SoapSerializationEnvelope envelope = soapClient.envelope;
      envelope.bodyOut = request;
      String response = "";
      try
      {
        soapClient.transport.call("http://tempuri.org/Add_Visitor_Location", envelope);
        response = envelope.getResponse().toString();
      } catch (Exception e) {
        Log.e("SOAP Error:", e.toString());
      }
      loginResult = Long.parseLong(response);
      // Only points the server answers with a positive value are marked sendState 1. Other points
      // keep their state.
      if (loginResult > 0)
      {
        long id = visitorPoints.get(j).id;
        this.database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sendState", Integer.valueOf(1));
        this.database.update("tbl_point", contentValues, TextUtils2.concat("id = ", id), null);
      }
    }
    // With no points the result is -3. Otherwise it is the server value for the last point sent.
    if (visitorPoints.isEmpty())
      loginResult = -3;
    return loginResult;
  }

  public final long countKalaGroups(int warehouseId, boolean risk) {
    String sql = "select count(*) from tbl_kala where anbarId = " + warehouseId +
            (risk ? " AND oneGroupId > 0 " : "") +
            " group by kalaId";
    Cursor cursor = null;
    long count = 0;
    try {
      cursor = rawQuery(sql);
      if (cursor != null && cursor.getCount() > 0) {
        // one row per item: the rows are the warehouse's items
        count = cursor.getCount();
      }
    } catch (Exception e) {
      // Returns 0 on any failure, the same as when there are no rows.
      return 0;
    } finally {
      if (cursor != null) cursor.close();
    }
    return count;
  }
  /**
   * Returns the parsed result for the last advice, or 0 when there are none. Each advice with a
   * positive result gets sendState 1.
   */
  public final int sendVisitAdvices(long selectedRouteHeadId, FactorDataSource soapClient, boolean direction) {
    ArrayList<Route> visits = getVisitAdvices(0, selectedRouteHeadId, direction);
    int res = 0;
    for (int j = 0; j < visits.size(); j++) {
      String[][] insertVisitAdvice = soapClient.insertVisitAdvice(this.settings.dbName, this.settings.dbNameGps, visits.get(j));
      String value = insertVisitAdvice[0][0];
      res = Integer.parseInt(value);
      if (res > 0) {
        long id = visits.get(j).id;
        this.database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sendState", Integer.valueOf(1));
        this.database.update("tbl_visitAdvice", contentValues, TextUtils2.concat("id = ", id), null);
      }
    }
    return res;
  }
  // refreshes the local counts of every kala used in sell, return or depot transfer factors
  public final void syncKalaStock() {
    Cursor cursor = null;
    try {
      try {
        // Takes every tbl_kala row whose kalaId appears in a sell, return or depot transfer
        // factor. Counts are refreshed per row for that row's kalaId and anbarId.
        cursor = rawQuery("SELECT * FROM tbl_kala where kalaId in(select kalaId from tbl_sellFactor) or kalaId in(select kalaId from tbl_returnFactor) or kalaId in(select kalaId from tbl_depotTransfer)");
        if (cursor == null || cursor.getCount() <= 0)
          return;
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
          updateLocalCount(cursor.getInt(cursor.getColumnIndexOrThrow("kalaId")), cursor.getInt(cursor.getColumnIndexOrThrow("anbarId")));
          cursor.moveToNext();
        }
      } catch (Exception e) {
        Log.e("getKala", e.getMessage());
      }
    } catch (Throwable e) {
      // any other failure is ignored; the cursor is still closed below
    } finally {
      if (cursor != null)
        cursor.close();
    }
  }


    
    public final void insertExitFactors(int startIndex, int inputSize, String[][] columns, long prevCount, long totalCount, ProgressBar progress) {
        StringBuilder sb = new StringBuilder("INSERT INTO tbl_exitFactorListFactor (id,serverId,date,time,description,sum,payable,offer,customerId,visitorId, userId, payType, moeinBeforeFactor) VALUES ('");
        sb.append(columns[startIndex][0]).append("','").append(columns[startIndex][0]).append("','");
        sb.append(columns[startIndex][1]).append("','").append(columns[startIndex][2]).append("','");
        sb.append(columns[startIndex][3]).append("','").append(columns[startIndex][4]).append("','");
        sb.append(columns[startIndex][5]).append("','").append(columns[startIndex][6]).append("','");
        sb.append(columns[startIndex][7]).append("','").append(columns[startIndex][8]).append("','");
        sb.append(columns[startIndex][9]).append("','").append(columns[startIndex][10]).append("','");
        sb.append(columns[startIndex][11]).append("')");

		String m = "start:" + startIndex + " end:" + inputSize + " inNum:" + prevCount;
        Log.d("log", m);

        // Remaining rows are appended to the same multi-row INSERT
        for (int i = startIndex + 1; i < inputSize; i++) {
            sb.append(",('").append(columns[i][0]).append("','").append(columns[i][0]).append("','");
            sb.append(columns[i][1]).append("','").append(columns[i][2]).append("','");
            sb.append(columns[i][3]).append("','").append(columns[i][4]).append("','");
            sb.append(columns[i][5]).append("','").append(columns[i][6]).append("','");
            sb.append(columns[i][7]).append("','").append(columns[i][8]).append("','");
            sb.append(columns[i][9]).append("',").append(columns[i][10]).append(",");
            sb.append(columns[i][11]).append(")");

            prevCount += 1;
            progress.setProgress((int) (100 * prevCount / totalCount + 1));
        }

        database = getWritableDatabase();
        database.execSQL(sb.toString() + ";");
    }

    public final Leg getCustomer(int id) {
        Leg c = new Leg();

        StringBuilder sb = new StringBuilder();
        sb.append("select * from (");
        sb.append("select * from tbl_customers left join tbl_customerPoint on tbl_customers.id = tbl_customerPoint.customerId  where id = ").append(id);
        sb.append(" union all select * from tbl_customersTemp left join tbl_customerPoint on tbl_customersTemp.id = tbl_customerPoint.customerId  where id = ").append(id);
        sb.append(") as customer");

        Cursor cursor = null;
        try {
            cursor = rawQuery(sb.toString());
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        c.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        c.manualId = cursor.getInt(cursor.getColumnIndexOrThrow("manualId"));
                        c.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        c.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                        c.credit = cursor.getDouble(cursor.getColumnIndexOrThrow("credit"));
                        c.economicCodeStr = cursor.getString(cursor.getColumnIndexOrThrow("economicCodeStr"));
                        c.idCity = cursor.getInt(cursor.getColumnIndexOrThrow("idCity"));
                        c.idGroup = cursor.getInt(cursor.getColumnIndexOrThrow("idGroup"));
                        c.idOstan = cursor.getInt(cursor.getColumnIndexOrThrow("idOstan"));
                        c.idPart = cursor.getInt(cursor.getColumnIndexOrThrow("idPart"));
                        c.nationalCode = cursor.getLong(cursor.getColumnIndexOrThrow("nationalCode"));
                        c.postalCode = cursor.getLong(cursor.getColumnIndexOrThrow("postalCode"));
                        if (cursor.getString(cursor.getColumnIndexOrThrow("tell1")) != null)
                            c.tell1 = cursor.getString(cursor.getColumnIndexOrThrow("tell1"));
                        if (cursor.getString(cursor.getColumnIndexOrThrow("tell2")) != null)
                            c.tell2 = cursor.getString(cursor.getColumnIndexOrThrow("tell2"));
                        cursor.getInt(cursor.getColumnIndexOrThrow("visitPattern")); //unused
                        cursor.getInt(cursor.getColumnIndexOrThrow("visit")); //unused
                        c.lat = cursor.getDouble(cursor.getColumnIndexOrThrow("lat:1"));
                        c.lng = cursor.getDouble(cursor.getColumnIndexOrThrow("lng:1"));
                        cursor.getInt(cursor.getColumnIndexOrThrow("pointState")); //unused
                        c.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                        c.idCurrency = cursor.getInt(cursor.getColumnIndexOrThrow("idCurrency"));
                        c.showCustomerMoein = cursor.getInt(cursor.getColumnIndexOrThrow("showCustomerMoein"));
                        c.phone = c.mobile = c.tell1;
                        c.secondPhone = c.tell2;
                        c.email = "";
                        c.creditLimit = c.credit;
                        try {
                            String password;
                            if (cursor.getString(cursor.getColumnIndexOrThrow("password")).equals("")) {
                                password = "";
                            } else {
                                String source = cursor.getString(cursor.getColumnIndexOrThrow("password"));
                                String key = "REPLACE_WITH_KEY";
                                SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
                                Cipher cipher = Cipher.getInstance("AES");
                                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                                byte[] decryptedByteValue = cipher.doFinal(Base64.decode(source, 0));
                                password = new String(decryptedByteValue, "utf-8");
                            }
                            c.password = password;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return c;
    }

    public final void updateChequeServerId(int serverId, long id) {
        database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("serverId", Integer.valueOf(serverId));
        database.update("tbl_getCheque", values, "id = " + id, null);
    }

	public final int getMoneyServerId(int customerId) {
        int serverId = 0;
        Cursor cursor = null;
        try {
            String query = "select serverId from tbl_getMoney where customerId = " + customerId + " AND factorId == 0";
            cursor = rawQuery(query);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    serverId = cursor.getInt(cursor.getColumnIndexOrThrow("serverId"));
                }
            }
        } catch (Exception e) {
            // failures fall back to 0
        } finally {
            if (cursor != null) cursor.close();
        }
        return serverId;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
    }
    // Schema upgrades add new columns to the existing tables when the database version increases.

    /**
     * Called by SQLiteOpenHelper when the stored version is lower than the requested one. The
     * version numbers are used only in the comparison below, so every upgrade runs the same full
     * list from the top, whatever the gap between versions. Rows already in a table get NULL in
     * each new column unless the statement gives a DEFAULT.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
                                int paramInt1,
                                int paramInt2) {
        // When SQLiteOpenHelper calls this method the check is always true, because downgrades go
        // to onDowngrade instead.
        if (paramInt2 > paramInt1) {
            // No savepoints are used. A column added before a failing statement stays in place.
            // The catch blocks do not rethrow, so the helper's upgrade transaction commits
            // whatever ran and records the new version.
            try 
		{
            // ADD COLUMN throws SQLException if the column already exists (column names are
            // compared without regard to case). On a database that already has dashPrint, the
            // catch below returns here and nothing after this line runs.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN dashPrint INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyLocationGetpay INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settingGps ADD COLUMN skipTimeControl INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyFactorEdit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyFactorDelete INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN applyCustomerChequeCredit INTEGER");

            // tbl_customers and tbl_customersTemp get the same columns throughout this method. A
            // column added to one is added to the other with the same type and default.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN chequeDebt DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN chequeDebt DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN chequeCredit DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN chequeCredit DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN storeName VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN storeName VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN getPayPerExitFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN maxDeliveryDay INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_OfferKalaGroup ADD COLUMN type VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN discountPerCash INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kalaScoreList ADD COLUMN contentId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kalaScoreList ADD COLUMN typeId VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN deviceId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN deviceName VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sabad ADD COLUMN sabadIdRelation INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnFactorKala ADD COLUMN expireDate VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactor ADD COLUMN moeinBeforeFactor DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorReturn ADD COLUMN moeinBeforeFactor DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN maximumFactorAmount DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN checkExpireDateInReturnFactor INTEGER");

            // tbl_sellfactor and tbl_returnfactor are extended in pairs here and below, with
            // matching column names and types.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellfactor ADD COLUMN GUID VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnfactor ADD COLUMN GUID VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorKala ADD COLUMN weightKol DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorKala ADD COLUMN weightJoz DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN controlMinSell INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN controlMaxSell INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN maxSell DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN minSell DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN allowReturn INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN allowWaste INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN showDeliveredButton INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getPos ADD COLUMN paid INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN applyPayDiscountState INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customerGroup ADD COLUMN addedValue INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN visitorCurrencyId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN priceChangeDownLimit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN currencyChangeDownLimit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN distributorApp INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN minimumFactorAmount DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getPos ADD COLUMN payType INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN count DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN unit DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN price0 DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN price1 DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN price2 DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN price3 DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN price4 DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN returnedChequeCount INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN returnedChequeCount INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN showLatestFactor INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellfactor ADD COLUMN specialReturn INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnfactor ADD COLUMN specialReturn INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN anbarName VARCHAR");
            // SQLite table names ignore case, so tbl_sellFactorKala and tbl_sellfactorkala further
            // down are the same table. The same holds for tbl_returnFactorKala and
            // tbl_returnfactorkala, and for tbl_sellfactor and tbl_sellFactor.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellFactorKala ADD COLUMN shamsiDate VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellFactorKala ADD COLUMN miladiDate VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellFactorKala ADD COLUMN batch VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnFactorKala ADD COLUMN shamsiDate VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnFactorKala ADD COLUMN miladiDate VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnFactorKala ADD COLUMN batch VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_expireDate ADD COLUMN batch VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_visitors ADD COLUMN mobile VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN alwaysShowMoein INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN returnReturnedKala INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN priceWithAddedValue INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kalaGift ADD COLUMN unitKala DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kalaGift ADD COLUMN unitKalaGift DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN cashing INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN ApplyAnbarRelInTransfer INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyDocDelete INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyDocEdit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getCheque ADD COLUMN seyadiNumber VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyNoPointSell INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_companyInfo ADD COLUMN poBox VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyNoPathPayment INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN denyOfflinePrint INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN hideCurrencyPriceInPrint INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN cash2BaseC DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN idCurrency2 INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN cash2 DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN currencyPrice2 DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN getPayCustomerLimit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN autoOfferType INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN showBarCodeInPrint INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN unit1Allow INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN unit2Allow INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN visitorMobile VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN economicCodeStr VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN economicCodeStr VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_companyInfo ADD COLUMN economicIdStr VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customerGroup ADD COLUMN levelId INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN changeCustomerPassword INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN password VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN password VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN limitOpenFactor INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN limitOpenDayFactor INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN openFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN limitOpenFactor INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN limitOpenDayFactor INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN openFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN showExitFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN addedValueReturn DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN unallowableOpenedFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellfactor ADD COLUMN delivered INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnfactor ADD COLUMN delivered INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorKala ADD COLUMN unit DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorReturnKala ADD COLUMN unit DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN disAllowDebtorCustomers INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN visitorImage VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN visitorChequeAmount DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN visitorChequeCredit DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN kalaConfirmSelectAll INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN qrSearchOnly INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN customerInfoEdit INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellfactor ADD COLUMN sumAddedValue DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnfactor ADD COLUMN sumAddedValue DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_kala ADD COLUMN localCount DOUBLE");
            // Because of the DEFAULT, settings rows that already exist read 1 in this column
            // rather than NULL.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN offlineDepotTransfer INTEGER DEFAULT (1)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_companyInfo ADD COLUMN headerImage VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_companyInfo ADD COLUMN footerImage VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN paymentAutoFill INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN serverDate VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN fromExitFactor INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorKala ADD COLUMN anbarId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactorReturnKala ADD COLUMN anbarId INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN customerAddPermission INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN driverId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN giftPolicyType INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN factorType VARCHAR");
        } catch (SQLException localSQLException) {
            // A failure here stops the whole upgrade
            localSQLException.printStackTrace();
            // Returning here skips both blocks below. The factorId column and everything in the
            // last block are added only if every statement above succeeded.
            return;
        }
        try
		{
            // This has its own try, and it catches any Exception without a return. A failure here,
            // such as the column already existing, does not stop the next block.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN factorId VARCHAR");
        } catch (Exception ex) {
            // Ignored
        }

        try
		{

            // Reached only after the first block finished without error. A failure inside this
            // block skips the rest of it, and the method still returns normally.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN deleteStreamDocument INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN pricingPolicy INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN priceLevelId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN priceLevelId INTEGER");
            // Existing settings rows receive the whole comma-separated list
            // 'offer,cash,pos,cheque' as a single text value.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN getPayItems VARCHAR DEFAULT ('offer,cash,pos,cheque')");

            // These two statements target the same tables as tbl_sellFactorKala and
            // tbl_returnFactorKala above, because names are case-insensitive.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellfactorkala ADD COLUMN giftGrouping VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnfactorkala ADD COLUMN giftGrouping VARCHAR");


            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN payToCustomerCurrencyPrice DOUBLE");
            // Of the three payToCustomer columns, only this one has a default. On existing rows it
            // reads 0, while the other two read NULL.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN payToCustomerIdCurrency INTEGER DEFAULT (0)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN payToCustomer DOUBLE");

            // The declared type "bool" contains none of SQLite's affinity keywords, so the column
            // gets NUMERIC affinity. This is the same table as tbl_returnfactor above.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_returnFactor ADD COLUMN fromExitFactor bool");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_sellFactor ADD COLUMN fromExitFactor bool");

            // Existing customer rows read 1 here. The same default is used for the copy in
            // tbl_customersTemp and for the settings column two lines below.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN showCustomerMoein INTEGER DEFAULT (1)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN showCustomerMoein INTEGER DEFAULT (1)");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN showCustomerMoein INTEGER DEFAULT (1)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customerOrderByExitFactor ADD COLUMN factorId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN distributorId INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN distributorName VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactor ADD COLUMN payType VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_exitFactorListFactor ADD COLUMN userId VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customerOrderByExitFactor ADD COLUMN exitFactorId VARCHAR");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN exitFactorId VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN duration VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN endDate VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_deliveryState ADD COLUMN endTime VARCHAR");

            // Existing rows in both customer tables read 0 rather than NULL.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN confirmationId INTEGER DEFAULT (0)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN confirmationId INTEGER DEFAULT (0)");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_CurrencyPrice ADD COLUMN primaryPrice INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN currencyChangeLimit INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN profileEditable INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_latestFactor ADD COLUMN visitorId INTEGER DEFAULT (0)");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN openOnlinePayment INTEGER DEFAULT (0)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_banks ADD COLUMN merchantCode VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN onlinePayment INTEGER");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_currency ADD COLUMN sellState INTEGER DEFAULT (0)");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN defaultCurrencyPrice DOUBLE");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN currencyPrice DOUBLE");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN kalaSearchItem VARCHAR");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_getMoney ADD COLUMN idCurrency INTEGER DEFAULT (0)");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customers ADD COLUMN idCurrency INTEGER DEFAULT (0)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_customersTemp ADD COLUMN idCurrency INTEGER DEFAULT (0)");
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_notSell ADD COLUMN duration INTEGER");

            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN forceUpdate INTEGER");

            // The declared type "LONG" has no INT, CHAR, TEXT, REAL or DOUB in it, so SQLite gives
            // this column NUMERIC affinity rather than INTEGER.
            paramSQLiteDatabase.execSQL("ALTER TABLE tbl_settings ADD COLUMN maxInsertedCatalog LONG");


          } catch (SQLException localSQLException) {
            // The exception is only printed. The helper still commits and stores the new version,
            // so this method is not called again for that version, and any statement after the
            // failing one in this block does not run.
            localSQLException.printStackTrace();
        }
        }
    }


    /**
     * Reads and writes the app's local SQLite tables. The db field is reassigned by each writing
     * method, and settings must be set before any method that reads it.
     */





    /**
     * Deletes run one by one outside a transaction. If one throws, the tables after it keep their
     * rows.
     */
    public void clearAllTables(){
        db = this.getWritableDatabase();
        try {
            db.delete("tbl_getMoney", null, null);
            db.delete("tbl_getCheque", null, null);
            db.delete("tbl_getPos", null, null);
            db.delete("tbl_sellFactor", null, null);
            db.delete("tbl_returnFactor", null, null);
            db.delete("tbl_sellFactorKala", null, null);
            db.delete("tbl_returnFactorKala", null, null);
            db.delete("tbl_depotTransfer", null, null);
            db.delete("tbl_depotTransferKala", null, null);
            db.delete("tbl_notSell", null, null);
            db.delete("tbl_notSellItem", null, null);
            db.delete("tbl_visitAdvice", null, null);
            db.delete("tbl_deliveryState", null, null);
            db.delete("tbl_landing", null, null);
        }catch (Exception e){

        }
    }

    public int getCustomerCityId(int customerId){
        int cityId = 0;
        // The id is looked up in both customer tables. Only the first returned row is read, and 0
        // is returned when neither table has the customer or the query fails.
        Cursor c = null;   String sql = "select idCity from tbl_customers where id = " + customerId +
                " union all select idCity from tbl_customersTemp where id = " + customerId;
        try {
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                cityId = c.getInt(c.getColumnIndexOrThrow("idCity"));
            }
        } catch (Exception e){
            Log.i("ExceptionDBHelper", "ex in get CustomerCityId: " + e.getMessage());
        }finally {
            if (c != null)
                c.close();
        }

        return cityId;
    }

    /**
     * Returns entries with the given sendState, newest id first. The id filter applies only when
     * isTaki is false and arrayId is positive; otherwise all matching entries come back.
     */
    public ArrayList<NoSell> getNotSells(int status, long arrayId, boolean isTaki){
        ArrayList<NoSell> notSells = new ArrayList<>();
        Cursor c = null;
        String sql = "";
        if (!isTaki && arrayId > 0){
            sql += " AND id = " + arrayId;
        }
        try {
            // The optional id filter was built first and is spliced in between the status test and
            // the ordering.
            sql =   "select * from tbl_notSell where sendState = " + status + sql + " order by id desc";
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int count = 0;
                while (count < c.getCount()) {
                    NoSell notSell = new NoSell();
                    notSell.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    notSell.time = c.getString(c.getColumnIndexOrThrow("time"));
                    notSell.date = c.getString(c.getColumnIndexOrThrow("date"));
                    notSell.customerId = c.getInt(c.getColumnIndexOrThrow("customerId"));
                    c.getInt(c.getColumnIndexOrThrow("userId"));
                    notSell.visitorId = c.getInt(c.getColumnIndexOrThrow("visitorId"));
                    notSell.pointState = c.getInt(c.getColumnIndexOrThrow("pointState"));
                    notSell.duration = c.getInt(c.getColumnIndexOrThrow("duration"));
                    notSell.lat = c.getString(c.getColumnIndexOrThrow("lat"));
                    notSell.lng = c.getString(c.getColumnIndexOrThrow("lng"));
                    c.getInt(c.getColumnIndexOrThrow("serverId"));
                    c.getInt(c.getColumnIndexOrThrow("sendState"));

                    // Each entry loads its items with a separate query on tbl_notSellItem keyed by
                    // the same id.
                    notSell.items = getNotSellItems(c.getInt(c.getColumnIndexOrThrow("id")));
                    notSells.add(notSell);
                    c.moveToNext();
                    count++;
                }
            }
            return notSells;
        } catch (Exception e){

        }finally {
            if (c != null)
                c.close();
        }
        // Reached only after an exception, returning whatever entries were collected before it.
        return notSells;
    }

    /**
     * Inserts rows [start, end) of rows; each row supplies id, description, date, visitorId,
     * distributedId in that order.
     */
    public void insertExitFactors(int start, int end, String[][] rows, long inCount){
        String sql = "INSERT INTO tbl_exitFactor (id,description,date,visitorId,distributedId) VALUES (?,?,?,?,?)";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inCount);
        db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // rows [start, end) are inserted in one transaction
            for (int count = start; count < end; count++) {
                db.execSQL(sql, new Object[]{rows[count][0], rows[count][1], rows[count][2],
                        rows[count][3], rows[count][4]});
            }
            // Without this call endTransaction rolls back the whole chunk. A failing row, such as
            // one with fewer than five columns, throws out and undoes every row of [start, end).
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public long syncCostKala(FactorDataSource ds, ProgressBar pg, String kalaId){

        int sqlNum = 500;
        long retVal = 0;
        String[][][] sqlList = new String[5][][];

        int sqlLen = 0;
        // priceMode 0 fills slot 0 from per-kala costs; priceMode 1 fills slot 4 from price group
        // levels. Any other mode leaves both null.
        if (settings.priceMode == 0) {
            sqlList[0] = ds.getCostKala(settings.dbName, kalaId, settings.visitorId + "", "-1");
            // ds.rowCount is read right after the fetch it belongs to, before the next call on ds.
            retVal += ds.rowCount;
        }
        sqlList[1] = ds.getCustomerKindCosts(settings.visitorId, settings.dbName);
    retVal += ds.rowCount;


        if (settings.hasCurrency) {
            sqlList[2] = ds.getCurrencies(settings.dbName);
            sqlList[3] = ds.getCurrencyPrices(settings.dbName);
        }

        if (settings.priceMode == 1) {
            sqlList[4] = ds.getKalaPriceGroupLevels(settings.dbName);
        retVal += ds.rowCount;
        }
        long inCount = 0;

        // The five tables are cleared only when at least one counted fetch reported rows. Currency
        // fetches add nothing to retVal, so currency rows alone never trigger the clear, yet they
        // are still inserted below.
        if (retVal > 0) {
            try {
                db = this.getWritableDatabase();
                db.delete("tbl_costKala", null, null);
                db.delete("tbl_customerKindCost", null, null);
                db.delete("tbl_currency", null, null);
                db.delete("tbl_CurrencyPrice", null, null);
                db.delete("tbl_kalaPriceGroupLevel", null, null);


            } catch (Exception e) {

            }
        }
        // Slot index picks the insert method: 0 cost, 1 customer kind cost, 2 currency, 3 currency
        // price, 4 price group level. A slot left null because its setting is off skips through
        // the NullPointerException below.
        for (int count1 = 0; count1 < 5; count1++) {
            try {
                sqlLen = sqlList[count1].length;
            } catch (NullPointerException np) {
                Log.i("Exception", count1 + "- sql: " + np.getMessage());

                continue;
            }

            if (sqlLen > 0) {

                int ensto = 0;
                int stop = 0;

                // full chunks of sqlNum rows first, then the remainder
                ensto = (sqlList[count1].length / sqlNum);
                // Chunk rows [sqlNum*count, (count+1)*sqlNum) each go in their own transaction.
                // With 1234 rows, ensto is 2, so the chunks are [0,500) and [500,1000), and stop
                // ends at 1000 for the remainder.
                Log.i("log", " hi " + positiveMod(sqlNum, ensto));
                for (int count = 0; count < ensto; count++) {
                    stop = (count + 1) * sqlNum;
                    // inCount is cumulative across all five slots and is passed on for logging, so
                    // it is not reset per table.
                    inCount += sqlNum;
                    if (count1 == 0) {
                        insertCostKala(sqlNum * count, stop, sqlList[count1], inCount, retVal, pg);
                    } else if (count1 == 1) {
                        insertCustomerKindCosts(sqlNum * count, stop, sqlList[count1], inCount);
                    } else if (count1 == 2) {
                        insertCurrencies(sqlNum * count, stop, sqlList[count1], inCount);
                    } else if (count1 == 3) {
                        insertCurrencyPrices(sqlNum * count, stop, sqlList[count1], inCount);
                    } else if (count1 == 4) {
                        insertKalaPrices(sqlNum * count, stop, sqlList[count1], inCount);
                    }


                }

                // The remainder starts at stop, which is the end of the last full chunk, or 0 when
                // the list had fewer than sqlNum rows and no full chunk ran.
                if (positiveMod(sqlNum, sqlList[count1].length) > 0) {
                    if (sqlList[count1].length > 0) {
                        inCount += positiveMod(sqlNum, sqlList[count1].length);

                        if (count1 == 0) {
                            insertCostKala(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount, retVal, pg);
                        } else if (count1 == 1) {
                            insertCustomerKindCosts(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        } else if (count1 == 2) {
                            insertCurrencies(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        } else if (count1 == 3) {
                            insertCurrencyPrices(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        } else if (count1 == 4) {
                            insertKalaPrices(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        }
                    }
                }

            }
        }

        return retVal;
    }

    public void countCustomers(){
        Cursor c2 = null;
        try{
            String countQuery = "select count(*) from (select * from tbl_customers union all select * from tbl_customersTemp) as customer";
            c2 = rawQuery(countQuery);
            if (c2 != null && c2.getCount() > 0){
                c2.moveToFirst();
                c2.getInt(0);
            }
        }catch (Exception e)
        {
        }finally {
            if (c2 != null)
                c2.close();
        }
    }

    /**
     * Items share the id of their parent entry. An empty list means none were found or the query
     * failed.
     */
    public ArrayList<Tag> getNotSellItems(int id){
        ArrayList<Tag> tags = new ArrayList<>();
        Cursor c = null;
        String sql = "select * from tbl_notSellItem where id = " + id;
        try {
            c = rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int count = 0;

                while (count < c.getCount()) {
                    Tag ta = new Tag();
                    c.getInt(c.getColumnIndexOrThrow("id"));
                    ta.score = c.getInt(c.getColumnIndexOrThrow("score"));
                    ta.description = c.getString(c.getColumnIndexOrThrow("description"));
                    ta.reasonId = c.getInt(c.getColumnIndexOrThrow("reasonId"));

                    tags.add(ta);
                    c.moveToNext();
                    count++;
                }
            }

        } catch (Exception e){

        }finally {
            if (c != null)
                c.close();
        }

        return tags;
    }

    public void insertExpireDates(int start, int end, String[][] rows, long inCount){
        // rows[count][5] through [11] (price0..price4, count, unit) go through CAST(? AS NUMERIC),
        // so server text is stored as numbers. The other six columns are bound as given, and each
        // row needs 13 entries.
        String sql = "INSERT INTO tbl_expireDate (kalaId , anbarId, shamsiDate, miladiDate, batch,price0,price1,price2,price3,price4,count, unit, anbarName) VALUES (?,?,?,?,?,"
                + "CAST(? AS NUMERIC),CAST(? AS NUMERIC),CAST(? AS NUMERIC),CAST(? AS NUMERIC),"
                + "CAST(? AS NUMERIC),CAST(? AS NUMERIC),CAST(? AS NUMERIC),?)";
        Log.i("log", "start:" + start + " end:" + end + " inNum:" + inCount);
        db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // rows [start, end) are inserted in one transaction
            for (int count = start; count < end; count++) {
                db.execSQL(sql, new Object[]{rows[count][0], rows[count][1], rows[count][2],
                        rows[count][3], rows[count][4], rows[count][5], rows[count][6],
                        rows[count][7], rows[count][8], rows[count][9], rows[count][10],
                        rows[count][11], rows[count][12]});
            }
            // Only reached when all rows of the chunk inserted; otherwise endTransaction undoes
            // the chunk.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates only tbl_costKala rows that already exist for this kala and the row's city. Server
     * rows with no local match insert nothing. Row layout: [2] city, [3] small cost, [4] big cost,
     * [5] end cost, [6] level4, [7] level5.
     */
    public void updateCostKala(FactorDataSource ds,   String kalaId){

        String[][][] sqlList = new String[1][][];

        sqlList[0] = ds.getCostKala(settings.dbName, "-1", settings.visitorId + "", kalaId);
        for (int j = 0; j < sqlList[0].length; j++) {
            String cityId = sqlList[0][j][2];
            String costSmall = sqlList[0][j][3];
            String costBig = sqlList[0][j][4];
            String endCost = sqlList[0][j][5];
            String level4 = sqlList[0][j][6];
            String level5 = sqlList[0][j][7];

            db = this.getWritableDatabase();

            ContentValues val = new ContentValues();
            val.put("CostSmalKala", costSmall);
            val.put("CostBigKala", costBig);
            val.put("EndCost", endCost);
            val.put("level4", level4);
            val.put("level5", level5);

            db.update("tbl_costKala", val, "kalaId = ? AND cityId = ?", new String[]{kalaId, cityId});
        }

    }

    public double getCustomerCredit(int customerId){
        double credit = -1;
        Cursor c = null;
        try {
            // The loop keeps the credit of the last returned row. -1 means no row was found or the
            // query threw.
            String sql = "select credit from tbl_customers where id = " + customerId + " union all select credit from tbl_customersTemp where id = " + customerId;
            c = this.rawQuery(sql);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int count = 0;

                while (count < c.getCount()) {
                    credit = c.getDouble(c.getColumnIndexOrThrow("credit"));
                    c.moveToNext();
                    count++;
                }
            }

        }catch (Exception ex){
            Log.e("dbHelper", ex.getMessage());
        }finally {
            if (c != null)
                c.close();
        }
        return credit;
    }

    /**
     * Each Vector3 holds one amount range and its offer for the given customer group. The list is
     * empty when the group has none or the query fails.
     */
    public ArrayList<Vector3> getCustomerGroupOffers(int customerGroup){
        ArrayList<Vector3> offers = new ArrayList<>();
        Cursor cpy = null;
        try {
            cpy = rawQuery("select groupId, fromAmount, toAmount , offer from tbl_offerCustomerGroup where groupId = " + customerGroup);
            if (cpy != null && cpy.getCount() > 0) {
                cpy.moveToFirst();
                int count = 0;

                while (count < cpy.getCount()) {
                    Vector3 t = new Vector3();

                    cpy.getInt(cpy.getColumnIndexOrThrow("groupId"));
                    t.fromAmount = cpy.getDouble(cpy.getColumnIndexOrThrow("fromAmount"));
                    t.toAmount = cpy.getDouble(cpy.getColumnIndexOrThrow("toAmount"));
                    t.offer = cpy.getDouble(cpy.getColumnIndexOrThrow("offer"));
                    offers.add(t);
                    cpy.moveToNext();
                    count++;
                }
            }

        }catch (Exception e){
            Log.e("error", e.getMessage());
        }finally {
            if (cpy != null)
                cpy.close();
        }

        return offers;
    }

    /**
     * Visitor and user ids come from settings, not from the cheque.
     */
    public void insertCheque(Cheque ch, long sanadId){
        db = this.getWritableDatabase();

        ContentValues val = new ContentValues();
        val.put("sanadId", sanadId);
        val.put("ownerCheque", ch.ownerCheque);
        val.put("customerId", ch.customerId);
        val.put("visitorId", settings.visitorId);
        val.put("userId", settings.userId);
        // A distributorId of 0 falls back to the distributed id from the settings.
        int distributedId = 0;
        if (settings.distributorId == 0)
            distributedId = settings.distributedId;
        else
            distributedId = settings.distributorId;
        val.put("distributedId", distributedId);
        val.put("getDate", ch.getDate);
        val.put("sodorDate", ch.sodorDate);
        val.put("bankName", ch.bankName);
        val.put("shobe", ch.shobe);
        val.put("accountingNum", ch.accountingNum);
        val.put("serial", ch.serial);
        val.put("amount", ch.amount);
        val.put("sanadDesc", ch.sanadDesc);
        val.put("chequeDesc", ch.chequeDesc);
        val.put("seyadiNumber", ch.seyadiNumber);
        // Every new cheque starts with sendState 0.
        val.put("sendState", "0");

        db.insert("tbl_getCheque", null, val);
    }

    public void syncCurrency(FactorDataSource ds){
        int sqlNum = 500;
        String[][][] sqlList = new String[2][][];
        long cnt = 0;

        int sqlLen = 0;
        if (settings.hasCurrency) {
            sqlList[0] = ds.getCurrencies(settings.dbName);
            cnt += ds.rowCount;
            sqlList[1] = ds.getCurrencyPrices(settings.dbName);
            cnt += ds.rowCount;
        }

        long inCount = 0;
        // Both currency tables are cleared only when the fetches reported rows. With hasCurrency
        // off, both slots stay null and the method changes nothing.
        if (cnt > 0) {
            try {
                db = this.getWritableDatabase();
                db.delete("tbl_currency", null, null);
                db.delete("tbl_CurrencyPrice", null, null);

            } catch (Exception e) {

            }
        }
        for (int count1 = 0; count1 < 2; count1++) {
            try {
                sqlLen = sqlList[count1].length;
            } catch (NullPointerException np) {
                Log.i("Exception", count1 + "- sql: " + np.getMessage());
                continue;
            }
            if (sqlLen > 0) {

                int ensto = 0;
                int stop = 0;

                // full chunks of sqlNum rows first, then the remainder
                ensto = (sqlList[count1].length / sqlNum);
                Log.i("log", " hi " + positiveMod(sqlNum, ensto));
                for (int count = 0; count < ensto; count++) {
                    stop = (count + 1) * sqlNum;
                    inCount += sqlNum;

                    if (count1 == 0) {
                        insertCurrencies(sqlNum * count, stop, sqlList[count1], inCount);
                    } else if (count1 == 1) {
                        insertCurrencyPrices(sqlNum * count, stop, sqlList[count1], inCount);
                    }


                }

                if (positiveMod(sqlNum, sqlList[count1].length) > 0) {
                    if (sqlList[count1].length > 0) {
                        inCount += positiveMod(sqlNum, sqlList[count1].length);

                        if (count1 == 0) {
                            insertCurrencies(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        } else if (count1 == 1) {
                            insertCurrencyPrices(stop, stop + positiveMod(sqlNum, sqlList[count1].length), sqlList[count1], inCount);
                        }
                    }
                }

            }
        }
    }

    public int getCustomerCurrencyId(int customerId){
        int currencyId = 0;
        // Same lookup as getCustomerCityId. 0 is returned when no row matches or on error.
        Cursor c = null;   String sql = "select idCurrency from tbl_customers where id = " + customerId +
                " union all select idCurrency from tbl_customersTemp where id = " + customerId;
        try {
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                currencyId = c.getInt(c.getColumnIndexOrThrow("idCurrency"));
            }
        } catch (Exception e){
            Log.i("ExceptionDBHelper", "ex in get CustomerCurrencyId: " + e.getMessage());
        }finally {
            if (c != null)
                c.close();
        }

        return currencyId;
    }

    /**
     * Offers for the group, one Sample per kala and count range. The list is empty when none match
     * or the query fails.
     */
    public ArrayList<Sample> getKalaOffers(int customerGroup){
        ArrayList<Sample> offers = new ArrayList<>();
        Cursor cpy = null;
        try {
            cpy = rawQuery("select customerGroupId,kalaId, fromCount, toCount , offer from tbl_OfferKala where customerGroupId = " + customerGroup);
            if (cpy != null && cpy.getCount() > 0) {
                cpy.moveToFirst();
                int count = 0;

                while (count < cpy.getCount()) {
                    Sample t = new Sample();

                    t.customerGroupId = cpy.getInt(cpy.getColumnIndexOrThrow("customerGroupId"));
                    t.kalaId = cpy.getInt(cpy.getColumnIndexOrThrow("kalaId"));
                    t.fromCount = cpy.getDouble(cpy.getColumnIndexOrThrow("fromCount"));
                    t.toCount = cpy.getDouble(cpy.getColumnIndexOrThrow("toCount"));
                    t.offer = cpy.getDouble(cpy.getColumnIndexOrThrow("offer"));
                    offers.add(t);
                    cpy.moveToNext();
                    count++;
                }
            }

        }catch (Exception e){
            Log.e("error", e.getMessage());
        }finally {
            if (cpy != null)
                cpy.close();
        }

        return offers;
    }

    public void insertPos(PosRecord pos, long sanadId){
        db = this.getWritableDatabase();

        ContentValues val = new ContentValues();
        val.put("sanadId", sanadId);
        val.put("posAmount", pos.posAmount);
        val.put("bankId", pos.bankId);
        val.put("posDesc", pos.posDesc);
        val.put("terminalNo", pos.terminalNo);
        val.put("merchantId", pos.merchantId);
        val.put("posSerial", pos.posSerial);
        val.put("reserveNumber", pos.reserveNumber);
        val.put("traceNumber", pos.traceNumber);
        val.put("rrn", pos.rrn);
        val.put("ref", pos.ref);
        val.put("maskedPan", pos.maskedPan);
        val.put("panHash", pos.panHash);
        val.put("payType", pos.payType);
        // The boolean is stored as 1 or 0, since SQLite columns hold no boolean type.
        val.put("paid", pos.paid? 1 : 0);


        db.insert("tbl_getPos", null, val);
    }





    /**
     * Refreshes nine local tables from the data source and returns the customer row count from the
     * first fetch. The data[] slot order decides which insert method each array goes to in both
     * dispatch chains below, so a new table needs a new slot in both.
     */
    public final long syncTables(FactorDataSource dataSource, ProgressBar pbTotal, String searchName, boolean isSaled, boolean isNewCustomer, boolean havingTodayCustomer) {
        String[][][] data = new String[9][][];

        String idsDraft = settings.statusDraft + "";
        String idsSave = settings.statusSaved + "";
        String idsSent = settings.statusSent + "";
        FilterCodes codes = new FilterCodes();
        int params = settings.extendedMode ? codes.flaggedCode : codes.defaultCode;
        // only the ids of the selected status are sent, the others become "0"
        if (settings.selectedStatus == settings.statusDraft) {
            idsSave = "0";
            idsSent = "0";
        } else if (settings.selectedStatus == settings.statusSaved) {
            idsDraft = "0";
            idsSent = "0";
        } else if (settings.selectedStatus == settings.statusSent) {
            idsDraft = "0";
            idsSave = "0";
        }


        data[0] = dataSource.getCustomers(settings.userCode, isSaled, isNewCustomer, havingTodayCustomer, searchName, idsDraft, idsSent, idsSave, settings.filterType, AppUtils.getDeviceId(context));
        // Read right after getCustomers. Both the clearing and the return value depend on this
        // count alone, not on the other eight arrays.
        long c = dataSource.rowCount;
        data[1] = dataSource.getNotSellReasons(settings.userCode);
        data[2] = dataSource.getCustomerMoeins(settings.userCode);
        data[3] = dataSource.getBankList(settings.userCode, idsDraft, idsSent, idsSave);
        data[4] = dataSource.getPathDayRelations(settings.userCode, idsDraft);

        data[5] = dataSource.getCustomerDays(params, settings.filterType, settings.userCode, idsDraft);
        data[6] = dataSource.getAllBankList(settings.userCode);
        data[7] = dataSource.getChequeMaxDayByGroup(settings.userCode);
        data[8] = dataSource.getVisitors(settings.userId, settings.dbName);

        updateServerDate(dataSource.getServerDate(settings.extendedMode));
        // All nine tables are cleared only when the customer fetch returned rows. Any delete
        // failure is swallowed, and the inserts still run.
        if (c > 0) {
            try {
                database = this.getWritableDatabase();

                database.delete("tbl_customers", null, null);
                database.delete("tbl_notSellReason", null, null);
                database.delete("tbl_customerMoein", null, null);

                database.delete("tbl_banks",null,null);
                database.delete("tbl_allBanks",null,null);

                database.delete("tbl_pathDayRelation",null,null);
                database.delete("tbl_customerDayRelation",null,null);
                database.delete("tbl_chequeMaxDayByGroup",null,null);
                database.delete("tbl_visitors",null,null);
            } catch (Exception e) {
            }
        }
        // A running total across all tables. It is not reset per table and is only passed through
        // to the insert methods as a cumulative count.
        long numkharid = 0;
        int inNum = 500;

        // each table is inserted in batches of inNum rows, then the remainder
        for (int i = 0; i < 9; i++) {
            // A null array from the data source raises the NullPointerException caught below, and
            // that table is skipped.
            try {
                if (data[i].length <= 0)
                    continue;
            } catch (NullPointerException ex) {
                Log.i("Exception", i + "- sql: " + ex.getMessage());
                continue;
            }
            // Number of full 500-row batches. For example, 1234 rows gives coef2 = 2, covering
            // [0,500) and [500,1000), so the tail starts at 1000.
            int coef2 = (data[i].length / inNum);
            Log.i("log", " hi " + positiveMod(1, coef2));
            int startIndex = 0, endIndex = 0;
            for (int n = 0; n < coef2; n++) {
                startIndex = (n) * inNum;
                endIndex = (n + 1) * inNum;
                numkharid = numkharid + inNum;
                if (i == 0) {
                    insertCustomers(startIndex, endIndex, data[i], numkharid, c, pbTotal);
                } else if (i == 1) {
                    insertNotSellReason(startIndex, endIndex, data[i], numkharid);
                } else if (i == 2) {
                    insertCustomerMoein(startIndex, endIndex, data[i], numkharid);
                } else if (i == 3) {
                    insertBanks2(startIndex, endIndex, data[i], numkharid);
                }else if (i == 4) {
                    insertPathDayRelations(startIndex, endIndex, data[i], numkharid);
                }else if (i == 5) {
                    insertCustomerDays(startIndex, endIndex, data[i], numkharid);
                }else if (i == 6) {
                    insertBanks(startIndex, endIndex, data[i], numkharid);
                }else if (i == 7) {
                    insertChequeMaxDayByGroup(startIndex, endIndex, data[i], numkharid);
                }else if (i == 8) {
                    insertVisitors(startIndex, endIndex, data[i], numkharid);
                }
            }
            if (positiveMod(inNum, data[i].length) > 0 && data[i].length > 0) {
                // endIndex is still 0 when there were fewer than 500 rows, so the tail then starts
                // at row 0.
                startIndex = endIndex;
                numkharid = numkharid + positiveMod(inNum, data[i].length);

                if (i == 0) {
                    insertCustomers(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid, c, pbTotal);
                } else if (i == 1) {
                    insertNotSellReason(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                } else if (i == 2) {
                    insertCustomerMoein(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                } else if (i == 3) {
                    insertBanks2(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }else if (i == 4) {
                    insertPathDayRelations(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }else if (i == 5) {
                    insertCustomerDays(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }else if (i == 6) {
                    insertBanks(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }else if (i == 7) {
                    insertChequeMaxDayByGroup(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }else if (i == 8) {
                    insertVisitors(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid);
                }
            }
        }
        return c;
    }
    /**
     * Reads every customer group. On error it logs and returns whatever rows were read before the
     * failure.
     */
    public final ArrayList<EventRecord> getCustomerGroups() {
        Cursor c = null;
        ArrayList<EventRecord> list = new ArrayList<EventRecord>();
        try {
            c = this.rawQuery("select * from tbl_customerGroup");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int count = 0;
                EventRecord line;
                while (count < c.getCount()) {
                    line = new EventRecord();

                    line.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    line.name = c.getString(c.getColumnIndexOrThrow("name"));
                    line.levelId = c.getInt(c.getColumnIndexOrThrow("levelId"));
                    // Only a stored 1 counts as true. Any other value is false.
                    line.addedValue = c.getInt(c.getColumnIndexOrThrow("addedValue")) == 1;

                    list.add(line);

                    c.moveToNext();
                    count++;
                }
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }

        return list;
    }
    /**
     * Group-type offers only. Grouping by groupId and offer gives one row per distinct offer in a
     * group, with the other columns reduced by max. Errors are swallowed silently.
     */
    public final ArrayList<Sample> getGroupOffers() {
        Cursor c = null;
        ArrayList<Sample> list = new ArrayList<Sample>();

        try {
            String sql = "select groupId,max(kalaId) as kalaId, max(fromAmount) as fromAmount, max(toAmount) as toAmount  , max(offer) as offer from tbl_offerKalaGroup "
                    + "where type = 'group'"
                    + " group by groupId, offer"
                    ;
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int count = 0;
                Sample line;
                while (count < c.getCount()) {
                    line = new Sample();

                    line.groupId = c.getInt(c.getColumnIndexOrThrow("groupId"));
                    line.kalaId = c.getInt(c.getColumnIndexOrThrow("kalaId"));
                    line.fromAmount = c.getDouble(c.getColumnIndexOrThrow("fromAmount"));
                    line.toAmount = c.getDouble(c.getColumnIndexOrThrow("toAmount"));
                    line.offer = c.getDouble(c.getColumnIndexOrThrow("offer"));
                    list.add(line);

                    c.moveToNext();
                    count++;
                }
            }
        } catch (Exception ex) {
        } finally {
            if (c != null)
                c.close();
        }

        return list;
    }

    /**
     * No column list, so each row must have exactly the table's four columns in table order.
     */
    public final void insertGroupKala(int startIndex, int endIndex, String[][] data, long numkharid) {
        String sql = "INSERT INTO tbl_groupKala VALUES (?,?,?,?)";
        Log.i("log", "start:" + startIndex + " end:" + endIndex + " inNum:" + numkharid);
        insertRows(sql, 4, startIndex, endIndex, data);
    }

    /**
     * Inserts rows [startIndex, endIndex) of data in one transaction. If any insert throws, the
     * whole batch is rolled back and the exception propagates. Each row needs at least `columns`
     * entries.
     */
    private void insertRows(String sql, int columns, int startIndex, int endIndex, String[][] data) {
        database = this.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int i = startIndex; i < endIndex; i++) {
                // The statement is reused for every row, so earlier values must be cleared first.
                statement.clearBindings();
                for (int j = 0; j < columns; j++) {
                    // Bind positions are 1-based. A null cell is stored as SQL NULL, not as text.
                    if (data[i][j] == null)
                        statement.bindNull(j + 1);
                    else
                        statement.bindString(j + 1, data[i][j]);
                }
                statement.executeInsert();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.close();
        }
    }
    /**
     * Updates only tbl_customersTemp. An id found only in tbl_customers is left untouched.
     */
    public final void setCustomerConfirmationId(long customerId, long confirmationId) {
        database = this.getWritableDatabase();
        ContentValues con = new ContentValues();
        con.put("confirmationId", confirmationId);
        database.update("tbl_customersTemp", con, "id = " + customerId, null);
    }

    /**
     * Checks both customer tables and reads only the first row returned. Returns 0 when the id is
     * in neither table or the query fails.
     */
    public final int getCustomerGroupId(int customerId) {
        Cursor c = null;
        int id = 0;
        String sql =
                "select idGroup from tbl_customers where id = " + customerId
                        + " union all "
                        + "select idGroup from tbl_customersTemp where id = " + customerId;
        try {
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                id = c.getInt(c.getColumnIndexOrThrow("idGroup"));
            }
        } catch (Exception ex) {

        } finally {
            if (c != null)
                c.close();
        }
        return id;
    }
    public final ArrayList<Reminder> getOstanList(boolean access) {
        ArrayList<Reminder> list = new ArrayList<Reminder>();

        String sql = "select * from tbl_ostan";
        Cursor c = null;
        try {
            int day = AppUtils.getDayId(settings.visitDay);
            // The province list is narrowed only when access is set and countPathDayRelations(0)
            // is positive. It then keeps provinces that hold a city with a part on a path for the
            // visit day.
            if (access) {
                if (countPathDayRelations(0) > 0)
                    sql += " WHERE id in("
                            + "select idOstan from tbl_city"
                            + " where id in(select idCity"
                            + " from tbl_part"
                            + " where id in(select pathId"
                            + " from tbl_pathDayRelation where dayId"
                            + " = " + day + ")))";
            }
            // Appended after any WHERE, so the ordering applies in both cases.
            sql += " order by name";
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int count = 0;
                Reminder line;
                while (count < c.getCount()) {
                    line = new Reminder();

                    line.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    line.name = c.getString(c.getColumnIndexOrThrow("name"));

                    list.add(line);

                    c.moveToNext();
                    count++;
                }
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    public final void insertCustomerGroup(int startIndex, int endIndex, String[][] data, long numkharid, long c) {
        String sql = "INSERT INTO tbl_customerGroup VALUES (?,?,?,?)";

        Log.i("log", "start:" + startIndex + " end:" + endIndex + " inNum:" + numkharid);
        for (int i = startIndex + 1; i < endIndex; i++) {
            numkharid = numkharid + 1;
            int p = 0;
            if (c != 0)
                p = (int) ((100 * numkharid) / c);

        }
        insertRows(sql, 4, startIndex, endIndex, data);
    }

    /**
     * Updates only, so a customer with no tbl_customerMoein row still has none afterwards.
     */
    public final void setCustomerMoein(double moein,int customerId) {
        database = this.getWritableDatabase();
        ContentValues con = new ContentValues();
        con.put("moein", moein);
        database.update("tbl_customerMoein", con, "customerId = " + customerId, null);
    }
    /**
     * Returns 0 when the customer has no moein row or the query fails.
     */
    public final double getCustomerMoein(int customerId) {
        Cursor c = null;
        double moein = 0;
        String sql = "select moein from tbl_customerMoein"
                + " where customerId = " + customerId;

        try {
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                moein = c.getDouble(c.getColumnIndexOrThrow("moein"));
            }
        } catch (Exception ex) {

        } finally {
            if (c != null)
                c.close();
        }
        return moein;
    }
    /**
     * An id of 0 or below returns an empty name without querying.
     */
    public final String getOstanName(int ostanId) {
        Cursor c = null;
        String sql = "";
        String ostanName = "";
        try {
            if (ostanId > 0) {
                sql = " where id = " + ostanId;
                c = this.rawQuery("select name from tbl_ostan" + sql);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    ostanName = c.getString(c.getColumnIndexOrThrow("name"));
                }
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return ostanName;
    }
    /**
     * Each data row must give its six values in the order of the listed columns.
     */
    public final void insertKalaAnnouncedCashDiscount(int startIndex, int endIndex, String[][] data, long numkharid) {
        String sql = "INSERT INTO tbl_kalaAnnouncedCashDiscount (kalaId, countFrom, "
                +"countTo,discount,Date1,Date2) VALUES (?,?,?,?,?,?)";
        Log.i("log", "start:" + startIndex + " end:" + endIndex + " inNum:" + numkharid);
        insertRows(sql, 6, startIndex, endIndex, data);
    }

    /**
     * Same batching as syncTables, but for the single customer point table.
     */
    public final long syncCustomerPoints(FactorDataSource dataSource, ProgressBar pbTotal) {
        String[][][] data = new String[1][][];
        data[0] = dataSource.getCustomerPoints(settings.pointsKey, settings.statusSent + "");

        long c = dataSource.rowCount;

        // The point table is cleared only when the fetch returned rows. A failed delete is
        // swallowed.
        if (c > 0) {
            try {
                database = this.getWritableDatabase();
                database.delete("tbl_customerPoint", null, null);
            } catch (Exception e) {
            }
        }
        long numkharid = 0;
        int inNum = 500;

        for (int i = 0; i < 1; i++) {
            try {
                if (data[i].length <= 0)
                    continue;
            } catch (NullPointerException ex) {
                Log.i("Exception", i + "- sql: " + ex.getMessage());
                continue;
            }
            int coef2 = (data[i].length / inNum);
            Log.i("log", " hi " + positiveMod(inNum, coef2));
            int startIndex = 0, endIndex = 0;
            for (int n = 0; n < coef2; n++) {
                startIndex = (n) * inNum;
                endIndex = (n + 1) * inNum;
                numkharid = numkharid + inNum;

                    insertCustomerPoints(startIndex, endIndex, data[i], numkharid, c, pbTotal);

            }
            if (positiveMod(inNum, data[i].length) > 0 && data[i].length > 0) {
                // With fewer than 500 rows endIndex is still 0, so the tail starts at row 0.
                startIndex = endIndex;
                numkharid = numkharid + positiveMod(inNum, data[i].length);

                    insertCustomerPoints(startIndex, startIndex + positiveMod(inNum, data[i].length), data[i], numkharid, c, pbTotal);

            }
        }
        return c;
    }

    /**
     * Looks in both customer tables and takes the first row. Returns "" when neither has the id.
     */
    public final String getCustomerName(int customerId) {
        Cursor c = null;
        String str = "";
        String sql =
                "select name from tbl_customers where id"
                        + " = " + customerId
                        + " union all "
                        + "select name from tbl_customersTemp where id"
                        + " = " + customerId;

        try {
            c = this.rawQuery(sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                str = c.getString(c.getColumnIndexOrThrow("name"));
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return str;
    }
    public final ArrayList<Badge2> getPartList(int cityId,boolean access) {
        Cursor c = null;
        ArrayList<Badge2> list = new ArrayList<Badge2>();
        String sql = "";
        try {
            // cityId of 0 or below means parts from all cities.
            if (cityId > 0)
                sql = " WHERE idCity = " + cityId;
            int day = AppUtils.getDayId(settings.visitDay);
            if (access) {
                if (countPathDayRelations(0) > 0)
                    sql += (sql.isEmpty() ? " WHERE" : " AND") + " id in(select pathId"
                            + " from tbl_pathDayRelation where dayId"
                            + " = " + day + ") order by name";
            }
            c = this.rawQuery("select * from tbl_part" + sql);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int count = 0;
                Badge2 line;
                while (count < c.getCount()) {
                    line = new Badge2();

                    line.id = c.getInt(c.getColumnIndexOrThrow("id"));
                    line.name = c.getString(c.getColumnIndexOrThrow("name"));
                    c.getInt(c.getColumnIndexOrThrow("idCity"));
                    c.getString(c.getColumnIndexOrThrow("address"));

                    list.add(line);

                    c.moveToNext();
                    count++;
                }
            }
        } catch (Exception ex) {
            Log.e("dbHelper", ex.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }
    /**
     * Each data row needs kalaId then barCode.
     */
    public final void insertKalaBarCode(int startIndex, int endIndex, String[][] data, long numkharid) {
        String sql = "INSERT INTO tbl_kalaBarCode (kalaId, "
                + "barCode) VALUES (?,?)";
        Log.i("log", "start:" + startIndex + " end:" + endIndex + " inNum:" + numkharid);
        insertRows(sql, 2, startIndex, endIndex, data);
    }
    // Exit-factor sync: reads the settings and the factor source, clears the old exit-factor tables
    // and inserts the rows in batches of 500.

    public long syncExitFactors(final FactorDataSource ds, ProgressBar progress, final boolean Cargo) {

        // Slot order matters: data[i] is routed to the i-th insert method below, in the same order
        // as the six tables cleared before the inserts.
        final String[][][] data = new String[6][][];

        // Ids of factors whose delivery state is already sent are excluded from the download
        Cursor c = null;
        // Starting with "0" keeps the id list non-empty. For example, sent ids 12 and 15 give
        // "0,12,15". In Cargo mode it stays "0", so no factor is excluded.
        String haveFactors = "0";
        if (!Cargo) {
            try {
                String q = "select id from tbl_exitFactorListFactor where id in (select factorId from tbl_deliveryState where sendState = 1)";
                c = rawQuery(q);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    for (int i = 0; i < c.getCount(); i++) {
                        haveFactors += "," + c.getInt(c.getColumnIndexOrThrow("id"));
                        c.moveToNext();
                    }
                }
            } catch (Exception ignore) {

            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        data[0] = ds.getExitFactorByDate(settings.distributorId, settings.distributedId, settings.dbName);
        data[1] = ds.getPeopleListByIdExitFactor(settings.distributorId, settings.distributedId, settings.dbName, settings.dbNameGps);
        data[2] = ds.getExitFactorListFactor(settings.distributorId, settings.distributedId, settings.dbName, haveFactors);
        // count0 is read straight after the list-factor fetch and count1 straight after the return
        // fetch. Their sum, RCount, is the total given to the progress-reporting inserts (slots 2
        // and 4) and is the returned value.
        long count0 = ds.rowCount;
        data[3] = ds.getExitFactorListFactorKala(settings.distributorId, settings.distributedId, 0, settings.dbName, haveFactors);
        data[4] = ds.getExitFactorListFactorReturn(settings.dbName, settings.distributorId, settings.distributedId);
        long count1 = ds.rowCount;
        long RCount = count0 + count1;
        data[5] = ds.getExitFactorListFactorReturnKala(settings.dbName, settings.distributorId, settings.distributedId);

        try {
            // The old rows are cleared only after all six fetches have returned, so a fetch that
            // throws leaves the previous tables untouched.
            db = getWritableDatabase();
            db.delete("tbl_exitFactor", null, null);
            db.delete("tbl_customerOrderByExitFactor", null, null);
            db.delete("tbl_exitFactorListFactor", null, null);
            db.delete("tbl_exitFactorListFactorKala", null, null);
            db.delete("tbl_exitFactorListFactorReturn", null, null);
            db.delete("tbl_exitFactorListFactorReturnKala", null, null);
        } catch (Exception ignore) {
        }

        long q_number = 0;
        for (int i = 0; i < data.length; i++) {
            // A null array is logged and skipped, and an empty one is skipped.
            try {
                if (data[i].length <= 0) continue;
            } catch (NullPointerException e) {
                Log.i("Exception", i + "- sql: " + e.getMessage());
                continue;
            }

            int fence = 0;
            // Integer division counts only full batches. For example, 1234 rows give batches 0-500
            // and 500-1000, and the remaining 234 rows go from fence 1000 to 1234.
            final int s_tamTarikhche = data[i].length / 500;
            Log.i("log", " hi " + positiveMod(500, s_tamTarikhche));
            for (int j = 0; j < s_tamTarikhche; j++) {
                int from = j * 500;
                int to = (j + 1) * 500;
                // fence stays 0 when there are fewer than 500 rows, so the tail then starts at row
                // 0.
                fence = to;
                // q_number accumulates across all six arrays, not per table.
                q_number += 500;
                if (i == 0)
                    insertExitFactors(from, to, data[i], q_number);
                else if (i == 1)
                    insertCustomerOrderByExitFactors(from, to, data[i], q_number);
                else if (i == 2)
                    insertExitFactors(from, to, data[i], q_number, RCount, progress);
                else if (i == 3)
                    insertExitFactorKala(from, to, data[i], q_number);
                else if (i == 4)
                    insertExitFactorReturns(from, to, data[i], q_number, RCount, progress);
                else if (i == 5)
                    insertExitFactorReturnKala(from, to, data[i], q_number);
            }

            // Remaining rows after the last full batch
            if (positiveMod(500, data[i].length) > 0) {
                if (data[i].length > 0) {
                    q_number += positiveMod(500, data[i].length);
                    if (i == 0)
                        insertExitFactors(fence, fence + positiveMod(500, data[i].length), data[i], q_number);
                    else if (i == 1)
                        insertCustomerOrderByExitFactors(fence, fence + positiveMod(500, data[i].length), data[i], q_number);
                    else if (i == 2)
                        insertExitFactors(fence, fence + positiveMod(500, data[i].length), data[i], q_number, RCount, progress);
                    else if (i == 3)
                        insertExitFactorKala(fence, fence + positiveMod(500, data[i].length), data[i], q_number);
                    else if (i == 4)
                        insertExitFactorReturns(fence, fence + positiveMod(500, data[i].length), data[i], q_number, RCount, progress);
                    else if (i == 5)
                        insertExitFactorReturnKala(fence, fence + positiveMod(500, data[i].length), data[i], q_number);
                }
            }

        }

        return RCount;
    }


    public final ArrayList<Leg> getCustomers(String name, int filter, int orderBy, int ostanId, int cityId, int partId, String groupId, boolean searchById, int exitFactorId, int searchMode, int balanceFilter, boolean excludeNotSell, boolean delivery) {
        int index = 0;
        ArrayList<Leg> arrayList = new ArrayList<>();
        String search = AppUtils.toLatinDigits(name);
        // Only quotes are escaped. % and _ in the search text still act as LIKE wildcards.
        if (search != null) {
            // keep the search text inside its SQL string literals
            search = search.replace("'", "''");
        }
        Cursor cursor = null;
        try {
            String visitedFilter = " AND (tbl_customers.Id IN (SELECT customerId FROM tbl_notSell) OR tbl_customers.Id IN (SELECT customerId FROM tbl_sellFactor) OR tbl_customers.Id IN (SELECT CustomerId FROM tbl_returnFactor) OR tbl_customers.Id IN (SELECT CustomerId FROM tbl_visitAdvice))";
            String visitedFilterTemp = " AND (tbl_customersTemp.Id IN (SELECT customerId FROM tbl_notSell) OR tbl_customersTemp.Id IN (SELECT customerId FROM tbl_sellFactor) OR tbl_customersTemp.Id IN (SELECT CustomerId FROM tbl_returnFactor) OR tbl_customersTemp.Id IN (SELECT CustomerId FROM tbl_visitAdvice))";
            // "ordering" only exists in the outer query, so that sort is applied last
            String innerOrder = "";
            String outerOrder = "";
            switch (orderBy) {
                case 0:
                    innerOrder = " order by name";
                    break;
                case 1:
                    innerOrder = " order by id";
                    break;
                case 2:
                    innerOrder = " order by manualId";
                    break;
                case 3:
                    innerOrder = " order by moein desc";
                    break;
                case 4:
                    outerOrder = " order by ordering";
                    break;
                case 5:
                    innerOrder = " order by latestFactorDate";
                    break;
                default:
                    break;
            }
            String idGroup;
            String idOstan;
            // groupId must not be null. An empty string means no group limit.
            if (groupId.length() > 0) {
                idGroup = " AND idGroup in(" + numericList(groupId) + ")";
            } else {
                idGroup = "";
            }
            // The region clause is parenthesised only when ostanId > 0. For example, ostanId 3,
            // cityId 7 and partId 0 give " AND (idOstan = 3 AND idCity = 7)". With ostanId 0, the
            // city and part conditions are plain ANDs.
            if (ostanId > 0) {
                idOstan = " AND (idOstan = " + ostanId;
            } else {
                idOstan = "";
            }
            if (cityId > 0) {
                idOstan = idOstan + " AND idCity = " + cityId;
            }
            if (partId > 0) {
                idOstan = idOstan + " AND idPart = " + partId;
            }
            // The closing bracket must come after the city and part appends so that they stay
            // inside it.
            if (ostanId > 0) {
                idOstan = idOstan + ")";
            }
            // The same visit day is turned into one id for route relations and another for
            // per-customer relations.
            int pathDayId = AppUtils.getDayId(getServerConfig().visitDay);
            boolean visitDayFlag = getServerConfig().visitDayFlag;
            int customerDayId = AppUtils.customerDayId(getServerConfig().visitDay, visitDayFlag);
            String deliveryFilter = "";
            String deliveryFilterTemp = "";
            // visit-day restriction: by route (mode 0) or per customer (mode 1)
            String dayFilter = "";
            int visitMode = getServerConfig().visitMode;
            if (visitMode == 0) {
                // The day restriction applies only when relations exist. Without any, every day
                // matches.
                if (countPathDayRelations(partId) > 0) {
                    // A non-zero filter limits the list to today's route. Filter 0 outside
                    // delivery keeps any customer on a route that has a day relation.
                    if (filter != 0) {
                        dayFilter = " AND idPart in (select pathId from tbl_pathDayRelation where dayId = " + pathDayId + ")";
                    } else if (!delivery) {
                        dayFilter = " AND idPart in (select pathId from tbl_pathDayRelation)";
                    }
                }
            } else if (getServerConfig().visitMode == 1 && countCustomerDayRelations() > 0) {
                if (filter != 0) {
                    // This only matches if dayId is stored as a comma-wrapped list. For
                    // customerDayId 3, the pattern '%,3,%' matches ",1,3,5," but not "3,5".
                    dayFilter = " AND (select dayId from tbl_customerDayRelation where tbl_customers.id = customerId) like '%," + customerDayId + ",%' ";
                } else if (!delivery) {
                    dayFilter = " AND tbl_customers.id in (select customerId from tbl_customerDayRelation) ";
                }
            }
            // settings is dereferenced only when delivery is true.
            if (delivery && settings.deliveryEnabled()) {
                deliveryFilter = " AND tbl_customers.id in (SELECT customerId FROM tbl_customerOrderByExitFactor where exitfactorid in (select id from tbl_exitFactor)) ";
                deliveryFilterTemp = " AND tbl_customersTemp.id in (SELECT customerId FROM tbl_customerOrderByExitFactor where exitfactorid in (select id from tbl_exitFactor)) ";
            }
            String orderingColumn = "";
            String stateFilter = "";
            String stateFilterTemp = "";
            String exitFactorFilter = "";
            String exitFactorFilterTemp = "";
            // Filter 0 drops the group and region limits but keeps the search, balance, day and
            // delivery limits.
            if (filter == 0) {
                idGroup = "";
                idOstan = "";
            } else if (filter == 1) {
                if (!excludeNotSell) {
                    stateFilter = " AND (tbl_customers.Id NOT IN (SELECT customerId FROM tbl_notSell) AND tbl_customers.Id NOT IN (SELECT customerId FROM tbl_sellFactor) AND tbl_customers.Id NOT IN (SELECT CustomerId FROM tbl_visitAdvice))";
                    stateFilterTemp = " AND (tbl_customersTemp.Id NOT IN (SELECT customerId FROM tbl_notSell) AND tbl_customersTemp.Id NOT IN (SELECT customerId FROM tbl_sellFactor) AND tbl_customersTemp.Id NOT IN (SELECT CustomerId FROM tbl_visitAdvice))";
                }
            } else if (filter == 2) {
                // This applies only to permanent customers, because stateFilterTemp stays empty.
                stateFilter = " AND tbl_customerPoint.lng isnull";
            } else if (filter == 3) {
                // dd is the outermost alias, so this column exists only in the outer select.
                // Sorting with orderBy 4 relies on it, and only filter 3 adds it.
                orderingColumn = " , (select ordering from tbl_customerOrderByExitFactor where  exitfactorid = " + exitFactorId + " and customerId = dd.id) as ordering";
                exitFactorFilter = " AND tbl_customers.id in (select customerId from tbl_customerOrderByExitFactor where exitFactorId = " + exitFactorId + ") ";
                exitFactorFilterTemp = " AND tbl_customersTemp.id in (select customerId from tbl_customerOrderByExitFactor where exitFactorId = " + exitFactorId + ") ";
                // A customer is hidden once their tbl_deliveryState rows with state other than 2
                // reach the number of their orders on this exit factor.
                stateFilter = " AND (tbl_customers.Id not in (SELECT customerId FROM tbl_customerOrderByExitFactor where factorId in (select factorId from tbl_deliveryState where exitFactorId = " + exitFactorId + " AND state != 2 AND ((select count(id) from tbl_deliveryState where customerId = tbl_customers.Id AND state != 2) >= (select count(customerId) from tbl_customerOrderByExitFactor where exitFactorId = " + exitFactorId + " and customerId  = tbl_customers.Id))) and exitFactorId = " + exitFactorId + " )) ";
                stateFilterTemp = " AND (tbl_customersTemp.Id not in (SELECT customerId FROM tbl_customerOrderByExitFactor where factorId in (select factorId from tbl_deliveryState where exitFactorId = " + exitFactorId + " AND state != 2 AND ((select count(id) from tbl_deliveryState where customerId = tbl_customersTemp.Id AND state != 2) >= (select count(customerId) from tbl_customerOrderByExitFactor where exitFactorId = " + exitFactorId + " and customerId  = tbl_customersTemp.Id))) and exitFactorId = " + exitFactorId + " )) ";
                idOstan = "";
            } else if (filter == 4) {
                // Filter 4 shows visited customers with no group, region or day limit. Filter 5
                // keeps the region and day limits.
                stateFilter = visitedFilter;
                stateFilterTemp = visitedFilterTemp;
                idGroup = "";
                dayFilter = "";
                idOstan = "";
            } else if (filter == 5) {
                stateFilter = visitedFilter;
                stateFilterTemp = visitedFilterTemp;
                idGroup = "";
            }
            String searchFilter;
            String searchFilterTemp;
            // A non-numeric search turns into id = NULL, so no rows match.
            if (searchById) {
                searchFilter = "(tbl_customers.id = " + numericLiteral(search) + ")";
                searchFilterTemp = "(tbl_customersTemp.id = " + numericLiteral(search) + ")";
            } else {
                String nameLike;
                String addressLike;
                String storeNameLike;
                if (!search.isEmpty()) {
                    // Every word must appear in the field. For "ali shop" the result is " name
                    // LIKE '%ali%' AND name LIKE '%shop%'".
                    List<String> words = Arrays.asList(search.split(" "));
                    String names = "";
                    for (int i = 0; i < words.size(); i++) {
                        names = names + " name LIKE '%" + words.get(i) + "%' AND";
                    }
                    // This cuts the trailing "AND", which is 3 characters.
                    nameLike = names.substring(0, names.length() - 3);
                    String addresses = "";
                    for (int i = 0; i < words.size(); i++) {
                        addresses = addresses + " address LIKE '%" + words.get(i) + "%' AND";
                    }
                    addressLike = addresses.substring(0, addresses.length() - 3);
                    String storeNames = "";
                    for (int i = 0; i < words.size(); i++) {
                        storeNames = storeNames + " storeName LIKE '%" + words.get(i) + "%' AND";
                    }
                    storeNameLike = storeNames.substring(0, storeNames.length() - 3);
                } else {
                    // '%%' matches any non-null value, so rows whose field is NULL still drop out
                    // of this part.
                    nameLike = " name LIKE '%%'";
                    addressLike = " address LIKE '%%'";
                    storeNameLike = " storeName LIKE '%%'";
                }
                // Mode 0 also matches the whole phrase against the id, the store name and both
                // phone numbers.
                if (searchMode == 0) {
                    searchFilter = "((" + nameLike + ") OR (" + addressLike + ") OR (" + storeNameLike + ") OR (tbl_customers.id Like '%" + search + "%') OR (tbl_customers.storeName Like '%" + search + "%') OR ((tell1 Like '%" + search + "%') OR (tell2 Like '%" + search + "%')))";
                    searchFilterTemp = "((" + nameLike + ") OR (" + addressLike + ") OR (" + storeNameLike + ") OR (tbl_customersTemp.id Like '%" + search + "%') OR (tbl_customersTemp.storeName Like '%" + search + "%') OR ((tell1 Like '%" + search + "%') OR (tell2 Like '%" + search + "%')))";
                } else if (searchMode == 1) {
                    searchFilter = "((" + nameLike + "))";
                    searchFilterTemp = "((" + nameLike + "))";
                } else if (searchMode == 2) {
                    searchFilter = "((tbl_customers.id = " + numericLiteral(search) + "))";
                    searchFilterTemp = "((tbl_customersTemp.id = " + numericLiteral(search) + "))";
                } else if (searchMode == 3) {
                    searchFilter = "((" + addressLike + "))";
                    searchFilterTemp = "((" + addressLike + "))";
                } else if (searchMode == 4) {
                    searchFilter = "((tell1 Like '%" + search + "%') OR (tell2 Like '%" + search + "%'))";
                    searchFilterTemp = "((tell1 Like '%" + search + "%') OR (tell2 Like '%" + search + "%'))";
                } else if (searchMode == 5) {
                    searchFilter = "((" + storeNameLike + "))";
                    searchFilterTemp = "((" + storeNameLike + "))";
                } else {
                    searchFilter = "";
                    searchFilterTemp = "";
                }
            }
            String moein;
            // Customers without a tbl_customerMoein row have a NULL moein, and either balance
            // filter excludes them.
            if (balanceFilter == 1) {
                moein = " AND moein > 0";
            } else if (balanceFilter == 2) {
                moein = " AND moein < 0";
            } else {
                moein = "";
            }
            // Both halves of the UNION ALL use select * on tbl_customers and tbl_customersTemp, so
            // the two tables must keep the same columns in the same order. Rows from
            // tbl_customersTemp get '' as latestFactorDate, and they never get dayFilter.
            // innerOrder sorts the union, and outerOrder sorts the final rows.
            cursor = rawQuery("select * " + orderingColumn + " from (select *, (SELECT count(*) from tbl_sellFactor where customerid = allData.id) as hasSellFactor , (SELECT count(*) from tbl_returnFactor where customerid = allData.id) as hasReturnFactor, (SELECT count(*) from tbl_getMoney where customerid = allData.id) as hasGetMoney from (select * from (select ifnull(latestFactor.latestFactorDate,'') as latestFactorDate, tbl_customers.*,tbl_customerPoint.lat ,tbl_customerPoint.lng," + "moein from tbl_customers left join tbl_customerPoint on tbl_customers.id = tbl_customerPoint.customerId left JOIN tbl_customerMoein ON tbl_customers.id = tbl_customerMoein.customerId LEFT JOIN (SELECT max(date) as latestFactorDate,customerId from tbl_latestFactor group by customerId) as latestFactor ON tbl_customers.id = latestFactor.customerId where " + searchFilter + stateFilter + idOstan + idGroup + dayFilter + exitFactorFilter + moein + deliveryFilter + " union all select '' as latestFactorDate, tbl_customersTemp.*,tbl_customerPoint.lat,tbl_customerPoint.lng, moein from tbl_customersTemp left join tbl_customerPoint on tbl_customersTemp.id = tbl_customerPoint.customerId left JOIN tbl_customerMoein ON tbl_customersTemp.id = tbl_customerMoein.customerid where " + searchFilterTemp + stateFilterTemp + idOstan + idGroup + exitFactorFilterTemp + moein + deliveryFilterTemp + ") as customer " + innerOrder + " ) as allData) dd " + outerOrder);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (index < cursor.getCount()) {
                    Leg customer = new Leg();
                    customer.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    customer.manualId = cursor.getInt(cursor.getColumnIndexOrThrow("manualId"));
                    customer.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    customer.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                    customer.credit = cursor.getDouble(cursor.getColumnIndexOrThrow("credit"));
                    customer.economicCodeStr = cursor.getString(cursor.getColumnIndexOrThrow("economicCodeStr"));
                    customer.idCity = cursor.getInt(cursor.getColumnIndexOrThrow("idCity"));
                    customer.idGroup = cursor.getInt(cursor.getColumnIndexOrThrow("idGroup"));
                    customer.idOstan = cursor.getInt(cursor.getColumnIndexOrThrow("idOstan"));
                    customer.idPart = cursor.getInt(cursor.getColumnIndexOrThrow("idPart"));
                    customer.nationalCode = cursor.getLong(cursor.getColumnIndexOrThrow("nationalCode"));
                    customer.postalCode = cursor.getLong(cursor.getColumnIndexOrThrow("postalCode"));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tell1")) != null) {
                        customer.tell1 = cursor.getString(cursor.getColumnIndexOrThrow("tell1"));
                    }
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tell2")) != null) {
                        customer.tell2 = cursor.getString(cursor.getColumnIndexOrThrow("tell2"));
                    }
                    // The value is discarded, but the lookup throws if the column is missing,
                    // which ends the whole read.
                    cursor.getInt(cursor.getColumnIndexOrThrow("visitPattern"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("visit"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("pointState"));
                    // The ":1" name is the second lat/lng column in the row, the one from
                    // tbl_customerPoint. SQLite adds this suffix when select * in a subquery
                    // yields the same column name twice. If that duplicate is gone,
                    // getColumnIndexOrThrow throws.
                    customer.lat = cursor.getDouble(cursor.getColumnIndexOrThrow("lat:1"));
                    customer.lng = cursor.getDouble(cursor.getColumnIndexOrThrow("lng:1"));
                    customer.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    customer.addedValue = cursor.getInt(cursor.getColumnIndexOrThrow("addedValue"));
                    customer.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
                    customer.idCurrency = cursor.getInt(cursor.getColumnIndexOrThrow("idCurrency"));
                    customer.showCustomerMoein = cursor.getInt(cursor.getColumnIndexOrThrow("showCustomerMoein"));
                    cursor.getDouble(cursor.getColumnIndexOrThrow("moein"));
                    customer.balance = cursor.getDouble(cursor.getColumnIndexOrThrow("moein"));
                    customer.setHasSellFactor(cursor.getInt(cursor.getColumnIndexOrThrow("hasSellFactor")));
                    customer.setHasReturnFactor(cursor.getInt(cursor.getColumnIndexOrThrow("hasReturnFactor")));
                    customer.setHasGetMoney(cursor.getInt(cursor.getColumnIndexOrThrow("hasGetMoney")));
                    cursor.getInt(cursor.getColumnIndexOrThrow("limitOpenFactor"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("limitOpenDayFactor"));
                    customer.setOpenFactor(cursor.getInt(cursor.getColumnIndexOrThrow("openFactor")));
                    customer.setReturnedChequeCount(cursor.getInt(cursor.getColumnIndexOrThrow("returnedChequeCount")));
                    customer.setLatestFactorDate(cursor.getString(cursor.getColumnIndexOrThrow("latestFactorDate")));
                    customer.setStoreName(cursor.getString(cursor.getColumnIndexOrThrow("storeName")));
                    customer.setChequeDebt(cursor.getDouble(cursor.getColumnIndexOrThrow("chequeDebt")));
                    customer.setChequeCredit(cursor.getDouble(cursor.getColumnIndexOrThrow("chequeCredit")));
                    customer.customerId = customer.id;
                    customer.customerName = customer.name;
                    customer.customerCode = customer.manualId;
                    customer.customerGroupId = customer.idGroup;
                    customer.phone = customer.phone1 = customer.tell2;
                    customer.mobile = customer.phone2 = customer.tell1;
                    customer.latitude = customer.lat;
                    customer.longitude = customer.lng;
                    customer.lastVisitDate = customer.latestFactorDate;
                    customer.tempSendState = customer.sendState;
                    customer.onCustomerLoaded();
                    customer.cityId = customer.idCity;
                    arrayList.add(customer);
                    cursor.moveToNext();
                    index++;
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the method returns the customers read before it, which
            // may be none.
            Log.i("getCustomers", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result is never null.
        return arrayList;
    }

    /**
     * The value is reparsed as a long, so only its digits and sign reach the SQL. For example, "
     * 42 " becomes "42", and "4a" or null becomes NULL, which never equals an id.
     */
    private static String numericLiteral(String value) {
        if (value != null) {
            try {
                return String.valueOf(Long.parseLong(value.trim()));
            } catch (NumberFormatException e) {
                // not a number: matches no row
            }
        }
        return "NULL";
    }

    /**
     * "3,,5" becomes "3,NULL,5". The NULL entry matches nothing, and 3 and 5 still match.
     */
    private static String numericList(String values) {
        StringBuilder list = new StringBuilder();
        for (String value : values.split(",")) {
            if (list.length() > 0) {
                list.append(',');
            }
            list.append(numericLiteral(value));
        }
        return list.toString();
    }
    /**
     * Wraps the app's SQLite database. Every query opens and closes its own cursor, and most read
     * errors are logged or ignored so that the default value is returned.
     */




    public final int countPathDayRelations(int id) {

        int out = 0;
        String where = "";
        // An id of 0 or less counts the relations of every path.
        if (id > 0) where = " where pathId = " + id;

        Cursor cursor = null;
        try {
            cursor = rawQuery("select count(*) from tbl_pathDayRelation" + where);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    out = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // The count is reported only in route mode 0. Any other mode reports 0.
        if (settings.routeMode == 0) return out;
        else return 0;
    }

    // Inserts rows i..max-1 of params into tbl_kalaGift with a single multi-row statement.
    public final void insertKalaGift(int i, int max, String[][] params, long logId) {
        // Column 9 of each row is skipped, and columns 10 and 11 fill unitKala and unitKalaGift,
        // so every row needs at least 12 entries.
        String query = "INSERT INTO tbl_kalaGift (idKala ,count ,idKalaGift ,countGift ,grouping , customerGroupsId, progressive , expire, applyProgressive, unitKala, unitKalaGift) VALUES ";
        // Row i is always written, even when i >= max, so i must be a valid index. Rows i+1 to
        // max-1 follow in the same statement. For example, i=0 and max=3 inserts rows 0, 1 and 2.
        query += "(" + quote(params[i][0]) + "," + quote(params[i][1]) + "," + quote(params[i][2]) + "," + quote(params[i][3]) + "," + quote(params[i][4]) + "," + quote(params[i][5]) + "," + quote(params[i][6]) + "," + quote(params[i][7]) + "," + quote(params[i][8]) + "," + quote(params[i][10]) + "," + quote(params[i][11]) + ")";
        Log.d("log", "start:" + i + " end:" + max + " inNum:" + logId);
        i++;
        for (int j = i; j < max; j++) {
            query += ",(" + quote(params[j][0]) + "," + quote(params[j][1]) + "," + quote(params[j][2]) + "," + quote(params[j][3]) + "," + quote(params[j][4]) + "," + quote(params[j][5]) + "," + quote(params[j][6]) + "," + quote(params[j][7]) + "," + quote(params[j][8]) + "," + quote(params[j][10]) + "," + quote(params[j][11]) + ")";
        }
        query += ";";

        database = this.getWritableDatabase();
        database.execSQL(query);
    }

    // Refreshes the confirm state of the first unconfirmed factor of the given table from the server.
    public final void syncConfirmState(String table) {
        // Only the first unconfirmed row is checked per call. The moveToNext below does not lead
        // to more rows.
        FactorDataSource ds = new FactorDataSource(context);
        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT serverId,returnFactorType FROM " + table + " WHERE confirmState = 0");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int factorId = cursor.getInt(cursor.getColumnIndexOrThrow("serverId"));
                int factorType = cursor.getInt(cursor.getColumnIndexOrThrow("returnFactorType"));
                if (ds.isReachable()) {
                    int confirmState = 0;
                    if (table.equals("tbl_sellFactor")) {
                        // A non-numeric server reply throws here and is logged by the catch,
                        // leaving the row unchanged.
                        confirmState = Integer.parseInt(ds.getSellFactorConfirmState(factorId, settings.dbName));
                    } else if (table.equals("tbl_returnFactor")) {
                        confirmState = ds.getReturnFactorConfirmState(settings.dbName, factorId, factorType);
                    }
                    if (factorId > 0) {
                        updateConfirmState(table, factorId, confirmState);
                    }
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public final int countCustomerDayRelations() {
        int out = 0;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select count(*) from tbl_customerDayRelation");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    out = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return out;
    }

    public final String getPartName(int id) {
        String out = "";
        Cursor cursor = null;
        try {
            // Returns an empty string for an id of 0 or less, or when no part is found. Otherwise
            // it returns the name prefixed with " - ".
            if (id > 0) {
                String where = " where id = " + id;
                cursor = rawQuery("select name from tbl_part" + where);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    out = " - " + cursor.getString(cursor.getColumnIndexOrThrow("name"));
                }
            }
        } catch (Exception e) {
            Log.e("dbHelper", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return out;
    }

    public final void insertKalaGifts2Items(int start, int max, String[][] params, long logId) {
        String query = "INSERT INTO tbl_kalaGifts2Items (id,idGiftPolicy, idKala ,count) VALUES ";
        // Only columns 0, 1, 2 and 5 of each row are used, and row start is always written.
        query += "(" + quote(params[start][0]) + "," + quote(params[start][1]) + "," + quote(params[start][2]) + "," + quote(params[start][5]) + ")";
        Log.d("log", "start:" + start + " end:" + max + " inNum:" + logId);
        start++;
        for (int j = start; j < max; j++) {
            query += ",(" + quote(params[j][0]) + "," + quote(params[j][1]) + "," + quote(params[j][2]) + "," + quote(params[j][5]) + ")";
        }
        query += ";";

        database = this.getWritableDatabase();
        database.execSQL(query);
    }

    public final void updateConfirmState(String table, long id, int confirmState) {
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("confirmState", confirmState);

        // Rows are matched by server id, not by local id.
        database.update(table, values, "serverId = " + id, null);
    }

    public final ArrayList<Leg> getPendingCustomers(int state, long custId, boolean viewAll) {
        ArrayList<Leg> out = new ArrayList<Leg>();
        Cursor cursor = null;
        String where = "";
        if (!viewAll && custId != 0) where = " AND id = " + custId;
        // Both union branches must return the same column count, so tbl_customersTemp has to keep
        // the same columns as tbl_customers. The optional id filter is appended to both branches.
        String query = "select * from (select tbl_customers.*,tbl_customerPoint.lat ,tbl_customerPoint.lng from tbl_customerPoint inner join tbl_customers on tbl_customers.id = tbl_customerPoint.customerId where tbl_customerPoint.new = 1 AND tbl_customerPoint.sendState = " + state + where +
                " union all select tbl_customersTemp.*,tbl_customerPoint.lat,tbl_customerPoint.lng from tbl_customerPoint inner join tbl_customersTemp on tbl_customersTemp.id = tbl_customerPoint.customerId where tbl_customerPoint.new = 1 AND tbl_customerPoint.sendState = " + state +
                where + ") as customer order by id";

        try {
            cursor = rawQuery(query);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Leg p = new Leg();
                    p.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    p.manualId = cursor.getInt(cursor.getColumnIndexOrThrow("manualId"));
                    p.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    p.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                    p.credit = cursor.getDouble(cursor.getColumnIndexOrThrow("credit"));
                    p.economicCode = cursor.getString(cursor.getColumnIndexOrThrow("economicCodeStr"));
                    p.cityId = cursor.getInt(cursor.getColumnIndexOrThrow("idCity"));
                    p.groupId = cursor.getInt(cursor.getColumnIndexOrThrow("idGroup"));
                    p.provinceId = cursor.getInt(cursor.getColumnIndexOrThrow("idOstan"));
                    p.partId = cursor.getInt(cursor.getColumnIndexOrThrow("idPart"));
                    p.nationalCode = cursor.getLong(cursor.getColumnIndexOrThrow("nationalCode"));
                    p.postalCode = cursor.getLong(cursor.getColumnIndexOrThrow("postalCode"));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tell1")) != null)
                        p.tell1 = cursor.getString(cursor.getColumnIndexOrThrow("tell1"));
                    if (cursor.getString(cursor.getColumnIndexOrThrow("tell2")) != null)
                        p.tell2 = cursor.getString(cursor.getColumnIndexOrThrow("tell2"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("visitPattern"));
                    cursor.getInt(cursor.getColumnIndexOrThrow("visit"));
                    // The outer select reads from a subquery whose rows carry both the customer's
                    // lat/lng and the point's lat/lng, so SQLite names the second pair "lat:1" and
                    // "lng:1". Reading "lat" here would return the customer's own value instead of
                    // tbl_customerPoint's.
                    p.lat = cursor.getDouble(cursor.getColumnIndexOrThrow("lat:1"));
                    p.lng = cursor.getDouble(cursor.getColumnIndexOrThrow("lng:1"));
                    p.latitude = p.lat; // sendCustomerPoints reads these names
                    p.longitude = p.lng;
                    cursor.getInt(cursor.getColumnIndexOrThrow("pointState"));
                    p.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    out.add(p);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return out;
    }

    public final int getLinkedReturnSendState(int factorId) {
        int isSent = 0;
        Cursor cursor = null;
        try {
            // The linkedFactorId != 0 test means a factorId of 0 never matches. When several
            // return factors are linked, the last row decides, and with none the result is 0.
            cursor = rawQuery("select sendState from tbl_returnFactor where linkedFactorId != 0 AND linkedFactorId = " + factorId);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                isSent = cursor.getInt(cursor.getColumnIndexOrThrow("sendState"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isSent;
    }

    public final void insertKalaGifts2(int i, int max, String[][] params, long logId) {
        String query = "INSERT INTO tbl_kalaGifts2 (id,name,startDate,endDate, count,progressive, customerGroupsId, idKala) VALUES ";
        // Uses columns 0 to 7 of each row. Row i is written even when i >= max.
        query += "(" + quote(params[i][0]) + "," + quote(params[i][1]) + "," + quote(params[i][2]) + "," + quote(params[i][3]) + "," + quote(params[i][4]) + "," + quote(params[i][5]) + "," + quote(params[i][6]) + "," + quote(params[i][7]) + ")";
        Log.d("log", "start:" + i + " end:" + max + " inNum:" + logId);
        i++;
        for (int j = i; j < max; j++) {
            query += ",(" + quote(params[j][0]) + "," + quote(params[j][1]) + "," + quote(params[j][2]) + "," + quote(params[j][3]) + "," + quote(params[j][4]) + "," + quote(params[j][5]) + "," + quote(params[j][6]) + "," + quote(params[j][7]) + ")";
        }
        query += ";";

        database = this.getWritableDatabase();
        database.execSQL(query);
    }

    /**
     * Turns each value into a single-quoted SQL literal with inner quotes doubled, so O'Neil
     * becomes 'O''Neil'. A null value is first turned into the four-letter string "null" and
     * stored as that text, not as SQL NULL.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public final long updateSanad(Report report, int localId, int serverId, int sendState) {
        long out = 0;
        database = this.getWritableDatabase();
        ArrayList<Report> list = new ArrayList<Report>();
        ContentValues values = new ContentValues();
        // factorId is rewritten only for records that are not yet sent, which are matched by local
        // id. Sent records are matched by server id.
        if (sendState == 0) values.put("factorId", report.factorId);
        values.put("offer", report.offer);
        values.put("offerDesc", report.offerDesc);
        values.put("cash", report.cash);
        values.put("cash2", report.cash2);
        values.put("cash2BaseC", report.cash2BaseC);
        values.put("cashDesc", report.cashDesc);
        values.put("pos", report.pos);
        values.put("posDesc", report.posDesc);
        values.put("cheque", report.cheque);
        values.put("chequeDesc", report.chequeDesc);
        values.put("description", report.description);
        values.put("daftariDesc", report.daftariDesc);
        values.put("openOnlinePayment", report.openOnlinePayment);
        values.put("payToCustomerIdCurrency", report.payToCustomerIdCurrency);
        values.put("payToCustomerCurrencyPrice", report.payToCustomerCurrencyPrice);
        values.put("payToCustomer", report.payToCustomer);
        String where = "";
        if (sendState == 0) {
            where = "id = " + localId;
        } else {
            where = "serverId = " + serverId;
        }
        out = database.update("tbl_getMoney", values, where, null);

        if (out > 0) {
            Log.d("g", "New sand updated into sqlite: " + out);
            // Cheques and POS rows are replaced by localId even when the money row was matched by
            // server id, so callers must pass the right localId in both cases.
            database.delete("tbl_getCheque", "sanadId = " + localId, null);
            database.delete("tbl_getPos", "sanadId = " + localId, null);
            for (int j = 0; j < report.cheques.size(); j++) {
                insertCheque((Cheque) report.cheques.get(j), localId);
            }
            for (int j = 0; j < report.posRecords.size(); j++) {
                insertPos((PosRecord) report.posRecords.get(j), localId);
            }
        }

        // The stored record is read back so that what gets sent includes the cheques and POS rows
        // just written.
        list = getMoneyRecords(sendState, serverId, false);

        if (sendState == 1) {
            try {
                FactorDataSource fds = new FactorDataSource(context);
                // Only the first loaded record is sent. An empty list, a failed send or a
                // non-numeric cheque reply ends in the catch and returns -1.
                if (fds.sendSanad(settings.dbName, list.get(0)).equals("1")) {
                    for (int i = 0; i < list.get(0).cheques.size(); i++) {
                        Cheque cheque = (Cheque) list.get(0).cheques.get(i);
                        int sid = Integer.parseInt(fds.sendCheque(settings.dbName, "" + list.get(0).serverId, cheque));
                        // A cheque is marked sent and given its server id only when the server
                        // returns a positive id.
                        if (sid > 0) {
                            markChequeSent(cheque.id);
                            updateChequeServerId(sid, cheque.id);
                        }
                    }
                }
            } catch (Exception e) {
                out = -1;
            }

        }

        return out;
    }


}
