/*
 * Drives the whole app under Robolectric, screen by screen, checking what each screen shows and
 * what each tap starts. Robolectric records started activities instead of launching them, so the
 * helpers read the latest recorded intent and build its target by hand with that same intent. Ads
 * are steered through the static MainActivity.mInterstitialAd: clearing it makes a row tap go
 * straight to the test, while keeping the ad loaded during setup exercises the show-then-open
 * path. Work posted to the main looper, such as the stub's ad load, runs only when that looper is
 * idled.
 */
package info.dordarel.hsk_5_online_test

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Indexed by row: main-screen row i uses levels[i], and more-tests row i uses levels[i + 1].
     */
    private val levels = listOf(R.drawable.level_1, R.drawable.level_2, R.drawable.level_3,
        R.drawable.level_4, R.drawable.level_5, R.drawable.level_6)

    /**
     * Runs the tasks queued on the main looper, such as the stub's posted onAdLoaded, so their
     * effects can be asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The view holder is null for a row that has not been laid out, so the !! fails the test
     * rather than returning a missing row.
     */
    private fun row(activity: Activity, list: Int, i: Int) =
        activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(i)!!.itemView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Each call removes the intent it returns, so two taps need two calls, and a call with no
     * start pending gives null.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** Starts the activity that [intent] names, as Android would. */
    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Taps main-screen row [id] and starts the screen it opens. */
    private fun open(id: Int): Activity {
        val main = main()
        main.findViewById<View>(id).performClick()
        return start(started(main))
    }

    /** Taps test row [i] with no interstitial ready and starts the test screen. */
    private fun openTest(i: Int): TestActivity {
        val main = main()
        // With no interstitial ready, the tap opens the test at once instead of showing an ad
        // first.
        MainActivity.mInterstitialAd = null
        row(main, R.id.recMain, i).performClick()
        return start(started(main)) as TestActivity
    }

    /**
     * n is the 1-based test number, so row i loads page(i + 1); for example, openTest(2) loads
     * test-3.
     */
    private fun page(n: Int) = "file:///android_asset/level-5/hsk-test-level-5-test-$n.htm"

    /** A tap on [view] opens the store page of [pkg]; with no store app, its web page. */
    private fun assertOpensStore(activity: Activity, view: View, pkg: String) {
        view.performClick()
        assertEquals("market://details?id=$pkg", started(activity).dataString)
        val web = "https://play.google.com/store/apps/details?id=$pkg"
        // Registers a browser for the web URL only, so the market URI still has no handler.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // From here, starting an intent that nothing resolves throws, so the second tap passes
        // only if the app catches that and falls back to the web URL.
        shadowOf(activity.application).checkActivities(true)
        view.performClick()
        assertEquals(web, started(activity).dataString)
    }

    @Test
    fun mainScreenListsFourTestsLoadsBannersAndRequestsAnInterstitial() {
        val activity = main()
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.recMain).adapter!!.itemCount)
        for (i in 0..3) {
            val row = row(activity, R.id.recMain, i)
            assertEquals("Test #${i + 1}", text(row, R.id.tvLevelName))
            assertEquals(levels[i], shadowOf(row.findViewById<ImageView>(R.id.ivLevelImg).drawable).createdFromResId)
        }
        for (id in listOf(R.id.adsSmartBannerView, R.id.adsRectangleBannerView)) {
            // The stub banner shows "Ad" only after loadAd, so this proves each banner was loaded.
            assertEquals("Ad", activity.findViewById<AdView>(id).text.toString())
        }
        assertEquals(activity.getString(R.string.admobAdsInterstitial), MainActivity.mInterstitialAd!!.adUnitId)
    }

    @Test
    fun rowTapWithNoAdReadyOpensThatTest() {
        val activity = main()
        MainActivity.mInterstitialAd = null
        row(activity, R.id.recMain, 2).performClick()
        // pos is static and records the row last tapped.
        assertEquals(2, MainTestsAdapter.pos)
        assertEquals(TestActivity::class.java.name, started(activity).component!!.className)
    }

    @Test
    fun rowTapWithAdReadyShowsItThenOpensTheTestAndRequestsAnother() {
        val activity = main()
        // The ad is present because setup idles the looper, which runs the stub's posted load.
        val ad = MainActivity.mInterstitialAd!!
        row(activity, R.id.recMain, 1).performClick()
        assertEquals(1, MainTestsAdapter.pos)
        // Cleared once shown, so the same ad cannot be shown twice from the main screen.
        assertNull(MainActivity.mInterstitialAd)
        assertEquals(TestActivity::class.java.name, started(activity).component!!.className)
        idle()
        // After idling, a new load has answered, so the reference is a fresh ad and not the one
        // just shown.
        assertNotSame(ad, MainActivity.mInterstitialAd)
        assertNotNull(MainActivity.mInterstitialAd)
        // A spent ad fails to show: the test opens all the same and another ad is requested.
        MainActivity.mInterstitialAd = ad
        row(activity, R.id.recMain, 3).performClick()
        assertEquals(TestActivity::class.java.name, started(activity).component!!.className)
        idle()
        assertNotSame(ad, MainActivity.mInterstitialAd)
        assertNotNull(MainActivity.mInterstitialAd)
    }

    @Test
    fun closedMainScreenLeavesNoAdBoundToIt() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNotNull(MainActivity.mInterstitialAd)
        controller.pause().stop().destroy()
        assertNull(MainActivity.mInterstitialAd)
    }

    @Test
    fun testScreenShowsTheTappedTestAndLoadsItsPage() {
        val activity = openTest(2)
        assertEquals("Online Test #3", text(activity.window.decorView, R.id.tvToolbar))
        val web = activity.findViewById<WebView>(R.id.webView)
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals(page(3), shadowOf(web).lastLoadedUrl)
        // Each open throws if its page is missing, so this checks that all four test pages are
        // bundled.
        for (n in 1..4) activity.assets.open("level-5/hsk-test-level-5-test-$n.htm").close()
    }

    @Test
    fun restartAsksThenOkReloadsThePageAndCancelKeepsIt() {
        val activity = openTest(1)
        val web = activity.findViewById<WebView>(R.id.webView)
        // Cancel comes first; before each pass the page is set to about:blank, so lastLoadedUrl
        // tells whether the restart reloaded the test page.
        for ((button, url) in listOf(DialogInterface.BUTTON_NEGATIVE to "about:blank",
                DialogInterface.BUTTON_POSITIVE to page(2))) {
            web.loadUrl("about:blank")
            shadowOf(activity).clickMenuItem(R.id.restart)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Do you want to restart this test?", text(dialog.window!!.decorView, android.R.id.message))
            dialog.getButton(button).performClick()
            // The dialog button dismisses the dialog through a posted message, so the looper must
            // run before isShowing is checked.
            idle()
            assertFalse(dialog.isShowing)
            assertEquals(url, shadowOf(web).lastLoadedUrl)
        }
    }

    @Test
    fun upArrowClosesEachScreen() {
        // These three screens open from main-screen rows; the test screen needs a list tap, so it
        // is checked on its own after the loop.
        for (id in listOf(R.id.rlContacts, R.id.rlAbout, R.id.rlOtherTests)) {
            val activity = open(id)
            upArrow(activity).performClick()
            assertTrue(activity.isFinishing)
        }
        val test = openTest(0)
        upArrow(test).performClick()
        assertTrue(test.isFinishing)
    }

    private fun upArrow(activity: Activity): View {
        val toolbar = activity.findViewById<Toolbar>(R.id.customToolbar)
        // The toolbar's up arrow is its ImageButton child; with no such child, first throws and
        // the test fails.
        return (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }
    }

    @Test
    fun contactsShowsVersionDeviceAndAndroidRelease() {
        val root = open(R.id.rlContacts).window.decorView
        assertEquals("Version 1.0", text(root, R.id.tvVersionName))
        // Manufacturer and model are expected joined with no separator.
        assertEquals(Build.MANUFACTURER + Build.MODEL, text(root, R.id.tvDeviceModel))
        assertEquals(Build.VERSION.RELEASE, text(root, R.id.tvAndroidVersion))
    }

    @Test
    fun aboutShowsVersion() {
        assertEquals("Version 1.0", text(open(R.id.rlAbout).window.decorView, R.id.tvVersionName))
    }

    @Test
    fun reviewOpensThisAppsStorePage() {
        val activity = main()
        assertOpensStore(activity, activity.findViewById(R.id.rlReview), activity.packageName)
    }

    @Test
    fun moreTestsListsFiveTestsAndOpensTheStorePageOfTheTappedOne() {
        val activity = open(R.id.rlOtherTests)
        val titles = listOf("HSK二级", "HSK三级", "HSK四级", "HSK五级", "HSK六级")
        assertEquals(5, activity.findViewById<RecyclerView>(R.id.recMoreTests).adapter!!.itemCount)
        for (i in 0..4) {
            val row = row(activity, R.id.recMoreTests, i)
            // More-tests row i is level i + 2; for example, row 2 reads "Test #4", shows level_4
            // and opens the hsk_4 store page at the end of this test.
            assertEquals("Test #${i + 2}", text(row, R.id.tvLevelName))
            assertEquals(titles[i], text(row, R.id.tt))
            assertEquals(levels[i + 1], shadowOf(row.findViewById<ImageView>(R.id.ivLevelImg).drawable).createdFromResId)
        }
        assertEquals("Ad", activity.findViewById<AdView>(R.id.adsRectangleBannerView).text.toString())
        assertOpensStore(activity, row(activity, R.id.recMoreTests, 2), "example.hsktests.hsk_4_online_test")
    }
}
