/*
 * Shows a form for binding a new bank card or changing an existing one, choosing the mode from
 * whether the launching intent carries extras. onCreate finds the views and attaches text
 * watchers, fills the holder's name and decrypted ID number from stored preferences, and sets up
 * add or edit mode. It then subscribes to "user_info_event" so a selected city fills the city
 * field, and queues a load of the bank lookup table. The next button reads the trimmed field
 * texts, encrypts the card number with spaces removed, and sends an add or update request. A
 * success reply with request id 8 or 9 sets RESULT_OK and closes the screen.
 */
package com.garnonia.dsd.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnonia.apollon.coreframework.beans.BeanResponseBase;
import com.garnonia.apollon.coreframework.event.EventBus;
import com.garnonia.apollon.coreframework.event.EventMessage;
import com.garnonia.apollon.coreframework.event.ThreadMode;
import com.garnonia.apollon.coreframework.task.Task;
import com.garnonia.apollon.coreframework.task.TaskManager;
import com.garnonia.apollon.coreframework.utils.ActivityLauncher;
import com.garnonia.apollon.coreframework.utils.encode.Base64Utils;
import com.garnonia.apollon.coreframework.utils.DialogHelper;
import com.garnonia.dsd.R;
import com.garnonia.dsd.base.BaseBeanActivity;
import com.garnonia.dsd.common.PwdValidator;
import com.garnonia.dsd.common.UserPreferences;
import com.garnonia.dsd.http.UrlConfig;
import com.garnonia.dsd.http.request.AddBankCardRequest;
import com.garnonia.dsd.http.request.BankCardUpdateRequest;
import com.garnonia.dsd.http.response.CheckBankcardResponse;
import com.garnonia.dsd.region.CityItem;
import com.garnonia.dsd.region.SelectItem;
import com.garnonia.dsd.utils.AesCipher;

import org.json.JSONObject;

public class MyBankcardActivity extends BaseBeanActivity implements View.OnClickListener {
    private static final String TAG = MyBankcardActivity.class.getSimpleName();
    private TextView titleText;
    private EditText cardNumInput;
    EditText bankNameInput;
    TextView cityText;
    EditText branchInput;
    private TextView editLink;
    private Button nextButton;
    private TextView idCardNumText;
    private TextView trueNameText;
    /**
     * Lookup table keyed by card prefix and read by fillBankName; while it is null, the bank name
     * field stays open for manual entry.
     */
    JSONObject bankMap;
    private Bundle extras;
    private boolean isEditMode;
    private CheckBankcardResponse.BankcardInfo bankInfo;
    private String accountName;
    private String depositBank;
    private String maskedCardNo;
    private String provinceCity;
    private String subbranch;
    private int userCardId;
    private String idCardNo;
    private String encryptedCardNo;
    private String cardNumber;
    private ImageView cityArrow;
    private RelativeLayout cityLayout;
    /**
     * Character copy of the last formatted card number, rebuilt on each formatCardNumber pass.
     */
    private char[] bankNumChars;
    int prevDigitCount = 0;
    int pendingCount = 0;
    /**
     * formatCardNumber does nothing unless this is true, and it resets the flag to false once it
     * has rewritten the field.
     */
    boolean formatPending = false;
    private int cursorPos = 0;
    /**
     * Working copy of the card number that formatCardNumber strips of spaces and regroups.
     * spaceCount holds the number of spaces before regrouping and is compared with the new count
     * to move the cursor.
     */
    StringBuffer digitBuffer = new StringBuffer();
    int spaceCount = 0;

