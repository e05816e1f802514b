package app.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the base activity of the maker's SDK, which no registry serves: an
 * AppCompatActivity that adds nothing.
 */
public class BaseActivity extends AppCompatActivity {
}
