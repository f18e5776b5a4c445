/*
 * Checks the advertisement screen opened from the drawer. It expects one advertisement at the
 * start and confirms that two reloads in a row leave one. It then checks that saving requires
 * every dialog field, that a saved advertisement appears second, and that tapping a row asks for
 * confirmation before deleting it. Each server step goes through ServeurDeRemplacement.toastApres,
 * which clears earlier toasts and returns the one the reply shows.
 */
package my.mirolia.af.lemondereel;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PublicitesTest {

    @Test
    public void ajoutPuisSuppressionApresConfirmation() throws Exception {
        ServeurDeRemplacement.demarrer();
        ListePubliciteActivity publicites = ServeurDeRemplacement.depuisLeTiroir(R.id.nav_publicite);
        RecyclerView liste = publicites.findViewById(R.id.rv_listepublicite);
        ServeurDeRemplacement.attendre(() -> liste.getChildCount() == 1);
        assertEquals("Quincaillerie du Plateau", AccueilTest.texte(liste.getChildAt(0), R.id.tv_Titre_Liste_publicite));
        ServeurDeRemplacement.rechargerDeuxFois(publicites::onResume);
        // The adapter count, not the rows on screen, must stay at one after the double reload.
        assertEquals(1, liste.getAdapter().getItemCount());

        publicites.findViewById(R.id.fab_liste_publicite).performClick();
        AlertDialog dialogue = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogue.findViewById(R.id.ed_TitrePublicite)).setText("Soldes");
        assertEquals("Veuillez renseigner tous les champs",
                ServeurDeRemplacement.toastApres(() -> dialogue.findViewById(R.id.btnEnrPublicite).performClick()));
        ((EditText) dialogue.findViewById(R.id.ed_ImagePublicite)).setText("https://www.app-server.example/lemondereel/publicite.png");
        assertEquals("La publicité a été bien enregistrée!",
                ServeurDeRemplacement.toastApres(() -> dialogue.findViewById(R.id.btnEnrPublicite).performClick()));
        ServeurDeRemplacement.attendre(() -> liste.getChildCount() == 2);
        assertEquals("Soldes", AccueilTest.texte(liste.getChildAt(1), R.id.tv_Titre_Liste_publicite));

        // Tapping the row deletes nothing by itself; it only opens a confirmation dialog, and the
        // positive button sends the deletion.
        liste.getChildAt(1).performClick();
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("La publicité a été bien supprimée!", ServeurDeRemplacement.toastApres(
                () -> confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        // After the deletion the list must reload back to the original single advertisement.
        ServeurDeRemplacement.attendre(() -> liste.getChildCount() == 1);
        assertEquals(1, liste.getChildCount());
        assertEquals("Quincaillerie du Plateau", AccueilTest.texte(liste.getChildAt(0), R.id.tv_Titre_Liste_publicite));
    }
}
