/*
 * Shows a paged list of artisans loaded from a server with Volley, lets the user search it, add or
 * edit an artisan through a pop-up form, and opens a detail screen when a row is tapped. onResume,
 * LoadData and the search button replace the list, and scrolling to the bottom calls LoadMoreData
 * for the next page; the string offset limitedebut moves forward by limite each time a page is
 * requested. The add and edit dialogs inflate the same layout into the same form fields and fill
 * their two spinners from parallel name/id lists, whose selection listeners set id_MetierArtisant
 * and id_commune. Every request first picks a TLS-capable HTTP stack on API 16–19. Failed list
 * loads show an error panel whose retry button reruns onResume.
 */
package my.mirolia.af.lemondereel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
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

public class ListeArtisantActivity extends AppCompatActivity {

    /**
     * Shown again by hideErrorView and hidden when a list response arrives or when showErrorView
     * opens the error panel, so it stays visible only while a list request is pending.
     */
    ProgressBar progressBar;
    /**
     * A single manager is reused each time a new adapter is installed, and the scroll listener
     * reads its item count and first visible position, so replacing it would also require updating
     * onScrolled.
     */
    LinearLayoutManager linearLayoutManager;
    ImageButton btnRecherche;
    Button btnRetry;
    SearchView searchView;
    RecyclerView rv_listeArtisant;
    LinearLayout errorLayout;
    TextView  txtError;
    /**
     * Page size and offset are kept as decimal strings because they are passed straight to
     * SelectArtisantRequest; they are parsed to int only to advance the offset, so each must
     * always hold a valid integer or Integer.parseInt throws.
     */
    String limite, limitedebut;
    /**
     * Rebuilt each time a form dialog is opened, so it never carries the view or buttons of an
     * earlier dialog.
     */
    AlertDialog.Builder alertDialog;
    private ProgressDialog mProgressDialog; // propre à l'écran : un écran détruit ne la garde pas
    Typeface tf_openSans_Regular, tf_openSans_SemiBold;

    BottomNavigationView menu_bas;

    Button btnEnrArtisant;
    /**
     * Shared by the add and the edit dialogs: each opening reassigns these fields to the views of
     * the newly inflated layout, so the save listeners always read the dialog that was opened
     * last.
     */
    EditText ed_NomArtisant, ed_PrenomArtisant, ed_TelArtisant, ed_AdresseArtisant, ed_NumeroIdArtisant, ed_IdArtisant,
            ed_IdCommuneArtisant, ed_IdMetierArtisant;
    TextView tv_enrArtisant, tv_NomArtisant, tv_prenomArtisant, tv_TelArtisant, tv_MetierArtisant, tv_AdresseArtisant,
            tv_NumeroIdArtisan;
    Spinner sp_MetierArtisant;


    private AdapterArtisant adapter;
    /**
     * The field is replaced by a fresh list in most list responses, so any code holding the old
     * reference (such as an adapter built earlier) no longer sees later changes made through this
     * field.
     */
    private List<Artisant> listartisant=new ArrayList<>();
    private ImageButton photo;
    /**
     * Compared against the request code in onRequestPermissionsResult to tell this storage
     * permission answer apart from any other.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    private final int IMG_REQUEST = 1;
    private Bitmap bitmap;

    private ArrayList<Commune> communeArrayList;
    /**
     * Filled in the same loop as idsCommune, so index i names the commune whose id is
     * idsCommune.get(i); the spinner listener relies on that alignment to turn a chosen position
     * into an id.
     */
    private ArrayList<String> nomsCommune = new ArrayList<>();
    private Spinner spinner;
    private ArrayList<String> idsCommune=new ArrayList<>();
    ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Set only by the commune spinner's selection listener and sent as the commune id of an add or
     * edit request; it holds the last reported selection.
     */
    private String id_commune;
    /**
     * Id passed to showDialog for the delete confirmation and matched again in onCreateDialog.
     */
    private static final int DIALOG_ALERT = 10;

    private ArrayList<Metier> metierArrayList;
    /**
     * Filled together with idsMetier at the same indices, so a spinner position maps to both the
     * trade name shown and the id sent to the server.
     */
    private ArrayList<String> nomsMetier = new ArrayList<>();
    private ArrayList<String> idsMetier=new ArrayList<>();
    ArrayAdapter<String> spinnerMetierArrayAdapter;
    /**
     * Set by the trade spinner's selection listener and sent as the trade id when an artisan is
     * saved or modified.
     */
    private String id_MetierArtisant;
    private String nom_MetierArtisant; // métier actuel de l'artisan modifié, choisi d'avance dans la liste

    // RV Pagination var

