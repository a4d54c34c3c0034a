/*
 * Draws a round plate showing how far away and in which direction a car lies from the phone.
 * Callers push state through setReading (distance in meters and accuracy) and setAngle (pointer
 * rotation in degrees), and each stores its value and calls invalidate so onDraw repaints. onDraw
 * paints the plate first, then chooses by distance: -1 and -2 show a status message, 0 to 10 shows
 * the car icon with a nearby message, and above 10 shows the rotated pointer with distance, unit
 * and accuracy. Size starts as the plate bitmap's size and is fixed by the first onMeasure.
 */
package com.jalretix.ui.findcar2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.hk.galraria.zzx.R;

public class ViewCtrlPlate extends View{
	
	private Bitmap compassBitmap = null;		//背景（圆盘）
	private Bitmap directionBitmap = null;		//指针（浮标）
	private Bitmap carBitmap = null;		//车在附近时显示的图标
	/**
	 * Set on the first onMeasure, so width and height are adjusted once and later passes report
	 * the same size.
	 */
	boolean sizeInitialized = false;	//标记是否已获取控件的宽高
	private int width = 0;		//view 宽
	private int height = 0;		//view 高
	private Paint paint = null;		//画笔
	private float angle = 0;		//指针(浮标)指向角度
	/**
	 * -1 and -2 are status codes. Any other negative value draws only the plate.
	 */
	private int distance = -1;		//手机和爱车的距离（初始时默认-1）
	private int accuracyMeters;		//手机和爱车  误差距离
	
	int padding = 20;		//留有空白距离
	
	/**
	 * Every constructor decodes the bitmaps, since width and height come from the plate bitmap
	 * before any measure.
	 */
	public ViewCtrlPlate(Context context) {
		super(context);
		
		initBitmaps();
	}

