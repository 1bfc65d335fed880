package vnads;

import android.app.Dialog;

// Opens the ad's banner link and closes the dialog
public class ActionClickListener extends InstallClickListener {
	public ActionClickListener(AdsData data, Dialog dialog) {
		super(data, dialog);
	}

	@Override
	protected String link() {
		return data.bannerLink;
	}
}
