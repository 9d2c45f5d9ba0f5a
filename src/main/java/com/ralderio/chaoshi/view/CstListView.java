/*
 * ListView with one call that installs a BaseListAdapter as both its data adapter and its scroll
 * listener.
 */
package com.ralderio.chaoshi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import adapter.BaseListAdapter;

/**
 * 可同时设置适配器与滚动监听的ListView
 */
public class CstListView extends ListView {

    public CstListView(Context context) {
        super(context);
    }

    public CstListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CstListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCstAdapter(BaseListAdapter adapter){
        this.setAdapter(adapter);
        // This compiles only if the adapter also implements AbsListView.OnScrollListener. The
        // adapter then receives this list's scroll events.
        this.setOnScrollListener(adapter);
    }
}
