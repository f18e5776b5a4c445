/*
 * Shows the metiers from the server in a ListView and lets the user add one with the floating
 * button or rename one by tapping its row. Both actions open the same dialog, told apart by an
 * empty or non-empty id, and send an EnrMetierRequest through EnvoiRequete. onResume clears the
 * two parallel lists, sets a fresh adapter and fetches the list again. After a successful save the
 * listener calls onResume itself, so the new or renamed metier shows without leaving the screen.
 */
package my.mirolia.af.lemondereel;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// activité pour afficher, ajouter et renommer les métiers
public class ListeMetierActivity extends AppCompatActivity {
    ListView lv_listeMetier;
    TextView tv_enrMetier;
    EditText ed_NomMetier;
    Button btnEnrMetier;
    /**
     * Replaced in every onResume. ArrayAdapter keeps the nomsMetier list it is given, so filling
     * that list and calling notifyDataSetChanged is enough to redraw.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to idsMetier: entry i of idsMetier is the id of entry i here, and the row click
     * relies on both lists being filled in the same order.
     */
    private ArrayList<String> nomsMetier = new ArrayList<>();
    private ArrayList<String> idsMetier = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liste_metier);

        lv_listeMetier = (ListView) findViewById(R.id.lv_listemetier);

        // au click sur le floating action button : enregistrement d'un métier
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_liste_metier);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id and name open the dialog in add mode with a blank field.
                afficherDialogue("", "");
            }
        });

        // au click sur un élément de la liste : modification du métier
        lv_listeMetier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                afficherDialogue(idsMetier.get(position), nomsMetier.get(position));
            }
        });
    }

    // enregistrement d'un nouveau métier (id vide) ou modification du métier id
    private void afficherDialogue(final String id, String nom) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListeMetierActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.activity_metier, null);

        tv_enrMetier = (TextView) dialogView.findViewById(R.id.tv_enrMetier);
        ed_NomMetier = (EditText) dialogView.findViewById(R.id.ed_NomMetier);
        btnEnrMetier = (Button) dialogView.findViewById(R.id.btnEnrMetier);

        ed_NomMetier.setText(nom);
        // A non-empty id switches the title and button text to modification; id must not be null
        // since equals is called on it.
        if (!id.equals("")) {
            tv_enrMetier.setText("Modification du métier");
            btnEnrMetier.setText("Modifier");
        }

        alertDialog.setView(dialogView);
        final AlertDialog alertDialogEnrMetier = alertDialog.create();

        btnEnrMetier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that is empty after trimming sends nothing and keeps the dialog open.
                if (ed_NomMetier.getText().toString().trim().equals("")) {
                    Toast.makeText(ListeMetierActivity.this, "Veuillez saisir le nom du métier", Toast.LENGTH_SHORT).show();
                } else {
                    Response.Listener<String> responseListener = new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // A missing or non-boolean success field throws JSONException and
                                // ends in the error toast below.
                                boolean success = jsonResponse.getBoolean("success");

                                if (success) {
                                    Toast.makeText(ListeMetierActivity.this, "Le métier a été bien enregistré!", Toast.LENGTH_SHORT).show();
                                    alertDialogEnrMetier.dismiss();
                                    // Calling onResume directly reloads the list from the server.
                                    ListeMetierActivity.this.onResume();
                                } else {
                                    // Any false success is reported as a duplicate, and the dialog
                                    // stays open for another try.
                                    Toast.makeText(ListeMetierActivity.this, "Ce métier existe déjà!", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ListeMetierActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };

                    // The name is trimmed again here, so what is sent matches what was checked.
                    // The action is enregistrement when id is empty and modification otherwise.
                    EnvoiRequete.envoyer(ListeMetierActivity.this, new EnrMetierRequest(id, ed_NomMetier.getText().toString().trim(),
                            id.equals("") ? "enregistrement" : "modification", responseListener));
                }
            }
        });
        alertDialogEnrMetier.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        nomsMetier.clear();
        idsMetier.clear();
        // Each name of nomsMetier goes into tv_nom_metier_ligne inside the ligne_metier layout.
        adapter = new ArrayAdapter<String>(this, R.layout.ligne_metier, R.id.tv_nom_metier_ligne, nomsMetier);
        lv_listeMetier.setAdapter(adapter);

        // envoi la requête pour récupérer la liste des métiers
        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray arr = new JSONArray(response);
                    nomsMetier.clear(); // une réponse précédente encore attendue ne double pas la liste
                    idsMetier.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject temp = arr.getJSONObject(i);
                        idsMetier.add(temp.getString("id_metier"));
                        nomsMetier.add(temp.getString("nom_metier"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ListeMetierActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // limitedebut is sent as 0 and limite as 1000. No error listener is given, so a failed
        // request leaves the cleared list empty.
        EnvoiRequete.envoyer(this, new SelectMetierRequest("0", "1000", responseListener, null));
    }
}
