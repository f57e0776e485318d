package app.dialog;

public final class ProgressDialogBuilder {
}
