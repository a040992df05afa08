/*
 * Starts endless pulse animations that shrink each given view to 90% and back.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 游戏按钮的呼吸动画
 */
public final class ButtonAnimator
{
	public static void animate(View... views)
	{
		for (int i = 0; i < views.length; i++)
		{
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(views[i],
					PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f),
					PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f));
			animator.setDuration(600);
			// Staggers each start by 150 ms per index, so three views begin at 0, 150 and 300 ms
			// and pulse out of step.
			animator.setStartDelay(i * 150);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			// REVERSE makes each 600 ms cycle grow back smoothly instead of snapping to full size.
			animator.setRepeatMode(ValueAnimator.REVERSE);
			animator.start();
		}
	}
}
