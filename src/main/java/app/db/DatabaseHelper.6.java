package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.model.Callback;
import app.model.Coupon;
import app.model.ExpireDate;
import model.KalaItem;
import app.model.Route;
import app.model.RouteSettings;
import app.model.Stop;
import app.model.Vehicle;
import text.Strings;
import app.ui2.SqlUtil;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public Callback callback;
    public RouteSettings settings;
    public SQLiteDatabase database;

  public final void insertOfferKalas(int start, int end, String[][] query, long inNum) {
    String sql = SqlUtil.appendToString(new StringBuilder
      ("INSERT INTO tbl_OfferKala (kalaId, fromCount, toCount, offer," + "customerGroupId) VALUES ('")
        .append(quoted(query[start][0])).append("','")
        .append(quoted(query[start][1])).append("','")
        .append(quoted(query[start][2])).append("','")
        .append(quoted(query[start][3])).append("','"),
    quoted(query[start][4]), "')");
    for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1); i < end; i++) {
       sql = SqlUtil.concat(sql,
          SqlUtil.appendToString(new StringBuilder(",('")
              .append(quoted(query[i][0])).append("','").append(quoted(query[i][1])).append("','").append(quoted(query[i][2])).append("','")
              .append(quoted(query[i][3])).append("','"), quoted(query[i][4]), "')"));
    }
    SQLiteDatabase db = getWritableDatabase();
    database = db;
    SqlUtil.execJoined(sql, ";", db);
  }
  
  public final void insertOfferKalaGroups(int start, int end, String[][] goodsInfo, long inNum) {
    String sql = SqlUtil.appendToString(new StringBuilder
      ("INSERT INTO tbl_OfferKalaGroup (kalaId, fromAmount, toAmount, offer," + "groupId, type) VALUES ('")
        .append(quoted(goodsInfo[start][0])).append("','").append(quoted(goodsInfo[start][1])).append("','")
        .append(quoted(goodsInfo[start][2])).append("','").append(quoted(goodsInfo[start][3])).append("','")
        .append(quoted(goodsInfo[start][4])).append("','"),
    quoted(goodsInfo[start][5]), "')");
    for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1); i < end; i++) {
      sql = SqlUtil.concat(sql,
          SqlUtil.appendToString(new StringBuilder(",('")
              .append(quoted(goodsInfo[i][0])).append("','").append(quoted(goodsInfo[i][1])).append("','").append(quoted(goodsInfo[i][2])).append("','")
              .append(quoted(goodsInfo[i][3])).append("','").append(quoted(goodsInfo[i][4])).append("','"),
          quoted(goodsInfo[i][5]), "')"));
    }
    SQLiteDatabase db = getWritableDatabase();
    database = db;
    SqlUtil.execJoined(sql, ";", db);
  }

  public final void insertOstans(int start, int end, String[][] rows, long inNum, long total) {
    String sql = SqlUtil.appendToString(new StringBuilder("INSERT INTO tbl_ostan VALUES (").append(number(rows[start][0])).append(",'"), quoted(rows[start][1]), "')");
    for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1); i < end; i++) {
      sql = SqlUtil.concat(sql, SqlUtil.appendToString(new StringBuilder(",(").append(number(rows[i][0])).append(",'"), quoted(rows[i][1]), "')"));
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
    String sql = SqlUtil.appendToString(new StringBuilder("INSERT INTO tbl_part VALUES (").append(number(rows[start][0])).append(",'")
        .append(quoted(rows[start][1])).append("',").append(number(rows[start][2])).append(",'"), quoted(rows[start][3]), "')");
    for (int i = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum + 1L, "log", start, 1); i < end; i++) {
      sql = SqlUtil.concat(sql,
          SqlUtil.appendToString(new StringBuilder(",(").append(number(rows[i][0])).append(",'").append(quoted(rows[i][1])).append("',")
              .append(number(rows[i][2])).append(",'"), quoted(rows[i][3]), "')"));
    }
    SQLiteDatabase db = getWritableDatabase();
    database = db;
    SqlUtil.execJoined(sql, ";", db);
  }

  public final void insertPathDayRelations(int start, int end, String[][] pathRows, long inNum) {
    String sql = SqlUtil.appendToString(new StringBuilder("INSERT INTO tbl_pathDayRelation (id, pathId," + "dayId) VALUES ('")
        .append(quoted(pathRows[start][0])).append("','").append(quoted(pathRows[start][1])).append("','"), quoted(pathRows[start][2]), "')");
    for (int j = SqlUtil.logAndAdvance(SqlUtil.rangeLabel("start:", start, " end:", end, " inNum:"), inNum, "log", start, 1); j < end; j++) {
      sql = SqlUtil.concat(
        sql, SqlUtil.appendToString(new StringBuilder(",('").append(quoted(pathRows[j][0])).append("','").append(quoted(pathRows[j][1])).append("','"),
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
        + (anbarId > 0 ? Strings.concat(" AND anbarId = ", anbarId) : ""));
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

        int dayId = DayUtil.dayId(settings.currentDate);
        int dayIndex = DayUtil.dayIndex(settings.currentDate, settings.gregorian);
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
      Cursor c = rawQuery("select * from tbl_visitors" + (visitorId > 0 ? Strings.concat(" where id = ", visitorId) : ""));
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
      
}
