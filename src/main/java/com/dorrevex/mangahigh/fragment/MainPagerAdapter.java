/*
 * Builds one pager page per entry in CategoryRegistry.categories and titles each page from that
 * entry.
 */
package com.dorrevex.mangahigh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrevex.mangahigh.CategoryRegistry;

public class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return CategoryRegistry.categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            // Position 0 is always the file-opening page, so category 0 supplies only its tab
            // title; other positions get a FavoriteListFragment2 for the category at that index.
            // Example: four categories give the file page plus three category lists.
            case 0:
                fragment = new OpenFileFragment();
                break;
            default:
                Bundle arguments = new Bundle();
                arguments.putSerializable(FavoriteListFragment2.itemIdKey, CategoryRegistry.categories.get(position));
                fragment = new FavoriteListFragment2();
                fragment.setArguments(arguments);
        }
        return fragment;
    }

    /**
     * Returns the tab title for the page at <code>position</code>, taken
     * from the matching category.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return CategoryRegistry.categories.get(position).title;
    }
}
