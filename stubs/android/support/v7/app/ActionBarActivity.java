// Stand-in for the support library's ActionBarActivity (not served by Maven Central): the
// platform Activity with its action bar.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
