/*
 * Builds a tab host with four tabs, each showing a FavoriteListFragment2 for one fixed category
 * from CategoryRegistry. Each tab fragment receives its category as a serializable argument under
 * FavoriteListFragment2.itemIdKey, and the category title serves as both tab tag and label. The
 * tab host reference lives from onCreateView until onDestroyView.
 */
package com.dorrevex.mangahigh.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevex.mangahigh.CategoryRegistry;
import com.dorrevex.mangahigh.R;

public class OnlineTabsFragment extends Fragment {
    private View rootView;
	private ActionBar actionBar;
    private FragmentTabHost tabHost;
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	actionBar = getActivity().getActionBar();
		// Standard mode keeps the action bar from showing its own tabs or drop-down list next to
		// these tabs.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    	
        rootView = inflater.inflate(R.layout.fragment_online_tabs, container, false);
        tabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        // setup must run before any addTab; the tab fragments live in the child fragment manager
        // and are placed in R.id.realtabcontent.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
 
        Bundle rankBundle = new Bundle();
        // Each tab needs its own Bundle, because the tab host hands it to the fragment it creates
        // as that fragment's arguments.
        rankBundle.putSerializable(FavoriteListFragment2.itemIdKey, CategoryRegistry.rankCategory);
        tabHost.addTab(tabHost.newTabSpec(CategoryRegistry.rankCategory.title)
                .setIndicator(CategoryRegistry.rankCategory.title), FavoriteListFragment2.class, rankBundle);
        
        Bundle hotestBundle = new Bundle();
        hotestBundle.putSerializable(FavoriteListFragment2.itemIdKey, CategoryRegistry.hotestCategory);
        tabHost.addTab(tabHost.newTabSpec(CategoryRegistry.hotestCategory.title)
                .setIndicator(CategoryRegistry.hotestCategory.title), FavoriteListFragment2.class, hotestBundle);
 
        Bundle updatedBundle = new Bundle();
        updatedBundle.putSerializable(FavoriteListFragment2.itemIdKey, CategoryRegistry.updatedCategory);
        tabHost.addTab(tabHost.newTabSpec(CategoryRegistry.updatedCategory.title)
                .setIndicator(CategoryRegistry.updatedCategory.title), FavoriteListFragment2.class, updatedBundle);
        
        Bundle randomBundle = new Bundle();
        randomBundle.putSerializable(FavoriteListFragment2.itemIdKey, CategoryRegistry.randomCategory);
        tabHost.addTab(tabHost.newTabSpec(CategoryRegistry.randomCategory.title)
                .setIndicator(CategoryRegistry.randomCategory.title), FavoriteListFragment2.class, randomBundle);
        
        return tabHost;
    }
 
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the reference so the destroyed view hierarchy is not kept while the fragment
        // instance survives.
        tabHost = null;
    }
}
