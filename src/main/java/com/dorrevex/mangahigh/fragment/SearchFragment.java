/*
 * Shows a text field and a button; tapping the button hides the keyboard and opens LieBiaoActivity
 * with a search Category built from the typed text. When its view is created, the fragment also
 * resets the activity's action bar to standard mode with a fixed title.
 */
package com.dorrevex.mangahigh.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorrevex.mangahigh.Category;
import com.dorrevex.mangahigh.R;
import com.dorrevex.mangahigh.activity.LieBiaoActivity;

public class SearchFragment extends Fragment{
	private View rootView;
	private ActionBar actionBar;
	EditText searchText;
	private ImageButton searchButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		actionBar = getActivity().getActionBar();  
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle("Search Engine");
		// Clears any tabs still on the activity's shared action bar.
		actionBar.removeAllTabs();
		
		rootView = inflater.inflate(R.layout.fragment_search, container, false);
		
		searchText = (EditText)rootView.findViewById(R.id.search_text);
		
		searchButton = (ImageButton)rootView.findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new View.OnClickListener(){ 
			public void onClick(View v) {
				// The text is read at tap time, so the current text is used; an empty field still
				// launches a search with an empty string.
				String searchStr = searchText.getText().toString(); 
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before leaving, using the text field's window token.
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

                Intent intent = new Intent(getActivity(), LieBiaoActivity.class);
                // The typed text becomes the Category's fourth field, while the other three are
                // fixed for every search.
                intent.putExtra(FavoriteListFragment2.itemIdKey, new Category("7", "Search", "_search", searchStr));
				startActivity(intent);
			} 
		});

		return rootView;
	}
	
	public void onDestroyView() {
		super.onDestroyView();
	}
}
