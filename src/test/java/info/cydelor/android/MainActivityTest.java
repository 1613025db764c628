/*
 * Drives MainActivity through its shared web view client, synthetic touch events and dialogs. Each
 * test asserts which view is visible, the URL each view last loaded, and which activities were
 * started. Every test gets a fresh activity built in start. The helpers stand in for steps the
 * shadow web view never performs on its own, such as page-start callbacks and fling gestures.
 */
package info.cydelor.android;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept as a literal rather than read from MainActivity.HOME_URL, so an accidental change to
	 * the activity's URL fails the tests.
	 */
	static final String HOME = "http://www.newsportal.example/mob";

	MainActivity activity;
	WebView main;
	WebView article;
	WebViewClient client;

	@Before
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("info.cydelor.android");
		// setup runs create, start and resume, so the home-page load from onCreate has already
		// been requested.
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		main = activity.mainWebView;
		article = activity.articleWebView;
		// The tests later check that the article view holds this same client instance, so calling
		// it with either view as argument is representative.
		client = shadowOf(main).getWebViewClient();
	}

	static String lastUrl(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	void openArticle(String url) {
		// The main view's client must claim the article link (return true) and load it into the
		// article view. The shadow web view does not run the load, so onPageStarted is fired by
		// hand.
		assertTrue(client.shouldOverrideUrlLoading(main, url));
		assertEquals(url, lastUrl(article));
		client.onPageStarted(article, url, null);
	}

	void assertMainViewShown() {
		assertEquals(VISIBLE, main.getVisibility());
		assertEquals(INVISIBLE, article.getVisibility());
		assertEquals(GONE, activity.articleControls.getVisibility());
	}

	static AlertDialog errorDialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage());
		return dialog;
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets work posted by the button, such as a reload, run before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Builds down, move and up events at 0, 10 and 20 ms. For example, swipe(400, 100, 1) goes
	 * down at x=400, moves to x=250 and lifts at x=100, which is 300 px leftward.
	 */
	void swipe(float fromX, float toX, int pointers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fromX;
			// Extra pointers are spaced 50 px apart vertically, starting at y=100.
			coords[i].y = 100 + 50 * i;
		}
		// Only the down event carries the pointer count, so a two-pointer swipe starts as a
		// multi-touch gesture.
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void startRequestsHomePageInMainView() {
		assertEquals(HOME, lastUrl(main));
		assertSame(client, shadowOf(article).getWebViewClient());
		assertMainViewShown();
		assertEquals(GONE, activity.loadingIndicator.getVisibility());
	}

	@Test
	public void articleOpensOverMainViewAndItsFinishCancelsTimeout() {
		openArticle(HOME + "/clanak/1");
		assertEquals(INVISIBLE, main.getVisibility());
		assertEquals(VISIBLE, article.getVisibility());
		assertEquals(VISIBLE, activity.loadingIndicator.getVisibility());
		client.onPageFinished(article, HOME + "/clanak/1");
		assertEquals(VISIBLE, activity.articleControls.getVisibility());
		assertEquals(GONE, activity.loadingIndicator.getVisibility());
		// A full timeout's worth of idling with no dialog proves that finishing the page cancelled
		// the pending timeout.
		ShadowLooper.idleMainLooper(activity.loadTimeoutDelay, TimeUnit.MILLISECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backLeavesArticleThenGoesBackInMainViewThenFinishes() {
		openArticle(HOME + "/clanak/1");
		activity.findViewById(R.id.backButton).performClick();
		assertMainViewShown();
		openArticle(HOME + "/clanak/2");
		// The client returns false here, so the view may load the home link itself, yet the
		// article is still closed and the main view comes back.
		assertFalse(client.shouldOverrideUrlLoading(article, HOME));
		assertMainViewShown();
		openArticle(HOME + "/clanak/3");
		activity.onBackPressed();
		assertMainViewShown();
		// The shadow's canGoBack flag chooses between the history branch and the finish branch of
		// onBackPressed.
		shadowOf(main).setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, shadowOf(main).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(main).setCanGoBack(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sectionLinkInArticleLoadsInMainViewAndClosesArticle() {
		openArticle(HOME + "/clanak/1");
		// A section link clicked inside an article is claimed and loaded into the main view
		// instead.
		assertTrue(client.shouldOverrideUrlLoading(article, HOME + "/rubrike/sport"));
		assertEquals(HOME + "/rubrike/sport", lastUrl(main));
		assertMainViewShown();
	}

	@Test
	public void articleLoadTimeoutShowsError() {
		openArticle(HOME + "/clanak/1");
		// The page never finishes, so idling for loadTimeoutDelay lets the timeout run.
		ShadowLooper.idleMainLooper(activity.loadTimeoutDelay, TimeUnit.MILLISECONDS);
		errorDialog("Greška. Učitavanje članka traje predugo.");
	}

	@Test
	public void loadErrorShowsErrorPageAndDialogWhoseButtonsReloadCloseAndExit() throws Exception {
		// A host-lookup error swaps in the bundled error page and the generic connection message.
		client.onReceivedError(main, WebViewClient.ERROR_HOST_LOOKUP, "", HOME);
		assertEquals("file:///android_asset/error.html", lastUrl(main));
		// Opening the asset throws if error.html is missing, so this proves the page that was
		// loaded exists.
		activity.getAssets().open("error.html").close();
		click(errorDialog("Greška. Provjerite vašu konekciju ka Internetu."), AlertDialog.BUTTON_POSITIVE);
		assertEquals(HOME, lastUrl(main));
		// For this error code the dialog text is "Greška: " followed by the description passed in.
		client.onReceivedError(main, WebViewClient.ERROR_TIMEOUT, "isteklo vrijeme", HOME);
		AlertDialog dialog = errorDialog("Greška: isteklo vrijeme");
		click(dialog, AlertDialog.BUTTON_NEUTRAL);
		// The neutral button must close the dialog without finishing the activity.
		assertFalse(dialog.isShowing() || activity.isFinishing());
		client.onReceivedError(main, WebViewClient.ERROR_TIMEOUT, "isteklo vrijeme", HOME);
		click(errorDialog("Greška: isteklo vrijeme"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pullToRefreshReloadsMainViewAndFinishStopsSpinner() throws Exception {
		// Robolectric draws no frame, so the drag's end animation never calls the listener itself.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		// The field is private to the library, so getDeclaredField throws if the library renames
		// it.
		listener.setAccessible(true);
		// Setting the spinner on first means the later false can only come from the page
		// finishing.
		activity.swipeRefreshLayout.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
		assertEquals(1, shadowOf(main).getReloadInvocations());
		client.onPageFinished(main, HOME);
		assertFalse(activity.swipeRefreshLayout.isRefreshing());
	}

	@Test
	public void flingsStepThroughSectionsAndSectionLinksShowIndicator() {
		// A 300 px left fling moves forward one section, from the home page to najcitanije, and
		// shows the indicator.
		swipe(400, 100, 1);
		assertEquals(HOME + "/najcitanije", lastUrl(main));
		assertEquals(VISIBLE, activity.loadingIndicator.getVisibility());
		swipe(400, 100, 1);
		swipe(400, 100, 1);
		// After two more left flings, neither a short 60 px right swipe nor a two-finger swipe
		// leaves popularno.
		swipe(100, 160, 1);
		swipe(100, 400, 2);
		assertEquals(HOME + "/popularno", lastUrl(main));
		// Right flings step back one section at a time: najcitanije, then the home page.
		swipe(100, 400, 1);
		assertEquals(HOME + "/najcitanije", lastUrl(main));
		swipe(100, 400, 1);
		assertEquals(HOME, lastUrl(main));
		client.onPageFinished(main, HOME);
		// A section link is left to the main view to load (false), but it still turns the loading
		// indicator back on after the page finished.
		assertFalse(client.shouldOverrideUrlLoading(main, HOME + "/popularno"));
		assertEquals(VISIBLE, activity.loadingIndicator.getVisibility());
	}

	@Test
	public void youtubeLinksOpenOutsideTheApp() {
		// Links with the vnd.youtube scheme are claimed and handed to another app through an
		// ACTION_VIEW intent.
		assertTrue(client.shouldOverrideUrlLoading(main, "vnd.youtube:abc"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("vnd.youtube:abc", intent.getDataString());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void adLinksAndRequestsAreBlocked() {
		String ad = "http://pagead2.googlesyndication.com/oglas.js";
		// The link is claimed, and the main view still shows the home page, so the ad link is
		// swallowed.
		assertTrue(client.shouldOverrideUrlLoading(main, ad));
		assertEquals(HOME, lastUrl(main));
		// Requests to the ad host get a non-null substitute response. The portal's own images
		// return null and load normally.
		assertNotNull(client.shouldInterceptRequest(main, ad));
		assertNull(client.shouldInterceptRequest(main, HOME + "/slika.jpg"));
	}

	@Test
	public void menuOpensAdPagesWhoseMailtoLinksStartEmail() throws Exception {
		// A PopupMenu supplies a real Menu to inflate into.
		Menu menu = new PopupMenu(activity, main).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		openAdPage(menu, R.id.oglasAndroid, "oglas-android", "Oglašavanje - Android");
		openAdPage(menu, R.id.oglasIos, "oglas-ios", "Oglašavanje - iOS");
	}

	void openAdPage(Menu menu, int item, String page, String subject) throws Exception {
		assertTrue(activity.onOptionsItemSelected(menu.findItem(item)));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Resolving the intent checks that the target activity is declared in the manifest.
		assertNotNull(intent.resolveActivity(activity.getPackageManager()));
		// The class is loaded from the intent's component, so the activity the menu item actually
		// names is the one that gets built.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		WebView view = Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.oglasWebView);
		assertEquals(HOME + "/" + page, lastUrl(view));
		WebViewClient adClient = shadowOf(view).getWebViewClient();
		// Links on the portal's own pages stay inside the ad view.
		assertFalse(adClient.shouldOverrideUrlLoading(view, HOME + "/cjenovnik"));
		assertEquals(HOME + "/cjenovnik", lastUrl(view));
		assertTrue(adClient.shouldOverrideUrlLoading(view, "mailto:marketing@newsportal.example"));
		// Started activities are recorded app-wide, so the application's shadow sees the email
		// intent that the ad activity started.
		Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:marketing@newsportal.example", email.getDataString());
		assertEquals(subject, email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

}
