/*
 * Base for the app's dialog fragments. Each lifecycle callback here passes straight to
 * DialogFragment. When DEBUG is on, each one first logs its name under the FragmentState tag,
 * prefixed by the subclass name. It also holds two callbacks for subclasses: a
 * DialogPickerDialogListener that subclasses call with their result, and a dismiss listener that
 * onDismiss forwards to after DialogFragment's own handling.
 */
package li.com.bobsonclinic.fragment.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment{

    /**
     * Static, so switching it turns lifecycle logging on or off for every subclass at once. While
     * it is false, the overrides are plain pass-throughs.
     */
    protected static boolean DEBUG = false;
    /**
     * Resolved per instance from the runtime class, so a ResetPasswordDialog logs lines such as
     * "ResetPasswordDialog onStart".
     */
    protected String LOGTAG = getClass().getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onCancel");
        super.onCancel(dialog);
    }

    @Override
    public void onDestroy() {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        if(DEBUG) Log.d("FragmentState", LOGTAG + " onStop");
        super.onStop();
    }
    

    /**
     * Set only through setDialogPickerDialogListener. Subclasses check it for null before calling
     * it, as ResetPasswordDialog does.
     */
    protected DialogPickerDialogListener mListener;
    /**
     * Stays null unless setOnDismissListener is called, and a later call replaces an earlier
     * listener.
     */
    protected DialogInterface.OnDismissListener dismissListener;
    
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener){
    	this.dismissListener = dismissListener;
    }
    
    
    @Override
    public void onDismiss(DialogInterface dialog) {
    	// super runs first, so the listener is called only after DialogFragment has handled the
    	// dismissal itself.
    	super.onDismiss(dialog);
    	if(dismissListener!=null){
    		dismissListener.onDismiss(dialog);
    	}
    }
    
    
    /**
     * BOBDialogLogic sets this before committing the transaction that shows the dialog, so it is
     * in place before the user can confirm.
     */
    public void setDialogPickerDialogListener(DialogPickerDialogListener listener){
    	mListener = listener;
    }

}
