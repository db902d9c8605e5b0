package cz.muni.fi.android.ario.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.view.gui.DialogClosingListener;
import cz.muni.fi.android.ario.xml.SceneXMLProcessor;

import org.w3c.dom.Document;

/**
 * Fragment listing scenes saved in the xml file so they can be loaded
 */
public class LoadFragment extends Fragment implements DocumentContainer, DialogClosingListener{
	private View mView;
	private Document mDoc;
	/**
	 * Guards against several dialogs opening at once; closingDialog clears it.
	 */
	private boolean mDialogOpened = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setRetainInstance(true);
		
		if(mView == null) {
			mView = inflater.inflate(R.layout.fragment_load, container, false);
			
			final ViewGroup saves = (ViewGroup) mView.findViewById(R.id.saves);
			
			// The document is loaded before reloadSaves, which receives this fragment as its
			// document container.
			mDoc = SceneXMLProcessor.loadSavedScenesDocument(getActivity());
			// The false flag is the only argument that differs from SaveFragment's calls.
			SaveLoadUtils.reloadSaves(inflater, container, this, saves, getActivity(), false, this.getFragmentManager(), this);
		} else {
			((ViewGroup)mView.getParent()).removeView(mView);
		}
		
		return mView;
	}

	@Override
	public void setDocument(Document doc) {
		mDoc = doc;
	}

	@Override
	public Document getDocument() {
		return mDoc;
	}

	@Override
	public void closingDialog() {
		mDialogOpened = false;
	}

	@Override
	public boolean getStatus() {
		return mDialogOpened;
	}
	
	/**
	 * Checks if the dialog is opened to prevent opening many
	 * dialog windows at once
	 * @return boolean if it is possible to open new dialog
	 */
	@Override
	public boolean checkDialogStatus(){
		// Test and set in one call. The first caller gets true and marks a dialog open, and later
		// callers get false until closingDialog runs.
		if(mDialogOpened)
			return false;
		
		mDialogOpened = true;
		
		return true;
	}
}
