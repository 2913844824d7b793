/*
 * Moves two stacked pages by a single offset, mOffset, rather than by scrolling: onLayout places
 * child i at i*height - mOffset, and setOffset shifts the children in place during drags and
 * settling. onInterceptTouchEvent decides whether to take a gesture from the children, then
 * onTouchEvent turns finger movement into offset changes. On release endDrag picks a target page
 * and starts the Scroller, which computeScroll steps frame by frame until it ends and mPage is
 * updated. mPage changes only when a settle finishes, so a drag is judged from the page where it
 * began. Children past the second are measured but not laid out.
 */
package com.valbevo.mobile.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-size pages stacked vertically (child 0 and child 1). Dragging up past the end of the
 * first page pulls the second one in; dragging down past the top of the second page goes back.
 * The listener hears onDragNext when the second page has settled.
 */
public class DragLayout extends ViewGroup {

    /**
     * Milliseconds the Scroller takes to settle onto a page.
     */
    private static final int SETTLE_DURATION = 300;

    private int mOffset; // how far the second page has come up, 0 .. height
    /**
     * Page at rest, 0 or 1; changed only when a settle finishes.
     */
    private int mPage;
    /**
     * Page the running settle heads to, copied into mPage when it ends.
     */
    private int mTargetPage;
    /**
     * Set when a drag is recognised or a settle is caught, cleared in endDrag.
     */
    private boolean mDragging;
    private float mDownX, mDownY, mLastY;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private final Scroller mScroller;
    private ShowNextPageNotifier nextPageListener;

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // A fling must be four times the platform minimum to count, so slower releases fall back
        // to the distance rule in endDrag.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        mScroller = new Scroller(context);
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both pages take the full size given by the parent, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        // While a drag or settle owns mOffset, a new layout keeps the current position instead of
        // snapping to the page at rest; e.g. at rest on page 1 with height 800, mOffset becomes
        // 800 and the second page sits at top 0.
        if (mScroller.isFinished() && !mDragging) {
            mOffset = mPage * h;
        }
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            int top = i * h - mOffset;
            getChildAt(i).layout(0, top, w, top + h);
        }
    }

    private void setOffset(int offset) {
        // Clamped to 0..height, so dragging past either page only pins it, e.g. -30 becomes 0.
        mOffset = Math.max(0, Math.min(offset, getHeight()));
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            // Shifts each child by the gap between its current top and i*height - mOffset, giving
            // the positions onLayout would give without a new layout pass.
            child.offsetTopAndBottom(i * getHeight() - mOffset - child.getTop());
        }
        invalidate();
    }

    /**
     * A drag starts when the finger moves vertically past the slop, toward the other page, and the
     * content under the finger cannot scroll further that way.
     */
    private boolean shouldStartDrag(float x, float y) {
        float dy = y - mDownY;
        float dx = x - mDownX;
        // Rejects moves inside the slop or more sideways than vertical, and every move when there
        // is no second page.
        if (getChildCount() < 2 || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        // On page 0 only an upward move (negative dy) can start a drag, and only once the content
        // under the down point cannot scroll further down; page 1 mirrors this for a downward move
        // when its content is at its top.
        if (mPage == 0 && dy < 0) {
            View first = getChildAt(0);
            // The down point is converted into the page's own coordinates by subtracting its left
            // and top.
            return !canScroll(first, 1, mDownX - first.getLeft(), mDownY - first.getTop());
        }
        if (mPage == 1 && dy > 0) {
            View second = getChildAt(1);
            return !canScroll(second, -1, mDownX - second.getLeft(), mDownY - second.getTop());
        }
        return false;
    }

    /**
     * Whether v, or a view of it under the point (v's own coordinates), can scroll vertically.
     */
    private boolean canScroll(View v, int direction, float x, float y) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children are walked last to first, topmost first, and only visible ones under the
            // point are checked.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                // Adds the group's own scroll to turn the point into the child's coordinates
                // before recursing.
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event, including those before a drag is recognised, goes into the tracker, so the
        // release velocity covers the whole gesture.
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // Stopping the scroller leaves mOffset where it is and mPage unchanged, and the
                // gesture is taken at once as a drag.
                if (!mScroller.isFinished()) {
                    // Catch the page where it is while it settles.
                    mScroller.forceFinished(true);
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && shouldStartDrag(ev.getX(), ev.getY())) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    endDrag();
                } else {
                    recycleVelocityTracker();
                }
                break;
        }
        // Returning true takes the rest of the gesture from the children, which receive a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                // Claiming the down keeps later events of a gesture no child took coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The same start test as in interception, for gestures that no child consumed.
                if (!mDragging && shouldStartDrag(ev.getX(), ev.getY())) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    float y = ev.getY();
                    // A finger moving up raises the offset and brings the second page in; e.g. y
                    // going from 500 to 460 adds 40.
                    setOffset(mOffset - (int) (y - mLastY));
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    endDrag();
                } else {
                    recycleVelocityTracker();
                }
                break;
        }
        // Always true, so the rest of the gesture keeps coming to this view.
        return true;
    }

    /**
     * Settles on the second page when the drag went more than a quarter of the height toward it
     * or flung toward it; otherwise back on the page it started from.
     */
    private void endDrag() {
        float velocity = 0;
        if (mVelocityTracker != null) {
            // Units of 1000 give pixels per second; a negative value means the finger moved up.
            mVelocityTracker.computeCurrentVelocity(1000);
            velocity = mVelocityTracker.getYVelocity();
        }
        recycleVelocityTracker();
        mDragging = false;
        int h = getHeight();
        int target;
        if (mPage == 0) {
            // From page 0 with height 800, an offset over 200 or a fast upward fling goes to page
            // 1, but not from offset 0, so a fling with no movement stays put.
            target = (mOffset > h / 4 || velocity < -mMinFlingVelocity) && mOffset > 0 ? 1 : 0;
        } else {
            // From page 1 the test is mirrored: an offset below 600 of 800, or a fast downward
            // fling, returns to page 0 unless the offset is still the full height.
            target = (mOffset < h * 3 / 4 || velocity > mMinFlingVelocity) && mOffset < h ? 0 : 1;
        }
        mTargetPage = target;
        // The scroller's y carries the offset, from its current value by the distance to
        // target*height; no view scroll is used.
        mScroller.startScroll(0, mOffset, 0, target * h - mOffset, SETTLE_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current offset and asks for another frame until it
        // finishes.
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                int oldPage = mPage;
                mPage = mTargetPage;
                // The listener hears only a settle that ends on page 1 after starting from page 0,
                // not one back to the same page.
                if (oldPage == 0 && mPage == 1 && nextPageListener != null) {
                    nextPageListener.onDragNext();
                }
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
