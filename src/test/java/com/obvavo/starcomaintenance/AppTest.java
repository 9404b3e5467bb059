/*
 * Abstract Robolectric base for the screen tests. Before each test it starts AppService from its
 * settings and resets the UserData singleton; after each test it stops the service. The helpers
 * build activities through ActivityControllers and record them in a static map, so resume can find
 * an activity's controller again. Every helper that can trigger a request ends in await. await
 * counts a request as finished once no ProgressDialog is showing, which works because the screens
 * show Util's progress dialog while they wait. A typical flow is signIn, then taps through click
 * or type, then next, which opens whatever screen the last tap started.
 */
package com.obvavo.starcomaintenance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavo.starcomaintenance.SearchItem.ItemDetail.ItemDetailActivity;
import com.obvavo.starcomaintenance.SearchItem.ItemSearch.SearchFragment;
import com.obvavo.starcomaintenance.Util.UserData;

import appservice.AppService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs each test against a fresh service stand-in, with the helpers that drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static and cleared before each test. Only activities opened through open have an entry, so
     * resume on any other activity finds no controller.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private AppService service;

    @Before
    public void startService() throws Exception {
        service = AppService.startFromSetting();
        // Runs before any screen is opened, so a test does not see cart items left by an earlier
        // one.
        UserData.getInstance().initInstance();
        controllers.clear();
    }

    @After
    public void stopService() {
        // Tests that already stopped the service themselves still reach this call.
        service.stop();
    }

    /** Brings the service back after a test took it down. */
    protected void restartService() throws Exception {
        service = AppService.startFromSetting();
    }

    /** Lets the screens run until no request is waiting on the service. */
    protected static void await() throws InterruptedException {
        // Up to 500 rounds. Each round advances the main looper 20 ms of virtual time, then sleeps
        // 10 ms of real time so the service can answer. That is at most about 10 s of looper time
        // and 5 s of sleep before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean waiting = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // getShownDialogs can hold dialogs that were shown earlier, so only one still
                // showing counts as a request in progress.
                waiting |= dialog instanceof ProgressDialog && dialog.isShowing();
            }
            // The looper is always idled at least once, so work posted by a tap runs even when no
            // dialog ever appears.
            if (!waiting) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the service did not answer");
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // setup drives the activity through create, start, resume and visible before the map entry
        // is made.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        await();
        return controller.get();
    }

    /** Brings a screen back to the front, as when the one above it closes. */
    protected static void resume(Activity activity) throws InterruptedException {
        // Pause then resume reruns the activity's onResume code, which is where the screens
        // refresh after a child screen closes.
        controllers.get(activity).pause().resume();
        await();
    }

    /** Opens the screen that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be opened only once. If nothing was started, the intent is null and the next
        // line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Sets the text without awaiting. Text watchers run synchronously, but any request they start
     * needs a later await, as CartTest.setCount does.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) throws InterruptedException {
        view.performClick();
        await();
    }

    /** The last shown dialog that holds the view. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search runs from the newest dialog back, so when several dialogs hold the id, the
        // one shown last is returned.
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
        // Each adapter item is assumed to be a Map. A row without the key contributes null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            values.add(((Map<?, ?>) list.getAdapter().getItem(i)).get(key));
        }
        return values;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The grid of the item screen's tab: SearchFragment or RecentItemFragment. */
    protected static GridView grid(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // The fragment's root view is assumed to be the grid itself.
                return (GridView) fragment.getView();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Taps the view that shows the text, or the first of its parents that takes taps. */
    protected static void clickText(View root, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws if no view shows the text. Otherwise the climb up the parents stops at the first
        // view with a click listener, which is usually the row rather than its label.
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    protected static ItemDetailActivity openItem(MainActivity main, int position) throws InterruptedException {
        GridView grid = grid(main, SearchFragment.class);
        // The row is built fresh from the adapter, because the grid may not have laid it out.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return next(main, ItemDetailActivity.class);
    }

    protected static void addToCart(MainActivity main, int position, String count, String aptNo) throws InterruptedException {
        ItemDetailActivity detail = openItem(main, position);
        type(detail, R.id.editText, count);
        type(detail, R.id.editText1, aptNo);
        // button3 adds the item or updates its cart entry. The detail screen stays open
        // afterwards.
        click(detail.findViewById(R.id.button3));
    }

    /** Searches a number that no item has and orders it anyway. */
    protected static void addMissingItem(String itemNo) throws InterruptedException {
        // Submitting an unknown number is expected to raise an alert, and its positive button adds
        // the placeholder item.
        MainActivity.searchView.setQuery(itemNo, true);
        await();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    protected static void choose(int listId, int position) throws InterruptedException {
        Dialog dialog = dialogWith(listId);
        ListView list = dialog.findViewById(listId);
        // The item click only selects a row; button6 then confirms the dialog.
        list.performItemClick(null, position, 0);
        click(dialog.findViewById(R.id.button6));
    }

    /** Switches MainActivity to a page of its drawer and finds a view on it. */
    protected static <T extends View> T showPage(MainActivity main, int position, int listId) throws InterruptedException {
        ((ListView) main.findViewById(R.id.menu_lv)).performItemClick(null, position, 0);
        // Switching pages can load data, so the helper waits before looking up the view.
        await();
        return main.findViewById(listId);
    }

    protected static <T extends Activity> T openRow(MainActivity main, ListView list, int position, Class<T> type)
            throws InterruptedException {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return next(main, type);
    }

    /** The customer that the item screen remembers from its last choice. */
    protected static void chooseCustomer(String companyName, String customerNo) {
        // The customer number goes under "CustomerName" and the company under "CompanyName",
        // matching the keys the item screen reads. commit writes the values synchronously, so a
        // screen opened right after sees them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CustomerName", customerNo).putString("CompanyName", companyName).commit();
    }

    protected static MainActivity signIn(String email, String password) throws InterruptedException {
        // A null intent means the login screen starts without extras.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.editText1, email);
        type(login, R.id.editText2, password);
        click(login.findViewById(R.id.button));
        return next(login, MainActivity.class);
    }
}
