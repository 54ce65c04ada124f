package com.symbol.mxmf.csp.mxcommn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

/**
 * System layer interface wrapper. May be used to make an interface class
 * transparent between, i.e., Symbol's MXMF and Motorola Solutions' MX.
 */

public class SymbolBrand {

    /**
     * Interface namespace. Used to manage a specific interface.
     */
    public static class Namespace {

        /**
         * Find a specific piece of software on the Mobile Computer and return
         * its component name.
         * 
         * @param pat
         *            search pattern
         * @return component name of software or null
         */
        public static ComponentName getComponentName(Context ctxt, String pat) {
            return getComponentName(ctxt, pat, null);
        }

        /**
         * Find a specific piece of software on the Mobile Computer and return
         * its component name. Only the first matching package is considered.
         * 
         * @param pat
         *            search pattern
         * @param cls
         *            application class suffix
         * @return component name of software or null
         */
        public static ComponentName getComponentName(Context ctxt, String pat, String cls) {
            ComponentName ret = null;
            if (pat != null) {
                PackageManager pm = ctxt.getPackageManager();
                List<PackageInfo> pl = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES
                        | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS);
                for (PackageInfo p : pl) {
                    if (matchPattern(pat, p.packageName)) {
                        Intent i = pm.getLaunchIntentForPackage(p.packageName);
                        if (i != null) {
                            // A launchable activity wins. The package name plus cls is only the
                            // fallback, e.g. "p.q" with cls "Main" gives "p.q.Main".
                            ret = i.getComponent();
                        }
                        if (ret == null) {
                            String pkg = p.packageName;
                            if (pkg != null && cls != null) {
                                ret = new ComponentName(pkg, pkg + "." + cls);
                            }
                        }
                        // The search stops at the first package that matches, even when no
                        // component could be built for it. The result then depends on the order
                        // the package manager returns.
                        break;
                    }
                }
            }
            return ret;
        }

        /**
         * Return main intent of another application based on the package
         * pattern of the other application.
         * 
         * @param ctxt
         *            application context
         * @param pat
         *            pattern of the package name of the other application
         * @return intent to launch the main component of the other application
         */
        public static Intent getMainIntent(Context ctxt, String pat) {
            Intent ret = null;
            if (pat != null) {
                ComponentName comp = getComponentName(ctxt, pat);
                if (comp != null) {
                    PackageManager pm = ctxt.getPackageManager();
                    ret = pm.getLaunchIntentForPackage(comp.getPackageName());
                }
            }
            return ret;
        }

        /**
         * Construct an intent from a given class name, action name and package
         * name using patterns.
         * 
         * @param ctxt
         *            application context
         * @param cls
         *            class name pattern
         * @param pat
         *            Package name pattern
         * @param act
         *            Action pattern
         * @return an intent from the args.
         */
        @SuppressWarnings("JavaDoc")
        public static Intent makeIntent(Context ctxt, String cls, final String pat, final String act) {
            Intent ret = null;
            if (cls != null) {
                // cls is matched as a package-name pattern, not as a class name, and the resulting
                // component is set on the intent.
                ComponentName comp = getComponentName(ctxt, cls);
                if (comp != null) {
                    String[] apf = splitPattern(pat);
                    if (apf != null) {
                        String[] aaf = splitPattern(act);
                        if (aaf != null) {
                            String pkge = comp.getPackageName();
                            // The package prefix is stripped only when both the package pattern
                            // and the action pattern have a prefix part. The middle part of pat is
                            // never used here.
                            if (apf[0].length() > 0 && aaf[0].length() > 0) {
                                // replaceFirst reads the pattern part as a regular expression, so
                                // a dot in it matches any character. With pat "a.b...", act
                                // "x.y..." and package "a.b.mx", this leaves ".mx" and the action
                                // becomes "x.y.mx".
                                pkge = pkge.replaceFirst(apf[0], "");
                            }
                            if (apf[2].length() > 0 && aaf[2].length() > 0) {
                                pkge = pkge.replaceFirst(apf[2], "");
                            }
                            ret = new Intent(aaf[0] + pkge + aaf[2]);
                            ret.setComponent(comp);
                        }
                    }
                }
            }
            return ret;
        }

