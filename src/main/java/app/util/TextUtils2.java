package app.util;

public final class TextUtils2 {
}
