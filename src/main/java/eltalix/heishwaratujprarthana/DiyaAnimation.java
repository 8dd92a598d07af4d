package eltalix.heishwaratujprarthana;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Circles the lamp as in an aarti: each cycle moves the view once round a circle of the given
 * radius in pixels, centred on its place in the layout.
 */
class DiyaAnimation extends Animation {
    private final int radius;

    /**
     * @param diya   the lamp that startAnimation runs this on
     * @param radius of the circle, in pixels
     */
    public DiyaAnimation(ImageView diya, int radius) {
        this.radius = radius;
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (radius * Math.cos(angle)),
                (float) (radius * Math.sin(angle)));
    }
}
