/*
 * Sets up the process when Android creates the app and gives other code one place to reach shared
 * services. onCreate stores the instance, then initializes the ActiveAndroid database, the image
 * loader with its default configuration and Parse. It then builds seven job queues (default,
 * account, comic, download, load, search, favorite), which other code reaches through
 * getInstance() and the getters; both return null until onCreate has run. The login email and
 * session token are kept in the default shared preferences.
 */
package com.dorrevex.mangahigh;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;
import com.path.android.jobqueue.JobManager;

public class Application extends android.app.Application {
    private static Application instance;
    private JobManager jobManager;
    private JobManager accountJobManager;
    private JobManager comicJobManager;
    private JobManager downloadJobManager;
    private JobManager loadJobManager;
    private JobManager searchJobManager;
    private JobManager favoriteJobManager;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers below, so any code that runs during the rest of onCreate
        // already gets this object from getInstance.
        instance = this;
        ActiveAndroid.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Parse.initialize(this, AppConstants.parseAppId, AppConstants.parseClientKey);
        // The second argument names each queue, so jobs added to one manager are queued apart from
        // those of the others.
        jobManager = new JobManager(this, "default");
        accountJobManager = new JobManager(this, "account");
        comicJobManager = new JobManager(this, "comic");
        downloadJobManager = new JobManager(this, "download");
        loadJobManager = new JobManager(this, "load");
        searchJobManager = new JobManager(this, "search");
        favoriteJobManager = new JobManager(this, "favorite");
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public JobManager getAccountJobManager() {
        return accountJobManager;
    }

    public JobManager getComicJobManager() {
        return comicJobManager;
    }

    public JobManager getDownloadJobManager() {
        return downloadJobManager;
    }

    public JobManager getLoadJobManager() {
        return loadJobManager;
    }

    public JobManager getSearchJobManager() {
        return searchJobManager;
    }

    public JobManager getFavoriteJobManager() {
        return favoriteJobManager;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public String getUsername() {
        // Gives an empty string when no email was saved, whereas getSession gives null when no
        // token is saved.
        return preferences().getString(AppConstants.authEmailKey, "");
    }

    public void setUsername(String username) {
        // commit() writes synchronously and blocks the calling thread until the preferences are
        // stored.
        preferences().edit().putString(AppConstants.authEmailKey, username).commit();
    }

    public String getSession() {
        return preferences().getString(AppConstants.authTokenKey, null);
    }

    public void setSession(String session) {
        // A null session removes the key, so later getSession calls return null again.
        if (session == null) {
            preferences().edit().remove(AppConstants.authTokenKey).commit();
        } else {
            preferences().edit().putString(AppConstants.authTokenKey, session).commit();
        }
    }
}
