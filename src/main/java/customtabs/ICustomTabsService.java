/*
 * Client side of a Binder interface to a custom tabs service. Proxy writes each call into a Parcel
 * headed by the interface token, sends it with transact under a fixed code, and turns the reply's
 * int into a boolean. Each call obtains two Parcels and recycles them in finally, even when
 * transact or readException throws.
 */
package customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface {

  /**
   * Returns true when the remote side replies with a non-zero int.
   */
  boolean newSession(m.a.a.a callback) throws RemoteException;

  boolean warmup(long flags) throws RemoteException;

  abstract class Stub extends Binder implements ICustomTabsService {

    public static final int c = 0;

    public static class Proxy implements ICustomTabsService {

      public IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public boolean newSession(m.a.a.a callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          // The receiving side checks this token before reading the arguments.
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // The cast to m.a.a.a.a_2 throws ClassCastException for any other callback class before
          // a transaction is sent.
          data.writeStrongBinder((m.a.a.a.a_2) callback);
          // Code 3 is used for newSession and code 2 for warmup. With flags 0, the call blocks
          // until the reply arrives.
          remote.transact(3, data, reply, 0);
          // Rethrows an exception the remote side wrote, before the result is read.
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public boolean warmup(long flags) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          data.writeLong(flags);
          remote.transact(2, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
