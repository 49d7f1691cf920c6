/*
 * Shows a charging prompt that can appear over the lock screen and closes itself once the charger
 * is unplugged. On creation it binds its views and sends clicks from both buttons and the root
 * layout to one handler. It also registers a receiver for power disconnection, which onDestroy
 * unregisters. Quick charge starts MainActivity with a power-connected action and a MAX_OPTIMAL
 * extra, then closes the prompt. Normal charge or a tap on the root only finishes it.
 * FloatPresenterImpl can also close it through the FloatView interface.
 */
package com.obralix.fast.charger.ui.asktorun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appstuoro.chargerfast.R;
import com.obralix.fast.charger.ui.base.BaseActivity;
import com.obralix.fast.charger.ui.base.BasePresenter;
import com.obralix.fast.charger.ui.main.MainActivity;

public class FloatActivity extends BaseActivity<FloatPresenter> implements View.OnClickListener, FloatView {
    @BindView(R.id.fr_empty_banner)
    FrameLayout frEmptyBanner;
    @BindView(R.id.tv_normal_charge)
    TextView tvNormalCharge;
    @BindView(R.id.tv_quick_charge)
    TextView tvQuickCharge;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    private BroadcastReceiver powerReceiver;

    @Override
    protected BasePresenter createPresenter() {
        return new FloatPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three flags let the prompt show above the keyguard, dismiss a non-secure keyguard
        // and wake the display, so it can be seen while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_float);
        ButterKnife.bind(this);
        tvNormalCharge.setOnClickListener(this::onClick);
        tvQuickCharge.setOnClickListener(this::onClick);
        flRoot.setOnClickListener(this::onClick);

        final IntentFilter powerReceiverFilter = new IntentFilter();
        powerReceiverFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Any ACTION_POWER_DISCONNECTED broadcast closes the prompt, since a charging choice no
        // longer applies once the cable is out.
        powerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closeScreen();
            }
        };
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(powerReceiver, powerReceiverFilter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick({R.id.fl_max_quick_charge, R.id.tv_normal_charge, R.id.tv_quick_charge, R.id.fl_root})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_normal_charge:
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                break;

            case R.id.tv_quick_charge:
            case R.id.fl_max_quick_charge:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_POWER_CONNECTED);
                // MAX_OPTIMAL is true only when the tap came from fl_max_quick_charge; a tap on
                // tv_quick_charge sends false.
                intent.putExtra("MAX_OPTIMAL", (v.getId() == R.id.fl_max_quick_charge));
                startActivity(intent);
                // The prompt finishes only after MainActivity has been started, using the same
                // fade as the other exits.
                closeScreen();
                break;

            // A tap on the root outside the buttons dismisses the prompt without setting the fade
            // transition.
            case R.id.fl_root:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner container is filled again on every resume, not only once at creation.
        showNativeAd(frEmptyBanner);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(powerReceiver);
    }

    /**
     * Finishes with a fade. It is called from the power receiver, from the quick-charge branch and
     * from the presenter's periodic check.
     */
    @Override
    public void closeScreen() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
