/*
 * A ListAdapter that diffs forecast entries with the given callback. It shows each entry as a row
 * with its date, rounded temperature, and first condition's description and icon. The constructor
 * submits the forecast's list at once, so rows are ready before the adapter is attached. Later
 * submitList calls are diffed off the main thread.
 */
package data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvedex.directions.gps.feature.weather.model.ForecastItem;
import com.norvedex.directions.gps.feature.weather.model.Weather;
import com.norvedex.directions.gps.feature.weather.model.WeatherForecast;

import app.prefs.DateFormatter;

import kotlin.math.MathKt;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

/**
 * Forecast rows: day/month, temperature in the units of the request, description and icon.
 */
public final class ForecastAdapter extends ListAdapter<ForecastItem, ForecastAdapter.Holder> {

    public ForecastAdapter(DiffUtil.ItemCallback<ForecastItem> diffCallback, WeatherForecast forecast) {
        super(diffCallback);
        submitList(forecast.getList());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forecast, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ForecastItem item = getItem(position);
        // This assumes at least one condition; an empty weather list throws
        // IndexOutOfBoundsException.
        Weather weather = item.getWeather().get(0);
        holder.date.setText(new DateFormatter().formatDayAndMonth(item.getDt()));
        // roundToInt rounds halves up: 21.5 gives 22 and -0.5 gives 0. A NaN temperature throws.
        holder.temperature.setText(MathKt.roundToInt(item.getMain().getTemp()) + "°");
        holder.description.setText(weather.getDescription());
        // The icon code plus @2x selects the double-size image. Glide cancels any earlier load
        // into the same ImageView when a row is recycled.
        Glide.with(holder.itemView.getContext())
                .load("https://openweathermap.org/img/wn/" + weather.getIcon() + "@2x.png")
                .into(holder.icon);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView temperature;
        final TextView description;
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.forecastDate);
            temperature = itemView.findViewById(R.id.forecastTemperature);
            description = itemView.findViewById(R.id.forecastDescription);
            icon = itemView.findViewById(R.id.forecastIcon);
        }
    }
}
