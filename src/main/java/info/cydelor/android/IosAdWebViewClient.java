/*
 * Handles links in the iOS ad page: mailto links call the activity's email action and are
 * consumed, and others load in the same view.
 */
package info.cydelor.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class IosAdWebViewClient extends WebViewClient {
	
	private final OglasIosActivity activity;

	IosAdWebViewClient(OglasIosActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:")) {
			activity.sendEmail();
			return true;
		} else {
			view.loadUrl(url);
		}
		return false;
	}

}
