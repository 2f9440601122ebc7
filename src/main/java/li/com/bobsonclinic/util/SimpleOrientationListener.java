package li.com.bobsonclinic.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Reduces the sensor's angle to portrait or landscape (Configuration.ORIENTATION_*) and reports
 * each change of it to onSimpleOrientationChanged.
 */
public abstract class SimpleOrientationListener extends OrientationEventListener {

    private int simpleOrientation = Configuration.ORIENTATION_UNDEFINED;

    public SimpleOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int current = (orientation >= 45 && orientation < 135) || (orientation >= 225 && orientation < 315)
                ? Configuration.ORIENTATION_LANDSCAPE
                : Configuration.ORIENTATION_PORTRAIT;
        if (current != simpleOrientation) {
            simpleOrientation = current;
            onSimpleOrientationChanged(current);
        }
    }

    public abstract void onSimpleOrientationChanged(int orientation);
}
