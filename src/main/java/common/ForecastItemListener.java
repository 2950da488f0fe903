package common;

import androidx.recyclerview.widget.DiffUtil;

import com.norvedex.directions.gps.feature.weather.model.ForecastItem;

/**
 * Forecast entries are the same entry when they are for the same time.
 */
public final class ForecastItemListener extends DiffUtil.ItemCallback<ForecastItem> {

    @Override
    public boolean areItemsTheSame(ForecastItem oldItem, ForecastItem newItem) {
        return oldItem.getDt() == newItem.getDt();
    }

    @Override
    public boolean areContentsTheSame(ForecastItem oldItem, ForecastItem newItem) {
        return oldItem.equals(newItem);
    }
}
