/*
 * Chapter reader that pages through the PageCursor passed as the "item_id" extra. loadChapter
 * titles the screen with the manga name and chapter id. It then restores the remembered page from
 * that chapter's history record, writes the page back as history and starts a KanTuPageLoader for
 * this activity. The previous and next buttons move the cursor and reload only when the move
 * succeeds. Each page selected in the pager is saved as the history position of the cursor's
 * current chapter.
 */
package com.dorrevex.mangahigh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.dorrevex.mangahigh.PageCursor;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.database.HistoryRecord;
import com.dorrevex.mangahigh.database.MangaStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

public class KanTuActivity extends Activity
{
    PageCursor item;
    ViewPager pager;
    CirclePageIndicator indicator;
    ImageButton prevImageButton;
    ImageButton nextImageButton;
    ImageLoader imageLoader = ImageLoader.getInstance();
    int savedPosition;
    int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kantu);
        item = (PageCursor) getIntent().getSerializableExtra("item_id");
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        prevImageButton = (ImageButton) findViewById(R.id.prevImageButton);
        nextImageButton = (ImageButton) findViewById(R.id.nextImageButton);
        // the indicator hands the pager's page changes on
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Uses the cursor's chapter at the moment of the change, so after a move the
                // history of the newly loaded chapter is updated.
                MangaStore.saveHistory(item.getChapter(), position);
            }
        });
        prevImageButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // When movePrevious returns false, nothing is reloaded and the current chapter
                // stays on screen.
                if (item.movePrevious())
                    loadChapter();
            }
        });
        nextImageButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (item.moveNext())
                    loadChapter();
            }
        });
        loadChapter();
    }

    void loadChapter()
    {
        setTitle(item.manga.mangaName + " " + item.getChapter().chapterId);
        HistoryRecord history = MangaStore.findHistoryOfChapter(item.getChapter());
        // With no record the reader starts at page 0; with a record whose rememberedPage is 5, it
        // starts at 5.
        savedPosition = history != null ? history.rememberedPage : 0;
        // Writing history at once records a chapter that is opened but never paged; on a first
        // open it is stored with page 0.
        MangaStore.saveHistory(item.getChapter(), savedPosition);
        // The loader receives this activity after savedPosition has been set above.
        new KanTuPageLoader(this).execute();
    }
}
