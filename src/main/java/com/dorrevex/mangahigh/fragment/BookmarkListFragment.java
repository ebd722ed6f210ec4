/*
 * Shows the manga that MangaStore keeps in its reading history and opens the reader for a tapped
 * entry. The list is filled from MangaStore.getHistoryMangas() in onCreate and refilled the same
 * way when a chapters event, or a manga or sync favorite event, arrives on the event bus. A tap
 * looks up that manga's chapters and history record, picks a chapter index and hands a PageCursor
 * to KanTuActivity. The checked row position is saved with the instance state and restored once
 * the view exists.
 */
package com.dorrevex.mangahigh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.dorrevex.mangahigh.PageCursor;
import com.dorrevex.mangahigh.activity.KanTuActivity;
import com.dorrevex.mangahigh.adapter.HistoryAdapter;
import com.dorrevex.mangahigh.database.HistoryRecord;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.FavoriteEvent;
import com.dorrevex.mangahigh.event.MangaChaptersEvent;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A list fragment showing the reading history. Clicking an entry opens the
 * reader at the last read chapter of that manga.
 */
public class BookmarkListFragment extends ListFragment {
    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String activatedPositionKey = "activated_position";

    /**
     * The current activated item position.
     */
    private int activePosition = ListView.INVALID_POSITION;

    /**
     * Created and attached in onCreate; every reload clears it and refills it from the history
     * store.
     */
    private HistoryAdapter adapter;

    /**
     * Checks the item at the given position, or unchecks the previously
     * activated one when the position is invalid.
     */
    private void setActivatedPosition(int position) {
        // INVALID_POSITION means clear the selection, so the previously stored position is
        // unchecked rather than the invalid one being checked.
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(activePosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        activePosition = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new HistoryAdapter(getActivity(), new ArrayList<Manga>());
        setListAdapter(adapter);

        adapter.clear();
        adapter.addAll(MangaStore.getHistoryMangas());

        // Registration comes after the adapter is set, so the event handlers below find it ready;
        // the matching unregister is in onDestroy.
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

    public void onEventMainThread(MangaChaptersEvent event) {
        adapter.clear();
        adapter.addAll(MangaStore.getHistoryMangas());
    }

    public void onEventMainThread(FavoriteEvent event) {
        // Other favorite event types leave the list untouched; only these two reload it from the
        // store.
        if (event.getType() == FavoriteEvent.TYPE_MANGA || event.getType() == FavoriteEvent.TYPE_SYNC) {
            adapter.clear();
            adapter.addAll(MangaStore.getHistoryMangas());
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        Manga info = adapter.getItem(position);
        List<Chapter> chapters = MangaStore.getChapters(info);

        // With no stored chapters the tap does nothing and no activity starts.
        if (chapters.size() > 0) {
            HistoryRecord history = MangaStore.findHistoryOfManga(info);

            // With a history record, index becomes the position of the chapter whose id equals the
            // record's chapterId; if none matches, the loop runs off the end and the clamp turns
            // it into the last index. Example: 5 chapters, match at the third gives 2, no match
            // gives 5 clamped to 4. Without a record the last chapter, index 4, is used.
            int index = 0;
            if (history != null) {
                for (Chapter chapter : chapters) {
                    if (chapter.chapterId.equals(history.chapterId)) {
                        break;
                    }
                    index++;
                }
                if (index >= chapters.size()) {
                    index = chapters.size() - 1;
                }
            } else {
                index = chapters.size() - 1;
            }

            PageCursor pageCursor = new PageCursor(info, chapters, index);
            Intent detailIntent = new Intent(getActivity(), KanTuActivity.class);
            // The cursor travels as an Intent extra under "item_id", so PageCursor has to be a
            // type an Intent can carry, such as Serializable or Parcelable.
            detailIntent.putExtra("item_id", pageCursor);
            startActivity(detailIntent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a real selection is saved; onViewCreated restores only when the key is present.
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
    }
}
