package app.model;

public final class CustomerGroup {
}
