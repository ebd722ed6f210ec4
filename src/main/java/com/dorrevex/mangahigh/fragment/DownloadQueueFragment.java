/*
 * Lists the chapters returned by MangaStore.getActiveChapters() and lets the user change their
 * download state. onViewCreated builds the adapter and registers on the event bus;
 * onActivityCreated, which the fragment lifecycle runs afterwards, attaches that adapter and turns
 * on multi-select through QueueChoiceModeListener. A tap toggles a chapter between queued and
 * ready, adding a DownloadChapterJob when it becomes queued. The actionBar, jobManager and adapter
 * fields are package-visible because the choice listener uses them directly. Bus events either
 * redraw rows for download progress or rebuild the list from the store.
 */
package com.dorrevex.mangahigh.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.path.android.jobqueue.JobManager;
import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.adapter.ChapterStatusAdapter;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.FavoriteEvent;
import com.dorrevex.mangahigh.job.DownloadChapterJob;
import com.dorrevex.mangahigh.models.Chapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * A list fragment showing the chapter download queue. Clicking a chapter
 * toggles its download status; several chapters can be selected at once
 * to queue, pause or delete them.
 */
public class DownloadQueueFragment extends ListFragment {
    ActionBar actionBar;
    JobManager jobManager;

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String activatedPositionKey = "activated_position";
    /**
     * Static, so one timestamp is shared by every instance of this fragment and starts at class
     * load, not at view creation; it drives the redraw throttle in the event handler.
     */
    private static long lastRefreshTime = System.currentTimeMillis();
    ChapterStatusAdapter adapter;

    /**
     * The current activated item position.
     */
    private int activePosition = ListView.INVALID_POSITION;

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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Multiple-modal mode starts an action mode when an item is long-pressed and sends check
        // changes to the listener, which reads the checked positions for its bulk actions.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        getListView().setMultiChoiceModeListener(new QueueChoiceModeListener(this));
        getListView().setFastScrollEnabled(true);
        // The adapter is already set here because onViewCreated, which creates it, runs before
        // onActivityCreated.
        setListAdapter(adapter);

        if (savedInstanceState != null
                && savedInstanceState.containsKey(activatedPositionKey)) {
            setActivatedPosition(savedInstanceState.getInt(activatedPositionKey));
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        try {
            // Pairs with the registration in onViewCreated, so the next onViewCreated can register
            // this fragment again.
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
            //this may crash if registration did not go through. just be safe
        }
        super.onDestroyView();
    }

    public void onEventMainThread(FavoriteEvent event) {
        if (event.getType() == FavoriteEvent.TYPE_DOWNLOAD) {
            // progress updates are throttled to one redraw every two seconds
            if (lastRefreshTime + 2000 < System.currentTimeMillis()) {
                adapter.notifyDataSetChanged();
                lastRefreshTime = System.currentTimeMillis();
            }
        } else {
            // Any event type other than TYPE_DOWNLOAD rebuilds the list from the store instead of
            // just redrawing rows.
            adapter.clear();
            adapter.addAll(MangaStore.getActiveChapters());
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        int queueStatus = MangaStore.getChapterStatus(adapter.getItem(position));

        // Queued chapters go back to ready; ready chapters become queued and get a download job;
        // any other status is left as it is.
        switch (queueStatus) {
            case MangaStore.STATUS_QUEUED:
                MangaStore.updateChapterStatus(adapter.getItem(position), MangaStore.STATUS_READY);
                break;
            case MangaStore.STATUS_READY:
                MangaStore.updateChapterStatus(adapter.getItem(position), MangaStore.STATUS_QUEUED);
                jobManager.addJobInBackground(new DownloadChapterJob(adapter.getItem(position)));
                break;
        }
        // Posted on every tap; because this fragment is registered, its own handler receives it
        // and, for any type other than TYPE_DOWNLOAD, rebuilds the list.
        EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_CHAPTER, adapter.getItem(position)));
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

        // The activity's action bar is reset to plain mode with no tabs, clearing any left by a
        // tabbed screen.
        actionBar = getActivity().getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle("Loading Queue");
        actionBar.removeAllTabs();

        adapter = new ChapterStatusAdapter(getActivity(), new ArrayList<Chapter>());
        adapter.addAll(MangaStore.getActiveChapters());

        EventBus.getDefault().register(this);

        jobManager = Application.getInstance().getDownloadJobManager();
    }
}
