package com.obvavo.starcomaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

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
        for (int id : new int[]{R.id.editText1, R.id.editText2, R.id.checkBox, R.id.button, R.id.button2, R.id.sign_up_tv}) {
            assertTrue(login.findViewById(id).isShown());
        }
        View screen = login.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/login.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(login.findViewById(R.id.button));
        assertEquals("Please input email.", toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signsInWithASeededAccount() throws Exception {
        MainActivity main = signIn("john@example.com", "secret1");
        assertEquals("John Carter", ((TextView) main.findViewById(R.id.textView23)).getText().toString());
    }
}
