package cz.muni.fi.android.ario.view.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.activity.OptionsActivity;
import cz.muni.fi.android.ario.finger.FingerCountListener;
import cz.muni.fi.android.ario.fragment.ActiveInstanceNameChangedListener;
import cz.muni.fi.android.ario.fragment.dialog.DialogAddModelInstance;
import cz.muni.fi.android.ario.fragment.dialog.DialogEditInstanceName;
import cz.muni.fi.android.ario.fragment.dialog.DialogSelectInstance;
import cz.muni.fi.android.ario.fragment.dialog.InstanceListHelper;
import cz.muni.fi.android.ario.fragment.dialog.setter.ActiveInstanceSetter;
import cz.muni.fi.android.ario.fragment.dialog.setter.AddInstanceSetter;
import cz.muni.fi.android.ario.fragment.dialog.setter.MasterInstanceSetter;
import cz.muni.fi.android.ario.opengl.model.ActiveInstanceSetListener;
import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.opengl.model.GLInstanceContainer;
import cz.muni.fi.android.ario.screenshot.Screenshooter;
import cz.muni.fi.android.ario.screenshot.ScreenshotTakenListener;
import cz.muni.fi.android.ario.sense.gps.GPSListener;
import cz.muni.fi.android.ario.sense.gps.GPSManagerStatus;
import cz.muni.fi.android.ario.sense.gps.MyGPSManager;
import cz.muni.fi.android.ario.sense.sensor.orientation.OrientationListener;
import cz.muni.fi.android.ario.utils.MathUtils;

/**
 * This class initialize all gui components in main activity and fill them with
 * actions. In this way, it make gui onCreate method more readable.
 * 
 */
