/*
 * Feeds the activity's ViewPager one zoomable page per image URI. instantiateItem inflates a page
 * layout with the inflater cached at construction, starts an asynchronous load through the
 * activity's shared image loader and display options with a spinner listener, adds the layout to
 * the container and returns it as the page key. destroyItem removes that key view and
 * isViewFromObject matches it, so both rely on the key being the root view.
 */
package com.dorrevex.mangahigh.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorrevex.mangahigh.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

class TuPiao2PagerAdapter extends PagerAdapter
{
    private String[] imageUrls;
    private LayoutInflater inflater;
    final TuPiao2Activity activity;

    TuPiao2PagerAdapter(TuPiao2Activity activity, String[] images)
    {
        this.activity = activity;
        this.imageUrls = images;
        // Fetched once from the activity and reused for every page inflation.
        inflater = activity.getLayoutInflater();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return imageUrls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position)
    {
        // attachToRoot is false because the layout is added to the container explicitly below,
        // with full-size layout params.
        View imageLayout = inflater.inflate(R.layout.adapter_pager, view, false);
        assert imageLayout != null;
        ImageViewTouch imageView = (ImageViewTouch) imageLayout.findViewById(R.id.image);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        activity.imageLoader.displayImage(imageUrls[position], imageView, activity.displayOptions, new TuPiao2ImageLoadingListener(this, spinner));
        view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    /**
     * No adapter state is saved. The starting page comes from the activity's activatedPosition,
     * which the loader applies.
     */
    @Override
    public Parcelable saveState()
    {
        return null;
    }
}
