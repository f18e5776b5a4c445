package my.mirolia.af.lemondereel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// activité pour afficher, ajouter et renommer les métiers
public class ListeMetierActivity extends AppCompatActivity {
    ListView lv_listeMetier;
    TextView tv_enrMetier;
    EditText ed_IdMetier, ed_NomMetier;
    Button btnEnrMetier;
    private Adapter adapter;
    private List<Metier> listMetier = new ArrayList<>();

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
                afficherDialogue(null);
            }
        });

        // au click sur un élément de la liste : modification du métier
        lv_listeMetier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                afficherDialogue(listMetier.get(position));
            }
        });
    }

    private void afficherDialogue(Metier metier) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListeMetierActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.activity_metier, null);

        tv_enrMetier = (TextView) dialogView.findViewById(R.id.tv_enrMetier);
        ed_IdMetier = (EditText) dialogView.findViewById(R.id.ed_idMetier);
        ed_NomMetier = (EditText) dialogView.findViewById(R.id.ed_NomMetier);
        btnEnrMetier = (Button) dialogView.findViewById(R.id.btnEnrMetier);

        final String operation;
        if (metier == null) {
            tv_enrMetier.setText("Enregistrement du métier");
            operation = "enregistrement";
        } else {
            tv_enrMetier.setText("Modification du métier");
            ed_IdMetier.setText(metier.getMetier_id());
            ed_NomMetier.setText(metier.getMetier_nom());
            btnEnrMetier.setText("Modifier");
            operation = "modification";
        }

        alertDialog.setView(dialogView);
        final AlertDialog alertDialogEnrMetier = alertDialog.create();

        btnEnrMetier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ed_NomMetier.getText().toString().trim().equals("")) {
                    Toast.makeText(ListeMetierActivity.this, "Veuillez saisir le nom du métier", Toast.LENGTH_SHORT).show();
                } else {
                    Response.Listener<String> responseListener = new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                boolean success = jsonResponse.getBoolean("success");

                                if (success) {
                                    Toast.makeText(ListeMetierActivity.this, "Le métier a été bien enregistré!", Toast.LENGTH_SHORT).show();
                                    alertDialogEnrMetier.dismiss();
                                    ListeMetierActivity.this.onResume();
                                } else {
                                    Toast.makeText(ListeMetierActivity.this, "Ce métier existe déjà!", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ListeMetierActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    };

                    EnvoiRequete.envoyer(ListeMetierActivity.this, new EnrMetierRequest(ed_IdMetier.getText().toString().trim(),
                            ed_NomMetier.getText().toString().trim(), operation, responseListener));
                }
            }
        });
        alertDialogEnrMetier.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        listMetier.clear();
        adapter = new Adapter(this, listMetier);
        lv_listeMetier.setAdapter(adapter);

        // envoi la requête pour récupérer la liste des métiers
        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {
                        Metier m = new Metier();
                        JSONObject temp = arr.getJSONObject(i);
                        m.setMetier_id(temp.getString("id_metier"));
                        m.setMetier_nom(temp.getString("nom_metier"));
                        listMetier.add(m);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ListeMetierActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        EnvoiRequete.envoyer(this, new SelectMetierRequest("0", "1000", responseListener, null));
    }

    public class Adapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater;
        private List<Metier> metierList;

        public Adapter(Activity activity, List<Metier> metierList) {
            this.activity = activity;
            this.metierList = metierList;
        }

        @Override
        public int getCount() {
            return metierList.size();
        }

        @Override
        public Object getItem(int position) {
            return metierList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null)
                convertView = inflater.inflate(R.layout.ligne_metier, null);

            TextView tv_id_metier = (TextView) convertView.findViewById(R.id.tv_id_metier_ligne);
            TextView tv_nom_metier = (TextView) convertView.findViewById(R.id.tv_nom_metier_ligne);

            Metier m = metierList.get(position);
            tv_id_metier.setText(m.getMetier_id());
            tv_nom_metier.setText(m.getMetier_nom());

            return convertView;
        }
    }
}
