/*
 * Background job that sends an email and password to the account server's login path and posts the
 * outcome as a SessionEvent on the default EventBus. On code 0 the result also carries the session
 * token from the reply, while other codes carry only code and message. A cancelled job or
 * unparseable reply gives code -1 with "Unknown".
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
import com.dorrevex.mangahigh.LoginResult;
import com.dorrevex.mangahigh.PairMessage;
import com.dorrevex.mangahigh.event.SessionEvent;
import com.dorrevex.mangahigh.util.StringCodec;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginJob extends Job{
	private PairMessage params;
	
	public LoginJob(PairMessage params){
		// Runs only with network access and one at a time among "account" jobs, so a login does
		// not overlap other account requests.
		super(new Params(JobPriority.priorityLow).requireNetwork().groupBy("account"));
		this.params = params;
	}
	
	@Override
    public void onAdded() {

    }
	
	@Override
    protected void onCancel() {
		EventBus.getDefault().post(new SessionEvent(new LoginResult(-1,"Unknown")));
	}
	
	@Override
    public void onRun() throws IOException {
		Uri.Builder builder = new Uri.Builder();
		// the host is assembled from encoded parts
        builder.scheme("http")  
               .authority(new String(StringCodec.decode("YXV0aC4="))
                       + new String(StringCodec.decode("aHVtbGFuZC4="))
                       + new String(StringCodec.decode("Y29t")))  
               .appendPath("_login")
               .appendQueryParameter("email", params.email)
               .appendQueryParameter("password", params.password);
			
        // Both credentials are percent-encoded into the query string by Uri.Builder.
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
		LoginResult result;
		try {
			JSONObject data = new JSONObject(json);
			// Success needs a token string too; a code 0 reply without one throws JSONException
			// and becomes the -1 result.
			if(data.getInt("code")==0){
				result = new LoginResult(data.getInt("code"),data.getString("msg"),data.getString("token"));
			}else{
				result = new LoginResult(data.getInt("code"),data.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = new LoginResult(-1,"Unknown");
		}
		
		// Posted from the job's worker thread for success and failure codes alike.
		EventBus.getDefault().post(new SessionEvent(result));
	}
	
	@Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // An IOException is not retried; the job is cancelled and onCancel posts the -1
        // SessionEvent.
        return false;
    }
}
