/*
 * Dialog button callback that calls the main activity's reload method, whichever button was
 * pressed.
 */
package info.cydelor.android;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	
	ReloadClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.reload();
	}
	
}
