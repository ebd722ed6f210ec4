/*
 * Lets the user log in to an account and moves on to AccountAdminFragment once a session exists.
 * The login button queues a LoginJob with the typed username and password on the account job
 * manager, and the reply arrives as a SessionEvent on the default EventBus, handled on the main
 * thread. Status 0 stores the session in the Application and swaps AccountAdminFragment into the
 * AccountFragment.frameId container; any other status shows the returned message. Bus registration
 * runs from onCreate to onDestroy, which outlasts the view.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.dorrevex.mangahigh.Application;
import com.dorrevex.mangahigh.LoginResult;
import com.dorrevex.mangahigh.PairMessage;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.event.SessionEvent;
import com.dorrevex.mangahigh.job.LoginJob;

import de.greenrobot.event.EventBus;

public class AccountLoginFragment extends Fragment {
   private View rootView;

   EditText usernameInput;
   EditText passwordInput;

   Button loginButton;
   private Button signupButton;
   private Button forgetButton;
   ProgressBar progressBar;
   TextView statusText;
   private ActionBar actionBar;

   JobManager jobManager;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Login work goes through the job manager from getAccountJobManager(), the same call
      // SignupFragment uses for registration.
      jobManager = Application.getInstance().getAccountJobManager();
      // Pairs with the unregister in onDestroy; the bus delivers SessionEvent to onEventMainThread
      // by that method's name.
      EventBus.getDefault().register(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
      // Resets the action bar each time the view is built: standard navigation, the "Settings"
      // title and no tabs.
      actionBar = getActivity().getActionBar();
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
      actionBar.setTitle("Settings");
      actionBar.removeAllTabs();

      rootView = inflater.inflate(R.layout.fragment_account_login, container, false);
      usernameInput = (EditText) rootView.findViewById(R.id.account_login_username);
      passwordInput = (EditText) rootView.findViewById(R.id.account_login_password);
      loginButton = (Button) rootView.findViewById(R.id.account_login_login);
      signupButton = (Button) rootView.findViewById(R.id.account_login_signup);
      forgetButton = (Button) rootView.findViewById(R.id.account_login_forget);
      progressBar = (ProgressBar) rootView.findViewById(R.id.account_login_progressbar);
      statusText = (TextView) rootView.findViewById(R.id.account_login_progressstatus);

      // Pre-fills the last stored username; the click handler stores the name again before logging
      // in, so it is remembered even when the login fails.
      usernameInput.setText(Application.getInstance().getUsername());

      loginButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The selected button, progress bar and status text mark a pending request;
            // onEventMainThread clears them in both the success and failure branches.
            loginButton.setSelected(true);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            Application.getInstance().setUsername(usernameInput.getText().toString());
            // The job runs in the background and reports back only through SessionEvent; the
            // password goes into the PairMessage and is not kept in a field here.
            jobManager.addJobInBackground(new LoginJob(new PairMessage(usernameInput.getText().toString(), passwordInput.getText().toString())));
         }
      });

      signupButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Signup replaces this form in the shared container and goes on the back stack, so
            // Back or SignupFragment's popBackStack returns here.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(AccountFragment.frameId, new SignupFragment());
            transaction.addToBackStack(null);
            transaction.commit();
         }
      });

      forgetButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Forgot-password opens the same way, replacing the form and adding the transaction to
            // the back stack.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(AccountFragment.frameId, new ForgetPasswordFragment());
            transaction.addToBackStack(null);
            transaction.commit();
         }
      });
      return rootView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Any Throwable from unregister is ignored, so onDestroy always completes.
      try{
         EventBus.getDefault().unregister(this);
      } catch (Throwable t){

      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   /**
    * Called on the main thread for every SessionEvent posted while this fragment is registered;
    * status 0 means success and any other value means failure.
    */
   public void onEventMainThread(SessionEvent event) {
      LoginResult loginResult = event.getResult();
      if (loginResult.status == 0) {
         loginButton.setSelected(false);
         progressBar.setVisibility(View.INVISIBLE);
         statusText.setVisibility(View.INVISIBLE);
         Application.getInstance().setSession(loginResult.session);

         FragmentTransaction transaction = getFragmentManager().beginTransaction();
         transaction.replace(AccountFragment.frameId, new AccountAdminFragment());
         transaction.addToBackStack(null);
         // commitAllowingStateLoss still performs the switch when the event arrives after the
         // activity has saved its state, where commit() would throw; the change may then be
         // missing after a restore.
         transaction.commitAllowingStateLoss();
      } else {
         loginButton.setSelected(false);
         progressBar.setVisibility(View.INVISIBLE);
         statusText.setVisibility(View.VISIBLE);
         statusText.setText(loginResult.message);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // A stored session that is neither null nor empty skips the form, so returning to this
      // screen while logged in goes straight to AccountAdminFragment.
      if (Application.getInstance().getSession() != null && !Application.getInstance().getSession().isEmpty()) {
         FragmentTransaction transaction = getFragmentManager().beginTransaction();
         transaction.replace(AccountFragment.frameId, new AccountAdminFragment());
         transaction.addToBackStack(null);
         transaction.commit();
      }
   }
}
