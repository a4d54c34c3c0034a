/*
 * Draws a bitmap as a disc the user turns with a finger. Each move turns the touch point into an
 * angle around the pivot set in onMeasure, adds the change to degree and redraws; drawing rotates
 * the bitmap about its centre, scales it to the diameter and centres it horizontally. Touch down,
 * move and release are reported to the RotationListener, and on release a clamped angular
 * velocity, its direction and the release time are stored in fields.
 */
package com.jalretix.ui.musicbox;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class RotatView extends View {

	int frameDelay = 20;

	/**
	 * Centre of the disc in view coordinates: half the width across, half the diameter down,
	 * matching the top-aligned drawing.
	 */
	float pivotX;

	float pivotY;

	double diameter;

	int measuredWidth;

	int measuredHeight;

	Handler handler;


	float touchDownX;

	float touchDownY;

	float touchMoveX;

	float touchMoveY;

	float touchUpX;

	float touchUpY;

	/**
	 * Angle of the last touch point that produced a rotation.
	 */
	float startAngle;

	float endAngle;

	/**
	 * Accumulated rotation in degrees, wrapped by % 360 only once it passes ±360, so exactly 360
	 * or -360 stay and negative values keep their sign.
	 */
	float degree;

	VelocityTracker spinTracker;


	boolean clockwise;

	double lastTouchTime = 0;


	Bitmap bitmap = null;

	Paint paint = new Paint();

	double downTime = 0;

	float minSpeed = 0.001f;

	double angularVelocity = 0.0;

	RotationListener listener = null;
	

	public RotatView(Context context, AttributeSet atr) {
		super(context, atr);
		init();
	}

	private void init() {
		spinTracker = new VelocityTracker();
		handler = new RotationAnimHandler(this);
		refresh();
	}

	private void drawRotatedBitmap(Canvas canvas) {
		if (bitmap != null) {
			// The local pivotX and pivotY hold the bitmap size, not the view pivot; the first
			// three steps rotate the bitmap about its own centre.
			Matrix matrix = new Matrix();
			int pivotX = bitmap.getWidth();
			int pivotY = bitmap.getHeight();
			double aspectRatio = 1.0;
			matrix.setTranslate(pivotX / 2.0f, pivotY / 2.0f);
			matrix.preRotate(degree);
			matrix.preTranslate(-pivotX / 2.0f, -pivotY / 2.0f);
			// scale the bitmap to the view's diameter
			matrix.postScale((float) (diameter * aspectRatio) / pivotX,
					(float) (diameter * aspectRatio) / pivotY);
			// Example: a 200x200 bitmap in a 400x300 view is scaled by 1.5 to 300x300 and shifted
			// 50 px right, touching the top edge; a non-square bitmap is stretched to a square.
			matrix.postTranslate((float) (canvas.getWidth() - diameter) / 2, 0f);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}


	/**
	 * Returns the direction from (x1,y1) to (x2,y2) in degrees with y growing downward: right is
	 * 0, below 90, left 180, above and slightly right near 270. Straight above, or the same point,
	 * gives -90.
	 */
	float angleBetween(float x1, float y1, float x2, float y2) {

		float a = x2 - x1;
		float b = y2 - y1;
		double angle = 0.0;

		if (a != 0) 
		{
			float tanVal = Math.abs(b / a);
			if (a > 0) {
				if (b >= 0) {
					angle = Math.atan(tanVal);
				} else {
					angle = (Math.PI * 2) - Math.atan(tanVal);
				}
			} else {
				if (b >= 0) {
					angle = Math.PI - Math.atan(tanVal);
				} else {
					angle = Math.PI + Math.atan(tanVal);
				}
			}
		} else {
			if (b > 0) {
				angle = Math.PI / 2;
			} else {
				angle = -Math.PI / 2;
			}

		}
		return (float) ((angle * 180.0) / Math.PI);

	}

	public void rotate(float degree) {
		this.degree += degree;
		// Example: 370 becomes 10, -400 becomes -40.
		if (this.degree > 360 || this.degree < -360) {
			this.degree = this.degree % 360;
		}
		// postInvalidate allows calls from off the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void refresh() {
		if (bitmap == null) {

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			super.onDraw(canvas);
		} else {
			drawRotatedBitmap(canvas);
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		measuredWidth = width;
		measuredHeight = height;
		// The drawn disc fits the smaller side and is centred horizontally, e.g. 400x300 gives
		// diameter 300 and a pivot at (200,150).
		diameter = Math.min(measuredWidth, measuredHeight);
		this.pivotX = (float) measuredWidth / 2;
		this.pivotY = (float) diameter / 2;
		setMeasuredDimension(width, height);
	}

	/**
	 * Determines the width of this view
	 * 
	 * @param measureSpec
	 *            A measureSpec packed into an int
	 * @return The width of the view, honoring constraints from measureSpec
	 */

	private int measureWidth(int measureSpec) {
		// The spec size is returned whatever the mode, so under wrap_content the view takes all
		// the space offered.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		Log.i("这个控件的宽度----------", "specMode=" + specMode + " specSize="
				+ specSize);
		return specSize;
	}

	/**
	 * Determines the height of this view
	 * 
	 * @param measureSpec
	 *            A measureSpec packed into an int
	 * @return The height of the view, honoring constraints from measureSpec
	 */
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		Log.i("这个控件的高度----------", "specMode:" + specMode + " specSize:"
				+ specSize);
		return specSize;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			touchDownX = event.getX();
			touchDownY = event.getY();
			// setOnRotationListener must be called before the first touch, because listener is used
			// here without a null check.
			startAngle = angleBetween(pivotX, pivotY, touchDownX, touchDownY);
			postInvalidate();
			listener.onRotationStart();
			
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			touchMoveX = event.getX();
			// The move point replaces the down point, so those fields hold the latest down or move
			// position.
			touchDownX = touchMoveX;
			touchMoveY = event.getY();
			touchDownY = touchMoveY;
			float currentAngle = angleBetween(pivotX, pivotY, touchMoveX,
					touchMoveY);
			float rotDegrees = currentAngle - startAngle;
			// ignore tiny moves; correct jumps across the 0/360 boundary
			if (Math.abs(rotDegrees) >= 1.75) {
				// Moves under 1.75 degrees keep startAngle, so slow drags add up until they pass
				// it. Example: 359 to 1 gives -358, corrected to +2.
				if ((rotDegrees) < -270) {
					rotDegrees = rotDegrees + 360;
				} else if ((rotDegrees) > 270) {
					rotDegrees = rotDegrees - 360;
				}
				rotate(rotDegrees);
				startAngle = currentAngle;
				postInvalidate();
				listener.onRotation(degree);
			}
			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			minSpeed = 0.001f;
			double msElapsed = System.currentTimeMillis() - downTime;
			touchUpX = event.getX();
			touchUpY = event.getY();
			endAngle = angleBetween(pivotX, pivotY, touchUpX, touchUpY);
			// The tracker's estimate is added to the stored velocity, then clamped to [-8, 8];
			// exactly 0 counts as not clockwise.
			angularVelocity += spinTracker.estimateVelocity();
			if (angularVelocity > 0) {
				angularVelocity = Math.min(8.0, angularVelocity);
			} else {
				angularVelocity = Math.max(-8.0, angularVelocity);
			}
			if (angularVelocity > 0) {
				clockwise = true;
			} else {
				clockwise = false;
			}
			lastTouchTime = System.currentTimeMillis();
			postInvalidate();
			listener.onRotationEnd(degree);
			break;
		}

		}
		
		// Consuming every event, including ACTION_DOWN, keeps later move and up events coming to
		// this view.
		return true;

	}

	public void setDegree(float degree) {
		this.degree = degree;
		if (this.degree > 360 || this.degree < -360) {
			this.degree = this.degree % 360;
		}

		postInvalidate();
	}

	public float getDegree() {
		// Reading also normalises the stored value.
		if ((degree > 360) || (degree < -360)) {
			degree = degree % 360;
		}
		return degree;
	}

	public void setOnRotationListener(RotationListener listener){
		this.listener=listener;
	}
	public void setRotatBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		refresh();
		postInvalidate();
	}

	public void setRotatDrawable(BitmapDrawable photo) {
		bitmap = photo.getBitmap();
		refresh();
		postInvalidate();
	}

	public void setRotatDrawableResource(int rotat) {
		Resources r = getContext().getResources();
		// The resource must be a bitmap drawable, or this cast throws.
		BitmapDrawable d = (BitmapDrawable) r.getDrawable(rotat);
		setRotatDrawable(d);

	}
	
}