    /**
     * 格式化银行卡号
     */
    void formatCardNumber(Editable s) {
        // The text is taken from digitBuffer, not from s, so the buffer must already hold the
        // current input.
        if (formatPending) {
            cursorPos = cardNumInput.getSelectionEnd();
            int index = 0;
            // Removes every space in place. The index only advances when nothing was deleted, so
            // runs of adjacent spaces are all removed.
            while (index < digitBuffer.length()) {
                if (digitBuffer.charAt(index) == ' ') {
                    digitBuffer.deleteCharAt(index);
                    continue;
                }
                index++;
            }
            int insertedSpaces = 0;
            // Inserts a space wherever i % 5 == 4 (indexes 4, 9, 14…), which makes groups of four.
            // The loop re-reads the growing length, so 16 digits become the 19 characters "1234
            // 5678 9012 3456" with 3 spaces, while 4 digits get none.
            for (int i = 0; i < digitBuffer.length(); i++) {
                if (i % 5 == 4) {
                    digitBuffer.insert(i, ' ');
                    insertedSpaces++;
                }
            }
            // When regrouping adds spaces, the cursor moves right by the difference. For example,
            // typing a fifth digit takes "12345" with the cursor at 5 to "1234 5" with the cursor
            // at 6.
            if (insertedSpaces > spaceCount) {
                cursorPos += (insertedSpaces - spaceCount);
            }
            bankNumChars = new char[digitBuffer.length()];
            digitBuffer.getChars(0, digitBuffer.length(), bankNumChars, 0);
            String formatted = digitBuffer.toString();
            // Clamps the cursor to 0..length so setSelection always gets a valid index.
            if (cursorPos > formatted.length()) {
                cursorPos = formatted.length();
            } else if (cursorPos < 0) {
                cursorPos = 0;
            }
            cardNumInput.setText(formatted);
            Selection.setSelection(cardNumInput.getText(), cursorPos);

            formatPending = false;
        }
    }

    private void finishWithResult(BeanResponseBase response) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fill bank name
     */
    void fillBankName(String cardPrefix) {
        // Clears the name first, so a prefix with no match leaves the field empty. The field is
        // locked only when the table maps cardPrefix to a non-empty "bank". A missing table, a
        // missing key or a blank name leaves it editable.
        bankNameInput.setText("");
        if (bankMap == null) {
            bankNameInput.setEnabled(true);
            return;
        }

        if (bankMap.has(cardPrefix)) {
            JSONObject json = bankMap.optJSONObject(cardPrefix);
            String bank = json.optString("bank");
            if (TextUtils.isEmpty(bank)) {
                bankNameInput.setEnabled(true);
            } else {
                bankNameInput.setEnabled(false);
                bankNameInput.setText(bank);
            }
        } else {
            bankNameInput.setEnabled(true);
        }
    }

    /**
     * Locks or unlocks the four inputs together. The city row is switched through its layout,
     * which carries the click listener, rather than through cityText.
     */
    private void setInputsEnabled(boolean isEditable) {
        branchInput.setEnabled(isEditable);
        bankNameInput.setEnabled(isEditable);
        cardNumInput.setEnabled(isEditable);
        cityLayout.setEnabled(isEditable);
    }

    private void loadBankMap() {
        // Goes through the task manager instead of loading inline. ProvinceListActivity queues its
        // city loader under the same manager name, task name and tag.
        Task bankTask = new Task(0L, 0L, true,
                "ProvinceListActivity", new BankOfDepositLoader(this));
        TaskManager.getInstance("EnteringActivity").addTask(bankTask, "gallery_task");
    }

    private void initData() {
        // User info loads first, so in edit mode the accountName from preferences is then replaced
        // by the card's own account name.
        loadUserInfo();
        initBankcardView();
    }

