/*
 * Under the Burmese "my" qualifier, checks that the typeface helpers hand out the bundled Burmese
 * fonts. Bold maps to the bold font, while black maps to the regular one.
 */
package com.dalveren.leego.vaf.virtualview.view.text;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TypeFaceUtilsTest {
    @Test
    @Config(qualifiers = "my")
    public void burmeseScreensTakeTheBundledBurmeseFontOfTheWeight() {
        Context context = RuntimeEnvironment.getApplication();
        TextView text = new TextView(context);
        TypeFaceUtils.setUpTypeface(text, TypeFaceUtils.TYPEFACE_ROBOTO_BOLD);
        // assertSame needs the very Typeface instance that ResourcesCompat.getFont returns, not an
        // equal copy.
        assertSame(ResourcesCompat.getFont(context, R.font.shp_burmese_bold), text.getTypeface());
        assertSame(ResourcesCompat.getFont(context, R.font.shp_burmese_r),
                TypeFaceUtils.obtainTypeface(TypeFaceUtils.TYPEFACE_ROBOTO_BLACK, context));
    }
}
