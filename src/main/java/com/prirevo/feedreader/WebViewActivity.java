/*
 * Shows a web page inside the app: the URL comes from the starting intent's "url" extra and loads
 * in this screen's WebView, while up navigation from TerugActivity returns to the caller.
 */
package com.prirevo.feedreader;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nl.elmelia.stadskanaal.R;

public class WebViewActivity extends TerugActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient()); // open the article's links here, not in a browser
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
