/*
 * View animations: expand and collapse run a custom Animation that changes the layout height each
 * frame, timed from the view's height in dp. Fade in and fade out use the view's property animator
 * and set visibility when they end.
 */
package app.support;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ViewAnimationUtils {

	public static void expand(final View view) {

		/*
		 * Measure the view against the parent's width (EXACTLY) with an
		 * unspecified height, so that getMeasuredHeight() returns the
		 * full height of the view.
	       */
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),

				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// This full height sets both the expand target and the duration.
		final int fullHeight = view.getMeasuredHeight();

		// Grow the height from 1 to the measured height, ending with WRAP_CONTENT
		view.getLayoutParams().height = 1;
		// The height is set to 1 before the view becomes visible, so it never shows at full size
		// first.
		view.setVisibility(View.VISIBLE);
		Animation anim = new Animation() {
			@Override
			public void applyTransformation(float interpolatedTime, Transformation t) {
				// Switching to WRAP_CONTENT on the last frame lets the view resize with its
				// content afterwards.
				view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (fullHeight * interpolatedTime);
				view.requestLayout();
			}
		};
	    // Duration in ms equals the full height in dp

		anim.setDuration((int) (fullHeight / view.getContext().getResources().getDisplayMetrics().density));
		view.startAnimation(anim);
	}

	public static void collapse(final View view) {
		// Uses the height of the last measure, so the view should already have been laid out.
		final int fullHeight = view.getMeasuredHeight();

		Animation anim = new Animation() {
			@Override
			public void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					// The last frame hides the view instead of setting its height to 0.
					view.setVisibility(View.GONE);
				} else {
					view.getLayoutParams().height = fullHeight - (int) (fullHeight * interpolatedTime);
					view.requestLayout();
				}
			}
		};
	    // Duration in ms equals the full height in dp
		anim.setDuration((long) (fullHeight / view.getContext().getResources().getDisplayMetrics().density));
		view.startAnimation(anim);
	}

	public static void fadeIn(final View view, final int durationMs, float translationY) {
		view.setAlpha(0f);
		view.setVisibility(View.VISIBLE);
		// The target translation is absolute, not relative to the current offset.
		view.animate()
				.alpha(1f)
				.setDuration(durationMs)
				.scaleX(1f)
				.scaleY(1f)
				.translationY(translationY)
				.setInterpolator(new FastOutSlowInInterpolator())
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						view.clearAnimation();
						view.setVisibility(View.VISIBLE);
					}
				});

	}


	public static void fadeOut(final View view, final int durationMs) {
		view.setAlpha(1f);
		view.setVisibility(View.VISIBLE);
		// The listener stays set on the view's shared property animator, so each call replaces the
		// one set before.
		view.animate()
				.alpha(0f)
				.setDuration(durationMs)
				.scaleX(1f)
				.scaleY(1f)
				.translationY(-10f)

				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						view.clearAnimation();
						view.setVisibility(View.GONE);
					}
				});

	}

}