	@SuppressLint("NewApi")
	public ViewCtrlPlate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initBitmaps();
	}

	public ViewCtrlPlate(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initBitmaps();
	}
	
	//init
	private void initBitmaps() {
		//bitmap初始化
		compassBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.findcar2_compass_bg);
		
		directionBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.findcar2_direct_bg);
		carBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.findcar2_icon_car );
		paint = new Paint();
		paint.setAntiAlias(true);
		// These defaults stay unless onMeasure receives an EXACTLY spec; padding is subtracted in
		// either case.
		width = compassBitmap.getWidth();
		height = compassBitmap.getHeight();
		
	}


	public void setReading(int iDistance, float fAccuracy) {

		distance = iDistance;
		// Adding 0.5 before truncating rounds halves up: 12.4 gives 12, and 12.5 gives 13.
		accuracyMeters = (int) (fAccuracy + 0.5);
		invalidate();
	}
	@Override
	@SuppressLint({ "DrawAllocation", "DefaultLocale" })
	protected void onDraw(Canvas canvas) {
		//每次首先画背景
		Rect src = new Rect();
		src.left = 0;
		src.top = 0;
		src.right = compassBitmap.getWidth();
		src.bottom = compassBitmap.getHeight();

		Rect dest = new Rect();
		dest.top = 0;
		dest.left = 0;
		// Scaling to the current width and height fits the plate to the measured size, not the
		// bitmap's pixel size.
		dest.right = width;
		dest.bottom = height;
		canvas.drawBitmap(compassBitmap, src, dest, null);
		
		if (distance < 0) {
			if (distance == -1) {
				Rect rect = new Rect();
				
				paint.setColor(Color.BLACK);
				paint.setTextSize(35);
				String strText = "GPS信号弱";
				paint.getTextBounds(strText, 0, strText.length(), rect);
				
				int wstrWidth = rect.width();
				// The integer division happens before the float conversion: width 460 and text
				// width 200 give 130. The baseline at height/2 + text height + 10 puts the message
				// just below the center.
				float stop = (width-wstrWidth)/2;
				int strTop = height/2;
				canvas.drawText(strText, stop, strTop+rect.height()+10, paint);
			} else if (distance == -2) {
				Rect rect = new Rect();
				
				paint.setColor(Color.BLACK);
				// Eight characters at 30 px are wider than a small plate; the size is capped so
				// that the text fits with a character's width to spare.
				paint.setTextSize(Math.min(30, width / 9f));
				String strText = "无法获取爱车位置";
				paint.getTextBounds(strText, 0, strText.length(), rect);
				
				int wstrWidth = rect.width();
				float stop = (width-wstrWidth)/2;
				int strTop = height/2;
				canvas.drawText(strText, stop, strTop+rect.height()+10, paint);
			}
		} else if (distance <= 10) {
			// The car icon is drawn unscaled at the top-left corner.
			canvas.drawBitmap(carBitmap, 0, 0, null);
			
			Rect rect = new Rect();
			
			paint.setColor(Color.BLACK);
			// Seven characters at 35 px are wider than a small plate; the size is capped so
			// that the text fits with a character's width to spare.
			paint.setTextSize(Math.min(35, width / 8f));
			String strText = "您的车就在附近";
			
			paint.getTextBounds(strText, 0, strText.length(), rect);
			
			int fontHeight = rect.height();
			
			int wstrWidth = rect.width();
			float stop = (width-wstrWidth)/2;
			int strTop = height/2;
			canvas.drawText(strText, stop, strTop+rect.height()+10, paint);
			
			rect = new Rect();
			strText = String.format("误差大约%d米", accuracyMeters);
			paint.setTextSize(30);
			paint.getTextBounds(strText, 0, strText.length(), rect);
			
			wstrWidth = rect.width();
			stop = (width-wstrWidth)/2;
			strTop = height/2;
			// The accuracy baseline sits 10 px plus its own text height below the first line's
			// baseline.
			canvas.drawText(strText, stop, strTop+fontHeight+20+rect.height(), paint);
			
		} else {
			// save and restore limit the rotation to the pointer, so the text after it is drawn
			// upright.
			canvas.save();
			// Rotates by angle degrees about the view's center.
			canvas.rotate(angle, width/2.0F, height/2.0F);

			Rect src1 = new Rect();
			src1.left = 0;
			src1.top = 0;
			src1.right = directionBitmap.getWidth();
			src1.bottom = directionBitmap.getHeight();

			Rect dest1 = new Rect();
			dest1.top = 0;
			dest1.left = 0;
			dest1.right = width;
			dest1.bottom = height;
			
			canvas.drawBitmap(directionBitmap, src1, dest1, null);
			canvas.restore();
			paint.setColor(0xff0078ff);
			String strText = "";		//将要显示的距离
			paint.setTextSize(80);
			if (distance < 0) {
				strText = "";
			} else if (distance < 1000) {
				strText = String.format("%d", distance);
			} else if (distance < 1000000) {
				strText = String.format("%d", distance / 1000);
			} else {
				strText = ">1000";
			}
			Rect rect = new Rect();
			paint.getTextBounds(strText, 0, strText.length(), rect);
			// These translations are not undone, so each one moves the origin further down and
			// every line is drawn with its baseline at y = 0. With height 460 and text height 58,
			// the number's baseline is (460 + 58 − 50) / 2 = 234.
			canvas.translate(0, (height + rect.height() - 50) / 2);
			int wstrWidth = rect.width();		//距离宽度
			float stop = (width-wstrWidth)/2;
			canvas.drawText(strText, stop, 0, paint);
			
			strText = "";		//将要显示的单位
			// The unit uses the same 1000 threshold as the number above it.
			if (distance < 1000) {
				strText = "M";
			} else {
				strText = "KM";
			}
			paint.setTextSize(40);
			rect = new Rect();
			paint.getTextBounds(strText, 0, strText.length(), rect);
			// Moves down 20 px plus the unit's height from the number's baseline.
			canvas.translate(0, 20 + rect.height());
			
			wstrWidth = rect.width();
			stop = (width-wstrWidth)/2;
			canvas.drawText(strText, stop, 0, paint);
			
			strText = String.format("误差大约%d米", accuracyMeters);
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);
			rect = new Rect();
			paint.getTextBounds(strText, 0, strText.length(), rect);
			canvas.translate(0, 20 + rect.height());
			
			wstrWidth = rect.width();
			stop = (width-wstrWidth)/2;
			canvas.drawText(strText, stop, 0, paint);
			
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		if(!sizeInitialized) {
			sizeInitialized = true;
			// Only EXACTLY specs replace the bitmap size. AT_MOST and UNSPECIFIED keep the
			// bitmap's size.
			if (wSpecMode == MeasureSpec.EXACTLY) {
				width = wSpecSize;
			}
			if (hSpecMode == MeasureSpec.EXACTLY) {
				height = hSpecSize;
			}

			// Padding comes off either value: an EXACTLY width of 480 becomes 460, and a bitmap
			// width of 600 becomes 580.
			width -= padding;
			height -= padding;
		}
		setMeasuredDimension(width, height);
	}
	
	/**
	 * The angle, in degrees, takes effect in the next onDraw through the canvas rotation.
	 */
	public void setAngle(float direction) {
		angle = direction;
		invalidate();
	}

}
