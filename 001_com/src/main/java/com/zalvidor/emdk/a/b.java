/*
 * Receives binder transactions for the descriptor string used throughout this class and turns each
 * numbered code into one call on the a interface, which a concrete subclass implements. Every case
 * follows the same pattern: check the interface token, read the arguments in a fixed order, call
 * the method, write the no-exception marker and then any result. The static factory gives callers
 * an a for a binder, either the local object itself or a new c around it. Codes, argument order
 * and result encoding form a contract with whatever writes the request parcels, so a change here
 * must be matched on the sending side.
 */
package com.zalvidor.emdk.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Abstract because it supplies only the decoding: the methods of a are left to a subclass, and the
 * Binder base class makes it a transaction endpoint.
 */
public abstract class b extends Binder implements a {
    /**
     * Returns null for a null binder. If queryLocalInterface finds an object under this descriptor
     * that is also an a, calls go straight to that object without parceling. A binder with no such
     * local object, such as one living in another process, is wrapped in a new c.
     */
    public static a a(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // This descriptor must equal the one enforced in every case below and the one written back
        // for code 1598968902. Otherwise local lookups and token checks would disagree about which
        // interface the binder serves.
        IInterface iin = obj.queryLocalInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
        if (iin == null || !(iin instanceof a)) {
            return new c(obj);
        }
        return (a) iin;
    }

