/*
 * Draws a vertical picker whose rows come from a WheelViewAdapter, with the current item centred
 * between two lines, and moves it by drag and fling. Touch moves pass pixel deltas to doScroll.
 * doScroll keeps scrollingOffset within about half a row by moving currentItem and telling the
 * changing listeners. A Scroller drives the fling and the closing settle through computeScroll,
 * which feeds doScroll the same way. Row views are cached per draw slot in itemViews and rebound
 * by the adapter on every use. The row height is measured once from item 0 and cached until a new
 * adapter is set.
 */
package com.valbevo.mobile.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.valbevo.mobile.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. It shows visibleItems rows of its adapter around the current item, which
 * sits in the middle between two lines; drag or fling it, and it settles on the nearest item.
 * Changing listeners hear every change of the current item.
 */
public class WheelView extends View {

    /**
     * Length in milliseconds of the glide that settle starts to centre the nearest row.
     */
    private static final int SETTLE_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Cached height of one row; 0 means not measured yet, and getItemHeight fills it in.
     */
    private int itemHeight = 0;
    /** Pixels the items are shifted down from their rest place, within about half an item. */
    private int scrollingOffset = 0;
    /**
     * Last Scroller y already passed to doScroll; it is reset to 0 before each fling or settle
     * because both start at y 0.
     */
    private int lastScrollY;
    private float lastTouchY;
    /**
     * touching is true from ACTION_DOWN until UP or CANCEL. settling is true while the Scroller
     * runs a settle rather than a fling, which keeps computeScroll from cutting it short at an end
     * or settling again.
     */
    private boolean touching;
    private boolean settling;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final Paint linePaint = new Paint();
    /**
     * One reusable row view per draw slot, handed back to the adapter as convertView.
     */
    private final List<View> itemViews = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        scrollingOffset = 0;
        // The cached rows and height belong to the old adapter; dropping them makes the next
        // measure and draw build and measure new ones.
        itemViews.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Only a new layout is requested; onDraw reads visibleItems on the next frame anyway.
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Ignored when there is no such item; tells the changing listeners when the item changes.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        // Stops a running fling or settle so it can't carry the wheel away from the new item;
        // offset 0 puts that item exactly in the middle.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** The view of an item, built or refreshed by the adapter; slot picks which reusable view. */
    private View getItemView(int index, int slot) {
        // Pads the list with nulls so the slot can be set; the first time, the adapter gets null
        // and builds a new view.
        while (itemViews.size() <= slot) {
            itemViews.add(null);
        }
        View view = viewAdapter.getItem(index, itemViews.get(slot), null);
        itemViews.set(slot, view);
        return view;
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            if (getItemsCount() > 0) {
                // Measures item 0 unconstrained, through slot 0, and caches its height.
                View view = getItemView(0, 0);
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
            // With no items or a zero height this falls back to 40 dp without caching, so the next
            // call measures again, e.g. after an adapter with items is set.
            if (itemHeight == 0) {
                return (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // Every item is measured unconstrained through slot 0 and the widest gives the content
        // width. Height is the row height times visibleItems, e.g. 40 px rows and 5 visible give
        // 200 px plus padding.
        for (int i = 0; i < getItemsCount(); i++) {
            View view = getItemView(i, 0);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(width, view.getMeasuredWidth());
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getItemHeight();
        int width = getWidth();
        int center = getHeight() / 2;
        int count = getItemsCount();
        // Draws one extra row on each side: with 5 visible, half is 3, so rows current-3 to
        // current+3 are drawn and rows sliding in during a scroll are already there.
        int half = visibleItems / 2 + 1;
        // slot counts only rows that are drawn, so near the ends the rows that exist reuse the low
        // slots.
        int slot = 0;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View view = getItemView(i, slot++);
            // Each row is laid out at the wheel's full width and the row height, then placed by
            // translating the canvas.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, h);
            // Row i sits (i - currentItem) rows from the centred band, plus the drag offset. With
            // view height 200, h 40, current 5 and offset 10, row 6 has top 100 - 20 + 40 + 10 =
            // 130.
            int top = center - h / 2 + (i - currentItem) * h + scrollingOffset;
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines bound the band where the current item rests.
        canvas.drawLine(0, center - h / 2, width, center - h / 2, linePaint);
        canvas.drawLine(0, center + h / 2, width, center + h / 2, linePaint);
    }

    /**
     * Moves the items by delta pixels; the current item becomes whichever is nearest the middle.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        scrollingOffset += delta;
        // With h 40 and current 5, an offset of 0 plus delta 25 gives shift round(0.625) = 1, pos
        // 4 and offset 25 - 40 = -15. Item 4 becomes current and the rows stay where the finger
        // left them.
        int shift = Math.round((float) scrollingOffset / h);
        // pos is clamped to the items, so at an end the offset keeps growing and the two caps
        // below hold it.
        int pos = Math.max(0, Math.min(count - 1, currentItem - shift));
        scrollingOffset -= (currentItem - pos) * h;
        // At the ends the wheel moves at most half an item past the last row.
        if (pos == 0) {
            scrollingOffset = Math.min(scrollingOffset, h / 2);
        }
        if (pos == count - 1) {
            scrollingOffset = Math.max(scrollingOffset, -h / 2);
        }
        // Listeners hear only a real change, once per doScroll call, even if the current item
        // jumped several rows.
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or empty, so the gesture is consumed rather than passed
        // on.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // A new touch stops a fling or settle, so the finger takes the wheel where it
                // stands.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Whole pixels moved since the last event; moving down raises the offset and heads
                // toward earlier items.
                doScroll((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Velocity in pixels per second. The tracker is released so the next gesture
                // obtains a new one.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollY = 0;
                if (Math.abs(velocity) > minFlingVelocity) {
                    settling = false;
                    // The fling starts at y 0 with bounds so wide that the Scroller never clamps
                    // it; computeScroll stops it at the wheel's ends instead.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    ViewCompat.postInvalidateOnAnimation(this);
                } else {
                    // A slow release just glides the nearest row into place.
                    settle();
                }
                break;
        }
        return true;
    }

    /** Glides the nearest item into the middle. */
    private void settle() {
        lastScrollY = 0;
        settling = true;
        // With no offset there is nothing to glide and no frame is requested.
        if (scrollingOffset != 0) {
            // Scrolls by the negative offset (an offset of -15 becomes +15), moving the rows back
            // to rest over SETTLE_DURATION.
            scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each frame; computeScrollOffset returns false once the Scroller has finished or
        // was forced to finish.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the change since the last frame is passed, because doScroll takes deltas.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            // A fling stops when it runs half an item past either end.
            boolean atEnd = (currentItem == 0 && scrollingOffset > 0)
                    || (currentItem == getItemsCount() - 1 && scrollingOffset < 0);
            // A fling ends when the Scroller is done, or once it has pushed an end row half a row
            // out. doScroll caps the offset there at h/2, so the fling would only stall. A settle
            // is never cut short this way.
            if (scroller.isFinished() || (!settling && atEnd && Math.abs(scrollingOffset) >= getItemHeight() / 2)) {
                scroller.forceFinished(true);
                // After a fling, and only with no finger down, the nearest row is glided into
                // place; a finished settle does not start another.
                if (!touching && !settling) {
                    settle();
                }
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }
}
