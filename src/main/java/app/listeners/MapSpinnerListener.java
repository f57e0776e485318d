package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.pritator.zarinapp.ActivityMap;

/**
 * position indexes straight into paths, cities or provinces, so each list must match its spinner's
 * adapter item for item.
 */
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
                mapActivity.pathId = mapActivity.paths.get(position).id;
                mapActivity.pathPosId = position;
                mapActivity.onPathChanged();
                break;
            case 1:
                mapActivity.cityId = mapActivity.cities.get(position).id;
                mapActivity.cityPosId = position;
                mapActivity.onCityChanged();
                break;
            default:
                // Unlike path and city, a province change updates only the stored id and position
                // and calls no change hook.
                mapActivity.provinceId = mapActivity.provinces.get(position).id;
                mapActivity.provincePosId = position;
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {

    }
}
