/*
 * Top-level screen that shows MainTabsFragment on first creation. On that first creation it also
 * shows a rate dialog unless the feedback flag is set in the activity's private preferences. The
 * options menu swaps the content for one of six fragments and pushes each swap on the back stack.
 * It also handles the result of a file-pick request with code 291 and opens TuPiao2Activity on the
 * folder that holds the chosen file.
 */
package com.dorrevex.mangahigh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrevex.mangahigh.AppConstants;
import com.dorrevex.mangahigh.CategoryRegistry;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.fragment.AccountFragment;
import com.dorrevex.mangahigh.fragment.DownloadQueueFragment;
import com.dorrevex.mangahigh.fragment.FavoriteListFragment;
import com.dorrevex.mangahigh.fragment.FavoriteListFragment2;
import com.dorrevex.mangahigh.fragment.FavoriteTabsFragment;
import com.dorrevex.mangahigh.fragment.MainTabsFragment;
import com.dorrevex.mangahigh.fragment.OnlineTabsFragment;
import com.dorrevex.mangahigh.fragment.SearchFragment;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;

public class MainTabsActivity extends FragmentActivity
{
    // OpenFileFragment's request for a file to open
    private static final int REQUEST_CODE = 291;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // After recreation the restored fragment already fills the content, and the rate dialog is
        // not shown again.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MainTabsFragment()).commit();
            // getPreferences reads this activity's own preference file, not the default shared
            // preferences that Application uses, so feedbackKey must be set in this file to keep
            // the dialog away.
            if (!getPreferences(Context.MODE_PRIVATE).getBoolean(AppConstants.feedbackKey, false))
                RateDialogFragment.newInstance().show(getFragmentManager(), "rate");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Fragment fragment;
        switch (item.getItemId())
        {
            case R.id.menu_main_online:
                fragment = new OnlineTabsFragment();
                break;
            case R.id.menu_main_favorite_tabs:
                fragment = new FavoriteTabsFragment();
                break;
            case R.id.menu_main_favorite_list:
                fragment = new FavoriteListFragment();
                Bundle arguments = new Bundle();
                // The favorite list gets the fixed favoriteCategory under FavoriteListFragment2's
                // key, the same key that LieBiaoActivity reads.
                arguments.putSerializable(FavoriteListFragment2.itemIdKey, CategoryRegistry.favoriteCategory);
                fragment.setArguments(arguments);
                break;
            case R.id.menu_main_search:
                fragment = new SearchFragment();
                break;
            case R.id.menu_main_queue:
                fragment = new DownloadQueueFragment();
                break;
            case R.id.menu_main_account:
                fragment = new AccountFragment();
                break;
            default:
                // Any other item id goes to the default handling, and its result is returned
                // without replacing the content.
                return super.onOptionsItemSelected(item);
        }
        // Adding to the back stack makes Back return to the previous fragment instead of leaving
        // the activity.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without data are ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null)
        {
            // If the URI cannot be mapped to a file path, getPath gives null and nothing opens; a
            // pick of /sdcard/books/1.jpg opens the reader on /sdcard/books.
            String path = FileUtils.getPath(this, data.getData());
            if (path != null)
            {
                // show the images of the folder holding the chosen file
                Intent intent = new Intent(this, TuPiao2Activity.class);
                intent.putExtra("item_id", new File(path).getParent());
                startActivity(intent);
            }
        }
    }
}
