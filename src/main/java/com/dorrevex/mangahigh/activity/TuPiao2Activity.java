/*
 * Shows the images of one local folder as swipeable pages. onCreate reads the folder path from the
 * "item_id" extra and uses it as the title, binds the pager and its circle indicator, borrows
 * TuPiaoActivity's page display options, and then starts a TuPiao2PageLoader on this activity. The
 * tests wait for pageCount to reach the folder's image count.
 */
package com.dorrevex.mangahigh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorrevex.mangahigh.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

public class TuPiao2Activity extends Activity
{
    String folder;
    ViewPager pager;
    CirclePageIndicator indicator;
    /**
     * Package-private, so tests in this package can poll pageCount and read the pager directly.
     */
    int activatedPosition;
    int pageCount;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tupiao);
        folder = getIntent().getStringExtra("item_id");
        setTitle(folder);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        displayOptions = TuPiaoActivity.pageOptions();
        // Started last, once the pager, the indicator and the options are all assigned.
        new TuPiao2PageLoader(this).execute();
    }
}
