package unnamed;

import android.content.Intent;

public final class ActivityResultForwarder implements ResultListener {
	public final WidgetFragment6 host;
	public final int mode;

	public ActivityResultForwarder(WidgetFragment6 host, int mode) {
		this.mode = mode;
		this.host = host;
	}


	@Override
	public final void onResult(Object result) {
		int mode = this.mode;
		WidgetFragment6 host = this.host;
		ResultData activityResult = (ResultData) result;

		// Translates the launcher index into a request code: mode 0 gives 14, and any other mode
		// gives 13.
		switch (mode) {
			case 0:
				Intent data1 = activityResult.data;
				host.onActivityResult(14, activityResult.resultCode, data1);
				break;
			default:
				Intent data0 = activityResult.data;
				host.onActivityResult(13, activityResult.resultCode, data0);
				break;
		}
	}
}
