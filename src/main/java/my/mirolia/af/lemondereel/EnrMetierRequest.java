/*
 * Volley POST that sends a trade's id, name and an operation value to the trade save script.
 * getParams returns the three fields for form encoding, and no error listener is given, so
 * failures reach no callback.
 */
package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EnrMetierRequest extends StringRequest {

    private static final String REGISTER_REQUEST_URL = "https://www.app-server.example/lemondereel/lmr_enr_metier.php";
    private Map<String,String> params;

    public EnrMetierRequest(String idMetier, String nomMetier, String operation,Response.Listener<String> listener) {
        super(Method.POST, REGISTER_REQUEST_URL, listener, null);
        params = new HashMap<>();

        params.put("id_metier", idMetier);
        params.put("nom_metier", nomMetier);
        params.put("operation", operation);

    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
