/*
 * Lists the image files in the activity's folder on a background thread, then installs them in the
 * activity's pager on the UI thread. doInBackground calls loadPages, which reads only local
 * storage, and onPostExecute passes the list to showPages. onPreExecute does nothing, so no
 * controls are disabled while the listing runs.
 */
package com.dorrevex.mangahigh.activity;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class TuPiao2PageLoader extends AsyncTask<Object, Object, List<String>>
{
    Comparator<? super File> fileComparator;
    final TuPiao2Activity activity;

    TuPiao2PageLoader(final TuPiao2Activity activity)
    {
        this.fileComparator = new TuPiao2FileComparator(this);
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
                // Folders are sorted too, and only removed afterwards by the isFile test.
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
        return listFileUris(activity.folder);
    }

    protected void showPages(final List<String> fileList)
    {
        // The adapter goes in before setCurrentItem so the pager has pages to move to. An empty
        // folder yields a zero-page pager and a pageCount of 0.
        activity.pager.setAdapter(new TuPiao2PagerAdapter(activity, fileList.toArray(new String[fileList.size()])));
        activity.pager.setCurrentItem(activity.activatedPosition);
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
