/*
 * Ties one pager page's progress spinner to the image loader's callbacks. The spinner shows when
 * loading starts and hides on success or failure, and a failure also pops a short toast naming the
 * failure type. The adapter makes one listener per page, so each spinner follows only its own
 * image's load.
 */
package com.dorrevex.mangahigh.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class KanTuImageLoadingListener extends SimpleImageLoadingListener
{
    final KanTuPagerAdapter adapter;
    final ProgressBar progressBar;

    KanTuImageLoadingListener(final KanTuPagerAdapter adapter, final ProgressBar progressBar)
    {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason)
    {
        String message = null;
        // Each failure category of the image loader maps to a short English label, and the toast
        // uses the adapter's activity as its context.
        switch (failReason.getType())
        {
            case IO_ERROR:
                message = "IO Error";
                break;
            case DECODING_ERROR:
                message = "Image Decode Error";
                break;
            case NETWORK_DENIED:
                message = "Network Error";
                break;
            case OUT_OF_MEMORY:
                message = "Out Of Memory";
                break;
            case UNKNOWN:
                message = "Unknown Error";
                break;
        }
        Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT).show();
        // The spinner is hidden after the toast too, so a failed page does not keep it running
        // over the cancel image that the adapter's display options show on failure.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view)
    {
        progressBar.setVisibility(View.VISIBLE);
    }
}
