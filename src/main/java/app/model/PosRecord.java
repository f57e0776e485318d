package app.model;

public final class PosRecord {
}
