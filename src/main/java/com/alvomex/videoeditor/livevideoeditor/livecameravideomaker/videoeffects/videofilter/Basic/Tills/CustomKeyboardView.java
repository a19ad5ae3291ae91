/*
 * Keyboard view that can be revealed by an animation, becoming VISIBLE only once that animation
 * ends.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills;

import android.content.Context;
import android.graphics.Canvas;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.animation.Animation;

public class CustomKeyboardView extends KeyboardView {
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithAnimation(Animation inAnimation) {
        // setAnimationListener replaces any listener already on this Animation object, so one
        // Animation shared between views keeps only the last listener.
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation anim) {}
            public void onAnimationRepeat(Animation anim) {}
            public void onAnimationEnd(Animation anim) {
                setVisibility(VISIBLE);
            }
        });
        // Until onAnimationEnd runs, the view keeps whatever visibility it already had.
        this.setAnimation(inAnimation);
    }
}
