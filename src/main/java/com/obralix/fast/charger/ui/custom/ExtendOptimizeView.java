/*
 * A strip of quick-setting toggles for Wi‑Fi, mobile data, Bluetooth, sync, ringer, brightness,
 * screen timeout and location, shown in a full or minimal layout. Clicks reach onViewClicked,
 * which either changes a system setting directly or opens a system settings screen through
 * launchForResult, using the Activity or Fragment given to setListenOnActivityResultFrom. Icons
 * are redrawn by onStateBroadcast from the live system state, keyed by broadcast action strings;
 * refreshAllStates runs every case once at construction. Results come back only when passed to the
 * public onActivityResult, whose request codes route to icon refreshes or to the write-settings
 * check.
 */
package com.obralix.fast.charger.ui.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appstuoro.chargerfast.R;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.ui.base.mvp.BaseFrameView;
import com.obralix.fast.charger.utils.BatterySaverUtils;
import com.obralix.fast.charger.utils.UiHelper;

/**
 * A FrameView-based toggle panel that also serves as its own ExtendOptimizeCallback; its presenter
 * is built in createPresenter with the view's context.
 */
public class ExtendOptimizeView extends BaseFrameView implements ExtendOptimizeCallback {

    /**
     * Read once in the constructor to choose the layout; changing it later has no effect because
     * the layout is already inflated.
     */
    private boolean minimalStyle = false;
    /**
     * Root of the inflated layout; ButterKnife binds every field below against it, so both layouts
     * must contain all of these ids.
     */
    private View contentView;

    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;
    @BindView(R.id.tv_sync)
    TextView tvSync;
    @BindView(R.id.tv_sound)
    TextView tvSound;
    @BindView(R.id.tv_brightness)
    TextView tvBrightness;
    @BindView(R.id.tv_timeout)
    TextView tvTimeout;
    @BindView(R.id.tv_gps)
    TextView tvGps;

    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.iv_mobile)
    ImageView ivMobile;
    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.iv_sync)
    ImageView ivSync;
    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.iv_bright)
    ImageView ivBright;
    /**
     * Despite its prefix this is a TextView; it shows the timeout as text such as "30s" or "2m",
     * written by updateTimeoutLabel.
     */
    @BindView(R.id.iv_delay)
    TextView ivDelay;
    @BindView(R.id.iv_gps)
    ImageView ivGps;

    /**
     * Typed as Object because it may be an Activity or a Fragment; launchForResult does nothing
     * for any other value, including null.
     */
    private Object activityResultTarget;
    /**
     * Set the first time write-settings access is requested and never cleared, so the request
     * happens at most once per view instance.
     */
    private boolean writeSettingsAsked;

    public ExtendOptimizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: attributes are read before inflation to pick the layout, views are bound
     * before anything touches them, and refreshAllStates runs last because it needs the bound
     * icons.
     */
    public ExtendOptimizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtendOptimizeView);
        // Index 0 is the first attribute of the ExtendOptimizeView styleable; when it is absent
        // the default false selects the full layout.
        minimalStyle = a.getBoolean(0, false);
        a.recycle();
        contentView = LayoutInflater.from(getContext())
                .inflate(minimalStyle ? R.layout.extend_optimize_min : R.layout.extend_optimize, null);
        addView(contentView);
        ButterKnife.bind(this, contentView);

        // Labels are marked selected once and never cleared here; on/off state lives in the icons,
        // not in these labels.
        tvWifi.setSelected(true);
        tvMobile.setSelected(true);
        tvBluetooth.setSelected(true);
        tvSync.setSelected(true);
        tvSound.setSelected(true);
        tvBrightness.setSelected(true);
        tvTimeout.setSelected(true);
        tvGps.setSelected(true);

        // Mobile data, brightness and timeout are not refreshed here; they are drawn by
        // checkWriteSettingsPermission or its helpers.
        refreshAllStates();
    }

    /**
     * Must be called before a click that opens a settings screen, otherwise that screen is never
     * launched and no result returns.
     */
    public void setListenOnActivityResultFrom(Object activityResultTarget) {
        this.activityResultTarget = activityResultTarget;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ExtendOptimizePresenter<>(getContext());
    }

    /**
     * Colors the eight labels only; the timeout text in ivDelay keeps its own color.
     */
    public void setTextColor(int textColor) {
        tvWifi.setTextColor(textColor);
        tvMobile.setTextColor(textColor);
        tvBluetooth.setTextColor(textColor);
        tvSync.setTextColor(textColor);
        tvSound.setTextColor(textColor);
        tvBrightness.setTextColor(textColor);
        tvTimeout.setTextColor(textColor);
        tvGps.setTextColor(textColor);
    }

    @OnClick({R.id.iv_wifi,
            R.id.iv_mobile,
            R.id.iv_bluetooth,
            R.id.iv_sync,
            R.id.iv_sound,
            R.id.iv_bright,
            R.id.iv_delay,
            R.id.iv_gps})
    public void onViewClicked(View view) {
        // Each branch either acts at once and updates its own icon, or launches a screen whose
        // result is handled in onActivityResult.
        switch (view.getId()) {
            case R.id.iv_wifi:
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // The toast is chosen from the state before the change, so it announces the state
                // being switched to.
                if (wifi.isWifiEnabled()) {
                    UiHelper.showToastResource(context, R.string.lbl_turn_off_wifi);
                } else {
                    UiHelper.showToastResource(context, R.string.lbl_turn_on_wifi);
                }
                wifi.setWifiEnabled(!wifi.isWifiEnabled());
                // Re-enabled by the NETWORK_STATE_CHANGED_ACTION case of onStateBroadcast.
                view.setEnabled(false);// Đợi phản hồi trạng thái tới trước khi cho phép thao tác tiếp theo
                break;
            case R.id.iv_mobile:
                // Mobile data is not toggled here; a settings screen is opened and request code
                // 123 later triggers updateMobileDataIcon. Without a ready SIM only a toast is
                // shown.
                if (PhoneUtils.isSimCardReady()) {
                    try {
                        String manufacturer = Build.MANUFACTURER;
                        // Matching is exact and case-sensitive against Build.MANUFACTURER, so a
                        // value such as "SAMSUNG" falls to the default branch.
                        switch (manufacturer) {
                            case "samsung"://Samsung
                            case "Sony"://Sony
                                // From API 28 the public data-usage action is used; older versions
                                // target the settings app's summary activity by explicit class
                                // name.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    launchForResult(new Intent(android.provider.Settings.ACTION_DATA_USAGE_SETTINGS), 123);
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    intent.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    launchForResult(intent, 123);
                                }
                                break;
                            case "Xiaomi"://Xiaomi
                                launchForResult(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), 123);
                                break;
                            case "HTC"://HTC
                            // HTC and LENOVO share the default branch and open the general
                            // settings screen.
                            case "LENOVO":
                            default:
                                launchForResult(new Intent(Settings.ACTION_SETTINGS), 123);
                                break;
                        }
                    } catch (Exception e) {
                        launchForResult(new Intent(Settings.ACTION_SETTINGS), 123);
                    }
                } else {
                    ToastUtils.showShort(R.string.txt_no_sim_card);
                }
                break;
            case R.id.iv_bluetooth:
                // The adapter is null on devices without Bluetooth; then nothing happens and the
                // icon stays enabled.
                BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
                if (bluetooth != null) {
                    if (bluetooth.isEnabled()) {
                        UiHelper.showToastResource(context, R.string.lbl_turn_off_bluetooth);
                        bluetooth.disable();
                    } else {
                        UiHelper.showToastResource(context, R.string.lbl_turn_on_bluetooth);
                        bluetooth.enable();
                    }
                    // Re-enabled by the ACTION_STATE_CHANGED case of onStateBroadcast.
                    view.setEnabled(false);// Đợi phản hồi trạng thái tới trước khi cho phép thao tác tiếp theo
                }
                break;
            case R.id.iv_sync:
                // The icon is updated to the new state before the setting is flipped, and the sync
                // broadcast case later redraws it from the real value.
                if (!ContentResolver.getMasterSyncAutomatically()) {
                    UiHelper.showToastResource(context, R.string.lbl_turn_on_synchronize);
                    ivSync.setSelected(true);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    UiHelper.showToastResource(context, R.string.lbl_turn_off_synchronize);
                    ivSync.setSelected(false);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ContentResolver.setMasterSyncAutomatically(!ContentResolver.getMasterSyncAutomatically());
                view.setEnabled(false);// Đợi phản hồi trạng thái tới trước khi cho phép thao tác tiếp theo
                break;
            case R.id.iv_sound:
                // The ringer is changed only when this check passes; otherwise nothing changes and
                // the icon stays enabled.
                if (UiHelper.checkNotificationPolicy(context, true)) {
                    // Cycles silent to vibrate to normal to silent; for example, a phone in
                    // vibrate mode moves to normal and shows the sound icon.
                    switch (BatterySaverUtils.getRingerMode(context)) {
                        case AudioManager.RINGER_MODE_SILENT:
                            BatterySaverUtils.setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
                            ivSound.setSelected(true);
                            ivSound.setImageResource(R.drawable.toggle_vibration);
                            ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                            UiHelper.showToastResource(context, R.string.lbl_vibrate);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            BatterySaverUtils.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
                            ivSound.setSelected(true);
                            ivSound.setImageResource(R.drawable.toggle_sound);
                            ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                            UiHelper.showToastResource(context, R.string.lbl_sound);
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            BatterySaverUtils.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
                            ivSound.setSelected(false);
                            ivSound.setImageResource(R.drawable.toggle_silence);
                            ivSound.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                            UiHelper.showToastResource(context, R.string.lbl_mute);
                            break;
                    }
                    // Re-enabled by the RINGER_MODE_CHANGED_ACTION case of onStateBroadcast.
                    view.setEnabled(false);// Đợi phản hồi trạng thái tới trước khi cho phép thao tác tiếp theo
                }
                break;
            // Cycles auto, 80, 50, 25, then back to auto. With manual brightness at 60 percent,
            // the first test fails and 60 > 40 sets 25; at 30 percent, auto is restored. This
            // branch never disables the icon.
            case R.id.iv_bright:// Auto 25 50 80
                if (BatterySaverUtils.isAutoBrightness(context)) {
                    BatterySaverUtils.setBrightnessPercent(context, 80);
                    ivBright.setImageResource(R.drawable.toggle_brightness_max);
                    UiHelper.showToastResource(context, R.string.lbl_max_brightness);
                } else if (BatterySaverUtils.getBrightnessPercent(context) > 70) {
                    BatterySaverUtils.setBrightnessPercent(context, 50);
                    ivBright.setImageResource(R.drawable.toggle_brightness_half);
                    UiHelper.showToastResource(context, R.string.lbl_half_brightness);
                } else if (BatterySaverUtils.getBrightnessPercent(context) > 40) {
                    BatterySaverUtils.setBrightnessPercent(context, 25);
                    ivBright.setImageResource(R.drawable.toggle_brightness_dark);
                    UiHelper.showToastResource(context, R.string.lbl_low_brightness);
                } else {
                    BatterySaverUtils.setAutoBrightness(context, true);
                    ivBright.setImageResource(R.drawable.toggle_brightness_auto);
                    UiHelper.showToastResource(context, R.string.lbl_auto_brightness);
                }
                break;
            case R.id.iv_gps:
                try {
                    launchForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 124);
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_delay:// 15s 30s 1m 2m 5m 10m 30m
                // The stored timeout is in milliseconds, while showedTimeout holds seconds for the
                // toast.
                int currentTimeout = BatterySaverUtils.getScreenTimeout(context);
                int showedTimeout = 15;
                // Steps 15s, 30s, 1m, 2m, 5m, 10m, 30m and wraps to 15s; any value not in the
                // list, such as 45000, also resets to 15000.
                switch (currentTimeout) {
                    case 15000:
                        BatterySaverUtils.setScreenTimeout(context, 30000);
                        showedTimeout = 30;
                        break;
                    case 30000:
                        BatterySaverUtils.setScreenTimeout(context, 60000);
                        showedTimeout = 60;
                        break;
                    case 60000:
                        BatterySaverUtils.setScreenTimeout(context, 120000);
                        showedTimeout = 120;
                        break;
                    case 120000:
                        BatterySaverUtils.setScreenTimeout(context, 300000);
                        showedTimeout = 300;
                        break;
                    case 300000:
                        BatterySaverUtils.setScreenTimeout(context, 600000);
                        showedTimeout = 600;
                        break;
                    case 600000:
                        BatterySaverUtils.setScreenTimeout(context, 1800000);
                        showedTimeout = 1800;
                        break;
                    case 1800000:
                        BatterySaverUtils.setScreenTimeout(context, 15000);
                        showedTimeout = 15;
                        break;
                    default:
                        BatterySaverUtils.setScreenTimeout(context, 15000);
                        showedTimeout = 15;
                        break;
                }
                // The toast uses the value just chosen, while the label re-reads the stored
                // timeout from the system.
                showTimeoutToast(showedTimeout);
                updateTimeoutLabel();
                break;
        }
    }

    /**
     * The result code and data are ignored; each handled request just re-reads the current system
     * state.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 124) {// PREF_GPS
            // Reuses the location case of onStateBroadcast, which also re-enables the GPS icon.
            onStateBroadcast(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        if (requestCode == 123) {// PREF_MOBILE
            updateMobileDataIcon();
        }
        if (requestCode == 125) {// Write Settings
            // Runs the check again; if access is still missing, writeSettingsAsked is already
            // true, so it returns without asking again or refreshing icons.
            checkWriteSettingsPermission();
        }
    }

    /**
     * Builds the toast text from a whole number of seconds; for example, 120 gives "2 minutes", 60
     * gives "1 minute" and 30 gives "30 seconds", with unit labels lower-cased.
     */
    private void showTimeoutToast(int seconds) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.lbl_screen_timeout));
        builder.append(" ");
        boolean isMinute = seconds >= 60;
        if (isMinute) {
            // Integer division; every value from the timeout cycle is a whole number of minutes
            // from 60 up.
            int minutes = seconds / 60;
            builder.append(minutes);
            builder.append(" ");
            boolean isMinutes = minutes > 1;
            builder.append(isMinutes ? context.getString(R.string.lbl_minutes).toLowerCase() : context.getString(R.string.lbl_minute).toLowerCase());
        } else {
            builder.append(seconds);
            builder.append(" ");
            builder.append(context.getString(R.string.lbl_seconds).toLowerCase());
        }
        UiHelper.showToastMessage(context, builder.toString());
    }

    @Override
    public void onCreate() {
    }

    /**
     * Uses the same thresholds as the brightness click, so 75 percent shows the max icon and 50
     * percent the half icon. The icon is always marked selected.
     */
    @Override
    public void updateBrightnessIcon() {
        ivBright.setSelected(true);
        if (BatterySaverUtils.isAutoBrightness(context))
            ivBright.setImageResource(R.drawable.toggle_brightness_auto);
        else if (BatterySaverUtils.getBrightnessPercent(context) > 70)
            ivBright.setImageResource(R.drawable.toggle_brightness_max);
        else if (BatterySaverUtils.getBrightnessPercent(context) > 40)
            ivBright.setImageResource(R.drawable.toggle_brightness_half);
        else
            ivBright.setImageResource(R.drawable.toggle_brightness_dark);
    }

    @SuppressLint("DefaultLocale")
    public void updateTimeoutLabel() {
        // Truncating division: 45000 ms shows "45s", and 90000 ms shows "1m" because 90 / 60 is 1.
        int seconds = BatterySaverUtils.getScreenTimeout(context) / 1000;
        ivDelay.setSelected(true);
        if (seconds < 60)
            ivDelay.setText(String.format("%ds", seconds));
        else
            ivDelay.setText(String.format("%dm", seconds / 60));
    }

    @Override
    public void onStateBroadcast(String action) {
        // Each case reads the current state through a utility call rather than the broadcast's
        // extras, then re-enables the icon that a click may have disabled. Unknown actions are
        // ignored.
        switch (action) {
            case LocationManager.PROVIDERS_CHANGED_ACTION: {
                if (BatterySaverUtils.isLocationEnabled(context)) {
                    ivGps.setSelected(true);
                    ivGps.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivGps.setSelected(false);
                    ivGps.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivGps.setEnabled(true);
                break;
            }
            case BluetoothAdapter.ACTION_STATE_CHANGED: {
                if (BatterySaverUtils.isBluetoothEnabled(context)) {
                    ivBluetooth.setSelected(true);
                    ivBluetooth.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivBluetooth.setSelected(false);
                    ivBluetooth.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivBluetooth.setEnabled(true);
                break;
            }
            case AudioManager.RINGER_MODE_CHANGED_ACTION: {
                // Three separate checks each read the ringer mode again; a mode outside these
                // three leaves the icon as it was but still re-enables it.
                if (BatterySaverUtils.getRingerMode(context) == AudioManager.RINGER_MODE_SILENT) {
                    ivSound.setSelected(false);
                    ivSound.setImageResource(R.drawable.toggle_silence);
                    ivSound.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                if (BatterySaverUtils.getRingerMode(context) == AudioManager.RINGER_MODE_VIBRATE) {
                    ivSound.setSelected(true);
                    ivSound.setImageResource(R.drawable.toggle_vibration);
                    ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                }
                if (BatterySaverUtils.getRingerMode(context) == AudioManager.RINGER_MODE_NORMAL) {
                    ivSound.setSelected(true);
                    ivSound.setImageResource(R.drawable.toggle_sound);
                    ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                }
                ivSound.setEnabled(true);
                break;
            }
            case WifiManager.NETWORK_STATE_CHANGED_ACTION: {
                if (BatterySaverUtils.isWifiEnabled(context)) {
                    ivWifi.setSelected(true);
                    ivWifi.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivWifi.setSelected(false);
                    ivWifi.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivWifi.setEnabled(true);
                break;
            }
            // Matched as a literal action string; the icon follows the master sync flag.
            case "com.android.sync.SYNC_CONN_STATUS_CHANGED": {
                if (ContentResolver.getMasterSyncAutomatically()) {
                    ivSync.setSelected(true);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivSync.setSelected(false);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivSync.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Covers five of the eight toggles; mobile data, brightness and timeout are refreshed through
     * checkWriteSettingsPermission instead.
     */
    public void refreshAllStates() {
        onStateBroadcast(BluetoothAdapter.ACTION_STATE_CHANGED);
        onStateBroadcast(AudioManager.RINGER_MODE_CHANGED_ACTION);
        onStateBroadcast(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        onStateBroadcast(LocationManager.PROVIDERS_CHANGED_ACTION);
        onStateBroadcast("com.android.sync.SYNC_CONN_STATUS_CHANGED");
    }

    /**
     * Before reading or changing system settings, asks for write-settings access on API 23 and
     * later, once for this view, so a user who comes back without granting it is not asked again.
     * The answer comes back as request 125, which calls this method again. Once access is granted,
     * or on older API levels, it refreshes the icons that depend on it.
     */
    public void checkWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            // Returns without touching any icon, so icons that need this access keep their
            // previous look.
            if (writeSettingsAsked) return;
            writeSettingsAsked = true;
            Intent writeIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package URI opens the write-settings screen for this app only.
            writeIntent.setData(Uri.parse("package:" + context.getPackageName()));
            launchForResult(writeIntent, 125);
        } else {
            // Reached when access is granted or not needed; redraws the three controls that read
            // settings this view may also write.
            updateMobileDataIcon();
            updateBrightnessIcon();
            updateTimeoutLabel();
        }
    }

    /**
     * Starts a settings screen whose result comes back through onActivityResult. If no target was
     * set, or the target is neither an Activity nor a Fragment, nothing is launched and no result
     * arrives. Request codes 123, 124 and 125 must match the checks in onActivityResult.
     */
    private void launchForResult(Intent intent, int requestCode) {
        // Two separate checks: an Activity target starts the screen itself, and a Fragment target
        // gets the result in its own onActivityResult.
        if (activityResultTarget instanceof Activity) {
            ((Activity) activityResultTarget).startActivityForResult(intent, requestCode);
        }
        if (activityResultTarget instanceof Fragment) {
            ((Fragment) activityResultTarget).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void updateMobileDataIcon() {
        // The mobile icon is never disabled by a click, so unlike the broadcast cases it has no
        // setEnabled call.
        if (BatterySaverUtils.isMobileDataEnabled(context)) {
            ivMobile.setSelected(true);
            ivMobile.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
        } else {
            ivMobile.setSelected(false);
            ivMobile.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
        }
    }
}
