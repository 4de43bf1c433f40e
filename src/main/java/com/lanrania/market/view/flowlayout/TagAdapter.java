/*
 * Holds the items shown by TagFlowLayout and leaves building each item's view to subclasses; a
 * null list is replaced by an empty one, so getCount then returns 0.
 */
package com.lanrania.market.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据适配器：每个数据项由 getView 生成一个标签 View。
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
