/*
 * Screen with one text field and a save button. A click trims the input and refuses it when empty;
 * otherwise it builds an EnrTexteDefilantRequest with the text and a listener and hands it to
 * EnvoiRequete.envoyer. The listener reads the JSON reply and reports the outcome with a toast.
 */
package my.mirolia.af.lemondereel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

// activité pour modifier le texte défilant de l'écran d'accueil
public class TexteDefilantActivity extends AppCompatActivity {
    EditText ed_TexteDefilant;
    Button btnEnregistrer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texte_defilant);

        ed_TexteDefilant = findViewById(R.id.ed_TexteDefilant);
        btnEnregistrer = findViewById(R.id.btnEnrTexteDefilant);
        btnEnregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input made only of spaces, such as "   ", is treated as
                // empty and nothing is sent.
                if (ed_TexteDefilant.getText().toString().trim().equals("")) {
                    Toast.makeText(TexteDefilantActivity.this, "Veuillez saisir le texte défilant", Toast.LENGTH_SHORT).show();
                } else {
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The reply must be a JSON object with a boolean success field; a
                                // non-JSON body, or a missing or non-boolean field, lands in the
                                // catch below.
                                JSONObject jsonObject = new JSONObject(response);
                                boolean success = jsonObject.getBoolean("success");

                                if (!success) {
                                    Toast.makeText(TexteDefilantActivity.this, "Erreur d'enregistrement!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TexteDefilantActivity.this, "Le texte défilant a été bien enregistré!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The exception message is shown as is, so the user sees the raw
                                // parse error text rather than a friendly message.
                                Toast.makeText(TexteDefilantActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    EnvoiRequete.envoyer(TexteDefilantActivity.this,
                            new EnrTexteDefilantRequest(ed_TexteDefilant.getText().toString().trim(), responseListener));
                }
            }
        });
    }
}
