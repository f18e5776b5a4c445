/*
 * Volley POST that submits one complaint: the complainant's name, first name and phone, the
 * complaint text and its date. Every value, the date included, is sent as the string the caller
 * passes, with no formatting here. getParams supplies the five fields to Volley. With a null error
 * listener, only successful responses reach the caller.
 */
package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EnrPlainteRequest extends StringRequest {

    private static final String REGISTER_REQUEST_URL = "https://www.app-server.example/lemondereel/lmr_enr_plainte.php";
    private Map<String,String> params;

    public EnrPlainteRequest(String nomPlaignant, String prenomPlaignant, String telPlaignant,String
            textePlainte, String datePlainte, Response.Listener<String> listener) {

        super(Method.POST, REGISTER_REQUEST_URL, listener, null);
        params = new HashMap<>();

        params.put("nomplaignant", nomPlaignant);
        params.put("prenomplaignant", prenomPlaignant);
        params.put("telplaignant", telPlaignant);
        params.put("texteplainte", textePlainte);
        params.put("dateplainte", datePlainte);


    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
