package app.model;

public final class PropertyOption {
}
