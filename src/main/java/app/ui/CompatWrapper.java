package app.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.db.SelectionCallback;
import app.ui2.ItemAdapter;
import app.ui2.OverallReportAdapter;
import app.ui2.PriceLevelAdapter;
import app.ui2.SellItemAdapter;
import app.ui2.SwipeItemAdapter;
import app.ui2.SwipeReportAdapter;
import checks.Checks;
import compat.CompatCallback;
import compat.FontFamilyEntry;
import compat.FontFileEntry;
import coordinator.ChildLayoutParams;
import emoji.EmojiTextHelper;
import fontprovider.FontInfo;
import fonts.TypefaceHelper;
import fontstyle.FontStyleAccessor;
import inputcompat.BaseContentInfo;
import inputcontent.ContentInfoApi25;
import menu.CascadingInfo;
import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.MenuCallback;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.MenuPresenterCallback;
import menu.SubMenuModel;
import pager.PageCallback;
import util.FileHelper;
import viewsupport.ContentCompat;
import viewsupport.InsetsController;
import viewsupport.InsetsController30;
import viewsupport.InsetsImpl;
import viewsupport.InsetsWrapper;
import viewsupport.OnInsetsListener;
import viewsupport.ViewHelper;
import widget.ActionMenuHelper;
import widget.DepotClickListener;
import widget.ItemCallback;
import widget.ToolbarItemClickListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One class behind many callback interfaces. The constructor sets type and what wrapped holds, and
 * each method casts wrapped to the class it expects. A call that doesn't fit the constructor used
 * throws ClassCastException.
 */
public class CompatWrapper implements SelectionCallback, PageCallback, DepotClickListener, MenuPresenterCallback, MenuCallback, ItemCallback, OnInsetsListener, ContentCompat {
    public final int type;
    public final Object wrapped;

    public CompatWrapper() {
        this. type = 17 ;
        // Map from a typeface's native pointer to its font family entry; createTypeface fills it,
        // so that method needs this constructor.
        wrapped = new ConcurrentHashMap<>();
    }

    public CompatWrapper(WindowInsetsController webView) {
        this. type = 21 ;
        
            // The given controller is held in an InsetsController30 that has no view.
            InsetsController30 insets30  = new InsetsController30 ((View) null);
            insets30 . controller = webView;
        this. wrapped = insets30;
        
    }

    public CompatWrapper(int givenType, Object typeface) {
     type = givenType;
wrapped = typeface ;

    }

    public CompatWrapper(View view) {
        this. type = 21 ;
        InsetsController wrapper  ;
        // WindowInsetsController exists only from API 30, so older devices get the base
        // controller.
        if ( Build.VERSION.SDK_INT >= 30){
            InsetsController30 insets30 = new InsetsController30(view);
            insets30. view = view;
            wrapper  = insets30;
        }else{
            
            wrapper = new InsetsController(view);
        }
        this.wrapped = wrapper ;
        
    }

    public CompatWrapper(CompatCallback callback) {
        this. type = 16 ;
 
wrapped = callback ;
    }

