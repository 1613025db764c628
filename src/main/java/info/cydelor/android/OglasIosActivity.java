/*
 * Shows the iOS advertising page in a web view. The client built with this activity sends mailto
 * links to sendEmail, which opens an email composer with an iOS subject.
 */
package info.cydelor.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The portal's advertising page for iOS; its mailto links open an email to the marketing desk.
 */
public class OglasIosActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oglas);
		WebView webView = findViewById(R.id.oglasWebView);
		webView.setWebViewClient(new IosAdWebViewClient(this));
		webView.loadUrl("http://www.newsportal.example/mob/oglas-ios");
	}

	void sendEmail() {
		// ACTION_SENDTO with a mailto URI lets only email apps handle the intent.
		Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:marketing@newsportal.example"));
		email.putExtra(Intent.EXTRA_SUBJECT, "Oglašavanje - iOS");
		startActivity(email);
	}

}
