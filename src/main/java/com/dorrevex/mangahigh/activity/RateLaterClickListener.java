/*
 * Handles the dialog's No button by doing nothing, so the dialog closes without writing the
 * feedback flag.
 */
package com.dorrevex.mangahigh.activity;

import android.content.DialogInterface;

class RateLaterClickListener implements DialogInterface.OnClickListener
{
    final RateDialogFragment owner;

    RateLaterClickListener(final RateDialogFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
