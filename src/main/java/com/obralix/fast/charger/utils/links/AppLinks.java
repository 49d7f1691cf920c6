/*
 * Builds intents for the store page, the pro upgrade, the share sheet, the feedback mail and a
 * more-apps link. Each is started with FLAG_ACTIVITY_NEW_TASK, so any Context, not only an
 * Activity, can launch it. Store pages try the market: scheme first and fall back to the web page.
 * The more-apps link is fetched from the data repository asynchronously before being opened.
 */
package com.obralix.fast.charger.utils.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appstuoro.chargerfast.R;
import com.logging.ErrorLogger;
import com.obralix.fast.charger.BaseApplication;
import com.obralix.fast.charger.data.DataManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Opens the store pages, the share sheet, the feedback mail and the more-apps link.
 */
public class AppLinks {
    private static final String FEEDBACK_EMAIL = "feedback@mail.example";
    /**
     * buyPro targets this app's package name plus this suffix: for a package a.b the store page of
     * a.b.pro opens.
     */
    private static final String PRO_PACKAGE_SUFFIX = ".pro";

    public static void rateApp(Context context) {
        openStorePage(context, context.getPackageName());
    }

    public static void rateUs(Context context) {
        openStorePage(context, context.getPackageName());
    }

    public static void buyPro(Context context) {
        openStorePage(context, context.getPackageName() + PRO_PACKAGE_SUFFIX);
    }

    public static void shareApp(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, appName)
                .putExtra(Intent.EXTRA_TEXT, appName + " " + webStoreLink(context.getPackageName()));
        // The chooser lets the user pick the target app each time; the shared text ends with the
        // web store link of this package.
        context.startActivity(Intent.createChooser(intent, appName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void reportProblem(Context context) {
        sendMail(context, FEEDBACK_EMAIL);
    }

    /**
     * A mail to the given address with the app name as its subject.
     */
    public static void sendMail(Context context, String email) {
        // ACTION_SENDTO with a mailto: URI is answered only by mail apps; if none is installed,
        // ActivityNotFoundException reaches the caller.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks the more-apps server for the link on a background thread and opens it on the main
     * thread; a failure is only logged.
     */
    public static void moreApp(Context context) {
        // The returned Disposable is handed to the application object. On success the response's
        // moreApps string is opened as a link.
        Disposable request = DataManager.getInstance().getRepository().loadMoreApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moreApps -> openLink(context, moreApps.moreApps), ErrorLogger::logException);
        BaseApplication.getInstance().addListener(request);
    }

    private static void openStorePage(Context context, String packageName) {
        try {
            // On a device with no app for market: links, startActivity throws
            // ActivityNotFoundException, which is caught below to open the web page instead.
            openLink(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            openLink(context, webStoreLink(packageName));
        }
    }

    private static String webStoreLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    private static void openLink(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
