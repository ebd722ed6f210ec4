/*
 * Settings screen for a logged-in user: it shows the username and offers logout, password change,
 * cloud backup and cloud restore. Each network action queues a job on the account job manager. Its
 * outcome comes back as an event that EventBus delivers on the main thread to an onEventMainThread
 * overload, which clears the busy state and shows the message. A successful restore imports the
 * returned JSON into the store and queues a detail job on the separate comic job manager for every
 * stored manga. On resume, the screen swaps itself for the login screen when no session is held.
 */
package com.dorrevex.mangahigh.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.CloudBackupParams;
import com.dorrevex.mangahigh.CloudRestoreParams;
import com.dorrevex.mangahigh.ErrorResult;
import com.dorrevex.mangahigh.JsonResult;
import com.dorrevex.mangahigh.LogoutParams;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.ResponseResult;
import com.dorrevex.mangahigh.database.MangaRecord;
import com.dorrevex.mangahigh.database.MangaStore;
import com.dorrevex.mangahigh.event.CloudBackupEvent;
import com.dorrevex.mangahigh.event.CloudRestoreEvent;
import com.dorrevex.mangahigh.event.LogoutEvent;
import com.dorrevex.mangahigh.job.ComicDetailJob;
import com.dorrevex.mangahigh.job.FetchFavoritesJob;
import com.dorrevex.mangahigh.job.LogoutJob;
import com.dorrevex.mangahigh.job.SyncFavoritesJob;

import java.util.List;

import de.greenrobot.event.EventBus;

public class AccountAdminFragment extends Fragment {

    private ActionBar actionBar;
    private View rootView;

    private TextView usernameView;
    private Button logoutButton;
    private Button changePasswordButton;
    Button cloudBackupButton;
    Button cloudRestoreButton;
    ProgressBar progressBar;
    TextView progressStatus;

    JobManager jobManager;
    private JobManager comicJobManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two queues are used: account requests go to one, and per-manga detail fetches started by
        // a restore go to the other.
        jobManager = Application.getInstance().getAccountJobManager();
        comicJobManager = Application.getInstance().getComicJobManager();
        // Subscribing in onCreate and unsubscribing in onDestroy keeps the fragment on the bus for
        // its whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The action bar is reset on every view creation: standard navigation, a fixed title and
        // no tabs.
        actionBar = getActivity().getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle("Settings");
        actionBar.removeAllTabs();

        rootView = inflater.inflate(R.layout.fragment_account_admin, container, false);

        usernameView = (TextView) rootView.findViewById(R.id.account_admin_username);
        logoutButton = (Button) rootView.findViewById(R.id.account_admin_logout);
        changePasswordButton = (Button) rootView.findViewById(R.id.account_admin_changepwd);
        cloudBackupButton = (Button) rootView.findViewById(R.id.account_admin_cloudbackup);
        cloudRestoreButton = (Button) rootView.findViewById(R.id.account_admin_cloudrestore);
        progressBar = (ProgressBar) rootView.findViewById(R.id.account_admin_progressbar);
        progressStatus = (TextView) rootView.findViewById(R.id.account_admin_progressstatus);

        usernameView.setText(Application.getInstance().getUsername());
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The job is built with the session read before it is cleared on the next line.
                // Reversing the two lines would send a null session to the logout job.
                jobManager.addJobInBackground(new LogoutJob(new LogoutParams(Application.getInstance().getSession())));
                Application.getInstance().setSession(null);
                // Leaves right away without waiting for the logout result.
                getFragmentManager().popBackStack();
            }
        });
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // AccountFragment.frameId is static and is set only when AccountFragment builds
                // its view. Adding the transaction to the back stack lets ChangePasswordFragment
                // pop back to this screen.
                ft.replace(AccountFragment.frameId, new ChangePasswordFragment());
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        cloudBackupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected button and the visible progress widgets mark the request as in
                // flight until onEventMainThread(CloudBackupEvent) resets them.
                cloudBackupButton.setSelected(true);
                progressBar.setVisibility(ProgressBar.VISIBLE);
                progressStatus.setVisibility(TextView.VISIBLE);
                jobManager.addJobInBackground(new SyncFavoritesJob(new CloudBackupParams(Application.getInstance().getSession())));
            }
        });
        cloudRestoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cloudRestoreButton.setSelected(true);
                progressBar.setVisibility(ProgressBar.VISIBLE);
                progressStatus.setVisibility(TextView.VISIBLE);
                // The restore sends only the session. The data comes back later as JSON inside
                // CloudRestoreEvent.
                jobManager.addJobInBackground(new FetchFavoritesJob(new CloudRestoreParams(Application.getInstance().getSession())));
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any Throwable from unregister is swallowed, so a failure there cannot interrupt
        // onDestroy.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
            // failures while unregistering are ignored
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * EventBus finds this handler by its name and parameter type and calls it on the main thread,
     * so it can change views directly.
     */
    public void onEventMainThread(CloudBackupEvent event) {
        ErrorResult res = event.getResult();
        // Both branches do the same thing: the result message is shown whether the code is 0 or
        // not. INVISIBLE hides the bar but keeps its layout space, so the status text does not
        // move.
        if (res.code == 0) {
            cloudBackupButton.setSelected(false);
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            progressStatus.setVisibility(TextView.VISIBLE);
            progressStatus.setText(res.message);
        } else {
            cloudBackupButton.setSelected(false);
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            progressStatus.setVisibility(TextView.VISIBLE);
            progressStatus.setText(res.message);
        }
    }

    public void onEventMainThread(CloudRestoreEvent event) {
        JsonResult res = event.getResult();
        if (res.code == 0) {
            cloudRestoreButton.setSelected(false);
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            progressStatus.setVisibility(TextView.VISIBLE);
            progressStatus.setText(res.message);
            // The JSON is imported first, and then every record now in the store gets a
            // ComicDetailJob, including records that were there before the restore. For example, a
            // store holding 3 mangas that gains 2 from the restore queues 5 jobs.
            MangaStore.addMangasFromJson(res.json);
            List<MangaRecord> mangaRecords = MangaStore.getAllMangaRecords();
            for (MangaRecord mangaRecord : mangaRecords) {
                comicJobManager.addJobInBackground(new ComicDetailJob(mangaRecord.toMangaInfo()));
            }
        } else {
            cloudRestoreButton.setSelected(false);
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            progressStatus.setVisibility(TextView.VISIBLE);
            progressStatus.setText(res.message);
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        ResponseResult res = event.getResult();
        if (res.code == 0) {

        } else {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty session sends the user to the login screen in the shared frame. This
        // also covers a return to this screen after ChangePasswordFragment has cleared the
        // session.
        if (Application.getInstance().getSession() == null || Application.getInstance().getSession().isEmpty()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(AccountFragment.frameId, new AccountLoginFragment());
            ft.addToBackStack(null);
            ft.commit();
        }
    }
}
