/*
 * Hosts a FavoriteListFragment2 for the Category passed under FavoriteListFragment2.itemIdKey,
 * titles the screen with that category's title and hands the same category to the fragment as its
 * argument.
 */
package com.dorrevex.mangahigh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorrevex.mangahigh.Category;
import com.dorrevex.mangahigh.fragment.FavoriteListFragment2;

public class LieBiaoActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Category category = (Category) getIntent().getSerializableExtra(FavoriteListFragment2.itemIdKey);
        setTitle(category.title);
        // Only on first creation: after recreation the fragment manager restores the fragment it
        // already had, and adding another would stack a duplicate.
        if (savedInstanceState == null)
        {
            FavoriteListFragment2 fragment = new FavoriteListFragment2();
            Bundle arguments = new Bundle();
            arguments.putSerializable(FavoriteListFragment2.itemIdKey, category);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
