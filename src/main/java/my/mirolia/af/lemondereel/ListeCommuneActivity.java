/*
 * Shows the communes returned by the server in a list and lets the user add, rename and delete
 * them. onResume clears the shared listcommune, binds a fresh Adapter and sends a
 * SelectCommuneRequest; its response refills the list in place. Selection is held only in the
 * visible row views: the checkbox image's visibility marks a row as checked, and the bottom menu
 * appears while any row is checked. The add dialog, the edit dialog and the delete confirmation
 * all send an EnrCommuneRequest with the action "enregistrement", "modification" or "suppression",
 * and each reloads the list by calling onResume again. On Android 4.1 to 4.4, requests go through
 * a HurlStack built with TLSSocketFactory, or a plain HurlStack if that cannot be built.
 */
package my.mirolia.af.lemondereel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// activité pour afficher la liste des communes
public class ListeCommuneActivity extends AppCompatActivity {
    Typeface tf_openSans_SemiBold, tf_openSans_Regular;
    /**
     * id_commune_str and nom_commune_str are overwritten for each row while the list response is
     * parsed; onResume sets limite and limitedebut before each fetch.
     */
    String nom_commune_str, id_commune_str, limite, limitedebut;
    /**
     * The add and edit flows share one builder field, and each flow replaces it with a new builder
     * every time it opens a dialog.
     */
    AlertDialog.Builder alertDialog;
    /**
     * These widget fields are reassigned each time a dialog is inflated, so the click handlers
     * read the widgets of the dialog opened most recently.
     */
    TextView tv_enrCommune, tv_Nom;
    EditText ed_IdCommune, ed_NomCommune;
    Button btnEnrCommune;
    ListView lv_listeCommune;
    ProgressBar progressBar;
    FloatingActionButton fab;

