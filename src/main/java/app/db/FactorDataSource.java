/*
 * Wraps one remote service behind two kinds of call. Most methods put name-value pairs in a new
 * JsonFetcher aimed at the static baseUrl plus a slash and a method name, and return its rows as a
 * String[][], which may be null. The others put a SOAP 1.1 request into the shared envelope and
 * read back one text reply. Both constructors set the server address in AppConfig.serverIp and
 * baseUrl, so an instance must exist before the static helpers run. rowCount holds the size of the
 * last JSON result; SOAP call exceptions are logged, and the wrappers at the end only rename calls
 * and turn text ids into ints.
 */
package app.db;

import com.pritator.zarinapp.R;
import app.model.Booking;
import app.model.Options;
import app.model.Cheque;
import app.model.DepotItem;
import app.model.Marker;
import app.model.PosRecord;
import app.model.Report;
import app.model.Route;
import app.model.TripInfo;
import app.config.AppConfig;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpTransportSE;
import app.ui2.SqlUtil;
import app.util.TextUtils2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import androidx.fragment.app.FragmentActivity;


import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one SOAP envelope and transport per instance, both fixed at construction. JSON calls
 * instead build a fresh JsonFetcher on each call from the static baseUrl, so they follow the
 * address set by whichever constructor ran last.
 */
public final class FactorDataSource {
    /**
     * Shared by every instance and by the static helpers, and rewritten by each constructor, so
     * the newest instance decides where later JSON calls of all instances go. It ends in the
     * service file path, and each JSON method appends a slash and its own method name.
     */
    public static String baseUrl;
    /**
     * Row count of the last JSON call that set it. Most methods store the result length, or 0 when
     * the result is null, but a few leave it untouched on null. A method that calls another JSON
     * method in a loop sees it overwritten; getCustomerFactors resets it for that reason.
     */
    public int rowCount;
    /**
     * Holds the text of the last getMoeinRemained reply; no other method here writes it.
     */
    public String lastResult;
    /**
     * Every SOAP method here reuses this one envelope and overwrites bodyOut with its own request
     * before calling. Two calls on one instance must therefore run one after the other, or one
     * request could replace the other's body before it is sent.
     */
    public final SoapSerializationEnvelope envelope;
    /**
     * Bound to the baseUrl current at construction. A later constructor that changes the static
     * baseUrl moves JSON calls, but it does not move the SOAP calls of an instance that already
     * exists.
     */
    public final HttpTransportSE transport;

    static {
        // Empty until a constructor runs. Static helpers such as deleteLoginQr read it, so build
        // an instance before calling them.
        baseUrl = "";
    }

    /**
     * Builds a client for a given address. An ip with no colon gets port 700 appended, so a bare
     * host becomes host:700 and host:8080 is kept as given. The result is stored in
     * AppConfig.serverIp, which getImageBasePath and getCategoryImagePath also read for their
     * server form.
     */
    public FactorDataSource(FragmentActivity host, String ip) {
        Log.i("log", "in con ws");
        if (!ip.contains(":")) {
            ip = ip + ":700";
        }
        AppConfig.serverIp = ip;
        String baseUrlPart = host.getResources().getString(R.string.baseurl_part);
        baseUrl = "http://" + AppConfig.serverIp + "/" + baseUrlPart + "/Service1.asmx";
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet true makes ksoap2 write the request in the style an ASP.NET service expects, with
        // named parameters qualified in the method's namespace.
        envelope.dotNet = true;
        transport = new HttpTransportSE(baseUrl);
        // Both start cleared. Only JSON calls change rowCount, and only getMoeinRemained changes
        // lastResult.
        this.rowCount = 0;
        this.lastResult = "";
    }

    /**
     * Builds a client from the value saved under the key ip in the private preferences file Main.
     * A missing preference gives an empty address; it has no colon, so the port suffix is still
     * appended to it.
     */
    public FactorDataSource(Context context) {
        Log.i("log", "in con ws");
        SharedPreferences sharedPreferences = context.getSharedPreferences("Main", 0);
        String ip = "";
        if (sharedPreferences != null) {
            ip = sharedPreferences.getString("ip", "");
        }
        AppConfig.serverIp = ip;
        // Here the colon test runs on the raw preference while the suffix is added to the copy in
        // AppConfig.serverIp. The stored address ends up the same as with the other constructor.
        if (!ip.contains(":")) {
            AppConfig.serverIp = AppConfig.serverIp + ":700";
        }
        // Same URL shape as the first constructor. Building this instance also replaces the static
        // baseUrl that every other instance's JSON calls use.
        String baseUrlPart = context.getResources().getString(R.string.baseurl_part);
        baseUrl = "http://" + AppConfig.serverIp + "/" + baseUrlPart + "/Service1.asmx";
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        transport = new HttpTransportSE(baseUrl);
        this.rowCount = 0;
        this.lastResult = "";
    }

