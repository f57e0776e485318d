package app.model;

/**
 * Setters only store; nothing keeps value, defaultValue or step within minValue and maxValue.
 */
public final class Preferences {
    public int id;
    public String name;
    public String value;
    public String unit;
    public double minValue;
    public double maxValue;
    public double step;
    public int order;
    public double defaultValue;
    public int level;
    public String hint;
    public int slot;
    public int count;
    public int limit;
    public double lat;
    public double lng;
    public double radius;
    public String tag;
    public String category;
    /**
     * top, bottom, left and right are plain doubles; only left has a setter, and no ordering is
     * checked.
     */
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

    /**
     * pageSize is stored as given, so 0 or a negative size is accepted.
     */
    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setRequired(boolean required) {
        this.required = required;
    }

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
     * A step of 0 or below is stored as given.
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
}
