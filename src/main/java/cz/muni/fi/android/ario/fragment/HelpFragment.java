/*
 * Shows the help menu, whose three buttons each open a different help activity through
 * ActivityHelper.
 */
package cz.muni.fi.android.ario.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.activity.ActivityHelper;
import cz.muni.fi.android.ario.activity.ControlsHelpActivity;
import cz.muni.fi.android.ario.activity.GlossaryHelpActivity;
import cz.muni.fi.android.ario.activity.IconsHelpActivity;

/**
 * Fragment with buttons leading to the help screens
 */
public class HelpFragment extends Fragment {
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setRetainInstance(true);

		// setRetainInstance keeps this fragment, and mView with it, across activity recreation, so
		// the view is inflated and wired only once. On later calls it is first detached from its
		// old parent, since a view may belong to only one parent.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_help, container, false);
			ActivityHelper.onClickCallActivity(mView, R.id.icons_help, getActivity(), IconsHelpActivity.class);
			ActivityHelper.onClickCallActivity(mView, R.id.controls_help, getActivity(), ControlsHelpActivity.class);
			ActivityHelper.onClickCallActivity(mView, R.id.glossary_help, getActivity(), GlossaryHelpActivity.class);
		} else {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		return mView;
	}
}
