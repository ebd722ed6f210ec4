/*
 * Background job that uploads the local manga store as JSON to the account server's favorites-sync
 * path, authorized by the token, and posts the server's code and message as a CloudBackupEvent on
 * the default EventBus. The body is built when the job runs, not when it is queued. A cancelled
 * job or unparseable reply gives code -1 with "Unknown".
 */
package com.dorrevex.mangahigh.job;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.ErrorResult;
import com.dorrevex.mangahigh.CloudBackupParams;
import com.dorrevex.mangahigh.event.CloudBackupEvent;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.util.StringCodec;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncFavoritesJob extends Job{
	/**
	 * Declares UTF-8, so OkHttp encodes the string body in that charset and sends this content
	 * type.
	 */
	public static final MediaType JSON_TYPE=MediaType.parse("application/json; charset=utf-8");
	private CloudBackupParams params;
	
	public SyncFavoritesJob(CloudBackupParams params){
		super(new Params(JobPriority.priorityLow).requireNetwork().groupBy("account"));
		this.params = params;
	}
	
	@Override
    public void onAdded() {

    }
	
	@Override
    protected void onCancel() {
		EventBus.getDefault().post(new CloudBackupEvent(new ErrorResult(-1,"Unknown")));
	}
	
	@Override
    public void onRun() throws IOException {

		Uri.Builder builder = new Uri.Builder();  
		// the host is assembled from encoded parts
        builder.scheme("http")  
               .authority(new String(StringCodec.decode("YXV0aC4="))
                       + new String(StringCodec.decode("aHVtbGFuZC4="))
                       + new String(StringCodec.decode("Y29t")))  
               .appendPath("_fav")   
               .appendPath("sync");
        String uri = builder.build().toString();
  
		String userAgent;
		try {
			PackageInfo pInfo = Application.getInstance().getPackageManager().getPackageInfo(Application.getInstance().getPackageName(), 0);
			userAgent = "mangahigh/" + pInfo.versionName+" "+System.getProperty("http.agent");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			userAgent = "mangahigh/1.0 "+System.getProperty("http.agent");
		} 
		
		// Serializes the store at run time, so edits made after queueing but before execution are
		// included in the upload.
		RequestBody body=RequestBody.create(JSON_TYPE, MangaStore.buildMangaJson().toString());
		// Passing the body makes this a POST; the token goes unchanged into the Authorization
		// header.
		Request request=new Request.Builder().url(uri).addHeader("User-Agent", userAgent).addHeader("Authorization", params.token).post(body).build();
		OkHttpClient client=new OkHttpClient();
		Response response=client.newCall(request).execute();
		String json=response.body().string();
		ErrorResult result;
		try {
			JSONObject data = new JSONObject(json);
			// The reply must hold a numeric code and a msg whatever the HTTP status; otherwise the
			// -1 fallback is used.
			result = new ErrorResult(data.getInt("code"),data.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			result = new ErrorResult(-1,"Unknown");
		}
		
		EventBus.getDefault().post(new CloudBackupEvent(result));
	}
	
	@Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // No retry, so an upload that fails with an IOException ends through onCancel and its -1
        // event.
        return false;
    }
}
