/*
 * Holds one route leg and, in the same object, a customer row with contact, location, credit,
 * cheque and balance data. Setters write single fields unchanged, except setCode, which parses its
 * text into the int code. onCustomerLoaded copies the stored customer columns into the alias
 * fields that other code reads, so it must run after those columns are filled; running it again
 * just repeats the same copies.
 */
package app.model;

public final class Leg {
    public int id;
    public String name;
    public int stopCount;
    public int order;
    public int mode;
    public int type;
    public String from;
    public String to;
    public String via;
    public double distance;
    public int duration;
    public long startTime;
    public long endTime;
    public String notes;
    public double latitude;
    public double longitude;
    public int level;
    public int count;
    public int score;
    public int rank;
    public int index;
    public int priority;
    public int weight;
    public double speed;
    public int capacity;
    public int limit;
    public int minSeats;
    public String label;
    public int code;
    public int slot;
    public String tag;
    public double sourceLatitude;
    public double sourceLongitude;

    /**
     * Stores the value as given with no degree range check; setSourceLatitude below does the same.
     */
    public final void setSourceLongitude(double sourceLongitude) {
        this.sourceLongitude = sourceLongitude;
    }

    public final void setSourceLatitude(double sourceLatitude) {
        this.sourceLatitude = sourceLatitude;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setCode(String code) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text such
        // as "12a", leaving code unchanged; "007" stores 7 and "-3" stores -3.
        this.code = Integer.parseInt(code);
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setMinSeats(int minSeats) {
        this.minSeats = minSeats;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }
    /**
     * The customer columns start here; onCustomerLoaded reads idGroup, idOstan, idCity, idPart,
     * tell1, tell2, nationalCode, economicCodeStr, manualId, address, sendState, openFactor,
     * returnedChequeCount, credit and addedValue to fill the aliases.
     */
    public int addedValue;
    public String address;
    public int cityId;
    public double credit;
    public String economicCode;
    public String economicCodeStr;
    public int groupId;
    public int idCity;
    public int idCurrency;
    public int idGroup;
    public int idOstan;
    public int idPart;
    public double lat;
    public double lng;
    public int manualId;
    public long nationalCode;
    public int partId;
    public String password;
    public String phone1;
    public String phone2;
    public long postalCode;
    public int provinceId;
    public int sendState;
    public int showCustomerMoein;
    public String tell1;
    public String tell2;
    public int customerId;
    public String phone;
    public String mobile;
    public String customerName;
    public long daysSinceVisit;
    public String secondPhone;
    public String tel;
    public String email;
    public int customerGroupId;
    public double showBalance;
    public String zoneName;
    public double balance;
    public String note;
    public int status;
    public int postCode;
    public int kind;
    public String lastVisitDate;
    public int nodeId;
    public double creditLimit;
    public int tempSendState;
    public int taxEnabled;
    public int tempCustomerSendState;
    public int ostanId;
    public String melliCode;
    public int idC;
    public int pointType;
    public int number;
    public int altNumber;
    public double state;
    public String date;
    public String firstDetail;
    public String secondDetail;
    public int firstFlag;
    public int secondFlag;
    public int thirdFlag;
    public double price;
    public int customerCode;
    public String title;
    public int blockState;
    public double returnedChecks;
    public String summary;
    public int value;
    public int priceLevel;
    public double sellPrice;
    public double sumPrice;
    public int priceLevelId;
    public double remainingDebt;
    public double overdueAmount;
    public double maxBalance;
    public int addedValueCustomer;
    public int openFactor;
    public int returnedChequeCount;
    public String latestFactorDate;
    public String storeName;
    public double chequeDebt;
    public double chequeCredit;

    /** The three flag icons of a customer row: counts of its sell factors, return factors and receipts. */
    public final void setHasSellFactor(int hasSellFactor) {
        this.firstFlag = hasSellFactor;
    }

    public final void setHasReturnFactor(int hasReturnFactor) {
        this.secondFlag = hasReturnFactor;
    }

    public final void setHasGetMoney(int hasGetMoney) {
        this.thirdFlag = hasGetMoney;
    }

    /**
     * openFactor feeds both blockState and remainingDebt when onCustomerLoaded runs, so it has to
     * be set before that call.
     */
    public final void setOpenFactor(int openFactor) {
        this.openFactor = openFactor;
    }

    public final void setReturnedChequeCount(int returnedChequeCount) {
        this.returnedChequeCount = returnedChequeCount;
    }

    public final void setLatestFactorDate(String latestFactorDate) {
        this.latestFactorDate = latestFactorDate;
    }

    public final void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public final void setChequeDebt(double chequeDebt) {
        this.chequeDebt = chequeDebt;
    }

    public final void setChequeCredit(double chequeCredit) {
        this.chequeCredit = chequeCredit;
    }

    /**
     * Called by DatabaseHelper.getCustomers once a new customer's row is read: the customer list
     * shows the stored values under other names.
     */
    public final void onCustomerLoaded() {
        // number and nodeId both take the row's int key; altNumber takes manualId.
        number = id;
        altNumber = manualId;
        // date receives the address text, not a date value.
        date = address;
        // tell1 goes to both firstDetail and mobile, and tell2 to both secondDetail and tel.
        firstDetail = tell1;
        secondDetail = tell2;
        // sendState widens from int to double here; tempCustomerSendState below keeps it as an
        // int.
        state = sendState;
        mobile = tell1;
        tel = tell2;
        groupId = idGroup;
        // Chained assignment: idOstan goes into provinceId, then the same value into ostanId.
        ostanId = provinceId = idOstan;
        cityId = idCity;
        partId = idPart;
        // nationalCode is a long, so leading zeros are gone before the conversion: a code stored
        // as 0012345678 reaches this line as 12345678 and becomes "12345678"; 0 becomes "0", never
        // an empty string.
        melliCode = String.valueOf(nationalCode);
        economicCode = economicCodeStr;
        // -1: no opened factor bars the customer (a customer added on the device is stored with -1).
        blockState = openFactor;
        // remainingDebt takes the same openFactor as a double, so -1 becomes -1.0.
        remainingDebt = openFactor;
        // returnedChequeCount becomes both overdueAmount and returnedChecks as doubles; a count of
        // 2 gives 2.0 in each.
        returnedChecks = overdueAmount = returnedChequeCount;
        // credit goes into maxBalance and then creditLimit; all three are doubles, so nothing is
        // rounded.
        creditLimit = maxBalance = credit;
        // addedValue goes into taxEnabled and then addedValueCustomer, all ints, so 1 stays 1 in
        // each.
        addedValueCustomer = taxEnabled = addedValue;
        tempCustomerSendState = sendState;
        nodeId = id;
    }
}
