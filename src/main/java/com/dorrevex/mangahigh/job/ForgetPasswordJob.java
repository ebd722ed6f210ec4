/*
 * Background job that asks the account server to start password recovery for an email address,
 * then posts the server's code and message as a ForgetPasswordEvent on the default EventBus. No
 * token is sent, because the request is identified only by the email query parameter. An
 * unparseable reply or a cancelled job gives code -1 with "Unknown".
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
import com.dorrevex.mangahigh.ForgetPasswordParams;
import com.dorrevex.mangahigh.StatusResult;
import com.dorrevex.mangahigh.event.ForgetPasswordEvent;
import com.dorrevex.mangahigh.util.StringCodec;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordJob extends Job{
	private ForgetPasswordParams params;
	
	public ForgetPasswordJob(ForgetPasswordParams params){
		// Same queue settings as the other account jobs: it waits for network and runs serially
		// within the "account" group.
		super(new Params(JobPriority.priorityLow).requireNetwork().groupBy("account"));
		this.params = params;
	}
	
	@Override
    public void onAdded() {

    }
	
	@Override
    protected void onCancel() {
		EventBus.getDefault().post(new ForgetPasswordEvent(new StatusResult(-1,"Unknown")));
	}
	
	@Override
    public void onRun() throws IOException {
		Uri.Builder builder = new Uri.Builder();
		// the host is assembled from encoded parts
	        builder.scheme("http")  
	               .authority(new String(StringCodec.decode("YXV0aC4="))
	                       + new String(StringCodec.decode("aHVtbGFuZC4="))
	                       + new String(StringCodec.decode("Y29t")))  
	               .appendPath("_password")   
	               .appendPath("forget") 
	               .appendQueryParameter("email", params.email);
			
        String uri = builder.build().toString();
  
		String userAgent;
		try {
			PackageInfo pInfo = Application.getInstance().getPackageManager().getPackageInfo(Application.getInstance().getPackageName(), 0);
			userAgent = "mangahigh/" + pInfo.versionName+" "+System.getProperty("http.agent");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			userAgent = "mangahigh/1.0 "+System.getProperty("http.agent");
		} 
		
		// Unlike the token-based jobs, only User-Agent is set.
		Request request=new Request.Builder().url(uri).addHeader("User-Agent", userAgent).build();
		OkHttpClient client=new OkHttpClient();
		Response response=client.newCall(request).execute();
		String json=response.body().string();
		StatusResult result;
		try {
			JSONObject data = new JSONObject(json);
			// The reply must hold a numeric code and a msg; non-JSON bodies, such as an error
			// page, fall to the catch.
			result = new StatusResult(data.getInt("code"),data.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			result = new StatusResult(-1,"Unknown");
		}
		
		EventBus.getDefault().post(new ForgetPasswordEvent(result));
	}
	
	@Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false means an IOException is not retried and the job ends through onCancel.
        return false;
    }
}