        /**
         * Find a specific system property using patterns for name matching.
         * 
         * @param pat
         *            search pattern for property
         * @return property value
         */
        public static String findSysProp(String pat) {
            String ret = null;
            if (pat != null) {
                Process prop = null;
                InputStream is = null;
                InputStreamReader isr = null;
                BufferedReader br = null;
                try {
                    prop = Runtime.getRuntime().exec("getprop");
                    is = prop.getInputStream();
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);
                    do {
                        String line = br.readLine();
                        if (line == null)
                            break;
                        // getprop prints lines like "[ro.x]: [5]", giving the name "ro.x" and the
                        // value "5". The first matching name wins, and ret stays null when nothing
                        // matches or the command fails.
                        if (line.startsWith("[")) {
                            int p = line.indexOf("]");
                            if (p != -1) {
                                String name = line.substring(1, p);
                                if (matchPattern(pat, name)) {
                                    p = line.indexOf(": [", p);
                                    if (p != -1) {
                                        int q = line.indexOf("]", p + 3);
                                        if (q != -1) {
                                            // p points at ": [", so the value starts three
                                            // characters later.
                                            ret = line.substring(p + 3, q);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } while (true);

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (prop != null) {
                        try {
                            prop.getOutputStream().close();
                            prop.getErrorStream().close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        prop.destroy();
                    }
                }
            }
            return ret;
        }

        /**
         * Find a specific system property.
         * 
         * @param name
         *            the property name
         * @return the property value
         */
        public static String getSysProp(Context ctxt, String name) {
            String ret = null;
            if (name != null) {
                try {
                    ClassLoader cl = ctxt.getClassLoader();
                    Class<?> clz = cl.loadClass("android.os.SystemProperties");
                    Class<?> paramTypes[] = new Class[] { String.class };
                    Method meth = clz.getMethod("get", paramTypes);
                    Object[] args = new Object[] { new String(name) };
                    // get is static, so the receiver passed to invoke is ignored. Any reflection
                    // failure leaves the result null.
                    ret = (String) meth.invoke(clz, args);
                } catch (Exception ex) {
                }
            }
            return ret;
        }

        /**
         * Compare two strings using patterns. The character sequence ... is
         * used to wildcard.
         * 
         * @param p
         *            search pattern, this pattern can contain three variable
         *            elements separated by a wildcard ... For example the
         *            pattern a...b...c will match a string that begins with a
         *            contains b and ends with c. The pattern ...b...c will
         *            match a string containing b and ending with c. The pattern
         *            ...b...c... will match a string containing b and c. The
         *            pattern a...b...c... will match a string containing b and
         *            beginning with a. The pattern a... will match a string
         *            that begins with a. The pattern ...c will match a string
         *            that ends with c. The pattern ....c... is illegal.
         * @param n
         *            string value to match.
         * @return true if matched.
         */
        public static boolean matchPattern(final String p, final String n) {
            boolean ret = false;
            // A null pattern or a null name never matches.
            if (n != null) {
                String[] pf = splitPattern(p); // split input pattern
                if (pf != null) {
                    // An empty part places no constraint, so "" matches every non-null string. The
                    // three checks are independent and may overlap: "a...a" matches "a".
                    if ((pf[0].length() <= 0 || n.startsWith(pf[0])) && (pf[1].length() <= 0 || n.contains(pf[1]))
                            && (pf[2].length() <= 0 || n.endsWith(pf[2]))) {
                        ret = true;
                    }
                }
            }
            return ret;
        }

        /**
         * Split the pattern into three elements.
         * 
         * @param p
         *            the pattern
         * @return three element pattern array.
         */
        public static String[] splitPattern(final String p) {
            // A pattern without "..." stays whole in the middle slot, so it matches any string
            // that contains it, not only an equal one.
            final String[] ret = { "", p, "" };
            if (p == null) {
                return null;
            } else {
                // Only the first two "..." split the pattern, so any later "..." stays inside the
                // last part. "a...b...c" gives {"a","b","c"}, "a..." gives {"a","",""}, and
                // "a...b" gives {"a","b",""}, so the text after a single separator becomes the
                // middle, contains-anywhere part.
                int l = p.indexOf("...");
                if (l != -1) {
                    ret[0] = p.substring(0, l);
                    ret[1] = p.substring(l + 3);
                    l = ret[1].indexOf("...");
                    if (l != -1) {
                        ret[2] = ret[1].substring(l + 3);
                        ret[1] = ret[1].substring(0, l);
                    }
                }
                return ret;
            }
        }

    }

    /**
     * Motorola Solutions MX service (MXMS) interface methods.
     */
    public static class MXMS {
        private static final String TAG = MXMS.class.getSimpleName();

        private static String m_submitError = null;

        /**
         * Not read anywhere in this class.
         */
        private static MxNamespace m_mx_is_installed;

        private static MxNamespace m_mx;

        public static String getSubmitError() {
            return m_submitError;
        }

        public static boolean isServiceConnected() {
            boolean ret = false;
            // False until init has succeeded.
            if (m_mx != null) {
                ret = m_mx.isMxServiceConnected();
            }
            return ret;
        }

        public static boolean init(Context context, final ServiceConnection serviceConnection) {
            boolean ret = true;
            // The Motorola Solutions binding is tried first and the Symbol binding second. When
            // both fail, m_mx stays null and every other MXMS call falls back to its default
            // result.
            m_mx = new MxNamespaceZalviDor();
            if (!m_mx.init(context, serviceConnection)) {
                m_mx = null;
                m_mx = new MxNamespaceSymbol();
                if (!m_mx.init(context, serviceConnection)) {
                    m_mx = null;
                    ret = false;
                }
            }
            return ret;
        }

        public static boolean checkIfMXInstalled(Context applicationContext) {
            boolean ret = false;
            if (m_mx != null) {
                ret = m_mx.getMxInstalledStatus(applicationContext);
            }
            return ret;
        }

        public static boolean term(Context context, final ServiceConnection serviceConnection) {
            boolean ret = false;
            if (m_mx != null) {
                ret = m_mx.term(context, serviceConnection);
            }
            return ret;
        }

        public static boolean onServiceConnected(ComponentName className, IBinder service) {
            boolean ret = false;
            if (m_mx != null) {
                ret = m_mx.onServiceConnected(className, service);
            }
            return ret;
        }

        public static boolean onServiceDisconnected(ComponentName className) {
            boolean ret = false;
            if (m_mx != null) {
                ret = m_mx.onServiceDisconnected(className);
            }
            return ret;
        }

        public static String submitXml(String xml) {
            String ret = null;
            if (m_mx != null) {
                ret = m_mx.submitXml(xml);
                // The error text is only written on failure. After a later success, getSubmitError
                // still returns the earlier message.
                if (ret == null) {
                    m_submitError = m_mx.getSubmitError();
                }
            } else {
                m_submitError = "No MXMF connection exists to which XML can be submitted";
            }

            return ret;
        }

        public static String getOSxVersion(Context context) {
            String OSxversion = null;
            try {
                OSxversion = m_mx.getOSXVersion(context);
                Log.d(TAG, "Befor formate Osx Version = " + OSxversion);
                // The version string is taken as underscore-separated, and the result is the first
                // three characters of the third field, e.g. "A_B_123456" gives "123".
                String parts[] = OSxversion.split("_");
                OSxversion = parts[2].substring(0, 3);
                Log.d(TAG, "After  formate Osx Version = " + OSxversion);

            } catch (Exception e1) {
                Log.e(TAG, "OSX may not be present in the device, Stack trace = " + e1.getStackTrace());
                OSxversion = "NA";
            }

            return OSxversion;
        }

    }

}
