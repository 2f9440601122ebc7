package li.com.bobsonclinic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;

/**
 * Robolectric's TextureView has no frame to give, as a phone's GPU would: this one hands in a
 * frame of the camera picture for a snapshot.
 */
@Implements(TextureView.class)
public class ShadowFrameTextureView extends ShadowTextureView {

    @Implementation
    protected Bitmap getBitmap() {
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(240, 200, 210));
        return frame;
    }
}
