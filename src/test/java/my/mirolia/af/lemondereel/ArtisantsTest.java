/*
 * Robolectric tests of the artisan screens: ListeArtisantActivity with paging, search and the add
 * dialog, and ArtisantInfoActivity with its modify and delete menu items. The helpers share the
 * artisans and liste fields, which ouvrirLaListe sets, so it must run before chercher or any use
 * of liste. enregistrer and saisirEtEnregistrer fill the latest artisan dialog and return the
 * toast shown after pressing save. chargements counts the ProgressDialogs still showing. Two tests
 * call ServeurDeRemplacement.arreter to check behaviour with no server, then call demarrer again.
 */
package my.mirolia.af.lemondereel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ArtisantsTest {

    ListeArtisantActivity artisans;
    RecyclerView liste;

    void ouvrirLaListe() throws Exception {
        ServeurDeRemplacement.demarrer();
        artisans = ServeurDeRemplacement.depuisLeTiroir(R.id.nav_artisant);
        liste = artisans.findViewById(R.id.rv_listeArtisant_Artisant);
        // The first page holds ten artisans.
        ServeurDeRemplacement.attendre(() -> liste.getAdapter().getItemCount() == 10);
        assertEquals(10, liste.getAdapter().getItemCount());
    }

    void chercher(String nom) throws Exception {
        // The adapter is captured before the search, and the wait only ends once the screen sets a
        // different adapter. A search that kept the old adapter would never satisfy the wait.
        RecyclerView.Adapter<?> avant = liste.getAdapter();
        ((SearchView) artisans.findViewById(R.id.searchView)).setQuery(nom, false);
        artisans.findViewById(R.id.btnRecherche).performClick();
        ServeurDeRemplacement.attendre(() -> liste.getAdapter() != avant);
    }

    // remplit la boîte de dialogue de l'artisan, métier et commune choisis dans les listes déroulantes,
    // et l'enregistre ; rend le toast de la réponse
    static String enregistrer(String tel, String numeroid) throws Exception {
        AlertDialog dialogue = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner metier = dialogue.findViewById(R.id.sp_MetierArtisant), commune = dialogue.findViewById(R.id.spCommune);
        // The spinners are used only once they hold four metier entries and three commune entries;
        // index 2 is then chosen in each.
        ServeurDeRemplacement.attendre(() -> metier.getCount() == 4 && commune.getCount() == 3);
        assertEquals(4, metier.getCount());
        assertEquals(3, commune.getCount());
        metier.setSelection(2);
        commune.setSelection(2);
        return saisirEtEnregistrer(dialogue, tel, numeroid);
    }

    static String saisirEtEnregistrer(AlertDialog dialogue, String tel, String numeroid) throws Exception {
        ((EditText) dialogue.findViewById(R.id.ed_NomArtisant)).setText("Assi");
        ((EditText) dialogue.findViewById(R.id.ed_PrenomArtisant)).setText("Jules");
        ((EditText) dialogue.findViewById(R.id.ed_TelArtisant)).setText(tel);
        ((EditText) dialogue.findViewById(R.id.ed_AdresseArtisant)).setText("Rue 99");
        ((EditText) dialogue.findViewById(R.id.ed_NumeroIdArtisan)).setText(numeroid);
        ServeurDeRemplacement.attendre(() -> true);
        return ServeurDeRemplacement.toastApres(() -> dialogue.findViewById(R.id.btnEnrArtisant).performClick());
    }

    @Test
    public void premierePagePageSuivanteRechercheParNomPuisRechercheVide() throws Exception {
        ouvrirLaListe();
        // Scrolling to the end loads a second page, taking the count from ten to fifteen.
        ServeurDeRemplacement.glisser(liste);
        ServeurDeRemplacement.attendre(() -> liste.getAdapter().getItemCount() == 15);
        assertEquals(15, liste.getAdapter().getItemCount());

        chercher("KON");
        // The search for KON is expected to return Koné Ibrahim and then Konan Paul.
        assertEquals(2, liste.getAdapter().getItemCount());
        assertEquals("Koné Ibrahim", AccueilTest.texte(liste.getChildAt(0), R.id.tv_nom_pren_ligne));
        assertEquals("Konan Paul", AccueilTest.texte(liste.getChildAt(1), R.id.tv_nom_pren_ligne));

        // la fin des résultats d'une recherche n'y ajoute pas de page de la liste entière
        chercher("a");
        assertEquals(13, liste.getAdapter().getItemCount());
        ServeurDeRemplacement.glisser(liste);
        // A fixed one-second sleep gives any page request set off by the scroll time to answer. A
        // wait on an unchanged count would succeed at once and prove nothing.
        Thread.sleep(1000);
        ServeurDeRemplacement.attendre(() -> true);
        assertEquals(13, liste.getAdapter().getItemCount());

        ((SearchView) artisans.findViewById(R.id.searchView)).setQuery("", false);
        ServeurDeRemplacement.attendre(() -> liste.getAdapter() != null && liste.getAdapter().getItemCount() == 10);
        assertEquals(10, liste.getAdapter().getItemCount());
    }

    @Test
    public void ajoutRefusDuDoublonPuisModificationEtSuppressionDepuisSaFiche() throws Exception {
        ouvrirLaListe();
        artisans.findViewById(R.id.fab_liste_artisant).performClick();
        // The same phone number and numeroid are saved twice; only the first save is accepted.
        assertEquals("L'artisan a été bien enregistrée!", enregistrer("0505050505", "CI09999"));
        artisans.findViewById(R.id.fab_liste_artisant).performClick();
        assertEquals("Cet artisan existe déjà!", enregistrer("0505050505", "CI09999"));

        // The list is reopened so that the new artisan can be found by search.
        ouvrirLaListe();
        chercher("Assi");
        liste.getChildAt(0).performClick();
        ArtisantInfoActivity fiche = ServeurDeRemplacement.suivante(artisans);
        // Plombier and Plateau are the entries that enregistrer chose at index 2.
        assertEquals("Plombier", AccueilTest.texte(fiche.getWindow().getDecorView(), R.id.tv_MetierArtisantInfo));
        assertEquals("Plateau", AccueilTest.texte(fiche.getWindow().getDecorView(), R.id.tv_CommuneArtisantInfo));

        fiche.onOptionsItemSelected(new RoboMenuItem(R.id.action_modifier));
        // The dialog title must have a typeface set when the dialog is opened from the fiche.
        assertNotNull(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_enrArtisant)).getTypeface());
        // Only numeroid differs between these two saves. The first is refused with CI00001, and
        // the second goes through with the artisan's own CI09999.
        assertEquals("Cet artisant existe déjà!", enregistrer("0606060606", "CI00001"));
        assertEquals("L'artisant a été bien modifié!", enregistrer("0606060606", "CI09999"));
        // The fiche shows the new phone number without being reopened.
        assertEquals("0606060606", AccueilTest.texte(fiche.getWindow().getDecorView(), R.id.tv_TelArtisantInfo));
        ouvrirLaListe();
        chercher("Assi");
        // The reloaded list shows the same change.
        assertEquals("0606060606", AccueilTest.texte(liste.getChildAt(0), R.id.tv_tel_ligne));

        // The delete menu item opens a confirmation; pressing its positive button sends the
        // delete, and the resulting toast is checked.
        fiche.onOptionsItemSelected(new RoboMenuItem(R.id.action_supprimer));
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("L'artisant a été bien supprimé!", ServeurDeRemplacement.toastApres(
                () -> confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        ouvrirLaListe();
        chercher("Assi");
        // No artisan named Assi is left after the deletion.
        assertEquals(0, liste.getAdapter().getItemCount());
    }

    // la ligne cochée, hors de l'écran ou non, puis l'artisan trouvé : la boîte de modification reprend son nom,
    // son métier et sa commune, et les garde à l'enregistrement
    @Test
    public void laModificationDepuisLaListeGardeLeMetierEtLaCommuneDeLArtisan() throws Exception {
        ouvrirLaListe();
        // Fewer than ten rows are laid out, so some artisans of the first page are off screen.
        assertTrue(liste.getChildCount() < 10);
        BottomNavigationView menuBas = artisans.findViewById(R.id.menu_bas);
        menuBas.getMenu().performIdentifierAction(R.id.menu_modifier, 0);
        // The modify item of the bottom menu opens the dialog filled with the name Koné.
        assertEquals("Koné", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_NomArtisant)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        chercher("Brou");
        menuBas.getMenu().performIdentifierAction(R.id.menu_modifier, 0);
        AlertDialog dialogue = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner metier = dialogue.findViewById(R.id.sp_MetierArtisant), commune = dialogue.findViewById(R.id.spCommune);
        // The spinners must settle on the artisan's own metier and commune, not merely be filled,
        // before saving.
        ServeurDeRemplacement.attendre(() -> "Plombier".equals(metier.getSelectedItem()) && "Plateau".equals(commune.getSelectedItem()));
        assertEquals("Plombier", metier.getSelectedItem());
        assertEquals("Plateau", commune.getSelectedItem());
        ServeurDeRemplacement.attendre(() -> true);
        assertEquals("L'artisan a été bien modifié!",
                ServeurDeRemplacement.toastApres(() -> dialogue.findViewById(R.id.btnEnrArtisant).performClick()));
        chercher("Brou");
        // After saving without touching the spinners, the row still shows Plombier and Plateau.
        assertEquals("Plombier", AccueilTest.texte(liste.getChildAt(0), R.id.tv_metier_ligne));
        assertEquals("Plateau", AccueilTest.texte(liste.getChildAt(0), R.id.tv_communeArtisant_Ligne));
    }

    // les boîtes de chargement ouvertes
    static int chargements() {
        int nombre = 0;
        // getShownDialogs keeps dialogs that were dismissed, so only ProgressDialogs still showing
        // are counted.
        for (Dialog dialogue : ShadowDialog.getShownDialogs())
            if (dialogue instanceof ProgressDialog && dialogue.isShowing())
                nombre++;
        return nombre;
    }

    @Test
    public void sansServeurLaBoiteDeChargementDesListesDeroulantesSeFerme() throws Exception {
        ServeurDeRemplacement.arreter();
        ListeArtisantActivity ecran = Robolectric.buildActivity(ListeArtisantActivity.class).setup().get();
        ecran.findViewById(R.id.fab_liste_artisant).performClick();
        // Opening the add dialog shows at least one loading dialog, which must close even though
        // no answer comes.
        assertTrue(chargements() > 0);
        ServeurDeRemplacement.attendre(() -> chargements() == 0);
        assertEquals(0, chargements());
        // Every text field is filled, yet with the spinners left unfilled the save is refused.
        assertEquals("Veuillez renseigner tous les champs",
                saisirEtEnregistrer((AlertDialog) ShadowDialog.getLatestDialog(), "0505050505", "CI09999"));

        // The fiche is built directly from these extras, since no list can be loaded without a
        // server.
        Intent intent = new Intent().putExtra("idArtisant", "1").putExtra("nom", "Koné").putExtra("metier", "Menuisier");
        ArtisantInfoActivity fiche = Robolectric.buildActivity(ArtisantInfoActivity.class, intent).setup().get();
        fiche.onOptionsItemSelected(new RoboMenuItem(R.id.action_modifier));
        assertTrue(chargements() > 0);
        ServeurDeRemplacement.attendre(() -> chargements() == 0);
        assertEquals(0, chargements());
        assertEquals("Veuillez renseigner tous les champs",
                saisirEtEnregistrer((AlertDialog) ShadowDialog.getLatestDialog(), "0505050505", "CI09999"));

        // l'écran détruit (rotation) pendant son chargement : l'écran suivant ouvre sa propre boîte de chargement
        ArtisantInfoActivity suivant = Robolectric.buildActivity(ArtisantInfoActivity.class, intent).setup().get();
        ActivityController<ArtisantInfoActivity> detruit = Robolectric.buildActivity(ArtisantInfoActivity.class, intent).setup();
        detruit.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_modifier));
        detruit.pause().stop().destroy();
        // Counted after destroy, so any dialog left by the destroyed screen is already included
        // and the extra one belongs to suivant.
        int avant = chargements();
        suivant.onOptionsItemSelected(new RoboMenuItem(R.id.action_modifier));
        assertEquals(avant + 1, chargements());
        ServeurDeRemplacement.demarrer();
    }

    @Test
    public void sansServeurLaRechercheMontreLErreur() throws Exception {
        ouvrirLaListe();
        // The list is opened while the server is up, then arreter runs so that only the search
        // request meets no server; the finally block calls demarrer again.
        ServeurDeRemplacement.arreter();
        try {
            ((SearchView) artisans.findViewById(R.id.searchView)).setQuery("KON", false);
            artisans.findViewById(R.id.btnRecherche).performClick();
            View erreur = artisans.findViewById(R.id.error_layout);
            ServeurDeRemplacement.attendre(() -> erreur.getVisibility() == View.VISIBLE);
            // The search failure shows the same error view and cause text as the home screen.
            assertEquals("Pas de connexion internet", AccueilTest.texte(erreur, R.id.error_txt_cause));
        } finally {
            ServeurDeRemplacement.demarrer();
        }
    }
}
