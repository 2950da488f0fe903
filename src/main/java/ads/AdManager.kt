package ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R

/**
 * Holds one interstitial ad: screens load it ahead and show it on entry or before an action.
 */
object AdManager {
    private var interstitial: InterstitialAd? = null
    private var loading = false

    /**
     * Loads an interstitial unless one is held or loading; [force] loads a new one even when one
     * is held.
     */
    @JvmStatic
    @JvmOverloads
    fun loadAds(activity: Activity, force: Boolean = false) {
        if (loading || (interstitial != null && !force)) return
        loading = true
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitial = ad
                    loading = false
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    loading = false
                }
            })
    }

    /**
     * Shows the held interstitial and tells [callback] once it is closed; with none held the
     * callback runs at once. Either way the next ad is loaded, with [force] passed on.
     */
    @JvmStatic
    @JvmOverloads
    fun showInterstitial(activity: Activity, force: Boolean = false, callback: AdCompleteListener? = null) {
        val ad = interstitial
        if (ad == null) {
            callback?.onComplete()
            loadAds(activity, force)
            return
        }
        interstitial = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                callback?.onComplete()
                loadAds(activity, force)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                onAdDismissedFullScreenContent()
            }
        })
        ad.show(activity)
    }
}
