/*
 * Shows one artisan's record, taken from the launching Intent, and lets the user edit or delete it
 * through the server with Volley requests. Picking "modify" in the menu builds a dialog, fills its
 * text boxes from the current field values and starts two async loads that fill the trade and
 * commune spinners from the server. Each load pre-selects the entry whose name matches the stored
 * one and records its id in id_MetierArtisant or id_commune, which the save request sends. After a
 * successful save the fields are overwritten from the form and the card is redrawn. On API 16 to
 * 19 the commune load, the save and the delete build their queue on a HurlStack with
 * TLSSocketFactory; the trade load always uses the default queue.
 */
package my.mirolia.af.lemondereel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtisantInfoActivity extends AppCompatActivity {
    TextView tv_nom, tv_prenom, tv_tel, tv_adresse, tv_metier, tv_commune;
    /**
     * The artisan's current values, read from the Intent extras. They feed both the read-only card
     * and the edit form, and are replaced only after the server accepts a modification.
     */
    String idArtisant, nom, prenom, tel, metier, adresse, commune, numeroid;
    /**
     * Both are set just before the commune request and passed to SelectCommuneRequest as its first
     * two arguments.
     */
    String limitedebut, limite;

    /**
     * These are reassigned every time the modify item is picked, so they always point at the views
     * of the most recently inflated dialog.
     */
    EditText ed_NomArtisant, ed_TelArtisant, ed_IdCommuneArtisant, ed_IdMetierArtisant, ed_AdresseArtisant, ed_IdArtisant, ed_PrenomArtisant, ed_NumeroId;
    TextView tv_NomArtisant, tv_prenomArtisant, tv_TelArtisant, tv_MetierArtisant, tv_AdresseArtisant, tv_NumeroidArtisant;

    Spinner sp_MetierArtisant, spinner, spCommune;
    Button btnEnrArtisant;
    AlertDialog.Builder alertDialog;
    private ProgressDialog mProgressDialog; // propre à l'écran : un écran détruit ne la garde pas

    /**
     * Rebuilt from scratch on each trade response; only used to fill the two parallel lists below.
     */
    private ArrayList<Metier> metierArrayList;
    ArrayAdapter<String> spinnerMetierArrayAdapter;
    ArrayAdapter<String> spinnerCommuneArrayAdapter;

    private ArrayList<Commune> communeArrayList;
    /**
     * Parallel lists: index i of nomsMetier (shown in the spinner) and of idsMetier (sent to the
     * server) describe the same trade, and likewise for the commune lists, so a spinner position
     * maps directly to an id.
     */
    private ArrayList<String> idsMetier = new ArrayList<String>();
    private ArrayList<String> nomsMetier = new ArrayList<String>();
    private ArrayList<String> nomsCommune = new ArrayList<String>();
    private ArrayList<String> idsCommune = new ArrayList<String>();

    /**
     * Ids sent with a modification. They are null until a list response or a spinner selection
     * sets them, and they keep the last value stored.
     */
    String id_MetierArtisant, id_commune;

    TextView tv_enrArtisant;
    Typeface tf_openSans_SemiBold;
    Typeface tf_openSans_Regular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artisant_info);

        // Fonts are loaded once per screen creation and applied later to the views of each edit
        // dialog.
        tf_openSans_Regular = Typeface.createFromAsset(getAssets(), "Open_Sans/OpenSans-Regular.ttf");
        tf_openSans_SemiBold = Typeface.createFromAsset(getAssets(), "Open_Sans/OpenSans-SemiBold.ttf");

        Intent intent = getIntent();

        // getExtras() must not be null, so the launcher has to supply a bundle. A missing key
        // yields null, which the TextViews display as empty text.
        idArtisant = intent.getExtras().getString("idArtisant");
        nom = intent.getExtras().getString("nom");
        prenom = intent.getExtras().getString("prenom");
        tel = intent.getExtras().getString("tel");
        metier = intent.getExtras().getString("metier");
        adresse = intent.getExtras().getString("adresse");
        commune = intent.getExtras().getString("commune");
        numeroid = intent.getExtras().getString("numeroid");

        tv_nom = (TextView)findViewById(R.id.tv_NomArtisantInfo);
        tv_prenom = (TextView)findViewById(R.id.tv_PrenomArtisantInfo);
        tv_tel = (TextView)findViewById(R.id.tv_TelArtisantInfo);
        tv_adresse = (TextView)findViewById(R.id.tv_AdresseArtisantInfo);
        tv_metier = (TextView)findViewById(R.id.tv_MetierArtisantInfo);
        tv_commune = (TextView)findViewById(R.id.tv_CommuneArtisantInfo);

        // Must run after the views above are bound, since it writes into them.
        afficherFiche();

    }

    // la fiche montre l'artisan tel qu'il est enregistré
    private void afficherFiche() {
        tv_nom.setText(nom);
        tv_prenom.setText(prenom);
        tv_tel.setText(tel);
        tv_adresse.setText(adresse);
        tv_metier.setText(metier);
        tv_commune.setText(commune);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_artisant, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Modify: a new builder and a freshly inflated layout are made on every tap, so the form
        // always starts from the current field values.
        if (id == R.id.action_modifier) {

            alertDialog = new AlertDialog.Builder(ArtisantInfoActivity.this);
            // Null parent because the view is handed to the dialog with setView below.
            View addView = getLayoutInflater().inflate(R.layout.activity_artisant, null);

            tv_enrArtisant = (TextView) addView.findViewById(R.id.tv_enrArtisant);
            tv_enrArtisant.setText("Modification de l\'artisant");

            ed_NomArtisant = (EditText) addView.findViewById(R.id.ed_NomArtisant);
            ed_PrenomArtisant = (EditText) addView.findViewById(R.id.ed_PrenomArtisant);
            ed_TelArtisant = (EditText) addView.findViewById(R.id.ed_TelArtisant);
            sp_MetierArtisant = (Spinner) addView.findViewById(R.id.sp_MetierArtisant);
            ed_AdresseArtisant = (EditText) addView.findViewById(R.id.ed_AdresseArtisant);
            spinner = (Spinner) addView.findViewById(R.id.spCommune);
            ed_IdArtisant = (EditText) addView.findViewById(R.id.ed_idArtisant);
            ed_IdCommuneArtisant = (EditText) addView.findViewById(R.id.ed_id_commune_Artisant);
            ed_IdMetierArtisant = (EditText) addView.findViewById(R.id.ed_id_metier_Artisant);
            ed_NumeroId = (EditText) addView.findViewById(R.id.ed_NumeroIdArtisan);
            btnEnrArtisant = (Button) addView.findViewById(R.id.btnEnrArtisant);

            tv_NomArtisant = (TextView) addView.findViewById(R.id.tv_NomArtisant);
            tv_prenomArtisant = (TextView) addView.findViewById(R.id.tv_PrenomArtisant);
            tv_TelArtisant = (TextView) addView.findViewById(R.id.tv_TelArtisant);
            tv_MetierArtisant = (TextView) addView.findViewById(R.id.tv_MetierArtisant);
            tv_AdresseArtisant = (TextView) addView.findViewById(R.id.tv_AdresseArtisant);
            tv_NumeroidArtisant = (TextView) addView.findViewById(R.id.tv_NumeroIdArtisant);

            tv_enrArtisant.setTypeface(tf_openSans_SemiBold);
            tv_NomArtisant.setTypeface(tf_openSans_Regular);
            ed_NomArtisant.setTypeface(tf_openSans_Regular);
            tv_prenomArtisant.setTypeface(tf_openSans_Regular);
            ed_PrenomArtisant.setTypeface(tf_openSans_Regular);
            tv_TelArtisant.setTypeface(tf_openSans_Regular);
            ed_TelArtisant.setTypeface(tf_openSans_Regular);
            tv_MetierArtisant.setTypeface(tf_openSans_Regular);
            ed_IdMetierArtisant.setTypeface(tf_openSans_Regular);
            tv_AdresseArtisant.setTypeface(tf_openSans_Regular);
            ed_AdresseArtisant.setTypeface(tf_openSans_Regular);
            tv_NumeroidArtisant.setTypeface(tf_openSans_Regular);
            ed_NumeroId.setTypeface(tf_openSans_Regular);
            btnEnrArtisant.setTypeface(tf_openSans_Regular);

            // Pre-fill the form with the stored values; the spinners are filled asynchronously by
            // the two loads below.
            ed_IdArtisant.setText(idArtisant);
            ed_NomArtisant.setText(nom);
            ed_PrenomArtisant.setText(prenom);
            ed_AdresseArtisant.setText(adresse);
            ed_TelArtisant.setText(tel);
            ed_NumeroId.setText(numeroid);

            // Both loads run in the background, so the spinners stay empty until their responses
            // arrive; each call requests the shared progress dialog first.
            remplir_spinner_metier();
            remplir_spinner_commune();

            btnEnrArtisant.setText("Modifier");
            alertDialog.setView(addView);
            // The dialog is created before the button listener is set so the listener can capture
            // this final reference and dismiss it on success.
            final AlertDialog alertDialogArtisant = alertDialog.create();

            btnEnrArtisant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every text field must be non-blank after trimming and both spinners must
                    // have a selection; for example a name of "   " trims to "" and the form is
                    // refused with a toast. A spinner whose list failed to load has no selected
                    // item, so the form can then never be sent.
                    if (!ed_NomArtisant.getText().toString().trim().equals("") && !ed_PrenomArtisant.getText().toString().trim().equals("") && !ed_TelArtisant.getText().toString().trim().equals("") && sp_MetierArtisant.getSelectedItem() != null && !ed_AdresseArtisant.getText().toString().trim().equals("") && !ed_NumeroId.getText().toString().trim().equals("") && spinner.getSelectedItem() != null) {

                        //Gestion connexion serveur
                        Response.Listener<String> responseListener = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonResponse = new JSONObject(response);
                                    // getBoolean throws JSONException when "success" is missing or
                                    // not a boolean; the catch below shows that message in a
                                    // toast.
                                    boolean success = jsonResponse.getBoolean("success");

                                    // A false success is reported to the user as a duplicate
                                    // artisan, and the dialog stays open for correction.
                                    if(!success) {
                                        Toast.makeText(ArtisantInfoActivity.this, "Cet artisant existe déjà!", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(ArtisantInfoActivity.this, "L\'artisant a été bien modifié!", Toast.LENGTH_SHORT).show();
                                        alertDialogArtisant.dismiss();

                                        // Copy the form back into the fields so the card and the
                                        // next edit form show the saved data; trade and commune
                                        // keep the displayed names, while the request carried
                                        // their ids.
                                        nom = ed_NomArtisant.getText().toString().trim();
                                        prenom = ed_PrenomArtisant.getText().toString().trim();
                                        tel = ed_TelArtisant.getText().toString().trim();
                                        adresse = ed_AdresseArtisant.getText().toString().trim();
                                        numeroid = ed_NumeroId.getText().toString().trim();
                                        metier = sp_MetierArtisant.getSelectedItem().toString();
                                        commune = spinner.getSelectedItem().toString();
                                        afficherFiche();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ArtisantInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        };

                        // On API 16 to 19 inclusive, the queue is built on a HurlStack with
                        // TLSSocketFactory. If building the factory throws either checked
                        // exception, a default HurlStack is used instead and the request is still
                        // sent.
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT){

                            HurlStack stack;
                            try {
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

                            // The arguments are the artisan id, the trimmed texts, the trade id
                            // and the commune id from the spinners, an empty string, and the
                            // action "modification".
                            EnrArtisantRequest enrArtisantRequest = new EnrArtisantRequest(idArtisant, ed_NomArtisant.getText().toString().trim(), ed_PrenomArtisant.getText().toString().trim(), ed_TelArtisant.getText().toString().trim(), id_MetierArtisant, ed_AdresseArtisant.getText().toString().trim(), id_commune, ed_NumeroId.getText().toString().trim(), "", "modification", responseListener);
                            RequestQueue queue = EnvoiRequete.file(ArtisantInfoActivity.this, stack);
                            queue.add(enrArtisantRequest);
                        }
                        else{
                            EnrArtisantRequest enrArtisantRequest = new EnrArtisantRequest(idArtisant, ed_NomArtisant.getText().toString().trim(), ed_PrenomArtisant.getText().toString().trim(), ed_TelArtisant.getText().toString().trim(), id_MetierArtisant, ed_AdresseArtisant.getText().toString().trim(), id_commune, ed_NumeroId.getText().toString().trim(), "", "modification", responseListener);
                            RequestQueue queue = EnvoiRequete.file(ArtisantInfoActivity.this);
                            queue.add(enrArtisantRequest);
                        }
                    }else{
                        Toast.makeText(ArtisantInfoActivity.this, "Veuillez renseigner tous les champs", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertDialogArtisant.show();
            return true;

        }else if(id == R.id.action_supprimer){
            // Delete asks for confirmation first; a cancelable dialog can be closed with back or
            // an outside tap without sending anything.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Voulez-vous vraiment supprimer cet artisant?");
            builder.setCancelable(true);
            builder.setPositiveButton("Oui", new OkOnClickListener());
            builder.setNegativeButton("Non", new CancelOnClickListener());

            AlertDialog dialog = builder.create();
            dialog.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reuses one ProgressDialog: it is created only when none exists, so isCancelable applies only
     * at creation, and an existing but hidden one is shown again. Every exception is caught and
     * only logged.
     */
    public void showSimpleProgressDialog(Context context, String title,String msg,boolean isCancelable) {
        try {
            // When both spinner loads start, the second call finds the first dialog already
            // showing and adds nothing, so one dialog covers both loads.
            if(mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(context, title, msg);
                mProgressDialog.setCancelable(isCancelable);
            }

            if(!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        }catch(IllegalArgumentException ie) {
            ie.printStackTrace();

        }catch(RuntimeException re) {
            re.printStackTrace();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a showing dialog and only then drops the reference. A dialog that was created
     * but is hidden is kept for reuse, and a call after it has already been removed does nothing.
     */
    public void removeSimpleProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // Clearing the reference makes the next show call create a fresh dialog; the
                    // first load to finish therefore closes the shared dialog, and the other
                    // load's removal finds null.
                    mProgressDialog = null;
                }
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the trade list, fills the trade spinner, pre-selects the artisan's trade and keeps
     * id_MetierArtisant in step with later selections.
     */
    private void remplir_spinner_metier() {
        showSimpleProgressDialog(ArtisantInfoActivity.this, "Loading...","Chargement...", false);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be a JSON array of objects with string fields "id_metier"
                    // and "nom_metier"; otherwise the JSONException is caught below, the progress
                    // dialog is closed and the spinner stays empty.
                    JSONArray array = new JSONArray(response);
                    metierArrayList = new ArrayList<Metier>();
                    for (int i = 0; i < array.length(); i++) {

                        Metier m = new Metier();
                        JSONObject object = array.getJSONObject(i);

                        m.setMetier_id(object.getString("id_metier"));
                        m.setMetier_nom(object.getString("nom_metier"));
                        metierArrayList.add(m);

                    }
                    // Defaults to the first entry when no name matches the stored trade, and in
                    // that case id_MetierArtisant is not set by this loop. With duplicate names
                    // the last match wins because the loop does not stop.
                    int positionsp_metier = 0;
                    // The lists are fields that outlive each dialog, so they are cleared to keep a
                    // reopened form from stacking entries and to keep names and ids aligned. For
                    // example, with ["Plombier", "Maçon"] and a stored trade of "Maçon", position
                    // 1 is chosen and its id is taken from index 1.
                    nomsMetier.clear();
                    idsMetier.clear();
                    for (int i = 0; i < metierArrayList.size(); i++) {

                        if (metierArrayList.get(i).getMetier_nom().equals(metier)){

                            id_MetierArtisant = metierArrayList.get(i).getMetier_id();
                            positionsp_metier = i;

                        }

                        nomsMetier.add(metierArrayList.get(i).getMetier_nom());

                        idsMetier.add(metierArrayList.get(i).getMetier_id());


                    }

                    // The adapter is backed by nomsMetier itself, so spinner positions follow that
                    // list's order.
                    spinnerMetierArrayAdapter=new ArrayAdapter<String>(ArtisantInfoActivity.this, android.R.layout.simple_spinner_item, nomsMetier);
                    spinnerMetierArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    sp_MetierArtisant.setAdapter(spinnerMetierArrayAdapter);
                    sp_MetierArtisant.setSelection(positionsp_metier);
                    // Closed only after the spinner is populated, so the user cannot act on a
                    // half-filled form.
                    removeSimpleProgressDialog();

                    // The listener is attached after setSelection; each position looks up the id
                    // at the same index in idsMetier.
                    sp_MetierArtisant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            id_MetierArtisant = idsMetier.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    removeSimpleProgressDialog();
                    Toast.makeText(ArtisantInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Unlike the other requests in this class, this one always uses the default queue,
        // whatever the API level.
        SelectMetierSpinnerRequest selectMetierSpinnerRequest = new SelectMetierSpinnerRequest(responseListener, errorListenerSpinner);
        RequestQueue queue = EnvoiRequete.file(ArtisantInfoActivity.this);
        queue.add(selectMetierSpinnerRequest);
    }

    /**
     * Same flow as the trade spinner, for communes, with the same version-dependent choice of
     * stack as the save request.
     */
    private void remplir_spinner_commune() {
        showSimpleProgressDialog(ArtisantInfoActivity.this, "Loading...","Chargement...", false);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects objects with "id_commune" and "nom_commune"; a missing key throws
                    // and lands in the catch below.
                    JSONArray array = new JSONArray(response);
                    communeArrayList = new ArrayList<Commune>();
                    for (int i = 0; i < array.length(); i++) {

                        Commune c = new Commune();
                        JSONObject object = array.getJSONObject(i);

                        c.setCommune_id(object.getString("id_commune"));
                        c.setCommune_nom(object.getString("nom_commune"));
                        communeArrayList.add(c);

                    }
                    // As with trades, position 0 is the default when no name matches the stored
                    // commune, and id_commune then keeps its previous value.
                    int positionspCommune = 0;
                    // Cleared for the same alignment reason as the trade lists.
                    nomsCommune.clear();
                    idsCommune.clear();
                    for (int i = 0; i < communeArrayList.size(); i++) {

                        if (communeArrayList.get(i).getCommune_nom().equals(commune)){

                            id_commune = communeArrayList.get(i).getCommune_id();
                            positionspCommune = i;

                        }

                        nomsCommune.add(communeArrayList.get(i).getCommune_nom());

                        idsCommune.add(communeArrayList.get(i).getCommune_id());


                    }

                    spinnerCommuneArrayAdapter=new ArrayAdapter<String>(ArtisantInfoActivity.this, android.R.layout.simple_spinner_item, nomsCommune);
                    spinnerCommuneArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinner.setAdapter(spinnerCommuneArrayAdapter);
                    spinner.setSelection(positionspCommune);
                    removeSimpleProgressDialog();

                    // Maps each chosen position to the commune id at that index in idsCommune,
                    // which the save request sends.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            id_commune = idsCommune.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    removeSimpleProgressDialog();
                    Toast.makeText(ArtisantInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Set as strings just before use, then passed to SelectCommuneRequest on either branch
        // below.
        limite = "500";
        limitedebut = "0";

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT){

            HurlStack stack;
            try {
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

            SelectCommuneRequest selectCommuneRequest = new SelectCommuneRequest(limitedebut, limite, responseListener, errorListenerSpinner);
            RequestQueue queue = EnvoiRequete.file(ArtisantInfoActivity.this, stack);
            queue.add(selectCommuneRequest);
        }
        else{
            SelectCommuneRequest selectCommuneRequest = new SelectCommuneRequest(limitedebut, limite, responseListener, errorListenerSpinner);
            RequestQueue queue = EnvoiRequete.file(ArtisantInfoActivity.this);
            queue.add(selectCommuneRequest);
        }

    }

    // échec du chargement d'une liste déroulante : la boîte de chargement se ferme
    Response.ErrorListener errorListenerSpinner = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // No message is shown; the affected spinner stays empty, and saving is then refused by
            // the blank-field check with "Veuillez renseigner tous les champs".
            removeSimpleProgressDialog();
        }
    };

    /**
     * Handles "Oui": sends a "suppression" request carrying only the artisan id and reports the
     * outcome in a toast. The screen stays open and the card keeps showing the deleted artisan's
     * data.
     */
    private final class OkOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // A missing or non-boolean "success" throws, and the catch shows the
                        // exception message instead of a result.
                        boolean success = jsonResponse.getBoolean("success");

                        if(!success) {
                            Toast.makeText(ArtisantInfoActivity.this, "Une erreur est survenue lors de la suppression!", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(ArtisantInfoActivity.this, "L\'artisant a été bien supprimé!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ArtisantInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            };

            // Same version-dependent choice of HurlStack as for modification, with the same
            // fallback to the default stack on failure.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT){

                HurlStack stack;
                try {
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

                // Every field but the id is an empty string and the action is "suppression".
                EnrArtisantRequest enrArtisantRequest = new EnrArtisantRequest(idArtisant, "", "", "", "", "", "", "", "", "suppression", responseListener);
                RequestQueue queue = EnvoiRequete.file(ArtisantInfoActivity.this, stack);
                queue.add(enrArtisantRequest);

            }
            else{
                EnrArtisantRequest enrArtisantRequest = new EnrArtisantRequest(idArtisant, "", "", "", "", "", "", "", "", "suppression", responseListener);
                RequestQueue queue = EnvoiRequete.file(ArtisantInfoActivity.this);
                queue.add(enrArtisantRequest);
            }

        }
    }

    /**
     * Handles "Non": nothing is sent, and the dialog closes through the button's default
     * behaviour.
     */
    private final class CancelOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
