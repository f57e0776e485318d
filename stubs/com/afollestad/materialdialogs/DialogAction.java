// Stand-in for material-dialogs (com.afollestad.material-dialogs:core 0.9.6.0): the dialog's buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