    /**
     * getClip, getFlags, getSource and toContentInfo work only when wrapped is a ContentInfo (type
     * 19).
     */
    @Override
    public ClipData getClip() {
        return ((ContentInfo)wrapped).getClip();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo)wrapped).getFlags();
    }

    @Override
    public int getSource() {
        return ((ContentInfo)wrapped).getSource();

    }

    @Override
    public void onSelected(int size) {

    }

    @Override
    public void onStateChanged(int range) {

    }

    @Override
    public void onScrolled(int firstEndItemPosition, float queriedText) {

    }

    @Override
    public final InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets) {
        CoordinatorLayout layout = (CoordinatorLayout) wrapped;
        // Equal insets return early, avoiding a relayout on every repeated dispatch.
        if (!Objects.equals(layout.mLastInsets, insets)) {
            layout.mLastInsets = insets;
            boolean hasTopInset = insets.getTopInset() > 0;
            // The status bar background is drawn only when there is a top inset.
            layout.mDrawStatusBarBackground = hasTopInset;
            // Drawing is skipped only when there is neither a top inset nor a background to draw.
            layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
            InsetsImpl impl = insets.impl;
            if (!impl.isConsumed()) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    WeakHashMap viewMap = ViewHelper.weakViews;
                    if (child.getFitsSystemWindows() && ((ChildLayoutParams) child.getLayoutParams()).behavior != null && impl.isConsumed()) {
                        break;
                    }
                }
            }
            layout.requestLayout();
        }
        return insets;
    }

    @Override
    public void onItemHoverExit(MenuModel fromView, MenuItem item) {
      // Removes only callbacks posted with this menu as token, such as the delayed hover runnable.
      CascadingPopup menuBuilder  = (CascadingPopup) wrapped;
        menuBuilder . handler. removeCallbacksAndMessages(fromView);
        
    }



    @Override
    public void onMenuModeChange(MenuModel menu) {
            ActionMenuView menuView  =  (ActionMenuView) wrapped;
        // Without a builder callback the mode change is dropped.
        if (menuView . mMenuBuilderCallback != null){
        menuView . mMenuBuilderCallback .onMenuModeChange(menu);
        }
        
    }
    @Override
    public boolean onMenuItemSelected(MenuModel fromView, MenuItem oldFrom) {
           ActionMenuView menuView  =  (ActionMenuView) wrapped;
        // False when no click listener is set; any listener that is set must be a
        // ToolbarItemClickListener.
        return menuView . mOnMenuItemClickListener != null && ((ToolbarItemClickListener) menuView.mOnMenuItemClickListener). toolbar.menuHost.onMenuItemSelected(oldFrom);
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        ActionMenuHelper listPopupWindow = (ActionMenuHelper) wrapped;
        // The root menu itself is not treated as a submenu: nothing is recorded and false is
        // returned.
        if (menu  == listPopupWindow  . menu) {
            return false;
        }else {
            listPopupWindow  . openSubMenuId = ((SubMenuModel) menu).item.itemId;
            
            if (listPopupWindow. callback != null){
                return   listPopupWindow . callback . onOpenSubMenu(menu);
            }else {
                
                return  false;
            }
        }
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean defaultProvider) {
         // Closing a submenu first closes its whole root menu without closing all menus, then
         // forwards the event.
         if ((menu instanceof SubMenuModel)){
             ((SubMenuModel)menu).getRootMenu().close(false);
         }
        ActionMenuHelper listPopupWindow = (ActionMenuHelper) wrapped;
        if (listPopupWindow. callback != null){
            
            listPopupWindow . callback . onCloseMenu(menu , defaultProvider);
        }
    }

    @Override
    public void onItemHoverEnter(MenuModel callback, MenuItemModel isStartingToDrag) {
      CascadingPopup menuBuilder  = (CascadingPopup) wrapped;
    // A null token removes every pending callback and message on the handler, from any menu.
    menuBuilder. handler.removeCallbacksAndMessages(null);
     int size = menuBuilder . showingMenus.size();
     int menuIndex  = 0;
    for (menuIndex = 0;menuIndex < size;  
    menuIndex +=1){
    if (callback == ((CascadingInfo) menuBuilder. showingMenus.get(menuIndex )). menu){
    break ;
    }
    }
    // Not found: index becomes -1 and nothing is posted.
    if (menuIndex >= size){
    menuIndex = -1;
    }
    
    if ( menuIndex == -1){
    return ;
    }
     int nextIndex = menuIndex  + 1;
     CascadingInfo currentMenuItem;
    // When the hovered menu is the last one showing, the next menu is null.
    if (nextIndex < menuBuilder . showingMenus.size()){
    currentMenuItem = (CascadingInfo) menuBuilder . showingMenus.get(nextIndex);
    }else {
    currentMenuItem = null;
    }
     // Runs for the hovered menu and the one after it, 200 ms from now
     final HoverRunnable runnable  = new HoverRunnable(
                    this , currentMenuItem, isStartingToDrag ,  callback , 0);
      long uptimeMillis = SystemClock.uptimeMillis();
          long l_ = 200L;
          l_ += uptimeMillis;
      // Posted with the hovered menu as token, so onItemHoverExit for that menu cancels it before
      // it fires.
      menuBuilder. handler.postAtTime(runnable  , callback , l_ );
    }

    @Override
    public void onDoubleClick() {
        // Types 1 and 2 both wrap a SwipeItemAdapter; any type outside 1–6 is cast to
        // SwipeReportAdapter.
        switch (type){
            case 1:
                Toast.makeText(((SwipeItemAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(((SwipeItemAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(((PriceLevelAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(((SellItemAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(((ItemAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(((OverallReportAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(((SwipeReportAdapter)wrapped).context, "DoubleClick", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public ContentInfo toContentInfo() {
        return (ContentInfo) wrapped;
    }

    /**
     * Returns null when the family has no entries. Otherwise it loads the closest weight/italic
     * match and caches it under a key with 0 in its fourth argument.
     */
    public Typeface createTypeface(Context context, FontFamilyEntry style, Resources resources, int hashtag01) {
        final FontFileEntry entry  = (FontFileEntry) findBestMatch(style . entries ,
                    hashtag01 ,  new FontStyleAccessor(1)); if (entry  == null) {
            return null;
        } else {
            final Typeface e = TypefaceHelper.impl.
                    createFromResources(context , resources , entry.resourceId ,
                            entry.fileName ,
                            hashtag01);
            if (e != null) {
                TypefaceHelper.cache.put(TypefaceHelper.createKey(
                        resources ,
                        entry.resourceId , entry.fileName ,  0 ,  hashtag01) , e);
            }
            // If reflection fails the error is logged and the pointer stays 0, so the typeface is
            // returned but not added to the map.
            long nativePtr = 0;
                if (e != null) {
                    try {
                        Field ni = Typeface.class.getDeclaredField("native_instance");
                        ni.setAccessible(true);
                        long generationId =  ((Number) ni.get(e)).longValue();
                        nativePtr = generationId;
                    } catch (NoSuchFieldException | IllegalAccessException e_) {
                        Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e_);
                    }
                }

            if (nativePtr != 0 ) {
                     ConcurrentHashMap styleMap  = (ConcurrentHashMap) wrapped;
                    styleMap. put(nativePtr , style);
                
            }
            
            return e;
        }
            
        }

    public Typeface createFromFontItems(Context context, FontInfo[] fonts, int mode) {
         Typeface typeface  = null;
        // An empty array returns null before any matching or file access.
        if ( fonts .length  < 1) {
            return null;
        }
        final FontInfo bestMatch = findBestFontItem(mode , 
                fonts);

        InputStream inputStream = null;
        // An IOException while opening or reading gives null; the stream is closed on every path.
        try {
            inputStream = context.getContentResolver().
                    openInputStream(bestMatch. uri);
            typeface = createFromStream(context, inputStream);
        } catch (IOException ignored) {

        } finally {
            FileHelper.closeQuietly(inputStream);
        }
        return typeface;
    }

    public Typeface createFromStream(Context context, InputStream is) {
        // No temp file available means null.
        final File tmpFile = FileHelper.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }

        try {
            if (!FileHelper.copyToFile(tmpFile, is)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e_) {
        } finally {
            // The temp file is deleted on every path, including after a successful load.
            tmpFile.delete();
        }
        return null;
    }

    public Typeface createFromResources(Context context, Resources resources, int resId, String fileName, int style) {
        File tmpFile = FileHelper.getTempFile(context);
        if (tmpFile == null) {
            return null;
        } else {
            try {
                if (!FileHelper.copyResourceToFile(tmpFile  , resources, resId)) {
                    return null;
                } else {
                  
                    return Typeface.createFromFile(tmpFile.getPath());
                }
            } catch (RuntimeException e_) {
                return null;
            } finally {
                
                tmpFile.delete();
            }
        }
        }

    @Override
    public void onSelectionChanged() {
          DashboardFragment2 fragment = (DashboardFragment2) wrapped;
        // Stores the chosen sabads before the three per-sabad reports start, in the same 0, 2, 1
        // order as the monthly switch.
        fragment.selectedSabadsText = fragment. sabadSpinner. getSelectedItemsString();
        new ReportTask( fragment , 0).execute("perSabad");
        new ReportTask(fragment , 2).execute("perSabad");
        new ReportTask( fragment , 1).execute("perSabad");
        
    }

    @Override
    public String toString() {
        // Only type 19 formats itself; every other type uses Object.toString.
        switch (type){
            case 19:
                return "ContentInfoCompat{"+ ((ContentInfo)wrapped) +"}";
        }
        return super.toString();
    }

    public FontInfo findBestFontItem( int fontIndex, FontInfo[] familyEntries) {
        return (FontInfo) findBestMatch(familyEntries, fontIndex, new FontStyleAccessor(0));
    }

    /**
     * Bit 0 of style selects weight 700 over 400, and bit 1 selects italic. An empty array gives
     * null. Kind 0 reads FontInfo entries and any other kind reads FontFileEntry.
     */
    public static Object findBestMatch(Object[] fonts, int style, FontStyleAccessor callback) {
        final int weight  = (style & 1) == 0 ? 400 : 700;
        final boolean italic  = (style & 2) != 0;

        int   bestScore = Integer.MAX_VALUE;
        Object best = null;
        for (Object entry : fonts) {
            final Object callback_ = callback ;

           int value = 0 ;
            switch (((FontStyleAccessor)callback_).kind) {
                case 0 : {
                    value  = ((FontInfo) entry).weight;
                    
                    break;
                }
                default :{
                    value = ((FontFileEntry) entry).weight;
                    break;
                    
                }
                
            }

           // Weight distance counts double, so a one-unit weight gap (2) already outweighs an
           // italic mismatch (1). For style 3, an upright 700 scores 1 and an italic 600 scores
           // 200.
           int score = Math.abs(value - weight ) * 2;

            boolean b = false ;
            switch (((FontStyleAccessor)callback_).kind) {
                case 0 :{
                    b = ((FontInfo) entry).italic;
                    
                    break;
                }
                default :{
                    b = ((FontFileEntry) entry).italic;
                    
                    break;
                }
                
            }
            final boolean italic_ = b;

           int score_ = score + (italic == italic_  ? 0 : 1);
            // Strict greater-than keeps the earliest entry among equal scores.
            if (best == null || bestScore > score_) {
                best = entry;
                bestScore = score_;
            }
        }
        return best;
    }

    public final long readUnsignedInt() {
        // Masked to unsigned: bytes FF FF FF FF read as int -1 become 4294967295.
        return ((ByteBuffer) wrapped).getInt() & 0xffffffffL;
    }

    public final void skipBytes(int n) {
        ((Buffer) (ByteBuffer) wrapped).position(((ByteBuffer) wrapped).position() + n);
    }

    public CompatWrapper(ByteBuffer bb) {
        this. type = 27 ;
        
        
        this.wrapped = bb;
        // Sets the caller's buffer to big-endian in place, so readUnsignedInt takes the most
        // significant byte first.
        bb.order(ByteOrder.BIG_ENDIAN);
    }

    public CompatWrapper(TextView textView) {
    this. type = 28 ;
            Checks.checkNotNull(textView, "textView cannot be null");
    wrapped = new EmojiTextHelper(textView);
    }

    public CompatWrapper(Uri cu, ClipDescription cd, Uri link) {
     this. type = 23 ;
    // N_MR1 is API 25, from which ContentInfoApi25 is used; older releases get BaseContentInfo.
    wrapped = Build.VERSION.SDK_INT
                         >= Build.VERSION_CODES.N_MR1 ?
                             new ContentInfoApi25 ( cu , cd, link) : new BaseContentInfo(cu, cd, link);
     }

    public CompatWrapper(ContentInfo contentInfo) {
     this. type = 19 ;
// getClass() throws NullPointerException for null, so a null argument fails here instead of on
// first use.
contentInfo.getClass();
    wrapped = contentInfo ;
    }
}
