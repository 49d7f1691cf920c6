/*
 * Drives a battery optimize screen. When created, it either starts a scan through the presenter or
 * shows the finished result at once if the check for the current mode returns true. During a scan,
 * runOptimizeTask is called with step numbers. Each enabled step makes its system change on a new
 * thread and posts a status message through EventBus, while view changes are posted to the main
 * handler. The isMaxOptimal flag, read from the arguments and switched on by the max quick charge
 * button, picks which steps run and which numbers show the stars, lower the brightness and finish.
 */
package com.obralix.fast.charger.ui.optimize;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.appstuoro.chargerfast.R;
import com.blankj.utilcode.util.ToastUtils;
import com.logging.ErrorLogger;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.material.appbar.AppBarLayout;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.obralix.fast.charger.BaseApplication;
import com.obralix.fast.charger.event.AppEvent;
import com.obralix.fast.charger.event.EventMessage;
import com.obralix.fast.charger.data.models.BatteryInfo;
import com.obralix.fast.charger.ui.base.BaseFragment;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.ui.custom.CountAnimationTextView;
import com.obralix.fast.charger.ui.custom.ExtendOptimizeView;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.BatterySaverUtils;
import com.obralix.fast.charger.utils.UiHelper;
import com.obralix.fast.charger.utils.process.AppInfo;
import com.obralix.fast.charger.utils.process.RunningAppsLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Its view fields are filled by OptimizeFragment_ViewBinding when ButterKnife.bind runs in
 * onCreateView, so they are null before that call.
 */
