/*
 * Lets the user choose a photo and upload it. On start it either fetches the stored image from the
 * server, when preferences record an earlier upload, or enters picker mode. A path can come from
 * the gallery, the camera or a PhotoEvent; each is decoded by GalleryUploadTask under the
 * "EnteringActivity" task manager and comes back through handler, which shows the image and
 * switches picker mode. The next button sends the file with UploadIdCardRequest, and a successful
 * reply with request code 13 caches the photo, posts the card path on "user_info_event" and
 * finishes the screen.
 */
package com.garnonia.dsd.view.Entering;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.apollon.coreframework.event.EventBus;
import com.garnonia.apollon.coreframework.event.EventMessage;
import com.garnonia.apollon.coreframework.event.ThreadMode;
import com.garnonia.apollon.coreframework.task.TaskManager;
import com.garnonia.apollon.coreframework.task.Task;
import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.apollon.coreframework.utils.Logger;
import com.garnonia.apollon.uiframework.NetImageView;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.request.UploadIdCardRequest;
import com.garnonia.dsd.http.response.UploadIdResponse;
import com.garnonia.dsd.region.SelectItem;
import com.garnonia.dsd.widget.CertificateDialog;
import com.garnonia.dsd.widget.DialogBuilder;
import com.garnonia.dsd.widget.DialogItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传相关界面
 */
public class UploadPhotoActivity extends BaseBeanActivity implements View.OnClickListener {

    private Button nextButton;
    private TextView uploadPhotoText;
    /**
     * Output file handed to the camera in openCamera and read back when request 2 returns; it is
     * Dsd/dsd.jpg under external storage, the same folder and file names GalleryUploadTask passes
     * to saveBitmap.
     */
    private File cameraFile;
    /**
     * True while no photo is shown: the add markers are visible and tapping add_photo opens the
     * source menu instead of the display page.
     */
    private boolean pickerMode;

    /**
     * Package-visible so the listener, task and handler classes in this package can reach these
     * members directly.
     */
    NetImageView photoView;
    Dialog optionDialog;
    /**
     * Local path of the chosen image; null until a gallery pick, camera shot or PhotoEvent
     * supplies one, and it gates both uploadPhoto and the next button.
     */
    String photoPath;

    /**
     * Built in a field initializer, which runs on the main thread, so a Handler created without a
     * Looper binds to the main looper and UploadResultHandler updates views there.
     */
    Handler handler = new UploadResultHandler(this);

