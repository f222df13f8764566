/*
 * Sends app analytics events through one event dispatcher, which passes each hit to a buffered
 * sender and a GA listener. The constructor builds the event factory and both listeners and picks
 * a tablet or phone tag. It then registers listeners according to the country and opt-in
 * preferences and sets the user id. Each track method turns string resources into an event name
 * made of a fixed base, the app name, a category and an action. It adds optional tags, details,
 * payload or measure, then dispatches the built hit. Instances come from the app component through
 * a lazily cached singleton.
 */
package analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.draledor.hws.eventtracker.BufferedEventSender;
import com.draledor.hws.eventtracker.EventDispatcher;
import com.draledor.hws.eventtracker.EventFactory;
import com.draledor.hws.eventtracker.GoogleAnalyticsListener;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;

import app.country.CountryCheck;

/**
 * Wrapper for the analytics sdk
 */
public class Analytics {

	/**
	 * Tag set on every hit; it is static, so each constructor call overwrites it for all
	 * instances.
	 */
	private static volatile String config;
	private static Analytics instance;
	private EventDispatcher sdk;
	private EventFactory eventTracker;
	private BufferedEventSender bctTracker;
	private GoogleAnalyticsListener gaTracker;
	private SharedPrefsHelper prefs;

	/**
	 * Set sdk to use the singleton listeners, Both BCT tracker and GA Tracker
	 */
	public Analytics() {
		Application app = WorkoutApp.getInstance();
		// set up tracker
		sdk = new EventDispatcher();
		String version = getVersion();
		eventTracker = new EventFactory("com.draledor.sevenminuteworkout", version, app.getString(R.string.environment));

		// Both listeners are created once here, so refreshTrackers compares and adds these same
		// objects on later calls.
		bctTracker = getBctTracker(WorkoutApp.getInstance().getString(R.string.bct_url));
		gaTracker = getGaTracker(WorkoutApp.getInstance());

		boolean tablet = WorkoutApp.getInstance().getResources().getBoolean(R.bool.is_tablet);
		config = tablet ? WorkoutApp.getInstance().getString(R.string.tablet_config) : WorkoutApp.getInstance().getString(R.string.phone_config);

		// Preferences must be loaded before refreshTrackers and updateUserId, because both read
		// them.
		prefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();

		refreshTrackers();
		updateUserId();
	}

	/**
	 * Joins the base, the app name and the prefix, and appends ':' plus the action only when the
	 * action is non-empty. Prefixes come from resourceWithPrefix with a leading ':', so category
	 * 'workout' and action 'complete' give the base and app name followed by ':workout:complete'.
	 */
	private String buildEventName(String prefix, String action) {
		StringBuilder eventName = new StringBuilder(WorkoutApp.getInstance().getString(R.string.event_id_base));
		eventName.append(WorkoutApp.getInstance().getString(R.string.bct_app_name));
		eventName.append(prefix);
		if (!TextUtils.isEmpty(action)) {
			eventName.append(":");
			eventName.append(action);
		}
		return eventName.toString();
	}

	private GoogleAnalyticsListener getGaTracker(Context context) {
		if (gaTracker == null) {
			gaTracker = new GoogleAnalyticsListener(context.getString(R.string.ga_trackingId), context);
		}
		return gaTracker;
	}

	/**
	 * Returns the cached instance and fetches it from the app component on the first call;
	 * synchronized so concurrent first calls cache a single object.
	 */
	public static synchronized Analytics getInstance() {
		if (instance == null) {
			instance = WorkoutApp.requireAppComponent().getCoreService();
		}
		return instance;
	}

	/**
	 * In a supported country each listener is registered only while its opt-in flag is set and is
	 * removed otherwise. Outside supported countries both listeners are registered whatever the
	 * opt-in flags say. The contains checks stop repeated calls from adding a listener twice.
	 */
	public void refreshTrackers() {
		if (CountryCheck.isSupportedCountry(prefs.getSelectedCountry())) {
			if (prefs.getUserDidOptInBct()) {
				if (!sdk.getListeners().contains(bctTracker)) {
					sdk.addListener(bctTracker);
				}
			} else {
				sdk.removeListener(bctTracker);
			}
			if (prefs.getUserDidOptInGa()) {
				if (!sdk.getListeners().contains(gaTracker)) {
					sdk.addListener(gaTracker);
				}
			} else {
				sdk.removeListener(gaTracker);
			}
		} else {
			if (!sdk.getListeners().contains(bctTracker)) {
				sdk.addListener(bctTracker);
			}
			if (!sdk.getListeners().contains(gaTracker)) {
				sdk.addListener(gaTracker);
			}
		}
	}

	/**
	 * Creates the sender only on the first call; later calls ignore baseAddress and return the
	 * existing sender.
	 */
	public BufferedEventSender getBctTracker(final String baseAddress) {
		if (bctTracker == null) {
			bctTracker = new BufferedEventSender(baseAddress);
		}
		return bctTracker;
	}

	public void trackSimpleEvent(Integer category, Integer action) {
		trackEvent(category, action, null, null, null, null, null, null, null);
	}

	public void trackEventWithLabel(Integer category, Integer action, Integer label) {
		trackEvent(category, action, label, null, null, null, null, null, null);
	}

