package vnads;

import android.app.Dialog;

// Opens the ad's popup link and closes the dialog
public class ImageClickListener extends InstallClickListener {
	public ImageClickListener(AdsData data, Dialog dialog) {
		super(data, dialog);
	}
}
