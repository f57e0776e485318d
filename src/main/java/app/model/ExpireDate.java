package app.model;

public final class ExpireDate {
}
