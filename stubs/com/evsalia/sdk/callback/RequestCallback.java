// Stand-in for the evsalia ad SDK's RequestCallback (com.evsalia.sdk.callback, not in the tree):
// the answer of an ad server request, null when there is none.
package com.evsalia.sdk.callback;

public interface RequestCallback {
    void getResult(String json);
}
