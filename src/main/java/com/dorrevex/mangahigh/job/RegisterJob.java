/*
 * Sends a registration to the auth server's "_register" path, with email, password and repeated
 * password as query parameters, and posts the server's code and message as a UserEvent. Any reply
 * that is not a JSON object with "code" and "msg" becomes -1 with "Unknown". onCancel posts that
 * same result after a thrown network error, because reruns are refused.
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
import com.dorrevex.mangahigh.RegisterForm;
import com.dorrevex.mangahigh.ResultWithMessage;
import com.dorrevex.mangahigh.event.UserEvent;
import com.dorrevex.mangahigh.util.StringCodec;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterJob extends Job{
	private RegisterForm params;
	
	public RegisterJob(RegisterForm params){
		// The "account" group runs this after, never alongside, a queued LogoutJob.
		super(new Params(JobPriority.priorityLow).requireNetwork().groupBy("account"));
		this.params = params;
	}
	
	@Override
    public void onAdded() {

    }
	
	@Override
    protected void onCancel() {
		EventBus.getDefault().post(new UserEvent(new ResultWithMessage(-1,"Unknown")));
	}
	
	@Override
    public void onRun() throws IOException {
		Uri.Builder builder = new Uri.Builder();
		// the host is assembled from encoded parts
        builder.scheme("http")  
               .authority(new String(StringCodec.decode("YXV0aC4="))
                       + new String(StringCodec.decode("aHVtbGFuZC4="))
                       + new String(StringCodec.decode("Y29t")))  
               .appendPath("_register")
               .appendQueryParameter("email", params.username)
               .appendQueryParameter("password", params.password)
               .appendQueryParameter("repassword", params.repassword);
			
        String uri = builder.build().toString();
		
		String userAgent;
		try {
			PackageInfo pInfo = Application.getInstance().getPackageManager().getPackageInfo(Application.getInstance().getPackageName(), 0);
			userAgent = "mangahigh/" + pInfo.versionName+" "+System.getProperty("http.agent");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			userAgent = "mangahigh/1.0 "+System.getProperty("http.agent");
		}
		
		// A plain GET with no Authorization header, unlike logout.
		Request request=new Request.Builder().url(uri).addHeader("User-Agent", userAgent).build();
		OkHttpClient client=new OkHttpClient();
		Response response=client.newCall(request).execute();
		String json=response.body().string();
		ResultWithMessage result;
		try {
			JSONObject data = new JSONObject(json);
			// getInt and getString throw if either key is missing, which gives the -1 result.
			result = new ResultWithMessage(data.getInt("code"),data.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			result = new ResultWithMessage(-1,"Unknown");
		}
		
		EventBus.getDefault().post(new UserEvent(result));
	}
	
	@Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