	public void trackEventWithExtra(Integer category, Integer action, Integer extra, String attachmentName) {
		trackEvent(category, action, extra, attachmentName, null, null, null, null, null);
	}

	/**
	 * A null category falls back to the non_bct_event prefix; a null action or extra leaves its
	 * text empty.
	 */
	public void trackEvent(Integer category,
						   Integer action,
						   Integer extra,
						   String attachmentName,
						   String[] tagKeys,
						   String[] tagValues,
						   Object object,
						   Double value,
						   Double max) {
		String categoryText = category != null ? AnalyticsHelper.resourceWithPrefix(category) : AnalyticsHelper.resourceWithPrefix(R.string.non_bct_event);
		String actionText = "";
		if (action != null) {
			actionText = WorkoutApp.getInstance().getString(action);
		}

		String label = "";
		if (extra != null) {
			label = WorkoutApp.getInstance().getString(extra);
		}
		EventFactory.HitBuilder hit =
				eventTracker.createAction(buildEventName(categoryText, actionText)).setTag(config);

		if (tagKeys != null && tagKeys.length > 0) {
			hit = hit.setTagArray(tagKeys);
		}

		if (tagValues != null && tagValues.length > 0) {
			hit = hit.setTags(tagValues);
		}
		// Details are attached only when both the action text and the label text are non-empty; a
		// missing attachment name becomes an empty string.
		if (!TextUtils.isEmpty(actionText) && !TextUtils.isEmpty(label)) {
			if (TextUtils.isEmpty(attachmentName)) {
				hit = hit.setEventDetails(label, actionText, "");
			} else {
				hit = hit.setEventDetails(label, actionText, attachmentName);
			}
		}
		if (object != null) {
			hit = hit.setPayload(object);
		}
		String values = WorkoutApp.getInstance().getString(R.string.seconds_unit_attachment);
		// The measure is sent only when both numbers are present, and each is rounded up: value
		// 12.3 and max 30 give 13.0 and 30.0 with the seconds unit string.
		if (value != null && max != null) {
			hit = hit.setLocation(Math.ceil(value), Math.ceil(max), values);
		}
		sdk.dispatch(hit.build());
	}

	public void trackEventWithObject(Integer category,
									 Integer action,
									 Object attachment) {
		trackEvent(category, action, null, null, null, null, attachment, null, null);
	}

	public void trackEventWithMeasure(Integer category,
									  Integer action,
									  Object attachment,
									  Double value,
									  Double goalValue) {
		trackEvent(category, action, null, null, null, null, attachment, value, goalValue);
	}

	public void trackEventWithText(Integer category,
								   Integer action,
								   String attachment) {
		// Shifts its arguments: category becomes the action and action becomes the extra label.
		// The category slot gets null, so the event is prefixed with non_bct_event.
		trackEvent(null, category, action, attachment, null, null, null, null, null);
	}

	/**
	 * Dispatches a notification-view hit named from the view key and the view action text.
	 */
	public void trackView(int viewKey) {
		String categoryText = AnalyticsHelper.resourceWithPrefix(viewKey);
		String actionText = WorkoutApp.getInstance().getString(R.string.view_action);
		sdk.dispatch(eventTracker.createNotificationView(buildEventName(categoryText, actionText)).setTag(config).build());
	}

	public void trackViewAction(Integer view) {
		trackViewDetails(view, null, null);
	}

	public void trackViewWithObject(Integer view, Object attachment) {
		trackViewDetails(view, null, attachment);
	}

	/**
	 * Builds a screen-view hit; a non-empty nameOverride is set as its label and a non-null
	 * attachment as its payload.
	 */
	public void trackViewDetails(Integer view, String nameOverride, Object attachment) {
		String categoryText = view != null ? AnalyticsHelper.resourceWithPrefix(view) : AnalyticsHelper.resourceWithPrefix(R.string.non_bct_event);
		String actionText = WorkoutApp.getInstance().getString(R.string.view_action);
		EventFactory.HitBuilder hit =
				eventTracker.createScreenView(buildEventName(categoryText, actionText)).setTag(config);
		if (nameOverride != null && !TextUtils.isEmpty(nameOverride)) {
			hit = hit.setLabel(nameOverride);
		}
		if (attachment != null) {
			hit = hit.setPayload(attachment);
		}
		sdk.getListeners().size();
		sdk.dispatch(hit.build());
	}

	public void trackViewByName(String nameOverride) {
		trackViewDetails(null, nameOverride, null);
	}

	/**
	 * Uses the stored user id when it is non-empty, otherwise the default id resource. The id goes
	 * to both the event factory session id and GA custom dimension 1.
	 */
	public void updateUserId() {
		String uuid = WorkoutApp.getInstance().getString(R.string.default_uuid);
		if (!TextUtils.isEmpty(prefs.getUserId())) {
			uuid = prefs.getUserId();
		}
		eventTracker.setSessionId(uuid);
		getGaTracker(WorkoutApp.getInstance()).setCustomDimension1(uuid);
	}

	/**
	 * Applies the default id and ignores the stored one.
	 */
	public void resetUserId() {
		String uuid = WorkoutApp.getInstance().getString(R.string.default_uuid);
		eventTracker.setSessionId(uuid);
		getGaTracker(WorkoutApp.getInstance()).setCustomDimension1(uuid);
	}

	private String getVersion() {
		return "3.0.0";
	}
}
