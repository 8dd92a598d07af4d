// Stand-in for com.waynell.library.DropAnimationView, which no registry serves: while started, each
// given drawable falls from a random place at the top to the bottom, again and again; stop ends
// it and clears them.
package com.waynell.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DropAnimationView extends FrameLayout {
    private static final int SIZE = 64;
    private final Random random = new Random();
    private final List<Animator> falls = new ArrayList<>();
    private int[] drawables = {};

    public DropAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(int... drawables) {
        this.drawables = drawables;
    }

    public void startAnimation() {
        for (int drawable : drawables) {
            final ImageView drop = new ImageView(getContext());
            drop.setImageResource(drawable);
            drop.setTranslationY(-SIZE);
            addView(drop, SIZE, SIZE);
            ValueAnimator fall = ValueAnimator.ofFloat(0, 1);
            fall.setDuration(4000 + random.nextInt(4000));
            fall.setStartDelay(random.nextInt(4000));
            fall.setRepeatCount(ValueAnimator.INFINITE);
            fall.addUpdateListener(animator ->
                    drop.setTranslationY(animator.getAnimatedFraction() * (getHeight() + SIZE) - SIZE));
            fall.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    onAnimationRepeat(animator);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    drop.setTranslationX(random.nextFloat() * Math.max(0, getWidth() - SIZE));
                }
            });
            falls.add(fall);
            fall.start();
        }
    }

    public void stopAnimation() {
        for (Animator fall : falls) {
            fall.cancel();
        }
        falls.clear();
        removeAllViews();
    }
}
