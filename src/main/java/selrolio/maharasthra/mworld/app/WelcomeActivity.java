/*
 * Starts MainActivity at once and finishes itself, so it leaves no screen of its own on the back
 * stack.
 */
package selrolio.maharasthra.mworld.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Leads straight on to the main screen.
 */
public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
