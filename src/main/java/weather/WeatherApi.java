package weather;

import com.norvedex.directions.gps.feature.weather.model.WeatherForecast;
import com.norvedex.directions.gps.feature.weather.model.WeatherInfo;

import rb.f_2;
import rb.t_2;

/**
 * Coordinates and the app id are passed as strings, so callers choose their format and precision.
 */
public interface WeatherApi {
    @f_2("/data/2.5/weather")
    pb.b_2<WeatherInfo> getCurrentWeather(@t_2("lat") String lat, @t_2("lon") String lon, @t_2("appid") String appId);

    @f_2("/data/2.5/forecast")
    pb.b_2<WeatherForecast> getForecast(@t_2("lat") String lat, @t_2("lon") String lon, @t_2("appid") String appId, @t_2("units") String units);
}
