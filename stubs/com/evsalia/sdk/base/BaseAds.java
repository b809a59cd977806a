// Stand-in for the evsalia ad SDK's BaseAds (com.evsalia.sdk.base, not in the tree): the common
// base of its ad classes; it holds nothing.
package com.evsalia.sdk.base;

public class BaseAds {
}
