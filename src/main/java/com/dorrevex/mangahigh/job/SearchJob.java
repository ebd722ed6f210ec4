/*
 * Loads one list of mangas for a category and posts it as a MangaListEvent. The category key
 * becomes the request path, and only the key "_search" adds the keyword parameter. The reply must
 * be a JSON array of manga objects, each turned into a Manga by parseManga, which ComicDetailJob
 * also uses for its detail reply. A parse failure or a cancellation still posts a list, never
 * null.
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
import com.dorrevex.mangahigh.Category;
import com.dorrevex.mangahigh.event.MangaListEvent;
import com.dorrevex.mangahigh.models.Manga;
import com.dorrevex.mangahigh.util.StringCodec;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchJob extends Job{
	private Category category;
	
	public SearchJob(Category category){
		// The "search" group runs list requests one at a time.
		super(new Params(JobPriority.priorityLow).requireNetwork().groupBy("search"));
		this.category = category;
	}
	
	/**
	 * Only "name" is required; the other fields fall back to "" or 0, so a missing name makes the
	 * caller's JSONException path run.
	 */
	static Manga parseManga(JSONObject data) throws JSONException {
		Manga manga = new Manga();
		manga.mangaName = data.getString("name");
		manga.detail = data.optString("detail");
		manga.photo = data.optString("photo");
		manga.total = data.optInt("total");
		manga.chapterMax = data.optInt("chapter_max");
		manga.click = data.optInt("click");
		return manga;
	}
	
	@Override
    public void onAdded() {
    }
	
	@Override
    protected void onCancel() {
		// An empty list rather than null, so a cancelled search looks like a search with no
		// results.
		EventBus.getDefault().post(new MangaListEvent(category, new ArrayList<Manga>()));
	}
	
	@Override
    public void onRun() throws IOException {
		Uri.Builder builder = new Uri.Builder();
		// the host is assembled from encoded parts
        builder.scheme("http")  
               .authority(new String(StringCodec.decode("aHBpMi4="))
                       + new String(StringCodec.decode("aHVtbGFuZC4="))
                       + new String(StringCodec.decode("Y29t")))  
               .appendPath(category.key);
        // For key "_search" and keyword "moon" the path ends "_search?keyword=moon"; any other key
        // adds no query.
        if (category.key.equals("_search")) {
            builder.appendQueryParameter("keyword", category.keyword);
        }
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
		// The list exists before parsing, so if the third element fails, the two mangas parsed
		// before it are still posted.
		List<Manga> mangas = new ArrayList<Manga>();
		try {
			JSONArray data = new JSONArray(json);
			for (int i = 0; i < data.length(); i++) {
				mangas.add(parseManga(data.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		EventBus.getDefault().post(new MangaListEvent(category, mangas));
	}
	
	@Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A thrown network error is not retried; the job is cancelled and posts the empty list.
        return false;
    }
}
