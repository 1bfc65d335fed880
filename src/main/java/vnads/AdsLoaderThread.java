package vnads;

import com.garrobex.and.TestCCandroid;
import com.garrobex.and.TestCCandroid.MapAsync;

// Has the task's activity show the ad dialog on the UI thread
public class AdsLoaderThread extends Thread {
	private final MapAsync task;

	public AdsLoaderThread(MapAsync task) {
		this.task = task;
	}

	@Override
	public void run() {
		final TestCCandroid activity = MapAsync.getActivity(task);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showDl();
			}
		});
	}
}
