/*
 * Holds a configurable entry (value with unit, range, step, default, layout edges, display flags)
 * and, in the same object, a goods line with quantities, units, prices, discounts, batches, expiry
 * and gift data. Each method is a one-line setter that stores its argument unchanged, with no
 * range or null checks, so callers must keep minValue, maxValue and step consistent themselves.
 * The setters cover only some fields; the rest are written directly.
 */
package app.model;

public final class Preferences {
    public int id;
    public String name;
    public String value;
    public double unit;
    public double minValue;
    public double maxValue;
    public double step;
    public int order;
    public double defaultValue;
    public int level;
    public String hint;
    public int slot;
    public double count;
    public int limit;
    public double lat;
    public double lng;
    public double radius;
    public String tag;
    public String category;
    public double top;
    public double bottom;
    public String description;
    public double left;
    public double right;
    public String kind;
    public int rank;
    public boolean enabled;
    public boolean visible;
    public boolean required;
    public String title;
    public String subtitle;
    public String icon;
    public String color;
    public int priority;
    public double score;
    public double weight;
    public double ratio;
    public double cap;
    public int pageSize;

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * value is kept as text; nothing here parses it or compares it with minValue or maxValue.
     */
    public final void setValue(String value) {
        this.value = value;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setLeft(double left) {
        this.left = left;
    }

    public final void setWeight(double weight) {
        this.weight = weight;
    }

    public final void setScore(double score) {
        this.score = score;
    }

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    /**
     * A zero or negative step is stored as is.
     */
    public final void setStep(double step) {
        this.step = step;
    }

    public final void setRadius(double radius) {
        this.radius = radius;
    }

    public final void setCap(double cap) {
        this.cap = cap;
    }

    /**
     * Takes an int but count is a double, so only whole numbers come through here: 3 is stored as
     * 3.0, and a value such as 2.5 must be written to the field directly.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }
    /**
     * The goods line fields start here; amounts, prices and percentages are doubles, while codes,
     * dates, notes and batch data are strings.
     */
    public double addedValue;
    public double amount;
    public int anbarId;
    public String batch;
    public String batchNumber;
    public double bazariAmount;
    public String code;
    public double discount;
    public String expireCode;
    public String expireDate;
    /**
     * expireDateId is a separate int next to the expireDate text; setExpireDate changes only the
     * text.
     */
    public int expireDateId;
    public String extraInfo;
    public double factor;
    public String firstNote;
    public String giftGroups;
    public double giftQuantity;
    public String groupInfo;
    public int kalaId;
    public String kalaName;
    public double naghdAmount;
    public double packCount;
    public double price;
    public double price2;
    public int priceLevel;
    public String productionDate;
    public double quantity;
    public String secondNote;
    public int selectedIndex;
    public int selectedLevel;
    public double stock;
    public double stockCount;
    public String supplier;
    /**
     * unit1, unit2, unitCount and unitRatio are independent doubles; no ratio between the two
     * units is enforced here.
     */
    public double unit1;
    public double unit2;
    public double unitCount;
    public String unitInfo;
    public double weightKol;
    /**
     * The percentage fields are plain doubles with no 0 to 100 bound.
     */
    public double discountPercent;
    public double taxPercent;
    public double addedValuePercent;
    public double balance;
    public double minPrice;
    public double rewardPercent;
    public int giftState;
    public double salePrice;
    public boolean totalDiscountAllowed;
    public String unitName;
    public double unitRatio;
    public double maxPrice;
    public double packSize;
    public double percent;
    public double endCost;
    public double finalAmount;
    public String imageName;
    public int favorite;
    public String serialName;
    public String serialStart;
    public boolean cumulativeDiscountAllowed;
    public String date;
    public double highlightValue;
    public double stockLimitA;
    public double stockLimitB;
    public double remainingQty;
    public String batchId;
    public String countText;
    /**
     * tax is an int, separate from the double taxPercent; neither is derived from the other.
     */
    public int tax;
    /**
     * manualId and catalogManualId are strings, so a code like "0045" keeps its leading zeros.
     */
    public String manualId;
    public String manualCode;
    public double priceIndicator;
    public String serials;
    public String serialEnd;
    public boolean available;
    public int priceLevelCount;
    public int goodsId;
    public int productGroup;
    public int isOffer;
    public boolean isSold;
    public String offerId;
    public String offerDesc;
    public String plant;
    public double intKalaTarh;
    public double maxBoxSell;
    public int type;
    public double listPrice;
    public String note;
    public double pricePercent;
    public double basePrice;
    public double hasCatalog;
    public int imageCount;
    public String batchList;
    public String batchCode;
    public String batchTitle;
    public double sellPrice;
    public int groupCode;
    public int subGroupCode;
    public int sellCount;
    public int reservedCount;
    public String imagePath;
    public double priceStatus;
    public int giftFlag;
    public String catalogManualId;
    public int oneGroupId;
    public int twoGroupId;
    public int categoryId;
    public double streamCount;
    public double profit;
    public boolean unit1Allowed;
    public boolean unit2Allowed;
    public boolean cashing;
    /**
     * minSell and maxSell are stored independently, so a maxSell below minSell is accepted.
     */
    public double minSell;
    public double maxSell;
    public int announcedCashDiscount;

    public final void setManualId(String manualId) {
        this.manualId = manualId;
    }

    public final void setCatalogManualId(String catalogManualId) {
        this.catalogManualId = catalogManualId;
    }

    public final void setOneGroupId(int oneGroupId) {
        this.oneGroupId = oneGroupId;
    }

    public final void setTwoGroupId(int twoGroupId) {
        this.twoGroupId = twoGroupId;
    }

    public final void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Stores the double unchanged; fractions are kept.
     */
    public final void setStreamCount(double streamCount) {
        this.streamCount = streamCount;
    }

    public final void setGiftState(int giftState) {
        this.giftState = giftState;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public final void setEndCost(double endCost) {
        this.endCost = endCost;
    }

    public final void setProfit(double profit) {
        this.profit = profit;
    }

    public final void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * unit1Allowed and unit2Allowed are set separately, so both may be false at once.
     */
    public final void setUnit1Allowed(boolean unit1Allowed) {
        this.unit1Allowed = unit1Allowed;
    }

    public final void setUnit2Allowed(boolean unit2Allowed) {
        this.unit2Allowed = unit2Allowed;
    }

    public final void setCashing(boolean cashing) {
        this.cashing = cashing;
    }

    public final void setMinSell(double minSell) {
        this.minSell = minSell;
    }

    public final void setMaxSell(double maxSell) {
        this.maxSell = maxSell;
    }

    /**
     * An int, unlike the double percentage fields above, so fractions cannot be stored here.
     */
    public final void setAnnouncedCashDiscount(int announcedCashDiscount) {
        this.announcedCashDiscount = announcedCashDiscount;
    }
}
