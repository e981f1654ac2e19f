/*
 * checkUpdate sends a VersionCheckRequest carrying this app's version name and makes the manager
 * its listener. On success, the returned VersionInfo is stored in a static field shared by all
 * instances and, when present, wrapped in an UpdateTag and posted as "upgrade". The server's
 * "already latest" failure code clears that field. showUpdateDialog only builds the dialog; the
 * event handler decides when to call it.
 */
package com.garnonia.dsd.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.garnonia.apollon.coreframework.beans.BeanResponseCallback;
import com.garnonia.apollon.coreframework.event.EventBus;
import com.garnonia.apollon.coreframework.event.EventMessage;
import com.garnonia.dsd.R;
import com.garnonia.dsd.common.ResultCode;
import com.garnonia.dsd.utils.AppUtils;

/**
 * Asks the server for a version newer than this app's. A newer one is kept for
 * getLatestVersionInfo() and posted on the "upgrade" event, where the screen in front shows the
 * update dialog.
 */
public class UpdateManager implements BeanResponseCallback {

    /**
     * Static, so it outlives the manager and any activity; it is null until a check reports a
     * newer version, and null again after a "latest" reply.
     */
    private static VersionInfo latestVersionInfo;

    private final Context context;

    public UpdateManager(Context context, BeanResponseCallback listener) {
        this.context = context;
    }

    public static VersionInfo getLatestVersionInfo() {
        return latestVersionInfo;
    }

    /**
     * @param silent true for the check the app makes by itself (the only use): nothing is shown
     *               when this version is the latest.
     */
    public void checkUpdate(boolean silent) {
        VersionCheckRequest request = new VersionCheckRequest(context, AppUtils.getVersionName(context));
        request.setListener(this);
        request.execute();
    }

    @Override
    public void onBeanExecSuccess(int id, Object body, String msg) {
        // The cast holds because the request is executed with VersionResponse.class; a reply
        // without data leaves the field null and posts nothing.
        latestVersionInfo = ((VersionCheckRequest.VersionResponse) body).getData();
        if (latestVersionInfo != null) {
            EventBus bus = EventBus.getInstance();
            bus.post(new EventMessage(bus, "upgrade", new UpdateTag(latestVersionInfo)));
        }
    }

    @Override
    public void onBeanExecFailure(int id, int code, Object body, String msg) {
        // Only ResultCode.VERSION_NEW clears the stored version; network errors and other codes,
        // such as those for missing parameters, keep whatever an earlier check stored.
        if (code == ResultCode.VERSION_NEW.getCode()) {
            latestVersionInfo = null;
        }
    }

    /**
     * Version and notes; "update" opens the download address in the browser, "later" closes.
     */
    public void showUpdateDialog(final Activity activity, final VersionInfo info) {
        // Needs an Activity, not just a Context, to show the dialog window.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.upgrade_title, info.getVersion()))
                .setMessage(info.getContent())
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the download address to whatever app handles ACTION_VIEW for it,
                        // normally the browser.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                    }
                })
                .setNegativeButton(R.string.upgrade_later, null)
                .show();
    }
}
