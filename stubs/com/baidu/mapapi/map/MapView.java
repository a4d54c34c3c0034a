// Stand-in for the Baidu map SDK (its native renderer cannot run here): a plain view that holds a BaiduMap, draws a
// plain background with each marker's icon at its point, holds the info window's view above its point, reports the map
// loaded once it is laid out, and passes taps on as map clicks.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
	private final BaiduMap map = new BaiduMap(this);
	private float downX, downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackgroundColor(0xFFEAE6DC);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** Shows the window's view as this view's one child; null shows none. */
	void setInfoWindow(InfoWindow window) {
		removeAllViews();
		if (window != null)
			addView(window.getView());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		InfoWindow window = map.getInfoWindow();
		if (window != null && getChildCount() > 0) {
			// The window's bottom centre stands yOffset pixels from its point.
			View child = getChildAt(0);
			float[] at = map.toScreen(window.getPosition());
			int l = Math.round(at[0]) - child.getMeasuredWidth() / 2;
			int b = Math.round(at[1]) + window.getYOffset();
			child.layout(l, b - child.getMeasuredHeight(), l + child.getMeasuredWidth(), b);
		}
		map.onLaidOut();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : map.getOverlays()) {
			if (!(overlay instanceof Marker) || !overlay.visible || ((Marker) overlay).icon == null)
				continue;
			Marker marker = (Marker) overlay;
			Drawable icon = getContext().getDrawable(marker.icon.getResourceId());
			float[] at = map.toScreen(marker.position);
			int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
			int l = Math.round(at[0] - marker.anchorX * w), t = Math.round(at[1] - marker.anchorY * h);
			icon.setBounds(l, t, l + w, t + h);
			icon.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& Math.hypot(event.getX() - downX, event.getY() - downY)
						< ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			performClick();
			map.onTap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
		}
		return true;
	}
}
