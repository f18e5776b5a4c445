/*
 * Volley POST request to the artisan selection script with two form fields, limitedebut and
 * limite, taken as strings from the caller; the text reply goes to the listener and failures to
 * the error listener.
 */
package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SelectArtisantRequest extends StringRequest {

    private static final String REGISTER_REQUEST_URL = "https://www.app-server.example/lemondereel/lmr_select_artisant.php";
    private Map<String,String> params;

    public SelectArtisantRequest(String limitedebut, String limite, Response.Listener<String> listener, Response.ErrorListener erreur) {
        super(Method.POST, REGISTER_REQUEST_URL, listener, erreur);
        params = new HashMap<>();

        params.put("limitedebut", limitedebut);
        params.put("limite", limite);

    }
    /**
     * Volley reads this map to build the form-encoded POST body.
     */
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
