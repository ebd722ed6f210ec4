/*
 * Opens the main screen and prints its tab titles joined by " | ". It then selects the second tab,
 * waits until that tab's list has rows, and prints each row's first and second text lines.
 */
package com.dorrevex.mangahigh;

import android.app.ActionBar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorrevex.mangahigh.activity.MainTabsActivity;
import com.dorrevex.mangahigh.fragment.BrowseTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts MangaHigh as a user does and prints what its screen shows: run with mvn -q test -Dtest=StartApp.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        // setup runs the activity through create, start and resume, as a launch does.
        final MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        ActionBar actionBar = activity.getActionBar();
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            tabs.append(i == 0 ? "" : " | ").append(actionBar.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + tabs);
        actionBar.selectTab(actionBar.getTabAt(1));
        // Both checks repeat on every poll, since the tab's list fragment may not exist yet right
        // after the tab is selected.
        await("the Rank list", () -> BrowseTest.rankList(activity) != null && BrowseTest.rankList(activity).getListAdapter().getCount() > 0);
        System.out.println("Rank:");
        ListAdapter rows = BrowseTest.rankList(activity).getListAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row each time.
            View row = rows.getView(i, null, BrowseTest.rankList(activity).getListView());
            System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText()
                    + "  (" + ((TextView) row.findViewById(android.R.id.text2)).getText() + ")");
        }
    }
}
