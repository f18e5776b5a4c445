/*
 * Checks the trade list screen opened from the drawer: adding a trade, refusing a duplicate
 * whatever its case, and renaming a trade by tapping its row. enregistrer fills and submits
 * whichever trade dialog is open and returns the toast shown by the server's reply.
 */
package my.mirolia.af.lemondereel;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MetiersTest {

    // saisit le nom dans la boîte de dialogue ouverte et l'enregistre ; rend le toast de la réponse
    static String enregistrer(String nom) throws Exception {
        AlertDialog dialogue = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogue.findViewById(R.id.ed_NomMetier)).setText(nom);
        return ServeurDeRemplacement.toastApres(() -> dialogue.findViewById(R.id.btnEnrMetier).performClick());
    }

    @Test
    public void ajoutRefusDuDoublonEtModification() throws Exception {
        ServeurDeRemplacement.demarrer();
        ListeMetierActivity metiers = ServeurDeRemplacement.depuisLeTiroir(R.id.nav_metier);
        ListView liste = metiers.findViewById(R.id.lv_listemetier);
        // The exact number of trades is not fixed. The count seen here becomes nombre, and a new
        // trade is expected at index nombre, at the end of the list.
        ServeurDeRemplacement.attendre(() -> liste.getChildCount() >= 4);
        int nombre = liste.getChildCount();
        assertEquals("Menuisier", AccueilTest.texte(liste.getChildAt(0), R.id.tv_nom_metier_ligne));
        ServeurDeRemplacement.rechargerDeuxFois(metiers::onResume);
        assertEquals(nombre, liste.getCount());

        metiers.findViewById(R.id.fab_liste_metier).performClick();
        assertEquals("Le métier a été bien enregistré!", enregistrer("Vitrier"));
        ServeurDeRemplacement.attendre(() -> liste.getChildCount() == nombre + 1);
        assertEquals("Vitrier", AccueilTest.texte(liste.getChildAt(nombre), R.id.tv_nom_metier_ligne));
        metiers.findViewById(R.id.fab_liste_metier).performClick();
        // A name that differs only in case is refused.
        assertEquals("Ce métier existe déjà!", enregistrer("VITRIER"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();

        // A plain tap, not a long press, opens the edit dialog for that row.
        liste.performItemClick(liste.getChildAt(nombre), nombre, nombre);
        assertEquals("Vitrier", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_NomMetier)).getText().toString());
        // A rename onto an existing trade is refused, and the dialog stays open for the second
        // attempt. The successful rename replaces the row in place, so the count stays nombre + 1.
        assertEquals("Ce métier existe déjà!", enregistrer("Maçon"));
        assertEquals("Le métier a été bien enregistré!", enregistrer("Peintre"));
        ServeurDeRemplacement.attendre(() -> liste.getChildCount() == nombre + 1);
        assertEquals("Peintre", AccueilTest.texte(liste.getChildAt(nombre), R.id.tv_nom_metier_ligne));
    }
}
