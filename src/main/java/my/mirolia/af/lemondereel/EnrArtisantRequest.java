/*
 * Builds a Volley POST that sends one artisan record to the server's artisan save script as form
 * fields. The constructor copies its ten string arguments into a map under fixed keys, and Volley
 * calls getParams when it encodes the request body. The operation value is passed through
 * untouched, so the caller chooses what the server does with the record.
 */
package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EnrArtisantRequest extends StringRequest {

    private static final String REGISTER_REQUEST_URL = "https://www.app-server.example/lemondereel/lmr_enr_artisant.php";
    private Map<String,String> params;

    public EnrArtisantRequest(String id_artisant, String nom, String prenom, String tel, String id_metier,
                             String adresse, String id_commune, String numeroid, String photo, String
            operation, Response.Listener<String> listener) {
        // The null error listener means a network or server failure reaches no callback here; only
        // successful string responses go to listener.
        super(Method.POST, REGISTER_REQUEST_URL, listener, null);
        params = new HashMap<>();

        params.put("id_artisant", id_artisant);
        params.put("nom", nom);
        params.put("prenom", prenom);
        params.put("tel", tel);
        params.put("id_metier", id_metier);
        params.put("adresse", adresse);
        params.put("id_commune", id_commune);
        params.put("numeroid", numeroid);
        params.put("operation", operation);
        params.put("photo", photo);

    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
