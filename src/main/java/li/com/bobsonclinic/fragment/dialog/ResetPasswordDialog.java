/*
 * Dialog that asks for a new password twice. When both entries match exactly, it passes the new
 * password to the base-class listener with type OK. On a mismatch it shows a short toast and stays
 * open. It is shown without a frame in the CustomUIDialog style, sized to its content and centered
 * on screen.
 */
package li.com.bobsonclinic.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.fragment.dialog.base.BaseDialogFragment;
import li.com.bobsonclinic.fragment.dialog.base.DialogPickerDialogListener;

public class ResetPasswordDialog extends BaseDialogFragment{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomUIDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_view_modified_password_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findView needs getView(), which holds the view returned by onCreateView by the time
		// onActivityCreated runs.
		findView();
		init();
	}

	private void findView() {
		final EditText new_password_editV = (EditText) getView().findViewById(R.id.new_password_editV);
		final EditText confirm_password_editV = (EditText) getView().findViewById(R.id.confirm_password_editV);
		getView().findViewById(R.id.ok_btnV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPassword = new_password_editV.getText().toString();
				String confirmPassword = confirm_password_editV.getText().toString();
				// Exact string comparison: two empty fields count as equal and are passed on as an
				// empty password.
				if(newPassword.equals(confirmPassword)){
					// With no listener set, a matching entry does nothing at all.
					if(mListener!=null){
						mListener.onClickDialogPicker(DialogPickerDialogListener.DialogPickerType.OK, newPassword);
					}
				}else{
					Toast.makeText(getActivity(), "密碼不一致!", Toast.LENGTH_SHORT).show();
				}
			}
		});


	}

	private void init() {

	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Done in onStart because the dialog window exists only by then. WRAP_CONTENT in both
			// directions sizes the window to the inflated layout.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setGravity(Gravity.CENTER);
		}
	}



}
