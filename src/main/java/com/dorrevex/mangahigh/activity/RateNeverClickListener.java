/*
 * Sets the feedback flag to true when the user picks Never, the same flag the OK button sets.
 */
package com.dorrevex.mangahigh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dorrevex.mangahigh.AppConstants;

class RateNeverClickListener implements DialogInterface.OnClickListener
{
    final RateDialogFragment owner;

    RateNeverClickListener(final RateDialogFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // getPreferences is private to the hosting activity's class, so only code reading that
        // same activity's preferences sees the flag. commit writes it synchronously.
        SharedPreferences prefs = owner.getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AppConstants.feedbackKey, true);
        editor.commit();
    }
}
