/*
 * Posts one page of an artisan search as form fields and passes the raw response string to the
 * caller's listener, or failures to its error listener; RechercheActivity builds one for every
 * page it loads.
 */
package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RechercheArtisantRequest extends StringRequest{

    private static final String REGISTER_REQUEST_URL ="https://www.api-server.example/lemondereel/lmr_recherche_artisant.php" ;
    private Map<String,String> params;

    public RechercheArtisantRequest(String limitedebut, String limitefin, String nom_metier, String id_commune, Response.Listener<String> listener, Response.ErrorListener erreur)
    {
        super(Method.POST, REGISTER_REQUEST_URL, listener, erreur);
        params = new HashMap<>();
        // limitefin is sent under the key limite, and RechercheActivity passes its page size
        // there.
        params.put("nom_metier", nom_metier);
        params.put("id_commune", id_commune);
        params.put("limitedebut", limitedebut);
        params.put("limite", limitefin);
    }

    @Override
    public Map<String, String> getParams()
    {
        return params;
    }
}
