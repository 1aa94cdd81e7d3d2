/*
 * Shows the privacy policy bundled in the app's assets in a WebView; the page is read from the
 * APK's asset folder, so it needs no network.
 */
package com.dorrito.faceauthentication.ui.privacypolicy

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.dorrito.faceauthentication.R

class PrivacyPolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        findViewById<WebView>(R.id.webViewHome).loadUrl("file:///android_asset/privacy_policy.html")
    }
}
