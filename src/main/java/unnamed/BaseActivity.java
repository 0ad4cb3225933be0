package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the program's screens: an AppCompatActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
