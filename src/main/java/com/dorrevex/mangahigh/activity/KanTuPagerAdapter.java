/*
 * Supplies one zoomable image page per URL to the activity's ViewPager. Each page is inflated from
 * a layout and handed to the activity's shared image loader, with this adapter's display options
 * and a listener driving its spinner, then added to the container. The inflated layout itself is
 * the key the pager passes back to isViewFromObject and destroyItem. The URL array is fixed at
 * construction, so a new page list needs a new adapter.
 */
package com.dorrevex.mangahigh.activity;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dorrevex.mangahigh.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

class KanTuPagerAdapter extends PagerAdapter
{
    final KanTuActivity activity;
    private DisplayImageOptions displayOptions;
    /**
     * Position indexes this array directly, and its length is the page count.
     */
    private String[] imageUrls;

    KanTuPagerAdapter(KanTuActivity activity, String[] imageUrls)
    {
        this.activity = activity;
        this.imageUrls = imageUrls;
        // Empty or failed URLs show the cancel drawable and results are cached on disk. RGB_565
        // uses two bytes per pixel instead of four, which cuts memory per page, and images fade in
        // over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.cancel_128)
                .showImageOnFail(R.drawable.cancel_128)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return imageUrls.length;
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position)
    {
        // Inflated with attachToRoot false and added by hand below, so the same view can be
        // returned as the page key.
        final View imageLayout = activity.getLayoutInflater().inflate(R.layout.adapter_photopager, view, false);
        assert imageLayout != null;
        final ImageViewTouch imageView = (ImageViewTouch) imageLayout.findViewById(R.id.image);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        // Loading is asynchronous: the view is added to the container right away, and the listener
        // shows progress until the bitmap arrives.
        activity.imageLoader.displayImage(imageUrls[position], imageView, displayOptions, new KanTuImageLoadingListener(this, spinner));
        view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object)
    {
        // Works because instantiateItem returns each page's root view as its key.
        return view.equals(object);
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader)
    {
    }

    /**
     * Nothing is saved here. The loader sets the starting page from the activity's saved position
     * instead.
     */
    @Override
    public Parcelable saveState()
    {
        return null;
    }
}
