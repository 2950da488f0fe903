package ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R

/**
 * The app-open ad shown over the current activity each time the process comes to the foreground.
 */
class AppOpenAdManager {
    private var appOpenAd: AppOpenAd? = null
    private var loading = false

    /** True from show until the ad is dismissed. */
    var isShowingAd = false
        private set

    /**
     * Shows the held ad over [activity]; with none held, one is loaded and shown when it arrives.
     */
    fun showAdIfAvailable(activity: Activity) {
        if (isShowingAd) return
        val ad = appOpenAd
        if (ad == null) {
            loadAd(activity)
            return
        }
        appOpenAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                isShowingAd = false
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                isShowingAd = false
            }
        })
        isShowingAd = true
        ad.show(activity)
    }

    private fun loadAd(activity: Activity) {
        if (loading) return
        loading = true
        AppOpenAd.load(activity, activity.getString(R.string.app_open_ad), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    loading = false
                    appOpenAd = ad
                    showAdIfAvailable(activity)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    loading = false
                }
            })
    }
}
