package vnads;

import com.garrobex.and.TestCCandroid;
import com.garrobex.and.TestCCandroid.MapAsync;

// Starts the cross-promotion ad task for the activity
public class AdsInitTask implements Runnable {
	private final TestCCandroid activity;

	public AdsInitTask(TestCCandroid activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new MapAsync(activity).execute();
	}
}
