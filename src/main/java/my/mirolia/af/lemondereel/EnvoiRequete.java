package my.mirolia.af.lemondereel;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

// envoi d'une requête au serveur, avec TLS v1.1/v1.2 activés sur Android 4.1 à 4.4 (API 16 à 19)
public class EnvoiRequete {

    // une seule file de requêtes, et ses threads, pour toute l'application
    private static RequestQueue file;

    /**
     * The request goes to the single application queue, which is created on the first call.
     */
    public static void envoyer(Context context, Request<?> requete) {
        file(context).add(requete);
    }

    // la file de l'application, créée à la première requête avec la pile HTTP donnée
    public static RequestQueue file(Context context, BaseHttpStack pile) {
        // A stack passed once the queue exists is ignored, because the queue keeps the stack it
        // was created with.
        if (file == null)
            file = Volley.newRequestQueue(context, pile);
        return file;
    }

    // la file de l'application ; la pile HTTP, construite à la création seulement, active TLS sur Android 4.1 à 4.4
    public static RequestQueue file(Context context) {
        if (file != null)
            return file;
        // If the TLS factory cannot be built, the plain stack is kept and requests are still sent.
        HurlStack hurlStack = new HurlStack();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException | NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            }
        }
        return file(context, hurlStack);
    }
}
