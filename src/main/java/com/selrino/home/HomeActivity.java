/*
 * Hosts the signed-in user's home screen: a navigation drawer around a HomeFragment, with
 * HomePresenter methods called for logout, account and vehicle deletion, badge counting and the
 * language header refresh. onCreate asks for Bluetooth permissions and sets up the support chat.
 * It refreshes the auth token when no new one is stored, then registers the device token and may
 * fetch the user's vehicles. setUpViews builds the drawer, presenter and fragment, and onResume
 * reloads the stored user into the drawer header. mCurrentFragment is shared by most methods and
 * checked with instanceof before work goes to HomeFragment, and mPresenter is nulled in onDestroy,
 * so late callbacks check it first.
 */
package com.selrino.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.selrino.R;
import com.selrino.base.AlertFragment;
import com.selrino.base.Injection;
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity;
import com.selrino.data.DataRepository;
import com.selrino.data.DataSource;
import com.selrino.data.models.NorbedorError;
import com.selrino.data.models.NorbedorResponse;
import com.selrino.data.models.usermanagment.User;
import com.selrino.data.models.vehicle.Vehicle;
import com.selrino.databinding.ActivityHomeBinding;
import com.selrino.home.membership.usermemberships.UserMembershipsActivity;
import com.selrino.home.membership.vehicles.VehicleListDialog;
import com.selrino.home.request.HomeFragment;
import com.selrino.home.sidemenu.aboutus.AboutUsActivity;
import com.selrino.home.sidemenu.contactus.ContactUsOptionsActivity;
import com.selrino.home.sidemenu.faq.FAQActivity;
import com.selrino.home.sidemenu.terms.AppTermsActivity;
import com.selrino.home.sidemenu.wallet.balance.WalletActivity;
import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.messages.MessagesSdkInitializer;
import com.selrino.promocodes.PromoCodesActivity;
import com.selrino.provider.data.model.deleteAccount.DeleteAccountResponse;
import com.selrino.rating.AppRatingHelper;
import com.selrino.requests.userrequests.UserRequestsActivity;
import com.selrino.splash.SplashActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.AdjustEventType;
import com.selrino.utility.CustomDialog;
import com.selrino.utility.LogsUtil;
import com.selrino.utility.PreferenceUtility;
import com.selrino.utility.UserUtility;
import com.selrino.w3w.What3WordsDialog;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * this class uses navigation drawer also home contract
 */
