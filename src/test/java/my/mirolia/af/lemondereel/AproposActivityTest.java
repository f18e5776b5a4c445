/*
 * Robolectric test that the toolbar's apropos menu item starts AproposActivity and that its OK
 * button finishes that activity.
 */
package my.mirolia.af.lemondereel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AproposActivityTest {

    @Test
    public void leMenuOuvreAproposEtOkLeFerme() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServeurDeRemplacement.attendre(() -> true);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // performIdentifierAction triggers the item as if the user had chosen it from the menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_apropos, 0);

        // Robolectric records the activities main starts; the next one must target
        // AproposActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AproposActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so the screen gets the same extras it would have in the
        // app.
        AproposActivity apropos = Robolectric.buildActivity(AproposActivity.class, intent).setup().get();
        apropos.findViewById(R.id.btnOkApropos).performClick();
        assertTrue(apropos.isFinishing());
    }
}
