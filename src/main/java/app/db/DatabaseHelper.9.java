package app.db;

import app.model.Alarm;
import app.model.Callback;
import app.model.InvoiceSummary;
import app.model.PosRecord;
import app.model.Route;
import app.model.RouteSettings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pritator.zarinapp.MainActivity;

import common.TextUtils2;
import app.ui2.SqlUtil;
import soap.SoapRequest;

import java.util.ArrayList;

public final class DatabaseHelper extends SQLiteOpenHelper {

  public final Context context;
  public SQLiteDatabase db;
  public Callback callInterface;
  public RouteSettings info;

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
    cv.put("dbNameGPS", rs.dbNameGPS);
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
            ? TextUtils2.concatLong("id = ", sanadId)
            : TextUtils2.concatInt("serverId = ", serverId);
    db.delete("tbl_getMoney", masterWhere, null);

    // Step 2: Delete child records by sanadId
    db.delete("tbl_getCheque", TextUtils2.concatLong("sanadId = ", sanadId), null);
    db.delete("tbl_getPos", TextUtils2.concatLong("sanadId = ", sanadId), null);

    // Step 3: Server-side deletion
    if (online == 1) {
      SoapClient sc = new SoapClient(context);
      String actionName = "deleteSanad";
      String nameSpace = "http://tempuri.org/";
      String dbName = info.dbName;
      String param = TextUtils2.buildFilter(serverId, "");

      SoapRequest request = TextUtils2.createRequest(nameSpace, actionName, "dbName", dbName);
      request.addProperty("SanadId", param);
      sc.envelope.body = request;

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
          where = " where date = '" + AppUtils.getTodayDate(info.calendarType) + "'";
          break;
        case 1:
          where = " where date = '" + AppUtils.getDateValue(info.calendarType) + "'";
          break;
        case 2:
          where = " where date >= '" + AppUtils.getStartDate(info.calendarType) + "'";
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
    String sql = TextUtils2.concatInt("select unit from tbl_kala where kalaId = ", kalaId);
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
    String sql = SqlUtil.appendToString(new StringBuilder("INSERT INTO tbl_Allbanks (id, name) VALUES ('")
            .append(sqlText(t[index][0]))
            .append("','"), sqlText(t[index][1]), "')");

    for (int i = SqlUtil.logStart(SqlUtil.buildLogPrefix("start:", index, " end:", count, " inNum:"), sanadId, "log", index, 1); i < count; i++) {
      sql = SqlUtil.concat(sql, SqlUtil.appendToString(new StringBuilder(",('")
              .append(sqlText(t[i][0]))
              .append("','"), sqlText(t[i][1]), "')"));
    }
    db = getWritableDatabase();
    SqlUtil.executeSql(sql, ";", db);
  }

  /**
   * This follows the same single-statement pattern as insertBanks. id is written as a number, and
   * the other four columns are written as quoted text.
   */
  public final void insertAnbar(int index, int count, String[][] anbar, long sanadId) {
    String[][] t = anbar;
    String sql = SqlUtil.appendToString(new StringBuilder("INSERT INTO tbl_anbar (id, name, waste, relation, allowSell) VALUES (")
            .append(sqlNumber(t[index][0]))
            .append(",'")
            .append(sqlText(t[index][1]))
            .append("','")
            .append(sqlText(t[index][2]))
            .append("','")
            .append(sqlText(t[index][3]))
            .append("','"), sqlText(t[index][4]), "')");

    for (int i = SqlUtil.logStart(SqlUtil.buildLogPrefix("start:", index, " end:", count, " inNum:"), sanadId, "log", index, 1); i < count; i++) {
      sql = SqlUtil.concat(sql, SqlUtil.appendToString(new StringBuilder(",(")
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
    SqlUtil.executeSql(sql, ";", db);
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
    cv.put("lat", visitAdvice.lat);
    cv.put("lng", visitAdvice.lng);
    cv.put("visitorId", visitAdvice.visitorId);
    cv.put("userId", visitAdvice.userId);
    cv.put("pointState", visitAdvice.pointState);
    cv.put("description", AppUtils.escapeText(visitAdvice.description));
    cv.put("chance", visitAdvice.chance);
    cv.put("visitDuration", visitAdvice.visitDuration);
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
    if (ids.length() > 1) return TextUtils2.buildFilter(category, ids);
    else return TextUtils2.buildFilter(category, "");
  }

}
