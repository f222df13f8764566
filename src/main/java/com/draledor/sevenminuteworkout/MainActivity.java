/*
 * Runs the whole app in one activity that swaps groups of fragments, called screens, instead of
 * starting new activities. onCreate sets the shared statics, picks the tablet or phone layout,
 * builds every screen object in one transaction and opens the splash screen; showStartScreen later
 * chooses the EULA, FTUE or welcome screen. showScreen hides the current screen and shows the next
 * one in a single FragmentTransaction, optionally pushing the old name onto backStack, which
 * onBackPressed and goBack pop. Fragments reach the top bar, side menu, workout session and web
 * view through the FragmentLink methods implemented here. Music metadata broadcasts are received
 * while the activity is resumed and passed on to the workout screen.
 */
package com.draledor.sevenminuteworkout;

import android.app.Activity;
import android.app.AlarmManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.draledor.sevenminuteworkout.components.ReminderReceiver;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.Frag_main_menu;
import com.draledor.sevenminuteworkout.fragments.Frag_main_menu.MenuButtonStyle;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;
import com.draledor.sevenminuteworkout.fragments.Frag_webview;
import com.draledor.sevenminuteworkout.fragments.Frag_workout_library;
import com.draledor.sevenminuteworkout.fragments.Frag_workout_session;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.MediaPlaybackController;
import com.draledor.sevenminuteworkout.models.WorkoutManager;
import com.draledor.sevenminuteworkout.screens.AboutDetailsScreen;
import com.draledor.sevenminuteworkout.screens.AboutScreen;
import com.draledor.sevenminuteworkout.screens.DebuggingScreen;
import com.draledor.sevenminuteworkout.screens.EULAScreen;
import com.draledor.sevenminuteworkout.screens.FTUEScreen;
import com.draledor.sevenminuteworkout.screens.LearnExerciseScreen;
import com.draledor.sevenminuteworkout.screens.MyPerformanceScreen;
import com.draledor.sevenminuteworkout.screens.PreferenceScreen;
import com.draledor.sevenminuteworkout.screens.Screens;
import com.draledor.sevenminuteworkout.screens.Screens.Name;
import com.draledor.sevenminuteworkout.screens.SplashScreen;
import com.draledor.sevenminuteworkout.screens.VideoCategoriesScreen;
import com.draledor.sevenminuteworkout.screens.VideoHelper;
import com.draledor.sevenminuteworkout.screens.WebScreen;
import com.draledor.sevenminuteworkout.screens.WelcomeScreen;
import com.draledor.sevenminuteworkout.screens.WorkoutCreationScreen;
import com.draledor.sevenminuteworkout.screens.WorkoutLibraryScreen;
import com.draledor.sevenminuteworkout.screens.WorkoutScreen;
import com.draledor.sevenminuteworkout.screens.WorkoutSelectionScreen;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.draledor.sevenminuteworkout.utils.TimesOfDay;
import com.draledor.sevenminuteworkout.views.MusicController;

import java.util.ArrayDeque;
import java.util.Deque;

public class MainActivity extends FragmentActivity implements FragmentLink {
	private static final String TAG = MainActivity.class.getSimpleName(); 

	Frag_main_menu mainMenu;	

	/**
	 * Static handle to the most recently created instance, overwritten on each onCreate.
	 */
	public static Activity activity;
	FragmentManager fragmentManager;	
	/**
	 * Assigned in onCreate before any screen is shown, because showScreen sends a screen view
	 * through it on every switch.
	 */
	public static EasyTracker tracker;
	public static boolean debugMode = false;

	Circuit currentCircuit;
	WorkoutManager workoutManager;
	
