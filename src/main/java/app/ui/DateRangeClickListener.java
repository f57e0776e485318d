/*
 * Opens a date picker for one of four date fields on a DashboardFragment2, chosen by index: 0 the
 * daily date, 1 the monthly start, 2 the monthly end, and any other value the until date. Each
 * call passes the fragment's activity, the TextView to fill, and a tag naming that field to
 * showDatePicker.
 */
package app.ui;

import android.view.View;

public final class DateRangeClickListener implements View.OnClickListener {
    public final DashboardFragment2 owner;
    /**
     * Picks the date field; values outside 0 to 2 fall through to the until date.
     */
    public final int index;
    
    public DateRangeClickListener(DashboardFragment2 owner , int index) {
        this . index = index;
this.owner =owner ;

    }

    @Override
    public void onClick(View view) {
          
                  DashboardFragment2 owner = this . owner;
        switch (index  ) {
            case 0 : {
                    owner. showDatePicker( owner . activity, owner . dailyDate , "daily");
                    
                break;
                }
                
            case 1 : {
                    
                            owner. showDatePicker( owner . activity, owner . monthlyFromDate,"monthlyFrom");
                    
                break;
                }
                
            case 2 : {
                    
                            owner. showDatePicker( owner . activity, owner . monthlyToDate,  "monthlyTo");
                    
                break;
                }
                
            // Any index other than 0, 1 or 2, including negative ones, edits the until date.
            default : {
                    
                            owner. showDatePicker( owner . activity, owner.  untilDate,"until");
                    
                break;
                }

        }
    }
}
