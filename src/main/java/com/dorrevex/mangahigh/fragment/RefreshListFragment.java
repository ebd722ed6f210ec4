package com.dorrevex.mangahigh.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListFragment whose list is wrapped in a SwipeRefreshLayout. The refresh methods below need
 * onCreateView to have run, since refreshLayout is null until then.
 */
public class RefreshListFragment extends ListFragment {

    /**
     * Checks if a view can scroll up.
     *
     * @param view View to test.
     * @return True if view can scroll up. False otherwise.
     */
    static boolean canScrollUp(ListView view) {
        // Check if the platform can can check easily if a view is scrolling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A negative direction tests upward: whether content lies above the top edge.
            return ViewCompat.canScrollVertically(view, -1);
        }

        // Check if the ListView has no children
        if (view.getChildCount() <= 0) {
            // An empty list has nothing to scroll.
            return false;
        }

        // Check if first visible position is past the beginning of the list
        // or if the first child's top is above the list's top padding
        return view.getFirstVisiblePosition() > 0
                || view.getChildAt(0).getTop() < view.getPaddingTop();
    }

    private SwipeRefreshLayout refreshLayout;

	public void setRefreshColors(int resColor1, int resColor2, int resColor3, int resColor4) {
		refreshLayout.setColorScheme(resColor1, resColor2, resColor3, resColor4);
	}

	public void setRefreshListener(OnRefreshListener refreshListener) {
		refreshLayout.setOnRefreshListener(refreshListener);
	}
	
	public void setRefreshing(boolean refreshing){
		refreshLayout.setRefreshing(refreshing);
	}
	
	public boolean isRefreshing(){
		return refreshLayout.isRefreshing();
	}
	
	public SwipeRefreshLayout getRefreshLayout(){
		return refreshLayout;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listLayoutView = super.onCreateView(inflater, container, savedInstanceState);

        // The context comes from container, so this fragment must be added with a parent view. A
        // null container throws here.
        refreshLayout = new ListRefreshLayout(this, container.getContext());
        // The default list layout becomes the single child that SwipeRefreshLayout wraps.
        refreshLayout.addView(listLayoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return refreshLayout;
    }
}
