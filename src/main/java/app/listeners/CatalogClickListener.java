/*
 * Runs one of several catalog-screen actions on a click, chosen by the integer action code fixed
 * at construction. Every branch reads and writes fields of the shared ActivityCatalogItem and, for
 * going back, the static category stack in ActivityCatalogCategory. Code 0 steps back one category
 * and reloads through BackgroundTask2. Codes 1 and 2 build top-anchored dialogs: a sort menu, and
 * a filter panel whose two labels get new instances of this class with codes 4 and 5. Those later
 * clicks set the search level and offset before opening the search dialog, and code 3 resets them
 * and reloads.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import app.model.Itinerary;
import app.model.Preferences;
import app.ui.BackgroundTask2;
import app.text.PeygiriTextWatcher;

import com.pritator.zarinapp.ActivityCatalogCategory;
import com.pritator.zarinapp.ActivityCatalogItem;
import com.pritator.zarinapp.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;

/**
 * Each instance serves exactly one action, because both fields are final, so separate views need
 * separate instances.
 */
public final class CatalogClickListener implements View.OnClickListener {
    public final ActivityCatalogItem item; // آبجکت ActivityCatalogItem
    /**
     * Codes 0 to 4 have their own branches; 5 and any other value fall to the default branch,
     * which opens the level 2 search.
     */
    public final int action; // کد عملیات

    public CatalogClickListener(ActivityCatalogItem item, int action) {
        this.action = action;
        this.item = item;
    }

