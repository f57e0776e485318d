package app.model;

public final class DepotItem {
}