	/**
	 * Null until the first showScreen call completes; onConfigurationChanged and
	 * getCurrentScreenName both guard against that.
	 */
	Screens currentScreen;
	FTUEScreen ftueScreen;
	WorkoutScreen workoutScreen;
	WorkoutLibraryScreen workoutLibraryScreen;
	WorkoutSelectionScreen workoutSelectionScreen;
	WorkoutCreationScreen workoutCreationScreen;
	WelcomeScreen welcomeScreen;
	PreferenceScreen preferenceScreen;
	LearnExerciseScreen learnExerciseScreen;	
	SplashScreen splashScreen;
	AboutScreen aboutScreen;
	AboutDetailsScreen aboutDetailsScreen;
	VideoHelper videoHelperScreen;
	VideoCategoriesScreen videoCategoriesScreen;
	DebuggingScreen debuggingScreen;
	EULAScreen eulaScreen;
	MyPerformanceScreen myPerformanceScreen;
	WebScreen webScreen;

	/**
	 * Names of screens to return to. A name is pushed only when showScreen is called with
	 * saveToStack true, and popped by goBack; when it is empty, the back key falls through to the
	 * default activity behaviour.
	 */
	Deque<Screens.Name> backStack;
	/**
	 * Reads the artist and track extras and forwards them to workoutScreen, which initScreens
	 * creates in onCreate before onResume first registers this receiver.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			String artist = intent.getStringExtra("artist");
			String track = intent.getStringExtra("track");
			workoutScreen.setSongDetail(artist, track, MainActivity.this.getSupportFragmentManager());
		}
	};

	/**
	 * Both are rebuilt on every onResume by registerBroadcastReceivers.
	 */
	PendingIntent alarmIntent;
	AlarmManager alarmManager;
	/**
	 * Starts at 0, which is never a valid resource ID, so the first showBackground(true) always
	 * loads an image.
	 */
	int currentBackgroundResource = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The statics are set before super.onCreate so they are already in place while the
		// fragments restore and attach.
		activity=this;	
				
		tracker = EasyTracker.getInstance(MainActivity.this);		
		// Nonzero only when the app's manifest marks it debuggable.
		debugMode = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
				
		super.onCreate(savedInstanceState);

		// default fonts
		BaseFragment.setDefaultTypeFaces(
				Typeface.createFromAsset(getAssets(), "fonts/parachute_light.otf"),
				Typeface.createFromAsset(getAssets(), "fonts/parachute_medium.otf"),
				Typeface.createFromAsset(getAssets(), "fonts/parachute_regular.otf"));		
		
		// Must run before the isTablet checks below and in setDeviceOrientation, which read the
		// device data it collects.
		DeviceInfo.init(this);
		
		backStack = new ArrayDeque<Name>();
		
		//### Initialize the exercise manager
		WorkoutManager.getInstance().setupExerciseManager(this);
		
		// The fragment IDs looked up later in this class must exist in both layouts, since the
		// same lookups run for tablets and phones.
		if (DeviceInfo.isTablet()) {
			setContentView(R.layout.activity_main);
		} else {	 
			setContentView(R.layout.ph_activity_main);
		}
		
		// Looked up only after setContentView has inflated the layout's fragments, and before
		// initScreens, which passes mainMenu to the creation and preference screens.
		mainMenu = (Frag_main_menu) getSupportFragmentManager().findFragmentById(R.id.main_menu_fragment);				
		initScreens(getSupportFragmentManager());
		
		
		// currentScreen is still null here, so the splash screen is shown without hiding anything
		// or pushing a name, and the back stack stays empty.
		hideSideMenu();
		showStartWorkout(false);
		showScreen(Name.SPLASH, false);
		
