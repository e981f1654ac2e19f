/*
 * Shows the user's photo and lets them replace it from the camera or the gallery. A "file_path"
 * extra starts a background BitmapLoadTask behind a loading dialog; without it, an image the user
 * uploaded earlier is fetched from the server. The pick dialog wires DisplayCameraListener and
 * DisplayGalleryListener as item handlers. onActivityResult turns the chosen image into a file
 * path, posts it on the EventBus as "display_result", and finishes. filePath and cameraFile carry
 * state from the launch to the result callback.
 */
package com.garnonia.dsd.view.Entering;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.apollon.coreframework.BaseActivity;
import com.garnonia.apollon.coreframework.event.EventBus;
import com.garnonia.apollon.coreframework.event.EventMessage;
import com.garnonia.apollon.coreframework.image.ImageLoader;
import com.garnonia.apollon.coreframework.task.Task;
import com.garnonia.apollon.coreframework.task.TaskManager;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.Logger;
import com.garnonia.dsd.R;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.widget.DialogBuilder;
import com.garnonia.dsd.widget.DialogItem;
import com.garnonia.dsd.widget.imageview.GestureImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DisplayPhotoActivity extends BaseActivity {
    String filePath;
    GestureImageView photoView;
    Dialog pickDialog;
    Handler handler = new BitmapResultHandler(this);

    /**
     * Set by captureFromCamera before the camera starts and read back for request 2; if it is null
     * there, no capture began in this instance and the result is dropped.
     */
    private File cameraFile;

    private void initTitle() {
        ((TextView) findViewById(R.id.textView_title_content)).setText(getString(R.string.photo_display));
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
    }

    private void initViews(){
        photoView = (GestureImageView) findViewById(R.id.image_view);
        // This extra decides the mode: with a path the bitmap is loaded in the background,
        // otherwise the server image is tried.
        filePath = getIntent().getStringExtra("file_path");
        if (filePath != null) {
            DialogHelper.showLoading(this, 0, ".....");
            startCameraTask();
        } else if (UserPreferences.getInstance().isUpLoadImage()) {
            // Only attempted once the user has uploaded an image; a null bitmap leaves the view
            // empty.
            Bitmap mBitmap = ImageLoader.getInstance(this).loadBitmap(UrlConfig.getV1BaseUrl() + "user/getImage0");
            if (mBitmap != null) {
                photoView.setImageBitmap(mBitmap);
            }
        }
    }

    final void showPickDialog() {
        List<DialogItem> items = new ArrayList<>();
        // Each DialogItem pairs a label with its listener, with the camera entry placed first.
        items.add(new DialogItem(getString(R.string.camera), new DisplayCameraListener(this)));
        items.add(new DialogItem(getString(R.string.selsect_photo), new DisplayGalleryListener(this)));
        pickDialog = DialogBuilder.with(this)
                .setItems(items, true, true)
                .build();
    }

    private void releaseImage() {
        if (photoView != null) {
            // Called just before finish in onActivityResult; nulling photoView also turns any
            // later call into a no-op.
            photoView.setRecycle(true);
            photoView = null;
        }

    }

    public void startCameraTask() {
        // Tagged "camera_task" under the "DisplayPhotoActivity" manager so onDestroy can cancel it
        // by that same pair of names.
        Task task = new Task(0, 0, true, "DisplayPhotoActivity",
                new BitmapLoadTask(this));
        TaskManager.getInstance("DisplayPhotoActivity").addTask(task, "camera_task");
    }

    /**
     * 从相册选取
     */
     protected void pickFromGallery() {
        Intent imagePickIntent = new Intent(Intent.ACTION_PICK);
        imagePickIntent.setType("image/*");
        // Request code 1 marks a gallery result in onActivityResult.
        startActivityForResult(imagePickIntent,1);
    }

    /**
     * 从照相机选取
     */
     protected void captureFromCamera() {
        // Without mounted external storage the camera is not launched and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir;
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            File appDir = new File(sdDir.getAbsolutePath(), "Dsd");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            // The file name is fixed, so each new capture overwrites the previous photo in the Dsd
            // folder.
            cameraFile = new File(appDir, "dsd.jpg");
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            // Request code 2 marks a camera result; the camera writes straight to cameraFile, so
            // the result Intent is not read for this request.
            startActivityForResult(getImageByCamera,2);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, including a cancelled one, so the loading dialog never stays up
        // after returning.
        DialogHelper.dismissLoading(this, 0);
        // A non-OK result, such as the user backing out, keeps this screen open and posts nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1){
                if (resultCode == RESULT_OK) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the content Uri to a file path through the DATA column; if the
                    // cursor is null, has no row or lacks that column, filePath keeps its earlier
                    // value, which may be the launch extra or null.
                    Cursor cursor = this.getContentResolver()
                            .query(data.getData(), proj, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(proj[0]);
                        if (cursor.moveToFirst() && columnIndex != -1) {
                            filePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                }
            }else if (requestCode == 2){
                if (resultCode == RESULT_OK) {
                    if(cameraFile==null){
                        return;
                    }
                    filePath=cameraFile.getAbsolutePath();
                    Logger.log("openCamera capture_picture\n" + filePath);
                }
            }
            // Subscribers to "display_result" receive this path, which can be null when the
            // gallery lookup failed and no earlier path existed.
            PhotoEvent event = new PhotoEvent(this);
            event.path = filePath;
            EventBus bus = EventBus.getInstance();
            bus.post(new EventMessage(bus, "display_result", event));
            releaseImage();
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_photo);
        initTitle();
        initViews();
        findViewById(R.id.change_photo).setOnClickListener(new DisplayChangePhotoListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed here so the loading dialog does not outlive the visible screen.
        DialogHelper.dismissLoading(this, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a load that is still running so it cannot complete after this activity is gone.
        TaskManager.getInstance("DisplayPhotoActivity").cancel("camera_task");
    }

}
