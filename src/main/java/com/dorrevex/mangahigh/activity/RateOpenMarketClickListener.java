/*
 * Handles OK by marking feedback as given in the hosting activity's private preferences, then
 * opening the store URL with a view intent.
 */
package com.dorrevex.mangahigh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dorrevex.mangahigh.AppConstants;

class RateOpenMarketClickListener implements DialogInterface.OnClickListener
{
    final RateDialogFragment owner;

    RateOpenMarketClickListener(final RateDialogFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SharedPreferences prefs = owner.getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppConstants.feedbackKey, true);
        // The flag is committed before the intent starts. It therefore stays set even if no app
        // can handle the URL and startActivity throws ActivityNotFoundException.
        editor.commit();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppConstants.marketUrl));
        owner.startActivity(intent);
    }
}
