// Stand-in for the support library's AppCompatActivity (v7 appcompat is not served): a
// FragmentActivity, nothing more.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
