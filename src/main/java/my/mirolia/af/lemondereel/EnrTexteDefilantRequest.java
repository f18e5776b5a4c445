package my.mirolia.af.lemondereel;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley POST that sends a single field, texte, to the scrolling-text save script. It takes no id
 * or operation value. getParams returns that one-entry map, and a null error listener leaves
 * failures without a callback.
 */
public class EnrTexteDefilantRequest extends StringRequest {

    private static final String REGISTER_REQUEST_URL = "https://www.app-server.example/lemondereel/lmr_enr_texte_defilant.php";
    private Map<String,String> params;

    public EnrTexteDefilantRequest( String texte_defilant, Response.Listener<String> listener)  {

        super(Method.POST, REGISTER_REQUEST_URL, listener, null);
        params = new HashMap<>();

        params.put("texte", texte_defilant);
    }
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
