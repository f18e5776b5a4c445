/*
 * Volley POST that sends a commune's id, name and an operation value to the commune save script.
 * Both listeners go to StringRequest, so the caller hears of failures as well as responses;
 * getParams hands the three fields to Volley for encoding.
 */
package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EnrCommuneRequest extends StringRequest {

    private static final String REGISTER_REQUEST_URL = "https://www.app-server.example/lemondereel/lmr_enr_commune.php";
    private Map<String,String> params;

    public EnrCommuneRequest(String idCommune, String nomCommune, String operation,Response.Listener<String> listener, Response.ErrorListener erreur) {
        super(Method.POST, REGISTER_REQUEST_URL, listener, erreur);
        params = new HashMap<>();

        params.put("id_commune", idCommune);
        params.put("nom_commune", nomCommune);
        params.put("operation", operation);

    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
