/*
 * On click, starts a view intent for link() through the ad data's context, then dismisses the
 * dialog; subclasses override link to choose another ad address.
 */
package vnads;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

// Opens the ad's popup link and closes the dialog
public class InstallClickListener extends DialogCancelListener {
	protected final AdsData data;

	public InstallClickListener(AdsData data, Dialog dialog) {
		super(dialog);
		this.data = data;
	}

	protected String link() {
		return data.popupLink;
	}

	@Override
	public void onClick(View v) {
		data.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link())));
		super.onClick(v);
	}
}
