/*
 * Shows one button that opens a system chooser for picking content, started through the host
 * activity so the chosen item comes back there.
 */
package com.dorrevex.mangahigh.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.dorrevex.mangahigh.R;

public class OpenFileFragment extends Fragment{
	/**
	 * Identifies this pick request in the result the host activity receives.
	 */
	private static final int REQUEST_CODE = 291;
	
	private View rootView;
	private ImageButton openButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.fragment_open, container, false);
		
		openButton = (ImageButton)rootView.findViewById(R.id.open_btn);
		openButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				// Create the ACTION_GET_CONTENT Intent
				Intent openFileIntent = Intent.createChooser(FileUtils.createGetContentIntent(), getString(R.string.menu_main_add_choose));
				try {
					// Started on the activity rather than the fragment, so the result reaches the
					// activity's onActivityResult with this exact request code.
					getActivity().startActivityForResult(openFileIntent, REQUEST_CODE);
				} catch (ActivityNotFoundException e) {
					// do nothing
				}
			}
		});
		
		return rootView;
	}
	
	public void onDestroyView() {
		super.onDestroyView();
	}
}
