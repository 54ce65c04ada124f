/*
 * Produces a d for an IBinder and turns incoming transactions for the platform's package-install
 * observer descriptor into calls on d. A null binder yields null, a matching local d is returned
 * as is, and code 1 is unpacked into a(String, int).
 */
package android.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class e extends Binder implements d {
    public static d a(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("android.content.pm.IPackageInstallObserver");
        if (iin == null || !(iin instanceof d)) {
            return new f(obj);
        }
        return (d) iin;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("android.content.pm.IPackageInstallObserver");
                // The string is read before the int, and nothing goes into reply for this code.
                a(data.readString(), data.readInt());
                return true;
            case 1598968902:
                reply.writeString("android.content.pm.IPackageInstallObserver");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
