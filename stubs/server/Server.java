/*
 * Stand-in for the company's server: the ASMX web service the app talks to, which can't be had
 * here. It runs on the JDK's own HTTP server, on 127.0.0.1 only, and works on its own data: the
 * seed (stubs/server/seed.txt) plus everything the app sends while it runs (kept in memory).
 *
 * Served paths (baseurl_part is "SalesService", so R.string.baseurl_part = SalesService):
 *   POST /SalesService/Service1.asmx           SOAP 1.1, namespace and SOAPAction http://tempuri.org/<Method>;
 *                                              the answer is <MethodResult> text (a number, a date or text)
 *   GET  /SalesService/Service1.asmx/<Method>  query parameters in, a JSON array of arrays of strings out
 *   (both also under any other folder, such as the /<web service version>/ that the update check asks)
 *   GET  /SalesService/Polling?type=N          the web report page that GetPollingUrl points at
 *   GET  /SalesService/update.apk              the update file XCheckUpdate points at (setting appVersion)
 *   GET  /images/<folder>/Img_<kalaId>_1[.jpg], /images/<folder>/Category/Cat_<id>[.jpg],
 *        /images/catalog-<fromId>.zip          catalog pictures (one plain colour each) and their zip
 * The app's server setting is "127.0.0.1:<port>"; without a port the app adds :700.
 *
 * Values the app passes through AppUtils.decryptValue / convertRemained / convertAmount: the one
 * answer that takes this path is getMoeinRemained (the customer's remaining balance), and all
 * three call sites pass an int from the settings (decimal digits or currency type), which no
 * cipher takes as a key. So the answer goes plain: a decimal number with '.' and no grouping,
 * positive when the customer owes. decryptValue(int digits, String value) is to parse it and
 * round it to that many decimal digits, the same as convertRemained.
 *
 * Start it alone: java -cp <classes> server.Server [port] (0 or nothing picks a free port).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static server.Store.dbl;
import static server.Store.num;

public final class Server {
    public static final String BASE = "SalesService";
    static final String NS = "http://tempuri.org/";

    /** Columns of the ZAGetSetting row in the order DatabaseHelper.replaceAllData reads them. */
    static final String[] SETTINGS = ("showStock,negativeSell,changePrice,noCreditSell,visitorSellReport,sendPoint,moeinReport,"
            + "freeSell,openFactorCount,dayFactorCount,naghdiOffer,hajmiOffer,visitorCredit,sellType,decimalDigit,sellPolicy,"
            + "unit2Permission,showKhorde,showOmde,showMasrafKonande,visitorId,userId,distributedId,getPay,marketing,isMiladi,"
            + "showVisitorProfile,canLocationEdit,isDecimal,offerPolicy,tourVisitType,tracker,applyGift,onlyNearCustomer,"
            + "barCodeUniqueCode,showPolling,selectPriceAllow,factorPayType,showLevel4,showLevel5,mergeStock,inquiryStock,"
            + "currencyType,unit1Name,unit2Name,hideZarinAd,checkVisitorCredit,visitorDept,forceUpdate,kalaSearchItem,"
            + "onlinePayment,profileEditable,currencyChangeLimit,distributorId,showCustomerMoein,getPayItems,pricingPolicy,"
            + "deleteStreamDocument,giftPolicyType,customerAddPermission,paymentAutoFill,offlineDepotTransfer,customerInfoEdit,"
            + "qrSearchOnly,kalaConfirmSelectAll,visitorImage,visitorChequeAmount,visitorChequeCredit,applyVisitorChequeCredit,"
            + "disAllowDebtorCustomers,unallowableOpenedFactor,showExitFactor,changeCustomerPassword,visitorMobile,"
            + "showBarCodeInPrint,autoOfferType,getPayCustomerLimit,hideCurrencyPriceInPrint,denyOfflinePrint,denyNoPathPayment,"
            + "denyNoPointSell,denyDocDelete,denyDocEdit,ApplyAnbarRelInTransfer,priceWithAddedValue,returnReturnedKala,"
            + "alwaysShowMoein,showLatestFactor,minimumFactorAmount,distributorApp,currencyChangeDownLimit,priceChangeDownLimit,"
            + "visitorCurrencyId,applyPayDiscountState,showDeliveredButton,allowReturn,allowWaste,controlMinSell,controlMaxSell,"
            + "maximumFactorAmount,checkExpireDateInReturnFactor,deviceId,deviceName,-,-,-,-,-,-,-,discountPerCash,maxDeliveryDay,"
            + "getPayPerExitFactor,applyCustomerChequeCredit,denyFactorDelete,denyFactorEdit,denyLocationGetpay,dashPrint").split(",");

    /** Answers that are the rows of one seed table, in the columns the app's insert code reads ("-" is an empty cell). */
    static final Map<String, String> TABLES = new LinkedHashMap<>();

    static {
        String[] specs = {
                "GETGROUPKALA=kalaGroup:oneGroupId,twoGroupId,oneName,twoName",
                "ZOGetCategory=category:id,name,parent,manualId,level",
                "GetKalaBarcode=barcode:kalaId,barCode",
                "GetOfferCustomerGroup=offerCustomerGroup:fromAmount,toAmount,offer,groupId",
                "GetOfferKalaGroup=offerKalaGroup:kalaId,fromAmount,toAmount,offer,groupId,type",
                "GetKalaGifts=gift:kalaId,count,giftKalaId,giftCount,grouping,customerGroupsId,progressive,expire,applyProgressive,unused,unitKala,unitKalaGift",
                "GetOfferKala=offerKala:kalaId,fromCount,toCount,offer,customerGroupId",
                "getCashOfferKala=cashOffer:kalaId,fromCount,toCount,offer,fromDate,toDate",
                "getKalaPromiseDay=promiseDay:kalaId,customerGroupsId,day",
                "GetSabadList=sabad:id,name,sabadIdRelation",
                "GetKalaGifts2=gift2:id,name,startDate,endDate,count,progressive,customerGroupsId,kalaId",
                "GetKalaGifts2Items=gift2Item:id,policyId,kalaId,-,-,count",
                "ZAGetKalaScoreList=score:score,customerGroupId,contentId,typeId",
                "ZAGetAnnouncedCashDiscounts=announced:kalaId,countFrom,countTo,discount,date1,date2",
                "GetListKalaINSabadRCity=sabadCity:sabadId,kalaId,cityId",
                "getNoSellReason=notSellReason:id,name",
                "GetOtherBankList=allBank:id,name",
                "GetBankRelationUser=bank:name,branch,number,-,-,-,-,-,id,-,-,-,merchantCode",
                "ZAgetVisitors=visitor:id,name,mobile",
                "getDefine_Group_P_ByJson=customerGroup:id,name,levelId,addedValue",
                "getDefine_Group_P_newByJson=customerGroup:id,name,levelId,addedValue" + ",-".repeat(19) + ",kindCost",
                "GetCustomerGroupAndMaxDateChk=customerGroup:id,chequeDays",
                "getDefine_Ostan_ByJson=province:id,name",
                "getDfefine_City_ByJson=city:id,name,provinceId",
                "getDefine_PartWithAddress=part:id,name,cityId,address",
                "getPathDayRelation=pathDay:id,pathId,dayId",
                "GetCustomerDayRelation=customer:id,dayId",
                "GetKalaPriceByGroupLevel=priceLevel:kalaId,levelId,price,currencyId,baseCurrency,twoCurrency",
                "GetCurrencyList=currency:id,name,symbol,decimalDigit,defaultPrice,primaryCurrency,sellState",
                "GetCurrencyPriceList=currencyPrice:id,currencyId,basePrice,price,date,time,change",
                "ZAgetDefineAnbarByVisitor=anbar:id,name,waste,relation,allowSell,lat,lng",
                "getCompanyInfoByJson=company:id,name",
                "getFinanceTermInfoByJson=period:id,companyId,name,nameEnglish",
                "ZAGetSettingGPS=gps:startTime,endTime,startTime2,endTime2,workDayShift,interval,password,-,skipTimeControl",
                "getCustomersPointByJson=point:customerId,lng,lat"};
        for (String spec : specs) TABLES.put(spec.substring(0, spec.indexOf('=')), spec.substring(spec.indexOf('=') + 1));
    }

    static HttpServer http;
    static Store store;

    /** Starts on 127.0.0.1 at the given port (0 = a free one) with a fresh copy of the seed; returns the port. */
    public static int start(int port) throws IOException {
        stop();
        synchronized (Server.class) {
            return listen(port);
        }
    }

    private static int listen(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        InputStream seed = Server.class.getResourceAsStream("seed.txt");
        if (seed == null) seed = new FileInputStream(System.getProperty("server.seed", "stubs/server/seed.txt"));
        try (InputStream in = seed) {
            store = new Store(in);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", Server::serve);
        http.start();
        return http.getAddress().getPort();
    }

    /** Stops outside the lock that requests in flight wait for, so that they end first. */
    public static void stop() {
        HttpServer running;
        synchronized (Server.class) {
            running = http;
            http = null;
        }
        if (running != null) running.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Serving http://127.0.0.1:" + port + "/" + BASE + "/Service1.asmx"
                + " - set the app's server to 127.0.0.1:" + port);
    }

    // ---- HTTP

    static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // the service answers under whichever folder the app asks for (the update check asks /<web service version>/)
            Matcher folder = Pattern.compile("(?i)(/[^/]+/Service1\\.asmx)(/.*)?").matcher(path);
            String service = folder.matches() ? folder.group(1) : "/" + BASE + "/Service1.asmx";
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/images/")) {
                image(ex, path.substring("/images/".length()));
            } else if (path.equalsIgnoreCase(service) && ex.getRequestMethod().equals("POST")) {
                Map<String, String> p = new LinkedHashMap<>();
                // The method is taken from the Body's first element and the SOAPAction header is
                // never read, whereas an ASMX service routes on SOAPAction by default.
                String method = soapRequest(body, p);
                String answer;
                synchronized (Server.class) {
                    answer = soap(method, p, ex);
                }
                if (answer == null) send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method " + xml(method) + "</faultstring></soap:Fault>"));
                else send(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + xml(answer) + "</" + method + "Result></" + method + "Response>"));
            } else if (path.regionMatches(true, 0, service + "/", 0, service.length() + 1)) {
                String method = path.substring(service.length() + 1);
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                String answer;
                synchronized (Server.class) {
                    answer = method.equals("XCheckUpdate") ? checkUpdate(ex) : json(get(method, p));
                }
                if (answer == null) send(ex, 404, "text/plain", "Unknown method " + method);
                else send(ex, 200, "application/json; charset=utf-8", answer);
            } else if (path.equals("/" + BASE + "/update.apk")) {
                synchronized (Server.class) {
                    send(ex, 200, "application/vnd.android.package-archive", update());
                }
            } else if (path.equals("/" + BASE + "/Polling")) {
                synchronized (Server.class) {
                    send(ex, 200, "text/html; charset=utf-8", polling());
                }
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", e.toString());
        }
    }

    static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static Map<String, String> form(String text) {
        Map<String, String> p = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return p;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    /** Reads the SOAP body: returns the method name and puts its parameters into p. */
    static String soapRequest(byte[] body, Map<String, String> p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element root = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body)).getDocumentElement();
        Element call = first(first(root, "Body"), null);
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) p.put(n.getLocalName(), n.getTextContent());
        return call.getLocalName();
    }

    static Element first(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        throw new IllegalArgumentException("No " + localName + " in the SOAP request");
    }

    static String envelope(String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + content + "</soap:Body></soap:Envelope>";
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String json(String[][] rows) {
        if (rows == null) return null;
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < rows.length; i++) {
            sb.append(i == 0 ? "[" : ",[");
            for (int j = 0; j < rows[i].length; j++) {
                if (j > 0) sb.append(',');
                sb.append('"');
                for (char c : String.valueOf(rows[i][j]).toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
            sb.append(']');
        }
        return sb.append(']').toString();
    }

    // ---- small helpers

    static String n(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
        return BigDecimal.valueOf(d).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String[] cols(Map<String, String> row, String columns) {
        String[] names = columns.split(",");
        String[] out = new String[names.length];
        for (int i = 0; i < names.length; i++) out[i] = names[i].equals("-") || !row.containsKey(names[i]) ? "" : row.get(names[i]);
        return out;
    }

    static String[][] table(List<Map<String, String>> rows, String columns) {
        String[][] out = new String[rows.size()][];
        for (int i = 0; i < out.length; i++) out[i] = cols(rows.get(i), columns);
        return out;
    }

    static String[][] one(Object... cells) {
        String[] row = new String[cells.length];
        for (int i = 0; i < cells.length; i++) row[i] = cells[i] instanceof Double ? n((Double) cells[i]) : String.valueOf(cells[i]);
        return new String[][]{row};
    }

    static Set<String> ids(String csv) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : (csv == null ? "" : csv).split(",")) if (!s.trim().isEmpty()) out.add(String.valueOf(num(s)));
        return out;
    }

    /** A customer code from the app: a new customer is sent as the negated server id. */
    static int customerId(String code) {
        return Math.abs(num(code));
    }

    static String name(String table, Object id) {
        Map<String, String> row = store.find(table, "id", id);
        return row == null ? "" : row.get("name");
    }

    /** The visitor's customers; all customers when the visitor has none (or the id isn't one). */
    static List<Integer> customersOf(String visitorId) {
        List<Integer> list = new ArrayList<>();
        for (Map<String, String> c : store.all("customer", "visitorId", num(visitorId))) list.add(num(c.get("id")));
        if (list.isEmpty()) for (Map<String, String> c : store.t("customer")) list.add(num(c.get("id")));
        return list;
    }

    /** Cells of one item row as the app writes them: kalaId,count1,count2,price,...,N'text',... */
    static List<String> cells(String row) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < row.length(); i++) {
            char c = row.charAt(i);
            if (c == '\'' && quoted && i + 1 < row.length() && row.charAt(i + 1) == '\'') {
                cur.append('\'');
                i++;
            } else if (c == '\'') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                out.add(cur.toString().trim());
                cur.setLength(0);
            } else if (!(c == 'N' && !quoted && cur.toString().trim().isEmpty() && i + 1 < row.length() && row.charAt(i + 1) == '\'')) {
                cur.append(c);
            }
        }
        out.add(cur.toString().trim());
        return out;
    }

    /** The item rows of a document: joined by "t0", or a JSON array of such rows. */
    static List<List<String>> itemRows(String items) {
        List<List<String>> rows = new ArrayList<>();
        String text = items == null ? "" : items.trim();
        List<String> parts = new ArrayList<>();
        if (text.startsWith("[")) {
            Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(text);
            while (m.find()) parts.add(m.group(1).replace("\\\"", "\"").replace("\\\\", "\\"));
        } else {
            parts.addAll(Arrays.asList(text.split("t0")));
        }
        for (String part : parts) if (!part.trim().isEmpty()) rows.add(cells(part));
        return rows;
    }

    static String cell(List<String> row, int i) {
        return i < row.size() ? row.get(i) : "";
    }

    static double ratio(Object kalaId) {
        Map<String, String> kala = store.find("kala", "id", kalaId);
        return kala == null ? 1 : Math.max(1, dbl(kala.get("ratio")));
    }

    // ---- documents the app sends

    /** Stores a sell or return factor with its items and answers its server id. */
    static String addFactor(String kind, Map<String, String> p) {
        int customer = customerId(p.get("customerCode"));
        if (store.find("customer", "id", customer) == null) return "-1";
        String guid = p.getOrDefault("GUID", "");
        if (!guid.isEmpty() && store.find("factor", "guid", guid) != null) return store.find("factor", "guid", guid).get("id");
        String date = p.getOrDefault("DateMobile", "").isEmpty() ? store.fmt(store.today) : p.get("DateMobile");
        Map<String, String> f = store.add("factor", "kind", kind, "returnType", p.getOrDefault("returnFactorType", "0"), "date", date,
                "time", p.getOrDefault("TimeMobile", ""), "customerId", customer, "visitorId", p.get("visitorId"),
                "distributeId", p.getOrDefault("distributeId", "0"), "anbarId", p.getOrDefault("anbarId", "0"), "payType", p.get("kind"),
                "payTime", p.get("rate"), "description", p.get("desc"), "discount", n(dbl(p.getOrDefault("factorDiscountAmount", "0"))),
                "confirm", "0", "guid", guid, "linkedFactorId", p.getOrDefault("factorSellId", "0"), "signature", p.get("Signature"),
                "delivery", p.get("Delivery"), "duration", p.get("Duration"));
        // a factor stays unconfirmed (0) until the company confirms it, as the seed's confirmed rows show
        putItems(f, p.get("items"));
        return f.get("id");
    }

    static void putItems(Map<String, String> f, String items) {
        store.t("item").removeIf(i -> i.get("factorId").equals(f.get("id")));
        for (List<String> r : itemRows(items)) {
            // kalaId, count in big units, count in small units, price, offer, systemPrice, N'text', anbarId, priceType,
            // cashOffer, 'shamsiDate', 'miladiDate', 'batch', addedValue
            String anbar = cell(r, 7).isEmpty() ? f.get("anbarId") : cell(r, 7);
            Map<String, String> item = new LinkedHashMap<>();
            item.put("factorId", f.get("id"));
            item.put("kalaId", String.valueOf(num(cell(r, 0))));
            item.put("count", n(dbl(cell(r, 2))));
            item.put("price", n(dbl(cell(r, 3))));
            item.put("offer", n(dbl(cell(r, 4))));
            item.put("addedValue", n(dbl(cell(r, 13))));
            item.put("anbarId", String.valueOf(num(anbar)));
            item.put("description", cell(r, 6));
            item.put("batch", cell(r, 12));
            store.t("item").add(item);
        }
    }

    static void putTransferItems(Map<String, String> tr, String items) {
        store.t("transferItem").removeIf(i -> i.get("transferId").equals(tr.get("id")));
        for (List<String> r : itemRows(items)) {
            // kalaId, unit1 (big units), unit2 (small units), price, 0, N'text'
            Map<String, String> item = new LinkedHashMap<>();
            item.put("transferId", tr.get("id"));
            item.put("kalaId", String.valueOf(num(cell(r, 0))));
            item.put("count", n(dbl(cell(r, 1)) * ratio(num(cell(r, 0))) + dbl(cell(r, 2))));
            item.put("price", n(dbl(cell(r, 3))));
            item.put("description", cell(r, 5));
            store.t("transferItem").add(item);
        }
    }

    static double posTotal(String itemPos) {
        double sum = 0;
        Matcher m = Pattern.compile("\"posAmount\"\\s*:\\s*\"?(-?[0-9.Ee+]+)").matcher(itemPos == null ? "" : itemPos);
        while (m.find()) sum += dbl(m.group(1));
        return sum;
    }

    static void putSanadAmounts(Map<String, String> s, Map<String, String> p) {
        double rate2 = dbl(p.getOrDefault("SelectedCurrencyPrice2", "0"));
        s.put("cash", n(dbl(p.get("Cash"))));
        s.put("cash2", n(dbl(p.get("Cash2")) * (rate2 > 0 ? rate2 : 1)));
        // the POS slips listed in itemPos are part of MonHavaleh: kept once, as the POS amount
        s.put("havale", n(dbl(p.get("MonHavaleh")) - posTotal(p.get("itemPos"))));
        s.put("pos", n(posTotal(p.get("itemPos"))));
        s.put("discount", n(dbl(p.get("Discount"))));
        s.put("description", p.getOrDefault("DescCash", ""));
    }

    static String update(String table, Object id, Object... pairs) {
        Map<String, String> row = store.find(table, "id", id);
        if (row == null) return "-1";
        for (int i = 0; i < pairs.length; i += 2) if (pairs[i + 1] != null) row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        return "1";
    }

    static String delete(String table, Object id) {
        return store.t(table).removeIf(r -> r.get("id").equals(String.valueOf(num(String.valueOf(id))))) ? "1" : "0";
    }

    // ---- SOAP methods: each answers the text of <MethodResult>, or null when unknown

    static String soap(String m, Map<String, String> p, HttpExchange ex) {
        switch (m) {
            case "IsReachable":
                return "1";
            case "CheckVisitor": {
                // 1 when the visitor exists and its user is bound to no device or to this one
                if (store.find("visitor", "id", num(p.get("VisitorId"))) == null) return "0";
                Map<String, String> user = store.find("user", "visitorId", num(p.get("VisitorId")));
                return user == null || user.get("imei").isEmpty() || user.get("imei").equals(p.get("IMEI")) ? "1" : "0";
            }
            case "IMEIAuthentication": {
                String imei = p.getOrDefault("IMEI", "");
                return !imei.isEmpty() && store.find("user", "imei", imei) != null ? "1" : "0";
            }
            case "getVersion":
                return store.setting("serviceVersion");
            case "getShamsi":
                return Store.shamsi(java.time.LocalDate.ofEpochDay(store.today));
            case "getMiladi":
                return java.time.LocalDate.ofEpochDay(store.today).toString().replace('-', '/');
            case "getMoeinRemained":
                return n(store.balance(num(p.get("code"))));
            case "ZaGetReturnedKalaId": {
                Set<String> kalas = new LinkedHashSet<>();
                for (Map<String, String> f : store.all("factor", "customerId", customerId(p.get("customerId"))))
                    if (f.get("kind").equals("sell")) for (Map<String, String> i : store.all("item", "factorId", f.get("id"))) kalas.add(i.get("kalaId"));
                return String.join(",", kalas);
            }
            case "insertKalaToFactor":
                return addFactor("sell", p);
            case "insertKalaToFactorBackSell":
                return addFactor("return", p);
            case "editFactor":
            case "editFactorBackSell": {
                Map<String, String> f = store.find("factor", "id", num(p.get("factorId")));
                if (f == null) return "-1";
                putItems(f, p.get("items"));
                double percent = dbl(p.getOrDefault("factorDiscount", p.getOrDefault("FactorDiscount", "0")));
                update("factor", f.get("id"), "payTime", p.get("rate"), "payType", p.get("kind"), "description", p.get("desc"),
                        "discount", n(store.totals(f)[0] * percent / 100), "returnType", p.get("returnFactorType"), "signature", p.get("Signature"));
                return f.get("id");
            }
            case "editFactorPayType":
                return update("factor", num(p.get("factorId")), "payType", p.get("kind"));
            case "deleteFactor":
            case "deleteFactorBackSell":
                store.t("item").removeIf(i -> i.get("factorId").equals(String.valueOf(num(p.get("factorId")))));
                return delete("factor", p.get("factorId"));
            case "getConfirm":
            case "getConfirmBackSell": {
                Map<String, String> f = store.find("factor", "id", num(p.get("factorId")));
                return f == null ? "-1" : f.get("confirm");
            }
            case "Insert_Mobile_Get_Pay_Sanad": {
                int customer = customerId(p.get("Idpeople"));
                if (store.find("customer", "id", customer) == null) return "-1";
                Map<String, String> s = store.add("sanad", "date", p.get("D_date"), "customerId", customer, "visitorId", p.get("VisitorId"),
                        "distributeId", p.get("DistributeId"), "factorId", p.get("FactorId"), "confirm", "1");
                putSanadAmounts(s, p);
                return s.get("id");
            }
            case "updateSanad": {
                Map<String, String> s = store.find("sanad", "id", num(p.get("SanadId")));
                if (s == null) return "-1";
                putSanadAmounts(s, p);
                return "1";
            }
            case "deleteSanad":
                store.t("cheque").removeIf(c -> c.get("sanadId").equals(String.valueOf(num(p.get("SanadId")))));
                return delete("sanad", p.get("SanadId"));
            case "Insert_Mobile_Chk_Get_Pay": {
                Map<String, String> s = store.find("sanad", "id", num(p.get("idSanad")));
                if (s == null) return "-1";
                return store.add("cheque", "sanadId", s.get("id"), "customerId", s.get("customerId"), "visitorId", p.get("idvisitor"),
                        "number", p.get("NumChk"), "sayadi", p.get("SayadiNumber"), "bank", p.get("N_Bank"), "branch", p.get("Shobeh"),
                        // a cheque sent without its received date was received with its receipt
                        "account", p.get("Number_N"), "amount", n(dbl(p.get("MoneyChk"))), "getDate", p.getOrDefault("Getdate", "").isEmpty() ? s.get("date") : p.get("Getdate"),
                        "dueDate", p.get("SodorDate"), "owner", p.get("Owner_Chk"), "description", p.get("Chk_Disc"), "state", "0").get("id");
            }
            case "GetconfirmState": {
                // TypeRequest 1: a receipt, 2: a cheque (confirmed once its due date has come)
                if (num(p.get("TypeRequest")) == 1) {
                    Map<String, String> s = store.find("sanad", "id", num(p.get("Id")));
                    return s == null ? "0" : s.get("confirm");
                }
                Map<String, String> c = store.find("cheque", "id", num(p.get("Id")));
                return c == null ? "0" : store.day(c.get("dueDate")) <= store.today ? "1" : "0";
            }
            case "addNewPeople": {
                Map<String, String> group = store.find("customerGroup", "id", num(p.get("idGroup")));
                return store.add("customer", "name", p.get("name"), "storeName", p.get("name"), "provinceId", p.get("idOstan"),
                        "cityId", p.get("idCity"), "partId", p.get("idPart"), "groupId", p.get("idGroup"), "address", p.get("address"),
                        "tell1", p.get("mobile"), "tell2", p.get("tel"), "credit", "0", "manualId", "", "nationalCode", p.get("MelliCode"),
                        "postalCode", p.get("PostalCode"), "economicCode", p.get("EconomicCode"), "priceLevelId", group == null ? "1" : group.get("levelId"),
                        "currencyId", "1", "limitOpenFactor", "0", "limitOpenDayFactor", "0", "password", "-1", "visitorId", p.get("idVisitor"),
                        "dayId", "0", "lat", "", "lng", "", "opening", "0", "chequeCredit", "0").get("id");
            }
            case "EditNewPeople":
            case "EditConfirmedCustomer":
                return update("customer", customerId(p.getOrDefault("EditId", p.get("customerId"))), "name", p.get("name"),
                        "tell1", p.get("mobile"), "tell2", p.get("tel"), "groupId", p.get("idGroup"), "provinceId", p.get("idOstan"),
                        "cityId", p.get("idCity"), "partId", p.get("idPart"), "address", p.get("address"), "nationalCode", p.get("MelliCode"),
                        "postalCode", p.get("PostalCode"), "economicCode", p.get("EconomicCode"), "password", p.get("Password"));
            case "insertCustomersPoint": {
                int customer = customerId(p.get("Code_Person"));
                store.t("point").removeIf(r -> r.get("customerId").equals(String.valueOf(customer)));
                update("customer", customer, "lat", p.get("Lat"), "lng", p.get("lng"));
                return store.add("point", "customerId", customer, "lat", p.get("Lat"), "lng", p.get("lng"), "type", p.get("type")).get("id");
            }
            case "insertTranslatAnbar": {
                Map<String, String> tr = store.add("transfer", "date", store.fmt(store.today), "fromAnbar", p.get("IdOneAnbar"),
                        "toAnbar", p.get("IdTwoAnabr"), "visitorId", p.get("visitorId"), "description", p.get("desc"), "confirm", "0");
                // a transfer stays unconfirmed (0) until the company confirms it, and can be edited till then
                putTransferItems(tr, p.get("items"));
                return tr.get("id");
            }
            case "EditTranslatAnbar": {
                Map<String, String> tr = store.find("transfer", "id", num(p.get("TransId")));
                if (tr == null) return "-1";
                update("transfer", tr.get("id"), "fromAnbar", p.get("IdOneAnbar"), "toAnbar", p.get("IdTwoAnabr"), "description", p.get("desc"));
                putTransferItems(tr, p.get("items"));
                return tr.get("id");
            }
            case "DeleteTranslatAnbar":
                store.t("transferItem").removeIf(i -> i.get("transferId").equals(String.valueOf(num(p.get("TransId")))));
                return delete("transfer", p.get("TransId"));
            case "getConfirmTrans": {
                Map<String, String> tr = store.find("transfer", "id", num(p.get("TransId")));
                return tr == null ? "0" : tr.get("confirm");
            }
            case "insertDeliveryState":
                return store.add("delivery", "customerId", customerId(p.get("CustomerId")), "state", p.get("State"), "description", p.get("Description"),
                        "date", p.get("D_Date"), "time", p.get("Time"), "visitorId", p.get("VisitorId"), "distributeId", p.get("DistributeId"),
                        "exitFactorId", p.get("ExitFactorId"), "factorId", p.get("FactorId"), "factorType", p.get("FactorType")).get("id");
            case "DeleteDeliveryState":
                return delete("delivery", p.get("id"));
            case "getFactorRejectReason": {
                String reason = "";
                for (Map<String, String> d : store.all("delivery", "factorId", num(p.get("factorId")))) reason = d.get("description");
                return reason;
            }
            case "addNoSellNew":
                return store.add("notSell", "date", store.fmt(store.today), "customerId", customerId(p.get("customerCode")),
                        "visitorId", p.get("visitorId"), "reasons", p.get("reason"), "descs", p.get("disc"), "scores", p.get("Score"),
                        "duration", p.get("duration")).get("id");
            case "InsertGpsActionLog":
                return store.add("gpsLog", "date", p.get("shamsiDate"), "time", p.get("time"), "imei", p.get("imei"), "gps", p.get("gpsStatus"),
                        "battery", p.get("batteryStatus")).get("id");
            case "Add_Visitor_Location":
                return store.add("location", "date", p.get("Shamsi_Date"), "time", p.get("Time_Location"), "lat", p.get("Latitude"),
                        "lng", p.get("Longtitude"), "device", p.get("MAC_Address")).get("id");
            case "ZAInsertCustomerComment":
                return store.add("comment", "date", p.get("date"), "time", p.get("time"), "customerId", customerId(p.get("customerId")),
                        "visitorId", p.get("VisitorId"), "score", p.get("score"), "description", p.get("description")).get("id");
            case "SaveProfileProperty": {
                // propertyId,N'name',customerId,groupId,valueId,N'valueText','date','time',userId,'description',branchId
                List<String> c = cells(p.getOrDefault("items", ""));
                String property = String.valueOf(num(cell(c, 0))), customer = String.valueOf(customerId(cell(c, 2)));
                store.t("propertyValue").removeIf(v -> v.get("propertyId").equals(property) && v.get("customerId").equals(customer));
                store.add("propertyValue", "propertyId", property, "customerId", customer, "valueId", cell(c, 4), "valueText", cell(c, 5),
                        "date", cell(c, 6), "description", cell(c, 9));
                return "1";
            }
            case "GetPollingUrl":
                return "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + BASE + "/Polling?type=" + num(p.get("type"));
            case "DeleteCatalogTemp":
                return "1";
            default:
                return null;
        }
    }

    // ---- JSON methods: each answers rows of strings, or null when unknown

    static String[][] get(String m, Map<String, String> p) {
        String spec = TABLES.get(m);
        if (spec != null) {
            List<Map<String, String>> rows = store.t(spec.substring(0, spec.indexOf(':')));
            return table(rows, spec.substring(spec.indexOf(':') + 1));
        }
        switch (m) {
            case "ZALogin":
                return login(p);
            case "ZALoginQR": {
                Map<String, String> qr = store.find("qr", "code", p.getOrDefault("QRCode", ""));
                if (qr == null) return new String[0][];
                Map<String, String> user = store.find("user", "code", qr.get("userCode"));
                Map<String, String> period = store.t("period").get(0);
                return one(qr.get("language"), user.get("code"), user.get("password"), period.get("companyId"), period.get("id"),
                        name("company", period.get("companyId")), name("visitor", user.get("visitorId")), "1");
            }
            case "DeleteLoginQR":
                return one(store.t("qr").removeIf(q -> q.get("code").equals(p.get("QRCode"))) ? "1" : "0");
            case "ZAGetSetting":
                return setting(p);
            case "getFullCompanyInfo": {
                Map<String, String> c = store.t("company").get(0);
                return one(c.get("name"), c.get("id"), c.get("tell"), c.get("address"), c.get("header"), c.get("footer"), "",
                        c.get("economicId"), c.get("poBox"), "", "");
            }
            case "ZagetDefineCostKalaByJson": {
                List<String[]> out = new ArrayList<>();
                Set<String> cities = ids(p.get("IdCities"));
                for (Map<String, String> c : store.t("costKala"))
                    if ((num(p.get("Idkala")) <= 0 || num(c.get("kalaId")) == num(p.get("Idkala"))) && (num(p.get("IdCities")) <= 0 || cities.contains(c.get("cityId"))))
                        out.add(cols(c, "id,kalaId,cityId,small,big,end,level4,level5"));
                return out.toArray(new String[0][]);
            }
            case "ZaGetKala":
                return kalas(p);
            case "getkalacount": {
                Set<String> skip = skip("sell", p.get("factorId"));
                skip.addAll(skip("transfer", p.get("TransferId")));
                List<String[]> out = new ArrayList<>();
                Set<String> kalas = ids(p.get("kalaIds")), anbars = ids(p.get("anbarIds"));
                for (Map<String, String> s : store.t("stock"))
                    if (kalas.contains(s.get("kalaId")) && (anbars.isEmpty() || anbars.contains(s.get("anbarId"))))
                        out.add(new String[]{s.get("kalaId"), s.get("anbarId"), n(store.stock(num(s.get("kalaId")), num(s.get("anbarId")), skip)),
                                n(store.streamCount(num(s.get("kalaId")), num(s.get("anbarId"))))});
                return out.toArray(new String[0][]);
            }
            case "getkalaEXP": {
                List<String[]> out = new ArrayList<>();
                for (Map<String, String> b : store.t("batch")) {
                    Map<String, String> kala = store.find("kala", "id", b.get("kalaId"));
                    Map<String, String> cost = store.find("costKala", "kalaId", b.get("kalaId"));
                    String[] prices = cost == null ? new String[]{kala.get("price"), kala.get("price"), kala.get("price"), kala.get("price"), kala.get("price")}
                            : cols(cost, "small,big,end,level4,level5");
                    java.time.LocalDate expire = java.time.LocalDate.ofEpochDay(store.day(b.get("expire")));
                    out.add(new String[]{b.get("kalaId"), b.get("anbarId"), Store.shamsi(expire), expire.toString().replace('-', '/'), b.get("batch"),
                            prices[0], prices[1], prices[2], prices[3], prices[4], b.get("count"), kala.get("ratio"), name("anbar", b.get("anbarId"))});
                }
                return out.toArray(new String[0][]);
            }
            case "getListPeople2ByVisitorPath":
                return customers(p);
            case "getMoeinRemainedAll": {
                List<String[]> out = new ArrayList<>();
                for (Map<String, String> c : store.t("customer")) out.add(new String[]{c.get("id"), n(store.balance(num(c.get("id"))))});
                return out.toArray(new String[0][]);
            }
            case "CheckCustomerConfirmation": {
                Map<String, String> c = store.find("customer", "id", customerId(p.get("customerId")));
                return one(c == null ? "0" : c.get("id"));
            }
            case "GetExitFactorByDate":
                return table(exitFactors(p), "id,description,date,visitorId,distributeId");
            case "GetPeopleListByIdExitFactor": {
                List<String[]> out = new ArrayList<>();
                for (Map<String, String> e : exitFactors(p))
                    for (Map<String, String> i : store.all("exitFactorItem", "exitFactorId", e.get("id"))) {
                        Map<String, String> f = store.find("factor", "id", i.get("factorId"));
                        if (f != null) out.add(new String[]{f.get("customerId"), i.get("ordering"), e.get("id"), f.get("id")});
                    }
                return out.toArray(new String[0][]);
            }
            case "ZAGetExitFactorListFactor":
            case "ZAGetExitFactorListFactorReturn": {
                boolean sell = m.equals("ZAGetExitFactorListFactor");
                List<String[]> out = new ArrayList<>();
                for (Map<String, String> f : exitFactorDocs(p, sell)) {
                    double[] t = store.totals(f);
                    List<String> row = new ArrayList<>(Arrays.asList(f.get("id"), f.get("date"), f.get("time"), f.get("description"), n(t[0]),
                            n(t[3]), n(t[1] + dbl(f.get("discount"))), f.get("customerId"), f.get("visitorId"), "0", f.get("payType")));
                    if (sell) row.add(n(balanceBefore(f)));
                    out.add(row.toArray(new String[0]));
                }
                return out.toArray(new String[0][]);
            }
            case "ZAGetExitFactorListFactorKala":
            case "ZAGetExitFactorListFactorReturnKala": {
                boolean sell = m.equals("ZAGetExitFactorListFactorKala");
                List<String[]> out = new ArrayList<>();
                for (Map<String, String> f : exitFactorDocs(p, sell))
                    for (Map<String, String> i : store.all("item", "factorId", f.get("id"))) {
                        String[] line = itemLine(i);
                        out.add(sell ? Arrays.copyOf(line, 16) : Arrays.copyOf(line, 14));
                    }
                for (String[] r : out) if (r.length == 16) r[14] = r[15] = "0";
                return out.toArray(new String[0][]);
            }
            case "ZAGetLatestFactor":
            case "ZAGetLatestFactorkala": {
                List<String[]> out = new ArrayList<>();
                for (int customer : customersOf(p.get("IdVisitor"))) {
                    List<Map<String, String>> sells = new ArrayList<>();
                    for (Map<String, String> f : store.all("factor", "customerId", customer)) if (f.get("kind").equals("sell")) sells.add(f);
                    sells.sort((a, b) -> Long.compare(store.day(b.get("date")), store.day(a.get("date"))));
                    for (Map<String, String> f : sells.subList(0, Math.min(3, sells.size()))) {
                        double[] t = store.totals(f);
                        if (m.equals("ZAGetLatestFactor"))
                            out.add(new String[]{f.get("id"), f.get("date"), f.get("time"), f.get("description"), n(t[0]), n(t[3]),
                                    n(t[1] + dbl(f.get("discount"))), f.get("customerId"), f.get("visitorId")});
                        else for (Map<String, String> i : store.all("item", "factorId", f.get("id"))) out.add(Arrays.copyOf(itemLine(i), 12));
                    }
                }
                return out.toArray(new String[0][]);
            }
            case "getMoein": {
                List<Store.Entry> ledger = store.ledger(num(p.get("code")));
                int from = num(p.get("recordNum")) > 0 ? Math.max(0, ledger.size() - num(p.get("recordNum"))) : 0;
                List<String[]> out = new ArrayList<>();
                double balance = 0;
                for (int i = 0; i < ledger.size(); i++) {
                    balance += ledger.get(i).amount;
                    if (i >= from) out.add(new String[]{n(ledger.get(i).amount), n(balance), ledger.get(i).date, ledger.get(i).description});
                }
                return out.toArray(new String[0][]);
            }
            case "getMoeinByJson": {
                List<String[]> out = new ArrayList<>();
                double balance = 0, count = 0;
                for (Store.Entry e : store.ledger(num(p.get("code")))) {
                    balance += e.amount;
                    count += e.count;
                    out.add(new String[]{e.id, e.description, e.date, n(e.amount), n(balance), n(e.count), n(count)});
                }
                return out.toArray(new String[0][]);
            }
            case "GetCustomerDebtByDay":
            case "GetVisitorDebtByDay": {
                boolean one = m.equals("GetCustomerDebtByDay") && customerId(p.get("customerId")) > 0;
                List<Integer> customers = one ? List.of(customerId(p.get("customerId"))) : customersOf(p.getOrDefault("VisitorId", p.get("idvisitor")));
                long onDay = store.day(p.get("date"));
                double[] b = store.ageing(customers, onDay, num(p.get("range")) > 0 ? num(p.get("range")) : 30);
                return one(one ? customers.get(0) : num(p.get("VisitorId")), b[9], store.fmt(onDay), b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8]);
            }
            case "getSabegheChk": {
                List<String[]> out = new ArrayList<>();
                String no = p.getOrDefault("chkNo", "").trim();
                for (Map<String, String> c : store.t("cheque"))
                    if (no.isEmpty() || no.equals(num(p.get("serialType")) == 1 ? c.get("sayadi") : c.get("number")))
                        out.add(new String[]{name("customer", c.get("customerId")), c.get("sayadi"), c.get("amount"), c.get("getDate"), c.get("description"),
                                c.get("dueDate"), c.get("amount"), c.get("number"), c.get("bank"), chequeState(c), "Received", "1", "0"});
                return out.toArray(new String[0][]);
            }
            case "getCustomerCheque": {
                // Current_Kind 0: cheques in hand, 1: returned cheques
                List<String[]> out = new ArrayList<>();
                for (Map<String, String> c : store.all("cheque", "customerId", customerId(p.get("customerId"))))
                    if (num(c.get("state")) == (num(p.get("Current_Kind")) == 1 ? 2 : 0))
                        out.add(new String[]{c.get("number"), c.get("bank"), c.get("amount"), c.get("dueDate"), c.get("state"), c.get("owner"), c.get("id")});
                return out.toArray(new String[0][]);
            }
            case "ZAgetPeygiriVaede":
                return followUp(p);
            case "getDaftarKolByJson":
                return daftarKol(p);
            case "ZAGetNotSellReport":
                return notSellReport(p);
            case "ZAGetVisitorSalesTarget":
                return salesTarget(p);
            case "ZAGetFinancialActivityVisitor":
                return financialActivity(p);
            case "ZAgetVisitorReportByType": {
                Map<String, Double> sums = new TreeMap<>();
                for (Map<String, String> f : factorsBetween(p.get("customerId"), p.get("fromDate"), p.get("toDate"), num(p.get("factorType")) == 0 ? "sell" : "return")) {
                    int type = num(p.get("dateType"));
                    if (type == 0 || type == 1) sums.merge(type == 0 ? f.get("date") : f.get("date").substring(0, 7), store.totals(f)[3], Double::sum);
                    else for (Map<String, String> i : store.all("item", "factorId", f.get("id")))
                        sums.merge(name("kala", i.get("kalaId")), dbl(i.get("count")) * dbl(i.get("price")), Double::sum);
                }
                List<String[]> out = new ArrayList<>();
                sums.forEach((k, v) -> out.add(new String[]{k, n(v)}));
                return out.toArray(new String[0][]);
            }
            case "ZAGetCustomerReport": {
                List<Map<String, String>> sells = factorsBetween(p.get("customerId"), p.get("fromDate"), p.get("toDate"), "sell");
                double total = 0;
                for (Map<String, String> f : sells) total += store.totals(f)[3];
                int notSells = 0;
                for (Map<String, String> s : store.all("notSell", "customerId", customerId(p.get("customerId")))) if (between(s.get("date"), p.get("fromDate"), p.get("toDate"))) notSells++;
                return one(sells.size(), factorsBetween(p.get("customerId"), p.get("fromDate"), p.get("toDate"), "return").size(), notSells, total);
            }
            case "ZAGetCustomerFactors": {
                List<String[]> out = new ArrayList<>();
                for (Map<String, String> f : store.all("factor", "customerId", customerId(p.get("customerId")))) {
                    if (!f.get("kind").equals("sell")) continue;
                    double[] t = store.totals(f);
                    boolean returned = store.find("factor", "linkedFactorId", f.get("id")) != null;
                    out.add(new String[]{f.get("id"), f.get("date"), f.get("time"), name("customer", f.get("customerId")), String.valueOf(num(f.get("payType"))),
                            n(t[0]), n(t[1] + dbl(f.get("discount"))), "0", n(t[2]), n(t[3]), "1", String.valueOf(num(f.get("confirm"))), returned ? "1" : "0"});
                }
                return out.toArray(new String[0][]);
            }
            case "ZAGetCustomerFactorKala": {
                List<String[]> out = new ArrayList<>();
                for (Map<String, String> i : store.all("item", "factorId", num(p.get("factorId")))) out.add(Arrays.copyOf(itemLine(i), 14));
                return out.toArray(new String[0][]);
            }
            case "GetProfileProperty": {
                List<String[]> out = new ArrayList<>();
                String customer = String.valueOf(customerId(p.get("customerId")));
                for (Map<String, String> pr : store.t("profileProperty")) {
                    Map<String, String> value = null;
                    for (Map<String, String> v : store.all("propertyValue", "propertyId", pr.get("id"))) if (v.get("customerId").equals(customer)) value = v;
                    out.add(new String[]{pr.get("id"), customer, pr.get("title"), pr.get("type"), value == null ? "0" : value.get("valueId"),
                            value == null ? "" : value.get("valueText"), value == null ? "" : value.get("description"), pr.get("rank"), pr.get("hint"),
                            value == null ? "" : value.get("date"), pr.get("options"), "", "", "", "0"});
                }
                return out.toArray(new String[0][]);
            }
            case "GetProfilePropertyImage":
                return new String[0][];
            case "ZAgetCustomerComment": {
                List<String[]> out = new ArrayList<>();
                for (Map<String, String> c : store.all("comment", "customerId", customerId(p.get("customerId"))))
                    out.add(new String[]{c.get("id"), c.get("description"), name("visitor", c.get("visitorId")), c.get("customerId"), c.get("visitorId"),
                            c.get("date"), c.get("date") + " " + c.get("time"), String.valueOf(num(c.get("score"))), "", "0", "", "0", ""});
                return out.toArray(new String[0][]);
            }
            case "ZoGetCatalogImage": {
                int max = 0;
                for (Map<String, String> k : store.t("kala")) max = Math.max(max, num(k.get("id")));
                return one("catalog-" + Math.max(0, num(p.get("CatalogKalaImageId"))) + ".zip", max);
            }
            case "insertFactorPlace":
            case "insertFactorBackSellPlace":
                return one(update("factor", num(p.get("IdFactor")), "lat", p.get("Lat"), "lng", p.get("lng"), "visitDate", p.get("visitDate"),
                        "visitTime", p.get("visitTime"), "duration", p.get("visitDuration")));
            case "insertNoSellPoint":
                return one(update("notSell", num(p.get("IdNoSell")), "lat", p.get("Lat"), "lng", p.get("lng"), "time", p.get("visitTime")));
            case "insertLanding":
                return one(store.add("landing", "anbarId", p.get("AnbarId"), "startDate", p.get("StartDate"), "startTime", p.get("StartTime"),
                        "endDate", p.get("EndDate"), "endTime", p.get("EndTime"), "lat", p.get("Lat"), "lng", p.get("Lng")).get("id"));
            case "insertVisitAdvice":
                return one(store.add("advice", "customerId", customerId(p.get("CustomerId")), "description", p.get("Description"),
                        "chance", p.get("Chance"), "date", p.get("D_Date"), "time", p.get("Time"), "visitorId", p.get("VisitorId"),
                        "lat", p.get("Lat"), "lng", p.get("Lng"), "duration", p.get("visitDuration")).get("id"));
            default:
                return null;
        }
    }

    /** ZALogin: four rows of id and name (visitor, distributor, user, manager), or a refusal code. */
    static String[][] login(Map<String, String> p) {
        if (store.find("period", "nameEnglish", p.getOrDefault("dbName", "")) == null) return one("-2", "");
        Map<String, String> user = store.find("user", "code", num(p.get("code")));
        if (user == null || !user.get("password").equals(p.get("password"))) return one("-4", "");
        if (!user.get("imei").isEmpty() && !user.get("imei").equals(p.get("IMEI"))) return one("-3", "");
        String name = name("visitor", user.get("visitorId"));
        String[][] rows = new String[4][];
        String[] roles = {"visitorId", "distributeId", "userId", "masoolId"};
        for (int i = 0; i < 4; i++) rows[i] = new String[]{user.get(roles[i]), num(user.get(roles[i])) == 0 ? "" : name};
        return rows;
    }

    /** ZAGetSetting: one row of the settings in SETTINGS order for the visitor. */
    static String[][] setting(Map<String, String> p) {
        String visitorId = String.valueOf(num(p.get("VisitorId")));
        Map<String, String> user = store.find("user", "visitorId", visitorId);
        Map<String, String> visitor = store.find("visitor", "id", visitorId);
        String[] row = new String[SETTINGS.length];
        for (int i = 0; i < row.length; i++) {
            String key = SETTINGS[i];
            String value = store.setting(key);
            for (Map<String, String> o : store.all("userSetting", "visitorId", visitorId)) if (o.get("name").equals(key)) value = o.get("value");
            switch (key) {
                case "visitorId": value = visitorId; break;
                case "userId": value = user == null ? "0" : user.get("userId"); break;
                case "distributedId":
                case "distributorId": value = user == null ? "0" : user.get("distributeId"); break;
                case "visitorMobile": value = visitor == null ? "" : visitor.get("mobile"); break;
                case "deviceId": value = p.getOrDefault("IMEI", ""); break;
                case "deviceName": value = ""; break;
                default:
            }
            row[i] = key.equals("-") ? "" : value;
        }
        return new String[][]{row};
    }

    /** ZaGetKala: a row per good and warehouse with the stock the server holds. */
    static String[][] kalas(Map<String, String> p) {
        Set<String> skip = skip("sell", p.get("factorIds"));
        skip.addAll(skip("transfer", p.get("transferId")));
        skip.addAll(skip("return", p.get("returnIds")));
        skip.addAll(skip("return", p.get("damageIds")));
        List<String[]> out = new ArrayList<>();
        for (Map<String, String> s : store.t("stock")) {
            Map<String, String> k = store.find("kala", "id", s.get("kalaId"));
            int kala = num(s.get("kalaId")), anbar = num(s.get("anbarId"));
            double count = store.stock(kala, anbar, skip);
            if (k == null || (num(p.get("StateMojody")) == 1 && count <= 0)) continue;
            out.add(new String[]{k.get("id"), k.get("manualId"), k.get("catalogManualId"), k.get("name"), k.get("ratio"), k.get("price"),
                    k.get("addedValue"), k.get("gift"), n(count), k.get("groupOne"), k.get("groupTwo"), s.get("anbarId"), k.get("description"),
                    k.get("unitName"), k.get("categoryId"), k.get("categoryParentId"), k.get("suggested"), n(store.streamCount(kala, anbar)),
                    k.get("addedValueReturn"), k.get("unit1Allow"), k.get("unit2Allow"), k.get("cashing"), k.get("minSell"), k.get("maxSell")});
        }
        return out.toArray(new String[0][]);
    }

    static Set<String> skip(String kind, String csv) {
        Set<String> out = new HashSet<>();
        for (String id : ids(csv)) out.add(kind + ":" + id);
        return out;
    }

    /** getListPeople2ByVisitorPath: the visitor's customers and those on the distributor's exit factors. */
    static String[][] customers(Map<String, String> p) {
        Set<Integer> ids = new LinkedHashSet<>(customersOf(p.get("visitorID")));
        for (Map<String, String> e : exitFactors(Map.of("distributedId", p.getOrDefault("IdDistributer", "0"), "driverId", p.getOrDefault("driverId", "0"))))
            for (Map<String, String> i : store.all("exitFactorItem", "exitFactorId", e.get("id"))) {
                Map<String, String> f = store.find("factor", "id", i.get("factorId"));
                if (f != null) ids.add(num(f.get("customerId")));
            }
        List<String[]> out = new ArrayList<>();
        for (int id : ids) {
            Map<String, String> c = store.find("customer", "id", id);
            Map<String, String> group = store.find("customerGroup", "id", c.get("groupId"));
            int open = 0, returned = 0;
            double inHand = 0;
            for (Map<String, String> f : store.all("factor", "customerId", id)) if (f.get("kind").equals("sell") && num(f.get("confirm")) == 0) open++;
            for (Map<String, String> ch : store.all("cheque", "customerId", id)) {
                if (num(ch.get("state")) == 2) returned++;
                if (num(ch.get("state")) == 0) inHand += dbl(ch.get("amount"));
            }
            out.add(new String[]{c.get("id"), c.get("name"), "0", c.get("provinceId"), c.get("cityId"), c.get("partId"), c.get("groupId"),
                    c.get("address"), c.get("tell1"), c.get("tell2"), c.get("credit"), c.get("manualId"), c.get("nationalCode"), c.get("postalCode"),
                    c.get("economicCode"), group == null ? "0" : group.get("addedValue"), "", c.get("currencyId"), "1", c.get("priceLevelId"),
                    String.valueOf(num(c.get("limitOpenFactor"))), String.valueOf(num(c.get("limitOpenDayFactor"))),
                    // openFactor: -1 while the customer may take another factor, else its open factors
                    String.valueOf(num(c.get("limitOpenFactor")) > 0 && open >= num(c.get("limitOpenFactor")) ? open : -1),
                    c.get("password").isEmpty() ? "-1" : c.get("password"), String.valueOf(returned), c.get("storeName"), n(inHand),
                    n(dbl(c.get("chequeCredit")))});
        }
        return out.toArray(new String[0][]);
    }

    static List<Map<String, String>> exitFactors(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        int distributor = num(p.get("distributedId")), driver = num(p.get("driverId"));
        for (Map<String, String> e : store.t("exitFactor")) {
            int id = num(e.get("distributeId"));
            if ((distributor > 0 && id == distributor) || (driver > 0 && id == driver)) out.add(e);
        }
        return out;
    }

    /** The sell (or return) factors on the distributor's exit factors, less the ids in factorIds. */
    static List<Map<String, String>> exitFactorDocs(Map<String, String> p, boolean sell) {
        Set<String> skip = ids(p.get("factorIds"));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> e : exitFactors(p))
            for (Map<String, String> i : store.all("exitFactorItem", "exitFactorId", e.get("id"))) {
                Map<String, String> f = store.find("factor", "id", i.get("factorId"));
                if (f != null && f.get("kind").equals(sell ? "sell" : "return") && !skip.contains(f.get("id"))) out.add(f);
            }
        return out;
    }

    /** factorId, kalaId, kalaName, unit1, unit2, count, price, description, sum, addedValue, payable, offer, anbarId, unit, -, - */
    static String[] itemLine(Map<String, String> i) {
        Map<String, String> k = store.find("kala", "id", i.get("kalaId"));
        double count = dbl(i.get("count")), ratio = ratio(i.get("kalaId")), sum = count * dbl(i.get("price"));
        return new String[]{i.get("factorId"), i.get("kalaId"), k == null ? "" : k.get("name"), n(Math.floor(count / ratio)), n(count % ratio),
                n(count), i.get("price"), i.get("description"), n(sum), i.get("addedValue"),
                n(sum - dbl(i.get("offer")) + dbl(i.get("addedValue"))), i.get("offer"), i.get("anbarId"), n(ratio), "", ""};
    }

    static double balanceBefore(Map<String, String> f) {
        double sum = 0;
        for (Store.Entry e : store.ledger(num(f.get("customerId")))) if (e.day < store.day(f.get("date"))) sum += e.amount;
        return sum;
    }

    static String chequeState(Map<String, String> c) {
        return new String[]{"In hand", "Cleared", "Returned"}[Math.max(0, Math.min(2, num(c.get("state"))))];
    }

    static boolean between(String date, String from, String to) {
        long d = store.day(date);
        return (from == null || from.isEmpty() || d >= store.day(from)) && (to == null || to.isEmpty() || d <= store.day(to));
    }

    static List<Map<String, String>> factorsBetween(String customer, String from, String to, String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> f : store.t("factor"))
            if (f.get("kind").equals(kind) && (customerId(customer) <= 0 || num(f.get("customerId")) == customerId(customer)) && between(f.get("date"), from, to))
                out.add(f);
        return out;
    }

    /** ZAgetPeygiriVaede: the unpaid part of each sell factor, with the days left to its due date and its payment term in days. */
    static String[][] followUp(Map<String, String> p) {
        List<String[]> out = new ArrayList<>();
        for (int id : customersOf(p.get("idVisitor"))) {
            Map<String, String> c = store.find("customer", "id", id);
            // one customer's follow-up is that customer's alone; the region filters narrow the visitor's list
            boolean one = customerId(p.get("customerId")) > 0;
            if ((one && id != customerId(p.get("customerId"))) || (!one && ((num(p.get("idOstan")) > 0 && num(c.get("provinceId")) != num(p.get("idOstan")))
                    || (num(p.get("idCity")) > 0 && num(c.get("cityId")) != num(p.get("idCity"))) || (num(p.get("idPath")) > 0 && num(c.get("partId")) != num(p.get("idPath"))))))
                continue;
            double credit = 0;
            List<Store.Entry> debts = new ArrayList<>();
            for (Store.Entry e : store.ledger(id)) if (e.amount > 0) debts.add(e); else credit -= e.amount;
            for (Store.Entry e : debts) {
                double left = Math.max(0, e.amount - credit);
                credit = Math.max(0, credit - e.amount);
                Map<String, String> f = e.id.equals("0") ? null : store.find("factor", "id", e.id);
                if (left <= 0 || f == null) continue;
                long due = e.day + num(f.get("payTime"));
                out.add(new String[]{f.get("id"), c.get("name"), c.get("id"), n(left), "2", String.valueOf(due - store.today), String.valueOf(num(f.get("payTime")))});
            }
        }
        return out.toArray(new String[0][]);
    }

    /** getDaftarKolByJson: a total row, then each customer's balance, phone and mobile; conditions flag debtors, creditors, settled. */
    static String[][] daftarKol(Map<String, String> p) {
        String flags = p.getOrDefault("conditions", "");
        Set<String> groups = ids(p.get("customerGroupIds"));
        List<String[]> out = new ArrayList<>();
        double total = 0;
        for (Map<String, String> c : store.t("customer")) {
            double balance = store.balance(num(c.get("id")));
            int kind = balance > 0 ? 0 : balance < 0 ? 1 : 2;
            if ((flags.contains("1") && (kind >= flags.length() || flags.charAt(kind) != '1'))
                    || (num(p.get("idOstan")) > 0 && num(c.get("provinceId")) != num(p.get("idOstan"))) || (num(p.get("idCity")) > 0 && num(c.get("cityId")) != num(p.get("idCity")))
                    || (num(p.get("idPart")) > 0 && num(c.get("partId")) != num(p.get("idPart"))) || (num(p.get("idVisitor")) > 0 && num(c.get("visitorId")) != num(p.get("idVisitor")))
                    || (!groups.isEmpty() && !groups.contains("0") && !groups.contains(c.get("groupId"))))
                continue;
            total += balance;
            out.add(new String[]{String.valueOf(out.size() + 1), c.get("id"), c.get("name"), n(balance), c.get("tell2"), c.get("tell1")});
        }
        out.add(0, new String[]{"0", "0", "Total", n(total), "", ""});
        return out.toArray(new String[0][]);
    }

    /** ZAGetNotSellReport: each customer's buying record, longest without a factor first. */
    static String[][] notSellReport(Map<String, String> p) {
        List<String[]> out = new ArrayList<>();
        long start = store.day(store.t("period").get(0).get("start"));
        for (int id : customersOf(p.get("IdVisitor"))) {
            if (customerId(p.get("CustomerId")) > 0 && id != customerId(p.get("CustomerId"))) continue;
            Map<String, String> c = store.find("customer", "id", id);
            Map<String, String> first = null, last = null;
            double least = 0;
            for (Map<String, String> f : store.all("factor", "customerId", id)) {
                if (!f.get("kind").equals("sell")) continue;
                double payable = store.totals(f)[3];
                least = first == null ? payable : Math.min(least, payable);
                if (first == null || store.day(f.get("date")) < store.day(first.get("date"))) first = f;
                if (last == null || store.day(f.get("date")) >= store.day(last.get("date"))) last = f;
            }
            String reason = "";
            for (Map<String, String> s : store.all("notSell", "customerId", id))
                for (String r : s.get("reasons").split("t0")) if (!r.isEmpty()) reason = name("notSellReason", num(r));
            long since = store.today - (last == null ? start : store.day(last.get("date")));
            out.add(new String[]{c.get("id"), c.get("manualId"), String.valueOf(num(c.get("cityId"))), String.valueOf(num(c.get("partId"))), c.get("name"),
                    c.get("address"), c.get("tell2"), String.valueOf(num(c.get("groupId"))), c.get("credit"), String.valueOf(Math.round(least)),
                    String.valueOf(first == null ? 0 : Math.round(store.totals(first)[3])), last == null ? "" : last.get("date"), last == null ? "" : last.get("id"),
                    String.valueOf(since), String.valueOf(num(c.get("visitorId"))), name("visitor", c.get("visitorId")), c.get("tell1"), reason});
        }
        out.sort((a, b) -> Integer.compare(num(b[13]), num(a[13])));
        return out.toArray(new String[0][]);
    }

    /** ZAGetVisitorSalesTarget: sales against target, first over the asked baskets together, then per basket. */
    static String[][] salesTarget(Map<String, String> p) {
        long to = store.day(p.get("ToDate"));
        String type = p.getOrDefault("TargetDateType", "daily");
        long periodStart = store.day(store.t("period").get(0).get("start"));
        String toText = store.fmt(to);
        long from = type.equals("daily") ? to : type.equals("monthly") ? store.day(toText.substring(0, 8) + "01") : periodStart;
        double months = type.equals("daily") ? 1 / 30.0 : type.equals("monthly") ? 1 : (to - periodStart + 1) / 30.0;
        Set<String> asked = ids(p.get("SabadId"));
        asked.remove("0");
        List<String[]> rows = new ArrayList<>();
        double saleAll = 0, goalAll = 0;
        for (Map<String, String> sabad : store.t("sabad")) {
            if (!asked.isEmpty() && !asked.contains(sabad.get("id"))) continue;
            Set<String> kalas = new HashSet<>();
            for (Map<String, String> sk : store.all("sabadKala", "sabadId", sabad.get("id"))) kalas.add(sk.get("kalaId"));
            double goal = 0, sale = 0;
            for (Map<String, String> t : store.all("target", "sabadId", sabad.get("id"))) if (num(t.get("visitorId")) == num(p.get("VisitorId"))) goal += dbl(t.get("monthly")) * months;
            for (Map<String, String> f : store.all("factor", "visitorId", num(p.get("VisitorId")))) {
                long d = store.day(f.get("date"));
                if (!f.get("kind").equals("sell") || d < from || d > to) continue;
                for (Map<String, String> i : store.all("item", "factorId", f.get("id")))
                    if (kalas.contains(i.get("kalaId"))) sale += dbl(i.get("count")) * dbl(i.get("price")) - dbl(i.get("offer"));
            }
            saleAll += sale;
            goalAll += goal;
            rows.add(new String[]{n(sale), n(Math.round(goal)), sabad.get("id"), n(Math.round(sale / (to - from + 1))), sabad.get("name")});
        }
        rows.add(0, new String[]{n(saleAll), n(Math.round(goalAll)), "0", n(Math.round(saleAll / (to - from + 1))), "All"});
        return rows.toArray(new String[0][]);
    }

    /** ZAGetFinancialActivityVisitor: the visitor's sums and counts between two dates. */
    static String[][] financialActivity(Map<String, String> p) {
        String visitor = String.valueOf(num(p.get("VisitorId")));
        double sales = 0, returns = 0, discounts = 0, gross = 0, received = 0, cheques = 0, pos = 0, cash2 = 0, debt = 0;
        int sellCount = 0, returnCount = 0, receiptCount = 0, notSells = 0, advices = 0;
        Set<String> visited = new HashSet<>();
        for (Map<String, String> f : store.all("factor", "visitorId", visitor)) {
            if (!between(f.get("date"), p.get("StartDate"), p.get("EndDate"))) continue;
            double[] t = store.totals(f);
            visited.add(f.get("customerId"));
            if (f.get("kind").equals("sell")) {
                sales += t[3];
                gross += t[0];
                sellCount++;
            } else {
                returns += t[3];
                returnCount++;
            }
        }
        for (Map<String, String> s : store.all("sanad", "visitorId", visitor)) {
            if (!between(s.get("date"), p.get("StartDate"), p.get("EndDate"))) continue;
            double chk = 0;
            for (Map<String, String> c : store.all("cheque", "sanadId", s.get("id"))) chk += dbl(c.get("amount"));
            received += Store.paid(s) - dbl(s.get("discount")) + chk;
            discounts += dbl(s.get("discount"));
            cheques += chk;
            pos += dbl(s.get("pos"));
            cash2 += dbl(s.get("cash2"));
            receiptCount++;
        }
        for (Map<String, String> s : store.all("notSell", "visitorId", visitor))
            if (between(s.get("date"), p.get("StartDate"), p.get("EndDate"))) {
                visited.add(s.get("customerId"));
                notSells++;
            }
        for (Map<String, String> a : store.all("advice", "visitorId", visitor))
            if (between(a.get("date"), p.get("StartDate"), p.get("EndDate"))) {
                visited.add(a.get("customerId"));
                advices++;
            }
        for (int c : customersOf(visitor)) debt += store.balance(c);
        return one(sales, returns, discounts, visited.size(), gross, received, cheques, pos, sellCount, debt, receiptCount, cash2, returnCount, notSells, advices);
    }

    // ---- other answers

    static String checkUpdate(HttpExchange ex) {
        return "[{\"Version\":" + num(store.setting("appVersion")) + ",\"Webservice\":" + num(store.setting("serviceVersion").replace(".", ""))
                + ",\"ForceUpdate\":0,\"ShowDialog\":0,\"UpdateURL\":\"http://" + ex.getRequestHeaders().getFirst("Host") + "/" + BASE
                + "/update.apk\",\"ReleaseNotes\":\"\"}]";
    }

    /** The update file the check points at: a stand-in package that names the app version it is (no real APK). */
    static byte[] update() {
        return ("Stand-in update package of the sales app, version " + num(store.setting("appVersion")) + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** The web report page: each customer's balance. */
    static String polling() {
        StringBuilder sb = new StringBuilder("<html><body><h3>" + xml(store.t("company").get(0).get("name")) + "</h3><table border=\"1\"><tr><th>Customer</th><th>Balance</th></tr>");
        for (Map<String, String> c : store.t("customer"))
            sb.append("<tr><td>").append(xml(c.get("name"))).append("</td><td>").append(n(store.balance(num(c.get("id"))))).append("</td></tr>");
        return sb.append("</table></body></html>").toString();
    }

    /** Catalog pictures: Img_<kalaId>_1, Category/Cat_<id> (".jpg" optional) and catalog-<fromId>.zip. */
    static void image(HttpExchange ex, String path) throws IOException {
        Matcher zip = Pattern.compile("catalog-(\\d+)\\.zip").matcher(path);
        Matcher kala = Pattern.compile("(?:.*/)?Img_(\\d+)_1(?:\\.jpg)?").matcher(path);
        Matcher cat = Pattern.compile("(?:.*/)?Category/Cat_(\\d+)(?:\\.jpg)?").matcher(path);
        if (zip.matches()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                for (Map<String, String> k : store.t("kala"))
                    if (num(k.get("id")) > num(zip.group(1))) {
                        out.putNextEntry(new ZipEntry("Img_" + k.get("id") + "_1"));
                        out.write(picture(num(k.get("id"))));
                    }
                for (Map<String, String> c : store.t("category")) {
                    out.putNextEntry(new ZipEntry("Category/Cat_" + c.get("id")));
                    out.write(picture(100 + num(c.get("id"))));
                }
            }
            send(ex, 200, "application/zip", bytes.toByteArray());
        } else if (kala.matches() && store.find("kala", "id", kala.group(1)) != null) {
            send(ex, 200, "image/jpeg", picture(num(kala.group(1))));
        } else if (cat.matches() && store.find("category", "id", cat.group(1)) != null) {
            send(ex, 200, "image/jpeg", picture(100 + num(cat.group(1))));
        } else {
            send(ex, 404, "text/plain", "No such image");
        }
    }

    /** A plain picture in one colour that tells the goods apart. */
    static byte[] picture(int seed) throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((seed * 0.17f) % 1f, 0.55f, 0.85f));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
