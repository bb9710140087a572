package com.zm.guoxiaotong.custorm.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The sign-in reward ("+n") spins once like a flipped coin while it rises: a full turn about a
 * vertical axis through (centerX, centerY) of the view, turning the other way when reverse is set.
 */
public class CustormSignAnimation extends Animation {

	private static final long DURATION = 2000;

	private final float centerX;
	private final float centerY;
	private final boolean reverse;
	private Camera camera;

	public CustormSignAnimation(float centerX, float centerY, boolean reverse) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = reverse;
		setDuration(DURATION);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 360f * interpolatedTime;
		if (reverse) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
