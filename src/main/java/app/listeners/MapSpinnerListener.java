/*
 * Reacts to choices in the map screen's location spinners: selector 0 is the state list, 1 the
 * city list, and any other value the part list. Each choice stores the chosen item's id and list
 * position in ActivityMap, and a state or city choice then calls the loader for the next list.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.pritator.zarinapp.ActivityMap;

public final class MapSpinnerListener implements AdapterView.OnItemSelectedListener
{
    public final ActivityMap mapActivity;
    public final int selector;

    public MapSpinnerListener(ActivityMap mapActivity, int selector)
    {
        this.selector = selector;
        this.mapActivity = mapActivity;
    }


    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        final int selector = this.selector;
        final ActivityMap mapActivity = this.mapActivity;
        switch(selector)
        {
            case 0:
                // position indexes the list the spinner was filled from, so that list must match
                // the spinner's entries in the same order.
                mapActivity.stateId = mapActivity.states.get(position).id;
                mapActivity.stateSelectedId = position;
                mapActivity.loadProvinces();
                break;
            case 1:
                mapActivity.cityId = mapActivity.cities.get(position).id;
                mapActivity.citySelectedId = position;
                mapActivity.loadParts();
                break;
            default:
                // Unlike state and city, a part change updates only the stored id and position
                // and calls no change hook.
                mapActivity.partId = mapActivity.parts.get(position).id;
                mapActivity.partSelectedId = position;
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {

    }
}
