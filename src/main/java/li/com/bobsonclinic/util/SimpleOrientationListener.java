package li.com.bobsonclinic.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * An orientation listener whose subclasses read the sensor's angle in onOrientationChanged, after
 * calling this one, which does nothing with it.
 */
public abstract class SimpleOrientationListener extends OrientationEventListener {

    public SimpleOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    public abstract void onSimpleOrientationChanged(int orientation);
}
