package app.model;

public final class NoSell {
}
