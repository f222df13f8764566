/*
 * Shows the current user's connection to an external account service, and a tap on the card opens
 * a dialog to connect or disconnect. loadConnectionState reads the token and the connected flag
 * from the user profile. It decides from the token which provider applies and stores that choice
 * through sharedPrefsHelper. It then refreshes the title, status and image, and the title and
 * image read that stored choice back. The load runs on every resume, after any dialog action, and
 * when a type-1 ProfileRetrievedEvent arrives on the main thread. The fragment is registered with
 * EventBus only between onResume and onPause.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.fragments.dialogs.ConnectionDialogFragment;
import app.result.ProfileRetrievedEvent;
import compat.ColorResolver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectionCenterFragment extends BaseFragment {
    @BindView(R.id.connection_center_connection_status_text_view)
    protected TextView connectionStatusTV;
    @BindView(R.id.connection_title_text_view)
    protected TextView connectionTitleTextView;
    @BindView(R.id.connection_center_image_view)
    protected ImageView connectionImageView;


    /**
     * Connected flag from the last load; it picks the status text and tells the dialog whether the
     * user is connected.
     */
    private boolean jiffConnected;
    private String jiffToken;

    private UserProfileDbHelper userProfileDbHelper;
    private SharedPrefsHelper sharedPrefsHelper;

    public ConnectionCenterFragment() {
        // Required empty public constructor
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_connection_center;
    }

    /**
     * Reads the provider flag that loadConnectionState has just written, so it must run after that
     * write.
     */
    private void updateConnectionImage(){
        if (sharedPrefsHelper.hasConnectedCastlight()){
            connectionImageView.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.castlight_icon));
            return;
        }
        connectionImageView.setImageDrawable(ColorResolver.getDrawable(getContext(), R.drawable.ic_jiff_logo));
    }

    private void updateConnectionStatus(){
        if (jiffConnected){
            connectionStatusTV.setText(getString(R.string.tap_to_disconnect));
        }
        else {
            connectionStatusTV.setText(getString(R.string.tap_to_connect));
        }
    }

    private void updateConnectionTitle(){
        connectionTitleTextView.setText(getString(sharedPrefsHelper.hasConnectedCastlight() ? R.string.castlight : R.string.jiff));
    }

    @OnClick(R.id.connection_center_jiff_card_view)
    public void onClickJiffConnectorDisconnect() {

        // When connected, the message is the disconnect text for either provider; otherwise it
        // depends on the provider flag.
        String message;
        if (jiffConnected)
            message = getString(R.string.disconnect_message);
        else {
            message = getString(sharedPrefsHelper.hasConnectedCastlight() ? R.string.connection_message_castlight
                    : R.string.connection_message_jiff);
        }
        // The dialog title follows the same provider flag as the card title, and the last argument
        // passes the current connected state.
        ConnectionDialogFragment.newInstance(disconnectListener,
                getString(sharedPrefsHelper.hasConnectedCastlight() ? R.string.castlight : R.string.jiff),
                message,
                jiffConnected)
                .show(getFragmentManager(), ConnectionDialogFragment.class.getSimpleName());
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // loadConnectionState needs both helpers, so it can only run after onViewCreated has set
        // them.
        userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        sharedPrefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
    }

    /**
     * Reloads the state after the dialog acts, so the card reflects a connect or disconnect
     * straight away.
     */
    private ConnectionDialogFragment.ConnectionListener disconnectListener = new ConnectionDialogFragment.ConnectionListener() {
        @Override
        public void onConnectionAction() {
            reloadConnection(ConnectionCenterFragment.this);
        }
    };

    /**
     * Static helper that takes the fragment explicitly; the listener passes the enclosing
     * instance.
     */
    static void reloadConnection(ConnectionCenterFragment f){
        f.loadConnectionState();
    }

    // A token containing a dash is treated as a Castlight token
    private boolean isCastlightToken(String jiffToken){
        // With no token, the stored flag is written back unchanged, so the last known provider is
        // kept.
        if (jiffToken == null)
            return sharedPrefsHelper.hasConnectedCastlight();
        // For example, "ab-12" counts as the dash provider's token and "ab12" does not.
        return jiffToken.contains("-");
    }

    private void loadConnectionState() {
        jiffToken = userProfileDbHelper.getCurrentUserProfile().getJiffToken();
        // Written before the view updates, because the title and image read this flag back from
        // sharedPrefsHelper.
        sharedPrefsHelper.setConnectedCastlight(isCastlightToken(jiffToken));
        jiffConnected = userProfileDbHelper.getCurrentUserProfile().isJiffConnected();
        // With a null or empty token the views are left as they were, though jiffConnected is
        // still updated for the dialog.
        if (!TextUtils.isEmpty(jiffToken)) {
            updateConnectionTitle();
            updateConnectionStatus();
            updateConnectionImage();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events reach this fragment only while it is
        // resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        loadConnectionState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProfile(ProfileRetrievedEvent profileRetrieved) {
        // Only type-1 profile events trigger a reload; events of other types are ignored.
        if (profileRetrieved.isType1()){
            loadConnectionState();
        }

    }

}
