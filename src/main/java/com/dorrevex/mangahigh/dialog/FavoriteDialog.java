/*
 * Confirmation dialog that, when OK is pressed, deletes a manga from the store, queues a
 * background clean-up job for it and posts a manga-type FavoriteEvent on the default EventBus so
 * subscribers can refresh. The manga travels through the fragment arguments as a Serializable
 * under the "mangainfo" key, so instances must come from newInstance. onCreateDialog reads the
 * manga back before it builds the alert. Cancel closes the dialog and changes nothing.
 */
package com.dorrevex.mangahigh.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.FavoriteEvent;
import com.dorrevex.mangahigh.job.CleanUpJob;
import com.dorrevex.mangahigh.models.Manga;

import de.greenrobot.event.EventBus;

public class FavoriteDialog extends DialogFragment {
    /**
     * Keeping the manga in the arguments bundle rather than only in a field lets it come back when
     * the framework recreates the fragment, because arguments are restored with it.
     */
    public static FavoriteDialog newInstance(Manga mangaInfo) {
        FavoriteDialog frag = new FavoriteDialog();
        Bundle args = new Bundle();
        args.putSerializable("mangainfo", mangaInfo);
        frag.setArguments(args);
        return frag;
    }

    Manga mangaInfo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read on every dialog build. getArguments() is null if the fragment was made with the
        // plain constructor, which makes this line throw.
        mangaInfo = (Manga) this.getArguments().getSerializable("mangainfo");
        return new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.dialog_favorite_nofavorite_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete call returns before the job is queued and the event is
                        // posted, so a subscriber that queries the store on receipt runs after it.
                        MangaStore.deleteManga(mangaInfo);
                        Application.getInstance().getJobManager().addJobInBackground(new CleanUpJob(CleanUpJob.TYPE_MANGA, mangaInfo));
                        EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_MANGA, mangaInfo));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
    }
}
