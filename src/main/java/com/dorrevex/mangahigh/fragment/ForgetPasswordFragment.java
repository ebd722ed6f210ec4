/*
 * Form for requesting a password reset by username; it needs no session. Submit queues a
 * ForgetPasswordJob on the account job manager and shows progress. The ForgetPasswordEvent
 * handler, run on the main thread, then pops back on success or shows the returned message on
 * failure. Cancel pops back without sending anything.
 */
package com.dorrevex.mangahigh.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.ForgetPasswordParams;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.StatusResult;
import com.dorrevex.mangahigh.event.ForgetPasswordEvent;
import com.dorrevex.mangahigh.job.ForgetPasswordJob;

import de.greenrobot.event.EventBus;

public class ForgetPasswordFragment extends Fragment {
    private ActionBar actionBar;
    private View rootView;
    EditText username;
    Button submitButton;
    private Button cancelButton;
    ProgressBar progressBar;
    TextView progressStatus;

    JobManager jobManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobManager = Application.getInstance().getAccountJobManager();
        // Registering in onCreate and unregistering in onDestroy keep the handler subscribed for
        // the fragment's lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        actionBar = getActivity().getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle("Settings");
        // Resets the action bar for a plain screen: standard navigation, a fixed title and no
        // tabs.
        actionBar.removeAllTabs();

        rootView = inflater.inflate(R.layout.fragment_account_forget, container, false);

        username = (EditText) rootView.findViewById(R.id.account_forget_username);
        submitButton = (Button) rootView.findViewById(R.id.account_forget_submit);
        cancelButton = (Button) rootView.findViewById(R.id.account_forget_cancel);
        progressBar = (ProgressBar) rootView.findViewById(R.id.account_forget_progressbar);
        progressStatus = (TextView) rootView.findViewById(R.id.account_forget_progressstatus);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state and the progress widgets stay on until
                // onEventMainThread(ForgetPasswordEvent) clears them.
                submitButton.setSelected(true);
                progressBar.setVisibility(ProgressBar.VISIBLE);
                progressStatus.setVisibility(TextView.VISIBLE);

                // Only the typed username is sent, because the user is not logged in at this
                // point.
                jobManager.addJobInBackground(new ForgetPasswordJob(new ForgetPasswordParams(username.getText().toString())));
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any Throwable from unregister is swallowed, so teardown continues.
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
     * EventBus calls this on the main thread for each ForgetPasswordEvent posted while the
     * fragment is registered.
     */
    public void onEventMainThread(ForgetPasswordEvent event) {
        StatusResult res = event.getResult();
        if (res.code == 0) {
            submitButton.setSelected(false);
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            progressStatus.setVisibility(TextView.INVISIBLE);
            // On success the progress widgets are hidden and the fragment returns to the screen
            // below it on the back stack, without showing a message.
            getFragmentManager().popBackStack();
        } else {
            submitButton.setSelected(false);
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            progressStatus.setVisibility(TextView.VISIBLE);
            // On failure the screen stays open and shows the returned message, so the user can
            // correct the username and submit again.
            progressStatus.setText(res.message);
        }
    }
}
