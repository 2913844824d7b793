// Stand-in for flowlayout-lib's TagFlowLayout (com.zhy.view.flowlayout): selectable tags from a TagAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the adapter's views as tags. Tapping a tag toggles its selection (at most
 * setMaxSelectCount tags; with a maximum of 1 a tap moves the selection; -1 = no limit), tells
 * the OnSelectListener and then the OnTagClickListener. A selected tag's view is in the
 * checked state, so a selector background shows it.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter tagAdapter;
    private int selectedMax = -1;
    private final Set<Integer> selectedPositions = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        adapter.attach(this);
        changeAdapter();
    }

    /**
     * A maximum below the current selection clears the selection.
     */
    public void setMaxSelectCount(int count) {
        if (count >= 0 && selectedPositions.size() > count) {
            selectedPositions.clear();
            for (int i = 0; i < getChildCount(); i++) {
                ((TagView) getChildAt(i)).setChecked(false);
            }
        }
        selectedMax = count;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        selectedPositions.clear();
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() != null) {
                tagViewContainer.setLayoutParams(generateLayoutParams(tagView.getLayoutParams()));
            } else {
                int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tagViewContainer.setLayoutParams(lp);
            }
            tagViewContainer.addView(tagView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(tagViewContainer);
            if (preChecked.contains(i)) {
                tagViewContainer.setChecked(true);
                selectedPositions.add(i);
            }
            final int position = i;
            OnClickListener tapListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(tagViewContainer, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagViewContainer.getTagView(), position, TagFlowLayout.this);
                    }
                }
            };
            // A tap on the tag view itself or on its frame counts the same.
            tagViewContainer.setOnClickListener(tapListener);
            tagView.setOnClickListener(tapListener);
        }
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            if (selectedMax == 1 && selectedPositions.size() == 1) {
                Integer previous = selectedPositions.iterator().next();
                if (getChildAt(previous) != null) {
                    ((TagView) getChildAt(previous)).setChecked(false);
                }
                selectedPositions.remove(previous);
            } else if (selectedMax >= 0 && selectedPositions.size() >= selectedMax) {
                return;
            }
            child.setChecked(true);
            selectedPositions.add(position);
        } else {
            child.setChecked(false);
            selectedPositions.remove(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
    }

    /**
     * Holds one tag view and carries the checked state it duplicates.
     */
    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        View getTagView() {
            return getChildAt(0);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(states, CHECKED_STATE_SET);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
