/*
 * Starts the app through the package manager's launch intent, builds each activity with
 * Robolectric, and saves the screens it reaches as PNG files through ecran. The first build of
 * PresentationActivity stays open, and its button starts MainActivity, which
 * ServeurDeRemplacement.suivante builds from the recorded intent. A second build with the same
 * intent finishes at once and starts MainActivity, so some state left by the first run decides the
 * route.
 */
package my.mirolia.af.lemondereel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Le lancement de l'application comme Android le fait (le démarrage du README) : la présentation au
// premier lancement, son bouton ouvre l'accueil, le lancement suivant va droit à l'accueil. Les écrans
// atteints sont enregistrés dans target/ecrans/.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DemarrageTest {

    @Test
    public void laPresentationNeSAfficheQuAuPremierLancement() throws Exception {
        ServeurDeRemplacement.demarrer();
        Intent premier = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("my.mirolia.af.lemondereel");
        // The manifest's launcher entry is checked, not assumed.
        assertEquals(PresentationActivity.class.getName(), premier.getComponent().getClassName());
        PresentationActivity presentation = Robolectric.buildActivity(PresentationActivity.class, premier).setup().get();
        assertTrue(!presentation.isFinishing());
        ecran(presentation, "presentation");

        presentation.findViewById(R.id.imageButtonPlusQue).performClick();
        MainActivity main = ServeurDeRemplacement.suivante(presentation);
        // The grid may not exist before the data comes, so null is tested before the three cards
        // are counted.
        ServeurDeRemplacement.attendre(() -> main.findViewById(R.id.cardview_recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.cardview_recyclerview)).getChildCount() == 3);
        assertEquals("Cocody", ((TextView) main.findViewById(R.id.tv_nomcommune_ligne)).getText().toString());
        ecran(main, "accueil");

        // Same intent as the first launch. Only the state kept from that run can make this build
        // finish.
        PresentationActivity second = Robolectric.buildActivity(PresentationActivity.class, premier).setup().get();
        assertTrue(second.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Draws the decor view into a bitmap of its laid-out size. The class-level NATIVE graphics
     * mode and fixed screen qualifiers give it a real size; a width or height of zero would make
     * createBitmap throw. The result is written as a lossless PNG.
     */
    private static void ecran(Activity activite, String nom) throws Exception {
        View vue = activite.getWindow().getDecorView();
        Bitmap image = Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888);
        vue.draw(new Canvas(image));
        new File("target/ecrans").mkdirs();
        try (FileOutputStream sortie = new FileOutputStream("target/ecrans/" + nom + ".png")) {
            image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
        }
    }
}
