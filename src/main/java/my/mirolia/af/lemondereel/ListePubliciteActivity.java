/*
 * Lists the slider publicites in a RecyclerView, adds one through a dialog opened by the floating
 * button, and deletes one after a confirmation shown on tap. Adding and deleting both send an
 * EnrPubliciteRequest whose answer goes to the shared reponse listener. That listener shows a
 * toast, closes the add dialog if there is one and calls onResume. onResume clears listPublicite,
 * builds a new AdapterPublicite with its click handler and refills it from a
 * SelectPubliciteRequest, so every successful change is followed by a full reload.
 */
package my.mirolia.af.lemondereel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// activité pour afficher, ajouter et supprimer les publicités du slider
public class ListePubliciteActivity extends AppCompatActivity {
    RecyclerView rv_listePublicite;
    EditText ed_TitrePublicite, ed_ImagePublicite;
    Button btnEnrPublicite;
    private AdapterPublicite adapter;
    /**
     * Handed to each new AdapterPublicite. The delete handler looks up the tapped position in this
     * list, so its order must match the rows shown.
     */
    private List<Publicite> listPublicite = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liste_publicite);

        rv_listePublicite = (RecyclerView) findViewById(R.id.rv_listepublicite);
        // A vertical LinearLayoutManager is set once here; onResume only swaps the adapter.
        rv_listePublicite.setLayoutManager(new LinearLayoutManager(this));

        // au click sur le floating action button : enregistrement d'une publicité
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_liste_publicite);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListePubliciteActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.activity_publicite, null);

                ed_TitrePublicite = (EditText) dialogView.findViewById(R.id.ed_TitrePublicite);
                ed_ImagePublicite = (EditText) dialogView.findViewById(R.id.ed_ImagePublicite);
                btnEnrPublicite = (Button) dialogView.findViewById(R.id.btnEnrPublicite);

                alertDialog.setView(dialogView);
                final AlertDialog alertDialogEnrPublicite = alertDialog.create();

                btnEnrPublicite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title and image must both be non-blank after trimming; otherwise nothing
                        // is sent and the dialog stays open.
                        if (ed_TitrePublicite.getText().toString().trim().equals("") || ed_ImagePublicite.getText().toString().trim().equals("")) {
                            Toast.makeText(ListePubliciteActivity.this, "Veuillez renseigner tous les champs", Toast.LENGTH_SHORT).show();
                        } else {
                            // A new publicite is sent with an empty id and action enregistrement.
                            // The dialog is passed to reponse so that it closes only on success.
                            EnvoiRequete.envoyer(ListePubliciteActivity.this, new EnrPubliciteRequest("", ed_TitrePublicite.getText().toString().trim(),
                                    ed_ImagePublicite.getText().toString().trim(), "enregistrement", reponse("La publicité a été bien enregistrée!", alertDialogEnrPublicite), null));
                        }
                    }
                });
                alertDialogEnrPublicite.show();
            }
        });
    }

    // réponse du serveur à un enregistrement ou à une suppression : toast, puis la liste est rechargée
    private Response.Listener<String> reponse(final String message, final AlertDialog dialogue) {
        // Builds the listener for a change request: message is the success toast, and dialogue is
        // closed on success when not null. A false success leaves the dialog open and shows the
        // same error toast for both add and delete. A body without a boolean success goes to the
        // JSONException toast.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {
                        Toast.makeText(ListePubliciteActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Deletes pass null because they have no dialog to close.
                        if (dialogue != null)
                            dialogue.dismiss();
                        // Reloading through onResume also rebuilds the adapter and its click
                        // handler.
                        ListePubliciteActivity.this.onResume();
                    } else {
                        Toast.makeText(ListePubliciteActivity.this, "Erreur d'enregistrement!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ListePubliciteActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        listPublicite.clear();
        // The adapter and its click handler are rebuilt on every resume, including the calls made
        // by reponse after a change.
        adapter = new AdapterPublicite(this, listPublicite);
        rv_listePublicite.setAdapter(adapter);

        // au click sur une publicité : confirmation, puis suppression
        adapter.setOnItemClickListener(new AdapterPublicite.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The id is read when the row is tapped and captured for the confirmation. The
                // delete therefore sends that id even if the list reloads before Oui is pressed.
                final String id = listPublicite.get(position).getId_Publicite();
                AlertDialog.Builder builder = new AlertDialog.Builder(ListePubliciteActivity.this);
                builder.setMessage("Voulez-vous vraiment supprimer cette publicité?");
                builder.setCancelable(true);
                builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion needs only the id: title and image go out empty with action
                        // suppression, and no dialog is handed to reponse.
                        EnvoiRequete.envoyer(ListePubliciteActivity.this, new EnrPubliciteRequest(id, "", "", "suppression",
                                reponse("La publicité a été bien supprimée!", null), null));
                    }
                });
                builder.setNegativeButton("Non", null);
                builder.create().show();
            }
        });

        // envoi la requête pour récupérer la liste des publicités
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray arr = new JSONArray(response);
                    listPublicite.clear(); // une réponse précédente encore attendue ne double pas la liste
                    // listPublicite was emptied behind the adapter's back, so the RecyclerView is
                    // told before the rows are added back one at a time.
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < arr.length(); i++) {
                        Publicite publicite = new Publicite();
                        JSONObject temp = arr.getJSONObject(i);
                        publicite.setId_Publicite(temp.getString("id_publicite"));
                        publicite.setTitre(temp.getString("titre_publicite"));
                        publicite.setImage(temp.getString("image"));
                        adapter.add(publicite);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ListePubliciteActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // No error listener is passed, so a failed fetch leaves the cleared list empty.
        EnvoiRequete.envoyer(this, new SelectPubliciteRequest(responseListener, null));
    }
}
