/*
 * Lists the sixty-two calls that b.onTransact decodes and dispatches, one transaction code each,
 * each able to throw RemoteException. Overloads such as the six a methods differ only in
 * parameters, so Java's overload resolution, not the name, decides which code reaches which
 * method. Every boolean argument arrives as a zero-or-nonzero int, and every boolean result leaves
 * as 1 or 0.
 */
package com.zalvidor.emdk.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface a extends IInterface {
    int a(String str, boolean z) throws RemoteException;

    /**
     * Code 8 sends the array back after the int result, so element changes made here reach the
     * caller.
     */
    int a(String str, String[] strArr) throws RemoteException;

    /**
     * n, m and l take codes 25, 24 and 23, and they return nothing but the no-exception marker.
     */
    void n() throws RemoteException;

    void m() throws RemoteException;

    int a(String str) throws RemoteException;

    int a() throws RemoteException;

    int c() throws RemoteException;

    int b() throws RemoteException;

    String e() throws RemoteException;

    int d() throws RemoteException;

    boolean b(String str) throws RemoteException;

    boolean F() throws RemoteException;

    boolean O() throws RemoteException;

    boolean H() throws RemoteException;

    boolean w() throws RemoteException;

    boolean P() throws RemoteException;

    boolean g() throws RemoteException;

    boolean x() throws RemoteException;

    boolean q() throws RemoteException;

    boolean G() throws RemoteException;

    boolean h() throws RemoteException;

    boolean y() throws RemoteException;

    boolean E() throws RemoteException;

    boolean v() throws RemoteException;

    boolean L() throws RemoteException;

    boolean K() throws RemoteException;

    boolean s() throws RemoteException;

    boolean k() throws RemoteException;

    boolean f() throws RemoteException;

    boolean C() throws RemoteException;

    boolean p() throws RemoteException;

    boolean t() throws RemoteException;

    boolean A() throws RemoteException;

    boolean j() throws RemoteException;

    boolean M() throws RemoteException;

    boolean r() throws RemoteException;

    boolean Q() throws RemoteException;

    boolean u() throws RemoteException;

    boolean B() throws RemoteException;

    boolean o() throws RemoteException;

    boolean D() throws RemoteException;

    boolean N() throws RemoteException;

    boolean J() throws RemoteException;

    boolean i() throws RemoteException;

    boolean z() throws RemoteException;

    boolean I() throws RemoteException;

    /**
     * Code 10: the first string read from the parcel becomes str and the second becomes str2.
     */
    int a(String str, String str2) throws RemoteException;

    void l() throws RemoteException;

    /**
     * The boolean-argument calls take codes in alphabetical order of name, from a at 1 to n at 62.
     */
    boolean l(boolean z) throws RemoteException;

    boolean f(boolean z) throws RemoteException;

    boolean c(boolean z) throws RemoteException;

    boolean h(boolean z) throws RemoteException;

    boolean n(boolean z) throws RemoteException;

    boolean e(boolean z) throws RemoteException;

    boolean i(boolean z) throws RemoteException;

    boolean m(boolean z) throws RemoteException;

    boolean a(boolean z) throws RemoteException;

    boolean b(boolean z) throws RemoteException;

    boolean j(boolean z) throws RemoteException;

    boolean g(boolean z) throws RemoteException;

    boolean d(boolean z) throws RemoteException;

    boolean k(boolean z) throws RemoteException;
}
