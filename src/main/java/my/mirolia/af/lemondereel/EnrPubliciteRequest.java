package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EnrPubliciteRequest extends StringRequest {

    private static final String REGISTER_REQUEST_URL = "https://www.app-server.example/lemondereel/lmr_enr_publicite.php";
    private Map<String,String> params;

    /**
     * Sends an advert's id, title, image string and operation value to the advert save script as
     * form fields. The image is posted exactly as given, so any encoding is the caller's job. Both
     * listeners are forwarded, so errors reach the caller as well as responses.
     */
    public EnrPubliciteRequest (String id, String titrepub, String image, String operation, Response.Listener<String> listener
            , Response.ErrorListener erreur)  {

        super(Method.POST, REGISTER_REQUEST_URL, listener, erreur);
        params = new HashMap<>();

        params.put("id_publicite", id);
        params.put("titre_publicite", titrepub);
        params.put("image", image);
        params.put("operation", operation);


    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
