/*
 * Behaves exactly like its parent: any click dismisses the dialog.
 */
package vnads;

import android.app.Dialog;

// Closes the dialog
public class DialogCloseListener extends DialogCancelListener {
	public DialogCloseListener(Dialog dialog) {
		super(dialog);
	}
}
