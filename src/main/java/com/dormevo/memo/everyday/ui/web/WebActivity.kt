/*
 * Builds the WebView in code, turns on JavaScript and loads the URL extra, or about:blank when it
 * is absent; the back key steps back through the page history before closing.
 */
package com.dormevo.memo.everyday.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * In-app browser: one WebView showing the URL that WebHelper hands over.
 */
class WebActivity : AppCompatActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "about:blank")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TAG = "tag"
    }
}
