/*
 * Maps the two item layouts to their data-binding classes. A static SparseIntArray turns a layout
 * resource id into a local index of 1 or 2. getDataBinder checks the root view's tag against the
 * expected "layout/..._0" string before it builds the matching binding, and getLayoutId does the
 * reverse lookup from tag to layout. An unknown layout gives null from getDataBinder and 0 from
 * getLayoutId.
 */
package com.gardato.dstorm;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("StringBufferReplaceableByString")
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so the real indices start at 1 and 0 means
     * the layout is not handled here.
     */
    private static final android.util.SparseIntArray layoutIds = new android.util.SparseIntArray(2);

    static {
        layoutIds.put(com.hwkrbbt.downloadall.R.layout.item_history, 1);
        layoutIds.put(com.hwkrbbt.downloadall.R.layout.item_queue, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list is empty, so no other mappers are chained behind this one.
        return new ArrayList<DataBinderMapper>(1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout id that is not in the table, get gives 0, the branch below is skipped and
        // the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // An untagged root view throws here instead of falling through to the null return.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // Calling equals on the constant works for a tag of any type; any tag other
                    // than exactly this string leads to the IllegalArgumentException below.
                    if ("layout/item_history_0".equals(tag)) {
                        return new app.binding.ItemHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/item_queue_0".equals(tag)) {
                        return new app.binding.ItemQueueBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_queue is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array gives null before any lookup is done.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Maps a root tag that getDataBinder accepts back to its layout; any other tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if ("layout/item_history_0".equals(tag)) {
            return com.hwkrbbt.downloadall.R.layout.item_history;
        }
        return "layout/item_queue_0".equals(tag) ? com.hwkrbbt.downloadall.R.layout.item_queue : 0;
    }

    /**
     * Binding id 1 is "item", the one variable both bindings' setVariable takes; 0 is "_all".
     */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : localId == 1 ? "item" : null;
    }
}