    /**
     * Receives nombre_artisant from each parsed row, so after a load it holds the last row's
     * value; the list listeners declare a local nombre that hides this field.
     */
    int nombre = 0;
    /**
     * OkOnClickListener adds one for each request it sends, and both delete listeners subtract
     * one; the list reloads when the count drops back to zero.
     */
    int suppressionsEnAttente = 0; // réponses de suppression pas encore revenues
    String[] ID, NOM;
    ArrayList<String> items;
    /**
     * Passed to showDialog by the delete menu item and matched again in onCreateDialog.
     */
    private static final int DIALOG_ALERT = 10;
    /**
     * Rebuilt on every onResume, so no recycled row from an older adapter survives a reload.
     */
    private Adapter adapter;
    /**
     * The one list the adapter reads; it is cleared and refilled in place, so the adapter sees the
     * new rows after notifyDataSetChanged.
     */
    private List<Commune> listcommune = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_liste_commune);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        lv_listeCommune = (ListView) findViewById(R.id.lv_listecommune);

        // menu en bas
        final BottomNavigationView menu_bas = (BottomNavigationView) findViewById(R.id.menu_bas);
        // The listener is a field initialised when the activity is constructed, so it is already
        // non-null when onCreate runs.
        menu_bas.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // floating action button
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // setOnClickListener keeps only one listener, so the dialog listener set further down
        // replaces this Snackbar listener before the user can tap.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // polices d'écriture
        tf_openSans_Regular = Typeface.createFromAsset(getAssets(), "Open_Sans/OpenSans-Regular.ttf");
        // Both fonts are loaded once from assets and reused for every dialog and view that is
        // styled later.
        tf_openSans_SemiBold = Typeface.createFromAsset(getAssets(), "Open_Sans/OpenSans-SemiBold.ttf");

        // au click sur le floating action button
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new builder and a new view are made on every tap, so each add dialog starts
                // with an empty name field.
                alertDialog = new AlertDialog.Builder(ListeCommuneActivity.this);
                LayoutInflater inflater = ListeCommuneActivity.this.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.activity_commune, null);

                tv_enrCommune = (TextView) dialogView.findViewById(R.id.tv_enrCommune);
                tv_enrCommune.setText("Enregistrement de la commune");
                tv_Nom = (TextView) dialogView.findViewById(R.id.tv_Nom);
                ed_NomCommune = (EditText) dialogView.findViewById(R.id.ed_NomCommune);
                btnEnrCommune = (Button) dialogView.findViewById(R.id.btnEnrCommune);

                // application des polices d'écriture
                tv_enrCommune.setTypeface(tf_openSans_SemiBold);
                tv_Nom.setTypeface(tf_openSans_Regular);
                ed_NomCommune.setTypeface(tf_openSans_Regular);
                btnEnrCommune.setTypeface(tf_openSans_Regular);

                alertDialog.setView(dialogView);

                // The dialog is created before the button listener so the response handler can
                // dismiss it through this final reference.
                final AlertDialog alertDialogEnrCommune = alertDialog.create();

                btnEnrCommune.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank or whitespace-only name is rejected here, and no request is
                        // sent.
                        if (ed_NomCommune.getText().toString().trim().equals("")) {
                            Toast.makeText(ListeCommuneActivity.this, "Veuillez saisir le nom de la commune", Toast.LENGTH_SHORT).show();
                        } else {

                            String nomCommune = ed_NomCommune.getText().toString().trim();

                            Response.Listener<String> responseListener = new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonResponse = new JSONObject(response);
                                        // getBoolean throws JSONException if "success" is missing
                                        // or is not a boolean; the catch below shows that message
                                        // as a toast.
                                        boolean success = jsonResponse.getBoolean("success");

                                        if (success) {
                                            Toast.makeText(ListeCommuneActivity.this, "La commune a été bien enregistrée!", Toast.LENGTH_SHORT).show();

                                            alertDialogEnrCommune.dismiss();

                                            // Reloads the list by running the fetch in onResume
                                            // again, so the new commune appears.
                                            ListeCommuneActivity.this.onResume();


                                        } else {
                                            // Any reply with success false is reported as a
                                            // duplicate name, and the dialog stays open so the
                                            // name can be corrected.
                                            Toast.makeText(ListeCommuneActivity.this, "Cette commune existe déjà!", Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(ListeCommuneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                                    }
                                }
                            };

                            // vérifier la version d'Android
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                                // Android 4.1 to 4.4 support TLS 1.2 but do not enable it by
                                // default, so these versions get a HurlStack built on
                                // TLSSocketFactory; if either security exception is thrown, a
                                // plain HurlStack is used and the request is still sent.
                                HurlStack hurlStack = null;
                                try {
                                    hurlStack = new HurlStack(null, new TLSSocketFactory());
                                } catch (KeyManagementException e) {
                                    e.printStackTrace();
                                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                                    hurlStack = new HurlStack();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                                    hurlStack = new HurlStack();
                                }

                                // créer la demande et l'envoi au serveur
                                EnrCommuneRequest enrcommunerequest = new EnrCommuneRequest("", nomCommune, "enregistrement", responseListener, null);
                                // A new commune is sent with an empty id. No error listener is
                                // passed, and only a success reply closes the dialog.
                                RequestQueue queue = EnvoiRequete.file(ListeCommuneActivity.this, hurlStack);
                                queue.add(enrcommunerequest);

                            } else {
                                // créer la demande et l'envoi au serveur
                                EnrCommuneRequest enrcommunerequest = new EnrCommuneRequest("", nomCommune, "enregistrement", responseListener, null);
                                // On other versions, the queue is obtained without a custom stack.
                                RequestQueue queue = EnvoiRequete.file(ListeCommuneActivity.this);
                                queue.add(enrcommunerequest);
                            }

                        }
                    }
                });
                alertDialogEnrCommune.show();

            }
        });

        // click long sur un élément de la liste
        lv_listeCommune.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The background is reset first; the toggle below then sets it to the selected or
                // transparent colour.
                view.setBackgroundResource(R.color.colorTransparent);
                ImageView checkbox;
                checkbox = (ImageView) view.findViewById(R.id.imgcheckbox);
                // The checkbox visibility is the only record of selection; nothing else stores
                // which communes are checked.
                if (checkbox.getVisibility() == View.INVISIBLE) {
                    view.setBackgroundResource(R.color.colorListSelctionne);
                    checkbox.setVisibility(View.VISIBLE);
                } else {
                    view.setBackgroundResource(R.color.colorTransparent);
                    checkbox.setVisibility(View.INVISIBLE);
                }

                boolean test = false;
                int nombre = 0;

                // vérification du nombre d'éléments sélectionnées
                for (int i = 0; i <= lv_listeCommune.getChildCount() - 1; i++) {
                    // getChildCount covers only rows attached on screen, and getView resets a
                    // recycled row to unchecked, so a checked row that scrolls away leaves the
                    // selection.
                    if (((ImageView) lv_listeCommune.getChildAt(i).findViewById(R.id.imgcheckbox)).getVisibility() == View.VISIBLE) {
                        nombre++;
                        test = true;
                    }
                }

                // The first menu item is enabled for zero or one checked row and disabled for
                // more; with two rows checked, nombre is 2 and the item is disabled.
                if (nombre > 1)
                    menu_bas.getMenu().getItem(0).setEnabled(false);
                else
                    menu_bas.getMenu().getItem(0).setEnabled(true);

                // With nothing checked, the bottom menu is hidden; any checked row shows it.
                if (test == false) {
                    menu_bas.setVisibility(View.INVISIBLE);
                } else {
                    menu_bas.setVisibility(View.VISIBLE);
                }
                // Returning true consumes the long press, so onItemClick does not also fire for
                // the same touch.
                return true;
            }
        });

        // au click sur un élément de la liste
        lv_listeCommune.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setClickable(false);

                Boolean test1 = false;
                // A plain click toggles a row only when at least one visible row is already
                // checked, so a selection can only be started by a long press.
                for (int i = 0; i <= lv_listeCommune.getChildCount() - 1; i++) {
                    if (((ImageView) lv_listeCommune.getChildAt(i).findViewById(R.id.imgcheckbox)).getVisibility() == View.VISIBLE) {
                        test1 = true;
                        break;
                    }
                }
                if (test1 == true) {
                    view.setBackgroundResource(R.color.colorTransparent);
                    ImageView checkboxList;
                    checkboxList = (ImageView) view.findViewById(R.id.imgcheckbox);
                    if (checkboxList.getVisibility() == View.INVISIBLE) {
                        view.setBackgroundResource(R.color.colorListSelctionne);
                        checkboxList.setVisibility(View.VISIBLE);

                    } else {
                        view.setBackgroundResource(R.color.colorTransparent);
                        checkboxList.setVisibility(View.INVISIBLE);
                    }
                }

                Boolean test = false;
                int nombre = 0;
                // The count is taken again after the toggle, because this click may have checked
                // or unchecked a row.
                for (int i = 0; i <= lv_listeCommune.getChildCount() - 1; i++) {
                    if (((ImageView) lv_listeCommune.getChildAt(i).findViewById(R.id.imgcheckbox)).getVisibility() == View.VISIBLE) {
                        test = true;
                        nombre++;
                    }
                }

                if (nombre > 1)
                    menu_bas.getMenu().getItem(0).setEnabled(false);
                else
                    menu_bas.getMenu().getItem(0).setEnabled(true);

                // A plain click can empty the selection but never start one, so this branch only
                // hides the menu.
                if (test == false) {
                    menu_bas.setVisibility(View.INVISIBLE);
                }
            }
        });


    }

    @Override
    public Dialog onCreateDialog(int id) { //boîte de dialogue de confirmation de suppression
        // Reached through showDialog(DIALOG_ALERT) from the delete menu item; this method shows
        // the confirmation itself before returning the superclass result.
        if (id == DIALOG_ALERT) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListeCommuneActivity.this);
            builder.setMessage("Voulez-vous vraiment supprimer cette commune?");
            // Back or an outside touch closes the dialog without deleting anything.
            builder.setCancelable(true);
            // "Oui" runs OkOnClickListener, which deletes every checked visible row; "Non" runs a
            // listener that does nothing.
            builder.setPositiveButton("Oui", new OkOnClickListener());
            builder.setNegativeButton("Non", new CancelOnClickListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied and a new adapter is bound before the request goes out, so stale
        // rows and checked states disappear at once.
        listcommune.clear();
        lv_listeCommune.setAdapter(null);
        adapter = new Adapter(this, listcommune);
        lv_listeCommune.setAdapter(adapter);

        // envoi la requête pour récupérer la liste des communes
        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON array of objects with id_commune, nom_commune and
                    // nombre_artisant.
                    JSONArray arr = new JSONArray(response);
                    listcommune.clear(); // une réponse précédente encore attendue ne double pas la liste
                    for (int i = 0; i < arr.length(); i++) {
                        Commune C = new Commune();
                        JSONObject temp = arr.getJSONObject(i);
                        id_commune_str = temp.getString("id_commune");
                        nom_commune_str = temp.getString("nom_commune");
                        // getInt throws if nombre_artisant is missing or is not an integer; the
                        // loop then stops, keeps the rows already added, skips
                        // notifyDataSetChanged and shows a toast.
                        nombre = temp.getInt("nombre_artisant");

                        C.setCommune_id(id_commune_str);
                        C.setCommune_nom(nom_commune_str);
                        listcommune.add(C);
                    }
                    // The list is redrawn once, after every row has been added.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ListeCommuneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Only the first page is requested: offset "0" and limit "100" are passed to
        // SelectCommuneRequest in that order.
        limite = "100"; // valeur limite
        limitedebut = "0";  // valeur limite de début

        // The same version check as the add dialog picks the network stack for the fetch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            HurlStack hurlStack = null;
            try {
                hurlStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                hurlStack = new HurlStack();
            }

            SelectCommuneRequest request = new SelectCommuneRequest(limitedebut, limite, responseListener, null);
            RequestQueue queue = EnvoiRequete.file(this, hurlStack);
            queue.add(request);

        } else {
            SelectCommuneRequest request = new SelectCommuneRequest(limitedebut, limite, responseListener, null);
            RequestQueue queue = EnvoiRequete.file(this);
            queue.add(request);
        }

    }

    /**
     * Binds each Commune in the shared list to a ligne_commune row; getItemId returns the
     * position, not the commune id.
     */
    public class Adapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater;
        private List<Commune> CommuneList;

        public Adapter(Activity activity, List<Commune> CommuneList) {
            this.activity = activity;
            this.CommuneList = CommuneList;
        }

        @Override
        public int getCount() {
            return CommuneList.size();
        }

        @Override
        public Object getItem(int position) {
            return CommuneList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater is fetched lazily on the first getView and kept for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused, so every field it shows must be set again below.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.ligne_commune, null);

            TextView tv_id_commune = (TextView) convertView.findViewById(R.id.tv_id_commune_ligne);
            TextView tv_nom_commune = (TextView) convertView.findViewById(R.id.tv_nomcommune_ligne);
            // une ligne réutilisée pour une autre commune n'est pas sélectionnée
            convertView.findViewById(R.id.imgcheckbox).setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.color.colorTransparent);

            final Commune c = CommuneList.get(position);

            // The id shown in this text view is later read back by the edit and delete handlers,
            // which use it as the commune's id.
            tv_id_commune.setText(c.getCommune_id());
            tv_nom_commune.setText(c.getCommune_nom());

            return convertView;
        }
    }

    // fonction invoquée quand on click sur le menu en bas pour sélectionner une action
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                // Opens one edit dialog for each checked visible row, one over another if several
                // rows are checked.
                case R.id.menu_modifier:

                    for (int i = 0; i <= lv_listeCommune.getChildCount() - 1; i++) {
                        if (((ImageView) lv_listeCommune.getChildAt(i)
                                .findViewById(R.id.imgcheckbox)).getVisibility() == View.VISIBLE) {
                            // The id and name come from the row's text views, not from
                            // listcommune.
                            TextView Id_commune_ligne = (TextView) lv_listeCommune.getChildAt(i)
                                    .findViewById(R.id.tv_id_commune_ligne);
                            TextView tv_nomcommune_ligne = (TextView) lv_listeCommune.getChildAt(i)
                                    .findViewById(R.id.tv_nomcommune_ligne);

                            alertDialog = new AlertDialog.Builder(ListeCommuneActivity.this);
                            LayoutInflater inflater = ListeCommuneActivity.this.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.activity_commune, null);

                            tv_enrCommune = (TextView) dialogView.findViewById(R.id.tv_enrCommune);
                            tv_enrCommune.setText("Modification de la commune");
                            tv_Nom = (TextView) dialogView.findViewById(R.id.tv_Nom);
                            // Unlike the add flow, the edit flow fills the id field, and its text
                            // is sent as the commune id.
                            ed_IdCommune = (EditText) dialogView.findViewById(R.id.ed_idCommune);
                            ed_NomCommune = (EditText) dialogView.findViewById(R.id.ed_NomCommune);
                            btnEnrCommune = (Button) dialogView.findViewById(R.id.btnEnrCommune);

                            tv_enrCommune.setTypeface(tf_openSans_SemiBold);
                            tv_Nom.setTypeface(tf_openSans_Regular);
                            ed_NomCommune.setTypeface(tf_openSans_Regular);

                            ed_IdCommune.setText(Id_commune_ligne.getText().toString().trim());
                            ed_NomCommune.setText(tv_nomcommune_ligne.getText().toString().trim());

                            // The add layout is reused; the title and button label are what mark
                            // it as an edit.
                            btnEnrCommune.setText("Modifier");

                            alertDialog.setView(dialogView);

                            final AlertDialog alertDialogEnrCommune = alertDialog.create();

                            btnEnrCommune.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // As when adding, an empty name is rejected without a request.
                                    if (ed_NomCommune.getText().toString().trim().equals("")) {
                                        Toast.makeText(ListeCommuneActivity.this, "Veuillez saisir le nom de la commune", Toast.LENGTH_SHORT).show();
                                    } else {

                                        // The id is read back from the dialog field when the
                                        // button is pressed, not from the row captured earlier.
                                        String idCommune = ed_IdCommune.getText().toString().trim();
                                        String nomCommune = ed_NomCommune.getText().toString().trim();

                                        Response.Listener<String> responseListener = new Response.Listener<String>() {

                                            @Override
                                            public void onResponse(String response) {
                                                try {
                                                    JSONObject jsonResponse = new JSONObject(response);
                                                    boolean success = jsonResponse.getBoolean("success");

                                                    if (success) {
                                                        Toast.makeText(ListeCommuneActivity.this, "La commune a été bien modifiée!", Toast.LENGTH_SHORT).show();
                                                        alertDialogEnrCommune.dismiss();
                                                        // A successful rename reloads the list; a false
                                                        // success keeps the dialog open with the
                                                        // duplicate-name message.
                                                        ListeCommuneActivity.this.onResume();
                                                    } else {
                                                        Toast.makeText(ListeCommuneActivity.this, "Cette commune existe déjà!", Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(ListeCommuneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        };

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                                                Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                                            HurlStack hurlStack = null;
                                            try {
                                                hurlStack = new HurlStack(null, new TLSSocketFactory());
                                            } catch (KeyManagementException e) {
                                                e.printStackTrace();
                                                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                                                hurlStack = new HurlStack();
                                            } catch (NoSuchAlgorithmException e) {
                                                e.printStackTrace();
                                                Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                                                hurlStack = new HurlStack();
                                            }

                                            // The same request type as for adding, with the
                                            // commune id and the action "modification".
                                            EnrCommuneRequest enrcommunerequest = new EnrCommuneRequest(idCommune, nomCommune, "modification", responseListener, null);
                                            RequestQueue queue = EnvoiRequete.file(ListeCommuneActivity.this, hurlStack);
                                            queue.add(enrcommunerequest);

                                        } else {
                                            EnrCommuneRequest enrcommunerequest = new EnrCommuneRequest(idCommune, nomCommune, "modification", responseListener, null);
                                            RequestQueue queue = EnvoiRequete.file(ListeCommuneActivity.this);
                                            queue.add(enrcommunerequest);

                                        }

                                    }
                                }
                            });
                            alertDialogEnrCommune.show();

                        }

                    }

                    // Returning true marks the item as selected in the bottom menu.
                    return true;
                case R.id.menu_supprimer:
                    // Opens the confirmation through onCreateDialog; nothing is deleted until
                    // "Oui" is pressed.
                    showDialog(DIALOG_ALERT);
                    return true;
            }
            // Any other menu id is not handled.
            return false;
        }
    };

    /**
     * AlertDialog closes itself when a button is pressed, so "Non" needs no code.
     */
    private final class CancelOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    // confirmation de suppression : parcourt les communes sélectionnées
    private final class OkOnClickListener implements DialogInterface.OnClickListener {
        /**
         * One response listener and one error listener are shared by all the delete requests sent
         * by the loop below.
         */
        public void onClick(DialogInterface dialog, int which) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // la liste n'est redemandée qu'une fois, à la dernière réponse
                    suppressionsEnAttente--;
                    // The count drops before the reply is parsed, so a reply that cannot be parsed
                    // still counts; with 3 rows checked the count goes 3, 2, 1, 0, and only the
                    // third reply reloads the list.
                    if (suppressionsEnAttente == 0)
                        ListeCommuneActivity.this.onResume();
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        boolean success = jsonResponse.getBoolean("success");

                        if (success) {
                            Toast.makeText(ListeCommuneActivity.this, "La commune a été bien supprimée!", Toast.LENGTH_SHORT).show();
                        } else {
                            // A reply with success false still counts toward the reload above.
                            Toast.makeText(ListeCommuneActivity.this, "Une erreur est survenue lors de la suppression!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ListeCommuneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // échec d'une suppression : compté comme une réponse, et dit
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures count as replies too; otherwise the count could never reach zero
                    // and the list would not reload.
                    suppressionsEnAttente--;
                    if (suppressionsEnAttente == 0)
                        ListeCommuneActivity.this.onResume();
                    Toast.makeText(ListeCommuneActivity.this, "Une erreur est survenue lors de la suppression!", Toast.LENGTH_SHORT).show();
                }
            };
            // The same visible-row scan as the other handlers decides which communes are deleted.
            for (int i = 0; i <= lv_listeCommune.getChildCount() - 1; i++) {
                if (((ImageView) lv_listeCommune.getChildAt(i).findViewById(R.id.imgcheckbox)).getVisibility() == View.VISIBLE) {
                    TextView tv_id_commune_ligne = (TextView) lv_listeCommune.getChildAt(i).findViewById(R.id.tv_id_commune_ligne);

                    // The count is raised before the request is sent, so it already includes this
                    // request when any reply arrives.
                    suppressionsEnAttente++;
                    // Sends the row's displayed id with an empty name and the action
                    // "suppression"; an empty id field is sent as it is.
                    EnvoiRequete.envoyer(ListeCommuneActivity.this, new EnrCommuneRequest(tv_id_commune_ligne.getText().toString().trim(), "", "suppression", responseListener, errorListener));
                }
            }
        }
    }

}