public class HomeActivity extends BaseMembershipFlowActivity<ActivityHomeBinding>
        implements NavigationView.OnNavigationItemSelectedListener,
        HomeContract.View, BaseMembershipFlowActivity.BaseMembershipFlowCallback {

    /**
     * Request codes for picker screens; onActivityResult does not switch on them but passes every
     * RESULT_OK result to HomeFragment while it is current.
     */
    public static final int REQUEST_DROP_OFF_CITY_SELECTION = 963;
    public static final int REQUEST_PICK_UP_CITY_SELECTION = 842;
    public static final int REQUEST_PICKANDDROP_DROPOFF_LOCATION = 489;
    public static final int REQUEST_PICK_UP_LOCATION_BETWEEN_CITIES = 166;
    public static final int REQUEST_DROP_OFF_LOCATION_BETWEEN_CITIES = 167;
    /**
     * Value 11 is also matched in onRequestPermissionsResult; permission and activity results
     * arrive through separate callbacks, so the two uses do not collide.
     */
    public static final int REQUEST_TOW_DROP_OFF_LOCATION = 11;

    /**
     * Signed-in user, read from UserUtility in onCreate and onResume and replaced by onGetUser;
     * the drawer header is filled from it.
     */
    private User mUser;
    /**
     * Fragment currently placed in fragment_container; most methods forward to it only after an
     * instanceof HomeFragment check.
     */
    private Fragment mCurrentFragment;

    private TextView mTxtBalance;
    private TextView mTxtRating;
    private TextView mTxtPhone;
    private DrawerLayout mDrawer;
    private NavigationView mNavigationView;
    private TextView mTvUserDisplayName;
    private Toolbar toolbar;
    /**
     * Created in init and nulled in onDestroy; onGetUser and checkSideMenuBadgesVisibility return
     * early while it is null.
     */
    private HomeContract.Presenter mPresenter;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Count view inside the messages menu item's action view; its text is the current unread
     * number and is sent to the presenter on each new-message broadcast.
     */
    private AppCompatTextView mTvSideMenuBadge;

    /**
     * Shows the system prompt to switch Bluetooth on only when the device has an adapter and it is
     * off; a missing BluetoothManager or adapter means no prompt.
     */
    private void ensureBluetoothEnabled() {
        BluetoothManager bm =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bm != null ? bm.getAdapter() : null;
        if (adapter != null && !adapter.isEnabled()) {
            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The answer comes back to enableBtLauncher, whose handler does nothing with it.
            enableBtLauncher.launch(i);
        }
    }

    /**
     * Both are registered in onCreate, because registerForActivityResult has to be called before
     * the activity is started.
     */
    private ActivityResultLauncher<String[]> permLauncher;
    private ActivityResultLauncher<Intent> enableBtLauncher;

    /**
     * Picks permissions by platform level: API 31 and above asks for BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT, plus BLUETOOTH_ADVERTISE when forMeshAdvertise is true; API 29 and 30 ask
     * for fine location, older levels for coarse location. For example, on API 30 with
     * forMeshAdvertise true only ACCESS_FINE_LOCATION is requested, since the flag is read only on
     * API 31 and above.
     */
    private void requestBluetoothPermissions(boolean forMeshAdvertise) {
        List<String> needed = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            needed.add(Manifest.permission.BLUETOOTH_SCAN);
            needed.add(Manifest.permission.BLUETOOTH_CONNECT);
            if (forMeshAdvertise) needed.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            needed.add(Manifest.permission.ACCESS_FINE_LOCATION); // scanning needs it
        } else {
            needed.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // The answer arrives in permLauncher's handler, which may go on to ensureBluetoothEnabled.
        permLauncher.launch(needed.toArray(new String[0]));
    }

    /**
     * Replaced with a new instance on each showWhat3WordsDialog call; onDestroy and the 7704
     * permission branch act only on the latest one.
     */
    private What3WordsDialog m3WordsDialog;
    /**
     * Built once in showUserVehiclesList(ArrayList) and then reused, with later lists passed to
     * updateList.
     */
    private VehicleListDialog mVehicleListDialog;

    /**
     * @param savedInstanceState if activity recreated due to any configuration changes, this instance will be
     *                           available to extract saved data
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result map holds one Boolean per requested permission name; a permission absent from
        // the map counts as not granted because of Boolean.TRUE.equals.
        permLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Optional: handle if user denied/select-some
                    // From API 31 the enable prompt needs BLUETOOTH_CONNECT, so it waits for the
                    // answer to the permission request and is shown only once that is granted.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || Boolean.TRUE.equals(result.get(Manifest.permission.BLUETOOTH_CONNECT))) {
                        ensureBluetoothEnabled(); // nudge user to enable Bluetooth
                    }
                }
        );

        enableBtLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Optional: check RESULT_OK -> BT enabled
                }
        );

        // Passing false leaves out BLUETOOTH_ADVERTISE; the chain then runs the permission
        // request, its result handler, then the enable prompt.
        requestBluetoothPermissions(false); // Scanner only;

        // Read before the chat setup below, which takes the user's e-mail, name and phone from it.
        mUser = UserUtility.getUser();

        System.out.println("ZohoSalesIQ.Launcher.show");
        // Chat language comes from the default Locale: "ar" stays Arabic and any other language,
        // such as "fr", becomes "en".
        String lang = Locale.getDefault().getLanguage().equals("ar") ? "ar" : "en";
        ZohoSalesIQ.Chat.setLanguage(lang);
        ZohoSalesIQ.Visitor.setQuestion("I need help with order number 1");
        ZohoSalesIQ.Chat.setTitle("Norbedor Support");
        ZohoSalesIQ.Visitor.setEmail(mUser.getEmail());
        ZohoSalesIQ.Visitor.setName(mUser.getFirstName() + " " + mUser.getLastName());
        ZohoSalesIQ.Visitor.addInfo("phome", mUser.getPhoneNumber());
        // With mode ALWAYS the chat launcher stays visible on screen.
        ZohoSalesIQ.Launcher.show(ZohoSalesIQ.Launcher.VisibilityMode.ALWAYS);


        DataRepository dataRepository = Injection.provideDataRepository();
        // With no new token stored, whether null or empty, the stored token is sent through
        // updateAuth first; continueProcess runs on success and on failure alike, so a failed
        // refresh does not block the device-token update or the vehicle fetch.
        if (UserUtility.getNewToken() == null || UserUtility.getNewToken().isEmpty()) {
            dataRepository.updateAuth(UserUtility.getToken(), new DataSource.UpdateAuthCallback() {
                @Override
                public void onComplete() {
                    continueProcess();
                }

                @Override
                public void onFailure(NorbedorError error) {
                    continueProcess();
                }
            });
        } else {
            continueProcess();

        }
    }

    /**
     * Runs after the auth step: registers the device token, whose outcome
     * DeviceTokenUpdateCallback ignores, then starts the optional vehicle fetch.
     */
    private void continueProcess() {
        DataRepository dataRepository = Injection.provideDataRepository();
        dataRepository.updateDeviceToken(new DeviceTokenUpdateCallback());
        showUserVehicles();
    }

    /**
     * Registers this activity as the membership-flow callback and fetches vehicles only when the
     * launching intent carries KEY_SHOULD_GET_USER_VEHICLES set to true; a missing extra reads as
     * false.
     */
    private void showUserVehicles() {
        BaseMembershipFlowActivity.setBaseCallback(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("KEY_SHOULD_GET_USER_VEHICLES")) {
            getUserVehicles();
        }
    }


    /**
     * initializing home activity views and presenter, also calls to create home fragment and add it to home activity
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The presenter must exist before initMessagingLibrary, whose unread-count callback goes
        // through checkSideMenuBadgesVisibility and is skipped while the presenter is null.
        mPresenter = new HomePresenter(Injection.provideDataRepository());
        mPresenter.onBind(this);
        initViews();
        openHomeFragment();
        AppRatingHelper.showRatingIfNeeded(this);
        // Runs last because its callbacks use the presenter and the badge view set up above.
        initMessagingLibrary();
    }

    /**
     * Registers the new-message receiver, loads the current unread count and, when the intent
     * carries a conversation id, opens that conversation.
     */
    private void initMessagingLibrary() {
        // From API 33, RECEIVER_NOT_EXPORTED is passed so broadcasts from other apps cannot reach
        // the receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessagesReceiver,
                    new IntentFilter("KEY_ACTION_NEW_MESSAGE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessagesReceiver, new IntentFilter("KEY_ACTION_NEW_MESSAGE"));
        }

        // The callback is a Kotlin function returning Unit, so the Java lambda returns
        // Unit.INSTANCE; the count goes to the presenter to decide the badge display.
        MessagesSdkInitializer.getTotalUnreadMessages(HomeActivity.this, count -> {
            checkSideMenuBadgesVisibility(count);
            return Unit.INSTANCE;
        });

        if (getIntent() != null && getIntent().getExtras() != null) {
            // 0 is the default when KEY_OBJECT_ID is absent and is taken as no conversation to
            // open.
            long conversationId = getIntent().getExtras().getLong("KEY_OBJECT_ID", 0);
            if (conversationId != 0) {
                MessagesSdkInitializer.openMessageDetailsScreen(HomeActivity.this, conversationId);
            }
        }
    }

    /**
     * Successful results go to HomeFragment only while it is current; any other result code
     * refreshes the unread-message count instead, which a RESULT_OK result never does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (mCurrentFragment instanceof HomeFragment) {
                mCurrentFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else MessagesSdkInitializer.getTotalUnreadMessages(HomeActivity.this, count -> {
            checkSideMenuBadgesVisibility(count);
            return Unit.INSTANCE;
        });


    }

    /**
     * Looks up the drawer and header views; it must run before initSideMenuItems, setUserInfo or
     * any badge method, which all use the views found here.
     */
    private void initViews() {

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar icon to the drawer state; syncState aligns it with whether
        // the drawer starts open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        View navHeaderView = mNavigationView.getHeaderView(0);
        mTvUserDisplayName = navHeaderView.findViewById(R.id.tv_title);
        mTxtBalance = navHeaderView.findViewById(R.id.txt_balance);
        mTxtRating = navHeaderView.findViewById(R.id.txt_rating);
        mTxtPhone = navHeaderView.findViewById(R.id.txt_phone);
        // The header's btn_left acts as the logout button, opening a confirmation first.
        navHeaderView.findViewById(R.id.btn_left).setOnClickListener(v -> handleLogoutClick(v));

        // Requires the messages menu item to have an action view that contains tv_message_count.
        mTvSideMenuBadge = (AppCompatTextView) mNavigationView.getMenu().findItem(R.id.menu_item_messages).getActionView().findViewById(R.id.tv_message_count);

        mNavigationView.setNavigationItemSelectedListener(this);


        //set arrow ic_back to correct direction icon
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up indicator is replaced with the hamburger icon, so the home button shows a menu
        // icon instead of a back arrow.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_hamburger_menu);
    }

    /**
     * Called from every onGetUser, so visibility and titles are reapplied on each resume: booking
     * confirmation is always hidden, the wallet item is hidden when the app configuration has no
     * wallet, and the language item names the other language, e.g. saved "en" shows the Arabic
     * title.
     */
    private void initSideMenuItems() {
        hideSideMenuItem(R.id.menu_item_booking_confirmation);
        if (!PreferenceUtility.getAppConfiguration().isWalletAvailable()) {
            hideSideMenuItem(R.id.my_balance_nav);
        }
        if (ActivityUtils.getSavedLanguage().equalsIgnoreCase("en")) {
            mNavigationView.getMenu().findItem(R.id.nav_change_language).setTitle(R.string.title_language_ar);
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_change_language).setTitle(R.string.title_language_en);
        }

        String deleteAccountTitle = getString(R.string.title_delete_account);
        SpannableString string = new SpannableString(deleteAccountTitle);
        // The span covers the whole title, from index 0 to its length, so the delete-account item
        // text is red throughout.
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, string.length(), 0);
        mNavigationView.getMenu().findItem(R.id.menu_item_request_delete_account).setTitle(string);

    }

    /**
     * Hides rather than removes, so the item stays in the menu and can be made visible again.
     */
    private void hideSideMenuItem(int sideMenuItemId) {
        mNavigationView.getMenu().findItem(sideMenuItemId).setVisible(false);
    }

    /**
     * Order matters: an expanded bottom sheet is handed to HomeFragment.onBackPress first, then an
     * open drawer closes, then any fragment other than HomeFragment is replaced by it, and only on
     * HomeFragment with nothing open does finishAffinity end the activity and those below it.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentFragment instanceof HomeFragment && ((HomeFragment) mCurrentFragment).isBottomSheetExpand()) {
            ((HomeFragment) mCurrentFragment).onBackPress();
        } else if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            // Back from any other fragment returns to the home fragment instead of leaving.
            if (!(mCurrentFragment instanceof HomeFragment)) {
                mCurrentFragment = HomeFragment.getInstance();
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mCurrentFragment, R.id.fragment_container, false);
            } else {
                if (((HomeFragment) mCurrentFragment).isBottomSheetExpand())
                    ((HomeFragment) mCurrentFragment).onBackPress();
                else
                    finishAffinity();
            }
        }
    }


    /**
     * Shows the response message in a one-button alert with an empty title.
     */
    @Override
    public void onDeleteAccount(DeleteAccountResponse deleteAccountResponse) {
        AlertFragment alertFragment = AlertFragment.newOneButtonDialog(
                "", deleteAccountResponse.getMessage(), true, getString(R.string.ok), null);
        alertFragment.show(getSupportFragmentManager(), "AlertFragment");
    }


    /**
     * mPresenter is nulled after its onDestroy so late callbacks that check it do nothing; open
     * dialogs are dismissed and the receiver registered in initMessagingLibrary is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        mPresenter = null;
        if (m3WordsDialog != null) m3WordsDialog.dismiss();
        if (mProgressDialog != null) mProgressDialog.dismiss();
        unregisterReceiver(mMessagesReceiver);
    }


    /**
     * Every item first needs a network connection; without one What3WordsDialog is shown and the
     * drawer stays open. Returning false tells NavigationView not to mark the clicked item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        if (!ActivityUtils.isConnectionAvailable(this)) {
            showWhat3WordsDialog();
            return false;
        }

        // Most branches log an analytics event and open a screen; share logs inside
        // shareNorbedorApp, while messages, provider app, requests and language change log nothing
        // here.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_my_services) {
            LogsUtil.logEvent(AdjustEventType.SIDE_MENU_MEMBERSHIP);
            ActivityUtils.goToActivity(this, UserMembershipsActivity.class, null);

        } else if (itemId == R.id.menu_item_booking_promotions) {
            LogsUtil.logEvent(AdjustEventType.SIDE_MENU_PROMOTIONS);
            ActivityUtils.goToActivity(this, PromoCodesActivity.class, null);

        } else if (itemId == R.id.menu_item_contact_us) {
            LogsUtil.logEvent(AdjustEventType.SIDE_MENU_CONTACT_US);
            ActivityUtils.goToActivity(this, ContactUsOptionsActivity.class, null);

        } else if (itemId == R.id.menu_item_rate_norbedor) {
            LogsUtil.logEvent(AdjustEventType.SIDE_MENU_RATE_NORBEDOR);
            ActivityUtils.openAppOnStore(this, PreferenceUtility.getAppConfiguration().getNorbedorUserAppUrl());

        } else if (itemId == R.id.menu_item_share_norbedor) {
            shareNorbedorApp();

        } else if (itemId == R.id.menu_item_terms_condition) {
            LogsUtil.logEvent(AdjustEventType.SIDE_MENU_TERMS_AND_CONDITIONS);
            ActivityUtils.goToActivity(this, AppTermsActivity.class, null);

        } else if (itemId == R.id.menu_item_faq) {
            LogsUtil.logEvent(AdjustEventType.SIDE_MENU_FAQ);
            ActivityUtils.goToActivity(this, FAQActivity.class, null);

        } else if (itemId == R.id.my_balance_nav) {
            LogsUtil.logEvent(AdjustEventType.SIDE_MENU_CHARGE_WALLET);
            ActivityUtils.goToActivity(this, WalletActivity.class, null);

        } else if (itemId == R.id.menu_item_about_motni) {
            LogsUtil.logEvent(AdjustEventType.SIDE_MENU_ABOUT_MOTNI);
            ActivityUtils.goToActivity(this, AboutUsActivity.class, null);

        } else if (itemId == R.id.menu_item_request_delete_account) {
            LogsUtil.logEvent(AdjustEventType.SIDE_MENU_DELETE_ACCOUNT);
            // Account deletion starts only after the dialog's button is pressed; the listener
            // returns Unit.INSTANCE because it is a Kotlin function.
            new CustomDialog.Builder()
                    .withContext(this)
                    .withFirstText(getString(R.string.title_delete_account))
                    .withFirstTextBold(true)
                    .withSecondText(getString(R.string.text_delete_account_confirm))
                    .withButtonText(getString(R.string.ok))
                    .withButtonListener(() -> {
                        mPresenter.deleteAccount();
                        return Unit.INSTANCE;
                    })
                    .build();
        } else if (itemId == R.id.nav_change_language) {
            // Switches to the other of the two languages: saved "en" becomes "ar", anything else
            // becomes "en".
            changeAppLanguage(ActivityUtils.getSavedLanguage().equalsIgnoreCase("en") ?
                    "ar" : "en");

        } else if (itemId == R.id.menu_item_messages) {
            MessagesSdkInitializer.openMessagesListScreen(HomeActivity.this);


        } else if (itemId == R.id.nav_provider_app) {
            // Opens the provider-app link from the app configuration with ACTION_VIEW, letting the
            // system pick a handler.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PreferenceUtility.getAppConfiguration().getNorbedorProviderAppUrl()));
            startActivity(i);
        } else if (itemId == R.id.menu_item_requests) {
            ActivityUtils.goToActivity(this, UserRequestsActivity.class, null);
        }

        // Reached by every branch, including unmatched item ids, so the drawer closes after any
        // selection made while online.
        mDrawer.closeDrawer(GravityCompat.START);
        return false;
    }

    /**
     * Saves the language, asks the presenter to refresh the Retrofit header, then starts
     * SplashActivity and finishes this activity with those below it in the task, so screens are
     * built again in the new language.
     */
    private void changeAppLanguage(String language) {
        ActivityUtils.saveSelectedLanguage(language);
        mPresenter.refreshRetrofitHeader();
        startActivity(new Intent(this, SplashActivity.class));
        finishAffinity();
    }

    /**
     * Shares plain text through a chooser: the share body string followed by the store URL from
     * the app configuration.
     */
    private void shareNorbedorApp() {
        LogsUtil.logEvent(AdjustEventType.SIDE_MENU_SHARE_NORBEDOR);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String appUrl = PreferenceUtility.getAppConfiguration().getNorbedorUserAppUrl();
        // The URL is appended with no separator, so share_norbedor_body must end with whatever
        // spacing or newline it needs.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_norbedor_body) + appUrl);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_norbedor_title)));
    }

    /**
     * that method responsible for handling permission result, this activity handles three request codes:
     * 11 re-opens the home fragment, 1552 is the push notification permission requested in home fragment,
     * and 7704 opens the dialer with the support phone number.
     *
     * @param requestCode  the request code value
     * @param permissions  array of permissions.
     * @param grantResults results of requested permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Code 11 is read through REQUEST_TOW_DROP_OFF_LOCATION; in every branch only the first
        // result is checked, so with several permissions the rest are ignored.
        if (requestCode == REQUEST_TOW_DROP_OFF_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // On grant the home fragment is created and added again, then given the stored
                // user for its balance popup.
                openHomeFragment();
                if (mCurrentFragment != null && mCurrentFragment instanceof HomeFragment) {
                    ((HomeFragment) mCurrentFragment).setupBalancePopup(mUser);
                }

            }
        } else if (requestCode == 1552) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (mCurrentFragment != null && mCurrentFragment instanceof HomeFragment)
                    ((HomeFragment) mCurrentFragment).onPushNotificationPermissionGranted();
            }
        } else if (requestCode == 7704) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // A granted call permission opens the dialer with the support number; a refusal is
                // shown inside the What3Words dialog only if one has been created.
                ActivityUtils.goToDialer(HomeActivity.this, PreferenceUtility.getAppConfiguration().getNorbedorPhoneNumber());
            } else {
                if (m3WordsDialog != null) {
                    m3WordsDialog.showErrorMessage(getString(R.string.access_call_phone_rationale));
                }
            }
        }
    }

    /**
     * Reloads the stored user on every resume and passes it to onGetUser, which does nothing until
     * the presenter exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        mUser = UserUtility.getUser();
        onGetUser(mUser);
    }

    /**
     * that method responsible for user info on nav header
     */
    private void setUserInfo() {

        // Missing names become empty strings and the parts are always joined by one space, e.g.
        // first name "A" with no last name gives "A ", and no names at all give a single space.
        String userName = ((TextUtils.isEmpty(mUser.getFirstName()) ? "" : mUser.getFirstName())
                + " " + (TextUtils.isEmpty(mUser.getLastName()) ? "" : mUser.getLastName()));
        mTvUserDisplayName.setText(userName);

        // Balance and phone are shown as stored; a null or empty average rating shows "0".
        mTxtBalance.setText(mUser.getBalance());
        if (mUser.getAvgRating() != null && !mUser.getAvgRating().isEmpty()) {
            mTxtRating.setText(mUser.getAvgRating());
        } else {
            mTxtRating.setText("0");
        }
        mTxtPhone.setText(mUser.getPhoneNumber());

    }

    /**
     * Only the positive button calls the presenter's logoutUser; the negative one just closes the
     * alert.
     */
    private void displayLogoutConfirm() {
        AlertFragment alertFragment = AlertFragment.newInstance("", getString(R.string.confirm_logout), true, true
                , getString(R.string.yes), getString(R.string.no), new AlertFragment.DialogListener() {
                    @Override
                    public void onPositiveClickListener() {
                        mPresenter.logoutUser();
                    }

                    @Override
                    public void onNegativeClickListener() {
                        //do nothing
                    }
                });
        alertFragment.show(getSupportFragmentManager(), "AlertFragment");
    }

    /**
     * Clears stored user data, opens MobileInsertionActivity with ARGUMENT_TYPE "phone_number" in
     * a new task, and finishes this activity with those below it, so back cannot return to home.
     */
    @Override
    public void onLogout() {
        UserUtility.clearUserData();
        Bundle bundle = new Bundle();
        bundle.putString("ARGUMENT_TYPE", "phone_number");
        Intent intent = new Intent(getApplicationContext(), MobileInsertionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Each KEY_ACTION_NEW_MESSAGE broadcast sends the badge's current text, such as "3", to the
     * presenter's increaseBudgeNumber; it is registered in initMessagingLibrary and removed in
     * onDestroy.
     */
    private final BroadcastReceiver mMessagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.increaseBudgeNumber(mTvSideMenuBadge.getText().toString());
        }
    };

    /**
     * The first call builds a non-cancelable dialog with a transparent window and the loader
     * layout; later calls show that same dialog again, so the custom content is set once.
     */
    @Override
    public void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", "", false, false);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setContentView(R.layout.loader);
        } else mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    /**
     * Returns early while the presenter is null, which is before init and after onDestroy;
     * otherwise it refreshes the header, the balance popup and the side menu.
     */
    @Override
    public void onGetUser(User user) {
        if (mPresenter == null) return;
        this.mUser = user;
        setUserInfo();
        if (mCurrentFragment != null && mCurrentFragment instanceof HomeFragment) {
            ((HomeFragment) mCurrentFragment).setupBalancePopup(user);
        }
        initSideMenuItems();
    }

    /**
     * The first list creates the dialog and its callbacks; later lists only replace its content.
     * Selection and membership buttons are forwarded to this activity's own flow methods, and
     * deleting asks for confirmation before calling the presenter.
     */
    @Override
    public void showUserVehiclesList(@Nullable ArrayList<Vehicle> vehicles) {
        if (mVehicleListDialog != null) {
            mVehicleListDialog.updateList(vehicles);
        } else {
            mVehicleListDialog = new VehicleListDialog(this, vehicles, new VehicleListDialog.VehicleListCallback() {
                @Override
                public void onVehicleSelection(@Nullable Vehicle vehicle) {
                    HomeActivity.this.onVehicleSelection(vehicle);
                }

                @Override
                public void onActivateMembershipBtnClick() {
                    HomeActivity.this.onActivateMembershipBtnClick();
                }

                @Override
                public void onBuyMembershipBtnClick() {
                    HomeActivity.this.onBuyMembershipBtnClick();
                }

                @Override
                public void onDemandServicesUsage() {
                    HomeActivity.this.onDemandServicesUsage();
                }

                @Override
                public void onVehicleDeleting(@Nullable final Vehicle vehicleToDelete) {

                    AlertFragment alertFragment = AlertFragment.newInstance("", getString(R.string.confirm_delete_vehicle), true, true
                            , getString(R.string.ok), getString(R.string.no), new AlertFragment.DialogListener() {
                                @Override
                                public void onPositiveClickListener() {
                                    // A null vehicle is ignored even after confirmation.
                                    if (vehicleToDelete != null)
                                        mPresenter.deleteVehicle(vehicleToDelete);
                                }

                                @Override
                                public void onNegativeClickListener() {
                                    //do nothing
                                }
                            });
                    alertFragment.show(getSupportFragmentManager(), "AlertFragment");
                }
            });
        }
    }

    /**
     * The delete is started only from the dialog's callback, so the dialog exists when this result
     * arrives; the vehicle is removed from its list.
     */
    @Override
    public void onDeleteVehicle(NorbedorResponse norbedorResponse, Vehicle vehicle) {
        mVehicleListDialog.removeVehicle(vehicle);
    }

    @Override
    @NonNull
    public ActivityHomeBinding onBindView() {
        return ActivityHomeBinding.inflate(getLayoutInflater());
    }

    /**
     * Runs init and returns null; views are found with findViewById rather than through a binding
     * returned here.
     */
    @Nullable
    @Override
    public ActivityHomeBinding setUpViews() {
        init();
        return null;
    }

    /**
     * Casts without an instanceof check, so HomeFragment must be the current fragment; loads
     * services and labels the vehicle indicator with the change-vehicle text.
     */
    @Override
    public void loadNorbedorServices() {
        ((HomeFragment) mCurrentFragment).getServices();
        ((HomeFragment) mCurrentFragment).setVehicleIndicator(getString(R.string.btn_change_vehicle));
    }

    /**
     * Dismisses the vehicle dialog if one exists and always reloads services afterwards.
     */
    @Override
    public void dismissUserVehicleList() {
        if (mVehicleListDialog != null) mVehicleListDialog.dismiss();
        loadNorbedorServices();
    }

    /**
     * Shows the existing dialog again with its last list; with no dialog yet, the vehicles are
     * fetched instead.
     */
    public void showUserVehiclesList() {
        if (mVehicleListDialog != null)
            mVehicleListDialog.show();
        else
            getUserVehicles();
    }

    public void openMenu() {
        mDrawer.openDrawer(GravityCompat.START);
    }


    private void handleLogoutClick(View v) {
        displayLogoutConfirm();
    }

    /**
     * Sets and shows the count, then mirrors the badge on HomeFragment when it is current.
     */
    private void showSideMenuBadgeNumberNow(String number) {
        mTvSideMenuBadge.setText(number);
        mTvSideMenuBadge.setVisibility(View.VISIBLE);

        if (mCurrentFragment != null && mCurrentFragment instanceof HomeFragment) {
            ((HomeFragment) mCurrentFragment).showMenuBadge();
        }
    }

    /**
     * Static entry points that take the activity explicitly; the runOnUiThread wrappers below call
     * them so badge views change on the main thread.
     */
    public static void setSideMenuBadgeText(HomeActivity activity, String number) {
        activity.showSideMenuBadgeNumberNow(number);
    }

    public static void resetSideMenuBadge(HomeActivity activity) {
        activity.hideSideMenuBadgeNumberNow();
    }

    @Override
    public void hideSideMenuBadgeNumber() {
        // Posted to the UI thread because the caller may be on another thread, and views may only
        // change on the main thread.
        runOnUiThread(() -> resetSideMenuBadge(HomeActivity.this));
    }

    private void checkSideMenuBadgesVisibility(Integer messagesUnReadCount) {
        // Skipped while the presenter is null, which is before init or after onDestroy.
        if (mPresenter != null) {
            mPresenter.checkSideMenuBadgesVisibility(messagesUnReadCount);
        }
    }

    @Override
    public void showSideMenuBadgesNumber(String messagesUnReadCount) {
        runOnUiThread(() -> setSideMenuBadgeText(HomeActivity.this, messagesUnReadCount));
    }

    private void openHomeFragment() {
        // Creates the home fragment with the launching intent's extras as arguments, which are
        // null when there are none, and places it in fragment_container.
        mCurrentFragment = HomeFragment.getInstance();
        mCurrentFragment.setArguments(getIntent().getExtras());
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mCurrentFragment, R.id.fragment_container, false);
    }

    /**
     * Resets the text to "0" and makes the badge INVISIBLE, which keeps its layout space, then
     * hides HomeFragment's badge too.
     */
    private void hideSideMenuBadgeNumberNow() {
        mTvSideMenuBadge.setText("0");
        mTvSideMenuBadge.setVisibility(View.INVISIBLE);

        if (mCurrentFragment != null && mCurrentFragment instanceof HomeFragment) {
            ((HomeFragment) mCurrentFragment).hideMenuBadge();
        }
    }

    /**
     * Also shown when a side-menu item is picked with no connection; each call creates a new
     * dialog.
     */
    public void showWhat3WordsDialog() {
        m3WordsDialog = new What3WordsDialog(HomeActivity.this);
        m3WordsDialog.show();
    }

}
