// Stand-in for the support library's ActionBar (not served by Maven Central): wraps the
// platform's.
package android.support.v7.app;

public class ActionBar {

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void hide() {
		actionBar.hide();
	}
}
