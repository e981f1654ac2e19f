/*
 * Bridge object that HybridActivity hands to NativeCallServer; showLoanList ignores its string
 * argument and forwards to the registered LoanListNavigator.
 */
package com.garnonia.dsd.view.hybrid;

import com.garnonia.apollon.coreframework.NoProguard;

public class NativeCall implements NoProguard {

    LoanListNavigator xybWebViewController;

    public void setXybWebViewControllerListener(LoanListNavigator xybWebViewController) {
        this.xybWebViewController = xybWebViewController;
    }

    /**
     * The navigator must be set first, because it is dereferenced without a null check.
     */
    public void showLoanList(String s) {
        xybWebViewController.startLoanList();
    }

}
