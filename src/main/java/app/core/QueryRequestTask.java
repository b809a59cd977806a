/*
 * When called, builds a query string from the parameter map and sends a GET request through the
 * client, returning whatever the client returns. Entries with null values are left out.
 */
package app.core;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public final class QueryRequestTask implements Callable {
	public final HttpClient client;
	public final Map params;
	public final String url;
	public final boolean followRedirects;

	public Object call() {
		Map params = this.params;
		String query = null;
		if(params != null) {
			StringBuilder builder = new StringBuilder();
			for(Map.Entry entry : (Set<Map.Entry>)params.entrySet()) {
				if(entry.getValue() != null) {
					// Entries are joined in the map's iteration order, e.g. {a=1, b=null, c=x}
					// builds "a=1&c=x&" before the trim.
					builder.append((String)entry.getKey() + "=" + entry.getValue() + "&");
				}
			}

			if(builder.length() != 0) {
				// drop the trailing '&'
				builder.setLength(builder.length() - 1);
				query = builder.toString();
			}
		}

		HttpClient client = this.client;
		// A null map, an empty map or only null values leave query null, so the URL is sent
		// without a question mark.
		if(query == null || query.length() == 0) {
			return client.request(this.url, "GET", null, this.followRedirects);
		} else {
			return client.request(this.url + "?" + query, "GET", null, this.followRedirects);
		}
	}

	public QueryRequestTask(HttpClient client, Map params, String url, boolean followRedirects) {
		this.client = client;
		this.params = params;
		this.url = url;
		this.followRedirects = followRedirects;
	}

}
