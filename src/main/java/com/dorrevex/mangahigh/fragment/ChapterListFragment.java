/*
 * Shows one manga's chapters below a header with its name, detail text and cover image, and turns
 * taps into reading or download actions. The Manga arrives as a Serializable argument under
 * ARG_ITEM_ID. Chapters load straight from MangaStore when it already holds the manga; otherwise,
 * and on every swipe refresh, a ComicDetailJob runs and the result comes back as a
 * MangaChaptersEvent. FavoriteEvents reload the rows from the store or just redraw them. The
 * header sits at list position 0, so each adapter lookup uses position minus one, the same mapping
 * ChapterMultiChoiceListener relies on.
 */
package com.dorrevex.mangahigh.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.squareup.picasso.Picasso;
import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.PageCursor;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.activity.KanTuActivity;
import com.dorrevex.mangahigh.activity.ZhangJieActivity;
import com.dorrevex.mangahigh.adapter.ChapterListAdapter;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.FavoriteEvent;
import com.dorrevex.mangahigh.event.MangaChaptersEvent;
import com.dorrevex.mangahigh.job.ComicDetailJob;
import com.dorrevex.mangahigh.job.DownloadChapterJob;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChapterListFragment extends RefreshListFragment {
   /**
    * Key for the serialized Manga argument; its value matches the literal "item_id" key used for
    * the PageCursor extra.
    */
   public static final String ARG_ITEM_ID = "item_id";
   /**
    * Package-private, like adapter and downloadJobManager, because ChapterMultiChoiceListener
    * reads these directly.
    */
   Manga manga;

   ChapterListAdapter adapter;

   JobManager downloadJobManager;
   private JobManager loadJobManager;
   /**
    * The list handed to PageCursor; it is replaced every time the adapter contents are replaced.
    */
   private List<Chapter> chapters;

   private static final String ACTIVATED_POSITION_KEY = "activated_position";

   private int activatedPosition = ListView.INVALID_POSITION;

   private View headerView;

   /**
    * Static, so every instance shares one throttle for download-progress redraws; it starts at
    * class-load time, so no redraw happens in the first two seconds after that.
    */
   private static long lastRefreshTime = System.currentTimeMillis();   // to stop repeating notify data set changed

   /**
    * INVALID_POSITION unchecks the previously activated row; any other value checks the new row.
    * The new value is recorded in both cases.
    */
   private void setActivatedPosition(int position) {
      if (position == ListView.INVALID_POSITION) {
         getListView().setItemChecked(activatedPosition, false);
      } else {
         getListView().setItemChecked(position, true);
      }

      activatedPosition = position;
   }

   /**
    * With readFromDB true and the manga already stored, rows are filled synchronously and no job
    * runs. Otherwise the ComicDetailJob reply in onEventMainThread fills the rows and stops the
    * refresh indicator.
    */
   private void loadChapters(Boolean readFromDB) {
      if (readFromDB && MangaStore.hasManga(manga)) {
         chapters = MangaStore.getChapters(manga);
         adapter.clear();
         adapter.addAll(chapters);
         return;
      }
      loadJobManager.addJobInBackground(new ComicDetailJob(manga));
   }

   private void stopRefreshing() {
      setRefreshing(false);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      TextView title = (TextView) headerView.findViewById(android.R.id.text1);
      TextView subTitle = (TextView) headerView.findViewById(android.R.id.text2);
      ImageView image = (ImageView) headerView.findViewById(android.R.id.icon);
      title.setText(manga.mangaName);
      subTitle.setText(manga.detail);
      // A null or empty photo shows the cancel_128 drawable without a Picasso request; Picasso
      // also uses that drawable while loading and on error.
      if (manga.photo != null && manga.photo.length() != 0) {
         Picasso.with(getActivity())
               .load(manga.photo)
               .placeholder(R.drawable.cancel_128)
               .error(R.drawable.cancel_128)
               .into(image);
      } else {
         image.setImageResource(R.drawable.cancel_128);
      }

      // Multiple-modal choice lets a long press start a contextual action mode, handled by
      // ChapterMultiChoiceListener.
      getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
      getListView().setMultiChoiceModeListener(new ChapterMultiChoiceListener(this));

      // The header is added before setListAdapter, as older ListView versions reject addHeaderView
      // once an adapter is set.
      getListView().addHeaderView(headerView);
      getListView().setFastScrollEnabled(true);

      setListAdapter(adapter);

      super.onActivityCreated(savedInstanceState);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
   }

   @SuppressLint("InflateParams")
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      downloadJobManager = Application.getInstance().getDownloadJobManager();
      loadJobManager = Application.getInstance().getLoadJobManager();
      // Inflated with no parent because the list sets the header's layout parameters when it is
      // added; the annotation silences the lint warning about a null root.
      headerView = getActivity().getLayoutInflater().inflate(R.layout.adapter_chapter_header, null);
      adapter = new ChapterListAdapter(getActivity(), new ArrayList<Chapter>());

      // manga is set only when the argument is present; the title also comes from it.
      if (getArguments().containsKey(ARG_ITEM_ID)) {
         manga = (Manga) getArguments().getSerializable(ARG_ITEM_ID);
         getActivity().setTitle(manga.mangaName);
      }
      EventBus.getDefault().register(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      try{
         EventBus.getDefault().unregister(this);
      } catch (Throwable t){

      }
   }

   @Override
   public void onDetach() {
      super.onDetach();
   }

   /**
    * Events for other manga are ignored by name comparison. A null chapter list leaves the current
    * rows in place but still stops the refresh, so a failed load ends the spinner.
    */
   public void onEventMainThread(MangaChaptersEvent event) {
      if (manga.mangaName.equals(event.getManga().mangaName)) {
         if (event.getChapters() != null) {
            chapters = event.getChapters();
            adapter.clear();
            adapter.addAll(chapters);
         }
         stopRefreshing();
      }
   }

   /**
    * Manga and chapter events reload rows from the store. Download events only redraw, at most
    * once per 2000 ms: with the last refresh at 1000, an event at 2500 is skipped (3000 < 2500 is
    * false), and an event at 3100 redraws and moves the mark to 3100.
    */
   public void onEventMainThread(FavoriteEvent event) {
      if (event.getType() == FavoriteEvent.TYPE_MANGA) {
         if (manga.mangaName.equals(event.getManga().mangaName)) {
            chapters = MangaStore.getChapters(manga);
            adapter.clear();
            adapter.addAll(chapters);
         }
      } else if (event.getType() == FavoriteEvent.TYPE_CHAPTER) {
         if (manga.mangaName.equals(event.getChapter().mangaName)) {
            chapters = MangaStore.getChapters(manga);
            adapter.clear();
            adapter.addAll(chapters);
         }
      } else if (event.getType() == FavoriteEvent.TYPE_DOWNLOAD) {
         if (manga.mangaName.equals(event.getChapter().mangaName) && lastRefreshTime + 2000 < System.currentTimeMillis()) {
            adapter.notifyDataSetChanged();
            // limit refreshes to one every 2 secs
            lastRefreshTime = System.currentTimeMillis();
         }
      }
   }

   @Override
   public void onListItemClick(ListView l, View v, int position, long id) {
      super.onListItemClick(l, v, position, id);
      // Offset # cuz of header
      if (position > 0) {
         // The tapped chapter's status is only handled for a stored manga. With ZhangJieActivity's
         // favorite toggle on, a tap cycles the status: NONE becomes QUEUED and starts a download,
         // QUEUED becomes READY with no new job, READY becomes QUEUED again with a new job, and
         // DOWNLOADED opens the reader.
         if (MangaStore.hasManga(manga)) {
            if (ZhangJieActivity.getFavoriteToggled()) {
               switch (MangaStore.getChapterStatus(adapter.getItem(position - 1))) {
                  case MangaStore.STATUS_NONE:
                     MangaStore.updateChapterStatus(adapter.getItem(position - 1), MangaStore.STATUS_QUEUED);
                     downloadJobManager.addJobInBackground(new DownloadChapterJob(adapter.getItem(position - 1)));
                     break;
                  case MangaStore.STATUS_QUEUED:
                     MangaStore.updateChapterStatus(adapter.getItem(position - 1), MangaStore.STATUS_READY);
                     break;
                  case MangaStore.STATUS_READY:
                     MangaStore.updateChapterStatus(adapter.getItem(position - 1), MangaStore.STATUS_QUEUED);
                     downloadJobManager.addJobInBackground(new DownloadChapterJob(adapter.getItem(position - 1)));
                     break;
                  case MangaStore.STATUS_DOWNLOADED:
                     MangaStore.markChapterRead(adapter.getItem(position - 1));
                     Intent intent = new Intent(getActivity(), KanTuActivity.class);
                     // PageCursor receives the manga, the whole chapter list and the tapped
                     // chapter's adapter index.
                     intent.putExtra("item_id", new PageCursor(manga, chapters, position - 1));
                     startActivity(intent);
                     break;
               }
            } else {
               // With the toggle off, every tap marks the chapter read and opens the reader,
               // whatever its download status.
               MangaStore.markChapterRead(adapter.getItem(position - 1));
               // Mark this chapter as read
               Intent intent = new Intent(getActivity(), KanTuActivity.class);
               intent.putExtra("item_id", new PageCursor(manga, chapters, position - 1));
               startActivity(intent);
            }

            // Posted after any tap on a stored manga; this fragment's own handler then reloads the
            // rows, so status changes show at once.
            EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_CHAPTER, adapter.getItem(position - 1)));
         } else {
            // A manga missing from the store opens the reader directly, with no status change and
            // no event.
            Intent intent = new Intent(getActivity(), KanTuActivity.class);
            intent.putExtra("item_id", new PageCursor(manga, chapters, position - 1));
            startActivity(intent);
         }
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);

      // Only a real position is saved; onViewCreated restores it when the key is present.
      if (activatedPosition != ListView.INVALID_POSITION) {
         outState.putInt(ACTIVATED_POSITION_KEY, activatedPosition);
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      if (savedInstanceState != null && savedInstanceState.containsKey(ACTIVATED_POSITION_KEY)) {
         setActivatedPosition(savedInstanceState.getInt(ACTIVATED_POSITION_KEY));
      }

      // A pull-to-refresh always bypasses the store and fetches again, while the first load below
      // prefers stored chapters.
      setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            loadChapters(false);
         }
      });
      loadChapters(true);
   }
}
