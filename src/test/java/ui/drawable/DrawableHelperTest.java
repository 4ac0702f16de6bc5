/*
 * Checks the colour each state set gets from DrawableHelper's two-colour state list.
 */
package ui.drawable;

import static org.junit.Assert.assertEquals;

import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bralaro.R;

@RunWith(RobolectricTestRunner.class)
public class DrawableHelperTest {

    @Test
    public void stateListGivesPressedSelectedNormalAndDisabledColours() {
        // The first colour is the enabled default, and the second serves both selected and
        // pressed.
        ColorStateList list = DrawableHelper.createColorStateList(0xFF000001, 0xFF000002);
        int enabled = android.R.attr.state_enabled;
        assertEquals(0xFF000002, list.getColorForState(new int[]{enabled, android.R.attr.state_selected}, 0));
        assertEquals(0xFF000002, list.getColorForState(new int[]{enabled, android.R.attr.state_pressed}, 0));
        assertEquals(0xFF000001, list.getColorForState(new int[]{enabled}, 0));
        // An empty state set means disabled, which takes the app's `btn_disable` colour.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.btn_disable), list.getColorForState(new int[0], 0));
    }
}
