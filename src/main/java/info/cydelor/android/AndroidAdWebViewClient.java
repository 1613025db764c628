/*
 * Handles links in the Android ad page: mailto links start the activity's email action, and other
 * links load in the same view.
 */
package info.cydelor.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AndroidAdWebViewClient extends WebViewClient {
	
	private final OglasAndroidActivity activity;

	AndroidAdWebViewClient(OglasAndroidActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:")) {
			activity.sendEmail();
			// Returning true keeps the WebView from navigating to the mailto URL itself.
			return true;
		} else {
			view.loadUrl(url);
		}
		return false;
	}

}
