/*
 * Shows the favorites and bookmarks pages in a ViewPager and mirrors them as action bar tabs.
 * onCreateView switches the activity's action bar to tab mode, drops existing tabs and adds one
 * tab per page of a LocalTabsAdapter. A page listener selects the matching tab on swipe, and
 * onTabSelected moves the pager to the tapped tab, so the two stay in step.
 */
package com.dorrevex.mangahigh.fragment;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrevex.mangahigh.R;

public class FavoriteTabsFragment extends Fragment implements ActionBar.TabListener {
    private ViewPager viewPager;
    private LocalTabsAdapter pagerAdapter;
    ActionBar actionBar;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        actionBar = getActivity().getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setTitle("Favorite List");
        // Tabs are cleared before adding, so recreating this view or arriving from another tabbed
        // screen does not leave extra tabs beside the new ones.
        actionBar.removeAllTabs();

        rootView = inflater.inflate(R.layout.fragment_local_tabs, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.activity_main_pager);
        // The child fragment manager ties the page fragments to this fragment instead of to the
        // activity.
        pagerAdapter = new LocalTabsAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between pages, select the
                // corresponding tab.
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // Add tabs, specifying the tab's text and TabListener
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(pagerAdapter.getPageTitle(i))
                            .setTabListener(this));
        }
        return rootView;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }
}
