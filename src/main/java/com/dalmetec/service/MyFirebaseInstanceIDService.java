/*
 * An empty subclass that keeps all Firebase instance ID handling as inherited.
 */
package com.dalmetec.service;

import com.google.firebase.iid.FirebaseInstanceIdService;

public final class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {}
