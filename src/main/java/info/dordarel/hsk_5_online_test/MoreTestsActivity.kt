/*
 * Lists five other tests, each row opening a store page through MoreTestsAdapter, under a toolbar
 * whose up arrow finishes the activity, with one rectangle banner ad loaded last.
 */
package info.dordarel.hsk_5_online_test

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class MoreTestsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_tests)
        // Row order must match the adapter's titles and packages lists, which are indexed by the
        // same position; there are five entries here and five there.
        val listLevels = listOf(
            Level("Test #2", R.drawable.level_2),
            Level("Test #3", R.drawable.level_3),
            Level("Test #4", R.drawable.level_4),
            Level("Test #5", R.drawable.level_5),
            Level("Test #6", R.drawable.level_6)

        )
        val recMoreTests = findViewById<RecyclerView>(R.id.recMoreTests)
        recMoreTests.layoutManager = LinearLayoutManager(this)
        val adapter = MoreTestsAdapter(listLevels, this)
        recMoreTests.adapter = adapter
        setSupportActionBar(findViewById(R.id.customToolbar))
        if (supportActionBar != null){
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        findViewById<Toolbar>(R.id.customToolbar).setNavigationOnClickListener {
            finish()
        }
        // The banner request is built inline and loads asynchronously after the screen is set up.
        findViewById<AdView>(R.id.adsRectangleBannerView).loadAd(AdRequest.Builder().build())
    }
}
