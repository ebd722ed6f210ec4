/*
 * Background job that removes downloaded files. For TYPE_MANGA it deletes the manga's folder. For
 * TYPE_CHAPTER it deletes the chapter's folder and sets the chapter's stored picture count to 0.
 * It then posts a FavoriteEvent of the matching type so that screens refresh. Any other type value
 * does nothing.
 */
package com.dorrevex.mangahigh.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.FavoriteEvent;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;
import com.dorrevex.mangahigh.util.FileUtils2;

import de.greenrobot.event.EventBus;

import java.io.File;

public class CleanUpJob extends Job{
	public static final int TYPE_MANGA = 0;
	public static final int TYPE_CHAPTER = 1;
	private int type;
	private Object target;
	
	public CleanUpJob(int type, Object target){
		// Sharing the "download" group means the job queue runs this job one at a time with other
		// jobs in that group.
		super(new Params(JobPriority.priorityLow).groupBy("download"));
		this.type = type;
		this.target = target;
	}
	
	/**
	 * Deletes depth-first, because File.delete fails on a directory that is not empty. listFiles
	 * gives null for a plain or missing file, so single files are handled too. Failed deletions
	 * are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
	
	@Override
    public void onAdded() {
    }
	
	@Override
    protected void onCancel() {
	}
	
	@Override
    public void onRun() {
		if (type == TYPE_MANGA) {
			delete(FileUtils2.getMangaFolder((Manga) target));
			EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_MANGA, target));
		} else if (type == TYPE_CHAPTER) {
			delete(FileUtils2.getChapterFolder((Chapter) target));
			MangaStore.setChapterPicnum((Chapter) target, 0);
			EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_CHAPTER, target));
		}
	}
	
	@Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failed cleanup is not retried.
        return false;
    }
}
