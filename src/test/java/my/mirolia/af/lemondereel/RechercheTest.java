/*
 * Opens the search screen for the first commune on the home screen, where the artisans are loaded
 * page by page. The tests check trade suggestions that narrow the list, loading the next page at
 * the end of the list until none is left, calling from an artisan's page only once the phone
 * permission is granted, and the behaviour without a server. ouvrirCocody runs before each test.
 * It fills the recherche and liste fields, which every test relies on, and waits for the first
 * page.
 */
package my.mirolia.af.lemondereel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechercheTest {

    RechercheActivity recherche;
    RecyclerView liste;

    // la commune Cocody (12 artisans), touchée sur l'écran d'accueil
    @Before
    public void ouvrirCocody() throws Exception {
        ServeurDeRemplacement.demarrer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid may be null before the communes arrive, so it is checked before its three cards
        // are counted.
        ServeurDeRemplacement.attendre(() -> AccueilTest.grille(main) != null && AccueilTest.grille(main).getChildCount() == 3);
        AccueilTest.grille(main).getChildAt(0).performClick();
        recherche = ServeurDeRemplacement.suivante(main);
        liste = recherche.findViewById(R.id.rv_listeartisant);
        // Only 10 of the 12 artisans come with the first page.
        ServeurDeRemplacement.attendre(() -> liste.getAdapter() != null && liste.getAdapter().getItemCount() == 10);
    }

    @Test
    public void leMetierChoisiParmiLesSuggestionsNeListeQueSesArtisans() throws Exception {
        SearchView searchView = recherche.findViewById(R.id.searchView);
        ListView suggestions = recherche.findViewById(R.id.lv_PropositionListemetier);
        ServeurDeRemplacement.attendre(() -> suggestions.getAdapter() != null);
        // Suggestions match a part of the trade name in any case: "MENU" and "menu" give one,
        // "ier" gives two.
        searchView.setQuery("MENU", false);
        assertEquals(1, suggestions.getAdapter().getCount());
        searchView.setQuery("ier", false);
        assertEquals(2, suggestions.getAdapter().getCount());
        searchView.setQuery("menu", false);
        assertEquals(1, suggestions.getAdapter().getCount());

        // Selecting the first suggestion with no view puts the trade in the query and reloads the
        // list with that trade's four artisans only.
        suggestions.performItemClick(null, 0, 0);
        ServeurDeRemplacement.attendre(() -> liste.getAdapter().getItemCount() == 4);
        assertEquals("Menuisier", searchView.getQuery().toString());
        for (int i = 0; i < liste.getChildCount(); i++)
            assertEquals("Menuisier", AccueilTest.texte(liste.getChildAt(i), R.id.tv_metier_ligne));
        assertEquals(4, liste.getAdapter().getItemCount());
    }

    @Test
    public void laFinDeLaListeChargeLaPageSuivanteJusquALaDerniere() throws Exception {
        // glisser drags to the bottom without a fling, which triggers the next page and brings the
        // total to 12.
        ServeurDeRemplacement.glisser(liste);
        ServeurDeRemplacement.attendre(() -> liste.getAdapter().getItemCount() == 12);
        assertEquals(12, liste.getAdapter().getItemCount());
        View chargement = recherche.findViewById(R.id.progressBar_loadmore);
        // A drag at the end shows the loading bar, which hides again without adding items because
        // no page is left.
        ServeurDeRemplacement.glisser(liste);
        assertEquals(View.VISIBLE, chargement.getVisibility());
        ServeurDeRemplacement.attendre(() -> chargement.getVisibility() == View.GONE);
        assertEquals(View.GONE, chargement.getVisibility());
        assertEquals(12, liste.getAdapter().getItemCount());
    }

    @Test
    public void laFicheDeLArtisanAppelleSonNumeroSiLaPermissionEstDonnee() throws Exception {
        // findViewHolderForAdapterPosition reaches the first artisan even through the
        // RecyclerView, and the page it opens is built from the recorded intent.
        liste.findViewHolderForAdapterPosition(0).itemView.performClick();
        ArtisantInfoRechercheActivity fiche = ServeurDeRemplacement.suivante(recherche);
        assertEquals("Koné", AccueilTest.texte(fiche.getWindow().getDecorView(), R.id.tv_NomArtisantInfo));
        assertEquals("Menuisier", AccueilTest.texte(fiche.getWindow().getDecorView(), R.id.tv_MetierArtisantInfo));

        // Without the permission, the click only requests CALL_PHONE, and Robolectric records that
        // request as a started activity.
        fiche.findViewById(R.id.btnAppeler).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(fiche).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(fiche).getNextStartedActivity().getAction());

        // Once the permission is granted, the same click starts ACTION_CALL with a tel: address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        fiche.findViewById(R.id.btnAppeler).performClick();
        Intent appel = shadowOf(fiche).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, appel.getAction());
        assertEquals("tel:0700000001", appel.getDataString());
    }

    // serveur arrêté : la recherche dit l'erreur et son chargement s'arrête ; la saisie reste, sans suggestion
    @Test
    public void sansServeurLaRechercheDitLErreurEtLaSaisieResteSansSuggestion() throws Exception {
        ServeurDeRemplacement.arreter();
        try {
            ShadowToast.reset();
            // A new search screen built from the same intent starts its load while no server is
            // running.
            RechercheActivity autre = Robolectric.buildActivity(RechercheActivity.class, recherche.getIntent()).setup().get();
            // The pause and the idle let the failed request report its error on the main looper.
            Thread.sleep(1000);
            ServeurDeRemplacement.attendre(() -> true);
            assertEquals("Pas de connexion internet", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, autre.findViewById(R.id.progressBar_loadmore).getVisibility());
            SearchView searchView = autre.findViewById(R.id.searchView);
            ListView suggestions = autre.findViewById(R.id.lv_PropositionListemetier);
            searchView.setQuery("menu", false);
            // Typing still shows the suggestion list, and an empty query hides it again.
            assertEquals(View.VISIBLE, suggestions.getVisibility());
            searchView.setQuery("", false);
            assertEquals(View.GONE, suggestions.getVisibility());
        } finally {
            // The server is restarted even if an assertion fails, so later tests can reach it.
            ServeurDeRemplacement.demarrer();
        }
    }
}
