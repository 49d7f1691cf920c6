/*
 * Hosts the app's main screen: a fragment container that starts with HomeFragment, a splash
 * overlay with an optional splash ad, a bottom banner and the optimize flow. onCreate starts the
 * battery foreground service and scheduled job, then sends its own launch intent through
 * onNewIntent, so a power-connected launch not replayed from recents opens OptimizeFragment, after
 * asking for write-settings permission on API 23 and up. The splash ad is paused while any
 * fragment sits on the back stack. Back presses pop fragments first, then go to MainPresenterImpl,
 * which calls back into showExitAd, or into hideSplash once the splash ends.
 */
package com.obralix.fast.charger.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appstuoro.chargerfast.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.utils.ServiceChecker;
import com.obralix.fast.charger.AppConfig;
import com.obralix.fast.charger.data.DataManager;
import com.obralix.fast.charger.data.local.preferences.AppPreferences;
import com.obralix.fast.charger.services.BatteryStateService;
import com.obralix.fast.charger.services.job.KeepServiceJob;
import com.obralix.fast.charger.ui.base.BaseActivity;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.ui.home.HomeFragment;
import com.obralix.fast.charger.ui.optimize.OptimizeFragment;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.AppUtils;
import com.obralix.fast.charger.utils.ads.AdViewBinder;
import com.obralix.fast.charger.utils.ads.BannerAd;
import com.obralix.fast.charger.utils.ads.SplashAdController;
import com.obralix.fast.charger.utils.links.AppLinks;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {
    @BindView(R.id.fr_bottom_banner)
    FrameLayout frBottomBanner;
    @BindView(R.id.fr_splash)
    FrameLayout frSplash;

    /**
     * Created only when AppConfig.analyticsEnabled is set; every use checks it for null, and its
     * presence decides whether showExitAd shows an ad or the exit dialog.
     */
    private SplashAdController splashAdController;
    /**
     * Loaded two seconds after the splash starts; until then the exit dialog binds a null ad.
     */
    private BannerAd interstitialAd;
    /**
     * Both dialogs are kept so showFragment can dismiss them before a new fragment covers the
     * screen.
     */
    private AlertDialog exitDialog;
    private MaterialDialog proDialog;

    /**
     * Matched in onActivityResult to recognise the return from the system write-settings screen.
     */
    private final int REQUEST_CODE_WRITE_SETTINGS = 911;
    /**
     * Remembers the requested mode across the trip to the write-settings screen so
     * onActivityResult can retry startOptimize with the same value.
     */
    private boolean maxOptimal = false;

    @Override
    protected BasePresenter createPresenter() {
        return new MainPresenterImpl<>(this);
    }

    @Override
    protected boolean useSlideTransition() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenUtils.setFullScreen(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        showFragment(HomeFragment.newInstance(), false);
        initSplash();
        if (AppUtils.isOnline(this)) AppUtils.showAppRate(this, null);
        ContextCompat.startForegroundService(this, new Intent(this, BatteryStateService.class));
        KeepServiceJob.schedule();
        // Clears any optimizing flag left over from an earlier run; without this startOptimize
        // would refuse to open OptimizeFragment.
        AppSettings.setOptimizing(this, false);
        // Runs the launch intent through the same power-connected check used for intents delivered
        // to an already running activity.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                int flags = intent.getFlags();
                // Intents relaunched from the recents list carry
                // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY; they are ignored so reopening the app from
                // recents does not start another optimize run.
                if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                        != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                    startOptimize(intent.getBooleanExtra("MAX_OPTIMAL", false));
                }
            }
        }
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
        Fragment currentVisibleFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Showing a fragment of the class already on top pops the old one first, so two copies of
        // the same screen never stack.
        if (currentVisibleFragment != null && currentVisibleFragment.getClass() == fragment.getClass()) {
            popFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
        // popBackStack and commit are asynchronous; running them now makes the back stack count
        // current before updateSplashAdState reads it.
        getSupportFragmentManager().executePendingTransactions();
        updateSplashAdState();
    }

    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public void updateSplashAdState() {
        if (splashAdController != null) {
            // A non-empty back stack means a pushed screen such as OptimizeFragment covers the
            // home fragment, so the splash ad is paused until the user returns to the bottom.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                splashAdController.pause();
            } else {
                splashAdController.resume();
            }
        }
    }

    public void startOptimize(boolean maxOptimal) {
        this.maxOptimal = maxOptimal;
        // Below API 23 no write-settings permission is needed, so the fragment opens straight away
        // unless an optimization is already running.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (!AppSettings.isOptimizing(this)) {
                showFragment(OptimizeFragment.newInstance(maxOptimal), true);
            }
        } else {
            if (Settings.System.canWrite(hostContext)) {
                if (!AppSettings.isOptimizing(this)) {
                    showFragment(OptimizeFragment.newInstance(maxOptimal), true);
                }
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + hostContext.getPackageName()));
                // The result comes back through onActivityResult, which checks the permission
                // again and, if granted, calls startOptimize once more.
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {
            // The permission can only be granted from the settings screen on API 23 and up, so on
            // older versions the result is ignored.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    startOptimize(maxOptimal);
                } else {
                    ServiceChecker.showMessage(this, R.string.mgs_write_setting_permission_denied);
                }
            }
        }
    }

    private void initSplash() {
        if (AppConfig.analyticsEnabled) {
            splashAdController = new SplashAdController(getActivityContext(), null, this);
            splashAdController.load();

            // The ad for the exit dialog is loaded two seconds later, after the splash ad has
            // started loading.
            new Handler().postDelayed(() -> {
                loadInterstitialAd();
            }, 2000);
        } else {
            // With no splash ad the splash is finished at once; otherwise onSplashAdDismissed
            // finishes it when the ad closes.
            onSplashCompleted();
        }
    }

    private void loadInterstitialAd() {
        interstitialAd = new BannerAd();
        interstitialAd.load(hostContext, null);
    }

    private void onSplashCompleted() {
        checkDelayedLaunch();
        presenter.onSplashFinished();
    }

    /**
     * Decides whether to schedule the pro-version prompt 500 ms after the splash. It skips the
     * prompt for a fresh power-connected launch, since that launch already opened the optimize
     * screen, and when AppConfig.debugLogging is set.
     */
    private void checkDelayedLaunch() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                int flags = intent.getFlags();
                if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                        != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                    return;
                }
            }
        }

        if (AppConfig.debugLogging) {
            return;
        }

        new Handler().postDelayed(this::countLaunchAndPrompt, 500);
    }

    /**
     * Counts launches only while the pro offer is still enabled. The prompt shows on the third
     * launch, after which the count jumps to 5 so the next prompts fall on multiples of five:
     * launch 3 prompts, the stored count becomes 5, the next launch stores 6, and the prompt
     * returns at 10, 15 and so on.
     */
    private void countLaunchAndPrompt() {
        AppPreferences pref = DataManager.getInstance().getAppPreferences();
        if (!pref.isProVersionEnabled()) {
            return;
        }
        int launches = pref.getProVersionCount();
        ++launches;
        pref.setProVersionCount(launches);

        if ((launches == 3) || (launches > 0 && (launches % 5) == 0)) {
            if (launches == 3) {
                pref.setProVersionCount(5);
            }
            showProDialog();
        }
    }

    public void showProDialog() {
        // Skips the build when a prompt is already visible, so a second call never stacks a second
        // dialog.
        if (proDialog != null && proDialog.isShowing()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.lbl_get_pro_version_title)
                .neutralText(getString(R.string.lbl_later))
                .positiveText(getString(R.string.lbl_ok))
                .onPositive((dialog, which) -> onProDialogPositive(dialog, which))
                .negativeText(getString(R.string.lbl_no_thanks))
                .onNegative((dialog, which) -> onProDialogNegative(dialog, which));

        // Building or showing the dialog can throw, for example when the activity is going away;
        // the error is printed and no dialog appears.
        try {
            proDialog = builder.build();
            proDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepting or declining both disable the offer, so countLaunchAndPrompt returns early from
     * then on; only accepting also opens the rating page. The neutral "later" button leaves the
     * offer enabled.
     */
    private void onProDialogPositive(MaterialDialog dialog, DialogAction which) {
        DataManager.getInstance().getAppPreferences()
                .setProVersionDisabled(true);
        AppLinks.rateApp(getActivityContext());
    }

    private static void onProDialogNegative(MaterialDialog dialog, DialogAction which) {
        DataManager.getInstance().getAppPreferences()
                .setProVersionDisabled(true);
    }

    @Override
    public void onSplashAdDismissed() {
        onSplashCompleted();
    }

    @Override
    public void showExitAd() {
        if (splashAdController != null) {
            splashAdController.show();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void showExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.msg_exit_app);

        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);
        RelativeLayout rlCustomBanner = dialogLayout.findViewById(R.id.ll_ads_container_exit);
        // Binds the preloaded ad into the dialog's container, or null when the ad has not been
        // created yet.
        AdViewBinder.bind(rlCustomBanner, interstitialAd != null ? interstitialAd.getAd() : null);

        CheckBox cbNeverShowDialog = dialogLayout.findViewById(R.id.cb_never_show_again);
        cbNeverShowDialog.setOnCheckedChangeListener(MainActivity::onNeverShowAgainChanged);

        dialogBuilder.setView(dialogLayout);
        dialogBuilder.setPositiveButton(R.string.action_yes, this::onExitConfirmed);
        dialogBuilder.setNegativeButton(R.string.action_cancel, MainActivity::onExitCancelled);

        exitDialog = dialogBuilder.create();
        exitDialog.show();
    }

    private static void onNeverShowAgainChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking the box stores false, so later back presses at the bottom of the stack finish
        // the activity without this dialog.
        DataManager.getInstance().getAppPreferences().setShowExitDialog(!isChecked);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        exitDialog.dismiss();
        finishDelayed();
    }

    private static void onExitCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void finishDelayed() {
        // Waits 150 ms before finishing the activity.
        new Handler().postDelayed(this::finish, 150);
    }

    @Override
    public void hideSplash() {
        // frSplash is null once ButterKnife bindings are cleared; the window also leaves
        // full-screen mode, which onCreate set for the splash.
        if (frSplash != null) {
            ScreenUtils.setNonFullScreen(this);
            frSplash.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSplashAdState();

        showBanner(frBottomBanner);

        // Sends the custom force-update action on every resume.
        sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashAdController != null) {
            splashAdController.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Pushed fragments are popped one per press; the exit logic runs only when the home
        // fragment is alone.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popFragment();
            return;
        }

        if (presenter != null) {
            presenter.handleBackPress();
        }
    }

    /**
     * An empty handler that makes the splash overlay clickable, so taps on it are consumed instead
     * of reaching the views underneath.
     */
    @OnClick(R.id.fr_splash)
    public void onFakeClick() {
    }
}
