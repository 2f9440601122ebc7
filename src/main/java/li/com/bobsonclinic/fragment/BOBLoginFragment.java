/*
 * Builds a login form whose ID and password fields are prefilled from BOBPreferenceLogic, and
 * starts a login either from the submit button or from Enter in the password field. Both paths
 * check network state through BOBSystemManager, then run checkData, and only then hand both field
 * texts to the host's postLogin. Only the button path also calls hideKeyboard and showLogining
 * first.
 */
package li.com.bobsonclinic.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.activity.MainActivity;
import li.com.bobsonclinic.fragment.base.BaseFragment;
import li.com.bobsonclinic.logic.BOBPreferenceLogic;
import li.com.bobsonclinic.manager.BOBSystemManager;

/**
 * Login screen: the ID is prefilled from stored preferences and the password from this process's
 * last login, and login is posted through the host, so the host activity must be a MainActivity.
 */
public class BOBLoginFragment extends BaseFragment implements View.OnClickListener {
    private ViewGroup rootView;
    private TextView mRegistrationID;
    private TextView mPassword;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // resolved against the container.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_login, null);
        rootView.findViewById(R.id.submit).setOnClickListener(this);
        // Consume touches so they don't reach views underneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mRegistrationID = (TextView) rootView.findViewById(R.id.name_id);
        mPassword = (TextView) rootView.findViewById(R.id.password);
        // The prefilled values are read once, when the view is created; later preference changes
        // do not update the fields.
        mRegistrationID.setText(BOBPreferenceLogic.getInstance().getUserRgistrationId());
        mPassword.setText(BOBPreferenceLogic.getInstance().getUserPassword());
        mPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter sends a key down and a key up; only the key down logs in.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) break;
                        // Enter hides the keyboard by changing the window's soft input mode, not
                        // through the host's hideKeyboard used by the button.
                        getActivity().getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        // When the network check fails, nothing else happens here and no login is
                        // posted.
                        if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
                            if (checkData()) {
                                ((MainActivity) getActivity()).postLogin(mRegistrationID.getText().toString(),
                                        mPassword.getText().toString());
                            }
                        }
                        break;
                }
                // Returning false for every key, Enter included, leaves the key event to the
                // field's own handling as well.
                return false;
            }
        });
        return rootView;
    }


    /**
     * Returns true only when both fields hold text, showing a dialog for the first empty one. The
     * ID is checked first, so with both empty only the ID message is shown. The test is
     * equals(""), so a field of only spaces passes.
     */
    private boolean checkData() {
        if (mRegistrationID.getText().toString().equals("")) {
            ((MainActivity) getActivity()).showDialog("請填入身份證字號", true);
            return false;
        }
        if (mPassword.getText().toString().equals("")) {
            ((MainActivity) getActivity()).showDialog("請填入密碼", true);
            return false;
        }
        return true;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                Log.d("BOB", "Login submit");
                ((MainActivity) getActivity()).hideKeyboard();
                if (BOBSystemManager.getInstance().checkNetWorkState(getActivity())) {
                    if (checkData()) {
                        ((MainActivity) getActivity()).showLogining();
                        ((MainActivity) getActivity()).postLogin(mRegistrationID.getText().toString(),
                                mPassword.getText().toString());
                    }
                }
                break;
        }

    }
}
