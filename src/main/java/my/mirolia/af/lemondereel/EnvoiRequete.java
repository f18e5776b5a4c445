package my.mirolia.af.lemondereel;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

// envoi d'une requête au serveur, avec TLS v1.1/v1.2 activés sur Android 4.1 à 4.4 (API 16 à 19)
public class EnvoiRequete {

    public static void envoyer(Context context, Request<?> requete) {
        HurlStack hurlStack = new HurlStack();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException | NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
            }
        }
        Volley.newRequestQueue(context, hurlStack).add(requete);
    }
}
