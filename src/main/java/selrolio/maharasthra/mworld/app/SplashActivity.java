/*
 * Shows a full-screen splash and opens WelcomeActivity after four seconds. onCreate initialises
 * the Facebook SDK, logs a "SplashActivity" app event and posts runnable on handler with a 4000 ms
 * delay. onPause cancels that post and finishes the activity, so WelcomeActivity opens only if the
 * splash stays in the foreground for the whole delay.
 */
package selrolio.maharasthra.mworld.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class SplashActivity extends Activity{
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("SplashActivity");
        // The full-screen flag is set before setContentView, so the layout is first drawn without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        handler = new Handler();
        handler.postDelayed(runnable,4000);
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent i=new Intent(getApplicationContext(),WelcomeActivity.class);
            // CLEAR_TOP removes any activities above an existing WelcomeActivity in the task
            // instead of stacking another copy on top.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving before the delay ends drops the posted runnable, so WelcomeActivity is not
        // launched later; the splash finishes and is not resumed.
        handler.removeCallbacks(runnable);
        finish();
        AppEventsLogger.deactivateApp(this);
    }
}
