/*
 * Opens a full-screen WebView on a url: startH5 stores the url as the "url" extra, and onCreate
 * reads that extra back and loads it.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

// shows a page of the GM server, such as the reason an order was refused
public class WebViewActivity extends Activity {
	private static final String EXTRA_URL = "url";

	public static void startH5(Activity activity, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra(EXTRA_URL, url);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
