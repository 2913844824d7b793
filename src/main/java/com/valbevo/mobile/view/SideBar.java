/*
 * Splits its height into equal bands, one per entry of LETTERS, and uses the same division for
 * drawing and for hit testing. The index under the finger is kept in choose, which drives the
 * highlight colour. Every touch event is taken in dispatchTouchEvent itself, so the view needs no
 * touch listener or clickable state.
 */
package com.valbevo.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z and '#' index bar. Touching or sliding over a letter reports it to the listener and
 * shows it in the overlay TextView set with setTextView, which is hidden again on release.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no letter is pressed.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each of the 27 entries gets an equal share of the height, e.g. 540px gives 20px bands.
        float singleHeight = (float) height / LETTERS.length;
        // Text is 80% of a band but no larger than 12sp, so a tall bar does not get oversized
        // letters.
        float textSize = Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            // Centred on the measured glyph width; the baseline sits half a text size below the
            // band's middle, which roughly centres capitals.
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            float yPos = singleHeight * i + singleHeight / 2f + textSize / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset clears colour, typeface and size, which is why each letter sets them again
            // above.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // Maps the touch y to a band, e.g. y 270 on a 540px bar gives 270 / 540 * 27 = 13.5,
        // truncated to 13 ("N"); a finger well past either end gives an index outside 0..26, which
        // is ignored below.
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);
        // Release or cancel clears the highlight and the dimmed background and hides the overlay.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(Color.parseColor("#22000000"));
            // The listener and overlay are updated only when the band changes, so sliding within
            // one letter does not repeat the callback.
            if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(LETTERS[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                choose = c;
                invalidate();
            }
        }
        // Consuming every event keeps the whole gesture on this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
