package app.model;

public final class DeliveryState {
}
