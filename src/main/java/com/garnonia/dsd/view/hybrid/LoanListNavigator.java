/*
 * Declares a callback that opens the loan list.
 */
package com.garnonia.dsd.view.hybrid;

interface LoanListNavigator {
  void startLoanList();
}
