package my.mirolia.af.lemondereel;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TexteDefilantTest {

    static String enregistrer(String texte) throws Exception {
        TexteDefilantActivity ecran = ServeurDeRemplacement.depuisLeTiroir(R.id.nav_texte_defilant);
        ((EditText) ecran.findViewById(R.id.ed_TexteDefilant)).setText(texte);
        return ServeurDeRemplacement.toastApres(() -> ecran.findViewById(R.id.btnEnrTexteDefilant).performClick());
    }

    static String texteDeLAccueil() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServeurDeRemplacement.attendre(() -> main.findViewById(R.id.texte_defilant) != null);
        return AccueilTest.texte(main.getWindow().getDecorView(), R.id.texte_defilant);
    }

    @Test
    public void leNouveauTexteParaitSurLAccueilEtUnTexteVideEstRefuse() throws Exception {
        ServeurDeRemplacement.demarrer();
        String ancien = texteDeLAccueil();
        assertEquals("Veuillez saisir le texte défilant", enregistrer("  "));

        assertEquals("Le texte défilant a été bien enregistré!", enregistrer("Promotions de la semaine"));
        assertEquals("Promotions de la semaine", texteDeLAccueil());
        enregistrer(ancien);
    }
}
