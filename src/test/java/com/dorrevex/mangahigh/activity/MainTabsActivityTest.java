package com.dorrevex.mangahigh.activity;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;

import com.dorrevex.mangahigh.AppTest;
import com.dorrevex.mangahigh.CategoryRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTabsActivityTest extends AppTest {
    @Test
    public void startShowsTheCategoryTabs() {
        MainTabsActivity activity = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        ActionBar actionBar = activity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
        assertEquals(CategoryRegistry.categories.size(), actionBar.getTabCount());
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            assertEquals(CategoryRegistry.categories.get(i).title, actionBar.getTabAt(i).getText());
        }
    }
}
