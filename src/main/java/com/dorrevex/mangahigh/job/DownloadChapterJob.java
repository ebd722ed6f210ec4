/*
 * Downloads every page image of a chapter into its storage folder and reports progress on the
 * EventBus. onRun fetches the list of page URLs as a JSON array from "_c/<manga>/<chapter>". It
 * then writes each page to its own file, skipping files that already exist, and records how many
 * pages are done after each one. The chapter status in the store is checked before the list fetch
 * and before every page, so changing it elsewhere stops the job between pages. Only a finished
 * loop marks the chapter downloaded.
 */
package com.dorrevex.mangahigh.job;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.FavoriteEvent;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.util.FileUtils2;
import com.dorrevex.mangahigh.util.StringCodec;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class DownloadChapterJob extends Job{
	private Chapter chapter;
	
	public DownloadChapterJob(Chapter chapter){
		// The "download" group makes chapters download one at a time.
		super(new Params(JobPriority.priorityLow).requireNetwork().groupBy("download"));
		this.chapter = chapter;
	}
	
	@Override
    public void onAdded() {
    }
	
	@Override
    protected void onCancel() {
		// A cancelled download still posts a download event, so listeners can refresh the
		// chapter's state.
		EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_DOWNLOAD, chapter));
	}
	
	@Override
    public void onRun() throws IOException {
		// only a queued chapter is downloaded: a pause (2) or a delete (0) stops it
		if (MangaStore.getChapterStatus(chapter) != MangaStore.STATUS_QUEUED) {
			return;
		}
		Uri.Builder builder = new Uri.Builder();
		// the host is assembled from encoded parts
        builder.scheme("http")  
               .authority(new String(StringCodec.decode("aHBpMi4="))
                       + new String(StringCodec.decode("aHVtbGFuZC4="))
                       + new String(StringCodec.decode("Y29t")))  
               .appendPath("_c")
               .appendPath(chapter.mangaName)
               .appendPath(chapter.chapterId);
        String uri = builder.build().toString();
		
		String userAgent;
		try {
			PackageInfo pInfo = Application.getInstance().getPackageManager().getPackageInfo(Application.getInstance().getPackageName(), 0);
			userAgent = "mangahigh/" + pInfo.versionName+" "+System.getProperty("http.agent");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			userAgent = "mangahigh/1.0 "+System.getProperty("http.agent");
		}
		
		Request request=new Request.Builder().url(uri).addHeader("User-Agent", userAgent).build();
		OkHttpClient client=new OkHttpClient();
		Response response=client.newCall(request).execute();
		String json=response.body().string();
		JSONArray pages;
		try {
			pages = new JSONArray(json);
		} catch (JSONException e) {
			// An unreadable list throws; because reruns are refused, the job then ends through
			// onCancel.
			throw new IOException("no page list for " + uri, e);
		}
		
		File folder = FileUtils2.getChapterFolder(chapter);
		// The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
		// below throws instead.
		folder.mkdirs();
		for (int i = 0; i < pages.length(); i++) {
			if (MangaStore.getChapterStatus(chapter) != MangaStore.STATUS_QUEUED) {
				return;
			}
			// page names sort in page order once decoded, past their first letter
			File page = new File(folder, StringCodec.encode(String.format("p%04d", i + 1)));
			// Files kept from an earlier stopped run are not fetched again. For example, after a
			// stop before page 7, a rerun downloads pages 7 and on.
			if (!page.exists()) {
				Request pageRequest=new Request.Builder().url(pages.optString(i)).addHeader("User-Agent", userAgent).build();
				Response pageResponse=client.newCall(pageRequest).execute();
				// A non-2xx reply fails the whole job, while the pages already saved stay on disk.
				if (!pageResponse.isSuccessful()) {
					pageResponse.body().close();
					throw new IOException("page " + (i + 1) + ": HTTP " + pageResponse.code());
				}
				// The image is fully in memory before the file is opened, so a failed read leaves
				// no empty file behind.
				byte[] image=pageResponse.body().bytes();
				FileOutputStream out = new FileOutputStream(page);
				try {
					out.write(image);
				} finally {
					out.close();
				}
			}
			// After the third page this records 3, whether the file was fetched now or already
			// there.
			MangaStore.setChapterPicnum(chapter, i + 1);
			EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_DOWNLOAD, chapter));
		}
		// Reached only when a file exists for every listed page.
		MangaStore.updateChapterStatus(chapter, MangaStore.STATUS_DOWNLOADED);
		EventBus.getDefault().post(new FavoriteEvent(FavoriteEvent.TYPE_CHAPTER, chapter));
	}
	
	@Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
