package vnads;

import com.garrobex.and.TestCCandroid;
import com.garrobex.and.TestCCandroid$MapAsync;

// Has the task's activity show the ad dialog on the UI thread
public class AdsLoaderThread extends Thread {
	private final TestCCandroid$MapAsync task;

	public AdsLoaderThread(TestCCandroid$MapAsync task) {
		this.task = task;
	}

	@Override
	public void run() {
		final TestCCandroid activity = TestCCandroid$MapAsync.getActivity(task);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showDl();
			}
		});
	}
}
