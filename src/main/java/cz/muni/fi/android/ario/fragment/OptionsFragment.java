/*
 * Shows the options menu. The help, save and load buttons open their activities, and the clear
 * button asks for confirmation in a DialogOkOrCancel before destroying the scene held in
 * ApplicationStatic and showing a toast. mDialogOpened keeps a second dialog from opening while
 * one is up, and setLoading swaps the whole view for a LOADING label. The hosting activity must be
 * an OptionsActivity, since the fragment hands itself to it through a cast.
 */
package cz.muni.fi.android.ario.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.activity.ActivityHelper;
import cz.muni.fi.android.ario.activity.HelpActivity;
import cz.muni.fi.android.ario.activity.LoadActivity;
import cz.muni.fi.android.ario.activity.OptionsActivity;
import cz.muni.fi.android.ario.activity.SaveActivity;
import cz.muni.fi.android.ario.fragment.dialog.DialogOkOrCancel;
import cz.muni.fi.android.ario.view.gui.DialogClosingListener;

public class OptionsFragment extends Fragment implements DialogClosingListener {
	private View mView;

	/**
	 * Set by checkDialogStatus and cleared only by closingDialog; this fragment is passed to the
	 * dialog's setUp as its closing listener.
	 */
	private boolean mDialogOpened;
	
	public OptionsFragment() {
		mDialogOpened = false;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setRetainInstance(true);
		
		if(mView == null) {
			mView = inflater.inflate(R.layout.fragment_options, container, false);

			ActivityHelper.onClickCallActivity(mView, R.id.help, getActivity(), HelpActivity.class);
			ActivityHelper.onClickCallActivity(mView, R.id.save, getActivity(), SaveActivity.class);
			ActivityHelper.onClickCallActivity(mView, R.id.load, getActivity(), LoadActivity.class);
			
			mView.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap while the dialog is open fails this check and does nothing.
					if(checkDialogStatus()){
						final DialogOkOrCancel dialog = new DialogOkOrCancel();
						dialog.setUp("Clear current scene", OptionsFragment.this, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										// Runs only on confirmation: the dialog is dismissed
										// first, then the scene is cleared through the shared
										// instance manager.
										ApplicationStatic.mInstanceManager.destroyScene();
										
									    Toast.makeText(getActivity(),
									    		"SCENE SUCCESSFULLY CLEARED", Toast.LENGTH_SHORT).show();
									}
								});
						
						dialog.showIt(getFragmentManager());
					}
				}
			});
			
			((OptionsActivity)getActivity()).setOptionsFragment(this);
		} else {
			((ViewGroup)mView.getParent()).removeView(mView);
		}
		
		return mView;
	}
	
	/**
	 * Sets "LOADING" to the whole view
	 */
	public void setLoading() {
		((ViewGroup)mView).removeAllViews();
		
		// setLoading requires onCreateView to have run, since mView is its root. All children were
		// removed above, so the label becomes the only content, full width and only as tall as its
		// text.
		TextView tx = new TextView(getActivity());
		tx.setText("LOADING");
		tx.setTextColor(Color.WHITE);
		tx.setBackgroundColor(Color.BLACK);
		tx.setGravity(Gravity.CENTER);
		tx.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		
		((ViewGroup)mView).addView(tx);
	}
	
	/**
	 * Sets dialog (after closing or success/fail in loading scene) to false
	 */
	@Override
	public void closingDialog(){
		mDialogOpened = false;
	}
	
	/**
	 * Gets status if a dialog is opened
	 * @return boolean state 
	 */
	@Override
	public boolean getStatus(){
		return mDialogOpened;
	}
	
	/**
	 * Checks if the dialog is opened to prevent opening many
	 * dialog windows at once
	 * @return boolean if it is possible to open new dialog
	 */
	@Override
	public boolean checkDialogStatus(){
		// Tests and sets in one step: the first call returns true and marks a dialog open, and
		// later calls return false until closingDialog.
		if(mDialogOpened)
			return false;
		
		mDialogOpened = true;
		
		return true;
	}
}
