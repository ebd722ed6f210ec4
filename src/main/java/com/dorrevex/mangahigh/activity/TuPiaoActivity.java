/*
 * Reader for a single chapter passed as the "manga" and "chapter" extras. It titles the screen
 * with the manga name and chapter id, builds the page display options and starts a
 * TuPiaoPageLoader for this activity. pageOptions is static and package-visible, so other classes
 * in this package can build the same settings without an instance.
 */
package com.dorrevex.mangahigh.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

public class TuPiaoActivity extends Activity
{
    Manga manga;
    Chapter chapter;
    ViewPager pager;
    CirclePageIndicator indicator;
    int currentPosition;
    int pageCount;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tupiao);
        manga = (Manga) getIntent().getSerializableExtra("manga");
        chapter = (Chapter) getIntent().getSerializableExtra("chapter");
        setTitle(manga.mangaName + " " + chapter.chapterId);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        displayOptions = pageOptions();
        new TuPiaoPageLoader(this).execute();
    }

    // how the readers show a page
    static DisplayImageOptions pageOptions()
    {
        // Both an empty URI and a failed load show the cancel drawable. Pages are cached on disk
        // and scaled to fit the target exactly, and RGB_565 decoding uses 2 bytes per pixel
        // instead of the 4 of ARGB_8888, dropping transparency.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.cancel_128)
                .showImageOnFail(R.drawable.cancel_128)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
