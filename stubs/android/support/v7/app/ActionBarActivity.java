// Stand-in: the support library 28.0.0 that this build uses no longer has ActionBarActivity,
// which four screens extend. It is an AppCompatActivity and nothing more.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
