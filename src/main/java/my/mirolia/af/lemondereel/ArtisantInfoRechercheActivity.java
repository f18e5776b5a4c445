/*
 * Shows one artisan's details, received as string extras on the launching intent, and lets the
 * user phone that artisan. onCreate copies the extras into fields, writes six of them into the
 * layout's TextViews, and wires the call button. Each tap builds a tel: URI from the phone field.
 * It starts ACTION_CALL only if CALL_PHONE is already granted; otherwise it asks for that
 * permission, and onRequestPermissionsResult receives the answer.
 */
package my.mirolia.af.lemondereel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class ArtisantInfoRechercheActivity extends AppCompatActivity {

    String idArtisant, nom, prenom, tel, metier, adresse, commune;
    TextView tv_nom, tv_prenom, tv_tel, tv_metier, tv_adresse, tv_commune;

    ImageButton btnAppeler;

    /**
     * Request code that ties the permission prompt raised in the click handler to the matching
     * case in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artisant_info_recherche);

        Intent intent = getIntent();

        // Precondition: the launching intent must carry extras, since getExtras() returns null
        // when it has none; a missing key only yields a null string.
        idArtisant = intent.getExtras().getString("idArtisant");
        nom = intent.getExtras().getString("nom");
        prenom = intent.getExtras().getString("prenom");
        tel = intent.getExtras().getString("tel");
        metier = intent.getExtras().getString("metier");
        adresse = intent.getExtras().getString("adresse");
        commune = intent.getExtras().getString("commune");

        tv_nom = (TextView) findViewById(R.id.tv_NomArtisantInfo);
        tv_prenom = (TextView) findViewById(R.id.tv_PrenomArtisantInfo);
        tv_tel = (TextView) findViewById(R.id.tv_TelArtisantInfo);
        tv_adresse = (TextView) findViewById(R.id.tv_AdresseArtisantInfo);
        tv_metier = (TextView) findViewById(R.id.tv_MetierArtisantInfo);
        tv_commune = (TextView) findViewById(R.id.tv_CommuneArtisantInfo);
        btnAppeler = (ImageButton) findViewById(R.id.btnAppeler);


        tv_nom.setText(nom);
        tv_prenom.setText(prenom);
        tv_tel.setText(tel);
        tv_adresse.setText(adresse);
        tv_metier.setText(metier);
        tv_commune.setText(commune);

        btnAppeler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw phone string is appended unchanged, so a tel of 0123456 becomes the URI
                // tel:0123456.
                String telUri = "tel:"+tel;
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(telUri));

                // Checked on every tap rather than once in onCreate, because the user can grant or
                // revoke the permission between taps.
                if (ContextCompat.checkSelfPermission(ArtisantInfoRechercheActivity.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED){

                    // This branch only shows the prompt and does not start the call.
                    ActivityCompat.requestPermissions(ArtisantInfoRechercheActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }else{
                    // startActivity for ACTION_CALL throws SecurityException if the permission is
                    // missing when it runs; the catch only logs the trace.
                    try{
                        startActivity(intent);
                    }catch(SecurityException e){
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }

            }

        }
    }
}