    /**
     * Binder calls this for each incoming transaction, and returning true tells Binder the code
     * was handled. Every listed case returns true, including the void ones. Each case writes its
     * reply in the order the caller must read it: first the no-exception marker, then the result
     * if there is one.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // result and result2 are shared by several cases. result2 holds the decoded boolean
        // argument in every boolean-argument case, while result holds the boolean outcome only in
        // codes 1, 3, 5 and 11. Each case assigns them before use.
        boolean result;
        boolean result2;
        switch (code) {
            case 1:
                // enforceInterface reads the token at the start of data and throws
                // SecurityException if it differs from this descriptor, so a parcel built for
                // another interface never reaches the method.
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // Booleans travel as ints. Any nonzero value decodes as true, so a sender writing
                // 1 and one writing 5 both produce true; only 0 gives false.
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                result = a(result2);
                reply.writeNoException();
                // The boolean result goes back as 1 for true and 0 for false, after the
                // no-exception marker. Every boolean-result case below uses the same encoding.
                reply.writeInt(result ? 1 : 0);
                return true;
            case 2:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // Codes 2, 4, 6 and 12 take no arguments and return the method's int unchanged, so
                // negative values pass through as they are.
                int result3 = a();
                reply.writeNoException();
                reply.writeInt(result3);
                return true;
            case 3:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                // Code 3 repeats the shape of code 1 with b(boolean), as code 5 does with
                // c(boolean).
                result = b(result2);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            case 4:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                int result4 = b();
                reply.writeNoException();
                reply.writeInt(result4);
                return true;
            case 5:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                result = c(result2);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            case 6:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                int result5 = c();
                reply.writeNoException();
                reply.writeInt(result5);
                return true;
            case 7:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // Code 7 reads the string before the flag, so the sender must write them in this
                // same order.
                String value_ = data.readString();
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                int result6 = a(value_, result2);
                reply.writeNoException();
                reply.writeInt(result6);
                return true;
            case 8:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                String value_2 = data.readString();
                // createStringArray reads a length and then that many strings. A length of -1
                // yields null, which is passed on to a(String, String[]) as is.
                String[] args = data.createStringArray();
                int result7 = a(value_2, args);
                reply.writeNoException();
                reply.writeInt(result7);
                // The array is written back after the int, so any element the implementation
                // replaced is returned to the caller. The caller must therefore read the int first
                // and then the array. For a null array, writeStringArray writes -1 again.
                reply.writeStringArray(args);
                return true;
            case 9:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // Code 9 reads one string inline as the only argument.
                int result8 = a(data.readString());
                reply.writeNoException();
                reply.writeInt(result8);
                return true;
            case 10:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // Java evaluates arguments left to right, so the first string in data becomes the
                // first parameter and the second string becomes the second. Code 10 depends on
                // this order.
                int result9 = a(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result9);
                return true;
            case 11:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                // Code 11 is the last case that reuses result; from code 14 on, each boolean
                // result has its own local.
                result = d(result2);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            case 12:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                int result10 = d();
                reply.writeNoException();
                reply.writeInt(result10);
                return true;
            case 13:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // Code 13 is the only call that returns a string. writeString also carries null,
                // which the reader gets back as null.
                String result11 = e();
                reply.writeNoException();
                reply.writeString(result11);
                return true;
            case 14:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // Code 14 takes a string argument and answers with a boolean encoded as 1 or 0.
                boolean result12 = b(data.readString());
                reply.writeNoException();
                reply.writeInt(result12 ? 1 : 0);
                return true;
            case 15:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // From code 15 on, the no-argument boolean queries take codes in alphabetical
                // order of their names, f through Q, with boolean-argument calls placed between
                // them. That order, not the declaration order in a, defines the numbers.
                boolean result13 = f();
                reply.writeNoException();
                reply.writeInt(result13 ? 1 : 0);
                return true;
            case 16:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                boolean result14 = e(result2);
                reply.writeNoException();
                reply.writeInt(result14 ? 1 : 0);
                return true;
            case 17:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result15 = g();
                reply.writeNoException();
                reply.writeInt(result15 ? 1 : 0);
                return true;
            case 18:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                // f() under code 15 and f(boolean) here are different overloads. Java picks one
                // from the argument list, so each code reaches its own method.
                boolean result16 = f(result2);
                reply.writeNoException();
                reply.writeInt(result16 ? 1 : 0);
                return true;
            case 19:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result17 = h();
                reply.writeNoException();
                reply.writeInt(result17 ? 1 : 0);
                return true;
            case 20:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result18 = i();
                reply.writeNoException();
                reply.writeInt(result18 ? 1 : 0);
                return true;
            case 21:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result19 = j();
                reply.writeNoException();
                reply.writeInt(result19 ? 1 : 0);
                return true;
            case 22:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result20 = k();
                reply.writeNoException();
                reply.writeInt(result20 ? 1 : 0);
                return true;
            case 23:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // Codes 23, 24 and 25 call void methods and write only the no-exception marker, so
                // the caller must not read a result. They still return true to mark the code as
                // handled.
                l();
                reply.writeNoException();
                return true;
            case 24:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                m();
                reply.writeNoException();
                return true;
            case 25:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                n();
                reply.writeNoException();
                return true;
            case 26:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // After the three void calls, the queries resume at o with code 26.
                boolean result21 = o();
                reply.writeNoException();
                reply.writeInt(result21 ? 1 : 0);
                return true;
            case 27:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result22 = p();
                reply.writeNoException();
                reply.writeInt(result22 ? 1 : 0);
                return true;
            case 28:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result23 = q();
                reply.writeNoException();
                reply.writeInt(result23 ? 1 : 0);
                return true;
            case 29:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                // Boolean-argument calls keep their alphabetical order too: e 16, f 18, g 29, h
                // 31, i 39, j 48, k 50, l 55, m 57 and n 62.
                boolean result24 = g(result2);
                reply.writeNoException();
                reply.writeInt(result24 ? 1 : 0);
                return true;
            case 30:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // r lands on code 30 and s on 32 because g(boolean) and h(boolean) take codes 29
                // and 31.
                boolean result25 = r();
                reply.writeNoException();
                reply.writeInt(result25 ? 1 : 0);
                return true;
            case 31:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                boolean result26 = h(result2);
                reply.writeNoException();
                reply.writeInt(result26 ? 1 : 0);
                return true;
            case 32:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result27 = s();
                reply.writeNoException();
                reply.writeInt(result27 ? 1 : 0);
                return true;
            case 33:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result28 = t();
                reply.writeNoException();
                reply.writeInt(result28 ? 1 : 0);
                return true;
            case 34:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result29 = u();
                reply.writeNoException();
                reply.writeInt(result29 ? 1 : 0);
                return true;
            case 35:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result30 = v();
                reply.writeNoException();
                reply.writeInt(result30 ? 1 : 0);
                return true;
            case 36:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result31 = w();
                reply.writeNoException();
                reply.writeInt(result31 ? 1 : 0);
                return true;
            case 37:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result32 = x();
                reply.writeNoException();
                reply.writeInt(result32 ? 1 : 0);
                return true;
            case 38:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result33 = y();
                reply.writeNoException();
                reply.writeInt(result33 ? 1 : 0);
                return true;
            case 39:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                boolean result34 = i(result2);
                reply.writeNoException();
                reply.writeInt(result34 ? 1 : 0);
                return true;
            case 40:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result35 = z();
                reply.writeNoException();
                reply.writeInt(result35 ? 1 : 0);
                return true;
            case 41:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result36 = A();
                reply.writeNoException();
                reply.writeInt(result36 ? 1 : 0);
                return true;
            case 42:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // Codes 41 to 47 cover the capital-letter queries A through G in sequence.
                boolean result37 = B();
                reply.writeNoException();
                reply.writeInt(result37 ? 1 : 0);
                return true;
            case 43:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result38 = C();
                reply.writeNoException();
                reply.writeInt(result38 ? 1 : 0);
                return true;
            case 44:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result39 = D();
                reply.writeNoException();
                reply.writeInt(result39 ? 1 : 0);
                return true;
            case 45:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result40 = E();
                reply.writeNoException();
                reply.writeInt(result40 ? 1 : 0);
                return true;
            case 46:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result41 = F();
                reply.writeNoException();
                reply.writeInt(result41 ? 1 : 0);
                return true;
            case 47:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result42 = G();
                reply.writeNoException();
                reply.writeInt(result42 ? 1 : 0);
                return true;
            case 48:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                boolean result43 = j(result2);
                reply.writeNoException();
                reply.writeInt(result43 ? 1 : 0);
                return true;
            case 49:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // H takes code 49 because code 48 belongs to j(boolean).
                boolean result44 = H();
                reply.writeNoException();
                reply.writeInt(result44 ? 1 : 0);
                return true;
            case 50:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                boolean result45 = k(result2);
                reply.writeNoException();
                reply.writeInt(result45 ? 1 : 0);
                return true;
            case 51:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result46 = I();
                reply.writeNoException();
                reply.writeInt(result46 ? 1 : 0);
                return true;
            case 52:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result47 = J();
                reply.writeNoException();
                reply.writeInt(result47 ? 1 : 0);
                return true;
            case 53:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result48 = K();
                reply.writeNoException();
                reply.writeInt(result48 ? 1 : 0);
                return true;
            case 54:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result49 = L();
                reply.writeNoException();
                reply.writeInt(result49 ? 1 : 0);
                return true;
            case 55:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                boolean result50 = l(result2);
                reply.writeNoException();
                reply.writeInt(result50 ? 1 : 0);
                return true;
            case 56:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // M at 56 and N at 58 sit on either side of m(boolean) at 57.
                boolean result51 = M();
                reply.writeNoException();
                reply.writeInt(result51 ? 1 : 0);
                return true;
            case 57:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                boolean result52 = m(result2);
                reply.writeNoException();
                reply.writeInt(result52 ? 1 : 0);
                return true;
            case 58:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result53 = N();
                reply.writeNoException();
                reply.writeInt(result53 ? 1 : 0);
                return true;
            case 59:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result54 = O();
                reply.writeNoException();
                reply.writeInt(result54 ? 1 : 0);
                return true;
            case 60:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                boolean result55 = P();
                reply.writeNoException();
                reply.writeInt(result55 ? 1 : 0);
                return true;
            case 61:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                // Code 61 is the last no-argument query; Q closes the run of queries that began
                // with f at code 15.
                boolean result56 = Q();
                reply.writeNoException();
                reply.writeInt(result56 ? 1 : 0);
                return true;
            case 62:
                data.enforceInterface("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                if (data.readInt() != 0) {
                    result2 = true;
                } else {
                    result2 = false;
                }
                // Code 62, n(boolean), is the highest method code handled here. Any code not
                // listed falls to the default branch.
                boolean result57 = n(result2);
                reply.writeNoException();
                reply.writeInt(result57 ? 1 : 0);
                return true;
            // This code is answered before any token check and without reading data. The reply
            // holds only the descriptor string, so a caller can learn which interface the binder
            // serves.
            case 1598968902:
                reply.writeString("com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager");
                return true;
            // Codes this switch does not list go to Binder's own onTransact, whose return value
            // tells the caller whether the code was handled.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
