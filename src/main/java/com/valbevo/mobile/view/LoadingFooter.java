/*
 * Builds a spinner and a label in one centred horizontal row, and setState maps each State to
 * which of them is shown and what the label says. The row is created once in init and afterwards
 * only its visibility and text change, so one instance can switch state any number of times;
 * getState returns the last value passed to setState.
 */
package com.valbevo.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * "Load more" footer of a RecyclerView list, built in code: Loading shows a spinner and
 * "加载中...", TheEnd "没有更多了", NetWorkError "网络错误，点击重试"; Normal shows nothing.
 */
public class LoadingFooter extends RelativeLayout {

    /**
     * Starts as Normal; the setState call in init hides the row to match.
     */
    protected State mState = State.Normal;
    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The 10dp padding and 20dp spinner size converted to pixels for the screen density, e.g.
        // 10dp is 30px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int bar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(pad, pad, pad, pad);
        mProgressBar = new ProgressBar(context);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(bar, bar);
        // Gap between the spinner and the label.
        barParams.rightMargin = pad;
        mContent.addView(mProgressBar, barParams);
        mTextView = new TextView(context);
        // setTextSize with a bare number is in sp.
        mTextView.setTextSize(14);
        mTextView.setTextColor(Color.parseColor("#999999"));
        mContent.addView(mTextView);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State status) {
        mState = status;
        // Loading is the only state that shows the spinner; the other visible states hide it with
        // GONE so the label stands alone in the middle.
        switch (status) {
            case Loading:
                mContent.setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                mTextView.setText("加载中...");
                break;
            case TheEnd:
                mContent.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mTextView.setText("没有更多了");
                break;
            case NetWorkError:
                mContent.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mTextView.setText("网络错误，点击重试");
                break;
            // Normal hides the whole row, so the footer shows nothing.
            default:
                mContent.setVisibility(GONE);
                break;
        }
    }

    /**
     * NetWorkError is the state in which RecyclerViewStateUtils attaches the retry click listener
     * to the footer.
     */
    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }
}
