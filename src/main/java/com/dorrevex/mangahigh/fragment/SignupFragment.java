/*
 * Lets the user create an account. The create button queues a RegisterJob with the username,
 * password and repeated password on the account job manager, and the reply arrives as a UserEvent
 * on the main thread. Code 0 pops the back stack, returning to the screen that opened this form;
 * any other code shows the returned message. Bus registration runs from onCreate to onDestroy.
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
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.RegisterForm;
import com.dorrevex.mangahigh.ResultWithMessage;
import com.dorrevex.mangahigh.event.UserEvent;
import com.dorrevex.mangahigh.job.RegisterJob;

import de.greenrobot.event.EventBus;

public class SignupFragment extends Fragment {
   private View rootView;

   EditText usernameInput;
   EditText passwordInput;
   EditText repasswordInput;
   Button createButton;
   private Button cancelButton;
   ProgressBar progressBar;
   TextView statusText;

   private ActionBar actionBar;

   JobManager jobManager;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registration uses the same getAccountJobManager() call as the login form.
      jobManager = Application.getInstance().getAccountJobManager();
      EventBus.getDefault().register(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
      actionBar = getActivity().getActionBar();
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
      actionBar.setTitle("Settings");
      actionBar.removeAllTabs();

      rootView = inflater.inflate(R.layout.fragment_account_signup, container, false);
      usernameInput = (EditText) rootView.findViewById(R.id.account_signup_username);
      passwordInput = (EditText) rootView.findViewById(R.id.account_signup_password);
      repasswordInput = (EditText) rootView.findViewById(R.id.account_signup_repassword);
      createButton = (Button) rootView.findViewById(R.id.account_signup_create);
      cancelButton = (Button) rootView.findViewById(R.id.account_signup_cancel);
      progressBar = (ProgressBar) rootView.findViewById(R.id.account_signup_progressbar);
      statusText = (TextView) rootView.findViewById(R.id.account_signup_progressstatus);

      createButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // These pending indicators are reset in both branches of onEventMainThread.
            createButton.setSelected(true);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            // Both password fields are sent exactly as typed; this fragment does not compare them.
            jobManager.addJobInBackground(new RegisterJob(new RegisterForm(usernameInput.getText().toString(), passwordInput.getText().toString(), repasswordInput.getText().toString())));
         }
      });

      cancelButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Cancel pops the back stack, undoing the transaction that opened this form.
            getFragmentManager().popBackStack();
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

   public void onEventMainThread(UserEvent event) {
      ResultWithMessage r = event.getResult();
      // Code 0 means the account was created; any other code keeps the form open and shows the
      // message.
      if (r.code == 0) {
         createButton.setSelected(false);
         progressBar.setVisibility(View.INVISIBLE);
         statusText.setVisibility(View.INVISIBLE);
         getFragmentManager().popBackStack();
      } else {
         createButton.setSelected(false);
         progressBar.setVisibility(View.INVISIBLE);
         statusText.setVisibility(View.VISIBLE);
         statusText.setText(r.message);
      }
   }
}
