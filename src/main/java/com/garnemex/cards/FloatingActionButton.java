package com.garnemex.cards;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

/**
 * Draws a circular button with a soft shadow and an optional centred bitmap, dims while pressed
 * and scales in or out for show and hide. The nested Builder converts dp sizes and margins to
 * pixels, makes the button and adds it straight onto the activity's content frame, so callers get
 * a view that is already attached. The hidden flag keeps hide and show from replaying an animation
 * that matches the current state.
 */
public class FloatingActionButton extends View {
	Context context;
	Paint circlePaint;
	Bitmap icon;
	Paint bitmapPaint;
	boolean hidden = false;

	static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
	static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

	public FloatingActionButton(Context context) {
		super(context);
		this.context = context;
		// -1 as an ARGB int is opaque white, the same value as the Builder's Color.WHITE default.
		initPaints(-1);
	}

	public void setColor(int color){
		initPaints(color);
	}

	public void setIcon(Drawable drawable) {
		// Only a BitmapDrawable is accepted; any other drawable type fails this cast with a
		// ClassCastException.
		icon = ((BitmapDrawable) drawable).getBitmap();
		invalidate();		// repaint since image is updated
	}

	public void initPaints(int color) {
		// disable hardware graphic acceleration
		setWillNotDraw(false);
		// The shadow set on circlePaint below needs this software layer in order to show.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(color);
		circlePaint.setStyle(Paint.Style.FILL);
		// Blur radius 10 with a 3.5 pixel downward offset at roughly 40 percent black (alpha 100
		// of 255).
		circlePaint.setShadowLayer(10.0f, 0.0f, 3.5f, Color.argb(100, 0, 0, 0));
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		setClickable(true);
		// The radius is width/2.6, so a 144 px button draws a circle of about 55.4 px, leaving a
		// ring of about 16.6 px for the shadow; the icon is centred with integer division.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, (float) (getWidth() / 2.6), circlePaint);
		if (icon != null)
			canvas.drawBitmap(icon,
				(getWidth() - icon.getWidth()) / 2,
				(getHeight() - icon.getHeight()) / 2,
				bitmapPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pressing drops alpha to 0.6 and release or cancel restores it; moves leave it alone, and
		// passing the event to super keeps click handling working.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setAlpha(1.0f);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setAlpha(0.6f);
		}
		return super.onTouchEvent(event);
	}

	public void hide() {
		if (!hidden) {
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);
			AnimatorSet animSetXY = new AnimatorSet();
			animSetXY.playTogether(scaleX, scaleY);
			animSetXY.setInterpolator(accelerateInterpolator);
			animSetXY.setDuration(100);
			animSetXY.start();
			// The flag flips as soon as the animation starts, not when it ends, so a show() right
			// after hide() starts at once from scale 0.
			hidden = true;
		}
	}

	public void show() {
		if (hidden) {
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
			AnimatorSet animSetXY = new AnimatorSet();
			animSetXY.playTogether(scaleX, scaleY);
			// The overshoot makes the button grow slightly past full size before it settles, over
			// twice hide's 100 ms.
			animSetXY.setInterpolator(overshootInterpolator);
			animSetXY.setDuration(200);
			animSetXY.start();
			hidden = false;
		}
	}

	public boolean isHidden() {
		return hidden;
	}

	public static class Builder {

		int gravity = Gravity.BOTTOM | Gravity.RIGHT;
		int color = Color.WHITE;
		int size = 0;
		Drawable icon;
		private final Activity activity;
		private FrameLayout.LayoutParams params;
		float density = 0;

		public Builder(Activity activity) {
			this.density = activity.getResources().getDisplayMetrics().density;
			// The default size is 72 dp, e.g. density 2.0 gives 72*2+0.5 = 144.5, cut to 144 px.
			this.size = toPx(72, density);
			this.params = new FrameLayout.LayoutParams(size, size);
			this.params.gravity = gravity;
			this.activity = activity;
		}

		/**
		 * Gravity is only stored here and copied into the layout params in build(), so it may be
		 * called in any order.
		 */
		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/**
		 * Margins and size, unlike gravity, are converted to pixels at once using the density read
		 * in the constructor.
		 */
		public Builder setMargins(int left, int top, int right, int bottom) {
			this.params.setMargins(toPx(left, density), toPx(top, density), toPx(right, density), toPx(bottom, density));
			return this;
		}

		public Builder setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}

		public Builder setColor(int color) {
			this.color = color;
			return this;
		}

		public Builder setSize(int size) {
			int pSize = toPx(size, density);
			this.params.width = pSize;
			this.params.height = pSize;
			return this;
		}

		public FloatingActionButton build() {
			FloatingActionButton fab = new FloatingActionButton(activity);
			fab.setColor(color);
			if (icon != null)
				fab.setIcon(icon);
			this.params.gravity = gravity;
			// The button is added on top of android.R.id.content with the shared params, so every
			// build() call adds another button to the activity.
			ViewGroup rootGroup = ((ViewGroup) this.activity.findViewById(android.R.id.content));
			rootGroup.addView(fab, this.params);
			return fab;
		}

		private int toPx(int dp, float density) {
			// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 56 dp at density
			// 1.5 is 84.5, which becomes 84.
			return (int) (dp * density + 0.5f);
		}
	}
}
