package popup;

import cn.belvetec.rememberedittext.R;

/**
 * Attributes RememberEditText reads, by index: 0 restoreText, 1 (not read), 2 clearDrawable,
 * 3 arrowCloseDrawable, 4 arrowOpenDrawable, 5 maxHistory, 6 historyKey.
 */
public final class Styleable {
    public static final int[] attrs = R.styleable.RememberEditText;
}
