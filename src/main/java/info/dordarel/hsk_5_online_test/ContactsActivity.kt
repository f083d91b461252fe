/*
 * Shows a contact screen with the fixed version label plus this device's maker, model and Android
 * release, read from android.os.Build; the toolbar's up arrow simply finishes the activity.
 */
package info.dordarel.hsk_5_online_test

import android.os.Build
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class ContactsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts)
        val tvVersionName = findViewById<TextView>(R.id.tvVersionName)
        tvVersionName.text = "Version 1.0"
        val tvDeviceModel = findViewById<TextView>(R.id.tvDeviceModel)
        // The two Build strings are concatenated directly, with nothing between them.
        tvDeviceModel.text = Build.MANUFACTURER + Build.MODEL
        val tvAndroidVersion = findViewById<TextView>(R.id.tvAndroidVersion)
        // RELEASE is the user-visible version string, not the API level number.
        tvAndroidVersion.text = Build.VERSION.RELEASE
        setSupportActionBar(findViewById<Toolbar>(R.id.customToolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        findViewById<Toolbar>(R.id.customToolbar).setNavigationOnClickListener {
            finish()
        }
    }
}
