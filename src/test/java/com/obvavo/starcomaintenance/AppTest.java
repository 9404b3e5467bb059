package com.obvavo.starcomaintenance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obvavo.starcomaintenance.Util.UserData;

import appservice.AppService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs each test against a fresh service stand-in, with the helpers that drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private AppService service;

    @Before
    public void startService() throws Exception {
        service = AppService.startFromSetting();
        UserData.getInstance().initInstance();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Lets the screens run until no request is waiting on the service. */
    protected static void await() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean waiting = false;
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                waiting |= dialog instanceof ProgressDialog && dialog.isShowing();
            }
            if (!waiting) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the service did not answer");
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        await();
        return activity;
    }

    /** Opens the screen that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) throws InterruptedException {
        view.performClick();
        await();
    }

    /** The last shown dialog that holds the view. */
    protected static android.app.Dialog dialogWith(int id) {
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shows the view");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The values under key of the rows that a list or grid holds. */
    protected static List<Object> column(AdapterView<?> list, String key) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            values.add(((Map<?, ?>) list.getAdapter().getItem(i)).get(key));
        }
        return values;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The grid of the item screen's tab: SearchFragment or RecentItemFragment. */
    protected static GridView grid(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (GridView) fragment.getView();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    protected static MainActivity signIn(String email, String password) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.editText1, email);
        type(login, R.id.editText2, password);
        click(login.findViewById(R.id.button));
        return next(login, MainActivity.class);
    }
}