    /**
     * Last step of a successful upload: hides the loading shown by uploadPhoto, posts the card
     * path wrapped in a SelectItem under "user_info_event", then closes this screen.
     */
    private void sendUserInfo(String userCradPath) {
        DialogHelper.hideLoading(this, 0);
        EventBus instance = EventBus.getInstance();
        instance.post(new EventMessage(instance, "user_info_event", new SelectItem(userCradPath)));
        finish();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_user_photo);
        // initViews must run before loadImage, because loadImage uses photoView, which is assigned
        // there.
        initViews();
        loadImage();
    }

    void setPickerMode(boolean isPickerMode) {
        pickerMode = isPickerMode;
        // GONE rather than INVISIBLE, so the markers take no space outside picker mode.
        findViewById(R.id.add_1).setVisibility(pickerMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_2).setVisibility(pickerMode ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载图片
     */
    private void loadImage(){
        // photoView is always given the user/getImage address under the v1 base URL, but the
        // network fetch only happens when an earlier upload is recorded.
        String imageUrl = UrlConfig.getV1BaseUrl() + "user/getImage";
        photoView.setType("0");
        photoView.setImageUrl(imageUrl);
        if (UserPreferences.getInstance().isUpLoadImage()) {
            // The indicator stays up until UploadCallback.onLoaded hides it and leaves picker
            // mode.
            DialogHelper.showLoading(this, 0, "imaveView_get_image");
            photoView.loadImage(imageUrl, new UploadCallback(this));
        } else {
            setPickerMode(true);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.textView_title_content);
        tvTitle.setText(getString(R.string.auth_info));
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        findViewById(R.id.add_photo).setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        photoView = (NetImageView) findViewById(R.id.image_view);
        uploadPhotoText = (TextView) findViewById(R.id.upload_photo);
        uploadPhotoText.setOnClickListener(this);
        // photoPath is still null here, so this starts with the next button disabled until a photo
        // is decoded.
        updateNextButton();
    }

    /**
     * Both the close and download_submit views only dismiss the dialog; nothing else happens on
     * either click.
     */
    private void showUploadDialog() {
        CertificateDialog dialog = new CertificateDialog(this, R.style.dialog_can_diy, R.layout.upload_photo_dialog);
        dialog.show();
        View close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new CloseDialogListener(this, dialog));
        View submit = dialog.findViewById(R.id.download_submit);
        submit.setOnClickListener(new SubmitDialogListener(this, dialog));

    }

    private void showPickerDialog() {
        List<DialogItem> dialogItems = new ArrayList<DialogItem>();
        dialogItems.add(new DialogItem(getString(R.string.camera), new UploadCameraListener(this)));
        dialogItems.add(new DialogItem(getString(R.string.selsect_photo), new UploadGalleryListener(this)));
        // A new menu is built on each tap; optionDialog is kept so UploadCameraListener and
        // UploadGalleryListener can dismiss it after starting their action.
        optionDialog = DialogBuilder.with(this).setItems(dialogItems, true, true).build();
    }


    @Override
    public void refresh() {

    }

    /**
     * With no chosen path, only a toast is shown and nothing is sent. The reply arrives in
     * handleSuccess or handleFailure.
     */
    private void uploadPhoto() {
        if (photoPath == null) {
            DialogHelper.showToast(this, getString(R.string.please_select_one_photo));
            return;
        }
        // The indicator stays up until handleFailure or sendUserInfo hides it.
        DialogHelper.showLoading(this, 0, "upload photo");
        File file = new File(photoPath);
        UploadIdCardRequest request = new UploadIdCardRequest(this, file);
        request.setListener(this);
        request.execute();
    }

    /**
     * Called from initViews and after every decode result in UploadResultHandler.
     */
    final void updateNextButton() {
        if (photoPath != null) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void openDisplayPage() {
        // Registration comes before the launch, with delivery on the main thread, where
        // onModuleEvent updates photoPath and views; DisplayPhotoActivity gets the current path
        // under "file_path".
        EventBus.getInstance().register(this, "display_result", 0, ThreadMode.MainThread);
        Intent intent = new Intent(this, DisplayPhotoActivity.class);
        intent.putExtra("file_path", photoPath);
        ActivityLauncher.startActivity(this, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                uploadPhoto();
                break;
            case R.id.add_photo:
                // With no photo shown, add_photo offers camera or gallery; otherwise it opens the
                // display page for the current photo.
                if (pickerMode) {
                    showPickerDialog();
                } else {
                    openDisplayPage();
                }
                break;
            case R.id.upload_photo:
                showUploadDialog();
                break;
        }

    }

    @Override
    public void handleFailure(int requestCode, int status, Object result, String message) {
        // The base handler runs first; loading is hidden for any failure, but the upload_fail
        // toast appears only for request code 13, the code handleSuccess treats as the upload.
        super.handleFailure(requestCode, status, result, message);
        DialogHelper.hideLoading(this, 0);
        if (requestCode == 13) {
            DialogHelper.showToast(this, getString(R.string.upload_fail));
        }
    }

    @Override
    public void handleSuccess(int requestCode, Object result, String message) {
        // Other request codes are ignored here, including the loading indicator, which only
        // sendUserInfo hides on this path.
        if (requestCode == 13) {
            UploadIdResponse response = (UploadIdResponse) result;
            // The chosen file is cached into photoView before the card path is posted and the
            // screen finishes.
            photoView.cacheImage(this, photoPath);
            sendUserInfo(response.getData().getUserCradPath());
        }
    }

    protected void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 routes the result to the DATA-column lookup in onActivityResult.
        startActivityForResult(intent, 1);
    }

    protected void openCamera() {

        // With storage not mounted, no camera is launched and only the SD card toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            File fileSave = new File(file.getAbsolutePath(), "Dsd");
            if (!fileSave.exists()) {
                fileSave.mkdirs();
            }
            cameraFile = new File(fileSave, "dsd.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            // Request code 2 makes onActivityResult take cameraFile's path as photoPath.
            startActivityForResult(intent, 2);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decoding is submitted under the "gallery_task" tag so onDestroy can cancel it; the result
     * comes back through handler.
     */
    public void submitGalleryTask() {
        if (photoPath == null) {
            // The callers showed the loading dialog before this.
            DialogHelper.dismissLoading(this, 0);
            DialogHelper.showToast(this, getString(R.string.failure_photo));

        } else {
            Runnable runnable = new GalleryUploadTask(this);
            Task task = new Task(0L, 0L,
                    true, "EnteringActivity", runnable);
            TaskManager.getInstance("EnteringActivity").addTask(task, "gallery_task");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick or shot shows nothing and leaves
        // photoPath unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // submitGalleryTask hides this indicator itself when photoPath is null; otherwise
            // UploadResultHandler hides it after decoding.
            DialogHelper.showLoading(this, 0, ".....");
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    // The returned Uri is queried for its DATA column to get a file path; if the
                    // cursor is null, empty or lacks the column, photoPath keeps its earlier
                    // value, so an old photo is decoded again or, when none was chosen, the
                    // failure toast appears.
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        if (cursor.moveToFirst() && columnIndex != -1) {
                            photoPath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }

                }
            } else if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    photoPath = cameraFile.getAbsolutePath();
                    Logger.log("openCamera capture_picture\n" + photoPath);
                }
            }
            // Runs for every OK result, including request codes other than 1 and 2, in which case
            // photoPath is unchanged.
            submitGalleryTask();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the decode job submitted by submitGalleryTask under the same manager name and
        // tag.
        TaskManager.getInstance("EnteringActivity").cancel("gallery_task");
    }

    @Override
    public void onModuleEvent(EventMessage event) {
        // Events whose data is not a PhotoEvent go to the base class untouched.
        if (!(event.data instanceof PhotoEvent)) {
            super.onModuleEvent(event);
            return;
        }
        DialogHelper.showLoading(this, 0, ".....");
        PhotoEvent photoEvent = (PhotoEvent) event.data;
        // The event's path replaces the current one and is decoded like a gallery pick; a null
        // path ends in the failure toast.
        photoPath = photoEvent.path;
        submitGalleryTask();
    }

}
