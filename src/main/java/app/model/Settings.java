package app.model;

public final class Settings {
}
