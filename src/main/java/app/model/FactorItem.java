package app.model;

public final class FactorItem {
}
