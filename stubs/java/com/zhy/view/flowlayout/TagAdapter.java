// Stand-in for flowlayout-lib's TagAdapter (com.zhy.view.flowlayout): supplies the tag views of a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> tagDatas;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private TagFlowLayout attachedLayout;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    T getItem(int position) {
        return tagDatas.get(position);
    }

    void attach(TagFlowLayout layout) {
        attachedLayout = layout;
    }

    Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    /**
     * Marks these positions selected and redraws the tags.
     */
    public void setSelectedList(Set<Integer> set) {
        Set<Integer> copy = new HashSet<>(set);
        checkedPositions.clear();
        checkedPositions.addAll(copy);
        notifyDataChanged();
    }

    /**
     * Rebuilds the tag views of the layout showing this adapter.
     */
    public void notifyDataChanged() {
        if (attachedLayout != null) {
            attachedLayout.changeAdapter();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
