/*
 * Extends EditText with a clear button and a dropdown arrow drawn inside its right edge, and a
 * history of entries kept in a DataCache shared by all instances. The constructor reads styled
 * attributes and loads entries saved under historyKey and the numbered keys after it. Each onDraw
 * paints the icons and records their hit rectangles. onTouchEvent tests those rectangles to clear
 * the text or to open and close a DropdownPopup backed by HistoryAdapter. onDetachedFromWindow
 * writes the text and history back to the cache.
 */
package cn.belvetec.rememberedittext;

import common.DataCache;

import popup.DropdownPopup;
import popup.HistoryAdapter;
import popup.Styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;

public class RememberEditText extends EditText {

    public int popupHeight;
    /**
     * Replaced in the constructor by attribute index 5, default 3. It caps how many keys are read
     * back and how many rows size the popup.
     */
    public int maxHistory = 1;
    public boolean restoreText = true;

    /**
     * Both rectangles stay empty at the origin until the first onDraw sets them, and onTouchEvent
     * reads only their left and right edges.
     */
    public final Rect dropdownButtonBounds = new Rect();
    public final Rect clearButtonBounds = new Rect();

    private static final int ARROW_CLOSE = 1;
    private static final int ARROW_OPEN = 2;
    private static final int ARROW_NONE = 3;

    public int arrowState = ARROW_NONE;

    /**
     * Set in the constructor to 15 dp in pixels. It is the gap between the two icons and widens
     * each touch zone by half of it on each side.
     */
    public int iconPadding = 0;

    public final Drawable dropdownArrowClose;
    public final Drawable dropdownArrowOpen;
    public final Drawable drawableClearTextButton;

    public final String historyKey;
    public final LinkedList history;

    /**
     * Static, so the first instance creates it and all later ones share it, kept apart only by
     * their historyKey.
     */
    public static DataCache dataCache;
    public DropdownPopup popupWindow;
    public HistoryAdapter adapter;
    public LinearLayout popupContainer;
    public ListView listView;

