/*
 * Shows the complaints fetched from the server in a ListView, with a progress bar and an error
 * panel that has a retry button. Each onResume clears the shared list and installs a fresh Adapter
 * over it. It then queues a SelectPlainteRequest: the success listener parses the JSON array into
 * Plainte objects added to that same list and notifies the adapter, while errorListener swaps the
 * progress bar for the error panel. The retry button reruns the whole onResume path. showErrorView
 * and hideErrorView only act on a visibility change, so they switch the panel and the progress bar
 * together.
 */
package my.mirolia.af.lemondereel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class ListePlainteActivity extends AppCompatActivity {

    ListView lv_listeplainte;
    private Adapter adapter;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;

    /**
     * Backing list shared by reference with the Adapter: onResume and the listener change it in
     * place and the adapter reads it directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<Plainte> listPlainte = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liste_plainte);
        lv_listeplainte=(ListView)findViewById(R.id.lv_listeplainte);
        progressBar=(ProgressBar)findViewById(R.id.progressBar_liste_plainte);
        errorLayout=(LinearLayout)findViewById(R.id.error_layout);
        btnRetry=(Button)findViewById(R.id.error_btn_retry);
        txtError=(TextView)findViewById(R.id.error_txt_cause);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reruns the full reload, which clears the list, builds a new adapter and sends a
                // new request, instead of only resending the request.
                onResume();
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Hides a panel left from a failed load; if it was visible, this also shows the progress
        // bar again for the new request.
        hideErrorView();
        listPlainte.clear();
        // Detaches the old adapter before the new one wraps the same, now empty, list.
        lv_listeplainte.setAdapter(null);
        adapter =new Adapter(this,listPlainte);
        lv_listeplainte.setAdapter(adapter);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    hideErrorView();
                    progressBar.setVisibility(View.GONE);
                    // Throws JSONException if the body is not a JSON array; the catch below then
                    // shows the message as a toast and the list stays empty.
                    JSONArray jsonArray= new JSONArray(response);
                    listPlainte.clear(); // une réponse précédente encore attendue ne double pas la liste
                    for(int i=0;i<jsonArray.length();i++) {
                        Plainte plainte=new Plainte();
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        // The display name joins last and first name with one space, so "A" and
                        // "B" give "A B"; getString throws if any of these keys is missing, and
                        // entries parsed before the failing one stay in the list.
                        String nom_pren_plaignant=jsonObject.getString("nom_plaignant")+" "+jsonObject.getString("prenom_plaignant");
                        String tel_plaignant=jsonObject.getString("tel_plaignant");
                        String texte_plainte=jsonObject.getString("texte_plainte");
                        String date_plainte=jsonObject.getString("date_plainte");

                        plainte.setPlainte_nom_pren(nom_pren_plaignant);
                        plainte.setPlainte_tel(tel_plaignant);
                        plainte.setPlainte_texte(texte_plainte);
                        plainte.setPlainte_date(date_plainte);
                        listPlainte.add(plainte);
                    }

                    // Needed because the list was changed in place behind the adapter's back.
                    adapter.notifyDataSetChanged();

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ListePlainteActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Devices from API 16 to 19 get a HurlStack built with TLSSocketFactory; all others use
        // the queue EnvoiRequete.file builds without a stack argument.
        final int sdk = android.os.Build.VERSION.SDK_INT;
        //Vérification de la version du SDK et redirection vers la classe qui gère les protocoles de sécurité TLS1.1/v1.2
        if(sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN && sdk <= android.os.Build.VERSION_CODES.KITKAT){//si API 16 <= sdk <= API 19
            //Autorisation des protocoles de sécurité
            HurlStack hurlStack = null;
            try {
                // If building the factory throws either checked exception, the default HurlStack
                // is used instead, so the request is still sent.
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
            SelectPlainteRequest plainteRequest = new SelectPlainteRequest(listener,errorListener);
            RequestQueue requestQueue = EnvoiRequete.file(this , hurlStack);
            requestQueue.add(plainteRequest);
        }else{
            SelectPlainteRequest plainteRequest = new SelectPlainteRequest(listener,errorListener);
            RequestQueue requestQueue= EnvoiRequete.file(this);
            requestQueue.add(plainteRequest);

        }
    }

    /**
     * Failure handler for the request: a NoConnectionError shows the no-internet message and any
     * other VolleyError the generic one; an exception while showing it is only printed.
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
     * ListView adapter over the list passed in; it keeps that reference, so it sees later changes
     * made to listPlainte, and item ids are simply positions.
     */
    public class Adapter extends BaseAdapter {

        private Activity activity;
        private LayoutInflater inflater;
        private List<Plainte> plainteList;
        public Adapter(Activity activity, List<Plainte> plainteList) {
            this.activity = activity;
            this.plainteList = plainteList;
        }

        @Override
        public int getCount() {
            return plainteList.size();
        }

        @Override
        public Object getItem(int i) {
            return plainteList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // The inflater is fetched once, on the first row built, and reused afterwards.
            if (inflater== null)
                inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled rows are reused as they are and only their four TextViews are refilled, so
            // every field must be set below or a row would show another complaint's data.
            if(convertView ==null)
                convertView = inflater.inflate(R.layout.ligne_plainte,null);
            TextView tv_nom_pren=(TextView)convertView.findViewById(R.id.tv_nom_pren_plainteligne);
            TextView tv_tel=(TextView)convertView.findViewById(R.id.tv_tel_plainteligne);
            TextView tv_texte=(TextView)convertView.findViewById(R.id.tv_texteplainte_ligne);
            TextView tv_date=(TextView)convertView.findViewById(R.id.tv_date_plainteligne);
            Plainte plainte=plainteList.get(i);
            tv_nom_pren.setText(plainte.getPlainte_nom_pren());
            tv_tel.setText(plainte.getPlainte_tel());
            tv_texte.setText(plainte.getPlainte_texte());
            tv_date.setText(plainte.getPlainte_date());
            return convertView;
        }

        /**
         * Appends and refreshes in one step, whereas the response listener adds many items and
         * then notifies once.
         */
        public void add(Plainte plainte){
            plainteList.add(plainte);
            notifyDataSetChanged();
        }
    }
    /**
     * Only acts when the panel is hidden, so a second error while it is shown keeps the first
     * message.
     */
    private void showErrorView(String erreur) {
        if(errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(erreur);
        }
    }

    /**
     * Only acts when the panel is visible, and then shows the progress bar again for the next
     * load.
     */
    private void hideErrorView() {
        if(errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
