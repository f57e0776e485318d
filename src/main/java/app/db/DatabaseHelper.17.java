package app.db;

import app.model.Callback;
import app.model.Leg;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;
import android.widget.ProgressBar;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public Callback callback;
    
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
}
