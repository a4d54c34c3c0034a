/*
 * Draws a vertical picker wheel that shows an adapter's items as rows of text around a highlighted
 * current row, and lets the user drag or animate between them. Measuring builds three
 * StaticLayouts: itemLayout with the neighbouring rows, centerLayout with the current item, and
 * labelLayout with the optional label. Drawing shifts itemLayout by scrollOffset. A Handler loop
 * drives a Scroller and feeds pixel deltas to scrollByPixels, which turns whole rows of offset
 * into currentItem changes. finishScrolling then snaps the leftover offset with a short second
 * animation, and stopScrolling resets the layouts. Listeners hear item changes and the start and
 * stop of scrolling.
 */
package com.jalretix.ui.findcar2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.hk.galraria.zzx.R;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class WheelView extends View {
    // shadow gradient colors
    private static final int[] gradientColors = new int[] {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    /**
     * Handler message codes: scrollMessage drives a free scroll that ends in finishScrolling, and
     * finishMessage drives the snap that ends in stopScrolling.
     */
    private final int scrollMessage = 0;
    private final int finishMessage = 1;
    
    /**
     * Holds the rows around the current item, one per line; the current row is blank unless
     * scrolling, because centerLayout draws it then.
     */
    private StaticLayout itemLayout;
    private StaticLayout labelLayout;
    
    /**
     * The current item alone, drawn in labelPaint over the blank middle row; it is null while
     * scrolling.
     */
    private StaticLayout centerLayout;
    
    private TextPaint itemPaint;
    private TextPaint labelPaint;
    
    WheelAdapter adapter = null;
    
    /**
     * Set only in selectItem, which accepts only indexes from 0 to the item count minus 1.
     */
    int currentItem = 0;
    private int itemsWidth = 0;
    private int labelWidth = 0;
    
    private int visibleItems = 3;
    
    private String label;
    
    private Drawable itemBackground;
    
    /**
     * Row height taken from itemLayout once it has more than two lines; nothing in this class
     * resets it.
     */
    private int itemHeightCache = 0;
    
    private GradientDrawable topShadow = null;
    
    private GradientDrawable bottomShadow = null;
    
    boolean cyclic = false;
    
    private GestureDetector gestureDetector;
    
    /**
     * changedListeners hear item changes through onScrolled; scrollListeners, below, hear when
     * scrolling starts and stops.
     */
    private List<WheelScrollListener> changedListeners = new LinkedList<WheelScrollListener>();
    
    private List<WheelStateListener> scrollListeners = new LinkedList<WheelStateListener>();
   
    public WheelView(Context context) {
        super(context);
        initialize(context);
    }
    
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }
    
    protected void notifyItemChanged(int oldItem, int newItem) {
        for (WheelScrollListener wheelListener : changedListeners) {
        	wheelListener.onScrolled(this, oldItem, newItem);
        }
    }
    
    protected void notifyScrollingStarted() {
        for (WheelStateListener wheelListener : scrollListeners) {
        	wheelListener.onScrollingStarted(this);
        }
        
    }
    
    protected void notifyScrollingStopped() {
        for (WheelStateListener wheelListener : scrollListeners) {
        	wheelListener.onScrollingFinished(this);
        }
    }
    
    private void initialize(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        
        scroller = new Scroller(context);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }
    
    /**
     * Drops the built layouts so the next draw rebuilds the text from the new adapter.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;

        clearLayouts();
        invalidate();
    }

    /**
     * Stops the running animation before replacing the Scroller, because the handler loop reads
     * whichever scroller is current.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }
    
    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public String getLabel() {
        return label;
    }
    
    public void setLabel(String newLabel) {
        if (label == null || !label.equals(newLabel)) {
            label = newLabel;
            labelLayout = null;
            invalidate();
        }
    }
    
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
        clearLayouts();
    }
    
    /**
     * Width must be measured first: measureWidth builds itemLayout, and measureHeight returns 0
     * without it.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        

        int width = measureWidth(widthSize, widthMode);
        
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = measureHeight(itemLayout);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        
        setMeasuredDimension(width, height);
    }
    
    /**
     * The item column width is the longest text length in characters times the width of a digit 0,
     * plus 10 px; for example, 4 characters at 17 px give 78. The natural width adds 9 px padding
     * on each side and an 8 px gap before a label. When the width is forced, the text space (width
     * minus 26) is split in proportion: width 200 with items 78 and label 40 gives text 174, items
     * 115 and label 59. Without a label, the items get the width minus 18.
     */
    private int measureWidth(int widthSize, int mode) {
        int width;
        boolean isAdjust = false;

        // Paints are created here, and itemsWidth is set only in this method, so a nonzero
        // itemsWidth means the paints exist for drawing.
        initPaints();
        
        //设置item宽
        itemsWidth = getMaxTextLength();
        if (itemsWidth > 0) {
            itemsWidth = (int)(itemsWidth * (float) Math.ceil(Layout.getDesiredWidth("0", itemPaint)));
        } else {
        	itemsWidth = 0;
        }
        itemsWidth += 10; // make it some more
        
        
        //设置label宽
        labelWidth = 0;
        if (label != null && label.length() > 0) {
            labelWidth = (int)Math.ceil(Layout.getDesiredWidth(label, labelPaint));
        }
        
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
            isAdjust = true;
        } else {
            width = itemsWidth + labelWidth + 2 * 9;
            if (labelWidth > 0) width += 8;
            
            width = Math.max(width, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
                isAdjust = true;
            }
        }
        
        if (isAdjust) {
            int text = width - 8 - 2 * 9;
            if (text <= 0) {
                labelWidth = itemsWidth = 0;
            }
            if (labelWidth > 0) {
                itemsWidth = (int)((double)itemsWidth * text / (itemsWidth + labelWidth));
                labelWidth = text - itemsWidth;
            } else {
                itemsWidth = text + 8;
            }
        }
        
        //设置完宽,自动设置好item和label层
        if (itemsWidth > 0) {
            buildLayouts(itemsWidth, labelWidth);
        }
        
        return width;
    }
    
    /**
     * Gives 0 until itemLayout exists. Only the 50 px of spacing under the last row is left out, so
     * the rows above and below the band show whole. Example: a 60 px item with 3 visible gives
     * 180 - 50 = 130.
     */
    private int measureHeight(Layout layout) {
        int height = 0;
        if (layout != null) {
            height = Math.max(getItemHeight() * visibleItems - 50, getSuggestedMinimumHeight());
        }
        return height;
    }

    /**
     * A layout is reused and widened when it is no wider than needed; a wider one is rebuilt.
     * Reuse keeps the old text, so code that changes the text calls clearLayouts first. Lines get
     * 50 px of extra spacing, which sets the row height. With a label, text is aligned to the
     * opposite side next to it; otherwise it is centred.
     */
    private void buildLayouts(int itemsWidth, int labelWidth) {
        if (itemLayout != null && itemLayout.getWidth() <= itemsWidth) {
            itemLayout.increaseWidthTo(itemsWidth);
        } else {
            itemLayout = new StaticLayout(
            			buildVisibleText(scrolling), 
            			itemPaint, itemsWidth, 
            			labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 
            			1, 
            			50, 
            			false /* includepad */);
        }
        
        // Outside a scroll, centerLayout is rebuilt when it is missing or too wide, and widened
        // otherwise. During a scroll it is dropped, to match buildVisibleText(true), which keeps
        // the current item inside itemLayout.
        if (!scrolling && (centerLayout == null || centerLayout.getWidth() > itemsWidth)) {
            String text = getAdapter() != null ? getAdapter().getItem(currentItem) : null;
            centerLayout = new StaticLayout(
            			text != null ? text : "", 
            			labelPaint, itemsWidth, 
            			labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 
            			1, 
            			50, 
            			false /* includepad */);
        } else if (scrolling) {
            centerLayout = null;
        } else {
            centerLayout.increaseWidthTo(itemsWidth);
        }
        
        
        if (labelWidth > 0) {
            if (labelLayout != null && labelLayout.getWidth() <= labelWidth) {
                labelLayout.increaseWidthTo(labelWidth);
            } else {
                labelLayout = new StaticLayout(
                			label, 
                			labelPaint, labelWidth, 
                			Layout.Alignment.ALIGN_NORMAL, 
                			1, 
                			50, 
                			false /* includepad */);
            }
        }
    }
    
    /**
     * Uses the adapter's own maximum when it is positive. Otherwise it scans from currentItem
     * minus half the visible rows up to currentItem plus visibleItems, exclusive and capped at the
     * count, skipping null items. For example, current 5 with 3 visible rows in 20 items scans 4
     * to 7.
     */
    private int getMaxTextLength() {
        WheelAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        
        int adapterLength = adapter.getMaximumLength();
        if (adapterLength > 0) {
            return adapterLength;
        }

        String maxText = null;
        int addItems = visibleItems / 2;
        for (int i = Math.max(currentItem - addItems, 0); i < Math.min(currentItem + visibleItems, adapter.getItemsCount()); i++) {
            String text = adapter.getItem(i);
            if (text != null && (maxText == null || maxText.length() < text.length())) {
                maxText = text;
            }
        }
        
        return maxText != null ? maxText.length() : 0;
    }
    
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // itemsWidth is nonzero only after measureWidth has run, so this step either does the full
        // width pass or only rebuilds the layouts that clearLayouts dropped.
        if (itemLayout == null) {
            if (itemsWidth == 0) {
                measureWidth(getWidth(), MeasureSpec.EXACTLY);
            } else {
                buildLayouts(itemsWidth, labelWidth);
            }
        }
        
        if (itemsWidth > 0) {
            canvas.save();
            // Shifts by the 9 px left padding that measureWidth reserved.
            canvas.translate(9, 0);

            drawItems(canvas);
            drawLabels(canvas);
            
            canvas.restore();
        }
        
        drawItemBackground(canvas);
        
        drawShadows(canvas);
    }
    
    private void initPaints() {
        if (itemPaint == null) {
            itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            itemPaint.setTextSize(30f);
        }
        
        if (labelPaint == null) {
            labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            labelPaint.setTextSize(30f);
            labelPaint.setShadowLayer(0.1f, 0, 0.1f, 0xF0C0C0C0);
        }
        
        if (itemBackground == null) {
            itemBackground = getContext().getResources().getDrawable(R.drawable.findcar2_wheel_topitembg);
        }
        this.setBackgroundColor(Color.WHITE);
    }
    
    /**
     * Each shadow covers one row's share of the height at its edge.
     */
    private void drawShadows(Canvas canvas) {
        if (topShadow != null) {
            topShadow.setBounds(0, 0, getWidth(), getHeight() / visibleItems);
            topShadow.draw(canvas);
        }
        
        if (bottomShadow != null) {
            bottomShadow.setBounds(0, getHeight() - getHeight() / visibleItems, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }
    
    
    /**
     * A band one row high, centred on the view, marking the selected row; it is drawn after the
     * text, over it.
     */
    private void drawItemBackground(Canvas canvas) {
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;
        itemBackground.setBounds(0, center - offset, getWidth(), center + offset);
        itemBackground.draw(canvas);
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        
        int top = itemLayout.getLineTop(1);
        canvas.translate(0, -top + scrollOffset);
        
        itemPaint.setColor(0xFF8B8C8D);
        itemPaint.drawableState = getDrawableState();
        itemLayout.draw(canvas);

        canvas.restore();
    }
    
    private void drawLabels(Canvas canvas) {
        labelPaint.setColor(0xFF3197FF);
        labelPaint.drawableState = getDrawableState();
        
        Rect bounds = new Rect();
        itemLayout.getLineBounds(visibleItems / 2, bounds);
        
        if (labelLayout != null) {
            canvas.save();
            canvas.translate(itemLayout.getWidth() + 8, bounds.top);
            labelLayout.draw(canvas);
            canvas.restore();
        }

        if (centerLayout != null) {
            canvas.save();
            canvas.translate(0, bounds.top + scrollOffset);
            centerLayout.draw(canvas);

            canvas.restore();
        }
    }
    
    /**
     * Every event is consumed so the view keeps receiving the stream; an up event the gesture
     * detector did not handle snaps the wheel to the nearest item.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WheelAdapter adapter = getAdapter();
        if (adapter != null && !gestureDetector.onTouchEvent(event)
        		&& event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        return true;
    }
    
    /**
     * Also zeroes scrollOffset, so a caller that needs the offset saves it first, as
     * scrollByPixels does.
     */
    private void clearLayouts() {
        itemLayout = null;
        centerLayout = null;
        scrollOffset = 0;
    }
    
    /**
     * Builds visibleItems/2 + 1 lines on each side of currentItem, joined by newlines. With 3
     * visible rows that is 5 lines, items current-2 to current+2, with the middle one left empty
     * unless scrolling.
     */
    private String buildVisibleText(boolean scrolling) {
        StringBuilder result = new StringBuilder();
        
        int addItems = visibleItems / 2 + 1;
        
        for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
            if (scrolling || i != currentItem) {
                String text = getItemText(i);
                if (text != null) result.append(text);
            }
            
            if (i < currentItem + addItems) {
                result.append("\n");
            }
        }

        return result.toString();
    }
    
    boolean scrolling;
    int scrollOffset;
    final int getItemHeight() {
        if (itemHeightCache != 0) {
            return itemHeightCache;
        }

        if (itemLayout != null && itemLayout.getLineCount() > 2) {
        	itemHeightCache = itemLayout.getLineTop(2) - itemLayout.getLineTop(1);
            return itemHeightCache;
        } 
        
        return getHeight() / visibleItems;
    }
    
    /**
     * Out-of-range positions give null, shown as an empty line, unless the wheel is cyclic. A
     * cyclic wheel wraps them, so -1 in 5 items gives 4 and 7 gives 2.
     */
    private String getItemText(int item) {
        WheelAdapter adapter = getAdapter();
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }
        
        int count = adapter.getItemsCount();
        if ((item < 0 || item >= count) && !cyclic) {
            return null;
        } else {
            while (item < 0) {
                item = count + item;
            }
        }

        return adapter.getItem(item % count);
    }
    
    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);
    
    /**
     * Animates from the present offset to a point items rows away. Each handler step subtracts the
     * Scroller's movement from scrollOffset, so a positive items value moves to higher indexes.
     * For example, items 2 with 60 px rows scrolls 0 to 120, and scrollByPixels steps currentItem
     * forward twice.
     */
    public void smoothScrollTo(int items, int time){
        scroller.forceFinished(true);

        lastScrollOffset = scrollOffset;
        int maxScrollDistance = items * getItemHeight();

        scroller.startScroll(0, lastScrollOffset, 0, maxScrollDistance - lastScrollOffset, time);
        setNextMessage(scrollMessage);
        
        startScrolling();
    }
    
    Scroller scroller;
    int lastScrollOffset;
    
    final void cancelMessages() {
    	handler.removeMessages(scrollMessage);
    	handler.removeMessages(finishMessage);
    }

    /**
     * Snaps the remaining offset. Past half a row, when the wheel is cyclic or the move is
     * allowed, the target becomes the next row by adding or subtracting height + 1. For example,
     * with 60 px rows, offset 40 becomes -21, and the 200 ms scroll adds 21 to reach 61, which
     * scrollByPixels turns into one item back. Offset 20 scrolls back to 0.
     */
    final void finishScrolling() {
    	if (adapter != null) {
    		lastScrollOffset = 0;
            
    		int offset = scrollOffset;

    		int height = getItemHeight();
    		
    		int currentY = 0;

    		// With a positive offset the move needs currentItem below the item count; otherwise it
    		// needs currentItem above 0.
    		boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() 
        												: currentItem > 0;
        
    		if ((cyclic || needToIncrease) && Math.abs((float) offset) > height / 2.0F) {
    			if (offset < 0) {
    				offset += height + 1;
    			} else {
                    offset -= height + 1;
                }
    		}
            
    		// An offset within a pixel ends at once instead of animating.
    		if (Math.abs(offset) > 1) {
                scroller.startScroll(0, currentY, 0, offset, 200);
                setNextMessage(finishMessage);
            } else {
                stopScrolling();
            }
    	}
    }
    
    /**
     * Notifies once per scroll; clearing the layouts zeroes the offset and brings centerLayout
     * back.
     */
    void stopScrolling() {
        if (scrolling) {
            notifyScrollingStopped();
            scrolling = false;
        }
        
        clearLayouts();
        invalidate();
    }
    
    /**
     * A cyclic wheel wraps any index, so -1 in 5 items becomes 4; otherwise out-of-range indexes
     * are ignored. Animated selection only starts a scroll, and currentItem changes as the scroll
     * passes each row; the direct path resets the offset and notifies right away.
     */
    public void selectItem(int item, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        
        if (item < 0 || item >= adapter.getItemsCount()) {
            if (cyclic) {
                while (item < 0) {
                    item += adapter.getItemsCount();
                }
                item %= adapter.getItemsCount();
            } else{
                return;
            }
        }
        if (item != currentItem) {
        	if (animated) {
                smoothScrollTo(item - currentItem, 200);
            } else {
                clearLayouts();
                
                int old = currentItem;
                currentItem = item;
                
                notifyItemChanged(old, currentItem);

                invalidate();
            }
        }
    }
    
    public void setCurrentItem(int item) {
        selectItem(item, false);
    }
    
    public int getCurrentItem() {
        return currentItem;
    }
    
    final void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            notifyScrollingStarted();
        }
    }
    
    /**
     * Clears any queued step of either kind first, so only one animation loop runs.
     */
    final void setNextMessage(int message) {
        cancelMessages();
        handler.sendEmptyMessage(message);
    }
    
    /**
     * Each message is one animation step: it applies the pixel change since the last step and
     * reposts the same code, with no delay, until the Scroller finishes. A free scroll then ends
     * with finishScrolling and a snap with stopScrolling.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollOffset - currY;
            lastScrollOffset = currY;
            
            if (delta != 0) {
                scrollByPixels(delta);
            }
            
            // Being within a pixel of the end counts as done, so the loop stops.
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == scrollMessage) {
                finishScrolling();
            } else {
                stopScrolling();
            }
        }
    };

	/**
	 * Adds delta, then turns whole rows of offset into an item change: count is scrollOffset
	 * divided by the row height, truncated toward zero, and pos is currentItem minus count. An
	 * adapter must be set.
	 */
	void scrollByPixels(int delta) {
		scrollOffset += delta;
		
		int count = scrollOffset / getItemHeight();

		int pos = currentItem - count;
		if (cyclic && adapter.getItemsCount() > 0) {
			// fix position by rotating
			while (pos < 0) {
				pos += adapter.getItemsCount();
			}
			pos %= adapter.getItemsCount();
		} else if (scrolling) {
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= adapter.getItemsCount()) {
				count = currentItem - adapter.getItemsCount() + 1;
				pos = adapter.getItemsCount() - 1;
			}
		} else {
			// fix position
			pos = Math.min(Math.max(pos, 0), adapter.getItemsCount() - 1);
		}

		 
		// Saved because selectItem clears the layouts and zeroes scrollOffset.
		int offset = scrollOffset;
		if (pos != currentItem) {
			selectItem(pos, false);
		} else {
			invalidate();
		}
		
		// update offset 
		scrollOffset = offset - count * getItemHeight();
		// Leftover offset beyond the view height is folded to between one and two heights; for
		// example, 300 with height 130 becomes 170.
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}
}
