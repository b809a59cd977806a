// Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase.iid, not served here): a
// plain Service. There is no token server, so it has nothing to do.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
