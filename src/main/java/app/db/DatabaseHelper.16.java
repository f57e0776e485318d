package app.db;

import app.model.Callback;
import app.model.Comment;
import app.model.Journey;
import app.model.Options;
import app.model.RouteSettings;
import app.model.Route;
import app.model.Stop;
import app.ui2.SqlUtil;
import text.TextUtils2;
import soap.SoapRequest;
import soap.SoapEnvelope;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper that also keeps the context, server settings and a callback. The database field
 * is reassigned from getWritableDatabase() before every write, and insertRows depends on that
 * having been done.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
  public final Context context;
  public SQLiteDatabase database;
  public RouteSettings settings;
  public Callback callback;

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
    int logNum = SqlUtil.logBatch(new StringBuilder("start:"+start+" end:"+end+" inNum:"), nowInsertNum, "log",start, 1);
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
    insertRows(sql, rows);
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
  private void insertRows(String sql, ArrayList<Object[]> rows)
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
    int logNum = SqlUtil.logBatch(new StringBuilder("start:"+start+" end:"+end+" inNum:"), nowInsertNum, "log",start, 1);
    while (logNum < end)
    {
      rows.add(rowValues(data[logNum], 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13));
      logNum ++;
    }
    this.database = getWritableDatabase();
    insertRows(sql, rows);
  }
  /**
   * Maps columns 0 to 15 onto the 16 insert columns, including both weight columns.
   */
  public final void insertExitFactorKala(int start, int end, String[][] data, long nowInsertNum)
  {
    String sql = "INSERT INTO tbl_exitFactorListFactorKala (factorId,kalaId,kalaName,unit1,unit2,count,price,description,sum,addedValue,payable,offer, anbarId, unit, weightKol, weightJoz) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    ArrayList<Object[]> rows = new ArrayList<Object[]>();
    rows.add(rowValues(data[start], 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15));
    int logNum = SqlUtil.logBatch(new StringBuilder("start:"+start+" end:"+end+" inNum:"), nowInsertNum, "log",start, 1);
    while (logNum < end)
    {
      rows.add(rowValues(data[logNum], 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15));
      logNum ++;
    }
    this.database = getWritableDatabase();
    insertRows(sql, rows);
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
    int logNum = SqlUtil.logBatch(new StringBuilder("start:"+start+" end:"+end+" inNum:"), nowInsertNum, "log",start, 1);
    while (logNum < end)
    {
      rows.add(rowValues(data[logNum], 0, 2, 1));
      logNum ++;
      nowInsertNum ++;
      progressBar.setProgress((int) (100L * nowInsertNum / totalSize + 1L));
    }
    this.database = getWritableDatabase();
    insertRows(sql, rows);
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
    this.database.update("tbl_getCheque", contentValues, TextUtils2.whereClause("id = ", chequeId), null);
  }
  /**
   * Sends each point from getPoints to the Add_Visitor_Location service, one request per point.
   */
  public final long sendVisitorLocations(SoapClient soapClient)
  {
    long loginResult = 0;
    ArrayList<Stop> visitorPoints = getPoints(0, 1, "", true);
    String version = DeviceInfo.getVersionName(this.context);
    String macAddress = DeviceInfo.getMacAddress(this.context);
    for (int j = 0; j < visitorPoints.size(); j++)
    {
      String dbName = this.settings.dbName;
      Stop stop = visitorPoints.get(j);
      SoapRequest request = TextUtils2.createRequest("http://tempuri.org/", "Add_Visitor_Location", "dbName", dbName);
      request.addProperty("MAC_Address", macAddress);
      request.addProperty("Time_Location", stop.time);
      request.addProperty("Shamsi_Date", stop.shamsiDate);
      // The nested calls add Miladi_Date first, then Longtitude, then Latitude. The property names
      // are sent exactly as spelled.
      request.addProperty("Latitude", TextUtils2.join(SqlUtil.putProperty(request, "Longtitude", TextUtils2.join(SqlUtil.putProperty(request, "Miladi_Date", stop.miladiDate), stop.longitude, "")), stop.latitude, ""));
      request.addProperty("state", "1");
      request.addProperty("version", version);
      SoapEnvelope envelope = soapClient.envelope;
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
        this.database.update("tbl_point", contentValues, TextUtils2.whereClause("id = ", id), null);
      }
    }
    // With no points the result is -3. Otherwise it is the server value for the last point sent.
    if (visitorPoints.isEmpty())
      loginResult = -3;
    return loginResult;
  }

  public final long countKalaGroups(int warehouseId, boolean risk) {
    String sql = "select count(*) from tbl_kala where anbarId = " + warehouseId +
            (risk ? " AND mainGroupId > 0 " : "") +
            " group by kalaId";
    Cursor cursor = null;
    long count = 0;
    try {
      cursor = rawQuery(sql);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        count = cursor.getInt(0);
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
  public final int sendVisitAdvices(long selectedRouteHeadId, SoapClient soapClient, boolean direction) {
    ArrayList<Route> visits = getVisitAdvices(0, selectedRouteHeadId, direction);
    int res = 0;
    for (int j = 0; j < visits.size(); j++) {
      String[][] insertVisitAdvice = soapClient.insertVisitAdvice(this.settings.userName, this.settings.dbName, visits.get(j));
      String value = insertVisitAdvice[0][0];
      res = Integer.parseInt(value);
      if (res > 0) {
        long id = visits.get(j).id;
        this.database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sendState", Integer.valueOf(1));
        this.database.update("tbl_visitAdvice", contentValues, TextUtils2.whereClause("id = ", id), null);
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

}
