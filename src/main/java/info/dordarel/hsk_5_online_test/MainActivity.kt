/*
 * Builds the home screen: a four-test list via MainTestsAdapter, two banner ads, and rows opening
 * contacts, about, more tests or the store page. It keeps one interstitial ad in companion fields
 * that the adapter reads on a test tap; once the ad is shown, this activity's callback opens
 * TestActivity after dismissal or failed display and requests the next ad. Companion fields are
 * static, so every instance and the adapter share them.
 */
package info.dordarel.hsk_5_online_test

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class MainActivity : AppCompatActivity() {

    /**
     * mInterstitialAd holds at most one ready ad; mAdIsLoading is read by the adapter as a guard
     * and is cleared by both load callbacks.
     */
    companion object {
        var mInterstitialAd: InterstitialAd? = null
        var mAdIsLoading = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Row order follows list order; tapping a row records its index in MainTestsAdapter.pos,
        // e.g. Test #3 gives 2.
        val listLevels = listOf(
            Level("Test #1", R.drawable.level_1),
            Level("Test #2", R.drawable.level_2),
            Level("Test #3", R.drawable.level_3),
            Level("Test #4", R.drawable.level_4)
        )

        val recMain = findViewById<RecyclerView>(R.id.recMain)
        recMain.layoutManager = LinearLayoutManager(this)
        val adapter = MainTestsAdapter(listLevels, this)
        recMain.adapter = adapter

        // Each banner gets its own fresh request; loading is asynchronous and results arrive
        // later.
        val smartBannerView = findViewById<AdView>(R.id.adsSmartBannerView)
        val adRequestSmartBanner = AdRequest.Builder().build()
        smartBannerView.loadAd(adRequestSmartBanner)

        val bannerView = findViewById<AdView>(R.id.adsRectangleBannerView)
        val adRequestBanner = AdRequest.Builder().build()
        bannerView.loadAd(adRequestBanner)

        // Starts fetching the first interstitial so one may be ready by the time a test row is
        // tapped.
        loadInterstitialAd()

        val rlContacts = findViewById<RelativeLayout>(R.id.rlContacts)
        rlContacts.setOnClickListener(View.OnClickListener { startActivity(Intent(this, ContactsActivity::class.java)) })
        val rlAbout = findViewById<RelativeLayout>(R.id.rlAbout)
        rlAbout.setOnClickListener(View.OnClickListener { startActivity(Intent(this, AboutAppActivity::class.java)) })
        val rlReview = findViewById<RelativeLayout>(R.id.rlReview)
        rlReview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val appPackage = packageName
                // Tries the Play Store app's market scheme first; if no activity handles it, falls
                // back to the web page with the same package id.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackage")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackage"))
                    )
                }
            }
        })
        val rlOtherTests = findViewById<RelativeLayout>(R.id.rlOtherTests)
        rlOtherTests.setOnClickListener(View.OnClickListener { startActivity(Intent(this, MoreTestsActivity::class.java)) })
    }

    // The loaded ad's callbacks belong to this activity, so the slot is emptied with it.
    override fun onDestroy() {
        mInterstitialAd = null
        super.onDestroy()
    }

    /**
     * Requests one interstitial with the unit id from string resources; on success it stores the
     * ad and attaches callbacks that chain the next load, and on failure it leaves the slot empty
     * so taps go straight to TestActivity.
     */
    fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, resources.getString(R.string.admobAdsInterstitial), adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mAdIsLoading = false
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mAdIsLoading = false
                    mInterstitialAd = interstitialAd
                    mInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            mInterstitialAd = null
                            // Reloading before navigating keeps the slot refilled for the next
                            // tap, since an interstitial that has been shown cannot be shown
                            // again.
                            loadInterstitialAd()
                            startActivity(Intent(this@MainActivity, TestActivity::class.java))
                        }

                        // As after a dismiss, the test opens and a new ad is requested.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // Called when fullscreen content failed to show.
                            mInterstitialAd = null
                            loadInterstitialAd()
                            startActivity(Intent(this@MainActivity, TestActivity::class.java))
                        }

                        // Clearing on show means any tap before the next load completes opens the
                        // test directly; the dismiss callback still fires because it is attached
                        // to the ad object, not the field.
                        override fun onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            mInterstitialAd = null
                        }
                    })
                }

            })
    }
}
