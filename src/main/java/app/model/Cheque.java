package app.model;

public final class Cheque {
}
