/*
 * Covers complaints end to end. A user files one from the main toolbar, and it then shows up in
 * the administrator's list. The list screen shows an error with a retry while no server runs.
 * Reloading reuses the same Volley queue and does not duplicate rows. listeDesPlaintes waits until
 * the list has items, and threadsDeVolley counts Volley's dispatcher threads.
 */
package my.mirolia.af.lemondereel;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlainteTest {

    static ListView listeDesPlaintes(ListePlainteActivity plaintes) throws Exception {
        ListView liste = plaintes.findViewById(R.id.lv_listeplainte);
        // Waits until the adapter has at least one item before handing the list back.
        ServeurDeRemplacement.attendre(() -> liste.getCount() > 0);
        return liste;
    }

    @Test
    public void laPlainteEnregistreeParaitDansLaListeDeLAdministrateur() throws Exception {
        ServeurDeRemplacement.demarrer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the requests started by MainActivity finish before the menu is used.
        ServeurDeRemplacement.attendre(() -> true);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_plainte, 0);
        PlainteActivity plainte = ServeurDeRemplacement.suivante(main);

        int[] champs = {R.id.ed_NomPlaignant, R.id.ed_PrenomPlaignant, R.id.ed_TelPlaignant, R.id.ed_textePlainte};
        String[] valeurs = {"Yeo", "Fanta", "0101010101", "Le plombier n'est jamais venu"};
        // champs.length - 1 is 3, so every field except the complaint text gets filled. The
        // missing field makes the app refuse locally: the toast is already there, with no server
        // reply to wait for.
        for (int i = 0; i < champs.length - 1; i++)
            ((EditText) plainte.findViewById(champs[i])).setText(valeurs[i]);
        plainte.findViewById(R.id.btnEnrPlainte).performClick();
        assertEquals("Veuillez renseigner tous les champs", ShadowToast.getTextOfLatestToast());

        ((EditText) plainte.findViewById(R.id.ed_textePlainte)).setText(valeurs[3]);
        assertEquals("Votre plainte a été bien enregistrée!",
                ServeurDeRemplacement.toastApres(() -> plainte.findViewById(R.id.btnEnrPlainte).performClick()));

        ListView liste = listeDesPlaintes(ServeurDeRemplacement.depuisLeTiroir(R.id.nav_plainte));
        // Waiting until every item has a row makes the last child the last complaint, the one just
        // filed.
        ServeurDeRemplacement.attendre(() -> liste.getChildCount() == liste.getCount());
        View derniere = liste.getChildAt(liste.getCount() - 1);
        // The row joins the surname and the first name with a space.
        assertEquals("Yeo Fanta", AccueilTest.texte(derniere, R.id.tv_nom_pren_plainteligne));
        assertEquals(valeurs[3], AccueilTest.texte(derniere, R.id.tv_texteplainte_ligne));
    }

    @Test
    public void sansServeurLaListeDesPlaintesMontreLErreurPuisReessayerLaCharge() throws Exception {
        // The server is stopped before the screen is built, so the first load fails.
        ServeurDeRemplacement.arreter();
        ListePlainteActivity plaintes = Robolectric.buildActivity(ListePlainteActivity.class).setup().get();
        View erreur = plaintes.findViewById(R.id.error_layout);
        ServeurDeRemplacement.attendre(() -> erreur.getVisibility() == View.VISIBLE);
        assertEquals("Pas de connexion internet", AccueilTest.texte(erreur, R.id.error_txt_cause));

        ServeurDeRemplacement.demarrer();
        plaintes.findViewById(R.id.error_btn_retry).performClick();
        ListView liste = listeDesPlaintes(plaintes);
        // After retry and a successful load, the error layout is gone rather than invisible.
        assertEquals(View.GONE, erreur.getVisibility());
        ServeurDeRemplacement.attendre(() -> liste.getChildCount() > 0);
        assertEquals("Kouassi Awa", AccueilTest.texte(liste.getChildAt(0), R.id.tv_nom_pren_plainteligne));
        assertEquals("2026-11-02 10:15:00", AccueilTest.texte(liste.getChildAt(0), R.id.tv_date_plainteligne));
    }

    /**
     * Counts live threads whose class is Volley's NetworkDispatcher. A new request queue starts
     * new dispatchers, so an unchanged count shows the queue is reused.
     */
    static long threadsDeVolley() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    // chaque retour sur la liste la recharge par la même file de requêtes : pas de nouveaux threads ;
    // et chaque plainte n'y est qu'une fois
    @Test
    public void rechargerLaListeDesPlaintesNAjouteNiThreadNiDoublon() throws Exception {
        ServeurDeRemplacement.demarrer();
        ActivityController<ListePlainteActivity> plaintes = Robolectric.buildActivity(ListePlainteActivity.class).setup();
        int nombre = listeDesPlaintes(plaintes.get()).getCount();
        long threads = threadsDeVolley();
        for (int i = 0; i < 3; i++) {
            // Each pause and resume triggers a reload, and each reload is waited for.
            plaintes.pause().resume();
            listeDesPlaintes(plaintes.get());
        }
        assertEquals(threads, threadsDeVolley());

        // Two reloads one after the other must keep the same number of complaints.
        ServeurDeRemplacement.rechargerDeuxFois(plaintes.get()::onResume);
        assertEquals(nombre, listeDesPlaintes(plaintes.get()).getCount());
    }
}
