package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the app's local schema as CREATE statements. No table declares a foreign key, so the order
 * of creation affects only where a failing statement stops the run.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public static String dbName = "db_zarin.db";

    /**
     * This class assigns the handle only in createTables, so here it stays null until that method
     * has run.
     */
    public SQLiteDatabase database;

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
}
