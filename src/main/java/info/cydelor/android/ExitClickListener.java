/*
 * Dialog button callback that finishes the owning main activity on click, regardless of which
 * button was pressed.
 */
package info.cydelor.android;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	
	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
