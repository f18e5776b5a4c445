/*
 * Home screen that loads communes, then advertisements, and shows them in a RecyclerView through
 * AdapterMain, with menu and drawer links to the other screens. onCreate queues a
 * SelectCommuneRequest with the range strings "0" and "100". Its success listener rebuilds
 * listCommune and texte_defilant and only then queues a SelectPubliciteRequest. That second
 * listener fills listPublicite, appends the scrolling text, a slider, the first commune and the
 * first advertisement to objects, and installs a new AdapterMain. Both requests report failures to
 * the shared errorListener, which shows the error panel; the retry button repeats the same
 * two-step chain.
 */
package my.mirolia.af.lemondereel;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Replaced after every successful two-step load; until the first one, the RecyclerView shows
     * the placeholder MainAdapter.
     */
    public AdapterMain adapterMain;
    /**
     * Mixed list of rows handed to AdapterMain; each successful load appends two to four items,
     * and nothing in this class clears it.
     */
    ArrayList<Object> objects=new ArrayList<>();
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    MainAdapter mainAdapter;
    List<Commune> listCommune;
    List<Publicite> listPublicite;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;
    /**
     * Start and limit values sent as strings to SelectCommuneRequest; they are set once in
     * onCreate and reused by every retry.
     */
    String limitedebut, limite;
    /**
     * Holds the "texte" value of the last commune parsed; the advertisement listener reads it
     * later, so it must be set before that request is queued.
     */
    public String texte_defilant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview_main);
        setSupportActionBar(toolbar);
        progressBar=(ProgressBar)findViewById(R.id.progressBar_main);
        errorLayout=(LinearLayout)findViewById(R.id.error_layout);
        txtError=(TextView)findViewById(R.id.error_txt_cause);
        btnRetry=(Button)findViewById(R.id.error_btn_retry);

        // Affichage Initial
        limitedebut="0";
        limite="100";

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        listCommune=new ArrayList<>();
        // Placeholder adapter, so the list has an adapter before any data arrives.
        mainAdapter=new MainAdapter(this);
        linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mainAdapter);
        // The drawer cannot be opened by swipe, and the next line removes the navigation icon, so
        // the toggle shows no button for it either.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setNavigationIcon(null);
        listPublicite=new ArrayList<>();
        Publicite publicite=new Publicite();
        // Replaces the manager attached above with a fresh vertical one; the advertisement
        // listener attaches this new one once the rows are ready.
        linearLayoutManager=new LinearLayoutManager(this);
        hideErrorView();
        Response.Listener<String> response_commune= new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    hideErrorView();
                    // Hidden as soon as the commune data arrives, even though the advertisement
                    // request is still pending.
                    progressBar.setVisibility(View.GONE);
                    JSONArray jsonArray=new JSONArray(response);
                    List<Object> sliders=new ArrayList<>();
                    List<Object> text_defilant=new ArrayList<>();

                    // New lists for each response, so the advertisement listener created below
                    // appends to this load's listPublicite rather than to an older one.
                    listCommune=new ArrayList<>();
                    listPublicite=new ArrayList<>();

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject commune_obj= jsonArray.getJSONObject(i);
                        Commune commune=new Commune();
                        commune.setCommune_id(commune_obj.getString("id_commune"));
                        commune.setCommune_nom(commune_obj.getString("nom_commune"));
                        commune.setNombre_artisant(commune_obj.getString("nombre_artisant"));
                        // Overwritten for each element, so the last commune's text wins: with
                        // three communes the value from index 2 is kept, and with an empty array
                        // the previous value stays, which is null on the first load.
                        texte_defilant=commune_obj.getString("texte");
                        listCommune.add(commune);
                    }
                    // Created and queued only after the commune loop finishes, so it can rely on
                    // listCommune and texte_defilant being filled for this load.
                    Response.Listener<String> requestPublicite=new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response1) {
                            try {
                                JSONArray jsonArray1=new JSONArray(response1);
                                for (int j=0;j<jsonArray1.length();j++){
                                    JSONObject publicite_obj= jsonArray1.getJSONObject(j);
                                    Publicite publicite=new Publicite();
                                    publicite.setTitre(publicite_obj.getString("titre_publicite"));
                                    publicite.setImage(publicite_obj.getString("image"));
                                    publicite.setVideo(publicite_obj.getString("video"));
                                    listPublicite.add(publicite);
                                }
                                //les textes défilants
                                Texte_Defilant defilant=new Texte_Defilant();
                                defilant.setTexte(texte_defilant);
                                text_defilant.add(defilant);
                                // The order of appends sets the row order: scrolling text, slider,
                                // first commune, then first advertisement; the last two are
                                // skipped when their list is empty, so one load adds two to four
                                // items.
                                objects.add(text_defilant.get(0));
                                sliders.add(new Slider("Slider"));
                                objects.add(sliders.get(0));
                                if (!listCommune.isEmpty()) objects.add(listCommune.get(0));

                                if (!listPublicite.isEmpty()) objects.add(listPublicite.get(0));
                                // Besides the row list, AdapterMain also receives the full commune
                                // and advertisement lists and the scrolling text.
                                adapterMain=new AdapterMain(MainActivity.this,objects,listCommune,texte_defilant,listPublicite);
                                recyclerView.setAdapter(adapterMain);
                                // Attaches the manager created in onCreate, or the one created by
                                // the retry handler.
                                recyclerView.setLayoutManager(linearLayoutManager);
                            } catch (JSONException e) {
                                // A parse error in the loop happens before any append, so objects
                                // is unchanged and the panel shows the generic message.
                                e.printStackTrace();
                                showErrorView(getResources().getString(R.string.error_msg_unknown));
                            }
                        }
                    };
                    // Same stack choice as for the commune request: API 16 to 19 get the
                    // TLSSocketFactory stack, and the default HurlStack is used if it cannot be
                    // built.
                    final int sdk = android.os.Build.VERSION.SDK_INT;
                    //Vérification de la version du SDK et redirection vers la classe qui gère les protocoles de sécurité TLS1.1/v1.2
                    if(sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN && sdk <= android.os.Build.VERSION_CODES.KITKAT){//si API 16 <= sdk <= API 19
                        //Autorisation des protocoles de sécurité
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
                        //Déclaration de la requête
                        SelectPubliciteRequest selectPubliciteRequest=new SelectPubliciteRequest(requestPublicite,errorListener);
                        RequestQueue queue_pub=EnvoiRequete.file(MainActivity.this,hurlStack);
                        queue_pub.add(selectPubliciteRequest);
                    }else{
                        SelectPubliciteRequest selectPubliciteRequest=new SelectPubliciteRequest(requestPublicite,errorListener);
                        RequestQueue queue_pub=EnvoiRequete.file(MainActivity.this);
                        queue_pub.add(selectPubliciteRequest);

                    }
                } catch (JSONException e) {
                    // A bad commune body stops the chain here, so the advertisement request is
                    // never queued for this load.
                    e.printStackTrace();
                    showErrorView(getResources().getString(R.string.error_msg_unknown));
                }

            }
        };
        // The first load starts here: only the commune request is queued now, and everything else
        // runs from its listener.
        final int sdk = android.os.Build.VERSION.SDK_INT;
        //Vérification de la version du SDK et redirection vers la classe qui gère les protocoles de sécurité TLS1.1/v1.2
        if(sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN && sdk <= android.os.Build.VERSION_CODES.KITKAT){//si API 16 <= sdk <= API 19
            //Autorisation des protocoles de sécurité
            HurlStack hurlStack = null;
            try {
                // If either checked exception is thrown, the plain HurlStack is used so the
                // request still goes out.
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
            //Déclaration de la requête
            SelectCommuneRequest communeRequest = new SelectCommuneRequest(limitedebut, limite,response_commune,errorListener);
            RequestQueue requestQueue_1 = EnvoiRequete.file(this , hurlStack);
            requestQueue_1.add(communeRequest);
        }else{
            SelectCommuneRequest communeRequest = new SelectCommuneRequest(limitedebut, limite,response_commune,errorListener);
            RequestQueue requestQueue_1= EnvoiRequete.file(this);
            requestQueue_1.add(communeRequest);

        }
        // Retry rebuilds the whole chain with new listeners that mirror the ones above, except
        // that advertisements here get only their image set.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new layout manager for this attempt, attached when its advertisement listener
                // finishes.
                linearLayoutManager=new LinearLayoutManager(MainActivity.this);
                // Brings back the progress bar while the new request runs.
                hideErrorView();
                Response.Listener<String> response_commune= new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            hideErrorView();
                            progressBar.setVisibility(View.GONE);
                            JSONArray jsonArray=new JSONArray(response);
                            List<Object> sliders=new ArrayList<>();
                            List<Object> text_defilants=new ArrayList<>();

                            listCommune=new ArrayList<>();
                            listPublicite=new ArrayList<>();

                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject commune_obj= jsonArray.getJSONObject(i);
                                Commune commune=new Commune();
                                commune.setCommune_id(commune_obj.getString("id_commune"));
                                commune.setCommune_nom(commune_obj.getString("nom_commune"));
                                commune.setNombre_artisant(commune_obj.getString("nombre_artisant"));
                                // Same rule as the first load: the last commune's text is the one
                                // kept.
                                texte_defilant=commune_obj.getString("texte");
                                listCommune.add(commune);
                            }
                            Response.Listener<String> requestPublicite=new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response1) {
                                    try {
                                        JSONArray jsonArray1=new JSONArray(response1);
                                        for (int j=0;j<jsonArray1.length();j++){
                                            JSONObject publicite_obj= jsonArray1.getJSONObject(j);
                                            Publicite publicite=new Publicite();
                                            // Only the image is read in this path; title and video
                                            // stay unset on these Publicite objects.
                                            publicite.setImage(publicite_obj.getString("image"));
                                            listPublicite.add(publicite);
                                        }
                                        //les textes défilants
                                        Texte_Defilant defilant=new Texte_Defilant();
                                        defilant.setTexte(texte_defilant);
                                        text_defilants.add(defilant);
                                        // Appends after whatever earlier successful loads already
                                        // left in objects.
                                        objects.add(text_defilants.get(0));
                                        sliders.add(new Slider("Slider"));
                                        objects.add(sliders.get(0));
                                        if (!listCommune.isEmpty()) objects.add(listCommune.get(0));

                                        if (!listPublicite.isEmpty()) objects.add(listPublicite.get(0));
                                        adapterMain=new AdapterMain(MainActivity.this,objects,listCommune,texte_defilant,listPublicite);
                                        recyclerView.setAdapter(adapterMain);
                                        recyclerView.setLayoutManager(linearLayoutManager);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Shows the generic message; because hideErrorView ran for
                                        // this attempt, the panel and its retry button appear
                                        // again.
                                        showErrorView(getResources().getString(R.string.error_msg_unknown));
                                    }
                                }
                            };
                            final int sdk = android.os.Build.VERSION.SDK_INT;
                            //Vérification de la version du SDK et redirection vers la classe qui gère les protocoles de sécurité TLS1.1/v1.2
                            if(sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN && sdk <= android.os.Build.VERSION_CODES.KITKAT){//si API 16 <= sdk <= API 19
                                //Autorisation des protocoles de sécurité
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
                                //Déclaration de la requête
                                SelectPubliciteRequest selectPubliciteRequest=new SelectPubliciteRequest(requestPublicite,errorListener);
                                RequestQueue queue_pub=EnvoiRequete.file(MainActivity.this,hurlStack);
                                queue_pub.add(selectPubliciteRequest);
                            }else{
                                SelectPubliciteRequest selectPubliciteRequest=new SelectPubliciteRequest(requestPublicite,errorListener);
                                RequestQueue queue_pub=EnvoiRequete.file(MainActivity.this);
                                queue_pub.add(selectPubliciteRequest);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A bad commune body ends this attempt before the advertisement
                            // request, and the panel reappears so the button can be pressed again.
                            showErrorView(getResources().getString(R.string.error_msg_unknown));
                        }

                    }
                };
                // Same API 16 to 19 stack choice as the first load, applied to the retried commune
                // request.
                final int sdk = android.os.Build.VERSION.SDK_INT;
                //Vérification de la version du SDK et redirection vers la classe qui gère les protocoles de sécurité TLS1.1/v1.2
                if(sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN && sdk <= android.os.Build.VERSION_CODES.KITKAT){//si API 16 <= sdk <= API 19
                    //Autorisation des protocoles de sécurité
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
                    //Déclaration de la requête
                    SelectCommuneRequest communeRequest = new SelectCommuneRequest(limitedebut, limite,response_commune,errorListener);
                    RequestQueue requestQueue_1 = EnvoiRequete.file(MainActivity.this , hurlStack);
                    requestQueue_1.add(communeRequest);
                }else{
                    //Déclaration de la requête
                    SelectCommuneRequest communeRequest = new SelectCommuneRequest(limitedebut, limite,response_commune,errorListener);
                    RequestQueue requestQueue_1= EnvoiRequete.file(MainActivity.this);
                    requestQueue_1.add(communeRequest);

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView.setAdapter(null); //arrête le défilement automatique du slider
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Each handled item opens its activity and returns true; any other id goes to the
        // superclass.
        if (id == R.id.action_plainte) {
            Intent intent=new Intent(MainActivity.this,PlainteActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_apropos) {
            Intent a_propos=new Intent(MainActivity.this,AproposActivity.class);
            startActivity(a_propos);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the commune and advertisement requests of the first load and of every retry: a
     * NoConnectionError gives the no-internet message and any other error the generic one.
     */
    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.v("Responseee",error.toString());
            String message_erreur=null;
            if (error instanceof NoConnectionError) {
                message_erreur=getResources().getString(R.string.error_msg_no_internet);
            }
            try {
                if(message_erreur != null){
                    Log.v("aaaaERREUR != null",message_erreur);
                    showErrorView(message_erreur);
                }else{
                    Log.v("aaaaERRREUR NULL",String.valueOf(message_erreur));
                    showErrorView(getResources().getString(R.string.error_msg_unknown));
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Has no effect while the panel is already showing, so its first message stays until
     * hideErrorView runs.
     */
    private void showErrorView(String erreur) {
        if(errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(erreur);
        }
    }

    /**
     * Shows the progress bar only when it actually hides a visible panel.
     */
    private void hideErrorView() {
        if(errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // A Back press first closes an open drawer; only with the drawer closed does the activity
        // handle Back itself.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each of the six drawer ids starts its own screen; any other id starts nothing.
        if (id == R.id.nav_artisant) {
            Intent nav_artisant=new Intent(MainActivity.this,ListeArtisantActivity.class);
            startActivity(nav_artisant);

        } else if (id == R.id.nav_commune) {
            Intent nav_commune=new Intent(MainActivity.this,ListeCommuneActivity.class);
            startActivity(nav_commune);

        } else if (id == R.id.nav_publicite) {
            Intent nav_publicite=new Intent(MainActivity.this,ListePubliciteActivity.class);
            startActivity(nav_publicite);

        } else if (id == R.id.nav_metier) {
            Intent nav_metier=new Intent(MainActivity.this,ListeMetierActivity.class);
            startActivity(nav_metier);

        }else if (id == R.id.nav_texte_defilant) {
            Intent nav_defilant=new Intent(MainActivity.this,TexteDefilantActivity.class);
            startActivity(nav_defilant);

        }else if (id == R.id.nav_plainte) {
            Intent nav_plainte=new Intent(MainActivity.this,ListePlainteActivity.class);
            startActivity(nav_plainte);

        }

        // The drawer is closed and true returned for every id, which marks the tapped item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
