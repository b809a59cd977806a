/*
 * Callback that receives a single string result through onResult.
 */
package app.callback;

public interface TextCallback {
	void onResult(final String query);
}
