/*
 * Posts a single "nom" form field to the artisan-list endpoint, passing the raw string response to
 * the given listener and failures to the error listener.
 */
package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RechercheListeArtisan extends StringRequest{

    private static final String REGISTER_REQUEST_URL ="https://www.api-server.example/lemondereel/lmr_recherche_liste_artisant.php" ;
    private Map<String,String> params;

    public RechercheListeArtisan(String NOM, Response.Listener<String> listener, Response.ErrorListener erreur)
    {
        super(Method.POST, REGISTER_REQUEST_URL, listener, erreur);
        params = new HashMap<>();
        params.put("nom", NOM);
    }

    @Override
    public Map<String, String> getParams()
    {
        // Volley reads this map to build the POST body.
        return params;
    }
}