    Boolean isLoading=false;
    /**
     * Set when the user starts a touch scroll and cleared when a page load is triggered, so one
     * drag gesture asks for at most one extra page.
     */
    Boolean isScrolling=false;
    Boolean isRecherche=false; // la liste montre le résultat d'une recherche : pas de page suivante
    /**
     * Refreshed on every scroll callback and compared in onScrolled to detect that the last item
     * is on screen.
     */
    int totalItemCount, visibleItemCount, firstVisibleItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liste_artisant);


        // Loaded once here and reused by both form dialogs; reloading them on each dialog opening
        // would read the font assets again every time.
        tf_openSans_Regular = Typeface.createFromAsset(getAssets(), "Open_Sans/OpenSans-Regular.ttf");
        tf_openSans_SemiBold = Typeface.createFromAsset(getAssets(), "Open_Sans/OpenSans-SemiBold.ttf");


        menu_bas=(BottomNavigationView)findViewById(R.id.menu_bas);
        menu_bas.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        progressBar=(ProgressBar)findViewById(R.id.progressBar_liste_artisant);

        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        btnRetry = (Button) findViewById(R.id.error_btn_retry);
        txtError = (TextView) findViewById(R.id.error_txt_cause);

        btnRecherche=(ImageButton) findViewById(R.id.btnRecherche);
        searchView=(SearchView) findViewById(R.id.searchView);

        // First page is ten rows starting at row 0; onResume sets the same values again before
        // each full reload.
        limite="10";
        limitedebut="0";


        rv_listeArtisant=(RecyclerView)findViewById(R.id.rv_listeArtisant_Artisant);
        linearLayoutManager=new LinearLayoutManager(this);

        FloatingActionButton myFab = (FloatingActionButton) findViewById(R.id.fab_liste_artisant);
        // Opens a blank form to create an artisan; the trade and commune lists are fetched again
        // on every opening so the spinners reflect the server's current data.
        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog = new AlertDialog.Builder(ListeArtisantActivity.this);

                View view = getLayoutInflater().inflate(R.layout.activity_artisant, null);

                // Association des champs d'enregistrement des artisans à leurs ID respectifs

                tv_enrArtisant=(TextView)view.findViewById(R.id.tv_enrArtisant);
                tv_NomArtisant=(TextView)view.findViewById(R.id.tv_NomArtisant);
                ed_NomArtisant=(EditText) view.findViewById(R.id.ed_NomArtisant);
                tv_prenomArtisant=(TextView)view.findViewById(R.id.tv_PrenomArtisant);
                ed_PrenomArtisant=(EditText)view.findViewById(R.id.ed_PrenomArtisant);
                tv_TelArtisant=(TextView)view.findViewById(R.id.tv_TelArtisant);
                ed_TelArtisant=(EditText)view.findViewById(R.id.ed_TelArtisant);
                tv_MetierArtisant=(TextView)view.findViewById(R.id.tv_MetierArtisant);
                sp_MetierArtisant=(Spinner)view.findViewById(R.id.sp_MetierArtisant);
                tv_AdresseArtisant=(TextView)view.findViewById(R.id.tv_AdresseArtisant);
                ed_AdresseArtisant=(EditText)view.findViewById(R.id.ed_AdresseArtisant);
                tv_NumeroIdArtisan=(TextView)view.findViewById(R.id.tv_NumeroIdArtisant);
                ed_NumeroIdArtisant=(EditText) view.findViewById(R.id.ed_NumeroIdArtisan);
                btnEnrArtisant=(Button)view.findViewById(R.id.btnEnrArtisant);

                tv_enrArtisant.setTypeface(tf_openSans_SemiBold);
                tv_NomArtisant.setTypeface(tf_openSans_Regular);
                ed_NomArtisant.setTypeface(tf_openSans_Regular);
                tv_prenomArtisant.setTypeface(tf_openSans_Regular);
                ed_PrenomArtisant.setTypeface(tf_openSans_Regular);
                tv_TelArtisant.setTypeface(tf_openSans_Regular);
                ed_TelArtisant.setTypeface(tf_openSans_Regular);
                tv_MetierArtisant.setTypeface(tf_openSans_Regular);
                tv_AdresseArtisant.setTypeface(tf_openSans_Regular);
                ed_AdresseArtisant.setTypeface(tf_openSans_Regular);
                tv_NumeroIdArtisan.setTypeface(tf_openSans_Regular);
                ed_NumeroIdArtisant.setTypeface(tf_openSans_Regular);
                btnEnrArtisant.setTypeface(tf_openSans_Regular);


                // Cleared so that remplir_spinner_metier finds no preferred trade and falls back
                // to the first entry, instead of preselecting the trade left over from a previous
                // edit.
                nom_MetierArtisant=null;
                // Both spinner loads run in parallel and share one progress dialog; the dialog
                // closes when the first of the two responses arrives.
                remplir_spinner_metier();

                // Remplir le spinner des communes et la liste deroulante

                spinner = (Spinner) view.findViewById(R.id.spCommune);
                // spinner must be assigned before this call because the response handler sets the
                // commune adapter and selection listener on whatever spinner refers to when the
                // response arrives.
                retrieveJSON();


                alertDialog.setView(view);
                // Created before the save listener is attached so that the listener can dismiss
                // this exact dialog after a successful save.
                final AlertDialog alertDialogEnrArtisant = alertDialog.create();

                btnEnrArtisant.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Every text field is trimmed before the check, so input made only of
                        // spaces counts as empty; both spinners must have a selected item, which
                        // fails while their lists are still loading or came back empty.
                        if(ed_NomArtisant.getText().toString().trim().equals("") || ed_PrenomArtisant.getText().toString().trim().equals("") ||
                                ed_TelArtisant.getText().toString().trim().equals("") || ed_AdresseArtisant.getText().toString().trim().equals("") ||
                                ed_NumeroIdArtisant.getText().toString().trim().equals("") || sp_MetierArtisant.getSelectedItem() == null || spinner.getSelectedItem() == null)
                        {
                            Toast.makeText(ListeArtisantActivity.this, "Veuillez renseigner tous les champs",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Response.Listener<String> responseListener = new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response)
                                {
                                    try {
                                        JSONObject jsonResponse = new JSONObject(response);
                                        // getBoolean throws JSONException when "success" is
                                        // missing or not a boolean, so a malformed reply ends in
                                        // the catch below and the dialog stays open.
                                        boolean success = jsonResponse.getBoolean("success");

                                        if(!success)
                                        {
                                            Toast.makeText(ListeArtisantActivity.this, "Cet artisan existe déjà!",Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                            Toast.makeText(ListeArtisantActivity.this, "L'artisan a été bien enregistrée!", Toast.LENGTH_SHORT).show();
                                            alertDialogEnrArtisant.dismiss();
                                            // Calling onResume directly reloads the first page
                                            // from offset 0 so the new artisan appears in the
                                            // list; it also clears any search result.
                                            onResume();

                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                        Toast.makeText(ListeArtisantActivity.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }

                            };
                            // On API 16 to 19 (Jelly Bean through KitKat) a HurlStack with
                            // TLSSocketFactory is used; if that factory cannot be built, a default
                            // HurlStack is used instead so the request is still sent. Newer
                            // versions use the queue returned by EnvoiRequete.file without a
                            // custom stack.
                            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT)
                            {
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
                                // An empty id and the mode "enregistrement" mark a creation; the
                                // edit dialog sends the artisan's id with "modification" through
                                // the same request type. The trade and commune are sent as ids
                                // taken from the spinner listeners, not as the names shown.
                                EnrArtisantRequest enrArtisant=new EnrArtisantRequest("",ed_NomArtisant.getText().toString().trim(),ed_PrenomArtisant.getText().toString().trim(),
                                        ed_TelArtisant.getText().toString().trim(),id_MetierArtisant,ed_AdresseArtisant.getText().toString().trim(),id_commune,
                                        ed_NumeroIdArtisant.getText().toString().trim(),"","enregistrement",responseListener);
                                RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this, hurlStack);
                                queue.add(enrArtisant);
                            }
                            else
                            {
                                EnrArtisantRequest enrArtisant=new EnrArtisantRequest("",ed_NomArtisant.getText().toString().trim(),ed_PrenomArtisant.getText().toString().trim(),
                                        ed_TelArtisant.getText().toString().trim(),id_MetierArtisant,ed_AdresseArtisant.getText().toString().trim(),id_commune,
                                        ed_NumeroIdArtisant.getText().toString().trim(),"","enregistrement",responseListener);
                                RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this);
                                queue.add(enrArtisant);
                            }
                        }
                    }
                });
                alertDialogEnrArtisant.show();
            }
        });


        // Listens to the search box so that clearing it brings back the full paged list without
        // pressing the search button.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Only an emptied box triggers anything: the offset is reset to "0" first because
                // LoadData does not reset it itself and would otherwise request a later page.
                if(TextUtils.isEmpty(s))
                {
                    limitedebut="0";
                    LoadData();
                }
                // Returning true tells SearchView the change was handled; typing a non-empty query
                // does nothing until the search button is pressed.
                return true;
            }
        });

        btnRecherche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Reset for both branches: an empty query reloads page one through LoadData, and a
                // search result sets isRecherche, so the next full reload must also start at row
                // 0.
                limitedebut="0";
                if(searchView.getQuery().toString().trim().equals(""))
                {

                    LoadData();
                }
                else
                {
                    // Builds a new list from the search reply and installs a new adapter,
                    // replacing whatever pages were shown; a malformed reply leaves the previous
                    // list on screen and shows the parser's message.
                    final Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response)
                        {
                            try
                            {
                                JSONArray jsonArray=new JSONArray(response);

                                // A fresh list is built so the search result never mixes with rows
                                // loaded earlier.
                                listartisant = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Artisant artisant = new Artisant();
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String id_artisan = obj.getString("id_artisant");
                                    String nom= obj.getString("nom");
                                    String prenom= obj.getString("prenom");
                                    String tel= obj.getString("tel");
                                    String nom_metier =obj.getString("nom_metier");
                                    String adresse_artisant= obj.getString("adresse");
                                    String nom_commune = obj.getString("nom_commune");
                                    String id_commune=obj.getString("id_commune");
                                    String numeroid=obj.getString("numeroid");


                                    artisant.setArtisant_id(id_artisan);
                                    artisant.setArtisant_nom_prenom(nom+" "+prenom);
                                    artisant.setArtisant_nom(nom);
                                    artisant.setArtisant_prenom(prenom);
                                    artisant.setArtisant_tel(tel);
                                    artisant.setArtisant_metier(nom_metier);
                                    artisant.setArtisant_adresse(adresse_artisant);
                                    artisant.setCommune_artisant(nom_commune);
                                    artisant.setCommune_artisant_id(id_commune);
                                    artisant.setArtisant_numeroid(numeroid);
                                    listartisant.add(artisant);
                                }

                                adapter = new AdapterArtisant(listartisant);
                                rv_listeArtisant.setLayoutManager(linearLayoutManager);
                                rv_listeArtisant.setAdapter(adapter);
                                // Marks the list as a search result, which stops onScrolled from
                                // requesting further pages until LoadData or onResume clears it.
                                isRecherche=true;
                                adapter.setOnItemClickListener(new AdapterArtisant.OnItemClickListener() {
                                    @Override
                                    public void onItemClickListener(int position)
                                    {
                                        Intent i= new Intent(ListeArtisantActivity.this, ArtisantInfoActivity.class);
                                        // FLAG_ACTIVITY_NEW_TASK is set on the intent for the
                                        // detail screen before it is started.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        // Each extra is read from the TextViews of the tapped
                                        // row's view holder, so the detail screen receives exactly
                                        // the text the row displays, including the hidden id
                                        // column.
                                        TextView tv_id_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_id_artisant_ligne);
                                        i.putExtra("idArtisant", tv_id_artisant.getText().toString());

                                        TextView tv_nom_artisan = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_nom_artisant_ligne);
                                        i.putExtra("nom", tv_nom_artisan.getText().toString());

                                        TextView tv_prenom_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_pren_artisant_ligne);
                                        i.putExtra("prenom", tv_prenom_artisant.getText().toString());

                                        TextView tv_tel_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_tel_ligne);
                                        i.putExtra("tel", tv_tel_artisant.getText().toString());

                                        TextView tv_metier_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_metier_ligne);
                                        i.putExtra("metier", tv_metier_artisant.getText().toString());

                                        TextView tv_adresse= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_adresse_artisant_ligne);
                                        i.putExtra("adresse", tv_adresse.getText().toString());

                                        TextView tv_commune= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_communeArtisant_Ligne);
                                        i.putExtra("commune", tv_commune.getText().toString());

                                        TextView tv_numeroid= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_numeroid_ligne);
                                        i.putExtra("numeroid", tv_numeroid.getText().toString());


                                        startActivity(i);
                                    }
                                });

                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                Toast.makeText(ListeArtisantActivity.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }

                    };
                    // Same API 16–19 stack choice as for the other requests; the query is trimmed
                    // before being sent, so leading or trailing spaces do not change the search.
                    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT)
                    {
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
                        final RechercheListeArtisan rechercheListeArtisan=new RechercheListeArtisan(searchView.getQuery().toString().trim(), responseListener, errorListener);
                        RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this, hurlStack);
                        queue.add(rechercheListeArtisan);
                    }
                    else
                    {
                        final RechercheListeArtisan rechercheListeArtisan=new RechercheListeArtisan(searchView.getQuery().toString().trim(), responseListener, errorListener);
                        RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this);
                        queue.add(rechercheListeArtisan);
                    }
                }
            }
        });


        // Retry goes through onResume, which resets the offset to row 0 and rebuilds the list from
        // scratch rather than repeating the request that failed.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResume();
            }
        });


        // Pagination

        rv_listeArtisant.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a scroll started by touch arms the pagination; scrolls caused by flings or
                // by code that never pass through this state do not set isScrolling.
                if(newState== AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                {
                    isScrolling=true;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // getChildCount counts the rows currently attached to the RecyclerView, while
                // getItemCount counts all rows known to the adapter.
                visibleItemCount=recyclerView.getChildCount();
                totalItemCount=linearLayoutManager.getItemCount();
                firstVisibleItem=linearLayoutManager.findFirstVisibleItemPosition();

                // Upward scrolls (dy negative) and horizontal-only scrolls never request more
                // data.
                if(dy>0)
                    //check for scroll down
                {
                    // Loads the next page when the last row is on screen: with 10 rows, first
                    // visible position 6 and 4 rows attached, 6 + 4 = 10 equals the total, so
                    // LoadMoreData runs. Search results never paginate because isRecherche blocks
                    // this.
                    if(isScrolling && !isRecherche && (visibleItemCount+firstVisibleItem==totalItemCount))
                    {
                        // Cleared before the call so further onScrolled callbacks of the same
                        // gesture do not queue duplicate page requests.
                        isScrolling=false;
                        LoadMoreData();
                    }
                }
            }

        });
    }

    // Affiliation des données à la classe Artisant

    private void LoadMoreData()
    {
        // Fetches the page starting at limitedebut and hands the parsed rows to the current
        // adapter through addAll; the click listener is then set again on that adapter. A missing
        // key in any row makes getString throw, so none of that page is added.
        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    // hideErrorView makes the progress bar visible if the error panel was open, so
                    // the bar is hidden right after to leave the list unobstructed.
                    hideErrorView();
                    progressBar.setVisibility(View.GONE);
                    JSONArray jsonArray=new JSONArray(response);

                    // The page is collected in a new list that holds only the rows of this
                    // response, not the rows already shown.
                    listartisant = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Artisant artisant = new Artisant();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String id_artisan = obj.getString("id_artisant");
                        String nom= obj.getString("nom");
                        String prenom= obj.getString("prenom");
                        String tel= obj.getString("tel");
                        String nom_metier =obj.getString("nom_metier");
                        String adresse_artisant= obj.getString("adresse");
                        String nom_commune = obj.getString("nom_commune");
                        String id_commune=obj.getString("id_commune");
                        String id_metier=obj.getString("id_metier");
                        String numeroid=obj.getString("numeroid");


                        artisant.setArtisant_id(id_artisan);
                        artisant.setArtisant_nom_prenom(nom+" "+prenom);
                        artisant.setArtisant_nom(nom);
                        artisant.setArtisant_prenom(prenom);
                        artisant.setArtisant_tel(tel);
                        artisant.setArtisant_metier(nom_metier);
                        artisant.setArtisant_adresse(adresse_artisant);
                        artisant.setCommune_artisant(nom_commune);
                        artisant.setCommune_artisant_id(id_commune);
                        artisant.setArtisant_metier_id(id_metier);
                        artisant.setArtisant_numeroid(numeroid);
                        listartisant.add(artisant);
                    }

                    // Requires an adapter already installed by onResume, LoadData or a search; the
                    // scroll listener can only fire once such a list is shown.
                    adapter.addAll(listartisant);
                    adapter.setOnItemClickListener(new AdapterArtisant.OnItemClickListener() {
                        @Override
                        public void onItemClickListener(int position)
                        {
                            Intent i= new Intent(ListeArtisantActivity.this, ArtisantInfoActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            TextView tv_id_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_id_artisant_ligne);
                            i.putExtra("idArtisant", tv_id_artisant.getText().toString());

                            TextView tv_nom_artisan = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_nom_artisant_ligne);
                            i.putExtra("nom", tv_nom_artisan.getText().toString());

                            TextView tv_prenom_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_pren_artisant_ligne);
                            i.putExtra("prenom", tv_prenom_artisant.getText().toString());

                            TextView tv_tel_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_tel_ligne);
                            i.putExtra("tel", tv_tel_artisant.getText().toString());

                            TextView tv_metier_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_metier_ligne);
                            i.putExtra("metier", tv_metier_artisant.getText().toString());

                            TextView tv_adresse= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_adresse_artisant_ligne);
                            i.putExtra("adresse", tv_adresse.getText().toString());

                            TextView tv_commune= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_communeArtisant_Ligne);
                            i.putExtra("commune", tv_commune.getText().toString());

                            TextView tv_numeroid= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_numeroid_ligne);
                            i.putExtra("numeroid", tv_numeroid.getText().toString());


                            startActivity(i);
                        }
                    });
                    progressBar.setVisibility(View.GONE);


                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(ListeArtisantActivity.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        };
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT)
        {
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

            SelectArtisantRequest selectArtisantRequest = new SelectArtisantRequest(limitedebut, limite, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this, hurlStack);
            queue.add(selectArtisantRequest);
        }
        else
        {
            SelectArtisantRequest selectArtisantRequest = new SelectArtisantRequest(limitedebut, limite, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this);
            queue.add(selectArtisantRequest);
        }

        // The offset moves forward as soon as the request is queued, before any reply: with limite
        // "10", a first call asks for rows from 0 and leaves limitedebut at "10", the next asks
        // from 10 and leaves "20". A failed request still consumes its offset; retry restarts at 0
        // through onResume.
        limitedebut = String.valueOf(Integer.parseInt(limitedebut)+Integer.parseInt(limite));

    }
    /**
     * Requests the page at limitedebut and appends its rows to listartisant itself, then calls
     * notifyDataSetChanged and clears isLoading. Unlike LoadMoreData it does not read "numeroid"
     * and does not set a click listener.
     */
    private void LoadMore()
    {

        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {

                    hideErrorView();
                    progressBar.setVisibility(View.GONE);
                    JSONArray jsonArray=new JSONArray(response);
                    // Rows parsed before a missing key are already appended when JSONException is
                    // thrown, so a malformed reply can leave a partial page in the list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Artisant artisant = new Artisant();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String id_artisan = obj.getString("id_artisant");
                        String nom= obj.getString("nom");
                        String prenom= obj.getString("prenom");
                        String tel= obj.getString("tel");
                        String nom_metier =obj.getString("nom_metier");
                        String adresse_artisant= obj.getString("adresse");
                        String nom_commune = obj.getString("nom_commune");
                        String id_commune=obj.getString("id_commune");
                        String id_metier=obj.getString("id_metier");

                        artisant.setArtisant_id(id_artisan);
                        artisant.setArtisant_nom_prenom(nom+" "+prenom);
                        artisant.setArtisant_nom(nom);
                        artisant.setArtisant_prenom(prenom);
                        artisant.setArtisant_tel(tel);
                        artisant.setArtisant_metier(nom_metier);
                        artisant.setArtisant_adresse(adresse_artisant);
                        artisant.setCommune_artisant(nom_commune);
                        artisant.setCommune_artisant_id(id_commune);
                        artisant.setArtisant_metier_id(id_metier);
                        listartisant.add(artisant);
                    }
                    adapter.notifyDataSetChanged();
                    isLoading=false;

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(ListeArtisantActivity.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        };
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT)
        {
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

            SelectArtisantRequest selectArtisantRequest = new SelectArtisantRequest(limitedebut, limite, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this, hurlStack);
            queue.add(selectArtisantRequest);
        }
        else
        {
            SelectArtisantRequest selectArtisantRequest = new SelectArtisantRequest(limitedebut, limite, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this);
            queue.add(selectArtisantRequest);
        }

        // Advances the offset by one page right after queuing, in the same way as LoadMoreData.
        limitedebut = String.valueOf(Integer.parseInt(limitedebut)+Integer.parseInt(limite));

    }

    /**
     * Runs on every return to this screen and is also called directly after a save, a modification
     * or a retry; each time it drops the current list and search state and reloads page one from
     * offset 0.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        hideErrorView();
        // Clearing isRecherche re-enables scroll pagination, since the list that follows is the
        // full paged list again.
        isRecherche=false;
        listartisant.clear();
        // Detaching the old adapter and installing an empty one makes stale rows disappear while
        // the first page is loading.
        rv_listeArtisant.setAdapter(null);
        adapter = new AdapterArtisant(listartisant);
        rv_listeArtisant.setLayoutManager(linearLayoutManager);
        rv_listeArtisant.setAdapter(adapter);

        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    hideErrorView();
                    progressBar.setVisibility(View.GONE);
                    JSONArray jsonArray=new JSONArray(response);

                    // The response builds a new list and a new adapter; the empty adapter
                    // installed above is replaced once the reply arrives.
                    listartisant = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Artisant artisant = new Artisant();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String id_artisan = obj.getString("id_artisant");
                        String nom= obj.getString("nom");
                        String prenom= obj.getString("prenom");
                        String tel= obj.getString("tel");
                        String nom_metier =obj.getString("nom_metier");
                        String adresse_artisant= obj.getString("adresse");
                        String nom_commune = obj.getString("nom_commune");
                        String id_commune=obj.getString("id_commune");
                        String numeroid=obj.getString("numeroid");
                        String id_metier=obj.getString("id_metier");

                        artisant.setArtisant_id(id_artisan);
                        artisant.setArtisant_nom_prenom(nom+" "+prenom);
                        artisant.setArtisant_nom(nom);
                        artisant.setArtisant_prenom(prenom);
                        artisant.setArtisant_tel(tel);
                        artisant.setArtisant_metier(nom_metier);
                        artisant.setArtisant_adresse(adresse_artisant);
                        artisant.setCommune_artisant(nom_commune);
                        artisant.setCommune_artisant_id(id_commune);
                        artisant.setArtisant_metier_id(id_metier);
                        artisant.setArtisant_numeroid(numeroid);
                        listartisant.add(artisant);
                    }
                    // The layout manager is set again with the same shared instance, so the scroll
                    // listener keeps reading correct counts.
                    adapter = new AdapterArtisant(listartisant);
                    rv_listeArtisant.setLayoutManager(linearLayoutManager);
                    rv_listeArtisant.setAdapter(adapter);
                    adapter.setOnItemClickListener(new AdapterArtisant.OnItemClickListener() {
                        @Override
                        public void onItemClickListener(int position)
                        {
                            Intent i= new Intent(ListeArtisantActivity.this, ArtisantInfoActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            TextView tv_id_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_id_artisant_ligne);
                            i.putExtra("idArtisant", tv_id_artisant.getText().toString());

                            TextView tv_nom_artisan = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_nom_artisant_ligne);
                            i.putExtra("nom", tv_nom_artisan.getText().toString());

                            TextView tv_prenom_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_pren_artisant_ligne);
                            i.putExtra("prenom", tv_prenom_artisant.getText().toString());

                            TextView tv_tel_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_tel_ligne);
                            i.putExtra("tel", tv_tel_artisant.getText().toString());

                            TextView tv_metier_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_metier_ligne);
                            i.putExtra("metier", tv_metier_artisant.getText().toString());

                            TextView tv_adresse= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_adresse_artisant_ligne);
                            i.putExtra("adresse", tv_adresse.getText().toString());

                            TextView tv_commune= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_communeArtisant_Ligne);
                            i.putExtra("commune", tv_commune.getText().toString());

                            TextView tv_numeroid= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_numeroid_ligne);
                            i.putExtra("numeroid", tv_numeroid.getText().toString());


                            startActivity(i);
                        }
                    });

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(ListeArtisantActivity.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        };
        // Page size and offset are reset here, after the listener is built and before the request,
        // so the first page always starts at row 0 regardless of how far earlier scrolling went.
        limite="10";
        limitedebut="0";

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT)
        {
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
            SelectArtisantRequest selectArtisantRequest = new SelectArtisantRequest(limitedebut, limite, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this, hurlStack);
            queue.add(selectArtisantRequest);
        }
        else
        {
            SelectArtisantRequest selectArtisantRequest = new SelectArtisantRequest(limitedebut, limite, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this);
            queue.add(selectArtisantRequest);
        }
        // Leaves the offset at "10" so that the first LoadMoreData call asks for the second page.
        limitedebut = String.valueOf(Integer.parseInt(limitedebut)+Integer.parseInt(limite));

    }
    /**
     * Handles the bottom menu: "modifier" opens the edit dialog filled from the checked row,
     * "supprimer" opens the delete confirmation. Returning true marks the item as handled; other
     * ids return false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_modifier:

                    // Defaults to the first attached row when no row shows its check image, so the
                    // dialog is then filled from that row.
                    int valpos = 0;

                    // Recherche de la ligne cochee
                    for (int i = 0; i <= rv_listeArtisant.getChildCount() - 1; i++) {

                        // Only rows currently attached to the RecyclerView are scanned, and a
                        // later checked row overwrites an earlier one, so with several checked
                        // rows the last one on screen is edited.
                        ImageView img = (ImageView) rv_listeArtisant.getChildAt(i).findViewById(R.id.imgcheckbox_listeartisant_ligne);
                        if (img.getVisibility() == View.VISIBLE) {
                            valpos = i;
                        }
                    }

                    // Values are copied from the row's TextViews, including hidden id columns for
                    // the artisan, commune and trade, rather than from the Artisant objects.
                    TextView tv_id_s = (TextView) rv_listeArtisant.getChildAt(valpos).findViewById(R.id.tv_id_artisant_ligne);
                    TextView tv_nom_s = (TextView) rv_listeArtisant.getChildAt(valpos).findViewById(R.id.tv_nom_artisant_ligne);
                    TextView tv_prenom_s = (TextView) rv_listeArtisant.getChildAt(valpos).findViewById(R.id.tv_pren_artisant_ligne);
                    TextView tv_tel_s = (TextView) rv_listeArtisant.getChildAt(valpos).findViewById(R.id.tv_tel_ligne);
                    TextView tv_metier_s = (TextView) rv_listeArtisant.getChildAt(valpos).findViewById(R.id.tv_metier_ligne);
                    TextView tv_adresse_s = (TextView) rv_listeArtisant.getChildAt(valpos).findViewById(R.id.tv_adresse_artisant_ligne);
                    TextView tv_id_commune_s = (TextView) rv_listeArtisant.getChildAt(valpos).findViewById(R.id.tv_id_commune_artisant_ligne);
                    TextView tv_numeroid_s = (TextView) rv_listeArtisant.getChildAt(valpos).findViewById(R.id.tv_numeroid_ligne);
                    TextView tv_id_metier_s = (TextView) rv_listeArtisant.getChildAt(valpos).findViewById(R.id.tv_id_metier_artisant_ligne);
                    TextView tv_commune_s = (TextView) rv_listeArtisant.getChildAt(valpos).findViewById(R.id.tv_communeArtisant_Ligne);

                    alertDialog = new AlertDialog.Builder(ListeArtisantActivity.this);

                    View view = getLayoutInflater().inflate(R.layout.activity_artisant, null);

                    // Association des champs d'enregistrement des artisans à leurs ID respectifs

                    tv_enrArtisant=(TextView)view.findViewById(R.id.tv_enrArtisant);
                    // The same layout as the creation form is reused; only the title and button
                    // text change to mark it as a modification.
                    tv_enrArtisant.setText("Modification de l'artisan");
                    ed_NomArtisant=(EditText) view.findViewById(R.id.ed_NomArtisant);
                    ed_PrenomArtisant=(EditText)view.findViewById(R.id.ed_PrenomArtisant);
                    ed_TelArtisant=(EditText)view.findViewById(R.id.ed_TelArtisant);
                    sp_MetierArtisant=(Spinner) view.findViewById(R.id.sp_MetierArtisant);
                    ed_AdresseArtisant=(EditText) view.findViewById(R.id.ed_AdresseArtisant);
                    spinner=(Spinner) view.findViewById(R.id.spCommune);
                    // These hidden fields exist only in the edit flow; ed_IdArtisant supplies the
                    // id sent with the "modification" request.
                    ed_IdArtisant=(EditText) view.findViewById(R.id.ed_idArtisant);
                    ed_IdCommuneArtisant=(EditText) view.findViewById(R.id.ed_id_commune_Artisant);
                    ed_IdMetierArtisant=(EditText) view.findViewById(R.id.ed_id_metier_Artisant);
                    ed_NumeroIdArtisant=(EditText) view.findViewById(R.id.ed_NumeroIdArtisan);
                    btnEnrArtisant=(Button)view.findViewById(R.id.btnEnrArtisant);
                    tv_NomArtisant=(TextView)view.findViewById(R.id.tv_NomArtisant);
                    tv_prenomArtisant=(TextView)view.findViewById(R.id.tv_PrenomArtisant);
                    tv_TelArtisant=(TextView)view.findViewById(R.id.tv_TelArtisant);
                    tv_MetierArtisant=(TextView)view.findViewById(R.id.tv_MetierArtisant);
                    tv_AdresseArtisant=(TextView)view.findViewById(R.id.tv_AdresseArtisant);
                    tv_NumeroIdArtisan=(TextView)view.findViewById(R.id.tv_NumeroIdArtisant);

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
                    tv_NumeroIdArtisan.setTypeface(tf_openSans_Regular);
                    ed_NumeroIdArtisant.setTypeface(tf_openSans_Regular);
                    btnEnrArtisant.setTypeface(tf_openSans_Regular);

                    ed_IdArtisant.setText(tv_id_s.getText().toString().trim());
                    ed_NomArtisant.setText(tv_nom_s.getText().toString().trim());
                    ed_PrenomArtisant.setText(tv_prenom_s.getText().toString().trim());
                    ed_AdresseArtisant.setText(tv_adresse_s.getText().toString().trim());
                    ed_TelArtisant.setText(tv_tel_s.getText().toString().trim());

                    ed_IdCommuneArtisant.setText(tv_id_commune_s.getText().toString().trim());
                    ed_IdMetierArtisant.setText(tv_id_metier_s.getText().toString().trim());
                    ed_NumeroIdArtisant.setText(tv_numeroid_s.getText().toString().trim());


                    // Initialisation Spinner Metier

                    spinnerMetierArrayAdapter = new ArrayAdapter<String>(ListeArtisantActivity.this, android.R.layout.simple_spinner_item, nomsMetier);
                    // The spinner is first given the trade names cached from the last fetch so it
                    // is not empty while remplir_spinner_metier reloads them. ArrayAdapter keeps
                    // the list it is given, so the later clear and refill of nomsMetier also
                    // change what this adapter holds.
                    spinnerMetierArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_MetierArtisant.setAdapter(spinnerMetierArrayAdapter);


                    // The commune spinner likewise starts on the cached names until SelectCommune
                    // replaces its adapter.
                    spinnerArrayAdapter = new ArrayAdapter<String>(ListeArtisantActivity.this, android.R.layout.simple_spinner_item, nomsCommune);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(spinnerArrayAdapter);


                    // Setting the artisan's current trade before the fetch lets the response
                    // preselect it; SelectCommune then does the same for the commune by matching
                    // its exact name.
                    nom_MetierArtisant=tv_metier_s.getText().toString().trim();
                    remplir_spinner_metier();

                    // Remplir le spinner des communes et la liste deroulante
                    SelectCommune(tv_commune_s.getText().toString().trim());


                    // Only the label changes; the button's action is set by the listener below and
                    // sends a "modification" request.
                    btnEnrArtisant.setText("Modifier");


                    alertDialog.setView(view);
                    // Created before the listener so a successful update can dismiss this dialog.
                    final AlertDialog alertDialogArtisant = alertDialog.create();


                    btnEnrArtisant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // Same rule as creation: trimmed text fields must be non-empty and
                            // both spinners must have a selection, so pressing the button before
                            // the lists arrive shows the toast.
                            if(ed_NomArtisant.getText().toString().trim().equals("") || ed_PrenomArtisant.getText().toString().trim().equals("") ||
                                    ed_TelArtisant.getText().toString().trim().equals("") || sp_MetierArtisant.getSelectedItem() == null ||
                                    ed_AdresseArtisant.getText().toString().trim().equals("") || ed_NumeroIdArtisant.getText().toString().trim().equals("") ||
                                    spinner.getSelectedItem() == null)
                            {
                                Toast.makeText(ListeArtisantActivity.this, "Veuillez renseigner tous les champs",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Response.Listener<String> responseListener = new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response)
                                    {
                                        try {
                                            JSONObject jsonResponse = new JSONObject(response);
                                            boolean success = jsonResponse.getBoolean("success");

                                            if(!success)
                                            {
                                                Toast.makeText(ListeArtisantActivity.this, "Cet artisan existe déjà!",Toast.LENGTH_SHORT).show();
                                            }
                                            else
                                            {
                                                Toast.makeText(ListeArtisantActivity.this, "L'artisan a été bien modifié!", Toast.LENGTH_SHORT).show();
                                                // After a successful update the bottom menu is
                                                // hidden before the list is reloaded through
                                                // onResume.
                                                menu_bas.setVisibility(View.INVISIBLE);
                                                alertDialogArtisant.dismiss();
                                                onResume();

                                            }
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                            Toast.makeText(ListeArtisantActivity.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };

                                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT)
                                {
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
                                    // Sends the artisan id from the hidden field together with
                                    // mode "modification"; the trade and commune ids come from the
                                    // spinner listeners, which hold the preselected values unless
                                    // the user picked others.
                                    EnrArtisantRequest enrArtisant=new EnrArtisantRequest(ed_IdArtisant.getText().toString().trim(),ed_NomArtisant.getText().toString().trim(),ed_PrenomArtisant.getText().toString().trim(),
                                            ed_TelArtisant.getText().toString().trim(),id_MetierArtisant,ed_AdresseArtisant.getText().toString().trim(),id_commune,
                                            ed_NumeroIdArtisant.getText().toString().trim(),"","modification",responseListener);
                                    RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this, hurlStack);
                                    queue.add(enrArtisant);
                                }
                                else
                                {
                                    EnrArtisantRequest enrArtisant=new EnrArtisantRequest(ed_IdArtisant.getText().toString().trim(),ed_NomArtisant.getText().toString().trim(),ed_PrenomArtisant.getText().toString().trim(),
                                            ed_TelArtisant.getText().toString().trim(),id_MetierArtisant,ed_AdresseArtisant.getText().toString().trim(),id_commune,
                                            ed_NumeroIdArtisant.getText().toString().trim(),"","modification",responseListener);
                                    RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this);
                                    queue.add(enrArtisant);
                                }
                            }
                        }
                    });
                    alertDialogArtisant.show();

                    // Returning true consumes the selection so the menu treats the item as
                    // handled.
                    return true;
                case R.id.menu_supprimer:

                    // The confirmation dialog is built and shown by onCreateDialog with this id.
                    showDialog(DIALOG_ALERT);

                    return true;
            }
            return false;
        }
    };

    /**
     * Reloads the full list using the current limitedebut, so callers set it to "0" first to get
     * page one; the adapter is detached at once, and a new one is installed only when the reply
     * arrives. The offset is then advanced by one page.
     */
    public void LoadData()
    {
        hideErrorView();
        // Leaving search mode here lets scrolling request further pages again once the full list
        // is back.
        isRecherche=false;
        listartisant.clear();
        // With no adapter set, the RecyclerView shows nothing until the response installs one; if
        // the request fails the list stays empty behind the error panel.
        rv_listeArtisant.setAdapter(null);
        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    hideErrorView();
                    progressBar.setVisibility(View.GONE);

                    JSONArray jsonArray=new JSONArray(response);

                    // A fresh list is built for the reply, so rows from the previous list or
                    // search result are not carried over.
                    listartisant = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Artisant artisant = new Artisant();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String id_artisan = obj.getString("id_artisant");
                        String nom= obj.getString("nom");
                        String prenom= obj.getString("prenom");
                        String tel= obj.getString("tel");
                        String nom_metier =obj.getString("nom_metier");
                        String adresse_artisant= obj.getString("adresse");
                        String nom_commune = obj.getString("nom_commune");
                        String id_commune=obj.getString("id_commune");
                        String id_metier=obj.getString("id_metier");
                        String numeroid=obj.getString("numeroid");


                        artisant.setArtisant_id(id_artisan);
                        artisant.setArtisant_nom_prenom(nom+" "+prenom);
                        artisant.setArtisant_nom(nom);
                        artisant.setArtisant_prenom(prenom);
                        artisant.setArtisant_tel(tel);
                        artisant.setArtisant_metier(nom_metier);
                        artisant.setArtisant_adresse(adresse_artisant);
                        artisant.setCommune_artisant(nom_commune);
                        artisant.setCommune_artisant_id(id_commune);
                        artisant.setArtisant_metier_id(id_metier);
                        artisant.setArtisant_numeroid(numeroid);
                        listartisant.add(artisant);
                    }

                    adapter = new AdapterArtisant(listartisant);
                    rv_listeArtisant.setLayoutManager(linearLayoutManager);
                    rv_listeArtisant.setAdapter(adapter);
                    adapter.setOnItemClickListener(new AdapterArtisant.OnItemClickListener() {
                        @Override
                        public void onItemClickListener(int position)
                        {
                            Intent i= new Intent(ListeArtisantActivity.this, ArtisantInfoActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            TextView tv_id_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_id_artisant_ligne);
                            i.putExtra("idArtisant", tv_id_artisant.getText().toString());

                            TextView tv_nom_artisan = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_nom_artisant_ligne);
                            i.putExtra("nom", tv_nom_artisan.getText().toString());

                            TextView tv_prenom_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_pren_artisant_ligne);
                            i.putExtra("prenom", tv_prenom_artisant.getText().toString());

                            TextView tv_tel_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_tel_ligne);
                            i.putExtra("tel", tv_tel_artisant.getText().toString());

                            TextView tv_metier_artisant = (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_metier_ligne);
                            i.putExtra("metier", tv_metier_artisant.getText().toString());

                            TextView tv_adresse= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_adresse_artisant_ligne);
                            i.putExtra("adresse", tv_adresse.getText().toString());

                            TextView tv_commune= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_communeArtisant_Ligne);
                            i.putExtra("commune", tv_commune.getText().toString());

                            TextView tv_numeroid= (TextView) rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_numeroid_ligne);
                            i.putExtra("numeroid", tv_numeroid.getText().toString());


                            startActivity(i);
                        }
                    });

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(ListeArtisantActivity.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

        };

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT)
        {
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
            SelectArtisantRequest selectArtisantRequest = new SelectArtisantRequest(limitedebut, limite, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this, hurlStack);
            queue.add(selectArtisantRequest);
        }

        else
        {
            SelectArtisantRequest selectArtisantRequest = new SelectArtisantRequest(limitedebut, limite, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this);
            queue.add(selectArtisantRequest);
        }
        // Example: called with limitedebut "0" and limite "10", this requests rows 0 to 9 and
        // leaves limitedebut at "10" for the next scroll load.
        limitedebut = String.valueOf(Integer.parseInt(limitedebut)+Integer.parseInt(limite));
    }

    /**
     * For DIALOG_ALERT, builds the yes/no confirmation, attaches the two listener classes below
     * and shows it directly; the value returned comes from the superclass in all cases.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        if (id == DIALOG_ALERT) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Voulez-vous vraiment supprimer cet artisan?");
            // Cancelable, so the back key or a touch outside closes the confirmation without
            // running either button's listener.
            builder.setCancelable(true);

            builder.setPositiveButton("Oui", new OkOnClickListener());
            builder.setNegativeButton("Non", new CancelOnClickListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        return super.onCreateDialog(id);
    }
    /**
     * The "Non" button does nothing beyond the dialog's own dismissal on click.
     */
    private final class CancelOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Runs when "Oui" is pressed: scans the attached rows, and for each row whose check image is
     * visible, looks up its commune id view and shows a toast containing the row's child index.
     */
    private final class OkOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {

            // Only rows attached to the RecyclerView are scanned, so a checked row scrolled off
            // screen is not found.
            for(int i = 0; i <= rv_listeArtisant.getChildCount()-1; i++)
            {
                ImageView img= (ImageView)rv_listeArtisant.getChildAt(i).findViewById(R.id.imgcheckbox_listeartisant_ligne);
                if(img.getVisibility() == View.VISIBLE)
                {
                    TextView id_commune = (TextView) rv_listeArtisant.getChildAt(i).findViewById(R.id.tv_id_commune_ligne);

                    Toast.makeText(ListeArtisantActivity.this, "Bon"+Integer.toString(i), Toast.LENGTH_SHORT).show();

                }

            }
        }
    }

    /**
     * Selects the spinner entry whose text contains the given text; setSelection runs for every
     * match, so the last matching entry wins.
     */
    public void setSpinText(Spinner spin, String text)
    {
        for(int i=0; i<spin.getAdapter().getCount(); i++)
        {
            // A substring test, not equality: with entries "Menuisier" and "Menuisier ébéniste"
            // and text "Menuisier", both match and index 1 ends up selected. An empty text matches
            // every entry, selecting the last one.
            if(spin.getAdapter().getItem(i).toString().contains(text))
            {
                spin.setSelection(i);
            }
        }
    }



    // Remplissage spinner metier

    private void remplir_spinner_metier()
    {
        // Blocks the screen with the shared progress dialog until the trade list arrives or fails;
        // the dialog is not cancelable.
        showSimpleProgressDialog(ListeArtisantActivity.this, "Chargement...","Patientez svp...", false);

        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONArray jsonArray = new JSONArray(response);

                    // A JSONException on any entry skips everything below, so the spinner keeps
                    // its previous adapter and the dialog is closed in the catch.
                    metierArrayList = new ArrayList<>();

                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        Metier metier = new Metier();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        metier.setMetier_id(jsonObject.getString("id_metier"));
                        metier.setMetier_nom(jsonObject.getString("nom_metier"));
                        metierArrayList.add(metier);
                    }
                    // Populating spinner data

                    nomsMetier.clear();
                    // Both lists are cleared and refilled in the same loop so each index keeps
                    // matching a name with its id.
                    idsMetier.clear();
                    for (int i = 0; i < metierArrayList.size(); i++)
                    {
                        nomsMetier.add(metierArrayList.get(i).getMetier_nom());
                        idsMetier.add(metierArrayList.get(i).getMetier_id());
                    }

                    spinnerMetierArrayAdapter = new ArrayAdapter<String>(ListeArtisantActivity.this, android.R.layout.simple_spinner_item, nomsMetier);
                    spinnerMetierArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_MetierArtisant.setAdapter(spinnerMetierArrayAdapter);
                    // indexOf returns -1 when the preferred trade is absent or null, and Math.max
                    // turns that into 0: for a new artisan the first trade is selected, while an
                    // artisan with trade "Plombier" at index 3 gets index 3.
                    sp_MetierArtisant.setSelection(Math.max(nomsMetier.indexOf(nom_MetierArtisant), 0));
                    // Closed here on success and in the catch on a parse failure; a network
                    // failure closes it through errorListenerSpinner.
                    removeSimpleProgressDialog();

                    // The listener is attached after the selection is set; Android reports the
                    // spinner's selection to it once the spinner is laid out, which sets
                    // id_MetierArtisant even if the user never touches the spinner.
                    sp_MetierArtisant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The position indexes idsMetier directly, relying on idsMetier and
                            // nomsMetier having been filled in the same order.
                            id_MetierArtisant=idsMetier.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    removeSimpleProgressDialog();
                    Toast.makeText(ListeArtisantActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT)
        {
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

            // Spinner loads use errorListenerSpinner, which only closes the progress dialog, so a
            // failed trade fetch never opens the list's error panel.
            SelectMetierSpinnerRequest selectMetierSpinnerRequest = new SelectMetierSpinnerRequest(responseListener, errorListenerSpinner);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this, hurlStack);
            queue.add(selectMetierSpinnerRequest);
        }
        else
        {
            SelectMetierSpinnerRequest selectMetierSpinnerRequest = new SelectMetierSpinnerRequest(responseListener, errorListenerSpinner);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this);
            queue.add(selectMetierSpinnerRequest);
        }
    }


    /**
     * Fetches the communes for the creation form, rebuilds the parallel name and id lists and
     * installs a new adapter with no preselection, so the first commune is chosen by default.
     */
    private void retrieveJSON()
    {
        // If the trade fetch already opened the dialog, this call reuses it instead of opening a
        // second one.
        showSimpleProgressDialog(ListeArtisantActivity.this, "Chargement...","Patientez svp...", false);

        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONArray jsonArray = new JSONArray(response);

                    communeArrayList = new ArrayList<>();

                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        Commune commune = new Commune();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        commune.setCommune_id(jsonObject.getString("id_commune"));
                        commune.setCommune_nom(jsonObject.getString("nom_commune"));
                        communeArrayList.add(commune);
                    }
                    // Populating spinner data

                    nomsCommune.clear();
                    // Cleared and refilled together so idsCommune.get(i) always belongs to the
                    // name at position i.
                    idsCommune.clear();
                    for (int i = 0; i < communeArrayList.size(); i++)
                    {
                        nomsCommune.add(communeArrayList.get(i).getCommune_nom());
                        idsCommune.add(communeArrayList.get(i).getCommune_id());
                    }

                    spinnerArrayAdapter = new ArrayAdapter<String>(ListeArtisantActivity.this, android.R.layout.simple_spinner_item, nomsCommune);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting a new adapter resets the spinner to position 0, which the listener
                    // below then reports as the chosen commune.
                    spinner.setAdapter(spinnerArrayAdapter);
                    removeSimpleProgressDialog();

                    // The listener is the only place id_commune is set; it takes the id at the
                    // same index as the selected name.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                        {
                            id_commune=idsCommune.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView)
                        {
                        }
                    });
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    removeSimpleProgressDialog();
                    Toast.makeText(ListeArtisantActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT)
        {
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

            // Asks for up to 500 communes starting at row 0, so the creation form lists at most
            // that many.
            SelectCommuneRequest selectCommuneRequest = new SelectCommuneRequest("0", "500", responseListener, errorListenerSpinner);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this, hurlStack);
            queue.add(selectCommuneRequest);
        }
        else
        {
            SelectCommuneRequest selectCommuneRequest = new SelectCommuneRequest("0", "500", responseListener, errorListenerSpinner);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this);
            queue.add(selectCommuneRequest);
        }
    }
    /**
     * Loads the communes for the edit form and selects the one whose name equals texte; when no
     * name matches, the first commune stays selected.
     */
    private void SelectCommune(final String texte)
    {
        showSimpleProgressDialog(ListeArtisantActivity.this, "Chargement...","Patientez svp...", false);

        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {

                try
                {
                    JSONArray jsonArray = new JSONArray(response);

                    communeArrayList = new ArrayList<>();

                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        Commune commune = new Commune();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        commune.setCommune_id(jsonObject.getString("id_commune"));
                        commune.setCommune_nom(jsonObject.getString("nom_commune"));
                        communeArrayList.add(commune);
                    }
                    // Populating spinner data

                    nomsCommune.clear();
                    idsCommune.clear();
                    for (int i = 0; i < communeArrayList.size(); i++)
                    {
                        nomsCommune.add(communeArrayList.get(i).getCommune_nom());
                        idsCommune.add(communeArrayList.get(i).getCommune_id());
                    }

                    // On cherche et on sélectionne la commune qui convient

                    int positionCommune = 0;
                    // Compares with equals, so case and spacing must match the stored name
                    // exactly; if several communes share the name, the last one is selected.
                    for (int i = 0; i < communeArrayList.size(); i++) {
                        Commune element = communeArrayList.get(i);
                        if (element.getCommune_nom().equals(texte)) {
                            positionCommune = i;

                        }

                    }

                    spinnerArrayAdapter = new ArrayAdapter<String>(ListeArtisantActivity.this, android.R.layout.simple_spinner_item, nomsCommune);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(spinnerArrayAdapter);
                    // Set right after the adapter so the spinner opens on the artisan's current
                    // commune; the listener attached next then reports this position and sets
                    // id_commune to its id.
                    spinner.setSelection(positionCommune);
                    removeSimpleProgressDialog();

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                        {
                            id_commune=idsCommune.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView)
                        {
                        }
                    });
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    removeSimpleProgressDialog();
                    Toast.makeText(ListeArtisantActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT)
        {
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

            // This request asks for up to 100 communes from row 0, fewer than the 500 of
            // retrieveJSON, so a commune beyond the first 100 cannot be matched here.
            SelectCommuneRequest selectCommuneRequest = new SelectCommuneRequest("0", "100", responseListener, errorListenerSpinner);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this, hurlStack);
            queue.add(selectCommuneRequest);
        }
        else
        {
            SelectCommuneRequest selectCommuneRequest = new SelectCommuneRequest("0", "100", responseListener, errorListenerSpinner);
            RequestQueue queue = EnvoiRequete.file(ListeArtisantActivity.this);
            queue.add(selectCommuneRequest);
        }




    }

    /**
     * Turns a document Uri into a file path in two queries: the first reads the document id from
     * column 0, the second looks that id up in MediaStore images and returns its DATA column.
     */
    public String getPath(Uri uri)
    {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        // Keeps the text after the last colon: "image:42" becomes "42". With no colon, lastIndexOf
        // gives -1 and substring(0) keeps the whole string.
        document_id = document_id.substring(document_id.lastIndexOf(":")+1);
        cursor.close();

        // The id is passed as a selection argument for the "?" placeholder rather than joined into
        // the query text.
        cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        // getColumnIndex returns -1 when the DATA column is absent from the result.
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    /**
     * Answers the storage permission request only; any other request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == STORAGE_PERMISSION_CODE)
        {
            // An empty grantResults array, which Android can deliver when the request is
            // interrupted, is treated as a denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Closes the shared progress dialog if it is showing and forgets it, so the next
     * showSimpleProgressDialog creates a new one. A dialog that exists but is not showing is kept
     * as it is.
     */
    public void removeSimpleProgressDialog()
    {
        try{
            if(mProgressDialog != null)
            {
                // When two loads share one dialog, the first response closes it and sets it to
                // null, and the second response finds null here and does nothing.
                if(mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }

        catch(IllegalArgumentException ie)
        {
            ie.printStackTrace();
        }
        catch(RuntimeException re)
        {
            re.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows the shared progress dialog, creating it only when none exists; concurrent loads
     * therefore share a single dialog instead of stacking several.
     */
    public void showSimpleProgressDialog(Context context, String title, String msg, boolean isCancelable)
    {
        try
        {
            // ProgressDialog.show both creates and displays the dialog, so cancelability is
            // applied right after it appears.
            if(mProgressDialog == null)
            {
                mProgressDialog =ProgressDialog.show(context, title, msg);

                mProgressDialog.setCancelable(isCancelable);

            }

            // Covers a dialog that still exists but was hidden, showing it again without creating
            // another.
            if(!mProgressDialog.isShowing())
            {
                mProgressDialog.show();
            }
        }
        catch(IllegalArgumentException ie)
        {
            ie.printStackTrace();
        }
        catch(RuntimeException re)
        {
            re.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Handles failures of the list and search requests by opening the error panel: a
     * NoConnectionError gets the no-internet message, any other error the generic one.
     */
    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            Log.v("Responseee",error.toString());
            String message =null;
            // Only NoConnectionError is told apart; timeouts, server errors and parse errors all
            // fall through with a null message.
            if (error instanceof NoConnectionError)
            {
                message = getResources().getString(R.string.error_msg_no_internet);
            }
            try
            {
                // The null check picks which string resource is shown; both branches go through
                // showErrorView.
                if(message != null)
                {
                    Log.v("aaaaERREUR != null",message);
                    showErrorView(message);
                }
                else {

                    Log.v("aaaaERRREUR NULL",String.valueOf(message));
                    // Any exception while showing the panel is only printed, so an error callback
                    // never crashes the screen.
                    showErrorView(getResources().getString(R.string.error_msg_unknown));
                }
            }

            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    };

    // échec du chargement d'une liste déroulante : la boîte de chargement se ferme
    Response.ErrorListener errorListenerSpinner=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            removeSimpleProgressDialog();
        }
    };

    /**
     * Opens the error panel only when it is hidden; if it is already open, the text keeps the
     * first message and a later error does not replace it.
     */
    private void showErrorView(String message)
    {
        // Checks for GONE specifically, so a panel set INVISIBLE elsewhere would not be reopened
        // here.
        if(errorLayout.getVisibility() == View.GONE)
        {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(message);
        }
    }

    /**
     * Closes the error panel and shows the progress bar when the panel was open; list responses
     * call it and then hide the bar themselves once their rows are parsed.
     */
    private void hideErrorView()
    {
        // When the panel is already hidden, the progress bar is left exactly as it was.
        if(errorLayout.getVisibility() == View.VISIBLE)
        {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
