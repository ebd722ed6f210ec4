/*
 * Shows a rating prompt with three choices. OK opens the store page and records that feedback was
 * given, No closes it without storing anything, and Never records the same flag without opening
 * anything.
 */
package com.dorrevex.mangahigh.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dorrevex.mangahigh.R;

public class RateDialogFragment extends DialogFragment
{
    public static RateDialogFragment newInstance()
    {
        return new RateDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Each button gets a listener holding this fragment, which it uses to reach the hosting
        // activity's preferences and to start activities.
        return new AlertDialog.Builder(getActivity())
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_body)
            .setPositiveButton(R.string.ok, new RateOpenMarketClickListener(this))
            .setNeutralButton(R.string.no, new RateLaterClickListener(this))
            .setNegativeButton(R.string.never, new RateNeverClickListener(this))
            .create();
    }
}
