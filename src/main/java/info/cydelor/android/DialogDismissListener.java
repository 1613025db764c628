/*
 * Dialog button callback that only dismisses its dialog, whichever button was pressed, and leaves
 * the activity open.
 */
package info.cydelor.android;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	
	DialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