    /**
     * Casts each item to String, joins them and writes the fixed marker t0 after every item, the
     * last one included. For example [a, b] gives at0bt0, and an empty list gives an empty string.
     * An element that is not a String fails the cast. editTranslatAnbar, editFactorBackSell and
     * editFactor send this text as their items property.
     */
    public static String joinItems(ArrayList arrayList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            sb.append((String) arrayList.get(i));
            sb.append("t0");
        }
        return sb.toString();
    }

    public static String getImageBasePath(Context context, String str, boolean z) {
        File file = new File(context.getFilesDir() + "/" + str + "/");
        if (z) {
            return "http://" + AppConfig.serverIp + "/images/" + str + "/";
        }
        return "file:///" + file.toString() + "/";
    }

    /**
     * Gives the same two forms as getImageBasePath with a Category subfolder added. The server
     * form ends in /images/<str>/Category/ and the local form ends in <str>/Category/ under the
     * files directory.
     */
    public static String getCategoryImagePath(Context context, String str, boolean z) {
        File file = new File(context.getFilesDir() + "/" + str + "/Category/");
        if (z) {
            return "http://" + AppConfig.serverIp + "/images/" + str + "/Category/";
        }
        return "file:///" + file.toString() + "/";
    }

    /**
     * Turns each PosRecord into a JSON object with fourteen keys and keeps list order, so index i
     * of the array is record i of the list. An empty list gives []. Each element is cast to
     * PosRecord, so an element of another type throws ClassCastException. updateSanad sends the
     * array's text as itemPos.
     */
    public static JSONArray buildPosJson(ArrayList arrayList) throws JSONException {
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < arrayList.size(); i++) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("id", ((PosRecord) arrayList.get(i)).id);
            jSONObject.put("sanadId", ((PosRecord) arrayList.get(i)).sanadId);
            jSONObject.put("posAmount", ((PosRecord) arrayList.get(i)).posAmount);
            jSONObject.put("bankId", ((PosRecord) arrayList.get(i)).bankId);
            jSONObject.put("posDesc", ((PosRecord) arrayList.get(i)).posDesc);
            jSONObject.put("terminalNo", ((PosRecord) arrayList.get(i)).terminalNo);
            jSONObject.put("merchantId", ((PosRecord) arrayList.get(i)).merchantId);
            jSONObject.put("posSerial", ((PosRecord) arrayList.get(i)).posSerial);
            jSONObject.put("reserveNumber", ((PosRecord) arrayList.get(i)).reserveNumber);
            jSONObject.put("traceNumber", ((PosRecord) arrayList.get(i)).traceNumber);
            jSONObject.put("rrn", ((PosRecord) arrayList.get(i)).rrn);
            jSONObject.put("ref", ((PosRecord) arrayList.get(i)).ref);
            jSONObject.put("maskedPan", ((PosRecord) arrayList.get(i)).maskedPan);
            jSONObject.put("panHash", ((PosRecord) arrayList.get(i)).panHash);
            jSONArray.put(jSONObject);
        }
        return jSONArray;
    }

    /**
     * Static, so it posts to the static baseUrl, and a constructor must already have run. The QR
     * value goes in the QRCode parameter beside dbName, with the same spelling ZALoginQR's caller
     * uses in loginQr.
     */
    public static void deleteLoginQr(String dbName, String qrCode) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("QRCode", qrCode));
        String[][] result = new JsonFetcher(baseUrl + "/DeleteLoginQR", params).getResult();
        // A null or empty result skips the parse. Otherwise the first cell of the first row must
        // be integer text, or parseInt throws NumberFormatException to the caller.
        if (result != null && result.length > 0) {
            Integer.parseInt(result[0][0]);
        }
    }

    /**
     * Follows the JSON pattern of most fetch methods here. It builds name-value pairs starting
     * with dbName, posts them through a new JsonFetcher to baseUrl plus the method name, stores
     * the row count (0 for null) and returns the rows. The ids go as IdCities, IdVisitor and
     * Idkala, spelled exactly as here; getCostKala forwards to this method.
     */
    public final String[][] getDefineCostKala(String dbName, String cityIds, String visitorId, String itemId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdCities", cityIds));
        params.add(new BasicNameValuePair("IdVisitor", visitorId));
        params.add(new BasicNameValuePair("Idkala", itemId));
        String[][] result = new JsonFetcher(baseUrl + "/ZagetDefineCostKalaByJson", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Returns bank rows for one visitor, user and distributer, sent as idVisitor, idUser and
     * IdDistributer. getBankList forwards here unchanged.
     */
    public final String[][] getBankRelationUser(String dbName, String visitorId, String userId, String distributerId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("idVisitor", visitorId));
        params.add(new BasicNameValuePair("idUser", userId));
        params.add(new BasicNameValuePair("IdDistributer", distributerId));
        String[][] result = new JsonFetcher(baseUrl + "/GetBankRelationUser", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * VisitorId and discount are always sent as 0, so only the date range, the factor and date
     * types and customerId vary per call. Each int goes through TextUtils2.concat with an empty
     * string to become a parameter value.
     */
    public final String[][] getVisitorReportByType(String dbName, String startDate, String endDate, int factorType, int dateType, int customerId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("VisitorId", "0"));
        params.add(new BasicNameValuePair("fromDate", startDate));
        params.add(new BasicNameValuePair("toDate", endDate));
        params.add(new BasicNameValuePair("factorType", TextUtils2.concat(factorType, "")));
        params.add(new BasicNameValuePair("dateType", TextUtils2.concat(dateType, "")));
        params.add(new BasicNameValuePair("discount", "0"));
        params.add(new BasicNameValuePair("customerId", TextUtils2.concat(customerId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/ZAgetVisitorReportByType", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getDefineCity(String dbName, String visitorId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdVisitor", visitorId));
        String[][] result = new JsonFetcher(baseUrl + "/getDfefine_City_ByJson", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Follows the SOAP pattern of the single-value methods. It puts the request in the shared
     * envelope, calls with an action made of the namespace and method name, and reads getResponse
     * as text. Any exception is logged and the empty default is returned, so an empty string
     * stands for both a failed call and an empty answer.
     */
    public final String getVersion() {
        String methodName = "getVersion";
        SoapObject request = new SoapObject("http://tempuri.org/", methodName);
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return result;
    }

    /**
     * The userId argument goes out under the name visitorId.
     */
    public final String[][] getDefineGroupP(String dbName, String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("visitorId", userId));
        String[][] result = new JsonFetcher(baseUrl + "/getDefine_Group_P_ByJson", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * The range value is read from AppConfig.debtRange at call time, so a changed setting applies
     * to the next request without a new instance. The customerId argument is sent as VisitorId.
     */
    public final String[][] getVisitorDebtByDay(String dbName, String startDate, String customerId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("date", startDate));
        params.add(new BasicNameValuePair("VisitorId", customerId));
        params.add(new BasicNameValuePair("range", AppConfig.debtRange + ""));
        String[][] result = new JsonFetcher(baseUrl + "/GetVisitorDebtByDay", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * The int ostanId goes out as the visitorId parameter, turned into text by concat.
     * getCustomerKindCosts passes a visitor id into this slot.
     */
    public final String[][] getDefineGroupPNew(int ostanId, String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("visitorId", TextUtils2.concat(ostanId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/getDefine_Group_P_newByJson", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * The two date strings pass through as given; this side does no format check.
     */
    public final String[][] getFinancialActivityVisitor(String dbName, String visitorId, String startDate, String endDate) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("VisitorId", visitorId));
        params.add(new BasicNameValuePair("StartDate", startDate));
        params.add(new BasicNameValuePair("EndDate", endDate));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetFinancialActivityVisitor", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * The userId argument is sent under IdVisitor.
     */
    public final String[][] getDefineOstan(String dbName, String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdVisitor", userId));
        String[][] result = new JsonFetcher(baseUrl + "/getDefine_Ostan_ByJson", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Fetches sales-target rows up to endDateStr for one visitor, filtered by the SabadId list and
     * the TargetDateType text, which is passed as the caller gives it.
     */
    public final String[][] getVisitorSalesTarget(String dbName, String endDateStr, int idVisitor, String sabadIdCsv, String sabadTypeStr) {
        // If the list has more than one character, its first character is dropped. A list built
        // with a leading separator, such as ,4,9, goes out as 4,9. A string of length 0 or 1 is
        // sent unchanged.
        if (sabadIdCsv.length() > 1) {
            sabadIdCsv = sabadIdCsv.substring(1);
        }
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("ToDate", endDateStr));
        params.add(new BasicNameValuePair("VisitorId", TextUtils2.concat(idVisitor, "")));
        params.add(new BasicNameValuePair("SabadId", sabadIdCsv));
        params.add(new BasicNameValuePair("TargetDateType", sabadTypeStr));
        String[][] response = new JsonFetcher(baseUrl + "/ZAGetVisitorSalesTarget", params).getResult();
        this.rowCount = response != null ? response.length : 0;
        return response;
    }

    public final String[][] getDefinePartWithAddress(String dbName, String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdVisitor", userId));
        String[][] result = new JsonFetcher(baseUrl + "/getDefine_PartWithAddress", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * The int userId, turned into text, is the only filter besides dbName.
     */
    public final String[][] getVisitors(int userId, String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("userId", TextUtils2.concat(userId, "")));

        String[][] result = new JsonFetcher(baseUrl + "/ZAgetVisitors", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Date is always sent as an empty string, so driverId and distributedId are the only values
     * that change from call to call.
     */
    public final String[][] getExitFactorByDate(int driverId, int distributedId, String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("Date", ""));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat(driverId, "")));
        params.add(new BasicNameValuePair("distributedId", TextUtils2.concat(distributedId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/GetExitFactorByDate", params).getResult();
        // Only a non-null result updates rowCount. Unlike most methods here, a null result does
        // not reset it to 0, so the count of an earlier call stays.
        if (result != null) {
            this.rowCount = result.length;
        }
        return result;
    }

    /**
     * Sends one customer comment by SOAP. Numeric Marker fields become text by prefixing an empty
     * string, and the image is encoded by AppUtils.encodeBitmap as JPEG. The reply is read as a
     * long id. A failed call leaves the reply empty, so the method returns 0 after any logged
     * failure.
     */
    public final long insertCustomerComment(String dbName, Marker marker) {
        String methodName = "ZAInsertCustomerComment";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("date", marker.date);
        request.addProperty("time", marker.time);
        request.addProperty("customerId", "" + marker.customerId);
        request.addProperty("score", "" + marker.score);
        request.addProperty("description", marker.description);
        request.addProperty("image", AppUtils.encodeBitmap(marker.image, Bitmap.CompressFormat.JPEG));
        request.addProperty("VisitorId", "" + marker.visitorId);
        request.addProperty("UserId", "" + marker.userId);
        request.addProperty("DistributeId", "" + marker.distributeId);
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return result.isEmpty() ? 0 : Long.parseLong(result);
    }

    /**
     * Passes factorId to the factorIds parameter as given, so it can hold a list of ids in
     * whatever form the caller built.
     */
    public final String[][] getExitFactorListFactor(int driverId, int distributedId, String dbName, String factorId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat(driverId, "")));
        params.add(new BasicNameValuePair("distributedId", TextUtils2.concat(distributedId, "")));
        params.add(new BasicNameValuePair("factorIds", factorId));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetExitFactorListFactor", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Works as a health check. The reply must be exactly the text 1 to count as reachable. The
     * reply starts as 0, so any exception, or any other answer such as true or 2, gives false.
     */
    public final boolean isReachable() {
        String methodName = "IsReachable";
        String namespace = "http://tempuri.org/";
        SoapObject request = new SoapObject(namespace, methodName);
        envelope.bodyOut = request;
        String response = "0";
        try {
            transport.call(namespace + methodName, envelope);
            response = envelope.getResponse().toString();
        } catch (Exception exception) {
            Log.e("SOAP Error:", exception.toString());
        }

        return response.equals("1");
    }

    /**
     * Sends one factorId as text alongside the factorIds list, together with the driver and
     * distributer ids, to the kala variant of the exit-factor list.
     */
    public final String[][] getExitFactorListFactorKala(int driverId, int distributedId, int factorId, String dbName, String factorIds) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat(driverId, "")));
        params.add(new BasicNameValuePair("distributedId", TextUtils2.concat(distributedId, "")));
        params.add(new BasicNameValuePair("factorId", TextUtils2.concat(factorId, "")));
        params.add(new BasicNameValuePair("factorIds", factorIds));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetExitFactorListFactorKala", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Sends the QR value under QRCode. The caller only gets the returned rows, and rowCount is
     * their number: 0 when the result is null.
     */
    public final String[][] loginQr(String dbName, String qrCode) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("QRCode", qrCode));
        String[][] result = new JsonFetcher(baseUrl + "/ZALoginQR", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Here dbName comes first, while getExitFactorListFactor and getExitFactorListFactorKala take
     * it after the ids; keep the order in mind when switching between them.
     */
    public final String[][] getExitFactorListFactorReturn(String dbName, int driverId, int distributedId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat(driverId, "")));
        params.add(new BasicNameValuePair("distributedId", TextUtils2.concat(distributedId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetExitFactorListFactorReturn", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * The parse sits inside the try, so a non-numeric reply is logged the same way as a network
     * error and the method returns 0. In insertCustomerComment, by contrast, the parse sits
     * outside the try.
     */
    public final int saveProfileProperty(String dbName, String items, String mobileVersion) {
        String methodName = "SaveProfileProperty";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("items", items);
        request.addProperty("MobileVersion", mobileVersion);
        envelope.bodyOut = request;
        int result = 0;
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            result = Integer.parseInt(envelope.getResponse().toString());
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return result;
    }

    /**
     * Sends the same parameters as getExitFactorListFactorReturn to the kala endpoint.
     */
    public final String[][] getExitFactorListFactorReturnKala(String dbName, int driverId, int distributedId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat(driverId, "")));
        params.add(new BasicNameValuePair("distributedId", TextUtils2.concat(distributedId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetExitFactorListFactorReturnKala", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Sends one cheque with the sanadId it belongs to. Most Cheque fields go as they are, and the
     * amount is appended to an empty string to become text. The server's reply text is returned,
     * or an empty string after a logged failure.
     */
    public final String insertMobileChkGetPay(String dbName, String sanadId, Cheque cheque) {
        String methodName = "Insert_Mobile_Chk_Get_Pay";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("idpeople", cheque.customerId);
        request.addProperty("idSanad", sanadId);
        request.addProperty("IdUser", cheque.userId);
        request.addProperty("idvisitor", cheque.visitorId);
        request.addProperty("DistributeId", cheque.distributedId);
        request.addProperty("Getdate", cheque.getDate);
        request.addProperty("SodorDate", cheque.sodorDate);
        request.addProperty("N_Bank", cheque.bankName);
        request.addProperty("Shobeh", cheque.shobe);
        request.addProperty("Number_N", cheque.accountingNum);
        request.addProperty("NumChk", cheque.serial);
        request.addProperty("MoneyChk", cheque.amount + "");
        request.addProperty("Sanad_Disc", cheque.sanadDesc);
        request.addProperty("Chk_Disc", cheque.chequeDesc);
        request.addProperty("Owner_Chk", cheque.ownerCheque);
        request.addProperty("IdMobileChk", cheque.id);
        // An empty seyadiNumber is sent as 0 and any other value goes unchanged, so empty gives 0
        // and 1234 gives 1234.
        request.addProperty("SayadiNumber", cheque.seyadiNumber.isEmpty() ? "0" : cheque.seyadiNumber);
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return result;
    }

    /**
     * factorId and TypeFactor are added as int properties, not as text. The reason text comes
     * back, or an empty string on failure.
     */
    public final String getFactorRejectReason(String dbName, int factorId, int typeFactor) {
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", "getFactorRejectReason", "dbName", dbName);
        request.addProperty("factorId", factorId);
        request.addProperty("TypeFactor", typeFactor);
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call("http://tempuri.org/getFactorRejectReason", envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return result;
    }

    /**
     * Sends the visit time, duration, date, position and return type of one factor. Each Booking
     * getter becomes text by appending an empty string, so a latitude of 35.5 goes as 35.5. The
     * parameters Lat and lng are spelled as here. The rows only set rowCount; nothing is returned.
     */
    public final void insertFactorPlace(String dbName, String factorId, Booking booking) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdFactor", factorId));
        params.add(new BasicNameValuePair("visitTime", booking.getVisitTime() + ""));
        params.add(new BasicNameValuePair("visitDuration", booking.getVisitDuration() + ""));
        params.add(new BasicNameValuePair("visitDate", booking.getVisitDate() + ""));
        params.add(new BasicNameValuePair("Lat", booking.getLat() + ""));
        params.add(new BasicNameValuePair("lng", booking.getLng() + ""));
        params.add(new BasicNameValuePair("ReturnFactorType", booking.getReturnFactorType() + ""));
        String[][] result = new JsonFetcher(baseUrl + "/insertFactorPlace", params).getResult();
        this.rowCount = result != null ? result.length : 0;
    }

    /**
     * Asks for the state of the record with this Id and request type, with TypeRequest sent as
     * text. The reply text is then parsed with Integer.parseInt.
     */
    public final int getConfirmState(int typeRequest, String dbName, String id) {
        String methodName = "GetconfirmState";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("Id", id);
        request.addProperty("TypeRequest", "" + typeRequest);
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return Integer.parseInt(result);
    }

    /**
     * Sends one trip point from TripInfo, with the GPS database name beside the main one.
     * DistributeId is always 0, AnbarId and PointState are turned into text, and dates, times and
     * coordinates pass as the strings TripInfo returns.
     */
    public final String[][] insertLanding(String dbName, String gpsDbName, TripInfo tripInfo) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("gpsDBName", gpsDbName));
        params.add(new BasicNameValuePair("AnbarId", "" + tripInfo.getAnbarId()));
        params.add(new BasicNameValuePair("StartDate", tripInfo.getStartDate()));
        params.add(new BasicNameValuePair("StartTime", tripInfo.getStartTime()));
        params.add(new BasicNameValuePair("EndDate", tripInfo.getEndDate()));
        params.add(new BasicNameValuePair("EndTime", tripInfo.getEndTime()));
        params.add(new BasicNameValuePair("Lat", tripInfo.getLat()));
        params.add(new BasicNameValuePair("Lng", tripInfo.getLng()));
        params.add(new BasicNameValuePair("DistributeId", "0"));
        params.add(new BasicNameValuePair("PointState", "" + tripInfo.getPointState()));
        String[][] result = new JsonFetcher(baseUrl + "/insertLanding", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getGroupKala(String dbName) {
        ArrayList<BasicNameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/GETGROUPKALA", param).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Every value arrives as text and goes out unchanged. The result only sets rowCount and is not
     * returned.
     */
    public final void insertNoSellPoint(String dbName, String idNoSell, String visitTime, String visitDate, String lat, String lng) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdNoSell", idNoSell));
        params.add(new BasicNameValuePair("visitTime", visitTime));
        params.add(new BasicNameValuePair("visitDate", visitDate));
        params.add(new BasicNameValuePair("Lat", lat));
        params.add(new BasicNameValuePair("lng", lng));
        String[][] result = new JsonFetcher(baseUrl + "/insertNoSellPoint", params).getResult();
        this.rowCount = result != null ? result.length : 0;
    }

    /**
     * toInt trims the reply and parses it. A failed call, an empty reply, a null reply or any
     * non-numeric text therefore gives 0.
     */
    public final int imeiAuthentication(String dbName, String imei) {
        String methodName = "IMEIAuthentication";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("IMEI", imei);
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return toInt(result);
    }

    /**
     * Sends the same eight parameters as insertFactorPlace, built the same way, to
     * insertFactorBackSellPlace.
     */
    public final void insertFactorBackSellPlace(String dbName, String factorId, Booking booking) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdFactor", factorId));
        params.add(new BasicNameValuePair("visitTime", booking.getVisitTime() + ""));
        params.add(new BasicNameValuePair("visitDuration", booking.getVisitDuration() + ""));
        params.add(new BasicNameValuePair("visitDate", booking.getVisitDate() + ""));
        params.add(new BasicNameValuePair("Lat", booking.getLat() + ""));
        params.add(new BasicNameValuePair("lng", booking.getLng() + ""));
        params.add(new BasicNameValuePair("ReturnFactorType", booking.getReturnFactorType() + ""));
        String[][] result = new JsonFetcher(baseUrl + "/insertFactorBackSellPlace", params).getResult();
        this.rowCount = result != null ? result.length : 0;
    }

    /**
     * The long id becomes text by prefixing an empty string and goes as CatalogKalaImageId;
     * idVisitor goes as IdVisitor.
     */
    public final String[][] getCatalogImage(String dbName, long id, int idVisitor) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("CatalogKalaImageId", "" + id));
        params.add(new BasicNameValuePair("IdVisitor", TextUtils2.concat(idVisitor, "")));
        String[][] result = new JsonFetcher(baseUrl + "/ZoGetCatalogImage", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Sends a visit record from Route. Numeric getters are prefixed with an empty string to become
     * text, while the description, date, time and coordinates pass as the strings Route returns.
     */
    public final String[][] insertVisitAdvice(String dbName, String gpsDbName, Route route) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("gpsDBName", gpsDbName));
        params.add(new BasicNameValuePair("CustomerId", "" + route.getCustomerId()));
        params.add(new BasicNameValuePair("Description", route.getDescription()));
        params.add(new BasicNameValuePair("Chance", "" + route.getChance()));
        params.add(new BasicNameValuePair("D_Date", route.getDate()));
        params.add(new BasicNameValuePair("Time", route.getTime()));
        params.add(new BasicNameValuePair("VisitorId", "" + route.getVisitorId()));
        params.add(new BasicNameValuePair("UserId", "" + route.getUserId()));
        params.add(new BasicNameValuePair("DistributeId", "" + route.getDistributeId()));
        params.add(new BasicNameValuePair("Lat", route.getLat()));
        params.add(new BasicNameValuePair("Lng", route.getLng()));
        params.add(new BasicNameValuePair("visitDuration", "" + route.getVisitDuration()));
        params.add(new BasicNameValuePair("PointState", "" + route.getPointState()));
        String[][] result = new JsonFetcher(baseUrl + "/insertVisitAdvice", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Sends an edit of a transfer between depotItem's two anbar ids, with the movement lines
     * joined by joinItems. isShamsiDate is the inverse of calendarState. The reply is read and
     * dropped and exceptions are only logged, so the caller gets no result either way.
     */
    public final void editTranslatAnbar(String dbName, String imei, ArrayList movements, DepotItem depotItem, boolean calendarState) {
        String itemString = joinItems(movements);
        String methodName = "EditTranslatAnbar";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("TransId", depotItem.serverId);
        request.addProperty("IdOneAnbar", depotItem.anbarId1);
        request.addProperty("IdTwoAnabr", depotItem.anbarId2);
        request.addProperty("visitorId", depotItem.visitorId);
        request.addProperty("userId", depotItem.userId);
        request.addProperty("desc", depotItem.description);
        request.addProperty("IMEI", imei);
        request.addProperty("isShamsiDate", !calendarState);
        request.addProperty("Signature", depotItem.signature);
        request.addProperty("items", itemString);
        envelope.bodyOut = request;
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
    }

    /**
     * Builds the POS JSON before any network work, so a JSONException ends the method with a
     * RuntimeException and nothing is sent. SOAP errors later in the method are only logged and
     * give an empty result.
     */
    public final String updateSanad(String dbName, Report report) {
        JSONArray posJsonArray;
        try {
            posJsonArray = buildPosJson(report.posRecords);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        String methodName = "updateSanad";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("SanadId", (report.sanadId) + "");

        // Discount, Cash, MonHavaleh and MonSellChk all go through AppUtils.convertPrice with 1.0
        // first, the report's rate, currency and decimal settings, and false last. A change to one
        // of these calls usually belongs in all four.
        double discount    = AppUtils.convertPrice(1.0, report.rateFactor, report.currencyRate, report.mainCurrency, report.decimalPlaces, report.discount, false);
        double cash        = AppUtils.convertPrice(1.0, report.rateFactor, report.currencyRate, report.mainCurrency, report.decimalPlaces, report.cash, false);
        // Cash2 is sent without conversion
        double money       = report.cash2;
        double monHavaleh = AppUtils.convertPrice(1.0, report.rateFactor, report.currencyRate, report.mainCurrency, report.decimalPlaces, report.monHavaleh, false);
        double monSellChk  = AppUtils.convertPrice(1.0, report.rateFactor, report.currencyRate, report.mainCurrency, report.decimalPlaces, report.monSellChk, false);

        // Each amount goes as the text form of a Java double, so 1500 is sent as 1500.0.
        request.addProperty("Discount",   discount   + "");
        request.addProperty("DescDiscount", report.descDiscount);
        request.addProperty("Cash",       cash       + "");
        request.addProperty("Cash2",      money      + "");
        request.addProperty("DescCash", report.descCash);
        request.addProperty("MonHavaleh", monHavaleh + "");
        request.addProperty("DescHavale", report.descHavale);
        request.addProperty("MonSellChk", monSellChk + "");

        request.addProperty("DescSellChk", report.descSellChk);
        request.addProperty("DaftarDisc", report.daftarDisc);
        request.addProperty("AllDisc", report.allDisc);
        // All POS records travel as a single JSON text property, not as SOAP structures.
        request.addProperty("itemPos", posJsonArray.toString());

        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return result;
    }

    /**
     * This is the widest kala fetch. It sends the visitor, stock state, driver and policy ints as
     * text, isDecimal as true or false text, and the factor, transfer, return and damage id lists
     * as given. fetchKalas maps its own text and int arguments onto this signature.
     */
    public final String[][] getKala(String dbName, String visitorId, int stateMojody, boolean isDecimal, int streamCount,
                                    int giftPolicyType, int driverId, String factorIds, String transferId,
                                    String returnIds, String damageIds, String imei) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdVisitor", visitorId));
        params.add(new BasicNameValuePair("StateMojody", TextUtils2.concat(stateMojody, "")));
        params.add(new BasicNameValuePair("isDecimal", isDecimal + ""));
        params.add(new BasicNameValuePair("streamCount", TextUtils2.concat(streamCount, "")));
        params.add(new BasicNameValuePair("giftPolicyType", TextUtils2.concat(giftPolicyType, "")));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat(driverId, "")));
        params.add(new BasicNameValuePair("factorIds", factorIds));
        params.add(new BasicNameValuePair("transferId", transferId));
        params.add(new BasicNameValuePair("returnIds", returnIds));
        params.add(new BasicNameValuePair("damageIds", damageIds));
        params.add(new BasicNameValuePair("IMEI", imei));

        String[][] result = new JsonFetcher(baseUrl + "/ZaGetKala", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    /**
     * Sends an edited return factor: the Booking's server id, rate, kind and description, the
     * lines joined by joinItems, the return type and a discount percentage computed from the
     * Booking's totals. The reply text is returned, or an empty string on failure.
     */
    public final String editFactorBackSell(String dbName, boolean isNumericDate, Booking booking, ArrayList movements) {
        String itemString = joinItems(movements);
        String methodName = "editFactorBackSell";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("factorId", booking.serverId);
        request.addProperty("rate", booking.rate);
        request.addProperty("kind", booking.kind);
        request.addProperty("desc", booking.desc);
        // isShamsiDate and isKordi are always opposites, so exactly one of them is true. An
        // isNumericDate of true sends isKordi true and isShamsiDate false.
        request.addProperty("isShamsiDate", !isNumericDate);
        request.addProperty("isKordi", isNumericDate);
        request.addProperty("items", itemString);
        // The discount is sent as a percentage of the total, so 50 off 1000 gives 50 * 100 / 1000
        // = 5.0. A zero or negative discountAmount sends 0.0.
        request.addProperty("FactorDiscount", (booking.discountAmount > 0.0 ? booking.discountAmount * 100.0 / booking.totalAmount : 0.0) + "");
        request.addProperty("returnFactorType", booking.returnFactorType);
        String result = "";
        envelope.bodyOut = request;
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return result;
    }

    public final String[][] getKalaBarcode(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/GetKalaBarcode", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Unlike editFactorBackSell, this takes factorDiscount as text the caller has already
     * prepared, and it also sends delivery, delivery order and signature. It sends the same pair
     * of opposite date flags.
     */
    public final String editFactor(String dbName, boolean isNumericDate, String factorDiscount, Booking booking, ArrayList movements) {
        String itemString = joinItems(movements);
        String methodName = "editFactor";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("factorId", booking.serverId);
        request.addProperty("rate", booking.rate);
        request.addProperty("kind", booking.kind);
        request.addProperty("desc", booking.desc);
        request.addProperty("isShamsiDate", !isNumericDate);
        request.addProperty("isKordi", isNumericDate);
        request.addProperty("factorDiscount", factorDiscount);
        request.addProperty("items", itemString);
        request.addProperty("Delivery", booking.delivery);
        request.addProperty("Delivery_Order", booking.deliveryOrder);
        request.addProperty("Signature", booking.signature);
        String result = "";
        envelope.bodyOut = request;
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return result;
    }

    /**
     * Sends the kala and anbar id lists as given. checkStreamCount and visitorId become text,
     * while factorId and TransferId pass unchanged.
     */
    public final String[][] getKalaCount(String dbName, String kalaIds, String anbarIds, int checkStreamCount, String factorId, String transferId, int visitorId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("kalaIds", kalaIds));
        params.add(new BasicNameValuePair("anbarIds", anbarIds));
        params.add(new BasicNameValuePair("checkStreamCount", TextUtils2.concat(checkStreamCount, "")));
        params.add(new BasicNameValuePair("factorId", factorId));
        params.add(new BasicNameValuePair("TransferId", transferId));
        params.add(new BasicNameValuePair("IdVisitor", TextUtils2.concat(visitorId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/getkalacount", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * kind is always sent as 2; only factorId, as text, differs between calls.
     */
    public final String editFactorPayType(String dbName, int factorId) {
        String methodName = "editFactorPayType";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("factorId", factorId + "");
        request.addProperty("kind", "2");
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call("http://tempuri.org/" + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("SOAP Error:", e.toString());
        }
        return result;
    }

    public final String[][] getKalaExp(int visitorId, String dbName) {
        ArrayList<BasicNameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("dbName", dbName));
        param.add(new BasicNameValuePair("IdVisitor", TextUtils2.concat(visitorId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/getkalaEXP", param).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * CustomerId is fixed at 0 here, as in getKalaGifts2 and getKalaGifts2Items. The three methods
     * differ only in their endpoint.
     */
    public final String[][] getKalaGifts(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("CustomerId", "0"));
        String[][] result = new JsonFetcher(baseUrl + "/GetKalaGifts", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getKalaGifts2(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("CustomerId", "0"));
        String[][] result = new JsonFetcher(baseUrl + "/GetKalaGifts2", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getKalaGifts2Items(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("CustomerId", "0"));
        String[][] result = new JsonFetcher(baseUrl + "/GetKalaGifts2Items", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Reads the first cell of the first row as a long, so a first cell of 7 gives 7. A null or
     * empty result gives 0, and a null result also sets rowCount to 0.
     */
    public final long checkCustomerConfirmation(long customerId, String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("customerId", "" + customerId));
        String[][] result = new JsonFetcher(baseUrl + "/CheckCustomerConfirmation", params).getResult();

        if (result != null) {
            this.rowCount = result.length;
        } else {
            this.rowCount = 0;
        }
        return result != null && result.length > 0 ? Long.parseLong(result[0][0]) : 0;
    }

    public final String[][] getKalaPriceByGroupLevel(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/GetKalaPriceByGroupLevel", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getKalaPromiseDay(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/getKalaPromiseDay", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Properties are added after bodyOut is set. That still works because the envelope holds the
     * same request object, so only adding them before the call matters. The reply is read and
     * dropped, and exceptions are only logged.
     */
    public final void deleteCatalogTemp(String dbName, String fileName) {
        String methodName = "DeleteCatalogTemp";
        String namespace = "http://tempuri.org/";
        SoapObject request = new SoapObject(namespace, methodName);
        envelope.bodyOut = request;
        request.addProperty("dbName", dbName);
        request.addProperty("FileName", fileName);
        try {
            transport.call(namespace + methodName, envelope);
            envelope.getResponse().toString();
        } catch (Exception exception) {
            Log.e("SOAP Error:", exception.toString());
        }
    }

    public final String[][] getKalaScoreList(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetKalaScoreList", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Fetches the latest factors for one visitor, city and driver. getLatestFactorKala takes the
     * same arguments and sends them to the kala endpoint.
     */
    public final String[][] getLatestFactor(int driverId, String dbName, String visitorId, String cityId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdVisitor", visitorId));
        params.add(new BasicNameValuePair("IdCity", cityId));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat("", driverId)));

        String[][] result = new JsonFetcher(baseUrl + "/ZAGetLatestFactor", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    public final String[][] getOtherBankList(String dbName) {
        ArrayList<BasicNameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/GetOtherBankList", param).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getLatestFactorKala(int driverId, String dbName, String visitorId, String citiesId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdVisitor", visitorId));
        params.add(new BasicNameValuePair("IdCity", citiesId));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat("", driverId)));

        String[][] result = new JsonFetcher(baseUrl + "/ZAGetLatestFactorkala", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    /**
     * AllAnbar is always 1. fetchAnbars reaches this method after turning a text driverId into an
     * int.
     */
    public final String[][] getDefineAnbarByVisitor(int driverId, String dbName, String visitorId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("visitorId", visitorId));
        params.add(new BasicNameValuePair("AllAnbar", "1"));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat(driverId, "")));

        String[][] result = new JsonFetcher(baseUrl + "/ZAgetDefineAnbarByVisitor", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    /**
     * code is text here, while getMoein takes it as an int and turns it into text.
     */
    public final String[][] getMoeinByJson(String dbName, String visitorId, String code) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("VisitorId", visitorId));
        params.add(new BasicNameValuePair("code", code));
        String[][] result = new JsonFetcher(baseUrl + "/getMoeinByJson", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getAnnouncedCashDiscounts(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetAnnouncedCashDiscounts", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * A purFactor of true sends 1 and false sends 0. code and recordNum become text through
     * concat.
     */
    public final String[][] getMoein(String dbName, int code, int recordNum, Boolean purFactor) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("code", TextUtils2.concat(code, "")));
        params.add(new BasicNameValuePair("recordNum", TextUtils2.concat(recordNum, "")));

        params.add(purFactor ? new BasicNameValuePair("purFactor", "1") : new BasicNameValuePair("purFactor", "0"));

        String[][] response = new JsonFetcher(baseUrl + "/getMoein", params).getResult();
        this.rowCount = (response != null) ? response.length : 0;
        return response;
    }

    /**
     * The code, password and device IMEI go as name-value pairs beside dbName. The caller sees
     * only the returned rows, with rowCount set to their number.
     */
    public final String[][] login(String dbName, String code, String password, String imei) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("IMEI", imei));

        String[][] result = new JsonFetcher(baseUrl + "/ZALogin", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    public final String[][] getNoSellReason(String dbName) {
        ArrayList<BasicNameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/getNoSellReason", param).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getCashOfferKala(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/getCashOfferKala", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * IdVisitor is fixed at 0, so customerId is the only filter that changes.
     */
    public final String[][] getNotSellReport(String dbName, String customerId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdVisitor", "0"));
        params.add(new BasicNameValuePair("CustomerId", customerId));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetNotSellReport", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * IdPeople is fixed at 0; only the visitor id varies.
     */
    public final String[][] getCategory(int visitorId, String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IdVisitor", TextUtils2.concat(visitorId, "")));
        params.add(new BasicNameValuePair("IdPeople", "0"));
        String[][] result = new JsonFetcher(baseUrl + "/ZOGetCategory", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getOfferCustomerGroup(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/GetOfferCustomerGroup", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getCustomerGroupAndMaxDateChk(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/GetCustomerGroupAndMaxDateChk", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getOfferKala(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/GetOfferKala", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * isKurdi is passed as the text the caller gives, not as a boolean.
     */
    public final String[][] getFullCompanyInfo(String dbName, String isKurdi) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("isKurdi", isKurdi));
        String[][] result = new JsonFetcher(baseUrl + "/getFullCompanyInfo", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getOfferKalaGroup(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/GetOfferKalaGroup", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * factorId goes as an int property. The reply text is returned, or an empty string on failure.
     * getSellFactorConfirmState forwards here.
     */
    public final String getConfirm(int factorId, String dbName) {
        String methodName = "getConfirm";
        String namespace = "http://tempuri.org/";
        SoapObject request = TextUtils2.newRequest(namespace, methodName, "dbName", dbName);
        request.addProperty("factorId", factorId);
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call(namespace + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception exception) {
            Log.e("SOAP Error:", exception.toString());
        }
        return result;
    }

    public final String[][] getPathDayRelation(String dbName, String visitorId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("visitorId", visitorId));
        String[][] result = new JsonFetcher(baseUrl + "/getPathDayRelation", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * factorId and returnFactorType go as int properties, and the reply is parsed with
     * Integer.parseInt. getReturnFactorConfirmState forwards here.
     */
    public final int getConfirmBackSell(String dbName, int factorId, int returnFactorType) {
        String methodName = "getConfirmBackSell";
        String namespace = "http://tempuri.org/";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("factorId", factorId);
        request.addProperty("returnFactorType", returnFactorType);
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call(namespace + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception exception) {
            Log.e("SOAP Error:", exception.toString());
        }
        return Integer.parseInt(result);
    }

    /**
     * Every numeric id becomes text through concat. isMiladi is passed as the caller's text, and
     * customerId narrows the list.
     */
    public final String[][] getPeygiriVaede(String dbName, int userId, int visitorId, int ostanId, int cityId, int pathId, String isMiladi, int customerId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("idVisitor", TextUtils2.concat(visitorId, "")));
        params.add(new BasicNameValuePair("idUser", TextUtils2.concat(userId, "")));
        params.add(new BasicNameValuePair("idOstan", TextUtils2.concat(ostanId, "")));
        params.add(new BasicNameValuePair("idCity", TextUtils2.concat(cityId, "")));
        params.add(new BasicNameValuePair("idPath", TextUtils2.concat(pathId, "")));
        params.add(new BasicNameValuePair("isMiladi", isMiladi));
        params.add(new BasicNameValuePair("customerId", TextUtils2.concat(customerId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/ZAgetPeygiriVaede", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getCurrencyList(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/GetCurrencyList", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * type goes as text. The reply text comes back, or an empty string on failure.
     */
    public final String getPollingUrl(int type, String dbName) {
        String methodName = "GetPollingUrl";
        String namespace = "http://tempuri.org/";
        SoapObject request = TextUtils2.newRequest("http://tempuri.org/", methodName, "dbName", dbName);
        request.addProperty("type", "" + type);
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call(namespace + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception exception) {
            Log.e("SOAP Error:", exception.toString());
        }
        return result;
    }

    /**
     * latestInsertedId is always sent as 0.
     */
    public final String[][] getCurrencyPriceList(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("latestInsertedId", "0"));
        String[][] result = new JsonFetcher(baseUrl + "/GetCurrencyPriceList", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Sends both visitorId and driverId as text; customerId and date pass as given.
     */
    public final String[][] getProfileProperty(int visitorId, int driverId, String dbName, String customerId, String date) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("customerId", customerId));
        params.add(new BasicNameValuePair("date", date));
        params.add(new BasicNameValuePair("visitorId", TextUtils2.concat(visitorId, "")));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat(driverId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/GetProfileProperty", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getCustomerCheque(int customerId, int chequeType, int currentKind, String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("customerId", TextUtils2.concat(customerId, "")));
        params.add(new BasicNameValuePair("chequeType", TextUtils2.concat(chequeType, "")));
        params.add(new BasicNameValuePair("Current_Kind", TextUtils2.concat(currentKind, "")));
        String[][] result = new JsonFetcher(baseUrl + "/getCustomerCheque", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getProfilePropertyImage(int profilePropertyId, String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("ProfilePropertyId", TextUtils2.concat(profilePropertyId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/GetProfilePropertyImage", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getCustomerComment(String dbName, int customerId, int visitorId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("customerId", TextUtils2.concat(customerId, "")));
        params.add(new BasicNameValuePair("visitorId", TextUtils2.concat(visitorId, "")));

        String[][] result = new JsonFetcher(baseUrl + "/ZAgetCustomerComment", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    /**
     * Clears lastResult before the call, so a failed call leaves it empty instead of holding an
     * earlier answer. The method returns that same text.
     */
    public final String getMoeinRemained(int code, String dbName) {
        String methodName = "getMoeinRemained";
        String namespace = "http://tempuri.org/";
        SoapObject request = new SoapObject(namespace, methodName);
        envelope.bodyOut = request;
        request.addProperty("dbName", dbName);
        request.addProperty("code", code);
        lastResult = "";
        try {
            transport.call(namespace + methodName, envelope);
            lastResult = envelope.getResponse().toString();
        } catch (Exception exception) {
            Log.e("SOAP Error:", exception.toString());
        }
        return lastResult;
    }

    /**
     * year becomes text, and driverId is passed to concat after an empty string. getCustomerDays
     * forwards here after running toInt on its driver id.
     */
    public final String[][] getCustomerDayRelation(int year, int driverId, String dbName, String visitorId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("visitorId", visitorId));
        params.add(new BasicNameValuePair("year", TextUtils2.concat(year, "")));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat("", driverId)));

        String[][] result = new JsonFetcher(baseUrl + "/GetCustomerDayRelation", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    public final String[][] getMoeinRemainedAll(String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        String[][] result = new JsonFetcher(baseUrl + "/getMoeinRemainedAll", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Reads AppConfig.debtRange like getVisitorDebtByDay, but sends the customer and the visitor
     * as separate parameters.
     */
    public final String[][] getCustomerDebtByDay(String dbName, String startDate, String customerId, String visitorId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("date", startDate));
        params.add(new BasicNameValuePair("customerId", customerId));
        params.add(new BasicNameValuePair("idvisitor", visitorId));

        params.add(new BasicNameValuePair("range", AppConfig.debtRange + ""));
        String[][] result = new JsonFetcher(baseUrl + "/GetCustomerDebtByDay", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    /**
     * visitorId and factorId are fixed at 0, so only customerId selects the ids. On failure the
     * empty default is returned.
     */
    public final String getReturnedKalaId(int customerId, String dbName) {
        String methodName = "ZaGetReturnedKalaId";
        String namespace = "http://tempuri.org/";
        String result = "";
        SoapObject request = new SoapObject(namespace, methodName);
        envelope.bodyOut = request;
        request.addProperty("dbName", dbName);
        request.addProperty("customerId", customerId);
        request.addProperty("visitorId", 0);
        request.addProperty("factorId", 0);
        try {
            transport.call(namespace + methodName, envelope);
            result = envelope.getResponse().toString();
            // Removes every double quote from the reply, so a quoted 12,15 becomes 12,15.
            result = result.replace("\"", "");
        } catch (Exception exception) {
            Log.e("SOAP Error:", exception.toString());
        }
        return result;
    }

    /**
     * Builds a Booking from each of the customer's factor rows, then makes one more request per
     * factor for its lines, so n factors cost n + 1 calls. Columns 0 to 6 and 8 to 12 map onto id,
     * date, time, name, kind, sums, tax, payable and the three states; column 7 is not read.
     */
    public final ArrayList getCustomerFactors(int customerId, String dbName) {
        ArrayList<Booking> bookings = new ArrayList<Booking>();

        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("customerId", TextUtils2.concat(customerId, "")));

        String[][] result = new JsonFetcher(baseUrl + "/ZAGetCustomerFactors", params).getResult();

        if (result != null) {
            this.rowCount = result.length;
            for (int i = 0; i < result.length; i++) {
                Booking booking = new Booking();
                booking.setId(Integer.parseInt(result[i][0]));
                booking.setDate(result[i][1]);
                booking.setTime(result[i][2]);
                booking.setCustomerName(result[i][3]);
                booking.setKind(Integer.parseInt(result[i][4]));
                booking.setSumPrice(Double.parseDouble(result[i][5]));
                booking.setSumDiscount(Double.parseDouble(result[i][6]));
                booking.setSumTax(Double.parseDouble(result[i][8]));
                booking.setPayable(Double.parseDouble(result[i][9]));
                booking.setState(Integer.parseInt(result[i][10]));
                booking.setConfirmState(Integer.parseInt(result[i][11]));
                booking.setReturnState(Integer.parseInt(result[i][12]));
                booking.setItems(new ArrayList<>());
                // the list shows each factor's count of goods and of units, which its lines on the server hold
                String[][] lines = getCustomerFactorKala(booking.id, dbName);
                // A null lines result leaves the Booking with an empty items list. Each line adds
                // one Options that carries only its count, taken from column 5.
                for (int k = 0; lines != null && k < lines.length; k++) {
                    Options line = new Options();
                    line.count = Double.parseDouble(lines[k][5]);
                    booking.items.add(line);
                }
                // goodsCount is the number of lines, not their total count: three lines give 3
                // whatever counts they hold.
                booking.goodsCount = booking.items.size();
                // the factor list and the return made from it read the factor under these names
                booking.customerId = customerId;
                booking.sum = booking.sumPrice;
                // Called only after items, sum and customerId are all filled in.
                booking.onFactorLoaded();
                bookings.add(booking);
            }
            // Set again because each getCustomerFactorKala call in the loop overwrote rowCount
            // with its own line count. This puts back the number of factors.
            this.rowCount = result.length;
        } else {
            this.rowCount = 0;
        }
        return bookings;
    }

    /**
     * The goods lines of one sell factor on the server, for a return against it: factorId, kalaId,
     * name, whole units, part units, count, price, description, sum, added value, net, offer,
     * anbarId and the units ratio.
     */
    public final String[][] getCustomerFactorKala(int factorId, String dbName) {
        // rowCount becomes the number of lines. When getCustomerFactors calls this in its loop, it
        // restores its own count afterwards.
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("factorId", TextUtils2.concat(factorId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetCustomerFactorKala", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Whether the visitor may still use this device: 1 when it may, 0 or less when the visitor is
     * gone or bound to another device.
     */
    public final int checkVisitor(int visitorId, String deviceId) {
        // This request starts with VisitorId instead of dbName, so it carries no database name.
        // toInt turns a failed call or a non-numeric reply into 0, which falls in the not-allowed
        // range described above.
        String methodName = "CheckVisitor";
        String namespace = "http://tempuri.org/";
        SoapObject request = TextUtils2.newRequest(namespace, methodName, "VisitorId", TextUtils2.concat(visitorId, ""));
        request.addProperty("IMEI", deviceId);
        envelope.bodyOut = request;
        String result = "";
        try {
            transport.call(namespace + methodName, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception exception) {
            Log.e("SOAP Error:", exception.toString());
        }
        return toInt(result);
    }

    public final String[][] getSabadList(int visitorId, String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("visitorId", TextUtils2.concat(visitorId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/GetSabadList", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Id is fixed at 0 and the GPS database name is sent as well. As in getExitFactorByDate, a
     * null result leaves rowCount unchanged.
     */
    public final String[][] getPeopleListByIdExitFactor(int driverId, int distributedId, String dbName, String gpsDbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("GpsdbName", gpsDbName));
        params.add(new BasicNameValuePair("Id", "0"));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat(driverId, "")));
        params.add(new BasicNameValuePair("distributedId", TextUtils2.concat(distributedId, "")));
        String[][] result = new JsonFetcher(baseUrl + "/GetPeopleListByIdExitFactor", params).getResult();
        if (result != null) {
            this.rowCount = result.length;
        }
        return result;
    }

    /**
     * IdCity is always sent as an empty string, so only the visitor id selects the rows.
     */
    public final String[][] getKalaInSabadRCity(int visitorId, String dbName) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("visitorId", TextUtils2.concat(visitorId, "")));
        params.add(new BasicNameValuePair("IdCity", ""));
        String[][] result = new JsonFetcher(baseUrl + "/GetListKalaINSabadRCity", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    public final String[][] getCustomerReport(int customerId, String dbName, String fromDate, String toDate) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("customerId", TextUtils2.concat(customerId, "")));
        params.add(new BasicNameValuePair("fromDate", fromDate));
        params.add(new BasicNameValuePair("toDate", toDate));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetCustomerReport", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * chkNo and serialType, both passed through concat, are the only filters besides dbName.
     */
    public final String[][] getSabegheChk(int serialType, String dbName, String chkNo) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("chkNo", TextUtils2.concat(chkNo, "")));
        params.add(new BasicNameValuePair("serialType", TextUtils2.concat(serialType, "")));

        String[][] result = new JsonFetcher(baseUrl + "/getSabegheChk", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    /**
     * The three boolean conditions go as true or false text, and driverId is passed to concat
     * after an empty string. getCustomers forwards here after running toInt on its driver id, so a
     * bad driver id text becomes 0.
     */
    public final String[][] getPeopleByVisitorPath(String dbName, boolean cond1, boolean cond2, boolean cond3, String cityId, String visitorId, String userId, String distributerId, int driverId, String imei) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("cond1", cond1 + ""));
        params.add(new BasicNameValuePair("cond2", cond2 + ""));
        params.add(new BasicNameValuePair("cond3", cond3 + ""));
        params.add(new BasicNameValuePair("visitorID", visitorId));
        params.add(new BasicNameValuePair("IdCity", cityId));
        params.add(new BasicNameValuePair("IdUser", userId));
        params.add(new BasicNameValuePair("IdDistributer", distributerId));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat("", driverId)));
        params.add(new BasicNameValuePair("IMEI", imei));

        String[][] result = new JsonFetcher(baseUrl + "/getListPeople2ByVisitorPath", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    /**
     * true asks getMiladi and false asks getShamsi. Unlike the other SOAP methods, a failure here
     * returns -1 instead of an empty string, so callers can test for that value.
     */
    public final String getDateByCalendar(boolean isNumericCalendar) {
        String methodName = "getShamsi";
        String result = "";
        String namespace = "http://tempuri.org/";
        if (isNumericCalendar) {
            methodName = "getMiladi";
        }
        SoapObject request = new SoapObject(namespace, methodName);
        envelope.bodyOut = request;
        try {
            transport.call(namespace + methodName, envelope);
            result = envelope.getResponse().toString();
        }
        catch (Exception exception) {
            Log.e("SOAP Error:", exception.toString());
            result = "-1";
        }
        return result;
    }

    /**
     * A null result throws on result.length inside the try, and the catch returns null with
     * rowCount unchanged. Any exception from JsonFetcher ends the same way.
     */
    public final String[][] getCustomersPoint(String dbName, String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("idUser", userId));
        try {
            String[][] result = new JsonFetcher(baseUrl + "/getCustomersPointByJson", params).getResult();
            this.rowCount = result.length;
            return result;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Sends the device IMEI beside dbName and returns the GPS setting rows.
     */
    public final String[][] getSettingGps(String dbName, String imei) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IMEI", imei));
        String[][] result = new JsonFetcher(baseUrl + "/ZAGetSettingGPS", params).getResult();
        this.rowCount = result != null ? result.length : 0;
        return result;
    }

    /**
     * Each int id is passed to concat after an empty string. conditions, customerGroupIds and imei
     * pass as given.
     */
    public final String[][] getDaftarKol(String dbName, String conditions, int idOstan, int idCity, int idPart,
                                         int idVisitor, int driverId, String customerGroupIds, String imei) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("conditions", conditions));
        params.add(new BasicNameValuePair("idOstan", TextUtils2.concat("", idOstan)));
        params.add(new BasicNameValuePair("idCity", TextUtils2.concat("", idCity)));
        params.add(new BasicNameValuePair("idPart", TextUtils2.concat("", idPart)));
        params.add(new BasicNameValuePair("idVisitor", TextUtils2.concat("", idVisitor)));
        params.add(new BasicNameValuePair("driverId", TextUtils2.concat("", driverId)));
        params.add(new BasicNameValuePair("customerGroupIds", customerGroupIds));
        params.add(new BasicNameValuePair("IMEI", imei));

        String[][] result = new JsonFetcher(baseUrl + "/getDaftarKolByJson", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    /**
     * Sends IMEI and the visitor id as text to select the settings rows.
     */
    public final String[][] getSetting(int visitorId, String dbName, String imei) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("dbName", dbName));
        params.add(new BasicNameValuePair("IMEI", imei));
        params.add(new BasicNameValuePair("VisitorId", TextUtils2.concat(visitorId, "")));

        String[][] result = new JsonFetcher(baseUrl + "/ZAGetSetting", params).getResult();
        this.rowCount = (result != null) ? result.length : 0;
        return result;
    }

    // The same server calls under the names DatabaseHelper's sync, cost, customer and sanad code
    // uses; each hands its arguments on in order.

    private static int toInt(String value) {
        // Trims spaces before parsing, so " 12 " gives 12. Null, empty, non-numeric or
        // out-of-range text all give 0, so any failed or odd reply becomes 0.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public final String[][] fetchKalas(String dbName, String visitorId, int stateMojody, int isDecimal, int streamCount, int giftPolicyType,
                                       String driverId, String factorIds, String transferId, String returnIds, String damageIds, String imei) {
        // A non-zero isDecimal counts as true, so 2 behaves like 1. A text driverId of "" or "abc"
        // becomes 0 through toInt.
        return getKala(dbName, visitorId, stateMojody, isDecimal != 0, streamCount, giftPolicyType, toInt(driverId), factorIds, transferId, returnIds, damageIds, imei);
    }

    public final String[][] fetchAnbars(String driverId, String dbName, String visitorId) {
        return getDefineAnbarByVisitor(toInt(driverId), dbName, visitorId);
    }

    public final String[][] fetchCategories(String visitorId, String dbName) {
        return getCategory(toInt(visitorId), dbName);
    }

    public final String[][] fetchGroupKala(String dbName) {
        return getGroupKala(dbName);
    }

    public final String[][] fetchKalaBarCodes(String dbName) {
        return getKalaBarcode(dbName);
    }

    /**
     * Forwards to GetOfferCustomerGroup, not to GetOfferKalaGroup; the next wrapper is the one for
     * kala groups.
     */
    public final String[][] fetchOfferGroups(String dbName) {
        return getOfferCustomerGroup(dbName);
    }

    public final String[][] fetchOfferKalaGroups(String dbName) {
        return getOfferKalaGroup(dbName);
    }

    public final String[][] fetchKalaGifts(String dbName) {
        return getKalaGifts(dbName);
    }

    public final String[][] fetchOfferKalas(String dbName) {
        return getOfferKala(dbName);
    }

    public final String[][] fetchCashOfferKala(String dbName) {
        return getCashOfferKala(dbName);
    }

    public final String[][] fetchKalaPromiseDays(String dbName) {
        return getKalaPromiseDay(dbName);
    }

    public final String[][] fetchExpireDates(String visitorId, String dbName) {
        // Turns the text visitor id into an int with toInt, so a blank id asks for visitor 0.
        return getKalaExp(toInt(visitorId), dbName);
    }

    public final String[][] fetchSabadRows(String visitorId, String dbName) {
        return getSabadList(toInt(visitorId), dbName);
    }

    public final String[][] fetchKalaGifts2(String dbName) {
        return getKalaGifts2(dbName);
    }

    public final String[][] fetchKalaGifts2Items(String dbName) {
        return getKalaGifts2Items(dbName);
    }

    public final String[][] fetchKalaScores(String dbName) {
        return getKalaScoreList(dbName);
    }

    public final String[][] fetchKalaAnnouncedCashDiscount(String dbName) {
        return getAnnouncedCashDiscounts(dbName);
    }

    public final String[][] fetchSabadCities(String visitorId, String dbName) {
        return getKalaInSabadRCity(toInt(visitorId), dbName);
    }

    public final String[][] fetchKalaCounts(String dbName, String kalaIds, String anbarIds, int checkStreamCount, String factorId, String transferId, String visitorId) {
        // Only visitorId is converted with toInt; the id lists and factor and transfer ids stay as
        // text.
        return getKalaCount(dbName, kalaIds, anbarIds, checkStreamCount, factorId, transferId, toInt(visitorId));
    }

    public final String[][] getCostKala(String dbName, String cityIds, String visitorId, String itemId) {
        return getDefineCostKala(dbName, cityIds, visitorId, itemId);
    }

    public final String[][] getCustomerKindCosts(int visitorId, String dbName) {
        // Hands the visitor id to getDefineGroupPNew, whose first parameter is named ostanId but
        // is sent as visitorId.
        return getDefineGroupPNew(visitorId, dbName);
    }

    public final String[][] getCurrencies(String dbName) {
        return getCurrencyList(dbName);
    }

    public final String[][] getCurrencyPrices(String dbName) {
        return getCurrencyPriceList(dbName);
    }

    public final String[][] getKalaPriceGroupLevels(String dbName) {
        return getKalaPriceByGroupLevel(dbName);
    }

    public final String[][] getCustomers(String dbName, boolean cond1, boolean cond2, boolean cond3, String cityId, String visitorId,
                                         String userId, String distributerId, String driverId, String imei) {
        return getPeopleByVisitorPath(dbName, cond1, cond2, cond3, cityId, visitorId, userId, distributerId, toInt(driverId), imei);
    }

    public final String[][] getNotSellReasons(String dbName) {
        return getNoSellReason(dbName);
    }

    public final String[][] getCustomerMoeins(String dbName) {
        // Returns the whole getMoeinRemainedAll table, not the remainder of a single code.
        return getMoeinRemainedAll(dbName);
    }

    public final String[][] getBankList(String dbName, String visitorId, String userId, String distributerId) {
        return getBankRelationUser(dbName, visitorId, userId, distributerId);
    }

    public final String[][] getPathDayRelations(String dbName, String visitorId) {
        return getPathDayRelation(dbName, visitorId);
    }

    public final String[][] getCustomerDays(int year, String driverId, String dbName, String visitorId) {
        return getCustomerDayRelation(year, toInt(driverId), dbName, visitorId);
    }

    public final String[][] getAllBankList(String dbName) {
        return getOtherBankList(dbName);
    }

    public final String[][] getChequeMaxDayByGroup(String dbName) {
        return getCustomerGroupAndMaxDateChk(dbName);
    }

    public final String getServerDate(boolean isNumericCalendar) {
        // Returns -1 as text on failure, as getDateByCalendar does.
        return getDateByCalendar(isNumericCalendar);
    }

    public final String[][] getCustomerPoints(String dbName, String userId) {
        return getCustomersPoint(dbName, userId);
    }

    public final String getSellFactorConfirmState(int factorId, String dbName) {
        return getConfirm(factorId, dbName);
    }

    public final int getReturnFactorConfirmState(String dbName, int factorId, int returnFactorType) {
        return getConfirmBackSell(dbName, factorId, returnFactorType);
    }

    public final String sendSanad(String dbName, Report report) {
        // Follows updateSanad's failure rules: a JSON build error throws, and a SOAP error gives
        // empty text.
        return updateSanad(dbName, report);
    }

    public final String sendCheque(String dbName, String sanadId, Cheque cheque) {
        // Returns the server's reply text, or an empty string after a logged failure, as
        // insertMobileChkGetPay does.
        return insertMobileChkGetPay(dbName, sanadId, cheque);
    }

    public static String getBaseUrl(Context context, String folder, boolean online) {
        // Gives the plain image folder, not the Category one.
        return getImageBasePath(context, folder, online);
    }
}
