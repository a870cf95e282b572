/*
 * Robolectric tests for choosing a city: picking a province and then a city from two lists,
 * accepting a city found from the device location, failing when there is no location fix, and the
 * first-launch guide that runs city, then car type, and returns to the main screen. A Geocoder
 * shadow answers every lookup with a list held in a static field. setUp empties that list and
 * grants both location permissions before each test. Saved choices are read back through
 * PreferencesHelper and through a freshly built MainActivity, so each test checks both the stored
 * value and what the main screen shows from it.
 */
package com.cyravan.superstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyravan.superstudent.AppHost;
import com.cyravan.superstudent.R;
import com.cyravan.superstudent.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetCityActivityTest.CityGeocoder.class)
public class SetCityActivityTest {

    /** The device's geocoder: the address it knows for any position. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static because the test never holds the Geocoder instance the screen uses. The field
         * outlives a single test, so setUp puts the empty list back each time.
         */
        static List<Address> sAddresses = Collections.emptyList();

        /**
         * Replaces getFromLocation for every Geocoder. The coordinates and maxResults are ignored
         * and the whole list is returned, so a single Address makes every position resolve to that
         * city.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return sAddresses;
        }
    }

    @Before
    public void setUp() {
        // Fine and coarse location are both granted so the permission check does not block the
        // lookup. The no-fix test still fails only because it sets no last known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        CityGeocoder.sAddresses = Collections.emptyList();
    }

    /**
     * RecyclerView rows exist only after layout and binding, so this waits until the holder for
     * the adapter position is present before returning its item view. Positions count from 0.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickedCityIsSavedAndShownOnTheMainScreen() throws Exception {
        SetCityActivity activity = Robolectric.buildActivity(SetCityActivity.class).setup().get();
        RecyclerView provinces = (RecyclerView) activity.findViewById(R.id.rv_province);
        RecyclerView cities = (RecyclerView) activity.findViewById(R.id.rv_city);

        // Province row 2 fills the city list. City row 5 of that province is expected to read 保定,
        // and clicking it saves city id 1306 and province id 13.
        row(provinces, 2).performClick();
        TextView city = (TextView) row(cities, 5).findViewById(R.id.tv_city_text);
        assertEquals("保定", city.getText().toString());
        row(cities, 5).performClick();

        // A pick finishes the screen at once. A MainActivity built afterwards, with no intent from
        // this screen, still shows 保定, so the choice must have been persisted.
        assertTrue(activity.isFinishing());
        assertEquals("1306", PreferencesHelper.getCityId());
        assertEquals("13", PreferencesHelper.getProId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("保定", ((TextView) main.findViewById(R.id.tv_main_city)).getText().toString());
    }

    @Test
    public void locatedCityIsOfferedAndSavedWithItsProvince() throws Exception {
        // A province id is saved first to show that a located city overwrites it: it is 13 before
        // and 33 after.
        PreferencesHelper.saveProId("13");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given this fix as its last known location. The shadow
        // geocoder then maps the fix to the single address below, with its province and city
        // names.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        CityGeocoder.sAddresses = Collections.singletonList(address);

        SetCityActivity activity = Robolectric.buildActivity(SetCityActivity.class).setup().get();
        TextView located = (TextView) activity.findViewById(R.id.tv_btn_location);
        // The button text is the locality with its trailing 市 dropped and a > appended, so 杭州市
        // becomes 杭州>. The text is set after setup returns, so the test waits for it before
        // clicking.
        AppHost.waitFor(() -> located.getText().toString().equals("杭州>"));
        located.performClick();
        // The click opens a confirm dialog that names the full locality. Confirming saves city
        // 3301, province 33, and the fix's latitude as the string 30.27.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("系统定位杭州市，请确认",
                ((TextView) dialog.findViewById(R.id.tv_discuss_subtitle)).getText().toString());
        dialog.findViewById(R.id.tv_discuss_gotxt).performClick();

        assertEquals("3301", PreferencesHelper.getCityId());
        assertEquals("33", PreferencesHelper.getProId());
        assertEquals("30.27", PreferencesHelper.getLatitude());
    }

    @Test
    public void noFixHidesTheLocatedCityWithAToast() throws Exception {
        SetCityActivity activity = Robolectric.buildActivity(SetCityActivity.class).setup().get();
        // No fix is set in this test, so the lookup fails. The get_my_location_error toast arrives
        // after setup returns, hence the wait, and the located-city button is hidden.
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.get_my_location_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_btn_location).getVisibility());
    }

    @Test
    public void firstLaunchRunsTheSetupOnceAndReturnsToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent makes MainActivity start as on a first run. Its setup starts
        // SetCityActivity with is_from_guid set to true.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(SetCityActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("is_from_guid", false));
        // Main is paused and stopped as if the guide covered it, so it can later be restarted with
        // the intent the guide finally sends.
        main.pause().stop();

        SetCityActivity city = Robolectric.buildActivity(SetCityActivity.class, guide).setup().get();
        // In guide mode the back press leaves the screen open. City row 0 is then picked without
        // choosing a province, and this leads to 北京 on the main screen.
        city.onBackPressed();
        assertTrue(!city.isFinishing());
        row((RecyclerView) city.findViewById(R.id.rv_city), 0).performClick();

        // From the guide, a pick starts SetCarTypeActivity instead of only finishing. Back is
        // ignored there too. Choosing rlCarTypeE, submitting and confirming the dialog starts
        // MainActivity.
        Intent next = shadowOf(city).getNextStartedActivity();
        assertEquals(SetCarTypeActivity.class.getName(), next.getComponent().getClassName());
        SetCarTypeActivity carType = Robolectric.buildActivity(SetCarTypeActivity.class, next).setup().get();
        carType.onBackPressed();
        assertTrue(!carType.isFinishing());
        carType.findViewById(R.id.rlCarTypeE).performClick();
        carType.findViewById(R.id.btnSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_setCar_ok).performClick();

        Intent home = shadowOf(carType).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Feeding that intent to the stopped main activity and restarting it shows the saved city
        // and the car type 摩托车.
        main.newIntent(home).restart().resume();
        assertEquals("北京", ((TextView) main.get().findViewById(R.id.tv_main_city)).getText().toString());
        assertEquals("摩托车", ((TextView) main.get().findViewById(R.id.tv_main_car_type)).getText().toString());

        // A second launch starts no activity, so the guide runs only once.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
