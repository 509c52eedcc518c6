/*
 * Builds an AlertDialog with a title, a message, an optional content view and two buttons, and
 * routes both button clicks to one listener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

/**
 * A plain two-button dialog; a button with no text given shows the system's cancel/OK.
 */
public class DialogUtils {

    public interface OnDialogClickListener {
        void onNegativeClicked(Dialog dialog);

        void onPositiveClicked(Dialog dialog);
    }

    public static Dialog createDialog(Activity activity, String title, String message, String negativeText,
                                      String positiveText, View content, OnDialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(content)
                .setNegativeButton(negativeText != null ? negativeText : activity.getString(android.R.string.cancel), null)
                .setPositiveButton(positiveText != null ? positiveText : activity.getString(android.R.string.ok), null)
                .create();
        // The buttons exist only once the dialog is shown, so their listeners are set in the show
        // listener. Replacing a button's click listener also replaces AlertDialog's own
        // dismiss-on-click, so the dialog stays open until the listener dismisses it.
        dialog.setOnShowListener(shown -> {
            dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onNegativeClicked(dialog));
            // The listener is first used on a click, not at creation, so the dialog can be built
            // and shown before any click arrives.
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> listener.onPositiveClicked(dialog));
        });
        return dialog;
    }
}
