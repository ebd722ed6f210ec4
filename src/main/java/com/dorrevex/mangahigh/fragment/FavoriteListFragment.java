/*
 * Reuses FavoriteListFragment2 and, once its view exists, resets the action bar to standard
 * navigation with the "Favorite List" title and no tabs.
 */
package com.dorrevex.mangahigh.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;

public class FavoriteListFragment extends FavoriteListFragment2 {
   private ActionBar actionBar;

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      actionBar = getActivity().getActionBar();
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
      actionBar.setTitle("Favorite List");
      actionBar.removeAllTabs();
   }
}
