/*
 * Builds PButton and PChip views from attribute sets under the component theme. It checks their
 * measured size and text colours in the enabled, disabled, unchecked and checked states.
 */
package com.dalveren.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.dalveren.br.R;
import com.dalveren.ui.component.button.PButton;
import com.dalveren.ui.component.chip.PChip;
import com.dalveren.ui.component.utils.DensityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PComponentTest {

    private Context context;
    private int primary;

    @Before
    public void setUp() {
        // The theme wrapper supplies the attributes the components resolve; primary is the colour
        // expected for enabled and checked text.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_PComponent);
        primary = context.getColor(R.color.p_primary);
    }

    @Test
    public void outlineButtonTakesSizeFromXmlAndGreysOutWhenDisabled() {
        PButton button = new PButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.p_btnType, "2").addAttribute(R.attr.p_sizeType, "0").build());
        button.setText("OK");
        // UNSPECIFIED specs let the button choose its own size, which the test expects to be 20 dp
        // high and 52 dp wide with the text OK.
        button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(DensityUtils.dp2px(context, 20F), button.getMeasuredHeight());
        assertEquals(DensityUtils.dp2px(context, 52F), button.getMeasuredWidth());
        assertEquals(primary, button.getCurrentTextColor());
        assertNotNull(button.getBackground());

        button.setEnabled(false);
        // Disabling the button switches its text from the primary colour to p_base_color_42000000.
        assertEquals(context.getColor(R.color.p_base_color_42000000), button.getCurrentTextColor());
    }

    @Test
    public void chipShowsCheckedStateAndArrow() {
        PChip chip = new PChip(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.p_showArrow, "true").build());
        assertEquals(context.getColor(R.color.p_base_color_DE000000), chip.getCurrentTextColor());
        // checkedIcon stays null until the chip is checked.
        assertNull(chip.checkedIcon);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is expected to be set
        // when p_showArrow is true.
        assertNotNull(chip.getCompoundDrawables()[2]);

        chip.setChecked(true);
        assertEquals(primary, chip.getCurrentTextColor());
        assertNotNull(chip.checkedIcon);
    }
}
