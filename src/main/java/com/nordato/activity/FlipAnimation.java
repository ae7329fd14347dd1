package com.nordato.activity;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Y-axis card flip over 1500 ms with a linear interpolator. Scaled to the [0,1] time range, the
 * angle runs from 0 to 180 degrees.
 */
public class FlipAnimation extends Animation
{
    private Camera camera;

    private View fromView;
    private View toView;

    private float centerX;
    private float centerY;

    private boolean reverse = true;

    public FlipAnimation(View fromView, View toView)
    {
        this.fromView = fromView;
        this.toView = toView;

        setDuration(1500);
        setFillAfter(false);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division: a width of 101 gives a centre of 50.
        this.centerX = width / 2;
        this.centerY = height / 2;
        // The camera is created here, so applyTransformation must not run before initialize.
        this.camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Angle around the y-axis of the rotation at the given time. It is
        // calculated both in radians and in the equivalent degrees.
        final double radians = Math.PI * interpolatedTime;
        float degrees = (float) (180.0 * radians / Math.PI);

        // Once we reach the midpoint in the animation, we bring the
        // destination view to the front. We also need to change
        // the angle by 180 degrees so that the destination does not come in
        // flipped around

        if(interpolatedTime <= .05f)
        {
            // During the first 5% both views shrink to 1 - t, down to 0.95 at t = 0.05. That scale
            // holds until the last 5%.
            fromView.setScaleX(1-interpolatedTime);
            fromView.setScaleY(1-interpolatedTime);
            toView.setScaleX(1-interpolatedTime);
            toView.setScaleY(1-interpolatedTime);

        }



        if (interpolatedTime >= 0.5f)
        {

            // Example: t = 0.75 gives 135 - 180 = -45 degrees, so the front view is not mirrored.
            degrees -= 180.f;
            toView.bringToFront();


            ((View)toView.getParent()).requestLayout();
            ((View)toView.getParent()).invalidate();

        }

        if (interpolatedTime >= .95f)
        {
            // In the last 5% the scale follows t, growing from 0.95 back to 1.0 at the end.
            fromView.setScaleX(interpolatedTime);
            fromView.setScaleY(interpolatedTime);
            toView.setScaleX(interpolatedTime);
            toView.setScaleY(interpolatedTime);

        }

        // reverse is always true here, so the flip turns in the negative direction.
        if (reverse) degrees = -degrees;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // Pushes the view away in proportion to the angle: 180 units at 90 degrees, 0 at either
        // end. The view therefore looks smaller mid-flip.
        camera.translate(0, 0, Math.abs(degrees) * 2.f);
        camera.getMatrix(matrix);
        camera.rotateY(degrees);
        // Overwrites the previous getMatrix result. The translate is still included because it
        // stays in the camera state until restore.
        camera.getMatrix(matrix);
        camera.restore();

        // Shifts the pivot to the view centre so it rotates about its middle rather than its left
        // edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
