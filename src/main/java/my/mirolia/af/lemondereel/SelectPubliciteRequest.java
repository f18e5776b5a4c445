/*
 * POST request with no form fields that fetches the slider publicites; the response string goes to
 * listener and failures go to erreur.
 */
package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class SelectPubliciteRequest extends StringRequest {

    private static final String REGISTER_REQUEST_URL = "https://www.app-server.example/lemondereel/lmr_select_publicite.php";

    public SelectPubliciteRequest(Response.Listener<String> listener, Response.ErrorListener erreur) {
        super(Method.POST, REGISTER_REQUEST_URL, listener, erreur);
    }
}
