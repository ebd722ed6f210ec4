/*
 * Supplies the two pages of the favorites screen: position 0 is a FavoriteListFragment2 given the
 * registry's favorite category, and every other position is a BookmarkListFragment.
 */
package com.dorrevex.mangahigh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrevex.mangahigh.CategoryRegistry;

public class LocalTabsAdapter extends FragmentPagerAdapter {
    public LocalTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must match getItem and getPageTitle, which both map 0 to favorites and any other
        // position to bookmarks.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment yet for the position.
        Fragment fragment = null;

        switch (position) {
            case 0:

                Bundle arguments = new Bundle();
                arguments.putSerializable(FavoriteListFragment2.itemIdKey, CategoryRegistry.favoriteCategory);
                fragment = new FavoriteListFragment2();
                fragment.setArguments(arguments);
                break;

            default:
                fragment = new BookmarkListFragment();
        }

        return fragment;
    }

    /**
     * Returns the tab title for the page at <code>position</code>.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Favorite";
            default:
                return "Bookmark";
        }
    }
}
