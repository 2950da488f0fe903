/*
 * Declares two Retrofit GET calls that take latitude, longitude and an app id as query parameters.
 * Only the forecast call also sends units, and each returns a Call that has not yet been executed.
 */
package weather;

import com.norvedex.directions.gps.feature.weather.model.WeatherForecast;
import com.norvedex.directions.gps.feature.weather.model.WeatherInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {
    @GET("/data/2.5/weather")
    retrofit2.Call<WeatherInfo> getCurrentWeather(@Query("lat") String lat, @Query("lon") String lon, @Query("appid") String appId);

    @GET("/data/2.5/forecast")
    retrofit2.Call<WeatherForecast> getForecast(@Query("lat") String lat, @Query("lon") String lon, @Query("appid") String appId, @Query("units") String units);
}
