/*
 * Shows a static about screen with a fixed version label; the toolbar's up arrow finishes the
 * activity, returning to the screen that started it.
 */
package info.dordarel.hsk_5_online_test

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class AboutAppActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_app)
        val tvVersionName = findViewById<TextView>(R.id.tvVersionName)
        tvVersionName.text = "Version 1.0"
        // Installing the toolbar as action bar first is what makes supportActionBar non-null
        // below.
        setSupportActionBar(findViewById<Toolbar>(R.id.customToolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        findViewById<Toolbar>(R.id.customToolbar).setNavigationOnClickListener {
            finish()
        }
    }
}
