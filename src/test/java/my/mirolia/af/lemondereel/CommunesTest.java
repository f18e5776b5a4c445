/*
 * Exercises the commune administration screen, opened from the navigation drawer of MainActivity,
 * against the server process that ServeurDeRemplacement runs. It covers adding, refusing a
 * duplicate, selecting rows by long press, editing, and deleting one or several communes, and it
 * checks that a selection stays with its commune while the list scrolls. The helpers read names
 * from the rows currently laid out, fill and submit the open dialog, and long-press a row by its
 * name. Each step waits through ServeurDeRemplacement.attendre, which runs the main looper so that
 * Volley responses arrive before the assertions.
 */
package my.mirolia.af.lemondereel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunesTest {

    /**
     * Each test sets these fields before it calls any helper, because every helper reads them.
     */
    ListeCommuneActivity communes;
    ListView liste;

    /**
     * Reads only the child views currently laid out, not the adapter, so a list longer than the
     * screen gives just the visible names, in screen order.
     */
    List<String> noms() {
        List<String> noms = new ArrayList<>();
        for (int i = 0; i < liste.getChildCount(); i++)
            noms.add(AccueilTest.texte(liste.getChildAt(i), R.id.tv_nomcommune_ligne));
        return noms;
    }

    /**
     * attendre gives up after 200 rounds without failing, so the assertion is what reports a wrong
     * row count.
     */
    void attendreLaListe(int nombre) throws Exception {
        ServeurDeRemplacement.attendre(() -> liste.getChildCount() == nombre);
        assertEquals(nombre, liste.getChildCount());
    }

    // saisit le nom dans la boîte de dialogue ouverte et l'enregistre ; rend le toast de la réponse
    String enregistrer(String nom) throws Exception {
        AlertDialog dialogue = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogue.findViewById(R.id.ed_NomCommune)).setText(nom);
        return ServeurDeRemplacement.toastApres(() -> dialogue.findViewById(R.id.btnEnrCommune).performClick());
    }

    /**
     * The position comes from the visible rows, so the commune must be on screen. The listener is
     * called directly, with the position also passed as the id.
     */
    void appuiLong(String nom) {
        int position = noms().indexOf(nom);
        liste.getOnItemLongClickListener().onItemLongClick(liste, liste.getChildAt(position), position, position);
    }

    @Test
    public void ajoutRefusDuDoublonSelectionModificationEtSuppression() throws Exception {
        ServeurDeRemplacement.demarrer();
        communes = ServeurDeRemplacement.depuisLeTiroir(R.id.nav_commune);
        liste = communes.findViewById(R.id.lv_listecommune);
        // The test deletes everything it adds, so the server is back to these three communes at
        // the end.
        attendreLaListe(3);
        assertEquals(List.of("Cocody", "Yopougon", "Plateau"), noms());
        // Two reloads whose responses come one after the other must leave three rows, so each
        // response replaces the list rather than appending to it.
        ServeurDeRemplacement.rechargerDeuxFois(communes::onResume);
        assertEquals(3, liste.getCount());

        communes.findViewById(R.id.fab).performClick();
        // enregistrer works on the latest dialog, so the fab click has to open it first.
        assertEquals("La commune a été bien enregistrée!", enregistrer("Abobo"));
        attendreLaListe(4);
        communes.findViewById(R.id.fab).performClick();
        // The duplicate check ignores case. The refused dialog stays open, so it is dismissed by
        // hand.
        assertEquals("Cette commune existe déjà!", enregistrer("abobo"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();

        BottomNavigationView menuBas = communes.findViewById(R.id.menu_bas);
        // Abobo is the fourth row, index 3, and its check image becomes visible.
        appuiLong("Abobo");
        assertEquals(View.VISIBLE, menuBas.getVisibility());
        assertEquals(View.VISIBLE, liste.getChildAt(3).findViewById(R.id.imgcheckbox).getVisibility());
        // With two communes selected, editing is disabled. A second long press on Cocody deselects
        // it and leaves only Abobo selected.
        appuiLong("Cocody");
        assertTrue(!menuBas.getMenu().findItem(R.id.menu_modifier).isEnabled());
        appuiLong("Cocody");
        assertTrue(menuBas.getMenu().findItem(R.id.menu_modifier).isEnabled());

        // The edit dialog opens prefilled with the only selected commune, then closes after a
        // successful save.
        menuBas.getMenu().performIdentifierAction(R.id.menu_modifier, 0);
        assertEquals("Abobo", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_NomCommune)).getText().toString());
        assertEquals("La commune a été bien modifiée!", enregistrer("Anyama"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        attendreLaListe(4);
        assertEquals("Anyama", noms().get(3));

        // deux communes cochées, supprimées ensemble : la liste n'est redemandée qu'une fois
        communes.findViewById(R.id.fab).performClick();
        assertEquals("La commune a été bien enregistrée!", enregistrer("Songon"));
        attendreLaListe(5);
        appuiLong("Anyama");
        appuiLong("Songon");
        menuBas.getMenu().performIdentifierAction(R.id.menu_supprimer, 0);
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("La commune a été bien supprimée!", ServeurDeRemplacement.toastApres(
                () -> confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        // Each of the two deleted communes produces a toast, so the count reaches 2.
        ServeurDeRemplacement.attendre(() -> ShadowToast.shownToastCount() == 2);
        attendreLaListe(3);
        // The pause and the extra idle let any late reload response land. The list must still show
        // the three communes once each.
        Thread.sleep(1000);
        ServeurDeRemplacement.attendre(() -> true);
        assertEquals(List.of("Cocody", "Yopougon", "Plateau"), noms());

        // une suppression sans serveur dit son échec et compte comme une réponse : la suivante recharge la liste
        appuiLong("Plateau");
        // The finally block restarts the server even if an assertion fails, so the steps after it
        // and later tests still have a server to reach.
        ServeurDeRemplacement.arreter();
        try {
            menuBas.getMenu().performIdentifierAction(R.id.menu_supprimer, 0);
            AlertDialog echec = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Une erreur est survenue lors de la suppression!", ServeurDeRemplacement.toastApres(
                    () -> echec.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        } finally {
            ServeurDeRemplacement.demarrer();
        }
        // Songon can be saved again because it was deleted above. The deletion after the failed
        // one must still reload the list, down to three rows.
        communes.findViewById(R.id.fab).performClick();
        assertEquals("La commune a été bien enregistrée!", enregistrer("Songon"));
        attendreLaListe(4);
        appuiLong("Songon");
        menuBas.getMenu().performIdentifierAction(R.id.menu_supprimer, 0);
        AlertDialog suivante = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("La commune a été bien supprimée!", ServeurDeRemplacement.toastApres(
                () -> suivante.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        attendreLaListe(3);
        assertEquals(List.of("Cocody", "Yopougon", "Plateau"), noms());
    }

    // plus de communes que de lignes à l'écran : la ligne touchée après défilement est cochée, la modification
    // la reprend, et les lignes réutilisées pour d'autres communes en remontant ne sont pas cochées
    @Test
    public void dansUneListeQuiDefileLaSelectionResteALaCommuneTouchee() throws Exception {
        ServeurDeRemplacement.demarrer();
        try {
            // Nine communes are saved directly through EnrCommuneRequest, each one waited for, so
            // the list holds 3 + 9 = 12 items.
            for (int i = 1; i <= 9; i++) {
                String nom = "Commune " + i;
                ServeurDeRemplacement.envoyer(l -> new EnrCommuneRequest("", nom, "enregistrement", l, null));
            }
            communes = ServeurDeRemplacement.depuisLeTiroir(R.id.nav_commune);
            liste = communes.findViewById(R.id.lv_listecommune);
            // Fewer children than items means rows are recycled while scrolling.
            ServeurDeRemplacement.attendre(() -> liste.getCount() == 12);
            assertTrue(liste.getChildCount() < 12);

            // Scrolling by one list height reaches the end: the last visible position, 11, is the
            // twelfth item, Commune 9.
            liste.scrollListBy(liste.getHeight());
            ServeurDeRemplacement.attendre(() -> true);
            assertEquals(11, liste.getLastVisiblePosition());
            View derniere = liste.getChildAt(liste.getChildCount() - 1);
            // Position 11 is passed with the last child view, whose index is below 11. The
            // selection therefore has to follow the adapter position, not the child index.
            liste.getOnItemLongClickListener().onItemLongClick(liste, derniere, 11, 11);
            assertEquals(View.VISIBLE, derniere.findViewById(R.id.imgcheckbox).getVisibility());
            assertEquals(View.VISIBLE, communes.findViewById(R.id.menu_bas).getVisibility());
            ((BottomNavigationView) communes.findViewById(R.id.menu_bas)).getMenu().performIdentifierAction(R.id.menu_modifier, 0);
            AlertDialog dialogue = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Commune 9", ((EditText) dialogue.findViewById(R.id.ed_NomCommune)).getText().toString());
            dialogue.dismiss();

            // Scrolling back two rows reuses the row views for other communes, and none of them
            // may show the check image.
            liste.scrollListBy(-2 * derniere.getHeight());
            ServeurDeRemplacement.attendre(() -> true);
            assertTrue(liste.getLastVisiblePosition() < 11);
            for (int i = 0; i < liste.getChildCount(); i++)
                assertEquals(View.INVISIBLE, liste.getChildAt(i).findViewById(R.id.imgcheckbox).getVisibility());
        } finally {
            // The server is stopped and started again whatever the outcome, so the next test gets
            // a new process instead of the one that received the nine additions.
            ServeurDeRemplacement.arreter();
            ServeurDeRemplacement.demarrer();
        }
    }
}
