/*
 * Hands out an a for an IBinder and turns incoming transactions for the platform's package-delete
 * observer descriptor into calls. Code 1 goes to a(String, int), the descriptor query is answered
 * directly, and any other code goes to Binder.
 */
package android.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b extends Binder implements a {
    public static a a(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("android.content.pm.IPackageDeleteObserver");
        if (iin == null || !(iin instanceof a)) {
            return new c(obj);
        }
        return (a) iin;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("android.content.pm.IPackageDeleteObserver");
                // Reads the string before the int and writes nothing to reply, so the sender gets
                // no result back.
                a(data.readString(), data.readInt());
                return true;
            case 1598968902:
                reply.writeString("android.content.pm.IPackageDeleteObserver");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
