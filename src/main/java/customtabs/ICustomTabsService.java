package customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a Binder interface.
 */
public interface ICustomTabsService extends IInterface {

  boolean N1(m.a.a.a callback) throws RemoteException;

  boolean s5(long value) throws RemoteException;

  abstract class a extends Binder implements ICustomTabsService {

    public static final int c = 0;

    public static class a_2 implements ICustomTabsService {

      public IBinder c;

      public a_2(IBinder c) {
        this.c = c;
      }

      @Override
      public boolean N1(m.a.a.a callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
          // The service checks this descriptor, so it must match exactly.
          parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          parcel.writeStrongBinder((m.a.a.a.a_2) callback);
          // Codes 3 and 2 must match the service's. Flag 0 makes the call block until the reply
          // arrives.
          c.transact(3, parcel, parcel1, 0);
          // Rethrows any exception the service reported, before the result is read.
          parcel1.readException();
          // A nonzero int means true.
          return parcel1.readInt() != 0;
        } finally {
          // Recycled in finally so both parcels are returned even when the call throws.
          parcel1.recycle();
          parcel.recycle();
        }
      }

      @Override
      public IBinder asBinder() {
        return c;
      }

      @Override
      public boolean s5(long value) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          parcel.writeLong(value);
          c.transact(2, parcel, parcel1, 0);
          parcel1.readException();
          return parcel1.readInt() != 0;
        } finally {
          parcel1.recycle();
          parcel.recycle();
        }
      }
    }
  }
}
