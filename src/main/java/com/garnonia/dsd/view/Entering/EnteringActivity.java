/*
 * Collects a user's name, ID number, industry, province and city, and a bonded photo code, then
 * submits them to the server. onClick opens picker screens, and choices arrive as SelectItem data
 * through the "user_info_event" EventBus subscription into onModuleEvent. That method stores
 * dicKey, the province text or bondedCode. Every text change, event and resume re-runs
 * updateNextButton. submit validates, shows a loading dialog and calls uploadInfo, which
 * AES-encrypts the ID with the environment key. A success with request code 14 records
 * certification and opens the screen named by the "to" extra.
 */
package com.garnonia.dsd.view.Entering;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.event.EventBus;
import com.garnonia.apollon.coreframework.event.EventMessage;
import com.garnonia.apollon.coreframework.event.ThreadMode;
import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.common.PwdValidator;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.request.UpdateUserInfoRequest;
import com.garnonia.dsd.http.response.DictionaryResponse;
import com.garnonia.dsd.region.CityItem;
import com.garnonia.dsd.region.SelectItem;
import com.garnonia.dsd.utils.AesCipher;
import com.garnonia.dsd.view.hybrid.HybridActivity;
import com.garnonia.dsd.view.main.MainActivity;
import com.garnonia.dsd.view.mine.MyBankcardActivity;
import com.garnonia.dsd.view.mine.ProductListActivity;
import com.garnonia.dsd.view.mine.ProvinceListActivity;
import com.garnonia.dsd.view.mine.ShowVcodeActivity;

public class EnteringActivity extends BaseBeanActivity implements TextWatcher,View.OnClickListener {

    /**
     * Assigned only from a SelectItem that carries text; it stays null until then, which keeps the
     * next button disabled.
     */
    private String bondedCode;
    private TextView photoText;

    private EditText nameEdit;
    private EditText idEdit;

    private TextView industryView;
    private TextView provinceView;
    /**
     * Key of the chosen industry dictionary entry, sent in the request, while industryView shows
     * the matching display value.
     */
    private String dicKey;
    private Button nextButton;

    private void uploadInfo(String card) {
        String encryptedId = "";
        try {
            // Only the ID number is encrypted, and its hex ciphertext replaces it in the request;
            // on any exception nothing is sent, and the loading dialog from submit stays up until
            // onPause dismisses it.
            encryptedId = AesCipher.encryptToHex(idEdit.getText().toString(), UrlConfig.getKeyForEnv());

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // After a successful encryption the string holds at least 32 hex characters, because
        // padding always yields one full block.
        if (!TextUtils.isEmpty(encryptedId)) {
            UpdateUserInfoRequest request = new UpdateUserInfoRequest(EnteringActivity.this, nameEdit.getText().toString(),
                    encryptedId, card,dicKey,provinceView.getText().toString());
            // The server reply comes back to handleSuccess or handleFailure through this listener.
            request.setListener(this);
            request.execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entering);
        initViews();
        // Main-thread delivery lets onModuleEvent update views directly; the registration is
        // removed in onDestroy.
        EventBus.getInstance().register(this,"user_info_event", 0, ThreadMode.MainThread);

    }

    private void initViews() {
        ((TextView) findViewById(R.id.textView_title_content)).setText(getString(R.string.upload_info));
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);

        findViewById(R.id.pop_root).setOnClickListener(this);
        findViewById(R.id.province_city_root).setOnClickListener(this);
        findViewById(R.id.photo_root).setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.iput_name_edi);
        idEdit = (EditText) findViewById(R.id.input_id_edit);
        nameEdit.addTextChangedListener(this);
        idEdit.addTextChangedListener(this);

        industryView = (TextView) findViewById(R.id.input_industry_tv);
        photoText = (TextView) findViewById(R.id.photo_tx);
        provinceView = (TextView) findViewById(R.id.province_city);

