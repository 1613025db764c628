/*
 * Drives page loads for the main screen's two web views, the section view and the article view.
 * Links with the article marker go to the article view. When it starts loading, it is shown over
 * the main view and a timeout is armed on the activity's handler. When that load finishes with the
 * article view visible, the article controls appear and the timeout is cancelled. Ad hosts are
 * blocked both as navigations and as resource requests, and load errors show a message and switch
 * to a bundled error page.
 */
package info.cydelor.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainWebViewClient extends WebViewClient {
	
	private final MainActivity activity;
	
	MainWebViewClient(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// A host lookup failure gets the connectivity message, and any other code shows the
		// WebView's own description. Both cases then load the same bundled error page.
		if (errorCode == ERROR_HOST_LOOKUP) {
			activity.showError("Greška. Provjerite vašu konekciju ka Internetu.");
			view.loadUrl("file:///android_asset/error.html");
		} else {
			activity.showError("Greška: " + description);
			view.loadUrl("file:///android_asset/error.html");
		}
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The home page loads without showing the loading indicator.
		if (!url.equals(MainActivity.HOME_URL)) {
			activity.loadingIndicator.setVisibility(View.VISIBLE);
		}
		// Starting an article load hides the main view and posts the timeout; onPageFinished
		// removes it only while the article view is still visible.
		if (view == activity.articleWebView) {
			activity.mainWebView.setVisibility(View.INVISIBLE);
			activity.articleWebView.setVisibility(View.VISIBLE);
			activity.articleWebView.onResume();
			activity.articleVisible = true;
			activity.handler.postDelayed(activity.loadTimeoutRunnable, activity.loadTimeoutDelay);
		} else if (view == activity.mainWebView) {
			// A main-view navigation stops any article load still running and hides the article
			// controls.
			activity.articleWebView.stopLoading();
			activity.articleControls.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Clearing history on the home page keeps back navigation from going past it.
		if (url.equals(MainActivity.HOME_URL)) {
			view.clearHistory();
		}
		activity.loadingIndicator.setVisibility(View.GONE);
		if (view == activity.mainWebView) {
			activity.swipeRefreshLayout.setRefreshing(false);
		} else if (view == activity.articleWebView) {
			if (view.getVisibility() == View.VISIBLE) {
				activity.articleControls.setVisibility(View.VISIBLE);
				activity.handler.removeCallbacks(activity.loadTimeoutRunnable);
			}
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean urlHandled = false;
		// YouTube links are handed to another app through an ACTION_VIEW intent instead of loading
		// here.
		if (url.startsWith("http://www.youtube.com") || url.startsWith("vnd.youtube")) {
			Intent yt = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(yt);
			urlHandled = true;
		} else if (url.contains("clanak")) {
			// Articles open in the separate article view
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// The article view is blanked first so the previous article does not show while
				// the new one loads; clearView covers API levels below 18.
				activity.articleWebView.clearView();
			} else {
				activity.articleWebView.loadUrl("about:blank");
			}
			activity.articleWebView.loadUrl(url);
			urlHandled = true;
		} else if (url.contains("googleads") || url.contains("googlesyndication")) {
			Log.d("google ads", "blokiran link oglasa");
			// The ad navigation is consumed by returning true, so nothing loads.
			super.shouldOverrideUrlLoading(view, "");
			urlHandled = true;
		} else if (url.contains("najcitanije") || url.contains("popularno")) {
			// Section links notify the activity but return false, so the WebView loads them
			// itself.
			activity.onSectionChanged();
			super.shouldOverrideUrlLoading(view, url);
		} else if (view == activity.articleWebView) {
			// Inside an article, rubrike and pretraga links load in the main view, and then the
			// activity's back handling runs.
			if (url.contains("rubrike") || url.contains("pretraga")) {
				activity.mainWebView.loadUrl(url);
				activity.onBackPressed();
				urlHandled = true;
			} else if (url.equalsIgnoreCase(MainActivity.HOME_URL)) {
				// A home link only runs back handling; urlHandled stays false, so the article view
				// still loads it.
				activity.onBackPressed();
			}
		}
		return urlHandled;
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// An empty response with a null stream stands in for ad resources, so the WebView does not
		// fetch them.
		if (url.contains("googleads") || url.contains("googlesyndication")) {
			Log.d("google ads", "blokiran link oglasa");
			return new WebResourceResponse("text/plain", "utf-8", null);
		}
		
		return super.shouldInterceptRequest(view, url);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		return super.shouldInterceptRequest(view, request);
	}

}
