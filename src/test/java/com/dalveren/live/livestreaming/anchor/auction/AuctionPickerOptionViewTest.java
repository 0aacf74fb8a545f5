/*
 * Opens the anchor activity's auction setting panel and drives its option pickers. The @Before
 * method starts the activity with a session id, switches the bottom bar to live mode, taps its
 * auction item, and finds the panel fragment by tag. idle() runs the main looper after each click
 * so posted work and fragment transactions settle. The tests open a picker's list or search panel,
 * pick an option through tapOption, and check the chosen value, the panel's state and the mask.
 */
package com.dalveren.live.livestreaming.anchor.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.anchor.view.LivePageBottomView;
import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureItem;
import com.dalveren.live.livewrapper.LiveWrapperConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AuctionPickerOptionViewTest {
    private AnchorAuctionSettingPanel setting;

    @Before
    public void openAuctionSetting() {
        Application application = RuntimeEnvironment.getApplication();
        LiveWrapperConstants.application = application;
        Intent intent = new Intent(application, LiveStreamingAnchorActivity.class)
            .putExtra(LiveStreamingAnchorActivity.EXTRA_SESSION_ID, 42L);
        LiveStreamingAnchorActivity page =
            Robolectric.buildActivity(LiveStreamingAnchorActivity.class, intent).setup().visible().get();
        LivePageBottomView bar = page.binding.bottomView;
        bar.switchToLiveMode();
        idle();
        bar.getItemView(BottomFeatureItem.AUCTION).performClick();
        idle();
        setting = (AnchorAuctionSettingPanel) page.getSupportFragmentManager().findFragmentByTag(AnchorAuctionSettingPanel.TAG);
        assertNotNull(setting);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapOption(View panelView, String option) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the option, ignoring case, so
        // the loop clicks only an exact match. If there is no exact match, the test fails.
        panelView.findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(option)) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void auctionEntranceShowsThePickersAndAPickFromTheListBecomesTheRowsChoice() {
        AuctionPickerOptionView duration = setting.durationPicker;
        assertEquals("Duration", duration.binding.tvName.getText().toString());
        assertEquals("1 min", duration.getChoseString());
        assertEquals(View.VISIBLE, duration.binding.ivArrow.getVisibility());

        // Tapping the chosen text opens the list panel, added and shown, with the setting's mask
        // visible behind it.
        duration.binding.tvChosen.performClick();
        idle();
        Fragment list = duration.getPanel();
        assertTrue(list instanceof AuctionPickerPanelFragment);
        assertTrue(list.isAdded() && !list.isHidden());
        assertEquals(View.VISIBLE, setting.mask.getVisibility());

        // Picking "5 min" sets both the stored choice and the shown text. It also hides the list
        // rather than removing it, and hides the mask.
        tapOption(list.requireView(), "5 min");
        assertEquals("5 min", duration.getChoseString());
        assertEquals("5 min", duration.binding.tvChosen.getText().toString());
        assertTrue(list.isHidden());
        assertEquals(View.GONE, setting.mask.getVisibility());
    }

    @Test
    public void searchPickerKeepsTheOptionsHoldingTheTextAndHandsThePickBack() {
        AuctionPickerOptionView increment = setting.incrementPicker;
        // The increment picker's arrow opens a search panel rather than a list.
        increment.binding.ivArrow.performClick();
        idle();
        AuctionSearchPickerFragment search = (AuctionSearchPickerFragment) increment.getPanel();
        assertTrue(search.isAdded());

        View view = search.requireView();
        ((EditText) view.findViewById(R.id.et_picker_search)).setText("5");
        // After "5" is typed, no view in the search panel has text containing "1". Picking "50"
        // then hands the value back and removes the search panel.
        ArrayList<View> shown = new ArrayList<>();
        view.findViewsWithText(shown, "1", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.isEmpty());
        tapOption(view, "50");
        assertEquals("50", increment.getChoseString());
        assertFalse(search.isAdded());
    }

    @Test
    public void oneOptionHasNothingToChooseAndUnknownChoicesOrBadOptionsChangeNothing() {
        AuctionPickerOptionView duration = setting.durationPicker;
        ViewGroup mask = setting.mask;
        // A single option leaves nothing to choose. It becomes the choice, the arrow is gone, and
        // the chosen text no longer takes clicks.
        duration.bindOptions(setting, false, new ArrayList<>(Arrays.asList("only")), mask, null);
        assertEquals("only", duration.getChoseString());
        assertEquals(View.GONE, duration.binding.ivArrow.getVisibility());
        assertFalse(duration.binding.tvChosen.isClickable());

        // Neither a value outside the options nor an empty string replaces the choice.
        duration.setChoseString("5 min");
        duration.setChoseString("");
        assertEquals("only", duration.getChoseString());

        Fragment panel = duration.getPanel();
        // An empty option list and a null first argument are both ignored, so the panel and the
        // options stay as they were.
        duration.bindOptions(setting, false, new ArrayList<>(), mask, null);
        duration.bindOptions(null, false, new ArrayList<>(Arrays.asList("a", "b")), mask, null);
        assertEquals(panel, duration.getPanel());
        assertEquals(Arrays.asList("only"), duration.options);
    }
}