    public RememberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute indices used below: 0 restoreText, 2 clear icon, 3 closed arrow, 4 open arrow,
        // 5 maxHistory, 6 historyKey.
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.attrs);
        try {
            drawableClearTextButton = getResources().getDrawable(a.getResourceId(2, R.drawable.clear));
            if (drawableClearTextButton != null) {
                drawableClearTextButton.setBounds(0, 0, drawableClearTextButton.getIntrinsicWidth(), drawableClearTextButton.getIntrinsicHeight());
            }

            dropdownArrowClose = getResources().getDrawable(a.getResourceId(3, R.drawable.abc_ic_menu_arrow_drop_right_black_24dp));
            if (dropdownArrowClose != null) {
                dropdownArrowClose.setBounds(0, 0, dropdownArrowClose.getIntrinsicWidth(), dropdownArrowClose.getIntrinsicHeight());
            }

            dropdownArrowOpen = getResources().getDrawable(a.getResourceId(4, R.drawable.abc_ic_menu_arrow_drop_up_black_24dp));
            if (dropdownArrowOpen != null) {
                dropdownArrowOpen.setBounds(0, 0, dropdownArrowOpen.getIntrinsicWidth(), dropdownArrowOpen.getIntrinsicHeight());
            }

            maxHistory = a.getInt(5, 3);
            // Without attribute 6 the key is the view id read by the super constructor from the
            // layout, so a view with no id gets the key "-1".
            historyKey = a.getString(6) == null ? String.valueOf(getId()) : a.getString(6);

            restoreText = a.getBoolean(0, true);
        } finally {
            a.recycle();
        }

        if(dataCache == null) {
            dataCache = new DataCache(context);
        }

        iconPadding = Math.round(15 * getContext().getResources().getDisplayMetrics().density);

        history = new LinkedList();

        String cachedText = (String) ((Map) dataCache.entries).get(historyKey);
        if(restoreText) {
            setText(cachedText);
        }

        // Older entries sit under the key plus a number, so with key "city" and maxHistory 3 the
        // keys read are "city", "city1" and "city2". Nothing is loaded when the newest key is
        // absent.
        if(cachedText != null) {
            history.add(0, cachedText);
            for (int i = 1; i < maxHistory; i++) {
                cachedText = (String) ((Map) dataCache.entries).get(historyKey + i);
                if (cachedText != null) {
                    history.add(i, cachedText);
                }
            }
            arrowState = (history.size() >= 1) ? ARROW_CLOSE : ARROW_NONE;
        }
    }

    /**
     * popupWindow is cleared only when the popup was showing; otherwise the reference is kept and
     * the next arrow tap comes back here.
     */
    public final void dismissPopup() {
        if(popupWindow != null) {
            arrowState = ARROW_CLOSE;
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY(); // eat y-axis

        // Only x is tested, so a tap at any height counts. With iconPadding 30 and arrow bounds
        // 600 to 648, x from 586 to 662 hits.
        if(action == MotionEvent.ACTION_UP && x > (dropdownButtonBounds.left - (iconPadding/2)) && x < (dropdownButtonBounds.right + (iconPadding/2))) {
            if (popupWindow == null) {
                if (history == null || history.size() == 0) {
                    return true;
                }
                if (adapter == null) {
                    adapter = new HistoryAdapter(this);
                }

                // Rows are capped at maxHistory and the 1-pixel dividers are added: 3 rows of 48
                // px give 3 * 48 + 2 = 146 px.
                int itemCount = adapter.getCount() > maxHistory ? maxHistory : adapter.getCount();
                int itemHeight = getResources().getDimensionPixelSize(R.dimen.history_item_height);
                popupHeight = itemCount * itemHeight + (itemCount - 1) * 1;

                if (popupWindow == null) {
                    listView = new ListView(getContext());
                    listView.setCacheColorHint(Color.TRANSPARENT);
                    listView.setScrollingCacheEnabled(false);
                    listView.setFadingEdgeLength(0);
                    listView.setDivider(new ColorDrawable(Color.GRAY));
                    listView.setDividerHeight(1);

                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getWidth(), popupHeight);
                    listView.setLayoutParams(params);

                    popupContainer = new LinearLayout(getContext());
                    popupContainer.setLayoutParams(params);
                    popupContainer.addView(listView);

                    popupWindow = new DropdownPopup(popupContainer, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // the popup only holds its context weakly
                    popupWindow.contextRef = new WeakReference<>(popupContainer.getContext());
                    listView.setAdapter(adapter);
                }
                popupWindow.setAnimationStyle(R.style.PopupWindow_Anim_Arrow);
                popupWindow.showAsDropDown(this);
                adapter.notifyDataSetChanged();

                arrowState = ARROW_OPEN;
            } else {
                dismissPopup();
            }
            return true;
        } else if(action == MotionEvent.ACTION_UP &&  x > (clearButtonBounds.left - (iconPadding/2)) && x < (clearButtonBounds.right + (iconPadding/2))) {
            setText("");
            return true;
        } else if (super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Non-empty text is stored as the newest entry and prepended unless it equals the head.
        // Empty text leaves the stored newest entry as it was.
        String text = getText().toString();
        if(text.length() > 0) {
            dataCache.put(historyKey, text);
            if (history.isEmpty() || !text.equals(history.get(0))) {
                history.add(0, text);
            }
        }
        // Entries from index 1 on go under the key plus their index: history ["b","a"] plus text
        // "c" stores "c", then "b" as key1 and "a" as key2. history is not trimmed here, so keys
        // past maxHistory - 1 are written but not read back by a constructor with the same
        // maxHistory.
        for (int i = 1; i < history.size(); i++) {
            dataCache.put(historyKey + i, (String) history.get(i));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        final int compoundPaddingTop = getCompoundPaddingTop();
        final int compoundPaddingBottom = getCompoundPaddingBottom();
        // Height of the text area between the compound paddings, used to centre the icons.
        final int vspace = getBottom() - getTop() - compoundPaddingBottom - compoundPaddingTop;
        // The clear icon's height places both icons vertically and sizes both hit rectangles.
        final int anchorHeight = drawableClearTextButton.getIntrinsicHeight();
        final int anchorViewWidth = dropdownArrowClose.getIntrinsicWidth();
        final int clearButtonWidth = drawableClearTextButton.getIntrinsicWidth();

        // x where the clear icon starts: width 720, right padding 20, arrow 48, gap 30 and clear
        // icon 48 give 720 - 20 - 48 - 30 - 48 = 574.
        int left = getMeasuredWidth() - getCompoundPaddingRight() - anchorViewWidth - iconPadding - clearButtonWidth;
        // Adding scrollY keeps the icons in place as the text scrolls; with vspace 100 and icon
        // height 48 the centring offset is 26.
        int top = getCompoundPaddingTop() + getScrollY() + (vspace - anchorHeight) / 2;

        canvas.translate(left, top);

        if(getText() != null && getText().length() != 0) {
            drawableClearTextButton.draw(canvas);
        }

        canvas.translate(clearButtonWidth + iconPadding, 0);
        switch (arrowState) {
            case ARROW_CLOSE:
                dropdownArrowClose.draw(canvas);
                break;
            case ARROW_OPEN:
                dropdownArrowOpen.draw(canvas);
                break;
            default:
                break;
        }

        // Recorded on every draw so onTouchEvent tests against the positions last painted.
        clearButtonBounds.set(left, top, left + clearButtonWidth, top + anchorHeight);
        dropdownButtonBounds.set(left + clearButtonWidth + iconPadding, top, left + clearButtonWidth + iconPadding + anchorViewWidth, top + anchorHeight);

        canvas.restore();
    }
}
