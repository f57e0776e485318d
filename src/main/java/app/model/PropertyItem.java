package app.model;

public final class PropertyItem {
}
