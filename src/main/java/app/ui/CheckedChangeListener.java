/*
 * Reacts to radio-button changes on four kinds of screens, chosen by the kind given at
 * construction: 0 for DashboardFragment2, 1 for StatisticsFragment2, 2 for
 * ActivityCustomerProfile2, and any other value for ActivityKalaHistory. The target is stored as a
 * plain Object and cast inside each branch, so kind and target must match or the cast throws
 * ClassCastException. Each branch turns the checked button into a numeric mode field on the
 * target, switches the visible panel where there is one, and starts the background load for the
 * new mode. The first three branches read the checked id back from the target's own group, while
 * the last uses the id passed to the callback.
 */
package app.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.pritator.zarinapp.ActivityCustomerProfile2;
import com.pritator.zarinapp.R;

import reports.ActivityKalaHistory;

public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * The screen whose fields this listener updates; its real class is fixed by kind.
     */
    public final Object target;
    /**
     * Selects the branch in onCheckedChanged and therefore the class target is cast to.
     */
    public final int kind;
    
    public CheckedChangeListener(int kind, Object owner) {
        this . kind = kind;
target = owner ;

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedButtonId) {
        switch ( this . kind      ) {
            case 0 : {
                    DashboardFragment2 owner  = (DashboardFragment2) target;
                    
                // Reads the id from the fragment's own periodGroup rather than from the callback
                // argument.
                int checkedId = owner . periodGroup.getCheckedRadioButtonId();
                    
                    // If neither id matches, periodType keeps its earlier value and the switch
                    // below applies that value again.
                    if ( checkedId  == R.id.rb_period_daily) {
                    owner . periodType = 1;
                        
                }
                    else if ( checkedId == R.id.rb_period_monthly){
                 owner . periodType =2;
                    }
                    
                // Type 1 shows the left panel and hides the right one; type 2 does the reverse and
                // reloads the reports.
                switch (owner. periodType ) {
                    case 1: {
                          owner. panelLeft.setVisibility(View.VISIBLE);
                          owner. panelRight.setVisibility(View.GONE);
                        
                            break;
                    }
                    case 2: {
                          owner. panelLeft.setVisibility(View.GONE);
                          owner. panelRight.setVisibility(View.VISIBLE);
                        // The stored selection text is cleared before the three ReportTask loads
                        // start, with indices 0, 2 and 1, all for "allSabad".
                        owner. selectedSabadsText = "";
                        new ReportTask(owner , 0).execute("allSabad");
                        new ReportTask(owner , 2).execute("allSabad");
                        new ReportTask(owner , 1).execute("allSabad");
                        
                            break;
                    }
                    
                }
                    
                break;
                }
                
            case 1 : {
                    StatisticsFragment2 owner  = (StatisticsFragment2) target;
                    
                // Like the dashboard branch, this reads the fragment's own rangeGroup; an
                // unmatched id leaves rangeType unchanged.
                int checkedId  = owner . rangeGroup.getCheckedRadioButtonId();
                    
                    if (checkedId == R.id.last_seven_days){
                    owner . rangeType = 1;
                    }
                    else if (checkedId == R.id.last_month_days){
                        
                 owner . rangeType =2;
                    }
                    
                // Only range 2 starts a load, a ReportLoadTask with index 1 and an empty argument;
                // range 1 only switches panels.
                switch (owner. rangeType) {
                    case 1: {
                            owner. leftPanel.setVisibility(View.VISIBLE);
                           owner. rightPanel.setVisibility(View.GONE);
                        
                            break;
                    }
                    case 2: {
                           owner. leftPanel.setVisibility(View.GONE);
                         owner.  rightPanel.setVisibility(View.VISIBLE);
                        new ReportLoadTask(1, owner ).execute("");
                        
                            break;
                    }
                    
                }
                    
                break;
                }
                
            case 2 : {
                    ActivityCustomerProfile2 owner  = (ActivityCustomerProfile2) target;
                    
                int checkedId = owner . filterGroup.getCheckedRadioButtonId();
                    
                // Maps week to 1, month to 2 and year to 3; any other id leaves selectedRange as
                // it was.
                switch ( checkedId) {
                    case R.id.rb_one_month: {
                        owner . selectedRange = 2;
                        
                            break;
                    }
                    case R.id.rb_one_year: {
                        owner . selectedRange = 3;
                        
                            break;
                    }
                    case R.id.rb_one_week: {
                        owner . selectedRange = 1;
                        
                            break;
                    }
                    
                }
                // Runs after every change, including an unmatched id, so the export data is
                // reloaded with the current selectedRange.
                owner. loadExportData();
                break;
                }
                default: {
                    // Unlike the other branches, this uses the id passed to the callback.
                    switch ( checkedButtonId) {
                        case R.id.rb_filter_box: {
                            ActivityKalaHistory owner  = (ActivityKalaHistory) target;
                            
                            // setShowMode(false) is called only when leaving show mode (type 2),
                            // before the new type is stored.
                            if (owner . reportType == 2) {
                                owner . setShowMode(false);
                            }
                            
                            owner . reportType = 1;
                            
                            break;
                        }
                        case R.id.rb_print: {
                            ActivityKalaHistory owner  = (ActivityKalaHistory) target;
                            
                            if (owner . reportType == 2) {
                                owner . setShowMode(false);
                            }
                            
                            owner . reportType = 0;
                            
                            break;
                        }
                        // Show mode sets type 2 and turns show mode on, and because 2 is above 1
                        // the reload below is skipped.
                        case R.id.rb_show: {
                            ActivityKalaHistory owner  = (ActivityKalaHistory) target;
                            owner . reportType = 2;
                            owner . setShowMode(true);
                            
                            break;
                        }
                        
                    }
                    
                    // Only types 0 and 1 reload through BackgroundTask2 with index 10; an
                    // unmatched id keeps the old reportType and still reloads if that type is 1 or
                    // less.
                    ActivityKalaHistory owner  = (ActivityKalaHistory) target;
                    if (owner . reportType <= 1){
                        
                        new BackgroundTask2(10, owner ).execute("");
                    }
                    
                    break;
                }
                
            }

    }
}
