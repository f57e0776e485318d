package app.model;

public final class TransferItem {
}
