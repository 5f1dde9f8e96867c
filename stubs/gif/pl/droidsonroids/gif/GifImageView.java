// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), not the real library:
// an ImageView that shows whatever drawable it is given (see GifDrawable).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
