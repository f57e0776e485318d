package app.db;

import app.model.Callback;
import app.model.DeliveryState;
import app.model.Leg;
import app.model.Options;
import app.model.RouteSettings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.ArrayList;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private static int DATABASE_VERSION = 147;
    public static String DATABASE_NAME = "db_zarin.db";


    public final Context context;
    public SQLiteDatabase db;
    public RouteSettings settingModel;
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
        settingModel = getSettingModel();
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
        SoapClient soapClient = new SoapClient(context);
        Cursor c = null;
        try {
            c = rawQuery("SELECT serverId FROM tbl_getMoney WHERE confirmState = 0");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int serverId = c.getInt(c.getColumnIndexOrThrow("serverId"));
                if (soapClient.isReachable()) {
                    int _result = soapClient.getConfirmState(1, settingModel.userId, "" + serverId);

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

}
