// Stand-in for the Google Mobile Ads SDK's interstitial, which is not served here; ad services are
// not rebuilt. load answers later on the main looper with an ad; show tells the callback that the
// ad showed and then that it was dismissed, or, for an ad already shown, that it failed to show.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor(val adUnitId: String) {
    private var callback: FullScreenContentCallback? = null
    private var shown = false

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        this.callback = callback
    }

    fun show(activity: Activity) {
        if (shown) {
            callback?.onAdFailedToShowFullScreenContent(AdError())
            return
        }
        shown = true
        callback?.onAdShowedFullScreenContent()
        // The real SDK reports dismissal only when the user closes the ad.
        callback?.onAdDismissedFullScreenContent()
    }

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Always loads, ignoring the request; the real SDK fetches over the network and may
            // fail.
            Handler(Looper.getMainLooper()).post { callback.onAdLoaded(InterstitialAd(adUnitId)) }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
