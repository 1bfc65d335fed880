/*
 * Dismisses its dialog on any click; subclasses call super.onClick to close it after their own
 * action.
 */
package vnads;

import android.app.Dialog;
import android.view.View;

// Closes the dialog
public class DialogCancelListener implements View.OnClickListener {
	protected final Dialog dialog;

	public DialogCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
