/*
 * A Retrofit client with Gson for the Directions JSON endpoint. getDirections returns an
 * unexecuted Call that callers enqueue or execute, and Retrofit URL-encodes each query argument.
 */
package network

import com.norvedex.directions.gps.feature.optimizer.model.OptimizedResult
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface DirectionsApi {
    @GET("maps/api/directions/json")
    fun getDirections(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("waypoints") waypoints: String,
        @Query("key") apiKey: String
    ): Call<OptimizedResult>
}

/**
 * Google Directions client; the directions.base.url system property replaces the host, read when
 * the client is first used.
 */
object DirectionsClient {
    /**
     * lazy initialisation is synchronized, so concurrent first calls share one instance. A
     * replacement base URL must end in "/", or Retrofit.Builder throws IllegalArgumentException.
     */
    private val api: DirectionsApi by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("directions.base.url", "https://maps.googleapis.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DirectionsApi::class.java)
    }

    fun service(): DirectionsApi = api
}
