/*
 * Checks the cold start: launching the app first shows WelcomeActivity, which hands over to
 * LoginActivity with the username field shown. AppRunner is closed after the test.
 */
package com.garnonia.dsd;

import static org.junit.Assert.assertTrue;

import com.garnonia.dsd.view.WelcomeActivity;
import com.garnonia.dsd.view.account.LoginActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppRunner app = new AppRunner();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void launcherShowsWelcomeThenLogin() {
        assertTrue(app.launch() instanceof WelcomeActivity);
        LoginActivity login = app.waitForScreen(LoginActivity.class);
        assertTrue(login.findViewById(R.id.editText_loginUsername).isShown());
    }
}
