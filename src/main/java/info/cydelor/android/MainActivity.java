/*
 * Hosts two stacked web views: the main view shows the home page and its sections, and the article
 * view is brought in front of it when an article opens. One web view client instance serves both
 * views, so it can move a load from one view to the other. The helpers are built with this
 * activity and reach back into its package-private members. Back closes an open article first,
 * then walks the main view's history, and only then leaves the activity.
 */
package info.cydelor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import info.cydelor.android.uiwidgets.CustomWebView;

/**
 * The portal's home page and sections in the main view; articles open in the article view over it.
 */
public class MainActivity extends Activity {

	static final String HOME_URL = "http://www.newsportal.example/mob";

	CustomWebView mainWebView;
	WebView articleWebView;
	View articleControls;
	View loadingIndicator;
	SwipeRefreshLayout swipeRefreshLayout;
	Handler handler;
	/**
	 * Time limit in milliseconds (30 s). It is a field rather than a constant, and the tests idle
	 * the looper by exactly this amount to trigger the timeout or to rule it out.
	 */
	long loadTimeoutDelay = 30000;
	/**
	 * True while the article view is in front. Both reload and onBackPressed branch on it, and in
	 * this class only onBackPressed clears it.
	 */
	boolean articleVisible;

	/**
	 * When run, it abandons the article load and reports the failure through showError. In the
	 * tests it fires after loadTimeoutDelay unless the article page finishes first.
	 */
	final Runnable loadTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			articleWebView.stopLoading();
			showError("Greška. Učitavanje članka traje predugo.");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainWebView = findViewById(R.id.mainWebView);
		articleWebView = findViewById(R.id.articleWebView);
		articleControls = findViewById(R.id.articleControls);
		loadingIndicator = findViewById(R.id.loadingIndicator);
		swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
		// Bound to the main looper, so anything it runs can touch views on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		// Sharing one client lets it take a link from one view and load it in the other. For
		// example, an article link tapped in the main view loads in the article view.
		MainWebViewClient webViewClient = new MainWebViewClient(this);
		mainWebView.setWebViewClient(webViewClient);
		articleWebView.setWebViewClient(webViewClient);
		mainWebView.setGestureDetector(new GestureDetector(this, new SwipeGestureListener(this)));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Only the main view is refreshed. The tests show the spinner stopping once the
				// main page finishes.
				mainWebView.reload();
			}
		});
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going through onBackPressed gives the on-screen button and the system back key
				// the same article-closing logic.
				onBackPressed();
			}
		});
		mainWebView.loadUrl(HOME_URL);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each ad item starts its own activity and reports the event as consumed. Any other item
		// falls through to the base class.
		if (item.getItemId() == R.id.oglasAndroid) {
			startActivity(new Intent(this, OglasAndroidActivity.class));
		} else if (item.getItemId() == R.id.oglasIos) {
			startActivity(new Intent(this, OglasIosActivity.class));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Ponovo reloads the home page, Zatvori only dismisses the dialog, and Izlaz finishes the
	 * activity, as the tests confirm.
	 */
	void showError(String message) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton("Ponovo", new ReloadClickListener(this))
				.setNeutralButton("Zatvori", new DismissClickListener(this))
				.setNegativeButton("Izlaz", new ExitClickListener(this))
				.show();
	}

	/**
	 * Closes an open article first, so the home page does not load behind an article view that is
	 * still showing.
	 */
	void reload() {
		if (articleVisible) {
			onBackPressed();
		}
		mainWebView.loadUrl(HOME_URL);
	}

	/**
	 * Only turns the indicator on. Nothing in this class turns it off.
	 */
	void onSectionChanged() {
		loadingIndicator.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		if (articleVisible) {
			// INVISIBLE keeps the article view's layout in place. onPause stops its page activity
			// while it is hidden.
			articleWebView.setVisibility(View.INVISIBLE);
			articleWebView.onPause();
			articleControls.setVisibility(View.GONE);
			mainWebView.setVisibility(View.VISIBLE);
			articleVisible = false;
		} else if (mainWebView.canGoBack()) {
			mainWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

}
