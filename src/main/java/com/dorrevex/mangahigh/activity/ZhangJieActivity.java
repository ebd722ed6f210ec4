/*
 * Chapter-list screen for the Manga passed under ChapterListFragment.ARG_ITEM_ID; it adds a
 * ChapterListFragment on first creation. A static flag, read through getFavoriteToggled, records
 * whether the manga is stored. The flag is refreshed in onCreate and on each FavoriteEvent for
 * this manga, and that refresh also redraws the menu. Favoriting saves the manga, queues a
 * ComicDetailJob on the comic queue and posts a FavoriteEvent; when the manga is already a
 * favorite, a FavoriteDialog is shown instead. The activity is registered on EventBus from
 * onCreate until onDestroy.
 */
package com.dorrevex.mangahigh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.dialog.FavoriteDialog;
import com.dorrevex.mangahigh.dialog.RemoveAllDialog;
import com.dorrevex.mangahigh.event.FavoriteEvent;
import com.dorrevex.mangahigh.fragment.ChapterListFragment;
import com.dorrevex.mangahigh.job.ComicDetailJob;
import com.dorrevex.mangahigh.models.Manga;

import de.greenrobot.event.EventBus;

public class ZhangJieActivity extends FragmentActivity
{
    /**
     * Static, so it holds the state of whichever instance last set it, not necessarily the one on
     * screen.
     */
    private static boolean favoriteToggled = false;
    private Manga manga;

    // whether the shown manga is a favorite
    public static boolean getFavoriteToggled()
    {
        return favoriteToggled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        manga = (Manga) getIntent().getSerializableExtra(ChapterListFragment.ARG_ITEM_ID);
        // Being a favorite means MangaStore already holds the manga.
        favoriteToggled = MangaStore.hasManga(manga);
        if (savedInstanceState == null)
        {
            ChapterListFragment fragment = new ChapterListFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable(ChapterListFragment.ARG_ITEM_ID, manga);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        // EventBus calls onEventMainThread on the main thread for each FavoriteEvent posted while
        // this activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_manga, menu);
        MenuItem favorite = menu.findItem(R.id.menu_manga_favorite);
        favorite.setChecked(favoriteToggled);
        // The menu is rebuilt after invalidateOptionsMenu, so the checked state and the icon
        // follow the flag.
        favorite.setIcon(favoriteToggled ? R.drawable.favorite_48 : R.drawable.nofavorite_48);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_manga_favorite:
                if (favoriteToggled)
                    FavoriteDialog.newInstance(manga).show(getFragmentManager(), "favorite");
                else
                {
                    // The event posted below reaches this activity's own onEventMainThread, which
                    // reads hasManga again and redraws the menu.
                    MangaStore.saveManga(manga);
                    Application.getInstance().getComicJobManager().addJobInBackground(new ComicDetailJob(manga));
                    EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_MANGA, manga));
                }
                return true;
            case R.id.menu_manga_removeall:
                RemoveAllDialog.newInstance(manga).show(getFragmentManager(), "removeall");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onEventMainThread(FavoriteEvent event)
    {
        // Events are matched by manga name only, so an event for a different Manga object with the
        // same name also refreshes this screen.
        if (event.getType() == FavoriteEvent.TYPE_MANGA && manga.mangaName.equals(event.getManga().mangaName))
        {
            favoriteToggled = MangaStore.hasManga(manga);
            invalidateOptionsMenu();
        }
    }
}
