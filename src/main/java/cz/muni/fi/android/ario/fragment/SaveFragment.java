/*
 * Shows the save screen and loads the saved-scenes document. The save button stores the current
 * scene from ApplicationStatic under the typed name with the next id and the current time. It then
 * writes the document back, rebuilds the list of saves and shows a toast. The fragment serves as
 * DocumentContainer and dialog-closing listener for SaveLoadUtils, to which it is passed in each
 * reloadSaves call.
 */
package cz.muni.fi.android.ario.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.utils.TimeUtils;
import cz.muni.fi.android.ario.view.gui.DialogClosingListener;
import cz.muni.fi.android.ario.xml.SceneXMLProcessor;

import org.w3c.dom.Document;

public class SaveFragment extends Fragment implements DocumentContainer, DialogClosingListener{
	private View mView;
	private Document mDoc;
	/**
	 * Uses the same test-and-set guard as OptionsFragment: set by checkDialogStatus and cleared by
	 * closingDialog.
	 */
	private boolean mDialogOpened;
	
	public SaveFragment() {
		mDialogOpened = false;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setRetainInstance(true);
		
		if(mView == null) {
			mView = inflater.inflate(R.layout.fragment_save, container, false);
			
			final ViewGroup saves = (ViewGroup) mView.findViewById(R.id.saves);
			
			mDoc = SceneXMLProcessor.loadSavedScenesDocument(getActivity());
			
			mView.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {					
					// Read at click time, so the text currently in the field is used.
					String name = ((EditText)mView.findViewById(R.id.edit_scene_name)).getEditableText().toString();
					// The new id is the value read by readIdCountFromDocument plus one, so 4 gives
					// 5.
					SceneXMLProcessor.saveNew(
							mDoc,
							SceneXMLProcessor.readIdCountFromDocument(mDoc) + 1,
							name,
							TimeUtils.getCurrentTimeForSave(),
							ApplicationStatic.mInstanceManager);
					
					SceneXMLProcessor.saveSavedScenesDocument(getActivity(), mDoc);
					
					// Rebuilt after each save; true is passed here, where LoadFragment passes
					// false.
					SaveLoadUtils.reloadSaves(inflater, container,
							SaveFragment.this, saves, getActivity(), true,
							SaveFragment.this.getFragmentManager(),
							SaveFragment.this);
					
				    Toast.makeText(getActivity(),
				    		"SUCCESSFULLY SAVED", Toast.LENGTH_SHORT).show();
				}
			});
			
			SaveLoadUtils.reloadSaves(inflater, container, this, saves, getActivity(), true, getFragmentManager(), this);
		} else {
			((ViewGroup)mView.getParent()).removeView(mView);
		}
		
		return mView;
	}
	
	@Override
	public void setDocument(Document doc) {
		// Whatever document is set here is the one the next save click writes into.
		mDoc = doc;
	}

	@Override
	public Document getDocument() {
		return mDoc;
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
		if(mDialogOpened)
			return false;
		
		mDialogOpened = true;
		
		return true;
	}
}
