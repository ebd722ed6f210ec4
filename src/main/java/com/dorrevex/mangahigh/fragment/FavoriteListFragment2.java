package com.dorrevex.mangahigh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.path.android.jobqueue.JobManager;
import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.Category;
import com.dorrevex.mangahigh.activity.ZhangJieActivity;
import com.dorrevex.mangahigh.adapter.MangaAdapter;
import com.dorrevex.mangahigh.database.MangaRecord;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.FavoriteEvent;
import com.dorrevex.mangahigh.event.MangaChaptersEvent;
import com.dorrevex.mangahigh.event.MangaListEvent;
import com.dorrevex.mangahigh.job.ComicDetailJob;
import com.dorrevex.mangahigh.job.SearchJob;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A refreshable list fragment showing the manga of one category, or the
 * stored favorites for the "_fav" category. Clicking a manga opens its
 * chapter list.
 */
public class FavoriteListFragment2 extends RefreshListFragment {
    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String activatedPositionKey = "activated_position";
    /**
     * Argument key for the category shown by this fragment.
     */
    public static final String itemIdKey = "item_id";
    private JobManager jobManager, favoriteJobManager;

    /**
     * The adapter used to display the manga list.
     */
    private MangaAdapter adapter;

    /**
     * The current activated item position.
     */
    private int activePosition = ListView.INVALID_POSITION;

    private Category category;

    /**
     * Checks the item at the given position, or unchecks the previously
     * activated one when the position is invalid.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(activePosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        activePosition = position;
    }

    /**
     * For favorites, fast reloads the store at once, and slow queues one ComicDetailJob per stored
     * manga. The MangaChaptersEvent handler stops the spinner. Other categories always start a
     * SearchJob whatever fast is, and the matching MangaListEvent stops the spinner.
     */
    private void refresh(Boolean fast) {
        if (category.key.equals("_fav")) {
            if (fast) {
                adapter.clear();
                adapter.addAll(MangaStore.getAllMangaInfos());
            } else {
                List<MangaRecord> mangaRecords = MangaStore.getAllMangaRecords();
                // With no records, no job would post an event, so the spinner is stopped here.
                if (mangaRecords.isEmpty()) {
                    stopRefreshing();
                }
                for (MangaRecord manga : mangaRecords) {
                    favoriteJobManager.addJobInBackground(new ComicDetailJob(manga.toMangaInfo()));
                }
            }
        } else {
            this.jobManager.addJobInBackground(new SearchJob(category));
        }
    }

    private void stopRefreshing() {
        setRefreshing(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.jobManager = Application.getInstance().getSearchJobManager();
        this.favoriteJobManager = Application.getInstance().getFavoriteJobManager();
        adapter = new MangaAdapter(getActivity(), new ArrayList<>());
        setListAdapter(adapter);

        // Every handler dereferences category, so this argument and the arguments Bundle are
        // required. LocalTabsAdapter and MainPagerAdapter both set them.
        if (getArguments().containsKey(itemIdKey)) {
            category = (Category) getArguments().getSerializable(itemIdKey);
        }

        // Register last, so events never reach a null adapter or category.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
            //this may crash if registration did not go through. just be safe
        }
    }

    /**
     * Called when the fragment is no longer attached to its activity.  This
     * is called after {@link #onDestroy()}.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onEventMainThread(MangaListEvent event) {
        // Every instance receives every list event, so only the one whose category key matches
        // takes it.
        if (category.key.equals(event.getCategory().key)) {
            adapter.clear();
            adapter.addAll(event.getMangaList());
            stopRefreshing();
        }
    }


    /**
     * Only the favorites list is rebuilt from the store and ends a refresh. Other categories just
     * redraw their rows.
     */
    public void onEventMainThread(MangaChaptersEvent event) {
        if (category.key.equals("_fav")) {
            adapter.clear();
            adapter.addAll(MangaStore.getAllMangaInfos());
            stopRefreshing();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(FavoriteEvent event) {
        // Unlike the chapters event, this does not stop the refresh spinner.
        if (category.key.equals("_fav")) {
            adapter.clear();
            adapter.addAll(MangaStore.getAllMangaInfos());

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when an item in the list is selected.
     */
    @Override
    public void onListItemClick(final ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        Intent detailIntent = new Intent(getActivity(), ZhangJieActivity.class);
        // The Manga is passed under ChapterListFragment.ARG_ITEM_ID.
        detailIntent.putExtra(ChapterListFragment.ARG_ITEM_ID, adapter.getItem(position));
        startActivity(detailIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activePosition != ListView.INVALID_POSITION) {
            outState.putInt(activatedPositionKey, activePosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null
                && savedInstanceState.containsKey(activatedPositionKey)) {
            setActivatedPosition(savedInstanceState.getInt(activatedPositionKey));
        }

        setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(false);
            }
        });

        // The first load is the fast one. For non-favorite categories it still starts a SearchJob.
        refresh(true);
    }
}
