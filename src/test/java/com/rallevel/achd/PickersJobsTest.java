/*
 * Opens each picker dialog through the native module method that JS would call, then works the
 * dialog as a user does: it reads a wheel's labels, sets its value, presses submit or cancel, and
 * checks what the JS promise got. The helpers share no state. They look up the latest shown
 * dialog, reach a wheel by its child index inside the view with id optionspicker, and build React
 * maps from alternating keys and values. Every test starts the app before calling a module. The
 * last test builds the RNOptionsPickerView view directly from its view manager.
 */
package com.rallevel.achd;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.rallevel.achd.react.module.WUCommonModule;
import com.rallevel.achd.react.module.WUTimePickerModule;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The app's pickers (J26-J30): wheels turned and the submit word pressed as a user does. */
public class PickersJobsTest extends AppTest {

    /**
     * Returns whichever dialog was shown last, so after a new open call it points at the new
     * picker and not at the one just submitted.
     */
    private static Dialog picker() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Wheels are the children of the optionspicker group in order, and index 0 is the leftmost one
     * (the year in the date pickers below). A child that is no NumberPicker makes the cast throw
     * ClassCastException.
     */
    private static NumberPicker wheel(View root, int index) {
        return (NumberPicker) ((ViewGroup) root.findViewById(R.id.optionspicker)).getChildAt(index);
    }

    private static List<String> labels(View root, int index) {
        // A wheel with no displayed values returns null here, and Arrays.asList then throws
        // NullPointerException.
        return Arrays.asList(wheel(root, index).getDisplayedValues());
    }

    private static void submit() {
        picker().findViewById(R.id.btnSubmit).performClick();
    }

    /**
     * Keys sit at even positions and each value follows its key. An odd-length array throws
     * ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
     * ClassCastException.
     */
    private static ReadableMap js(Object... keysAndValues) {
        Map<String, Object> map = new java.util.HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return Arguments.makeNativeMap(map);
    }