        nextButton = (Button) findViewById(R.id.next_button);
        // Stays disabled until updateNextButton sees all five required inputs.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
    }


    @Override
    public void refresh() {
    }


    @Override
    public void handleFailure(int requestCode, int statusCode, Object data, String errorMessage) {
        super.handleFailure(requestCode, statusCode, data, errorMessage);
        DialogHelper.dismissLoading(this, 0);
    }

    @Override
    public void handleSuccess(int requestCode, Object data, String ret) {
        // Only request code 14 is handled; other successful requests are ignored here.
        if (requestCode == 14) {
            UserPreferences.getInstance().setUpCert(true);
            // Stores the name as typed on this screen, not a value returned by the server.
            UserPreferences.getInstance().setUserName(nameEdit.getText().toString());
            DialogHelper.dismissLoading(this, 0);
            openTarget();
            finish();

        }
    }

    private void updateNextButton() {

        // All five inputs must be present: name, ID, bonded photo code, industry key and province
        // text; only their presence is checked here, and the name and ID formats are checked in
        // submit.
        if (nameEdit.getText().length() == 0 || idEdit.getText().length() == 0 
                || bondedCode == null || dicKey == null || provinceView.getText().length() == 0) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

        updateNextButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 校验输入信息
     */
    private void submit() {
        if (!PwdValidator.getInstance().isValidName(nameEdit.getText().toString())) {
            DialogHelper.showToast(this, getString(R.string.invalid_name));
            return;
        }

        if (!PwdValidator.getInstance().isValidIdCard(idEdit.getText().toString())) {
            DialogHelper.showToast(this, getString(R.string.idcard_incorrect));
            return;
        }

        if (industryView == null) {
            DialogHelper.showToast(this, getString(R.string.invalid_industry));
            return;
        }

        // The loading dialog is dismissed in handleSuccess, handleFailure or onPause.
        DialogHelper.showLoading(this, 0, "upload photo");
        uploadInfo(bondedCode);

    }

    private void openTarget() {
        Intent intent = new Intent();
        // Without a "to" extra no screen is started, and finish simply returns the user to the
        // screen below.
        String to = this.getIntent().getStringExtra("to");
        if (to != null) {
            if (to.equals("to_bank")) {
                Bundle bundle = getIntent().getExtras();
                // Only mBankInfo is carried over to the bank card screen; other extras are
                // dropped.
                if (bundle.containsKey("mBankInfo")){
                    Bundle myBundle = new Bundle();
                    myBundle.putSerializable("mBankInfo",bundle.getSerializable("mBankInfo"));
                    intent.putExtras(myBundle);
                }
                intent.setClass(this, MyBankcardActivity.class);
            } else if (to.equals("to_qrcode")) {
                intent.setClass(this, ShowVcodeActivity.class);
            } else if (to.equals("to_hyb")) {
                intent.setClass(this, HybridActivity.class);
            } else if (to.equals("to_main")) {
                intent.setClass(this, MainActivity.class);
            }
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_root:
                ActivityLauncher.start(this, new Intent(this,ProductListActivity.class));
                break;
            case R.id.province_city_root:
                ActivityLauncher.start(this, new Intent(this,ProvinceListActivity.class));
                break;
            case R.id.photo_root:
                ActivityLauncher.start(this, new Intent(this,UploadPhotoActivity.class));
                break;
            case R.id.next_button:
                submit();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        DialogHelper.dismissLoading(this, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onModuleEvent(EventMessage event) {
        Object input = event.data;
        // Events that are not SelectItem data go to the base class. A SelectItem fills exactly one
        // field, tested in the order city, dictionary item, then text.
        if (input == null || !(input instanceof SelectItem)) {
            super.onModuleEvent(event);
            return;
        }

        SelectItem item = (SelectItem) input;
        if (item.getCity() != null) {
            CityItem cityItem = item.getCity();
            // Province and city names are joined with no separator, so province "A" and city "B"
            // show as "AB".
            provinceView.setText(cityItem.getProvinceName() + cityItem.getCityName());
        } else if(item.getItem()!= null){
            DictionaryResponse.DictionaryItem dicItem = item.getItem();
            dicKey = dicItem.getDicKey();
            industryView.setText(dicItem.getDicValue());
        }else if (item.getText() != null) {
            photoText.setText(getString(R.string.bonded));
            // Sets the flag that DisplayPhotoActivity checks before fetching the uploaded image
            // from the server.
            UserPreferences.getInstance().setUpLoadImage(true);
            this.bondedCode = item.getText();
        }
        updateNextButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adjust-resize soft input mode with flag 0x200
        getWindow().setSoftInputMode(528);
        // Re-evaluated on resume because a picker screen may have changed the inputs while this
        // one was hidden.
        updateNextButton();
    }
}
