/*
 * Robolectric tests of the MainActivity home screen. They cover the scrolling text, the slider
 * with its dots, the grid of communes with their artisan counts, and the error view with its retry
 * button. They also cover the screen once no publicite and then no commune is left, the end of the
 * slider's timer thread when the activity is destroyed, and the layout of a MainAdapter built by
 * hand. Each test calls ServeurDeRemplacement.demarrer or arreter before building the activity,
 * then passes ServeurDeRemplacement.attendre a condition on the views before asserting.
 */
package my.mirolia.af.lemondereel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

    /**
     * Can return null while the commune grid is not in the hierarchy, which is why the waits check
     * it for null first.
     */
    static RecyclerView grille(MainActivity main) {
        return main.findViewById(R.id.cardview_recyclerview);
    }

    static String texte(View vue, int id) {
        return ((TextView) vue.findViewById(id)).getText().toString();
    }

    @Test
    public void afficheLeTexteDefilantLeSliderEtLesCommunesAvecLeurNombreDArtisans() throws Exception {
        ServeurDeRemplacement.demarrer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three children means all three communes of the expected data are bound.
        ServeurDeRemplacement.attendre(() -> grille(main) != null && grille(main).getChildCount() == 3);

        assertEquals("Bienvenue sur Le Monde Réel : trouvez un artisan près de chez vous",
                texte(main.getWindow().getDecorView(), R.id.texte_defilant));
        // One slider page and one dot under SliderDots are expected.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.SliderDots)).getChildCount());
        // Each row pairs a commune name with its count text, in the order the grid shows them.
        String[][] communes = {{"Cocody", "12 artisan(s)"}, {"Yopougon", "2 artisan(s)"}, {"Plateau", "1 artisan(s)"}};
        for (int i = 0; i < communes.length; i++) {
            assertEquals(communes[i][0], texte(grille(main).getChildAt(i), R.id.tv_nomcommune_ligne));
            assertEquals(communes[i][1], texte(grille(main).getChildAt(i), R.id.tv_nombre_artisant_ligne));
        }
    }

    @Test
    public void sansServeurLaVueDErreurPuisReessayerChargeLEcran() throws Exception {
        ServeurDeRemplacement.arreter();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View erreur = main.findViewById(R.id.error_layout);
        // The error view is looked up once and reused after retry, so the same view must be hidden
        // again at the end.
        ServeurDeRemplacement.attendre(() -> erreur.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, erreur.getVisibility());
        assertEquals("Pas de connexion internet", texte(erreur, R.id.error_txt_cause));

        ServeurDeRemplacement.demarrer();
        // demarrer is called before the retry click so that the reload it starts can fill the
        // grid.
        main.findViewById(R.id.error_btn_retry).performClick();
        ServeurDeRemplacement.attendre(() -> grille(main) != null && grille(main).getChildCount() == 3);
        assertEquals(View.GONE, erreur.getVisibility());
        assertEquals("Cocody", texte(grille(main).getChildAt(0), R.id.tv_nomcommune_ligne));
    }

    @Test
    public void sansPublicitePuisSansCommuneLAccueilSAfficheQuandMeme() throws Exception {
        ServeurDeRemplacement.demarrer();
        try {
            ServeurDeRemplacement.envoyer(l -> new EnrPubliciteRequest("1", "", "", "suppression", l, null));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ServeurDeRemplacement.attendre(() -> grille(main) != null && grille(main).getChildCount() == 3);
            // With publicite 1 deleted the slider has no page, yet the three communes still show.
            assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
            assertEquals(3, grille(main).getChildCount());

            for (String id : new String[]{"1", "2", "3"})
                ServeurDeRemplacement.envoyer(l -> new EnrCommuneRequest(id, "", "suppression", l, null));
            MainActivity vide = Robolectric.buildActivity(MainActivity.class).setup().get();
            ServeurDeRemplacement.attendre(() -> vide.adapterMain != null);
            // After communes 1 to 3 are deleted, adapterMain still holds two items while no
            // commune grid exists.
            assertEquals(2, vide.adapterMain.getItemCount());
            assertNull(grille(vide));
        } finally {
            ServeurDeRemplacement.arreter();
            ServeurDeRemplacement.demarrer();
        }
    }

    static long minuteries() {
        // Counts live threads whose name starts with Timer-, the default name of java.util.Timer
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void fermerLAccueilArreteLeDefilementAutomatiqueDuSlider() throws Exception {
        ServeurDeRemplacement.demarrer();
        ActivityController<MainActivity> accueil = Robolectric.buildActivity(MainActivity.class).setup();
        ServeurDeRemplacement.attendre(() -> grille(accueil.get()) != null);
        // The count is taken with the home screen open; destroying the screen must end exactly one
        // such thread.
        long ouvert = minuteries();
        accueil.pause().stop().destroy();
        ServeurDeRemplacement.attendre(() -> minuteries() == ouvert - 1);
        assertEquals(ouvert - 1, minuteries());
    }

    // l'adapter posé au départ sur la liste de l'accueil, une fois garni : le slider en tête, puis les communes
    @Test
    public void lAdapterDeDepartMontreSonSliderEtSesCommunes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainAdapter adapter = new MainAdapter(main);
        for (String nom : new String[]{"Slider", "Cocody"}) {
            Commune commune = new Commune();
            commune.setCommune_nom(nom);
            adapter.add(commune);
        }
        RecyclerView liste = new RecyclerView(main);
        liste.setLayoutManager(new LinearLayoutManager(main));
        liste.setAdapter(adapter);
        // Measuring and laying out at 720 by 1280 pixels makes the detached RecyclerView bind
        // rows. Two children show that both the slider item and the commune item were created.
        liste.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        liste.layout(0, 0, 720, 1280);
        assertEquals(2, liste.getChildCount());
    }
}
