/*
 * Eagerly created singleton that builds the reset-password dialog. It sets the dialog's
 * cancelability and listener, then adds it to the activity's fragment manager.
 */
package li.com.bobsonclinic.logic;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import li.com.bobsonclinic.fragment.dialog.ResetPasswordDialog;
import li.com.bobsonclinic.fragment.dialog.base.BaseDialogFragment;
import li.com.bobsonclinic.fragment.dialog.base.DialogPickerDialogListener;

public class BOBDialogLogic {

    private static BOBDialogLogic mLogic = new BOBDialogLogic();

    private static final String FragmentTag = "BOBDialogFragment";

    public static synchronized BOBDialogLogic getInstance() {
        return mLogic;
    }

    private BOBDialogLogic() {
    }

    public BaseDialogFragment showResetPasswordDialog(FragmentActivity fragmentActivity, boolean cancel, final DialogPickerDialogListener listener) {
        try {
            // A null or finishing activity gets no dialog, and the caller receives null.
            if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                ResetPasswordDialog dialog = new ResetPasswordDialog();
                dialog.setCancelable(cancel);
                dialog.setDialogPickerDialogListener(listener);
                FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                // Added without a container, so the fragment appears only as a dialog. All dialogs
                // added here share the tag BOBDialogFragment.
                ft.add(dialog, FragmentTag);
                // The commit runs asynchronously, so the returned dialog is not attached yet when
                // this method returns.
                ft.commitAllowingStateLoss();
                return dialog;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after any exception, whose stack trace is printed, so callers must handle a
        // null result.
        return null;

    }
}