    private void initBankcardView() {
        extras = getIntent().getExtras();
        // Any extras at all switch the screen to edit mode, and the card data is read from
        // "mBankInfo".
        if (extras != null) {
            isEditMode = true;
            updateTitle();
            cityArrow.setVisibility(View.GONE);
            editLink.setVisibility(View.VISIBLE);
            editLink.setText(getString(R.string.change));

            // Init view for editing
            bankInfo = (CheckBankcardResponse.BankcardInfo) extras.getSerializable("mBankInfo");
            accountName = bankInfo.getAccountName();
            depositBank = bankInfo.getBankDeposit();
            // Only the card's prefix and short number are known, so the field shows a masked
            // number. For example, prefix "6222" and short number "1234" give "6222 **** **** ****
            // 1234".
            maskedCardNo = bankInfo.getCardNoPrefix() + " **** **** **** " + bankInfo.getCardShortNo();
            userCardId = bankInfo.getUserCardId();
            provinceCity = bankInfo.getProvinceAndCity();
            subbranch = bankInfo.getSubbranch();
            nextButton.setVisibility(View.GONE);

            // Fields are filled and locked only when all four values are present; otherwise the
            // inputs are left as they are.
            if (provinceCity != null && depositBank != null && maskedCardNo != null && subbranch != null) {
                cardNumInput.setText(maskedCardNo);
                bankNameInput.setText(depositBank);
                cityText.setText(provinceCity);
                branchInput.setText(subbranch);
                setInputsEnabled(false);
            }

        } else {
            isEditMode = false;
            updateTitle();
            setInputsEnabled(true);
            editLink.setVisibility(View.GONE);
            cityArrow.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);

            // The keyboard mode is set only if the card field actually took focus. ADJUST_RESIZE
            // lets the layout shrink above the keyboard.
            if (cardNumInput.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    /**
     * Loads the user information, such as userName and ID card number.
     */
    private void loadUserInfo() {
        accountName = UserPreferences.getInstance().getUserName();
        String mCertNo = UserPreferences.getInstance().getCertNoCrypt();
        // The ID number row is filled only when the stored user name passes the name check.
        if (PwdValidator.getInstance().isValidName(accountName)) {
            trueNameText.setText(accountName);
            if (mCertNo != null) {
                try {
                    // The stored value is Base64-decoded, then AES-decrypted with the cipher key,
                    // so this field holds the decrypted number. On any failure it
                    // stays null and the ID row stays blank.
                    idCardNo = AesCipher.decrypt(Base64Utils.decode(mCertNo),
                            UrlConfig.getKeyForEnv());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (idCardNo != null) {
                idCardNumText.setText(PwdValidator.getInstance().formatIdCardNo(idCardNo));
            }
        }
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.textView_title_content);
        editLink = (TextView) findViewById(R.id.textView_edit);
        findViewById(R.id.layout_back).setVisibility(View.VISIBLE);
        nextButton = (Button) findViewById(R.id.button_next);
        trueNameText = (TextView) findViewById(R.id.true_name);
        idCardNumText = (TextView) findViewById(R.id.id_card_num);
        cardNumInput = (EditText) findViewById(R.id.editText_bankcard_num);
        bankNameInput = (EditText) findViewById(R.id.input_bank_tv);
        cityText = (TextView) findViewById(R.id.input_city_tv);
        branchInput = (EditText) findViewById(R.id.input_bank_branch);
        cityArrow = (ImageView) findViewById(R.id.city_up_down);
        cityLayout = (RelativeLayout) findViewById(R.id.rl_bank_city);
        cityLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        bankNameInput.addTextChangedListener(new BankcardFormWatcher(this));
        cityText.addTextChangedListener(new BankcardFieldWatcher(this));
        branchInput.addTextChangedListener(new BankcardEntryWatcher(this));
        cardNumInput.addTextChangedListener(new BankcardNumberWatcher(this));
    }

    private void readInputs() {
        depositBank = bankNameInput.getText().toString().trim();
        provinceCity = cityText.getText().toString().trim();
        subbranch = branchInput.getText().toString().trim();
        cardNumber = cardNumInput.getText().toString().trim();
    }
    final void updateNextButton() {
        // Enables the next button only when bank, city, branch and card number are all non-empty
        // and the card number has at least 8 characters once spaces are removed. For example,
        // "1234 567" has 7 characters and keeps the button disabled.
        String bankName = bankNameInput.getText().toString().trim();
        String provincialCity = cityText.getText().toString().trim();
        String branch = branchInput.getText().toString().trim();
        String cardNumber = cardNumInput.getText().toString().trim();
        if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(provincialCity) || TextUtils.isEmpty(branch)
                || TextUtils.isEmpty(cardNumber)
                || cardNumber.replace(" ", "").length() < 8) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    private void callUpdateBankcard() {
        // The loading dialog is dismissed in handleSuccess or handleFailure. If encryption throws,
        // encryptedCardNo keeps its earlier value (null on first use) and the request is still
        // sent.
        DialogHelper.showLoading(this, 0, "callUpdateBankcard...");
        readInputs();
        try {
            encryptedCardNo = AesCipher.encryptToHex(cardNumber.replace(" ", ""),
                            UrlConfig.getKeyForEnv());
        } catch (Exception e) {
            e.printStackTrace();
        }
        BankCardUpdateRequest bankcardUpdateRequest = new BankCardUpdateRequest(this,accountName,depositBank,encryptedCardNo,
                String.valueOf(userCardId),provinceCity,subbranch);
        bankcardUpdateRequest.setListener(this);
        bankcardUpdateRequest.execute();
    }

    private void callAddBankcard() {
        // Same steps as callUpdateBankcard, except no card id is sent. Here accountName is the one
        // loaded from preferences.
        DialogHelper.showLoading(this, 0, "callAddBankcard...");
        readInputs();
        try {
            encryptedCardNo = AesCipher.encryptToHex(cardNumber.replace(" ", ""),
                            UrlConfig.getKeyForEnv());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AddBankCardRequest bankcardBindRequest = new AddBankCardRequest(this,accountName,depositBank,encryptedCardNo,
             provinceCity,subbranch);
        bankcardBindRequest.setListener(this);
        bankcardBindRequest.execute();

    }

    private void updateTitle() {
        int title;
        if (isEditMode) {
            title = R.string.mine_bank_card;
        } else {
            title = R.string.addBankcard;
        }
        titleText.setText(title);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bankcard);
        findViews();
        initData();
        // Delivery is on the main thread, so onModuleEvent can write cityText directly. onDestroy
        // removes this registration.
        EventBus.getInstance().register(this, "user_info_event", 0,
                ThreadMode.MainThread);
        loadBankMap();
    }
    @Override
    public void onModuleEvent(EventMessage event) {
        Object data = event.data;
        // Only SelectItem payloads are handled. The city text is the province name joined directly
        // to the city name, with no separator.
        if (data != null && data instanceof SelectItem) {
            SelectItem item = (SelectItem) data;
            CityItem city = item.getCity();
            cityText.setText(city.getProvinceName()+city.getCityName());
            return;
        }
    }

    @Override
    public void refresh() {

    }
    @Override
    public void handleFailure(int requestID, int errCode, Object errStr,
                              String errString) {
        super.handleFailure(requestID, errCode, errStr, errString);
        DialogHelper.dismissLoading(MyBankcardActivity.this, 0);
        // The same toast is shown whether the failure came from an add request or an update
        // request.
        Toast.makeText(MyBankcardActivity.this, "绑定银行卡失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleSuccess(int requestID, Object returnObj,
                              String successString) {

        DialogHelper.dismissLoading(MyBankcardActivity.this, 0);
        // Request ids 8 and 9 both close the screen with RESULT_OK. Any other id only dismisses
        // the loading dialog.
        switch(requestID){
            case 8:
                finishWithResult((BeanResponseBase) returnObj);
                break;
            case 9:
                finishWithResult((BeanResponseBase) returnObj);
                break;
            default:break;
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_bank_city:
                ActivityLauncher.startActivity(this, new Intent(this, ProvinceListActivity.class));
                break;
            case R.id.button_next:
                // The mode comes from extras, not isEditMode. After the change link is tapped, the
                // button therefore still sends an update for userCardId.
                if (extras == null) {// Bind bankcard
                    callAddBankcard();
                } else {// Modify bankcard
                    callUpdateBankcard();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onWidgetClick(View view) {
        switch (view.getId()){
            // The change link switches the form to entry: it shows the next button, unlocks and
            // clears every field, and focuses the card number. isEditMode turns false, so the
            // title shows the add text, but extras stay set.
            case R.id.textView_edit:
                isEditMode = false;
                updateTitle();
                nextButton.setVisibility(View.VISIBLE);
                setInputsEnabled(true);
                editLink.setVisibility(View.GONE);
                cardNumInput.setText("");
                bankNameInput.setText("");
                cityText.setText("");
                branchInput.setText("");
                cityArrow.setVisibility(View.VISIBLE);

                if (cardNumInput.requestFocus()) {
                    cardNumInput.setSelected(true);
                    cardNumInput.setSelection(0);

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                    InputMethodManager imm = (InputMethodManager) cardNumInput.getContext().getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    // Besides setting the window's keyboard mode, this asks the input method to
                    // show the keyboard for the card field right away.
                    imm.showSoftInput(cardNumInput, 0);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }
}
