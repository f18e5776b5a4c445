/*
 * Shows a complaint form with surname, first name, phone and text fields. When the save button is
 * tapped, it sends their values with the current timestamp as an EnrPlainteRequest through a
 * Volley RequestQueue obtained from EnvoiRequete.file. The reply is parsed as JSON, and its
 * success flag picks which toast is shown. On Android versions Jelly Bean through KitKat, the
 * queue is built over a HurlStack given a TLSSocketFactory. On other versions it comes from
 * EnvoiRequete.file with no stack argument.
 */
package my.mirolia.af.lemondereel;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainteActivity extends AppCompatActivity {
    Button btnEnregistrer;
    EditText ed_nomPlaignant, ed_prenomPlaignant, ed_telPlaignant, ed_textePlainte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plainte);

        ed_nomPlaignant = findViewById(R.id.ed_NomPlaignant);
        ed_prenomPlaignant = findViewById(R.id.ed_PrenomPlaignant);
        ed_telPlaignant = findViewById(R.id.ed_TelPlaignant);
        ed_textePlainte = findViewById(R.id.ed_textePlainte);

        btnEnregistrer = findViewById(R.id.btnEnrPlainte);
        btnEnregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // envoyer les données vers serveur
                if (!ed_nomPlaignant.getText().toString().trim().equals("") && !ed_prenomPlaignant.getText().toString().trim().equals("") &&
                        !ed_telPlaignant.getText().toString().trim().equals("") && !ed_textePlainte.getText().toString().trim().equals("")) {

                    // Volley runs this on the main thread when the server answers; a body that
                    // isn't JSON or lacks a boolean success key throws JSONException, and that
                    // message is shown as a toast instead.
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                boolean success = jsonObject.getBoolean("success");

                                if(!success) {
                                    Toast.makeText(PlainteActivity.this, "Erreur d'enregistrement!", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(PlainteActivity.this, "Votre plainte a été bien enregistrée!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(PlainteActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    };
                    // Timestamp sent with the complaint, taken at tap time in the device's default
                    // time zone on a 24-hour clock.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // Only API levels 16 to 19 inclusive take the custom-stack path; the log text
                    // below ties it to TLS v1.2.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        HurlStack stack = null;
                        try {
                            // If the TLSSocketFactory constructor throws either checked exception,
                            // the catch blocks fall back to a default HurlStack, so stack is never
                            // null when passed on.
                            stack = new HurlStack(null, new TLSSocketFactory());
                        } catch (KeyManagementException e) {
                            e.printStackTrace();
                            Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                            stack = new HurlStack();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                            Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                            stack = new HurlStack();
                        }

                        // Every value is trimmed, matching the check that let the request through.
                        EnrPlainteRequest enrPlainteRequest = new EnrPlainteRequest(ed_nomPlaignant.getText().toString().trim(),
                                ed_prenomPlaignant.getText().toString().trim(), ed_telPlaignant.getText().toString().trim(),
                                ed_textePlainte.getText().toString().trim(), simpleDateFormat.format(Calendar.getInstance().getTime()), responseListener);

                        // The request is queued and runs asynchronously; responseListener receives
                        // the reply later.
                        RequestQueue requestQueue = EnvoiRequete.file(PlainteActivity.this, stack);
                        requestQueue.add(enrPlainteRequest);

                    }
                    else {
                        // Same request as in the branch above; only the queue differs, since no
                        // custom stack is passed.
                        EnrPlainteRequest enrPlainteRequest = new EnrPlainteRequest(ed_nomPlaignant.getText().toString().trim(),
                                ed_prenomPlaignant.getText().toString().trim(), ed_telPlaignant.getText().toString().trim(),
                                ed_textePlainte.getText().toString().trim(), simpleDateFormat.format(Calendar.getInstance().getTime()), responseListener);

                        RequestQueue requestQueue = EnvoiRequete.file(PlainteActivity.this);
                        requestQueue.add(enrPlainteRequest);
                    }

                } else {
                    // Reached when any field is empty or only whitespace, because each value is
                    // trimmed before the check; nothing is sent.
                    Toast.makeText(PlainteActivity.this, "Veuillez renseigner tous les champs", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
