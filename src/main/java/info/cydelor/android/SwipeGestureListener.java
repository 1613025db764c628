/*
 * Turns horizontal flings on the main web view into moves through three pages in order: home,
 * najcitanije, then popularno. A left swipe moves forward and a right swipe moves back. Each move
 * calls onSectionChanged on the activity.
 */
package info.cydelor.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private final MainActivity activity;
	
	SwipeGestureListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Null events and multi-finger flings return false, so the web view handles them as usual.
		if (e1 == null || e2 == null) return false;
	    if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;
	    else {
	    	try { 
	    		// A leftward fling needs more than 100 pixels of travel and a speed above 10. For
	    		// example, down at x=400 and up at x=250 travels 150 and counts.
	    		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 10) {
					if (!activity.mainWebView.getUrl().contains("popularno")) {
						if (activity.mainWebView.getUrl().equals(MainActivity.HOME_URL)) {
							activity.mainWebView.loadUrl("http://www.newsportal.example/mob/najcitanije");
							activity.onSectionChanged();
							return true;
						} else if (activity.mainWebView.getUrl().contains("najcitanije")) {
							activity.mainWebView.loadUrl("http://www.newsportal.example/mob/popularno");
							activity.onSectionChanged();
							return true;
						}
					}
					// Any other page, including popularno, still consumes the left swipe but does
					// not navigate.
					return true;
	            } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 10) {
	            	if (!activity.mainWebView.getUrl().equals(MainActivity.HOME_URL)) {
	            		if (activity.mainWebView.getUrl().contains("popularno")) {
	            			activity.mainWebView.loadUrl("http://www.newsportal.example/mob/najcitanije");
	            			activity.onSectionChanged();
	            			return true;
	            		} else if (activity.mainWebView.getUrl().contains("najcitanije")) {
	            			activity.mainWebView.loadUrl(MainActivity.HOME_URL);
	            			activity.onSectionChanged();
	            			return true;
	            		}
	            	}
	            	return true;
	            }
	        } catch (Exception e) {
	        	return false;
	        } 
	        // Reached when neither direction met the distance and speed thresholds.
	        return false;
	    }
	}
}
