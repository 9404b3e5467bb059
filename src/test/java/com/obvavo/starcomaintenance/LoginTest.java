/*
 * Tests the screens before the main one: login, sign-up and forgotten password. Each screen is
 * opened with open() and followed to the activity it starts with next(). Failures and
 * confirmations are read from the latest toast. A screen that succeeds either finishes or starts
 * the next activity, and one that fails stays open. In signsInAndRemembersTheAccount the order
 * matters: the remember box checked on the first sign-in is what sends the second LoginActivity
 * straight to MainActivity.
 */
package com.obvavo.starcomaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    /** The app's start: the login screen, saved as target/login.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensTheLoginScreenAndAsksForAnEmail() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Both fields, the remember box, the sign-in and forgotten-password buttons and the
        // sign-up link must all be on screen.
        for (int id : new int[]{R.id.editText1, R.id.editText2, R.id.checkBox, R.id.button, R.id.button2, R.id.sign_up_tv}) {
            assertTrue(login.findViewById(id).isShown());
        }
        View screen = login.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // render real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/login.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(login.findViewById(R.id.button));
        assertEquals("Please input email.", toast());
        // An empty email is caught with a toast alone, and no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signsInAndRemembersTheAccount() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.editText1, "john@example.com");
        type(login, R.id.editText2, "wrong");
        click(login.findViewById(R.id.button));
        assertEquals("Invalid email or password.", toast());
        // A wrong password starts no activity, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.editText2, "secret1");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        click(login.findViewById(R.id.button));
        MainActivity main = next(login, MainActivity.class);
        // textView23 shows the account's first and last name.
        assertEquals("John Carter", text(main, R.id.textView23));

        // the next launch signs in by itself
        LoginActivity again = open(LoginActivity.class, null);
        next(again, MainActivity.class);
    }

    @Test
    public void signsUpANewAccount() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.sign_up_tv));
        SignUpActivity signUp = next(login, SignUpActivity.class);
        click(signUp.findViewById(R.id.button));
        // With every field empty, the first name is the first one checked.
        assertEquals("Please input first name.", toast());

        type(signUp, R.id.editText1, "Nora");
        type(signUp, R.id.editText2, "Quinn");
        type(signUp, R.id.editText3, "john@example.com");
        type(signUp, R.id.editText4, "pass9");
        click(signUp.findViewById(R.id.button));
        assertEquals("An account with this email already exists.", toast());
        // The email of an existing account is refused, and the screen stays open with the typed
        // fields kept.
        assertFalse(signUp.isFinishing());

        // Only the email changes, and the other three fields keep the values typed above.
        type(signUp, R.id.editText3, "nora@example.com");
        click(signUp.findViewById(R.id.button));
        assertEquals("Your account has been created. Please sign in.", toast());
        assertTrue(signUp.isFinishing());

        // The new account can sign in at once, with its own name shown.
        MainActivity main = signIn("nora@example.com", "pass9");
        assertEquals("Nora Quinn", text(main, R.id.textView23));
    }

    @Test
    public void sendsAForgottenPasswordToAKnownEmail() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.button2));
        ForgotPwdActivity forgot = next(login, ForgotPwdActivity.class);
        type(forgot, R.id.editText3, "nobody@example.com");
        click(forgot.findViewById(R.id.button));
        assertEquals("No account is registered with nobody@example.com.", toast());
        // An unknown email leaves the screen open so it can be corrected.
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.editText3, "mary@example.com");
        click(forgot.findViewById(R.id.button));
        assertEquals("Your password has been sent to mary@example.com.", toast());
        assertTrue(forgot.isFinishing());
    }
}
