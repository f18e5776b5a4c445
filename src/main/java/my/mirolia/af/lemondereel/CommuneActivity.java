/*
 * Bare screen that only inflates the activity_commune layout; it reads no extras and sets no
 * listeners.
 */
package my.mirolia.af.lemondereel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CommuneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commune);
    }
}
