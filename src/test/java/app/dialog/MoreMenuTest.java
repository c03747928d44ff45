/*
 * Drives the home screen's more button through Robolectric. fromMenu opens the menu, picks a row
 * and returns the dialog that row opens, and choose then picks an option in that dialog. Each test
 * checks the shown sale names in order, the filter or sort index saved in base_preference, and the
 * analytics events recorded by the LaunchedApp base. The seven sales come from that base, and the
 * expected lists fix the order each sort must produce.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.renrafen.appsale.LaunchedApp;
import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;
import com.renrafen.appsale.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen's more menu: filter, sort and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest extends LaunchedApp {

    /**
     * Names in the activity's current sale list, in display order.
     */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (SaleBean sale : activity.saleList) {
            names.add(sale.getName());
        }
        return names;
    }

    /**
     * Taps the more button, then a row of the menu; gives the dialog that row opens.
     */
    private Dialog fromMenu(int row) {
        activity.findViewById(R.id.home_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(row).performClick();
        // Two idles: first the tasks already due, then 500 ms of delayed work, after which the
        // menu must be closed and the new dialog shown.
        Phone.idle(Duration.ZERO);
        Phone.idle(Duration.ofMillis(500));
        assertFalse(menu.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void choose(int filterOrSortRow, int option) {
        Dialog dialog = fromMenu(filterOrSortRow);
        dialog.findViewById(option).performClick();
        // Picking a different option closes the dialog; picking the current one keeps it open, as
        // the second test shows.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theMenuFiltersToGamesSortsByPriceAndOpensSettings() {
        choose(R.id.dialog_filter, R.id.dialog_games_parent);
        assertEquals(Arrays.asList("Word Garden", "Dungeon Tiles", "Sky Racer 3D"), shown());
        // Filter and sort choices are stored under separate keys of the same base_preference file;
        // games is saved as 2.
        assertEquals(2, activity.getSharedPreferences("base_preference", 0).getInt("key_filter", 0));
        assertTrue(events.contains("offers_filter {by=games}"));

        choose(R.id.dialog_sort, R.id.dialog_sort_price_parent);
        assertEquals(Arrays.asList("Sky Racer 3D", "Dungeon Tiles", "Word Garden"), shown());
        assertEquals(2, activity.getSharedPreferences("base_preference", 0).getInt("key_sort", 0));
        assertTrue(events.contains("offers_order {by=price}"));

        activity.findViewById(R.id.home_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Settings leaves through an activity start instead of a second dialog, so the menu is
        // checked closed and the next started activity is read.
        menu.findViewById(R.id.dialog_setting).performClick();
        assertFalse(menu.isShowing());
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSortOrdersTheListAndTheChosenSortChangesNothing() {
        Dialog sort = fromMenu(R.id.dialog_sort);
        // Newest is the sort already in effect, so tapping it neither closes the dialog nor logs
        // offers_order, and the dialog is dismissed by hand.
        sort.findViewById(R.id.dialog_sort_newest_parent).performClick();
        assertTrue(sort.isShowing());
        assertFalse(events.toString().contains("offers_order"));
        sort.dismiss();

        // Each row differs from the one chosen before it, so every dialog closes. orders holds the
        // expected list for each row at the same index.
        int[] rows = {R.id.dialog_sort_downloads_parent, R.id.dialog_sort_price_parent, R.id.dialog_sort_rating_parent,
                R.id.dialog_sort_expiration_parent, R.id.dialog_sort_newest_parent};
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("Word Garden", "Sky Racer 3D", "Dungeon Tiles", "Pixel Weather Pro", "Photo Lab Studio", "Notes Vault", "Budget Pilot"),
                Arrays.asList("Photo Lab Studio", "Sky Racer 3D", "Dungeon Tiles", "Budget Pilot", "Pixel Weather Pro", "Notes Vault", "Word Garden"),
                Arrays.asList("Budget Pilot", "Pixel Weather Pro", "Word Garden", "Dungeon Tiles", "Photo Lab Studio", "Notes Vault", "Sky Racer 3D"),
                // ended first, then by end time; the sale without end last
                Arrays.asList("Sky Racer 3D", "Word Garden", "Photo Lab Studio", "Pixel Weather Pro", "Dungeon Tiles", "Budget Pilot", "Notes Vault"),
                Arrays.asList("Notes Vault", "Pixel Weather Pro", "Word Garden", "Dungeon Tiles", "Budget Pilot", "Photo Lab Studio", "Sky Racer 3D"));
        for (int i = 0; i < rows.length; i++) {
            choose(R.id.dialog_sort, rows[i]);
            assertEquals(orders.get(i), shown());
        }
        // The expiration row logs its name as expiration_data.
        assertTrue(events.contains("offers_order {by=expiration_data}"));
    }

    @Test
    public void theFilterKeepsOnlyAppsOrAllKinds() {
        choose(R.id.dialog_filter, R.id.dialog_apps_parent);
        // The apps and games filters split the seven sales four to three.
        assertEquals(Arrays.asList("Notes Vault", "Pixel Weather Pro", "Budget Pilot", "Photo Lab Studio"), shown());
        choose(R.id.dialog_filter, R.id.dialog_all_parent);
        assertEquals(7, shown().size());
        assertTrue(events.containsAll(Arrays.asList("offers_filter {by=apps}", "offers_filter {by=all}")));
    }
}
