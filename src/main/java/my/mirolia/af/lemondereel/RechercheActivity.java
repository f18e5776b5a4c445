/*
 * Shows a searchable, paged list of artisans for one commune and suggests métier names as the user
 * types. onCreate wires up the search field, the suggestion list and the scroll listener. It then
 * requests the first artisan page through LoadData and loads the whole métier list once to feed
 * the suggestions. LoadData and LoadMoreData both post a RechercheArtisantRequest with the trimmed
 * search text, the commune id and the shared offset limitedebut, then move that offset forward by
 * limite. LoadData builds a new RecyclerView adapter from its page, while LoadMoreData appends its
 * page to the existing one. Tapping a row opens ArtisantInfoRechercheActivity with that row's
 * fields as extras.
 */
package my.mirolia.af.lemondereel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechercheActivity extends AppCompatActivity {
    /**
     * Holds only the page parsed by the latest response: each LoadData or LoadMoreData response
     * replaces it with a new list, so after a second page it no longer matches the positions shown
     * on screen.
     */
    List<Artisant> listArtisant = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * Refreshed on every onScrolled call from the RecyclerView and its layout manager, to tell
     * when the last row is on screen.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Set when the user starts a touch scroll and cleared as soon as a further page is requested,
     * so one drag queues at most one LoadMoreData call.
     */
    Boolean isScrolling = false;
    ImageButton btnBack;
    private AdapterRecherche adapter;
    private AdapterMetier adapterMetier;
    SearchView searchView;
    ListView lv_PropositionListemetier;
    /**
     * Commune id read from the launching intent and sent with every artisan request.
     */
    String id_commune;
    /**
     * Paging values kept as decimal strings and converted with Integer.parseInt; limitedebut is
     * the offset of the next artisan page and limite its size, while the métier pair is set once
     * in onCreate.
     */
    private String limitedebut, limitedebut_metier, limite, limite_metier;
    RecyclerView rv_listeArtisant;
    /**
     * Métier list shared with adapterMetier: it first collects every parsed métier, then
     * AdapterMetier.recherche clears and refills it with the matches, so its positions line up
     * with the rows of the suggestion list.
     */
    ArrayList<Metier> arrayList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;

    //***************************** La fonction fecth de données _artisan           *************************
    public void LoadData() {

        // traitemement de lobjet de la reponse
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Hidden before parsing, so the bar stays hidden even if the JSON below fails
                    // to parse.
                    progressBar.setVisibility(View.GONE);
                    JSONArray jsonArray = new JSONArray(response);
                    // A new list rather than an append: this page becomes the whole content of the
                    // new adapter.
                    listArtisant = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Artisant artisant = new Artisant();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which ends the
                        // loop before the adapter is replaced, so the old rows stay and a toast
                        // appears.
                        String id_artisant = jsonObject.getString("id_artisant");
                        String nom = jsonObject.getString("nom");
                        String prenom = jsonObject.getString("prenom");
                        String tel = jsonObject.getString("tel");
                        String metier = jsonObject.getString("nom_metier");
                        String adresse = jsonObject.getString("adresse");
                        String commune = jsonObject.getString("nom_commune");
                        String id_commune_artis = jsonObject.getString("id_commune");

                        artisant.setArtisant_id(id_artisant);
                        // Combined display name with one space, e.g. nom "A" and prenom "B" give
                        // "A B".
                        artisant.setArtisant_nom_prenom(nom + " " + prenom);
                        artisant.setArtisant_nom(nom);
                        artisant.setArtisant_prenom(prenom);
                        artisant.setArtisant_tel(tel);
                        artisant.setArtisant_metier(metier);
                        artisant.setArtisant_adresse(adresse);
                        artisant.setCommune_artisant(commune);
                        artisant.setCommune_artisant_id(id_commune_artis);

                        listArtisant.add(artisant);

                    }  //fin boucle for
                    // A new adapter for each response drops earlier rows; the layout manager is
                    // set again along with it.
                    adapter = new AdapterRecherche(listArtisant);
                    rv_listeArtisant.setLayoutManager(linearLayoutManager);
                    rv_listeArtisant.setAdapter(adapter);

                    // Set on each new adapter, since the listener belongs to the adapter instance
                    // being replaced.
                    adapter.setOnItemClickListener(new AdapterRecherche.OnItemClickListener()
                    { //traitement de lévenement du liste
                        // Reads the fields from the text views of the clicked row rather than from
                        // listArtisant, because after LoadMoreData that list holds only the last
                        // page and its indexes no longer match adapter positions.
                        @Override
                        public void onItemClickListener(int position)
                        {
                            //Récupération de lelement selectionné
                            TextView idArtisan = rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_id_artisant_ligne);
                            TextView nomArtisan = rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_nom_artisant_ligne);
                            TextView prenomArtisan = rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_pren_artisant_ligne);
                            TextView telArtisant = rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_tel_ligne);
                            TextView metierArtisan = rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_metier_ligne);
                            TextView adresseArtisan = rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_adresse_artisant_ligne);
                            TextView communeArtisant = rv_listeArtisant.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_communeArtisant_Ligne);
                            Intent intent = new Intent(RechercheActivity.this, ArtisantInfoRechercheActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("idArtisant", idArtisan.getText().toString());
                            intent.putExtra("nom", nomArtisan.getText().toString());
                            intent.putExtra("prenom", prenomArtisan.getText().toString());
                            intent.putExtra("tel", telArtisant.getText().toString());
                            intent.putExtra("metier", metierArtisan.getText().toString());
                            intent.putExtra("adresse", adresseArtisan.getText().toString());
                            intent.putExtra("commune", communeArtisant.getText().toString());
                            startActivity(intent);
                        }
                    });

                } catch (JSONException e) {
                    // On a malformed response the previous adapter stays in place, while
                    // limitedebut has already been moved forward by the request that produced it.
                    e.printStackTrace();
                    Toast.makeText(RechercheActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }; //fin du reponse listener

        // The trimmed search text becomes the nom_metier parameter of the request.
        String query = "";
        if (searchView.getQuery().toString().trim() != "") {
            query = searchView.getQuery().toString().trim();
        }

        // On API 16 to 19 the queue is built on a HurlStack given a TLSSocketFactory, as the log
        // message about TLS v1.2 shows. If creating that factory throws, a default HurlStack is
        // used so the search is still sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            HurlStack hurlStack = null;
            //ajout d'une partie qui résous keyManagementException et NoSuchAlgoXception
            try
            {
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

            // errorListener is a field set up when the activity object is created, so it already
            // exists when onCreate first calls this method.
            RechercheArtisantRequest rechercheArtisantRequest = new RechercheArtisantRequest(limitedebut, limite, query, id_commune, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(this, hurlStack);
            queue.add(rechercheArtisantRequest);

        }//fin if
        else
            {
            RechercheArtisantRequest rechercheArtisantRequest = new RechercheArtisantRequest(limitedebut, limite, query, id_commune, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(this);
            queue.add(rechercheArtisantRequest);
            }

        // Moves the offset one page ahead right after queuing, e.g. "0" plus "10" gives "10", so
        // the next LoadMoreData sends limitedebut "10".
        limitedebut = String.valueOf((Integer.parseInt(limitedebut)) + (Integer.parseInt(limite)));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recherche);
        // The first search starts at offset 0 with pages of 10 artisans.
        limitedebut = "0";
        limite = "10";
        searchView = findViewById(R.id.searchView);
        btnBack = findViewById(R.id.btnBack);
        progressBar = findViewById(R.id.progressBar_loadmore);
        lv_PropositionListemetier = findViewById(R.id.lv_PropositionListemetier);
        // The launching intent must carry an "id_commune" extra, which every artisan request then
        // sends.
        id_commune = getIntent().getExtras().getString("id_commune");

        rv_listeArtisant = findViewById(R.id.rv_listeartisant);
        linearLayoutManager = new LinearLayoutManager(this);
        // This first adapter is never attached to the list view; the métier response replaces it
        // with one that is set on lv_PropositionListemetier.
        adapterMetier = new AdapterMetier(this, arrayList); // vide jusqu'à la réponse des métiers

        searchView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        //**************   traitement sur la partie recherche de lecteur

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String newText)
            {
                // Submitting hides the suggestions and restarts paging at offset 0 before running
                // a new search.
                lv_PropositionListemetier.setVisibility(View.INVISIBLE);
                limitedebut = "0";
                LoadData();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // An empty query clears and hides the suggestions; any other text shows the list
                // and filters it by substring.
                if (TextUtils.isEmpty(newText))
                {
                    adapterMetier.recherche("");
                    lv_PropositionListemetier.setVisibility(View.GONE);
                    lv_PropositionListemetier.clearTextFilter();
                }
                else
                {
                    lv_PropositionListemetier.setVisibility(View.VISIBLE);
                    adapterMetier.recherche(newText);
                }
                return true;
            }
        });

        // Evenement de button back
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //**************   traitement sur la partie recherche de autocompletetion
        lv_PropositionListemetier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // arrayList holds the filtered suggestions at this point, so the clicked position
                // picks the métier shown in that row. Its name fills the search field without
                // submitting, and then a fresh search from offset 0 runs.
                searchView.setQuery(arrayList.get(position).getMetier_nom(), false);
                lv_PropositionListemetier.setVisibility(View.INVISIBLE);
                limitedebut = "0";
                LoadData();
            }
        });

        // The first page is requested here, and its response creates the adapter that LoadMoreData
        // later appends to.
        LoadData();

        //**************   traitement sur la partie scrollview de liste

        rv_listeArtisant.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a touch-driven scroll allows more loading; AbsListView's touch-scroll
                // constant has the same value as RecyclerView's dragging state.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                visibleItemCount = recyclerView.getChildCount();
                // Counts come from the layout manager and from the attached child views, which are
                // the rows now laid out.
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Loads more when scrolling down after a touch with the last adapter row on
                // screen, e.g. 10 items, first visible position 6 and 4 children give 6 + 4 = 10.
                if (dy > 0 && isScrolling && ((visibleItemCount+firstVisibleItem)==totalItemCount))
                {
                    // Cleared before loading so the later onScrolled calls of the same gesture do
                    // not queue more pages.
                    isScrolling = false;
                    LoadMoreData();
                }
            }
        });


        //**********************   traiement des données autocomplete
        // Traitement de lobjet de la reponse de recherche des metiers
        Response.Listener<String> responseListenerMetier = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try {

                    // Hides the same progress bar the artisan requests use.
                    progressBar.setVisibility(View.GONE);
                    JSONArray jsonArray = new JSONArray(response);

                    // Appends every métier to arrayList; the new adapter below copies it as its
                    // full source and also shows it as its filtered list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Metier metier = new Metier();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id_metier = jsonObject.getString("id_metier");
                        String nom = jsonObject.getString("nom_metier");
                        metier.setMetier_id(id_metier);
                        metier.setMetier_nom(nom);
                        arrayList.add(metier);
                    }
                    // The replacement adapter takes its copy of the full list only now that it is
                    // filled, and only now does the suggestion list get an adapter.
                    adapterMetier = new AdapterMetier(RechercheActivity.this, arrayList);
                    lv_PropositionListemetier.setAdapter(adapterMetier);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RechercheActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        };

        // Métiers are requested once, in a single request with offset "0" and limit "1000", and
        // with no error listener.
        limite_metier = "1000";
        limitedebut_metier = "0";

        // The same API 16 to 19 stack choice as in LoadData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            HurlStack hurlStack = null;
            //ajout d'une partie qui résous keyManagementException et NoSuchAlgoXception
            try
            {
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

            SelectMetierRequest selectMetierRequest = new SelectMetierRequest(limitedebut_metier, limite_metier, responseListenerMetier, null);
            RequestQueue queue = EnvoiRequete.file(this, hurlStack);
            queue.add(selectMetierRequest);

        }//fin if
        else
            {
            SelectMetierRequest selectMetierRequest = new SelectMetierRequest(limitedebut_metier, limite_metier, responseListenerMetier, null);
            RequestQueue requestQueue = EnvoiRequete.file(this);
            requestQueue.add(selectMetierRequest);
            }
    }

    //***************************** La fonction Fetch de données _artisan  suppémentaire           *************************
    public void LoadMoreData() {

        // Fetches the next page at the current offset and appends it to the existing adapter, so a
        // LoadData response must already have created that adapter. The bar stays visible until
        // the page is appended or an error arrives.
        progressBar.setVisibility(View.VISIBLE);
        // traitemement de lobjet de la reponse
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Holds only this page; adapter.addAll places it after the rows already shown.
                    listArtisant = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Artisant artisant = new Artisant();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id_artisant = jsonObject.getString("id_artisant");
                        String nom = jsonObject.getString("nom");
                        String prenom = jsonObject.getString("prenom");
                        String tel = jsonObject.getString("tel");
                        String metier = jsonObject.getString("nom_metier");
                        String adresse = jsonObject.getString("adresse");
                        String commune = jsonObject.getString("nom_commune");
                        String id_commune_artis = jsonObject.getString("id_commune");

                        artisant.setArtisant_id(id_artisant);
                        artisant.setArtisant_nom_prenom(nom + " " + prenom);
                        artisant.setArtisant_nom(nom);
                        artisant.setArtisant_prenom(prenom);
                        artisant.setArtisant_tel(tel);
                        artisant.setArtisant_metier(metier);
                        artisant.setArtisant_adresse(adresse);
                        artisant.setCommune_artisant(commune);
                        artisant.setCommune_artisant_id(id_commune_artis);


                        listArtisant.add(artisant);

                    }  //fin boucle for
                    adapter.addAll(listArtisant);
                    // Hidden only after a successful append; a JSON error leaves the bar showing.
                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RechercheActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }; //fin du reponse listener

        String query = "";
        if (searchView.getQuery().toString().trim() != "") {
            query = searchView.getQuery().toString().trim();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            HurlStack hurlStack = null;
            //ajout d'une partie qui résous keyManagementException et NoSuchAlgoXception
            try
            {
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

            RechercheArtisantRequest rechercheArtisantRequest = new RechercheArtisantRequest(limitedebut, limite, query, id_commune, responseListener, errorListener);
            RequestQueue queue = EnvoiRequete.file(this, hurlStack);
            queue.add(rechercheArtisantRequest);

        }//fin if
        else
            {
                RechercheArtisantRequest rechercheArtisantRequest = new RechercheArtisantRequest(limitedebut, limite, query, id_commune, responseListener, errorListener);
                RequestQueue queue = EnvoiRequete.file(this);
                queue.add(rechercheArtisantRequest);
            }

        // Moves on to the following page, e.g. from "10" to "20", whether or not this page
        // arrives.
        limitedebut = String.valueOf((Integer.parseInt(limitedebut)) + (Integer.parseInt(limite)));
    }

    // échec de la recherche : le chargement s'arrête et l'erreur est dite
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            // Shows the no-internet message for a NoConnectionError and the generic message for
            // any other Volley error.
            Toast.makeText(RechercheActivity.this, getResources().getString(error instanceof NoConnectionError ? R.string.error_msg_no_internet : R.string.error_msg_unknown), Toast.LENGTH_SHORT).show();
        }
    };

    //***************************** La classe pour charger la liste des metier           *************************

    public class AdapterMetier extends BaseAdapter {
        /**
         * Keeps two lists: metierList is the list passed in and is what the list view shows, while
         * arrayList is a copy taken at construction that recherche filters from.
         */
        private Activity activity;
        private LayoutInflater inflater;
        private List<Metier> metierList;
        ArrayList<Metier> arrayList;

        public AdapterMetier(Activity activity, List<Metier> metierList)
        {
            this.activity = activity;
            this.metierList = metierList;
            this.arrayList = new ArrayList<Metier>();
            this.arrayList.addAll(metierList);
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
        public View getView(int position, View root, ViewGroup parent)
        {
            // The inflater is fetched once from the activity and then reused.
            if (inflater == null)
            {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            if (root == null)
            {
                // A recycled row is reused; a new one is inflated only when none is passed in.
                root = inflater.inflate(R.layout.ligne_metier, null);
            }

            TextView id_metier = (TextView) root.findViewById(R.id.tv_id_metier_ligne);
            TextView nom_metier = (TextView) root.findViewById(R.id.tv_nom_metier_ligne);

            Metier m = metierList.get(position);
            id_metier.setText(m.getMetier_id());
            nom_metier.setText(m.getMetier_nom());

            return root;
        }

        public void recherche(String text)
        {
            // Case-insensitive substring filter in the default locale, e.g. "plom" keeps a métier
            // named "Plombier". metierList is cleared first, so empty text leaves it empty and
            // hides the list.
            String stringRecherche = text.toLowerCase(Locale.getDefault());
            metierList.clear();
            if (stringRecherche.length() == 0)
            {
                lv_PropositionListemetier.setVisibility(View.GONE);
            }else
            {
                for(Metier m: arrayList)
                {
                    if (m.getMetier_nom().toLowerCase(Locale.getDefault()).contains(stringRecherche))
                    {
                        metierList.add(m);
                    }
                }
            }
            // Refreshes the list view after metierList was changed in place.
            notifyDataSetChanged();
        }
    }

    //***************************** La classe pour charger la liste des artisant           *************************
    public class Adapter extends BaseAdapter {
        /**
         * Artisan row adapter with the same two lists as AdapterMetier: artisantList is shown and
         * arrayList is a copy made at construction.
         */
        private Activity activity;
        private LayoutInflater inflater;
        private List<Artisant> artisantList;
        /**
         * Delays the focus requests made from the search view's focus listener.
         */
        private Handler handler = new Handler();
        /**
         * Set to -1 while no row has claimed the search field's focus, and to the claiming row's
         * position otherwise.
         */
        private int lastFocussedPosition = -1;
        ArrayList<Artisant> arrayList;

        public Adapter(Activity activity, List<Artisant> artisantList) {
            this.activity=activity;
            this.artisantList=artisantList;
            this.arrayList = new ArrayList<Artisant>();
            this.arrayList.addAll(artisantList);
        }

        @Override
        public int getCount() {
            return artisantList.size();
        }

        @Override
        public Object getItem(int position) {
            return artisantList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View root, ViewGroup parent) {
            if (inflater==null)
            {
                inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
            }
            if (root==null)
            {
                root=inflater.inflate(R.layout.ligne_recherche_artisant, null);
            }

            TextView tv_id_artisant= (TextView) root.findViewById(R.id.tv_id_artisant_ligne);
            TextView tv_nom_pren= (TextView) root.findViewById(R.id.tv_nom_pren_ligne);
            TextView tv_nom_artisant= (TextView) root.findViewById(R.id.tv_nom_artisant_ligne);
            TextView tv_pren_artisant= (TextView) root.findViewById(R.id.tv_pren_artisant_ligne);
            TextView tv_tel= (TextView) root.findViewById(R.id.tv_tel_ligne);
            TextView tv_metier= (TextView) root.findViewById(R.id.tv_metier_ligne);
            TextView tv_adresse_artisant= (TextView) root.findViewById(R.id.tv_adresse_artisant_ligne);
            TextView tv_communeArtisant= (TextView) root.findViewById(R.id.tv_communeArtisant_Ligne);
            TextView tv_id_commune_artisant= (TextView) root.findViewById(R.id.tv_id_commune_artisant_ligne);

            // Binds every field of the artisan at this position, the commune id included.
            Artisant artisant=artisantList.get(position);
            tv_id_artisant.setText(artisant.getArtisant_id());
            tv_nom_pren.setText(artisant.getArtisant_nom_prenom());
            tv_nom_artisant.setText(artisant.getArtisant_nom());
            tv_pren_artisant.setText(artisant.getArtisant_prenom());
            tv_tel.setText(artisant.getArtisant_tel());
            tv_metier.setText(artisant.getArtisant_metier());
            tv_adresse_artisant.setText(artisant.getArtisant_adresse());
            tv_id_commune_artisant.setText(artisant.getCommune_artisant_id());
            tv_communeArtisant.setText(artisant.getCommune_artisant());

            // Each bind attaches a new focus listener to the activity's search view in place of
            // the previous one. When the field gains focus it asks for focus again after 200 ms,
            // but only if no row has claimed it yet or the claiming row is this one.
            final SearchView searchView = (SearchView) findViewById(R.id.searchView);
            searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if(hasFocus) {
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (lastFocussedPosition == -1 || lastFocussedPosition == position) {
                                    lastFocussedPosition = position;
                                    searchView.requestFocus();
                                }

                            }

                        },200);

                    }
                    else {
                        // Losing focus releases the claim, so the next focus gain can be taken by
                        // any row.
                        lastFocussedPosition = -1;
                    }

                }
            });
            return root;
        }

        public void recherche(List<Artisant> listArtisant, String text_recherche) {

            // Rebuilds artisantList from the given list. Empty text restores all of it; otherwise
            // only artisans whose combined name contains the text are kept, ignoring case in the
            // default locale.
            String nomRech = text_recherche.toLowerCase(Locale.getDefault());
            artisantList.clear();
            if (nomRech.length() == 0) {
                artisantList.addAll(listArtisant);
            } else {
                for (Artisant artisant : listArtisant) {
                    Log.d("aaaa", nomRech);
                    if (artisant.getArtisant_nom_prenom().toLowerCase(Locale.getDefault()).contains(nomRech)) {
                        artisantList.add(artisant);
                    }
                }
            }
            notifyDataSetChanged();

        }
    }

    /**
     * Callback contract that receives the adapter position of a clicked row.
     */
    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }
    private OnItemClickListener mListener;

}
