/*
 * Entry point that boots the whole app under Robolectric with native graphics and the tab host
 * shadows. It lets it run for a configurable time through AppRunner and saves what the front
 * screen shows as a PNG. shot draws the front activity's decor view into a bitmap of the same
 * size. If the most recent dialog is still showing, it dims the picture and draws the dialog's
 * decor view centred on top.
 */
package com.garnonia.dsd;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app (not a test; its name is outside surefire's includes):
 *   mvn -q test -Dtest=AppLauncher [-Dapp.seconds=N]
 * Starts the stub server, boots the launcher activity, follows every activity the app starts for
 * app.seconds (default 10) and writes a picture of the screen in front to target/app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class})
public class AppLauncher {

    @Test
    public void run() throws Exception {
        AppRunner runner = new AppRunner();
        runner.launch();
        // app.seconds is read as a system property in seconds and turned into milliseconds for
        // run.
        runner.run(Long.getLong("app.seconds", 10) * 1000);
        shot(runner.top(), new File("target/app.png"));
        System.out.println("[app] screenshot target/app.png");
    }

    /** The activity's window, with a showing dialog drawn over it. */
    static void shot(Activity a, File out) throws Exception {
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must already be laid
        // out; a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            // Darkens the already drawn activity with a translucent black fill before the dialog
            // goes on top, imitating a dialog's dim background.
            canvas.drawColor(0x99000000);
            // Moves the canvas origin so the dialog's decor view is centred in the window.
            // Example: a 1080 by 1920 window and an 800 by 400 dialog give a shift of (140, 760).
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