    /**
     * متد onClick که به محض کلیک بر روی یک ویو اجرا می‌شود.
     * @param view ویو کلیک شده.
     */
    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // بازگشت به دسته‌بندی قبلی
                ArrayList<Preferences> parcelableArrayListExtra = ActivityCatalogItem.catalogItems;
                try {
                    // Only acts after a category has been pushed; with categoryPushed at zero or
                    // below the click does nothing.
                    if (item.categoryPushed > 0) {
                        Stack<Itinerary> stack = ActivityCatalogCategory.categoryStack;
                        // Pops only while more than one entry remains, so the bottom category is
                        // never removed and lastElement below has something to read.
                        if (stack.size() > 1) {
                            stack.pop();
                        }
                        item.categoryPushed = 0;
                        // The reload starts before the title and adapter are updated, so it runs
                        // with categoryPushed already cleared.
                        new BackgroundTask2(3, item).execute("");
                        // If the stack is empty, lastElement throws and the catch only prints it,
                        // skipping the title and adapter updates.
                        item.titleView.setText(((Itinerary) stack.lastElement()).title + " (" + item.getString(R.string.txtAllArticles) + ")");
                        item.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        item.categoryAdapter.layoutMode = -1;
                        item.categoryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                // نمایش دیالوگ گزینه‌ها
                ArrayList<Preferences> arrayList = ActivityCatalogItem.catalogItems;
                Dialog dialog1 = new Dialog(item.activity);
                dialog1.requestWindowFeature(1);
                dialog1.setContentView(R.layout.dlg_rg_long_clicked);
                // The numbers are Android constants: feature 1 is no title, gravity 48 is top, the
                // -1 and -2 sizes are match_parent and wrap_content, and flag 2 is dim-behind,
                // cleared so the screen stays undimmed.
                Objects.requireNonNull(dialog1.getWindow()).setGravity(48);
                dialog1.getWindow().setLayout(-1, -2);
                dialog1.getWindow().getAttributes().windowAnimations = R.style.SlidDialogAnimation;
                dialog1.getWindow().clearFlags(2);
                TextView textView = (TextView) dialog1.findViewById(R.id.txt_rg_catalogItem);
                TextView textView1 = (TextView) dialog1.findViewById(R.id.txt_rg_Category);
                TextView textView2 = (TextView) dialog1.findViewById(R.id.txt_rg_Search);
                TextView textView3 = (TextView) dialog1.findViewById(R.id.txt_rg_Favorites);
                TextView textView4 = (TextView) dialog1.findViewById(R.id.txt_rg_Activities);
                TextView textView5 = (TextView) dialog1.findViewById(R.id.txt_rg_Imported);
                // The six options map to sort codes 0 to 5 in the order catalog item, search,
                // category, favorites, activities, imported; search takes 1 and category takes 2,
                // so the code order differs from the order the views are looked up.
                textView.setOnClickListener(new SortOptionClickListener(item, dialog1, 0));
                textView2.setOnClickListener(new SortOptionClickListener(item, dialog1, 1));
                textView1.setOnClickListener(new SortOptionClickListener(item, dialog1, 2));
                textView3.setOnClickListener(new SortOptionClickListener(item, dialog1, 3));
                textView4.setOnClickListener(new SortOptionClickListener(item, dialog1, 4));
                textView5.setOnClickListener(new SortOptionClickListener(item, dialog1, 5));
                dialog1.show();
                break;
            case 2:
                // نمایش دیالوگ شرایط فیلتر کالاها
                ArrayList<Preferences> arrayList2 = ActivityCatalogItem.catalogItems;
                Dialog dialog2 = new Dialog(item.activity);
                dialog2.requestWindowFeature(1);
                dialog2.setContentView(R.layout.catitemqus_dialog);
                Objects.requireNonNull(dialog2.getWindow()).setGravity(48);
                dialog2.getWindow().setLayout(-1, -2);
                dialog2.getWindow().getAttributes().windowAnimations = R.style.SlidDialogAnimation;
                dialog2.getWindow().clearFlags(2);
                CheckBox checkBox = (CheckBox) dialog2.findViewById(R.id.check_qus_stock);
                CheckBox checkBox2 = (CheckBox) dialog2.findViewById(R.id.check_qus_edited);
                CheckBox checkBox3 = (CheckBox) dialog2.findViewById(R.id.check_qus_images);
                CheckBox checkBox4 = (CheckBox) dialog2.findViewById(R.id.check_qus_offerable);
                // The two labels are stored on item rather than kept as locals, so the listeners
                // attached below and later callbacks can reach them.
                item.placeholderView = (TextView) dialog2.findViewById(R.id.txt_cond_offer2);
                item.statusView = (TextView) dialog2.findViewById(R.id.txt_cond_offer1);
                item.placeholderView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(item.activity, R.drawable.ic_cat_size_list), null, null, null);
                item.statusView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(item.activity, R.drawable.ic_cat_size_list), null, null, null);
                LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(R.id.lin_cond_reset5);
                TextView textView6 = (TextView) dialog2.findViewById(R.id.txt_reset_condition5);
                RadioGroup radioGroup2 = (RadioGroup) dialog2.findViewById(R.id.rg_cat_count);
                RadioButton radioButton = (RadioButton) dialog2.findViewById(R.id.rb_custom1);
                RadioButton radioButton2 = (RadioButton) dialog2.findViewById(R.id.rb_custom2);
                RadioButton radioButton3 = (RadioButton) dialog2.findViewById(R.id.rb_custom3);
                RadioButton radioButton4 = (RadioButton) dialog2.findViewById(R.id.rb_custom4);
                // Only limits of 50, 100, 400 and 50000 select a radio button; any other value
                // leaves the group with the layout's default checks.
                switch (item.countLimit) {
                    case 50:
                        radioButton.setChecked(true);
                        break;
                    case 100:
                        radioButton2.setChecked(true);
                        break;
                    case 400:
                        radioButton3.setChecked(true);
                        break;
                    case 50000:
                        radioButton4.setChecked(true);
                        break;
                }
                switch (item.giftState) {
                    case 0:
                        checkBox2.setChecked(false);
                        break;
                    case 1:
                        checkBox2.setChecked(true);
                        break;
                }
                switch (item.offerState) {
                    case 0:
                        checkBox4.setChecked(false);
                        break;
                    case 1:
                        checkBox4.setChecked(true);
                        break;
                }
                switch (item.imageState) {
                    case 0:
                        checkBox3.setChecked(false);
                        break;
                    case 1:
                        checkBox3.setChecked(true);
                        break;
                }
                // Stock uses -2 for unchecked, unlike the 0/1 states above; values other than -2
                // and 1 leave the box as the layout defines it.
                switch (item.stockState) {
                    case -2:
                        checkBox.setChecked(false);
                        break;
                    case 1:
                        checkBox.setChecked(true);
                        break;
                }
                // Initial checks are set before the listeners are attached, so the setChecked
                // calls above do not fire the toggle handlers.
                checkBox.setOnCheckedChangeListener(new ToggleCheckListener(this.item, checkBox, 0));
                checkBox2.setOnCheckedChangeListener(new CatalogToggleListener(this.item, 0));
                checkBox4.setOnCheckedChangeListener(new CatalogToggleListener(this.item, 1));
                checkBox3.setOnCheckedChangeListener(new CatalogToggleListener(this.item, 2));
                // An empty filter text is shown as the all-articles label; the watcher is added
                // only after this text is set, so filling it in does not trigger it.
                if (item.spareText.equals("")) {
                    item.placeholderView.setText(item.getString(R.string.txtAllArticles));
                } else {
                    item.placeholderView.setText(item.spareText);
                }
                if (item.spareLabel.equals("")) {
                    item.statusView.setText(item.getString(R.string.txtAllArticles));
                } else {
                    item.statusView.setText(item.spareLabel);
                }
                item.placeholderView.addTextChangedListener(new PeygiriTextWatcher(this.item, 2));
                // Tapping the first label re-enters this class with code 4 and the second with
                // code 5, which reaches the default branch.
                item.placeholderView.setOnClickListener(new CatalogClickListener(this.item, 4));
                item.statusView.setOnClickListener(new CatalogClickListener(this.item, 5));
                radioGroup2.setOnCheckedChangeListener(new RadioCheckListener(0, dialog2, item));
                dialog2.show();
                break;
            case 3:
                // Resets paging to offset 0 at level 1 before reloading.
                item.searchOffset = 0;
                item.searchLevel = 1;
                new BackgroundTask2(3, item).execute("");
                break;

            case 4:
                item.searchLevel = 1;
                item.showSearchDialog(1);
                break;

            default:
                // The offset goes to zero when there is no filter text. It goes to reservedCounter
                // only when a level 2 search is already active. Otherwise it is kept. For example,
                // with filter text set, level 2 and reservedCounter 40, the offset becomes 40; at
                // level 1 it stays unchanged.
                if (item.spareText.equals("")) {
                    item.searchOffset = 0;
                } else if (item.searchLevel == 2) {
                    item.searchOffset = item.reservedCounter;
                }
                item.searchLevel = 2;
                item.showSearchDialog(2);
                break;
        }
    }
}
