/*
 * Form for changing the password: it takes the old password, the new one and a repeat of the new
 * one. Confirm queues a ChangePasswordJob with the current session and the three strings on the
 * account job manager. The ChangePasswordEvent handler, run on the main thread, either shows the
 * failure message or clears the session and leaves. If success arrives while the fragment is not
 * resumed, leaving is put off until onResume, which sees the cleared session and pops then. Cancel
 * pops back to the previous screen.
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
import com.dorrevex.mangahigh.ChangePasswordParams;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.ResultWithCode;
import com.dorrevex.mangahigh.event.ChangePasswordEvent;
import com.dorrevex.mangahigh.job.ChangePasswordJob;

import de.greenrobot.event.EventBus;

public class ChangePasswordFragment extends Fragment {
    private ActionBar actionBar;
    private View rootView;
    EditText oldPassword;
    EditText newPassword, reNewPassword;
    Button confirmButton;
    private Button cancelButton;
    ProgressBar progressBar;
    TextView progressStatus;

    JobManager jobManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobManager = Application.getInstance().getAccountJobManager();
        // Subscribed from onCreate to onDestroy, so a result that arrives while the fragment is
        // paused still reaches the handler.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        actionBar = getActivity().getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle("Settings");
        actionBar.removeAllTabs();

        rootView = inflater.inflate(R.layout.fragment_account_changepwd, container, false);

        oldPassword = (EditText) rootView.findViewById(R.id.account_changepwd_oldpassword);
        newPassword = (EditText) rootView.findViewById(R.id.account_changepwd_newpassword);
        reNewPassword = (EditText) rootView.findViewById(R.id.account_changepwd_renewpassword);
        confirmButton = (Button) rootView.findViewById(R.id.account_changepwd_confirm);
        cancelButton = (Button) rootView.findViewById(R.id.account_changepwd_cancel);
        progressBar = (ProgressBar) rootView.findViewById(R.id.account_changepwd_progressbar);
        progressStatus = (TextView) rootView.findViewById(R.id.account_changepwd_progressstatus);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected button and the visible progress widgets mark the request as in
                // flight until the event handler resets them.
                confirmButton.setSelected(true);
                progressBar.setVisibility(ProgressBar.VISIBLE);
                progressStatus.setVisibility(TextView.VISIBLE);

                // The three fields are sent exactly as typed. This fragment does not compare the
                // new password with its repeat.
                jobManager.addJobInBackground(new ChangePasswordJob(new ChangePasswordParams(Application.getInstance().getSession(), oldPassword.getText()
                        .toString(), newPassword.getText().toString(), reNewPassword.getText().toString())));
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the screen that added this one to the back stack, without sending
                // anything.
                getFragmentManager().popBackStack();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any Throwable from unregister is ignored, so onDestroy always completes.
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
            // failures while unregistering are ignored
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // a change that succeeded while the app was in the background leaves now
        if (Application.getInstance().getSession() == null) {
            getFragmentManager().popBackStack();
        }
    }

    public void onEventMainThread(ChangePasswordEvent event) {
        ResultWithCode res = event.getResult();
        // Code 0 means success: the status text is hidden instead of showing a message.
        if (res.code == 0) {
            confirmButton.setSelected(false);
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            progressStatus.setVisibility(TextView.INVISIBLE);
            // Clearing the session logs the user out after a password change. When the pop returns
            // to AccountAdminFragment, its onResume finds no session and shows the login screen.
            Application.getInstance().setSession(null);
            // Popping while not resumed could mean a fragment transaction after the state has been
            // saved. In that case the pop is left to onResume, which checks for the null session
            // set above.
            if (isResumed()) {
                getFragmentManager().popBackStack();
            }
        } else {
            confirmButton.setSelected(false);
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            progressStatus.setVisibility(TextView.VISIBLE);
            // On failure the server message stays visible, and the user can edit the fields and
            // confirm again.
            progressStatus.setText(res.message);
        }
    }
}