public class OptimizeFragment extends BaseFragment<OptimizePresenter> implements OptimizeView {
    @BindView(R.id.iv_scan)
    LottieAnimationView ivScan;
    @BindView(R.id.ll_optimized_screen)
    View llOptimizedScreen;
    @BindView(R.id.tv_hour_value)
    CountAnimationTextView tvHour;
    @BindView(R.id.tv_minute_value)
    CountAnimationTextView tvMinute;
    @BindView(R.id.iv_battery)
    ImageView ivBattery;
    @BindView(R.id.fr_empty_banner)
    FrameLayout frEmptyBanner;
    @BindView(R.id.tv_title_state)
    RainbowTextView tvTitleState;
    @BindView(R.id.iv_scan_alert)
    ImageView ivScanAlert;
    @BindView(R.id.iv_btn_back)
    ImageView ivBack;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_scan_status)
    TextView tvScanStatus;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_done)
    ImageView ivScanDone;
    @BindView(R.id.tv_optimized)
    TextView tvOptimized;
    @BindView(R.id.tv_hours)
    TextView tvHours;
    @BindView(R.id.tv_minutes)
    TextView tvMinutes;
    @BindView(R.id.extend_optimize_view)
    ExtendOptimizeView mExtendView;
    /**
     * Holds the four star images in id order; they are shown together at the stars step and hidden
     * again when a max run starts.
     */
    @BindViews({R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4})
    List<ImageView> ivStars;

    private ViewAnimator scanAlertAnimator;
    /**
     * Last hour and minute shown, so each count animation starts from the previous value instead
     * of from zero.
     */
    private int lastHour = 0;
    private int lastMinute = 0;
    /**
     * Set by onResume and cleared by onPause; the process-kill thread reads it to decide whether
     * to kill.
     */
    private boolean isResumed = true;
    /**
     * Selects the step set; it comes from the arguments and is set true by the max quick charge
     * button.
     */
    private boolean isMaxOptimal = false;

    /**
     * Stores the mode under the MAX_OPTIMAL key, which onCreateView reads back with false as the
     * default.
     */
    public static OptimizeFragment newInstance(boolean isMaxOptimal) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("MAX_OPTIMAL", isMaxOptimal);
        OptimizeFragment fragment = new OptimizeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BatteryChargingPresenter<>(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_optimize, container, false);
        ButterKnife.bind(this, view);
        mExtendView.setListenOnActivityResultFrom(this);
        isMaxOptimal = getArguments().getBoolean("MAX_OPTIMAL", false);
        ivScan.setSpeed(2.0f);
        tvTitleState.setColors(Color.LTGRAY, Color.WHITE, Color.GREEN);
        // Built once and kept in a field so resetViews can reach it later.
        scanAlertAnimator = ViewAnimator.animate(ivScanAlert).alpha(0.3f, 1f).repeatMode(ValueAnimator.REVERSE).repeatCount(ValueAnimator.INFINITE).duration(1000L).start();
        // Back and close both go to the host activity's back handling.
        ivBack.setOnClickListener(this::onBackClick);
        ivClose.setOnClickListener(this::onCloseClick);
        // Marked as optimizing before the branch below; the direct-result branch clears it again
        // at once.
        AppSettings.setOptimizing(context, true);
        // A scan runs when the check for the current mode returns false: shouldNotifyOptimize in
        // normal mode, shouldRunBatteryOptimize in max mode. For example, normal mode with
        // shouldNotifyOptimize false starts a scan, while true jumps to the result screen.
        if ((!isMaxOptimal && !BatterySaverUtils.shouldNotifyOptimize(context))
                || (isMaxOptimal && !BatterySaverUtils.shouldRunBatteryOptimize(context))) {
            // Only the start callback acts, putting the scanning text in place as the Lottie scan
            // begins.
            ivScan.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    showScanStatus(getString(R.string.txt_scanning));
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            ivScan.playAnimation();
            presenter.startScan();
        }else {
            // Already optimized: show the result screen straight away
            context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
            // The app bar is hidden by alpha rather than visibility; the done icon turns once over
            // 4 s while the optimized text fades in.
            appBar.setAlpha(0);
            llOptimizedScreen.setVisibility(View.VISIBLE);
            ViewAnimator.animate(ivScanDone)
                    .rotation(0, 360f)
                    .alpha(0.3f, 1f)
                    .duration(4000L)
                    .andAnimate(tvOptimized).fadeIn()
                    .duration(2000L)
                    .start();
            AppSettings.setOptimizing(context, false);
            mExtendView.refreshAllStates();
        }
        return view;
    }

    private void onBackClick(View view) {
        getHostActivity().onBackPressed();
    }

    private void onCloseClick(View view) {
        getHostActivity().onBackPressed();
    }

    /**
     * Each resume rechecks the write settings permission through the extra view and shows the
     * banner in frEmptyBanner.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        mExtendView.checkWriteSettingsPermission();
        showBanner(frEmptyBanner);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Stops the scan animation, releases the extra view and cancels the alert animator,
     * guarded because the field is set only in onCreateView.
     */
    @Override
    public void resetViews() {
        ivScan.cancelAnimation();
        mExtendView.onDestroy();
        if (scanAlertAnimator != null) {
            scanAlertAnimator.cancel();
        }
    }

    /**
     * Handles one numbered step per call. Steps 1, 4, 5 and 6 run in both modes, each only when
     * its AppSettings switch is on or the run is max. In max mode, 7, 8 and 9 become sync, silent
     * mode and screen timeout, which moves stars, brightness and finish from 7, 8, 9 to 10, 11,
     * 12.
     */
    @Override
    public void runOptimizeTask(int type) {
        // Step 1: kill background processes
        if (type == 1
                && (AppSettings.isClearMem(context) || isMaxOptimal)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The clear time is recorded before the running apps are loaded, even if none
                    // turn out to be killed.
                    AppSettings.recordClearMemTime(context);
                    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<AppInfo> runninglist = RunningAppsLoader.load(context);
                    // A null or empty list leaves nothing to kill.
                    if (runninglist != null && runninglist.size() > 0) {
                        for (AppInfo running : runninglist) {
                            // An app is a target when its package does not start with com.sec,
                            // does not contain this app's own package, and its importance is above
                            // 150. Any package containing google is a target regardless of those
                            // tests.
                            if ((running != null && !running.packageName.startsWith("com.sec")&& !running.packageName.contains("com.appstuoro.chargerfast") && running.importance > 150)
                                    || running.packageName.contains("google")) {
                                if (running.processNames != null) {
                                    for (String name : running.processNames) {
                                        try {
                                            ErrorLogger.log("killBackgroundProcesses: "+name);
                                            // Killing happens only while the fragment is resumed,
                                            // but the message below is posted for every process
                                            // name either way. An exception on one name is logged
                                            // and the loop goes on to the next.
                                            if (isResumed)
                                                mActivityManager.killBackgroundProcesses(name);
                                            String msg = String.format("%s\n%s", context.getString(R.string.txt_killing_process), name);
                                            EventMessage message = new EventMessage(AppEvent.SEND_MESSAGE, msg);
                                            EventBus.getDefault().post(message);
                                        } catch (Exception e) {
                                            ErrorLogger.log(e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }).start();
        }
        // Step 4: turn off connections
        if (type == 4
                && (AppSettings.isInternetOff(context) || isMaxOptimal)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BatterySaverUtils.disableConnections(context);
                    EventMessage message = new EventMessage(AppEvent.SEND_MESSAGE, getString(R.string.txt_turn_off_internet));
                    EventBus.getDefault().post(message);
                }
            }).start();
        }
        // Step 5: disable auto rotation
        if (type == 5
                && (AppSettings.isRotateOff(context) || isMaxOptimal)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BatterySaverUtils.disableAutoRotate(context);
                    EventMessage message = new EventMessage(AppEvent.SEND_MESSAGE, getString(R.string.txt_disable_rotate));
                    EventBus.getDefault().post(message);
                }
            }).start();
        }
        // Step 6: turn off bluetooth
        if (type == 6) {
            if (AppSettings.isBluetoothOff(context) || isMaxOptimal) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BatterySaverUtils.disableBluetooth(context);
                        EventMessage message = new EventMessage(AppEvent.SEND_MESSAGE, getString(R.string.txt_turn_off_bluetooth));
                        EventBus.getDefault().post(message);
                    }
                }).start();
            }
            // The battery image moves to its second stage on step 6 even when bluetooth is left
            // on; posting to the main handler keeps the view change on the main thread.
            BaseApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ivBattery.setImageResource(R.drawable.img_scan_battery2);
                }
            });
        }
        // Extra steps of the max optimization
        if (isMaxOptimal) {
            if (type == 7) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BatterySaverUtils.disableSync(context);
                        EventMessage message = new EventMessage(AppEvent.SEND_MESSAGE, getString(R.string.msg_turn_off_sync_automatically));
                        EventBus.getDefault().post(message);
                    }
                }).start();
            }
            // Silent mode runs only when UiHelper.checkNotificationPolicy passes; otherwise step 8
            // in max mode does nothing.
            if(type == 8 && UiHelper.checkNotificationPolicy(context, false)){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BatterySaverUtils.setSilentMode(context);
                        EventMessage message = new EventMessage(AppEvent.SEND_MESSAGE, getString(R.string.msg_turn_off_sound));
                        EventBus.getDefault().post(message);
                    }
                }).start();
            }
            if (type == 9) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BatterySaverUtils.setShortScreenTimeout(context);
                        EventMessage message = new EventMessage(AppEvent.SEND_MESSAGE, getString(R.string.msg_reduce_screen_off_timeout));
                        EventBus.getDefault().post(message);
                    }
                }).start();
            }
        }
        // Show the stars
        if((!isMaxOptimal && type == 7) || (isMaxOptimal && type == 10)) {
            BaseApplication.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // One AlphaAnimation is shared by all four stars, and fill-after holds them at
                    // full alpha; this is why onViewClicked clears it before hiding them.
                    Animation animation = new AlphaAnimation(0.0f, 1f);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    for (ImageView view : ivStars) {
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(animation);
                    }
                    animation.startNow();
                    ivBattery.setImageResource(R.drawable.img_scan_battery3);
                }
            });
        }
        // Reduce brightness
        if ((!isMaxOptimal && type == 8)
            || (isMaxOptimal && type == 11)) {
            // In max mode the brightness switch is ignored, so brightness is always set.
            if ((AppSettings.isBrightnessMin(context) || isMaxOptimal)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BatterySaverUtils.setManualBrightness(context);
                        EventMessage message = new EventMessage(AppEvent.SEND_MESSAGE, getString(R.string.txt_reduce_brightness));
                        EventBus.getDefault().post(message);
                    }
                }).start();
            }
        }
        // Last step: show the optimized screen
        if((!isMaxOptimal && type == 9)
            || (isMaxOptimal && type == 12)){
            // Finishing happens at step 9 in normal mode and at step 12 in max mode.
            BaseApplication.getInstance().getMainHandler().post(new Runnable() {
                public void run() {
                    context.sendBroadcast(new Intent("com.appstuoro.chargerfast.ACTION_BATTERY_FORCE_UPDATE"));
                    llOptimizedScreen.setVisibility(View.VISIBLE);
                    // The screen fades in as the app bar fades out over 1.5 s, then the done icon
                    // spins for 4 s while the text fades in. When the chain stops, the scan is
                    // paused rather than cancelled, so onViewClicked can resume it for a max run.
                    ViewAnimator.animate(llOptimizedScreen)
                            .alpha(0, 1f)
                            .andAnimate(appBar)
                            .alpha(1f, 0)
                            .duration(1500L)
                            .thenAnimate(ivScanDone)
                            .rotation(0, 360f)
                            .alpha(0.3f, 1f)
                            .duration(4000L)
                            .andAnimate(tvOptimized).fadeIn()
                            .duration(2000L)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    ivScan.pauseAnimation();
                                }
                            })
                            .start();
                    // Clears the optimizing flag as the result shows, as the direct-result path in
                    // onCreateView does.
                    AppSettings.setOptimizing(context, false);
                    mExtendView.refreshAllStates();
                }
            });
        }
    }

    @Override
    public void showBatteryInfo(BatteryInfo batteryInfo) {
        // AppSettings turns the battery level into a minute count, which is split here. For
        // example, 135 gives 2 hours and 15 minutes with plural labels, while 60 gives 1 and 0
        // with singular labels, since only values above one take the plural.
        int totalMinutes = AppSettings.getChargedCapacity(context, batteryInfo.level);
        int hour = totalMinutes / 60;
        int minute = totalMinutes % 60;
        // Both counts animate over 2 s from the last shown values, which are then saved for the
        // next call.
        tvHour.setDuration(2000L).countAnimation(lastHour, hour);
        tvMinute.setDuration(2000L).countAnimation(lastMinute, minute);
        lastHour = hour;
        lastMinute = minute;
        if (hour > 1) {
            tvHours.setText(getString(R.string.lbl_hours));
        } else {
            tvHours.setText(getString(R.string.lbl_hour));
        }
        if (minute > 1) {
            tvMinutes.setText(getString(R.string.lbl_minutes));
        } else {
            tvMinutes.setText(getString(R.string.lbl_minute));
        }
        mExtendView.checkWriteSettingsPermission();
    }

    @Override
    public void showScanStatus(String status) {
        tvScanStatus.setText(status);
    }

    /**
     * Both ids are bound here, but only the max quick charge view acts; a click on
     * fragment_container passes through with no effect.
     */
    @OnClick({R.id.fragment_container, R.id.fl_max_quick_charge})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.fl_max_quick_charge){
            // When the max check returns true, only a toast is shown and no scan starts.
            if(BatterySaverUtils.shouldRunBatteryOptimize(context)){
                ToastUtils.showShort(R.string.msg_your_device_is_in_max_power_saving_mode);
            }else{
                // Puts the screen back into its scanning state before a max scan: the app bar is
                // shown, the paused Lottie resumes, the stars are cleared and hidden, the first
                // battery image returns and the result screen is hidden.
                isMaxOptimal = true;
                appBar.setAlpha(1f);
                ivScan.resumeAnimation();
                for (ImageView view1 : ivStars) {
                    view1.clearAnimation();
                    view1.setVisibility(View.GONE);
                }
                showScanStatus(getString(R.string.txt_scanning));
                AppSettings.setOptimizing(context, true);
                ivBattery.setImageResource(R.drawable.img_scan_battery);
                llOptimizedScreen.setVisibility(View.GONE);
                presenter.startScan();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded because onCreateView registered this fragment as the extra view's
        // result source.
        mExtendView.onActivityResult(requestCode, resultCode, data);
    }
}
