/*
 * Fetches one manga's detail and chapter list, then posts them as a MangaChaptersEvent. onRun
 * builds the URL from the manga name under "_m" and sends it with the app's User-Agent. It parses
 * the JSON object with SearchJob.parseManga and reads its "chapters" array. The local store is
 * refreshed only when the manga is already saved there. A null chapter list means the reply could
 * not be parsed or the job was cancelled. A thrown network error is not retried, so it also ends
 * in onCancel.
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
import com.dorrevex.mangahigh.event.MangaChaptersEvent;
import com.dorrevex.mangahigh.models.Chapter;
import com.dorrevex.mangahigh.models.Manga;
import com.dorrevex.mangahigh.util.StringCodec;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicDetailJob extends Job{
	private Manga manga;
	
	public ComicDetailJob(Manga manga){
		// Jobs in the group "comic" run one after another, and requireNetwork holds the job until
		// a connection exists.
		super(new Params(JobPriority.priorityLow).requireNetwork().groupBy("comic"));
		this.manga = manga;
	}
	
	@Override
    public void onAdded() {
    }
	
	@Override
    protected void onCancel() {
		EventBus.getDefault().post(new MangaChaptersEvent(manga, null));
	}
	
	@Override
    public void onRun() throws IOException {
		Uri.Builder builder = new Uri.Builder();
		// the host is assembled from encoded parts
        builder.scheme("http")  
               .authority(new String(StringCodec.decode("aHBpMi4="))
                       + new String(StringCodec.decode("aHVtbGFuZC4="))
                       + new String(StringCodec.decode("Y29t")))  
               .appendPath("_m")
               .appendPath(manga.mangaName);
        // appendPath percent-encodes the name, so "Iron Sky" becomes "Iron%20Sky" in the path.
        String uri = builder.build().toString();
		
		String userAgent;
		try {
			PackageInfo pInfo = Application.getInstance().getPackageManager().getPackageInfo(Application.getInstance().getPackageName(), 0);
			// With version name "1.2" this gives "mangahigh/1.2 " followed by the platform's
			// http.agent property.
			userAgent = "mangahigh/" + pInfo.versionName+" "+System.getProperty("http.agent");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			userAgent = "mangahigh/1.0 "+System.getProperty("http.agent");
		}
		
		Request request=new Request.Builder().url(uri).addHeader("User-Agent", userAgent).build();
		OkHttpClient client=new OkHttpClient();
		Response response=client.newCall(request).execute();
		// The body is read whatever the HTTP status, so a non-JSON error page ends in the
		// JSONException branch.
		String json=response.body().string();
		List<Chapter> chapters;
		try {
			JSONObject data = new JSONObject(json);
			// The "name" key is required: if it is missing, getString throws and the posted
			// chapter list is null.
			Manga detail = SearchJob.parseManga(data);
			JSONArray items = data.getJSONArray("chapters");
			chapters = new ArrayList<Chapter>(items.length());
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				Chapter chapter = new Chapter();
				// Chapters take the name returned by the server, not the name of the requested
				// manga.
				chapter.mangaName = detail.mangaName;
				chapter.chapterId = item.getString("id");
				// optInt yields 0 for any missing number field.
				chapter.chapterNum = item.optInt("num");
				chapter.total = item.optInt("total");
				chapter.click = item.optInt("click");
				chapters.add(chapter);
			}
			// The detail is updated, then the chapters are saved, then the manga is touched; an
			// unsaved manga is only reported, never stored.
			if (MangaStore.hasManga(detail)) {
				MangaStore.updateManga(detail);
				MangaStore.saveChapters(chapters);
				MangaStore.touchManga(detail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			chapters = null;
		}
		
		// The event carries the requested manga object, not the parsed detail.
		EventBus.getDefault().post(new MangaChaptersEvent(manga, chapters));
	}
	
	@Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
