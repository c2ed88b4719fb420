package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base class of the app's activities.
 */
public class ViewHost extends AppCompatActivity {
}
