/*
 * A refresh container whose pull-down starts a refresh only when the owning fragment's list cannot
 * scroll further up.
 */
package com.dorrevex.mangahigh.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

class ListRefreshLayout extends SwipeRefreshLayout {
    final RefreshListFragment owner;

    public ListRefreshLayout(RefreshListFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean canChildScrollUp() {
        ListView listView = owner.getListView();

        // A list that is not visible counts as being at its top.
        return listView.getVisibility() == View.VISIBLE
                && RefreshListFragment.canScrollUp(listView);
    }
}
