/*
 * Watches the card number field and shares state with MyBankcardActivity across the three
 * callbacks. Before an edit it records the old length and counts spaces. During the edit it stores
 * the new text and sets formatPending. After the edit it updates the next button, fills the bank
 * name from the first six digits, and calls formatCardNumber.
 */
package com.garnonia.dsd.view.mine;

import android.text.Editable;

import com.garnonia.dsd.widget.SimpleTextWatcher;

class BankcardNumberWatcher extends SimpleTextWatcher {
    final MyBankcardActivity activity;

    BankcardNumberWatcher(MyBankcardActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        // prevDigitCount holds the pre-edit length including spaces; digitBuffer is emptied so
        // that onTextChanged can append the new text.
        activity.prevDigitCount = s.length();
        if (activity.digitBuffer.length() > 0) {
            activity.digitBuffer.delete(0, activity.digitBuffer.length());
        }
        // spaceCount is recounted from scratch on each edit, e.g. "6222 0200" gives 1.
        activity.spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ' ') {
                activity.spaceCount++;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateNextButton();
        String str = s.toString();
        str = str.replaceAll(" ", "");
        // Spaces are stripped first, so exactly six digits trigger fillBankName. Fewer digits
        // re-enable manual bank name entry, and an empty field also clears the bank, city and
        // branch inputs.
        if (str != null && str.length() == 6) {
            activity.fillBankName(str);
        } else if (str.length() < 6) {
            activity.bankNameInput.setEnabled(true);
            if (str.length() == 0) {
                activity.bankNameInput.setText("");
                activity.cityText.setText("");
                activity.branchInput.setText("");
            }
        }
        activity.formatCardNumber(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        activity.pendingCount = s.length();
        activity.digitBuffer.append(s.toString());
        // formatPending becomes true only when the length changed, exceeds 3, and was not already
        // pending; in every other case it is cleared, so consecutive edits alternate it.
        if (activity.pendingCount != activity.prevDigitCount && activity.pendingCount > 3
                &&
                !activity.formatPending) {
            activity.formatPending = true;
        } else {
            activity.formatPending = false;
        }
    }
}
