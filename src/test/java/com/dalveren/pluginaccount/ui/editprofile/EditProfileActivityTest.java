/*
 * Opens the edit-profile page through its route and checks that its title and username rows show.
 * It checks that the bio row starts the bio page and that an identity result updates the identity
 * row. It also checks that a stored username and the bio row survive recreation.
 */
package com.dalveren.pluginaccount.ui.editprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.br.R;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * FIND_VIEWS_WITH_TEXT matches text a view contains, ignoring case; a match counts only when
     * isShown is true, so views inside hidden parents do not count.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) return true;
        }
        return false;
    }

    @Test
    public void profileRouteOpensTheScreenWhichOpensTheBioPageAndAppliesAnIdentityResult() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_EDIT_PROFILE_PAGE"), null);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertNotNull(open);
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class, open).setup().get();
        // Drains the main looper so content loaded after setup is on screen before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        assertTrue(shows(root, "Edit Profile"));
        assertTrue(shows(root, "Username"));

        screen.findViewById(R.id.bioItem).performClick();
        Intent bio = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.dalveren.pluginaccount.ui.editprofile.bio.EditProfileBioActivity", bio.getComponent().getClassName());

        String push = "{\"page\":\"n/PLUGIN_IDENTITY_INFORMATION_PAGE\",\"verificationStatus\":2}";
        // The identity page's reply is given under both the PUSH_DATA_KEY and the data extras;
        // with verificationStatus 2, the identity row then shows "Verified".
        screen.onActivityResult(1021, Activity.RESULT_OK, new Intent().putExtra("PUSH_DATA_KEY", push).putExtra("data", push));
        ArrayList<View> found = new ArrayList<>();
        screen.findViewById(R.id.identityInformationItem).findViewsWithText(found, "Verified", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() > 0);
    }

    @Test
    public void aRecreatedScreenStillShowsTheLoadedUsernameAndBio() {
        UserInfo user = new UserInfo();
        user.username = "ana_maria";
        // The username is stored before the page opens, so the page loads it from the user store.
        ShopeeApplication.get(RuntimeEnvironment.getApplication()).appComponent.userStore().setUserInfo(user);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_EDIT_PROFILE_PAGE"), null);
        ActivityController<EditProfileActivity> screen =
                Robolectric.buildActivity(EditProfileActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(screen.get().getWindow().getDecorView(), "ana_maria"));

        // Recreating destroys and rebuilds the activity, so the username and the bio row must be
        // restored or reloaded to still show.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(screen.get().getWindow().getDecorView(), "ana_maria"));
        assertTrue(screen.get().findViewById(R.id.bioItem).isShown());
    }
}