		setDeviceOrientation();
		// Runs after the splash screen became current, so currentScreen is not ftueScreen and the
		// time-of-day image is chosen.
		showBackground( true );
		
	}

	@Override
	public void showStartScreen() {
		// EULA stays the choice until the terms are accepted; after that a first run gives FTUE
		// and any later run gives WELCOME.
		Name startScreenName = Name.EULA;
		if( LocalStorage.getInstance(MainActivity.this).didAcceptTerms()) {
			//Determine if ftue or go to welcome screen
			if( LocalStorage.getInstance(MainActivity.this).isFirstRun() ) {
				//FTUE
				startScreenName = Name.FTUE;				
			} else {
				//Welcome
				startScreenName = Name.WELCOME;
			}
		}
		// Not saved to the stack, so the back key on the start screen falls through to the default
		// behaviour.
		showScreen(startScreenName, false);
		// Runs each time the start screen is chosen, so the stored build number always ends up as
		// the installed versionCode.
		synchronizeBuildNumber();
	}

	private void setDeviceOrientation() {
		// Tablets are locked to landscape and phones to portrait, matching the two layouts picked
		// in onCreate.
		if (DeviceInfo.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (currentScreen != null) {		
			// DeviceInfo is refreshed first so the width and height passed on reflect the new
			// configuration, not the old one.
			DeviceInfo.init(this);
			currentScreen.onOrientationChange(newConfig.orientation, DeviceInfo.getSize().x, DeviceInfo.getSize().y, getSupportFragmentManager());
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// activityStart and activityStop are paired with the activity's visible lifetime so the
		// analytics session follows it.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onPause () {
		super.onPause();
		// Unregistering here and registering in onResume keeps the receiver registered at most
		// once, only while the activity is resumed.
		unregisterBroadcastReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		registerBroadcastReceivers();
	}
	
	@Override
	public void playMusic() {
		// Needs the top bar fragment's view to be created, because the MusicController is found
		// inside that view.
		Frag_top_bar topBar = (Frag_top_bar) getSupportFragmentManager().findFragmentById(R.id.top_bar_fragment);
		MusicController musicController = (MusicController) topBar.getView().findViewById(R.id.cv_workout_control);
		musicController.play();
	}

	@Override
	public void showMenu() {
		showMenu(Frag_main_menu.MenuButtonStyle.LOGO_MENU_TITLE);	
	}
	
	@Override
	public void showMenu(MenuButtonStyle style) {
		mainMenu.showMenuButton(style);				
	}

	@Override
	public void hideMenu() {
		mainMenu.hideMenuButton();				
	}

	@Override
	public boolean toggleSideMenuExpanded(boolean withWorkouts) {
		return	mainMenu.toggleSideMenuExpanded(withWorkouts);		
	}
	
	@Override
	public void showScreen(Name s, boolean saveToStack) {
		showScreen(s, saveToStack, false);
	}
	
	public void showScreen(Name s, boolean saveToStack, boolean preserveState) {
		Log.d(TAG,"Starting screen: " + s);
		
		// While the workout manager asks for exit confirmation, no screen changes here: the
		// session fragment receives the target name, and the back stack is left untouched.
		if( WorkoutManager.getInstance().getShouldConfirmExit()) {
			Frag_workout_session fws = (Frag_workout_session)getSupportFragmentManager().findFragmentById(R.id.workout_session_fragment);
			hideSideMenu();
			fws.confirmClose(s);				
		} else {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
	
			hideSideMenu();	
			
			// The outgoing name is pushed before it is hidden, so goBack can restore it later.
			if (currentScreen != null) {
				
				if(saveToStack) {				
					backStack.push(currentScreen.getName());
				}				
				currentScreen.hide(fm, ft);
			}
			
			// preserveState reaches only the preferences screen; every other screen's show ignores
			// it.
			switch (s) {
			case FTUE:
				currentScreen = ftueScreen;
				ftueScreen.show(fm, ft);
				break;
			case WELCOME:
				welcomeScreen.show(fm, ft);
				currentScreen = welcomeScreen;
				break;
			case EULA:
				eulaScreen.show(fm, ft);
				currentScreen = eulaScreen;
				break;
			case SPLASH:
				splashScreen.show(fm, ft);
				currentScreen = splashScreen;
				break;
			case WORKOUT:
				workoutScreen.show(fm, ft);
				currentScreen = workoutScreen;
				break;
			case LEARN_THE_EXERCISES:
				learnExerciseScreen.show(fm, ft);
				currentScreen = learnExerciseScreen;
				break;
			case PREFERENCES:
				preferenceScreen.show(fm, ft, preserveState);
				currentScreen = preferenceScreen;
				break;
			case WORKOUT_SELECTION:
				workoutSelectionScreen.show(fm, ft);
				currentScreen = workoutSelectionScreen;
				break;
			case WORKOUT_CREATION:
				workoutCreationScreen.show(fm, ft);
				currentScreen = workoutCreationScreen;
				break;
			case WORKOUT_LIBRARY:
				workoutLibraryScreen.show(fm, ft);
				currentScreen = workoutLibraryScreen;
				break;
			case MY_PERFORMANCE:
				myPerformanceScreen.show(fm, ft);
				currentScreen = myPerformanceScreen;
				break;
			case ABOUT:
				aboutScreen.show(fm, ft);
				currentScreen = aboutScreen;
				break;
			case ABOUT_DETAIL:
				// One details screen serves three names; setAboutType must come before show so it
				// displays the chosen variant.
				aboutDetailsScreen.setAboutType(Screens.Name.ABOUT_DETAIL);
				aboutDetailsScreen.show(fm, ft);
				currentScreen = aboutDetailsScreen;
				break;
			case ABOUT_DETAIL_TERMS:
				aboutDetailsScreen.setAboutType(Screens.Name.ABOUT_DETAIL_TERMS);
				aboutDetailsScreen.show(fm, ft);
				currentScreen = aboutDetailsScreen;
				break;
			case ABOUT_DETAIL_PRIVACY:
				aboutDetailsScreen.setAboutType(Screens.Name.ABOUT_DETAIL_PRIVACY);
				aboutDetailsScreen.show(fm, ft);
				currentScreen = aboutDetailsScreen;
				break;
			case VIDEO_PLAYER:
				videoHelperScreen.show(fm, ft);
				currentScreen = videoHelperScreen;
				break;
			case VIDEO_CATEGORIES:
				videoCategoriesScreen.show(fm, ft);
				currentScreen = videoCategoriesScreen;
				break;
			case DEBUG_MENU:
				debuggingScreen.show(fm, ft);
				currentScreen = debuggingScreen;
				break;
			case WEBVIEW:
				webScreen.show(fm, ft);
				currentScreen = webScreen;
				break;
			}
			
			// Set the name of the screen that we're switching to
			currentScreen.setName(s);
	
			// The enum constant's name is the screen name sent to analytics, for example
			// ABOUT_DETAIL_TERMS.
			String screenName = s.name();
	
			// "&cd" is the screen-name field of the Google Analytics tracker; it is set first so
			// the following app view hit carries it.
			tracker.set("&cd", screenName);
			tracker.send(MapBuilder.createAppView().build());
	
			// Keeps the display awake only on the workout screen; any other switch clears the flag
			// again.
			if (s == Name.WORKOUT) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			// One commit applies the hide and the show together.
			ft.commit();
		}
	}
	
	private void registerBroadcastReceivers() {
		// Listens for the music player's metadata-changed and play-state-changed broadcasts.
		IntentFilter iF = new IntentFilter();
		iF.addAction("com.android.music.metachanged");
		iF.addAction("com.android.music.playstatechanged");

		registerReceiver(mReceiver, iF);
				
		// Create the reminder broadcast intent.
		alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, ReminderReceiver.class), 0);		
		// The reminder PendingIntent is rebuilt on each resume and targets ReminderReceiver.
		alarmManager= (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	private void unregisterBroadcastReceiver() {
		// unregisterReceiver throws if the receiver is not registered, so this must stay paired
		// with the registration in onResume.
		unregisterReceiver(mReceiver);
	}

	@Override
	public void hideSideMenu() {
		mainMenu.hideMenu();
	}

	/**
	 * Every screen constructor gets the same transaction, so all their fragment changes are
	 * committed together at the end.
	 */
	private void initScreens(FragmentManager fm) {
		FragmentTransaction ft = fm.beginTransaction();
		
		ftueScreen = new FTUEScreen(fm, ft);		
		workoutScreen = new WorkoutScreen(fm, ft);
		workoutLibraryScreen = new WorkoutLibraryScreen(fm, ft);
		workoutSelectionScreen = new WorkoutSelectionScreen(fm, ft);
		workoutCreationScreen = new WorkoutCreationScreen(fm, ft, mainMenu);				
		preferenceScreen = new PreferenceScreen(getResources(), fm, ft, mainMenu);		
		learnExerciseScreen = new LearnExerciseScreen(fm, ft);
		aboutScreen = new AboutScreen(fm, ft);		
		aboutDetailsScreen = new AboutDetailsScreen(fm, ft);
		videoHelperScreen = new VideoHelper(fm, ft);
		videoCategoriesScreen = new VideoCategoriesScreen(fm, ft);	
				
		// Hides the side list fragment within the same transaction; it is done once more before
		// the web screen is built.
		hideListFragments(fm, ft);
		
		splashScreen = new SplashScreen(fm, ft);
		welcomeScreen = new WelcomeScreen(fm, ft);		
		debuggingScreen = new DebuggingScreen(fm, ft);
		eulaScreen = new EULAScreen(fm, ft);
		myPerformanceScreen = new MyPerformanceScreen(fm, ft);

		hideListFragments(fm, ft);
		webScreen = new WebScreen(fm, ft);

        ft.commit();
	}

	/**
	 * The FragmentManager argument is not used; the lookup goes through getSupportFragmentManager.
	 */
	private void hideListFragments(FragmentManager fm, FragmentTransaction ft) {
		hideFragment( R.id.side_list_fragment, ft );
	}

	private void hideFragment( int fragementRname, FragmentTransaction ft ) {
		Fragment f = getSupportFragmentManager().findFragmentById(fragementRname);
		ft.hide(f);
	}

	@Override
	public void setWorkoutManager(WorkoutManager workoutManager) {
		this.workoutManager = workoutManager;
	}
	
	@Override
	public WorkoutManager getWorkoutManager() {
		return workoutManager;
	}

	@Override
	public void disableTopBar() {
		Frag_top_bar topBar = (Frag_top_bar) getSupportFragmentManager().findFragmentById(R.id.top_bar_fragment);
		topBar.disable();
	}

	@Override
	public void enableTopBar() {
		Frag_top_bar topBar = (Frag_top_bar) getSupportFragmentManager().findFragmentById(R.id.top_bar_fragment);
		topBar.enable();
	}

	@Override
	public void hideTopBar() {
		// INVISIBLE keeps the bar's space in the layout; showTopBar restores it and then lets the
		// fragment react through onVisible.
		findViewById(R.id.top_bar_fragment).setVisibility(View.INVISIBLE);
	}

	@Override
	public void showTopBar() {
		findViewById(R.id.top_bar_fragment).setVisibility(View.VISIBLE);
		Frag_top_bar topBar = (Frag_top_bar) getSupportFragmentManager().findFragmentById(R.id.top_bar_fragment);
		
		if( topBar != null )
			topBar.onVisible();
	}

	@Override
	public void onBackPressed() {
		// With an empty stack the activity handles back as usual. Otherwise the current screen
		// decides: goBack runs only if onBackButtonPressed returns true.
		if( !backStack.isEmpty()) {
			if( currentScreen != null ) {
				if( currentScreen.onBackButtonPressed(getSupportFragmentManager()) ) {
					goBack();	
				}
			}
		} else {		
			super.onBackPressed();
		}
	}

	@Override
	public void goBack() {
		// The static flag is true only while showScreen runs, so fragments shown during it can
		// tell that back navigation caused it. The popped screen is shown without being pushed
		// again and with its state preserved. pop throws on an empty stack, so callers need at
		// least one entry.
		BaseFragment.backButtonPressed = true;
		showScreen(backStack.pop(), false, true);
		BaseFragment.backButtonPressed = false;
	}

	@Override
	public void showStartWorkout(boolean state) {
		Frag_top_bar topBar = (Frag_top_bar) getSupportFragmentManager().findFragmentById(R.id.top_bar_fragment);
		topBar.showStartWorkout( state );
	}

	@Override
	public void showWorkoutControls(boolean state) {
		Frag_top_bar topBar = (Frag_top_bar) getSupportFragmentManager().findFragmentById(R.id.top_bar_fragment);
		topBar.showWorkoutControls( state );
		// Showing the workout controls also hides the start-workout button, so the two never
		// appear together.
		if( state )
			showStartWorkout( false );
	}

	@Override
	public void startCuratedWorkout() {
		Frag_workout_library lib = (Frag_workout_library) getSupportFragmentManager().findFragmentById(R.id.workout_library_fragment);
		lib.startCuratedWorkout();
	}

	@Override
	public void startWorkoutSession() {
		Frag_workout_session workout = (Frag_workout_session) getSupportFragmentManager().findFragmentById(R.id.workout_session_fragment);
		// The controls are shown before the session starts.
		showWorkoutControls(true);
		workout.startWorkout();		
	}

	/**
	 * Takes a View, so it fits the signature of a click handler that a layout can name.
	 */
	public void change(View v) {
		showScreen(Name.WELCOME, false);	
	}
	
	@Override
	public void pauseWorkout() {
		((Frag_workout_session) getSupportFragmentManager().findFragmentById(R.id.workout_session_fragment)).pauseWorkout(true);
	}
	
	@Override
	public void stopWorkout() {
		((Frag_workout_session)getSupportFragmentManager().findFragmentById(R.id.workout_session_fragment)).stopWorkout(true);
	}
	
	@Override
	public void resumeWorkout() {
		
	}
	
	@Override
	public void muteSound(boolean isMute) {
		// Muting goes through the shared playback controller and applies to all its sounds.
		MediaPlaybackController.getInstance(getBaseContext()).muteAll(isMute);
	}	
	
	@Override
	public void swapFragments(FragmentManager fm, FragmentTransaction ft) {
	}
	
	@Override
	public void showBackground( boolean show ) {
		ImageView v = (ImageView) findViewById( R.id.background_image );
		if( show ) {
			int resource = R.drawable.first_time;
			
			// Here we have to make some exceptions.  FTUE screens won't show the background that the rest of the app should show.
			if( currentScreen != ftueScreen )
				resource = TimesOfDay.now().getBackgroundImageResource();
			
			// Only swap the image if it isn't already showing
			if( currentBackgroundResource != resource ) {
				v.setImageResource( resource );
				currentBackgroundResource = resource;
			}
			
			// The view is made visible even when the image is unchanged.
			v.setVisibility( View.VISIBLE );
		}
		else
			v.setVisibility( View.INVISIBLE );
	}

	@Override
	public void showWorkoutSteps( boolean state ) {
		Frag_top_bar topBar = (Frag_top_bar) getSupportFragmentManager().findFragmentById(R.id.top_bar_fragment);
		// The top bar is cleared before the custom-workout bar is shown or hidden.
		topBar.clearAll();
		topBar.showCustomWorkoutTopBar( state );
	}

	@Override
	public void setCurrentCircuit(Circuit current) {
		// Only stored; nothing else in this class reads it.
		currentCircuit = current;
	}

	@Override
	public void openMailTo(String url) {
		// Only the first "mailto:" prefix is removed; the rest is passed as the single recipient.
		String address = url.replaceFirst("mailto:", "");
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		
		// The message/rfc822 type limits the chooser to mail apps; if none is installed, the
		// exception below shows a toast instead.
		emailIntent.setType("message/rfc822");
	    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ address });

		try {
			startActivity(emailIntent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email applications installed.",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void setWebViewURL(String url) {		 
		Frag_webview web = (Frag_webview) getSupportFragmentManager().findFragmentById(R.id.webView_fragment);
		web.setURL(url);
	}
	
	// may return null if no screen displayed
	@Override
	public Name getCurrentScreenName() {
		return (currentScreen !=null )? currentScreen.getName() : null;
	}
	
	private void synchronizeBuildNumber() {
		// Mode 0 is MODE_PRIVATE, used for the activity's own preferences file.
		SharedPreferences settings = getPreferences( 0 );
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// If the package lookup fails, nothing is written and any earlier value is kept.
		if( pInfo != null ) {
			SharedPreferences.Editor editor = settings.edit();
			// Overwrites the stored value with the current versionCode; commit writes it
			// synchronously.
			editor.putInt("previousBuildNumber", pInfo.versionCode);
			editor.commit();
		}
	}
}
