/*
 * POST request to the metier spinner endpoint with no form fields; the response string goes to
 * listener and any failure goes to erreur.
 */
package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class SelectMetierSpinnerRequest extends StringRequest {

    private static final String REGISTER_REQUEST_URL = "https://www.app-server.example/lemondereel/lmr_select_metier_spinner.php";

    public SelectMetierSpinnerRequest(Response.Listener<String> listener, Response.ErrorListener erreur) {
        super(Method.POST, REGISTER_REQUEST_URL, listener, erreur);
    }
}
