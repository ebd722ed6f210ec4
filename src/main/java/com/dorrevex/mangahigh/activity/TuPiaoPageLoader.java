/*
 * Builds the page list for the activity's chapter on a background thread and installs it in the
 * activity's pager afterwards. doInBackground runs loadPages, which reads the chapter folder from
 * disk when the manga is stored locally and otherwise fetches a JSON array of image URLs over
 * HTTP. onPostExecute hands the list to showPages on the UI thread. Network and JSON failures give
 * an empty list, and onPreExecute disables nothing while loading.
 */
package com.dorrevex.mangahigh.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.util.FileUtils2;
import com.dorrevex.mangahigh.util.StringCodec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class TuPiaoPageLoader extends AsyncTask<Object, Object, List<String>>
{
    Comparator<? super File> fileComparator;
    final TuPiaoActivity activity;

    TuPiaoPageLoader(final TuPiaoActivity activity)
    {
        this.fileComparator = new TuPiaoFileComparator(this);
        this.activity = activity;
    }

    private List<String> listFileUris(String parentPath)
    {
        List<String> fileList = new ArrayList<String>();
        File file = new File(parentPath);
        if (file.exists())
        {
            File[] fileArray = file.listFiles();
            if (fileArray != null)
            {
                // The comparator sees folders as well, since the isFile filter runs only after
                // sorting.
                Arrays.sort(fileArray, fileComparator);
                for (int i = 0; i < fileArray.length; i++)
                    if (fileArray[i].isFile())
                    {
                        String uri = "file://"+fileArray[i].getPath();
                        fileList.add(uri);
                    }
            }
        }
        return fileList;
    }

    protected List<String> loadPages(final Object... params)
    {
        List<String> fileList;
        // Only the manga's presence in the store is checked, not the chapter's download status. A
        // stored manga is therefore read from the chapter folder even when that folder holds few
        // or no files.
        if (MangaStore.hasManga(activity.manga))
        {
            fileList = listFileUris(FileUtils2.getChapterFolder(activity.chapter).toString());
        }
        else
        {
            Uri.Builder ub = new Uri.Builder();
            ub.scheme("http")
                    .authority(new String(StringCodec.decode("aHBpMi4=")) + new String(StringCodec.decode("aHVtbGFuZC4=")) + new String(StringCodec.decode("Y29t")))
                    .appendPath("_c")
                    .appendPath(activity.chapter.mangaName)
                    .appendPath(activity.chapter.chapterId);
            String url = ub.build().toString();
            String userAgent = null;
            try
            {
                PackageInfo packageInfo = Application.getInstance().getPackageManager().getPackageInfo(Application.getInstance().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                // If the package lookup fails, the agent falls back to version 1.0; either way the
                // platform's http.agent string is appended.
                userAgent = "mangahigh/" + versionName + " " + System.getProperty("http.agent");
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                userAgent = "mangahigh/1.0 " + System.getProperty("http.agent");
            }
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("User-Agent", userAgent)
                    .build();
            // A failed request leaves this empty array in place, which parses to an empty page
            // list.
            String json = "[]";
            try
            {
                // This call blocks, so it must run off the UI thread, as doInBackground does. The
                // body is read regardless of HTTP status, so a non-JSON error page ends in the
                // JSONException branch.
                json = new OkHttpClient().newCall(request).execute().body().string();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                JSONArray jsonArray = new JSONArray(json);
                fileList = new ArrayList<String>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    String pageUrl = jsonArray.getString(i);
                    String pageScheme = Uri.parse(pageUrl).getScheme();
                    if ("http".equalsIgnoreCase(pageScheme) || "https".equalsIgnoreCase(pageScheme))
                        fileList.add(pageUrl);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // Pages already collected are discarded, so a malformed array gives no pages at
                // all.
                fileList = new ArrayList<String>(0);
            }
        }
        return fileList;
    }

    protected void showPages(final List<String> fileList)
    {
        // The adapter is set first because ViewPager ignores setCurrentItem without one. With zero
        // pages, the position has no effect.
        activity.pager.setAdapter(new TuPiaoPagerAdapter(activity, fileList.toArray(new String[fileList.size()])));
        activity.pager.setCurrentItem(activity.currentPosition);
        activity.indicator.setViewPager(activity.pager);
        activity.pageCount = fileList.size();
    }

    @Override protected List<String> doInBackground(final Object[] params)
    {
        return loadPages(params);
    }

    @Override protected void onPostExecute(final List<String> fileList)
    {
        showPages(fileList);
    }

    @Override protected void onPreExecute()
    {

    }
}
