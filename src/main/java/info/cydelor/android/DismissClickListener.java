/*
 * Dialog button callback that simply dismisses the dialog, ignoring which button fired it, so the
 * activity stays open.
 */
package info.cydelor.android;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	
	DismissClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
