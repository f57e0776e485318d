package app.model;

public final class FactorValues {
}
