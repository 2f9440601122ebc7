/*
 * Zoomable image viewer that reads a path from the launching intent's TAG_PHOTO_PATH extra and
 * shows it in a subsampling image view, so large images can be panned and zoomed.
 */
package li.com.bobsonclinic.activity;

import android.app.Activity;
import android.os.Bundle;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import li.com.bobsonclinic.R;

public class PhotoViewActivity extends Activity {
    public static final String TAG_PHOTO_PATH = "TAG_PHOTO_PATH";
    SubsamplingScaleImageView imageView;
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        // Without extras imagePath stays null and setupUI still runs.
        if (getIntent().getExtras()!=null){
            imagePath = getIntent().getExtras().getString(TAG_PHOTO_PATH);
        };
        setupUI();
    }

    private void setupUI(){
        imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
        // A NullPointerException raised while building or setting the source is printed instead of
        // ending the activity.
        try {
            imageView.setImage(ImageSource.uri(imagePath));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }




    }
}
