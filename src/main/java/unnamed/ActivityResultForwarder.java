/*
 * Adapts an activity-result callback to the host fragment's older onActivityResult(requestCode,
 * resultCode, data) method. The request code is chosen from the mode fixed at construction.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ActivityResultForwarder implements ActivityResultCallback<ActivityResult> {
	public final WidgetFragment6 host;
	public final int mode;

	public ActivityResultForwarder(WidgetFragment6 host, int mode) {
		this.mode = mode;
		this.host = host;
	}


	@Override
	public final void onActivityResult(ActivityResult activityResult) {
		int mode = this.mode;
		WidgetFragment6 host = this.host;

		// Mode 0 maps to request code 14, and any other mode (for example 1) maps to 13, so the
		// host can tell the two launchers apart.
		switch (mode) {
			case 0:
				Intent data1 = activityResult.getData();
				host.onActivityResult(14, activityResult.getResultCode(), data1);
				break;
			default:
				Intent data0 = activityResult.getData();
				host.onActivityResult(13, activityResult.getResultCode(), data0);
				break;
		}
	}
}
