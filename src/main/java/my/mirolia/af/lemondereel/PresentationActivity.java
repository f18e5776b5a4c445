/*
 * Shows an intro screen only until its button is tapped once. The tap stores 1 under PREFS_FIRST
 * in a private preferences file of the same name and opens MainActivity. On later launches,
 * onCreate finds that 1 and forwards straight to MainActivity, finishing this activity.
 */
package my.mirolia.af.lemondereel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class PresentationActivity extends AppCompatActivity {
    private static final String PREFS_FIRST = "PREFS_FIRST";
    ImageButton imageButtonPlusQue;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation);

        imageButtonPlusQue = findViewById(R.id.imageButtonPlusQue);
        sharedPreferences = getBaseContext().getSharedPreferences(PREFS_FIRST, MODE_PRIVATE);
        // A missing key reads as 0, so on a first launch the screen stays.
        if (sharedPreferences.getInt(PREFS_FIRST, 0) == 1) {
            startActivity(new Intent(PresentationActivity.this, MainActivity.class));
            // finish() does not end onCreate; the click listener below is still set on the closing
            // activity.
            finish();
        }

        imageButtonPlusQue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply() writes to disk in the background, but the value is visible in memory at
                // once, before MainActivity starts.
                sharedPreferences.edit().putInt(PREFS_FIRST, 1).apply();


                Intent intent = new Intent(PresentationActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