public class MainGUIManager implements GPSListener, OrientationListener,
		IModeSelector, ActiveInstanceSetListener,
		ActiveInstanceNameChangedListener, DialogClosingListener,
		ScreenshotTakenListener, FingerCountListener {
	/** World wrapper. */
	private View mWorldWrapper;
	/** Heading, i.e. place for N, S, SW etc. */
	private TextView mHeading;
	/** Gps status text, i.e. place for indications of GPS status. */
	private TextView mGpsStatusText;
	/** Container of all model instances. */
	private GLInstanceContainer mGLInstanceContainer;
	/** Button to turn on/off GPS. */
	private View mGpsUsageButton;
	/** Indicate if is used GPS positioning for models reposition. */
	private boolean mGpsUsage = false;
	/** Button is raise add an instance menu. */
	private View mAddInstanceButton;
	/** Text with active instance name. */
	private TextView mActiveInstance;
	/**
	 * Button which is raise set master instance window.
	 */
	private View mSelectMasterInstance;
	/** Button which is raise active instance, i.e. model to work with. */
	private View mSelectInstanceButton;
	/** Button which deselect active instance, i.e. model to work with. */
	private View mDeselectInstanceButton;
	/** This button is used for selection of all delete instance buttons. */
	private View mDeleteInstanceStarter;
	/** This button is used for showing of all delete instance buttons. */
	private View mDeleteInstanceSelection;
	/** This button is used for hiding of all delete instance buttons. */
	private View mDeleteInstanceEnder;
	/** Button which remove instance from scene. */
	private View mDeleteInstanceButton;
	/** Button which remove hierarchy from scene. */
	private View mDeleteHierarchyButton;
	/** Button which remove instance from scene, but preserve its children. */
	private View mDeleteInstancePreserveButton;
	/** This button is used for selection of all release instance buttons. */
	private View mReleaseInstanceStarter;
	/** This button is used for showing of all release instance buttons. */
	private View mReleaseInstanceSelection;
	/** This button is used for hiding of all release instance buttons. */
	private View mReleaseInstanceEnder;
	/** Button which remove instance as child from higher parent in hierarchy. */
	private View mReleaseInstanceButton;
	/**
	 * Button which remove active instance and its children as child from
	 * higher parent in hierarchy.
	 */
	private View mReleaseHierarchyButton;
	/** Remove instance as child from higher parent in hierarchy, but preserve its children. */
	private View mReleaseInstancePreserveButton;
	/** Button which edit name of active instance. */
	private View mEditInstancename;
	/** Button which make screenshot. */
	private View mTakeScreenshotButton;
	/** Button which raise interactivity mode selection. */
	private View mIModeButton;
	/** I mode selection, i.e. view with buttons for setting i mode. */
	private View mIModeSelection;
	/**
	 * Button which is shown if interactivity mode button is pressed. By pressing
	 * this button, interactivity mode which is on button will be setted.
	 */
	private View mModelRelative;
	/**
	 * Button which is shown if interactivity mode button is pressed. By pressing
	 * this button, interactivity mode which is on button will be setted.
	 */
	private View mModelAbsolute;
	/** Button which indicate warning when device is not in right position. */
	private View mWarning;
	/**
	 * Button which is shown if interactivity mode button is pressed. By pressing
	 * this button, interactivity mode which is on button will be setted.
	 */
	private View mCameraVertical;
	/**
	 * Button which is shown if interactivity mode button is pressed. By pressing
	 * this button, interactivity mode which is on button will be setted.
	 */
	private View mCameraFreeMove;
	/** Interactivity mode listoner. Listen to setted interactivity mode. */
	private IModeListener mIModeListener;
	/**
	 * Button which is currently selected interactivity mode button.
	 */
	private View mIModeSelectedButton;
	/** Button which opens the options activity. */
	private View mHelp;
	/** Current head rotation text. */
	private String mHeadingText = "";
	/**
	 * Old value of azimuth, needed to decide heading rotation. Starts infinitely far from any
	 * reading, so the first reading always sets the heading.
	 */
	private float mOldAzimuth = Float.POSITIVE_INFINITY;
	/** Warning, ie. isible or not, (info about orientation). */
	private boolean mWarningVisible = false;
	/** Warning because of pitch (info about orientation). */
	private boolean mPitchOutOfBounds = false;
	/** Warning because of roll (info about orientation). */
	private boolean mRollOutOfBounds = false;
	/** True if somme dialog is opened, false otherwise. */
	private boolean mDialogOpened = false;
	/** Screenshooter, helper of taking screenshot. */
	private Screenshooter mScreenshooter;

	/** Instanciate one of main helpers for making screenshot. */
	public void setScreenshooter(Screenshooter screenshooter) {
		mScreenshooter = screenshooter;
	}

	/** @return true if using gps positioning is use, false otherwise. */
	public boolean getGpsUsage() {
		return mGpsUsage;
	}

	/**
	 * Set model-holder-instance (all models along with textures, mesh and other
	 * render stuff are here).
	 * 
	 * @param modelHolderInstance
	 */
	public void setGLInstanceContainer(GLInstanceContainer modelHolderInstance) {
		mGLInstanceContainer = modelHolderInstance;
	}

	/**
	 * Set listener of interactivity mode changes.
	 * 
	 * @param iModeListener
	 */
	public void setmIModeListener(IModeListener iModeListener) {
		mIModeListener = iModeListener;
	}

	/**
	 * Assign gui components in main activity.
	 * 
	 * @param container
	 */
	public void assignGuiComponents(View container) {
		// Views are looked up once here. The other methods use these fields without null checks,
		// so this must run before initOnClicks and initStatus.
		mWorldWrapper = container.findViewById(R.id.world_wrapper);

		mHeading = (TextView) container.findViewById(R.id.heading);

		mGpsStatusText = (TextView) container.findViewById(R.id.gps_status);

		mGpsUsageButton = container.findViewById(R.id.gps_usage);

		mAddInstanceButton = container.findViewById(R.id.add_instance);

		mActiveInstance = (TextView) container.findViewById(R.id.active_instance);

		mDeleteInstanceSelection = container
				.findViewById(R.id.delete_instance_selection);
		mDeleteInstanceStarter = container
				.findViewById(R.id.delete_instance_starter);
		mDeleteInstanceEnder = container
				.findViewById(R.id.delete_instance_ender);
		mDeleteInstancePreserveButton = container
				.findViewById(R.id.delete_instance_preserve);
		mDeleteInstanceButton = container.findViewById(R.id.delete_instance);
		mDeleteHierarchyButton = container.findViewById(R.id.delete_hierarchy);

		mReleaseInstanceSelection = container
				.findViewById(R.id.release_instance_selection);
		mReleaseInstanceStarter = container
				.findViewById(R.id.release_instance_starter);
		mReleaseInstanceEnder = container
				.findViewById(R.id.release_instance_ender);
		mReleaseInstancePreserveButton = container
				.findViewById(R.id.release_instance_preserve);
		mReleaseInstanceButton = container.findViewById(R.id.release_instance);
		mReleaseHierarchyButton = container.findViewById(R.id.release_hierarchy);

		mSelectMasterInstance = container.findViewById(R.id.set_master_instance);

		mSelectInstanceButton = container.findViewById(R.id.select_instance);

		mDeselectInstanceButton = container.findViewById(R.id.deselect_instance);

		mEditInstancename = container.findViewById(R.id.set_instance_name);

		mTakeScreenshotButton = container.findViewById(R.id.screenshot);

		mIModeButton = container.findViewById(R.id.i_mode);

		mIModeSelection = container.findViewById(R.id.i_mode_selection);

		// The interactivity mode buttons are searched inside mIModeSelection, so mIModeSelection
		// must be assigned first.
		mModelRelative = mIModeSelection.findViewById(R.id.i_mode_model_relative);

		mModelAbsolute = mIModeSelection.findViewById(R.id.i_mode_model_absolute);

		mCameraVertical = mIModeSelection.findViewById(R.id.i_mode_camera_vertical);

		mCameraFreeMove = mIModeSelection
				.findViewById(R.id.i_mode_camera_free_move);

		mWarning = container.findViewById(R.id.warning);

		mHelp = container.findViewById(R.id.help);
		
		mFingerCount = (TextView) container.findViewById(R.id.finger_count);
	}

	/** Receive new orientation and reflect it to gui components. */
	@Override
	public void updateOrientation(float azimuth, float pitch, float roll) {
		// Azimuth stays in radians for checkAzimuth. The other two angles are converted to degrees
		// for the bound checks.
		checkAzimuth(azimuth);
		checkPitch(MathUtils.radToDeg(roll));
		checkRoll(MathUtils.radToDeg(pitch));
	}

	/**
	 * Check roll if it is not out of bounds. If so, raise warning because
	 * device cant be in this position.
	 * 
	 * @param rollDeg
	 */
	private void checkRoll(float rollDeg) {
		// Roll is re-evaluated only while pitch is in bounds, and checkPitch does the same for
		// roll. So at most one of the two out-of-bounds flags is true at any time, and that flag
		// keeps its value until its own check clears it.
		if (!mPitchOutOfBounds) {
			// In bounds is -50 to 50 degrees inclusive. For example, 60 or -51 raises the warning
			// and 50 does not.
			if (rollDeg > 50.0f || rollDeg < -50.0f) {
				showWarning();
				mRollOutOfBounds = true;
			} else {
				// The flag is cleared first, so the first in-bounds reading hides the warning.
				mRollOutOfBounds = false;
				hideWarning();
			}
		}
	}

	/**
	 * Check pitch if it is not out of bounds. If so, raise warning because
	 * device cant be in this position.
	 * 
	 * @param pitchDeg
	 */
	private void checkPitch(float pitchDeg) {
		if (!mRollOutOfBounds) {
			// In bounds is -150 to -30 degrees inclusive. For example, -90 passes, while -20 or
			// -160 raises the warning.
			if (pitchDeg > -30.0f || pitchDeg < -150.0f) {
				showWarning();
				mPitchOutOfBounds = true;
			} else {
				// As in checkRoll, the flag is cleared before hideWarning.
				mPitchOutOfBounds = false;
				hideWarning();
			}
		}
	}

	/** Show warning (if not yet). */
	private void showWarning() {
		// mWarningVisible mirrors the view, so setVisibility is called only on a change of state.
		if (!mWarningVisible) {
			mWarning.setVisibility(View.VISIBLE);
			mWarningVisible = true;
		}
	}

	/** Hide warning (if shown). */
	private void hideWarning() {
		// The warning stays up while either flag is set, even if the other check has just passed.
		if (mWarningVisible && !mPitchOutOfBounds && !mRollOutOfBounds) {
			mWarning.setVisibility(View.GONE);
			mWarningVisible = false;
		}
	}

	/** Decide heading text (SW, W, NW etc.) from azimuth. */
	private void checkAzimuth(float azimuth) {
		// Changes of PI/16 (about 0.196 rad) or less are ignored and do not move mOldAzimuth. Slow
		// drift therefore adds up until it exceeds that amount from the last accepted value, which
		// keeps the text from flickering near a sector border.
		if (Math.abs((mOldAzimuth - azimuth)) > MathUtils.PI_FAILURE) {
			// Sectors are PI/4 wide and centred on multiples of PI/4, with E at 0, S through
			// positive values and N through negative ones. For example, 2.0 rad lies between 5PI/8
			// (1.963) and 7PI/8 (2.749), giving SW.
			if (azimuth > 0) {
				if (azimuth < (float) Math.PI / 8) {
					setHeading("E");
				} else if (azimuth < 3 * (float) Math.PI / 8) {
					setHeading("SE");
				} else if (azimuth < 5 * (float) Math.PI / 8) {
					setHeading("S");
				} else if (azimuth < 7 * (float) Math.PI / 8) {
					setHeading("SW");
				} else if (azimuth < 8 * (float) Math.PI / 8) {
					setHeading("W");
				}
			} else {
				if (azimuth > -(float) Math.PI / 8) {
					setHeading("E");
				} else if (azimuth > -3 * (float) Math.PI / 8) {
					setHeading("NE");
				} else if (azimuth > -5 * (float) Math.PI / 8) {
					setHeading("N");
				} else if (azimuth > -7 * (float) Math.PI / 8) {
					setHeading("NW");
				} else if (azimuth > -8 * (float) Math.PI / 8) {
					setHeading("W");
				}
			}
			// Updated only when a change was accepted above, so the threshold is measured from the
			// last accepted reading.
			mOldAzimuth = azimuth;
		}
	}

	/** Setter for heading text. */
	private void setHeading(String heading) {
		// Skips setText when the sector has not changed, which is the common case between accepted
		// readings.
		if (!mHeadingText.equals(heading)) {
			mHeadingText = heading;
			mHeading.setText(heading);
		}
	}

	/** Set button background source according to current icon mode. */
	private void initIButton(View button, int backgroundResource,
			IconMode iconMode, OnClickListener onClickListener) {
		MyBtnUtils.setButtonContent(button, backgroundResource);
		MyBtnUtils.setIconMode(button, iconMode);
		button.setOnClickListener(onClickListener);
	}

	/** Assign and set all buttons in main activity. */
	public void initOnClicks(final MyGPSManager manager,
			final FragmentManager fManager, final Activity activity) {

		// Help button
		initIButton(mHelp, R.drawable.icon_help, IconMode.ENABLED,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Open dropdowns are closed before the options activity is started.
						shutEverything();
						Intent intent = new Intent(activity, OptionsActivity.class);
						activity.startActivity(intent);
					}
				});

		// GPS
		initIButton(mGpsUsageButton, R.drawable.icon_gps_usage,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						shutEverything();
						// The toggled flag is handed, together with the free-move button, to
						// MyBtnUtils.setGpsUsage. Later mode clicks read mGpsUsage to decide
						// whether they may change the GPS button.
						mGpsUsage = !mGpsUsage;
						MyBtnUtils.setGpsUsage(manager, mGpsUsage, mGpsUsageButton,
								mCameraFreeMove);
					}
				});

		// DELETE INSTANCE
		initIButton(mDeleteInstanceStarter, R.drawable.icon_delete_instance,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every starter closes all other menus first, so only one dropdown is open
						// at a time.
						shutEverything();
						showDeleteInstanceSelection();
					}
				});

		// The ender uses the same icon in ROLLED mode. It only collapses its own selection and
		// leaves other menus as they are.
		initIButton(mDeleteInstanceEnder, R.drawable.icon_delete_instance,
				IconMode.ROLLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideDeleteInstanceSelection();
					}
				});

		initIButton(mDeleteInstancePreserveButton,
				R.drawable.icon_delete_instance_preserve, IconMode.ENABLED,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each action works on the active instance and then collapses the
						// selection back to its starter.
						mGLInstanceContainer.deleteActiveInstancePreserve();
						hideDeleteInstanceSelection();
					}
				});

		initIButton(mDeleteInstanceButton, R.drawable.icon_delete_instance_simple,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						mGLInstanceContainer.deleteActiveInstance();
						hideDeleteInstanceSelection();
					}
				});

		initIButton(mDeleteHierarchyButton, R.drawable.icon_delete_hierarchy,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						mGLInstanceContainer.deleteActiveHierarchy();
						hideDeleteInstanceSelection();
					}
				});

		// RELEASE INSTANCE
		initIButton(mReleaseInstanceStarter, R.drawable.icon_release_instance,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						shutEverything();
						showReleaseInstanceSelection();
					}
				});

		// Same pattern as the delete ender: it collapses only the release selection.
		initIButton(mReleaseInstanceEnder, R.drawable.icon_release_instance,
				IconMode.ROLLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideReleaseInstanceSelection();
					}
				});

		initIButton(mReleaseInstancePreserveButton,
				R.drawable.icon_release_instance_preserve, IconMode.ENABLED,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each release action works on the active instance and then collapses the
						// selection back to its starter.
						mGLInstanceContainer.releaseActiveInstancePreserve();
						hideReleaseInstanceSelection();
					}
				});

		initIButton(mReleaseInstanceButton, R.drawable.icon_release_instance_simple,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						mGLInstanceContainer.releaseActiveInstance();
						hideReleaseInstanceSelection();
					}
				});

		initIButton(mReleaseHierarchyButton, R.drawable.icon_release_hierarchy,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						mGLInstanceContainer.releaseActiveHierarchy();
						hideReleaseInstanceSelection();
					}
				});

		initIButton(mDeselectInstanceButton, R.drawable.icon_deselect_instance,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						shutEverything();
						mGLInstanceContainer.deselectActiveInstance();
					}
				});

		// SCREENSHOT
		initIButton(mTakeScreenshotButton, R.drawable.icon_screenshot,
				IconMode.ENABLED, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is stored in ApplicationStatic so that screenShotTaken can
						// dismiss it. Unlike the dialog buttons, this button does not go through
						// checkDialogStatus.
						ApplicationStatic.mProgressDialog = ProgressDialog.show(
								ApplicationStatic.mMainContext, "",
								"Taking screenshot", true);
						// The listener is registered before the capture starts, so the completion
						// callback reaches this object.
						mScreenshooter.setmListener(MainGUIManager.this);
						mScreenshooter.takeScreenShot(ApplicationStatic.mCamera);
					}
				});

		// ADD INSTANCE
		initIButton(mAddInstanceButton, R.drawable.icon_add_instance,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// checkDialogStatus marks a dialog as open. This object is passed to the
						// dialog as its closing listener, and closingDialog must be called, or
						// every later dialog button is ignored.
						if (checkDialogStatus()) {
							shutEverything();
							DialogAddModelInstance.showIt(fManager,
									mGLInstanceContainer.getModelManager(),
									mGLInstanceContainer, new AddInstanceSetter(),
									"Add new model instance:", MainGUIManager.this);
						}
					}
				});

		// SELECT INSTANCE
		initIButton(mSelectInstanceButton, R.drawable.icon_select_instance,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkDialogStatus()) {
							shutEverything();
							// The helper is given the current active instance before the list
							// dialog is shown.
							InstanceListHelper
									.prepareForInstanceSelect(mGLInstanceContainer
											.getActiveInstance());
							DialogSelectInstance
									.showIt(fManager, mGLInstanceContainer
											.getModelManager(), mGLInstanceContainer,
											new ActiveInstanceSetter(),
											"Select instance:", MainGUIManager.this);
						}
					}
				});

		// SELECT MASTER INSTANCE
		initIButton(mSelectMasterInstance, R.drawable.icon_select_master_instance,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkDialogStatus()) {
							shutEverything();
							InstanceListHelper
									.prepareForMasterSelect(mGLInstanceContainer
											.getActiveInstance());
							// getActiveInstance() is dereferenced for the title. noneSelected
							// disables this button through MyBtnUtils whenever no instance is
							// active.
							DialogSelectInstance.showIt(
									fManager,
									mGLInstanceContainer.getModelManager(),
									mGLInstanceContainer, new MasterInstanceSetter(),
									String.format("Select master instance to %s:",
											mGLInstanceContainer.getActiveInstance()
													.getName()), MainGUIManager.this);
						}
					}
				});

		// EDIT INSTANCE NAME
		initIButton(mEditInstancename, R.drawable.icon_edit_instance_name,
				IconMode.ENABLED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkDialogStatus()) {
							shutEverything();
							DialogEditInstanceName.showIt(fManager, mGLInstanceContainer
									.getActiveInstance(), "Edit instance name:",
									MainGUIManager.this, MainGUIManager.this);
						}
					}
				});

		// IMODE
		initIButton(mIModeButton, R.drawable.icon_imode_model_relative,
				IconMode.SELECTED, new OnClickListener() {
					@Override
					public void onClick(View v) {
						shutEverything();
						// The mode button opens its selection without a dialog check.
						// shutEverything first hides the delete and release menus.
						MyBtnUtils.showSelection(mIModeButton, mIModeSelection);
					}
				});

		// IMODE_MODEL_RELATIVE
		initIButton(mModelRelative, R.drawable.icon_imode_model_relative,
				IconMode.ENABLED, createIModeOnClickListener(
						InteractivityMode.MODEL_RELATIVE, mModelRelative, true,
						IconMode.ENABLED));

		// IMODE_MODEL_ABSOLUTE
		initIButton(mModelAbsolute, R.drawable.icon_imode_model_absolute,
				IconMode.ENABLED, createIModeOnClickListener(
						InteractivityMode.MODEL_ABSOLUTE, mModelAbsolute, true,
						IconMode.ENABLED));

		// IMODE_CAMERA_VERTICAL
		initIButton(mCameraVertical, R.drawable.icon_imode_camera_vertical,
				IconMode.ENABLED, createIModeOnClickListener(
						InteractivityMode.CAMERA_VERTICAL, mCameraVertical, true,
						IconMode.ENABLED));

		// IMODE_FREE_MOVE
		initIButton(mCameraFreeMove, R.drawable.icon_imode_camera_freemove,
				IconMode.ENABLED, createIModeOnClickListener(
						InteractivityMode.CAMERA_FREE_MOVE, mCameraFreeMove, false,
						IconMode.DISABLED));
	}

	/** Helper for creating onClickListeners for IMODE buttons. */
	private OnClickListener createIModeOnClickListener(
			final InteractivityMode iMode, final View button,
			final boolean gpsButtonState, final IconMode mode) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				setIMode(iMode, button);
				// While GPS usage is on, the GPS button is left as it is. Otherwise it takes the
				// given mode, which initOnClicks sets to DISABLED for camera free move and ENABLED
				// for the other three modes.
				if (!mGpsUsage) {
					MyBtnUtils.setIconMode(mGpsUsageButton, mode);
				}
			}
		};
	}

	/** Method for setting initial status of main activity. */
	public void initStatus() {
		// This matches the initial false value of mWarningVisible, so the flag and the view agree
		// from the start.
		mWarning.setVisibility(View.GONE);
		broadcastStatus(GPSManagerStatus.NOT_INTERESTED);
		shutEverything();
		// MODEL_RELATIVE matches the icon given to mIModeButton in initOnClicks. It relies on the
		// views and listeners set up before this call.
		setIMode(InteractivityMode.MODEL_RELATIVE, mModelRelative);
		// Starts with no active instance, so the buttons that need one begin disabled.
		noneSelected();
	}

	/** Set interactivity mode and redraw all necessary stuff. */
	private void setIMode(InteractivityMode iMode, View selected) {
		MyBtnUtils.setIMode(iMode, mIModeSelectedButton, selected, mIModeButton,
				mIModeSelection, mIModeListener, this, mWorldWrapper);
	}

	/** Show buttons for deletin different instances. */
	private void showDeleteInstanceSelection() {
		// The starter and its selection are shown alternately and are never visible together.
		mDeleteInstanceSelection.setVisibility(View.VISIBLE);
		mDeleteInstanceStarter.setVisibility(View.GONE);
	}

	/** Hide buttons for deletin different instances. */
	private void hideDeleteInstanceSelection() {
		mDeleteInstanceSelection.setVisibility(View.GONE);
		mDeleteInstanceStarter.setVisibility(View.VISIBLE);
	}

	/** Show buttons for releasing different instances. */
	private void showReleaseInstanceSelection() {
		mReleaseInstanceSelection.setVisibility(View.VISIBLE);
		mReleaseInstanceStarter.setVisibility(View.GONE);
	}

	/** Hide buttons for releasing different instances. */
	private void hideReleaseInstanceSelection() {
		mReleaseInstanceSelection.setVisibility(View.GONE);
		mReleaseInstanceStarter.setVisibility(View.VISIBLE);
	}

	@Override
	public void broadcastStatus(GPSManagerStatus status) {
		MyBtnUtils.broadcastStatus(status, mGpsStatusText);
	}

	// Part of the interface, not used here.
	@Override
	public void updateLocation(float longitude, float latitude, float altitude) {
	}

	@Override
	public void initLocation(float longitude, float latitude, float altitude) {
	}

	@Override
	public void setIModeSelected(View selected) {
		// Kept so the next setIMode can pass it to MyBtnUtils as the previously selected mode
		// button.
		mIModeSelectedButton = selected;
	}

	@Override
	public void activeInstanceSelected(GLInstance activeInstance) {
		// Null means no active instance. The five buttons enabled here are the same five that
		// noneSelected disables, so keep both lists in step.
		if (activeInstance == null) {
			noneSelected();
		} else {
			mActiveInstance.setText(activeInstance.getName());
			MyBtnUtils.setEnabled(mSelectMasterInstance);
			MyBtnUtils.setEnabled(mDeselectInstanceButton);
			MyBtnUtils.setEnabled(mDeleteInstanceStarter);
			MyBtnUtils.setEnabled(mReleaseInstanceStarter);
			MyBtnUtils.setEnabled(mEditInstancename);
		}
	}

	/** This method is defined because in some cases is needed this same action. */
	private void noneSelected() {
		mActiveInstance.setText("NONE");
		MyBtnUtils.setDisabled(mSelectMasterInstance);
		MyBtnUtils.setDisabled(mDeselectInstanceButton);
		MyBtnUtils.setDisabled(mDeleteInstanceStarter);
		MyBtnUtils.setDisabled(mReleaseInstanceStarter);
		MyBtnUtils.setDisabled(mEditInstancename);
	}

	/** Shut all possible dropdown menus or similar. */
	private void shutEverything() {
		// Because starters call this before showing their own menu, the hide methods restore the
		// starters' visibility as well.
		MyBtnUtils.hideSelection(mIModeButton, mIModeSelection);
		hideReleaseInstanceSelection();
		hideDeleteInstanceSelection();
	}

	@Override
	public void nameChanged(String newName) {
		mActiveInstance.setText(newName);
	}

	@Override
	public void closingDialog() {
		mDialogOpened = false;
	}

	@Override
	public boolean getStatus() {
		return mDialogOpened;
	}

	@Override
	public boolean checkDialogStatus() {
		// Test-and-set: the first caller gets true and marks a dialog as open. Later callers get
		// false until closingDialog resets the flag.
		boolean result = true;
		if (mDialogOpened) {
			result = false;
		} else {
			mDialogOpened = true;
		}
		return result;
	}

	@Override
	public void screenShotTaken() {

		ApplicationStatic.mProgressDialog.dismiss();
		// The toast is posted through runOnUiThread, so it shows on the main thread whichever
		// thread delivers this callback.
		ApplicationStatic.mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(ApplicationStatic.mMainActivity, "Screenshot saved on SD card in 'ario' folder.", Toast.LENGTH_SHORT);        
				toast.show();
			}
		});
	}

	private TextView mFingerCount;
	
	@Override
	public void fingerCountChanged(int count) {
		// mFingerCount is assigned in assignGuiComponents, and the count is shown as plain decimal
		// digits.
		mFingerCount.setText(Integer.toString(count));
	}
}
