/*
 * Runs the bulk actions on the download queue list while its multi-select action mode is open.
 * onCreateActionMode loads the menu, onItemCheckedStateChanged keeps a selection count in the
 * subtitle, and onActionItemClicked applies the chosen status change to each checked chapter. It
 * reaches into the owning DownloadQueueFragment for its list view, adapter, job manager and action
 * bar, and relies on all of them being set.
 */
package com.dorrevex.mangahigh.fragment;

import android.app.ActionBar;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.FavoriteEvent;
import com.dorrevex.mangahigh.job.CleanUpJob;
import com.dorrevex.mangahigh.job.DownloadChapterJob;

import de.greenrobot.event.EventBus;

class QueueChoiceModeListener implements AbsListView.MultiChoiceModeListener {
    final DownloadQueueFragment fragment;

    QueueChoiceModeListener(DownloadQueueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_manga_action_downloading:
                // Each action walks every list position; i runs 1..count and i - 1 is the position
                // tested, so positions 0 through count - 1 are covered, and positions missing from
                // the sparse array read as false.
                int count = fragment.getListView().getCount();
                SparseBooleanArray checkedItemPositions = fragment.getListView().getCheckedItemPositions();
                for (int i = 1; i <= count; i++) {
                    if (checkedItemPositions.get(i - 1)) {
                        // Only checked chapters reported in status NONE or READY move to QUEUED
                        // and get a DownloadChapterJob on the fragment's job manager.
                        if (MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_NONE) ||
                                MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_READY)) {
                            //mark a chapter and put in some other particular downloading queue
                            MangaStore.updateChapterStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_QUEUED);
                            fragment.jobManager.addJobInBackground(new DownloadChapterJob(fragment.adapter.getItem(i - 1)));
                        }
                    }
                }

                // DownloadQueueFragment's handler rebuilds its list for every event type except
                // TYPE_DOWNLOAD.
                EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_SEARCH));
                // The count is read before mode.finish(), since ending a modal selection clears
                // the checked items; it counts every checked row, including skipped ones, so three
                // checked with one not qualifying still shows Add 3.
                Toast.makeText(fragment.getActivity(), "Add " + fragment.getListView().getCheckedItemCount() + " chapters into downloading queue", Toast.LENGTH_SHORT).show();
                mode.finish();
                break;

            case R.id.menu_manga_action_paused:
                count = fragment.getListView().getCount();
                checkedItemPositions = fragment.getListView().getCheckedItemPositions();
                for (int i = 1; i <= count; i++) {
                    if (checkedItemPositions.get(i - 1)) {
                        // Pausing only moves QUEUED chapters back to READY; no job is cancelled
                        // here.
                        if (MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_QUEUED)) {
                            MangaStore.updateChapterStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_READY);
                        }
                    }
                }

                EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_SEARCH));
                Toast.makeText(fragment.getActivity(), "Remove " + fragment.getListView().getCheckedItemCount() + " chapters from downloading queue", Toast.LENGTH_SHORT).show();
                mode.finish();
                break;

            case R.id.menu_manga_action_delete:
                count = fragment.getListView().getCount();
                checkedItemPositions = fragment.getListView().getCheckedItemPositions();
                for (int i = 1; i <= count; i++) {
                    if (checkedItemPositions.get(i - 1)) {
                        // A chapter that is downloaded, queued or ready is reset to NONE and
                        // handed to a TYPE_CHAPTER CleanUpJob on the same job manager.
                        if (
                                MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_DOWNLOADED)
                                        || MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_QUEUED)
                                        || MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_READY)
                                ) {
                            MangaStore.updateChapterStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_NONE);
                            fragment.jobManager.addJobInBackground(new CleanUpJob(CleanUpJob.TYPE_CHAPTER, fragment.adapter.getItem(i - 1)));
                        }
                    }
                }

                EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_SEARCH));
                Toast.makeText(fragment.getActivity(), "Remove " + fragment.getListView().getCheckedItemCount() + " chapters", Toast.LENGTH_SHORT).show();
                mode.finish();
                break;

            default:
        }

        // Runs for every menu item, unknown ones included, restoring the plain action bar the
        // queue screen sets up in onViewCreated.
        fragment.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        fragment.actionBar.setTitle("Loading Queue");
        fragment.actionBar.removeAllTabs();
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = fragment.getActivity().getMenuInflater();
        // Returning true after inflating lets the action mode start with this menu.
        inflater.inflate(R.menu.menu_manga_actionbar, menu);
        mode.setTitle("Select Chapters");
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        final int checkedCount = fragment.getListView().getCheckedItemCount();
        // Example subtitles: 0 checked clears it, 1 gives One chapter selected, 4 gives 4 chapters
        // selected.
        switch (checkedCount) {
            case 0:
                mode.setSubtitle(null);
                break;
            case 1:
                mode.setSubtitle("One chapter selected");
                break;
            default:
                mode.setSubtitle(checkedCount + " chapters selected");
                break;
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }
}
