/*
 * Builds one Retrofit WeatherApi, backed by an OkHttp client and lenient Gson, when the class is
 * first loaded. It hands that same object to every caller through the shared instance.
 */
package weather;

import okhttp3.logging.HttpLoggingInterceptor;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

public final class WeatherClient {
    public static final WeatherClient instance = new WeatherClient();
    private static final HttpLoggingInterceptor loggingInterceptor;
    private static final OkHttpClient okHttpClient;
    private static final WeatherApi weatherApi;

    static {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain while it logs nothing; raising the level
        // turns on request and response logs.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor = interceptor;
        okHttpClient = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        // WeatherApi paths begin with a slash, so they resolve from the host root of this base
        // URL, which the weather.base.url system property can point elsewhere.
        WeatherApi api = new Retrofit.Builder().baseUrl(System.getProperty("weather.base.url", "https://api.openweathermap.org/")).client(okHttpClient).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(new GsonBuilder().setLenient().create())).build().create(WeatherApi.class);
        // Throws if Retrofit returned null, so weatherApi is never null once the class has loaded.
        Intrinsics.checkNotNullExpressionValue(api, "Builder()\n        .baseU…e(WeatherApi::class.java)");
        weatherApi = api;
    }

    private WeatherClient() {
    }

    public final WeatherApi getWeatherApi() {
        return weatherApi;
    }
}
