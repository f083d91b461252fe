/*
 * Shows one offline test page, an HTML asset chosen by MainTestsAdapter.pos, in a
 * JavaScript-enabled WebView under a toolbar with an up arrow and a restart menu. onCreate builds
 * the screen and loads the page, the restart item reloads it after the user confirms, and finish
 * releases the WebView.
 */
package info.dordarel.hsk_5_online_test

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class TestActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        /*Toolbar*/
        val toolbar : Toolbar = findViewById(R.id.customToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val tvToolbar : TextView = findViewById(R.id.tvToolbar)
        // The number shown is pos.inc(), the same expression used in the asset path, so the title
        // always matches the loaded file.
        tvToolbar.text = "Online Test #${MainTestsAdapter.pos.inc()}"

        // Tapping the up arrow calls finish, which also destroys the WebView.
        findViewById<Toolbar>(R.id.customToolbar).setNavigationOnClickListener {
            finish()
        }

        webView = findViewById(R.id.webView)
        webView.settings.apply {
            javaScriptEnabled = true
            // The media setting exists only from API 17, hence the guard. Turning it off lets
            // audio in the page start without a tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mediaPlaybackRequiresUserGesture = false
            }
        }

        // A plain WebViewClient keeps followed links inside this WebView instead of opening a
        // browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl("file:///android_asset/level-5/hsk-test-level-5-test-${MainTestsAdapter.pos.inc()}.htm")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.test, menu)
        return true
    }

    override fun finish() {
        super.finish()
        // The WebView is released here, after super.finish, so it must not be used once finish has
        // run.
        webView.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.restart -> {
                val restartAlertDialogBuilder = AlertDialog.Builder(this)
                restartAlertDialogBuilder.setTitle("Restart")
                restartAlertDialogBuilder.setMessage("Do you want to restart this test?")
                restartAlertDialogBuilder.setPositiveButton("OK") {
                        dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                    // Reloads the same asset as onCreate, then pageUp(true) jumps back to the top.
                    webView.loadUrl("file:///android_asset/level-5/hsk-test-level-5-test-${MainTestsAdapter.pos.inc()}.htm")
                    webView.pageUp(true)
                }
                restartAlertDialogBuilder.setNegativeButton("Cancel") { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                }
                restartAlertDialogBuilder.show()

                // show() does not block, so this returns before the user chooses.
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
