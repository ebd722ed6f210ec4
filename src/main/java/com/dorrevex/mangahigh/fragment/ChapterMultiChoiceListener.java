/*
 * Handles the chapter list's contextual action bar, which queues, pauses or deletes the checked
 * chapters in bulk. Each action walks list positions from 1, skipping the header, and maps
 * position i to adapter item i-1. It changes only chapters whose stored status allows that move,
 * then posts one TYPE_MANGA FavoriteEvent so ChapterListFragment reloads its rows, and ends the
 * action mode. The listener works directly on the fragment's adapter, manga and downloadJobManager
 * fields.
 */
package com.dorrevex.mangahigh.fragment;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.FavoriteEvent;
import com.dorrevex.mangahigh.job.CleanUpJob;
import com.dorrevex.mangahigh.job.DownloadChapterJob;

import de.greenrobot.event.EventBus;

class ChapterMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
   final ChapterListFragment fragment;

   ChapterMultiChoiceListener(ChapterListFragment chapterListFragment) {
      fragment = chapterListFragment;
   }

   @Override
   public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      switch (item.getItemId()) {
         case R.id.menu_manga_action_downloading:
            // The list count includes the header, so i from 1 to count-1 covers adapter items 0 to
            // count-2.
            int itemCount = fragment.getListView().getCount();
            SparseBooleanArray checked = fragment.getListView().getCheckedItemPositions();
            for (int i = 1; i < itemCount; i++) {
               // Only NONE or READY chapters become QUEUED and get a DownloadChapterJob; chapters
               // already QUEUED or DOWNLOADED are left alone.
               if (checked.get(i) && (MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_NONE) || MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_READY))) {
                  MangaStore.updateChapterStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_QUEUED);
                  fragment.downloadJobManager.addJobInBackground(new DownloadChapterJob(fragment.adapter.getItem(i - 1)));
               }
            }
            EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_MANGA, fragment.manga));
            // The toast count is every checked row, including rows the status check skipped.
            Toast.makeText(fragment.getActivity(), "Add " + fragment.getListView().getCheckedItemCount() + " chapters into downloading queue", Toast.LENGTH_SHORT).show();
            // Finishing the mode closes the action bar and clears the checked rows.
            mode.finish();
            break;
         case R.id.menu_manga_action_paused:
            itemCount = fragment.getListView().getCount();
            checked = fragment.getListView().getCheckedItemPositions();
            for (int i = 1; i < itemCount; i++) {
               // Pausing moves QUEUED chapters back to READY; only the stored status changes, and
               // nothing here removes jobs already added.
               if (checked.get(i) && MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_QUEUED)) {
                  MangaStore.updateChapterStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_READY);
               }
            }
            EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_MANGA, fragment.manga));
            Toast.makeText(fragment.getActivity(), "Remove " + fragment.getListView().getCheckedItemCount() + " chapters from downloading queue", Toast.LENGTH_SHORT).show();
            mode.finish();
            break;
         case R.id.menu_manga_action_delete:
            itemCount = fragment.getListView().getCount();
            checked = fragment.getListView().getCheckedItemPositions();
            for (int i = 1; i < itemCount; i++) {
               // Any DOWNLOADED, QUEUED or READY chapter goes back to NONE, and a CleanUpJob for
               // it runs on the download job manager; chapters already NONE are skipped.
               if (checked.get(i) && (MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_DOWNLOADED) || MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_QUEUED) || MangaStore.hasChapterWithStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_READY))) {
                  MangaStore.updateChapterStatus(fragment.adapter.getItem(i - 1), MangaStore.STATUS_NONE);
                  fragment.downloadJobManager.addJobInBackground(new CleanUpJob(CleanUpJob.TYPE_CHAPTER, fragment.adapter.getItem(i - 1)));
               }
            }
            EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_MANGA, fragment.manga));
            Toast.makeText(fragment.getActivity(), "Remove " + fragment.getListView().getCheckedItemCount() + " chapters", Toast.LENGTH_SHORT).show();
            mode.finish();
            break;
      }

      // Returns true for any menu item, including ids not handled above.
      return true;
   }

   @Override
   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      // Returning true after inflating the menu lets the action mode start.
      fragment.getActivity().getMenuInflater().inflate(R.menu.menu_manga_actionbar, menu);
      mode.setTitle("Select Chapters");
      return true;
   }

   @Override
   public void onDestroyActionMode(ActionMode mode) {

   }

   @Override
   public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
      // Update the subtitle in the CAB when items are selected/de-selected
      final int checkedCount = fragment.getListView().getCheckedItemCount();
      // The subtitle tracks the checked count: none for 0, "One chapter selected" for 1, and for
      // example "3 chapters selected" for 3.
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
      // The menu needs no changes between selections.
      return true;
   }
}
