package weather;

import lb.a_2;

import na.h_2;

import pb.u_2;

import t8.g_2;

import za.a0_2;

/**
 * All fields are built once in the static initializer, so every caller shares one client and one
 * WeatherApi.
 */
public final class WeatherClient {
    public static final WeatherClient instance = new WeatherClient();
    private static final a_2 loggingInterceptor;
    private static final a0_2 okHttpClient;
    private static final WeatherApi weatherApi;

    static {
        a_2 interceptor = new a_2(null, 1, null);
        interceptor.d(a_2.a_3.NONE);
        loggingInterceptor = interceptor;
        okHttpClient = new a0_2.a_2().a(loggingInterceptor).b();
        // WeatherApi paths begin with a slash, so they resolve from the host root of this base
        // URL.
        Object api = new u_2.b_2().b("https://api.openweathermap.org/").f(okHttpClient).a(qb.a_2.f(new g_2().d().b())).d().b(WeatherApi.class);
        h_2.d(api, "Builder()\n        .baseU…e(WeatherApi::class.java)");
        weatherApi = (WeatherApi) api;
    }

    private WeatherClient() {
    }

    public final WeatherApi getWeatherApi() {
        return weatherApi;
    }
}
