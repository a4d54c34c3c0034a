/*
 * The field choose is the state shared by touch handling and drawing. onTouchEvent maps the
 * finger's y to a row and updates choose, the listener and the dialog only when the row changes.
 * invalidate then makes onDraw recolour that row. The dialog and the listener are optional and may
 * stay null.
 */
package com.jalretix.ui.musicbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条: draws A-Z and #, one row each. While a finger moves over it the touched letter is
 * shown in the text dialog and passed to the listener; the dialog is hidden on lift.
 */
public class LetterView extends View {

    static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private TextListener listener;
    private TextView mTextDialog;
    /**
     * -1 means no row is highlighted, so every letter is drawn dark grey.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmTextDialog(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(TextListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = (float) getHeight() / LETTERS.length;
        // The text is 80% of the smaller of row height and width. For example, a bar 540 px tall
        // and 30 px wide has 20 px rows and 16 px text.
        paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
            // The baseline sits a fifth of a row above the row's bottom edge, centred across the
            // width.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y 250 on a 540 px bar gives 250/540*27 = 12.5, so row 12, the letter M. The
        // clamp keeps touches above or below the view in the range 0 to 26.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTextChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true claims the whole gesture, so later move and up events keep arriving here.
        return true;
    }
}