    /**
     * The month is 1-based here and is turned into Calendar's 0-based month. clear() drops the
     * current seconds and milliseconds, so the same arguments always give the same millis; for
     * example, day(2021, 4, 15) is 15 April 2021 at 09:30:00.000 local time.
     */
    private static long day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 9, 30);
        return c.getTimeInMillis();
    }

    /**
     * The date pickers resolve a map whose "time" entry holds epoch milliseconds as a string,
     * which is why tests compare it with "" + day(...).
     */
    private static Object time(JsPromise promise) {
        return ((ReadableMap) promise.value).getString("time");
    }

    @Test
    public void selectAndCitySelectResolveTheChosenItem() {
        startApp();
        ReadableMap options = js("title", "City", "data", List.of(Map.of("name", "A", "id", 1), Map.of("name", "B", "id", 2)));
        // The same options and checks run once through openSelect and once through openCitySelect.
        for (boolean city : new boolean[]{false, true}) {
            JsPromise promise = new JsPromise();
            if (city) {
                module(WUCommonModule.class).openCitySelect(options, promise);
            } else {
                module(WUCommonModule.class).openSelect(options, promise);
            }
            View root = picker().getWindow().getDecorView();
            assertNotNull(findText(root, "City"));
            assertEquals(List.of("A", "B"), labels(root, 0));
            wheel(root, 0).setValue(1);
            submit();
            // The resolved map is the chosen data item itself. Its int id 2 comes back as 2.0
            // because React maps hold numbers as doubles.
            assertEquals(Map.of("name", "B", "id", 2.0), ((ReadableMap) promise.value).toHashMap());
            assertFalse(picker().isShowing());
        }
        JsPromise cancelled = new JsPromise();
        module(WUCommonModule.class).openSelect(options, cancelled);
        picker().findViewById(R.id.btnCancel).performClick();
        // Cancel closes the dialog without settling the promise, so JS gets neither a value nor a
        // rejection.
        assertFalse(cancelled.settled || picker().isShowing());
    }

    @Test
    public void rateSelectResolvesAListedOrTypedRate() {
        startApp();
        ReadableMap options = js("data", List.of(Map.of("name", "4.9%")),
                "lprRates", List.of(Map.of("name", "3.85%"), Map.of("name", "4.65%")));
        JsPromise lpr = new JsPromise(), base = new JsPromise(), typed = new JsPromise();
        module(WUCommonModule.class).openRateSelect(options, lpr);
        View root = picker().getWindow().getDecorView();
        // Tapping the "LPR利率" tab switches the wheel from the data list to the lprRates list.
        findText(root, "LPR利率").performClick();
        assertEquals(List.of("3.85%", "4.65%"), labels(root, 0));
        wheel(root, 0).setValue(1);
        submit();
        assertEquals("{item={name=4.65%}, isLPR=true}", ((ReadableMap) lpr.value).toHashMap().toString());

        // A fresh open starts on the data list again, so submitting untouched picks "4.9%" with
        // isLPR false.
        module(WUCommonModule.class).openRateSelect(options, base);
        submit();
        assertEquals("{item={name=4.9%}, isLPR=false}", ((ReadableMap) base.value).toHashMap().toString());

        module(WUCommonModule.class).openRateSelect(options, typed);
        // The rate field is found as the fourth child of the wheel container's parent, so
        // reordering that layout moves the lookup.
        EditText field = (EditText) ((ViewGroup) picker().findViewById(R.id.optionspicker).getParent()).getChildAt(3);
        assertEquals("自定义利率(%)", field.getHint().toString());
        field.setText("4.1");
        submit();
        Map<String, Object> result = ((ReadableMap) typed.value).toHashMap();
        // A typed rate reports isLPR true even though nothing was picked from the lprRates tab.
        // Its item is built from the text, with value kept exactly as typed.
        assertEquals(true, result.get("isLPR"));
        assertEquals(Map.of("item", Map.of("value", "4.1", "text", "自定义利率（4.1%）", "typeName", "贷款利率")),
                result.get("item"));
    }

    private JsPromise pickDateTime(long date, long min, long max) {
        JsPromise promise = new JsPromise();
        // Dates travel as epoch-millisecond strings, as the JS side passes them.
        module(WUCommonModule.class).pickDateTime(js("title", "Day", "date", "" + date, "minDate", "" + min,
                "maxDate", "" + max, "type", 2), promise);
        return promise;
    }

    @Test
    public void pickDateTimeOnAPhoneResolvesTheChosenDay() {
        startApp();
        JsPromise promise = pickDateTime(day(2021, 4, 15), day(2021, 3, 10), day(2021, 5, 20));
        View root = picker().getWindow().getDecorView();
        assertEquals(3, ((ViewGroup) root.findViewById(R.id.optionspicker)).getChildCount());
        // The range from 10 March to 20 May 2021 spans one year, so the year wheel has a single
        // label.
        assertEquals(List.of("2021年"), labels(root, 0));
        assertEquals(List.of("3月", "4月", "5月"), labels(root, 1));
        // Index 2 is "5月". The day 15 and the 09:30 time of the start date are kept, giving
        // day(2021, 5, 15).
        wheel(root, 1).setValue(2);
        submit();
        assertEquals("" + day(2021, 5, 15), time(promise));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void pickDateTimeOnAPadKeepsTheRange() {
        startApp();
        // The start date of 1 January 2022 lies after maxDate.
        JsPromise promise = pickDateTime(day(2022, 1, 1), day(2021, 3, 10), day(2021, 5, 20));
        View root = picker().getWindow().getDecorView();
        assertEquals(List.of("5月"), labels(root, 1).subList(2, 3));
        // The month shown is May and the range ends on the 20th, so the day wheel lists 20 days.
        assertEquals(20, labels(root, 2).size());
        submit();
        // Submitting untouched yields maxDate, so the out-of-range start date was clamped to the
        // range end.
        assertEquals("" + day(2021, 5, 20), time(promise));

        JsPromise open = new JsPromise();
        // With no dates given, the year wheel runs from 1900 to 2100.
        module(WUCommonModule.class).pickDateTime(js("title", "Any"), open);
        List<String> years = labels(picker().getWindow().getDecorView(), 0);
        assertEquals("1900年 2100年", years.get(0) + " " + years.get(years.size() - 1));
    }

    @Test
    public void timePickerOpensAtTheDateAndStopsAtToday() {
        startApp();
        JsPromise promise = new JsPromise();
        module(WUTimePickerModule.class).open("1700000000000", promise);
        View root = picker().getWindow().getDecorView();
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(1700000000000L);
        // The expected year is taken in the local time zone, the same zone the picker uses to
        // label its wheels.
        assertEquals(shown.get(Calendar.YEAR) + "年", wheel(root, 0).getDisplayedValues()[wheel(root, 0).getValue()]);
        List<String> years = labels(root, 0);
        assertEquals("1970年", years.get(0));
        // The last year is the current year, so the wheel ends at today whatever the start date
        // is.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", years.get(years.size() - 1));
        submit();
        // Submitting untouched gives back the same millis string, including the parts the wheels
        // do not show.
        assertEquals("1700000000000", time(promise));
    }

    @Test
    public void optionsPickerViewShowsItsDataProp() {
        RNActivity activity = startApp();
        ReactApplicationContext context = (ReactApplicationContext) react();
        for (ViewManager manager : ((ReactApplication) app()).getReactNativeHost().getReactInstanceManager()
                .getOrCreateViewManagers(context)) {
            if (manager.getName().equals("RNOptionsPickerView")) {
                View view = manager.createView(new ThemedReactContext(context, activity));
                // Plain strings and maps with a "name" entry are both shown as labels.
                manager.updateProperties(view, js("data", List.of("x", Map.of("name", "y"))));
                assertEquals(List.of("x", "y"), labels(view, 0));
                return;
            }
        }
        // Reached only when no view manager by that name is registered.
        fail("no RNOptionsPickerView manager");
    }
}
