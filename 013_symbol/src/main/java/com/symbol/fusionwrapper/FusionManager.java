/*
 * Exposes the Wi-Fi settings of a device-specific API to apps and picks its behaviour by SDK
 * level. Levels 9 and 10 use one set of device method names, levels 16 and above use another, and
 * most methods only log and return a default on other levels. The private constructor is reached
 * through init, startFusion or getInstance. It loads the device classes from a system jar with a
 * DexClassLoader and stores them in static fields, and most later calls look up a device method by
 * name on mFusionManagerClass and invoke it on mFusionManager. The band and channel calls convert
 * between channel numbers and the bit masks the device expects, and switch the platform frequency
 * band so that one band stays on. Most failures are logged and become false, null, 0 or -1 instead
 * of exceptions, so no call returns real data until a constructor has run.
 */
package com.symbol.fusionwrapper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/*
 * Wrapper around the device Fusion API. The platform specific Fusion classes are loaded
 * through a DexClassLoader and all calls are dispatched by reflection.
 * All APIs are synchronized.
 */
public class FusionManager {
    /**
     * Class loader that the constructor builds from the device jar; the device Class objects below
     * are loaded through it.
     */
    private DexClassLoader dcl;
    /**
     * SDK level that init and the constructor read from Build.VERSION.SDK_INT. Most branches in
     * this class test it, so a call made before either has run sees 0 and takes the unsupported
     * path.
     */
    private static int version;//android SDK level
    private static final boolean DBG = false;
    private static final String TAG = "FUSION_WRAPPER";
    /**
     * Static factory of the device manager class, resolved in the constructor and invoked once to
     * get mFusionManager.
     */
    private Method getInstance;
    /**
     * Singleton built by getInstance(String, Context). It stays null after a failed construction,
     * so the next call tries again. setBand(BAND, boolean, int[]) and getEnabledChannels call
     * device helpers through it rather than through this.
     */
    public static FusionManager mFusion = null;
    /**
     * Result of the latest init call; init resets it to null before loading.
     */
    private static FusionManager fm = null;
    /**
     * Device manager class. Every reflective lookup goes through it, so until the constructor sets
     * it those lookups throw NullPointerException, and the callers catch that as their failure
     * value.
     */
    private static Class<?> mFusionManagerClass = null;
    /**
     * Device band enum; toBandClass indexes its constants by BAND ordinal.
     */
    private static Class<?> mBandClass = null;
    /**
     * Device channel-type enum, loaded only on SDK 16 and above; toChannelTypeClass indexes its
     * constants by WifiChannelType ordinal.
     */
    static private Class<?> mChannelTypeClass = null;
    /**
     * Device country class, loaded together with its two-string constructor.
     */
    private static Class<?> mCountryClass = null;
    /**
     * Device manager object returned by the device getInstance, and the receiver of every
     * reflective call made on mFusionManagerClass.
     */
    private Object mFusionManager = null;
    /**
     * Set by an "all" channel mask and cleared by the no-country branch of setBand(BAND,
     * boolean, int[]) or when setBand(BAND, boolean, String) returns.
     */
    private static boolean allchannels = false;
    /**
     * init sets this to true when it had to switch Wi-Fi on and Wi-Fi came on within the wait.
     */
    private static boolean wifiCheck = false;
    /**
     * Two-string constructor of the device country class, resolved in the constructor.
     */
    private Constructor<?> mCountryConstructor = null;
    /**
     * Frequency band codes passed to setFrequencyBand and compared with getFrequencyBand. The
     * branches of setBand(BAND, boolean, int[]) use AUTO for both bands on, band5 for only 5 GHz
     * and band24 for only 2.4 GHz.
     */
    private static final int AUTO = 0;
    private static final int band5 = 1;
    private static final int band24 = 2;
    /**
     * Return codes of init: the API loaded, Wi-Fi did not come on within the wait, or the device
     * API could not be loaded.
     */
    public static int FUSION_SUCCESS = 0;
    public static int FUSION_WIFI_NOT_ENABLED = 1;
    public static int FUSION_API_NOT_PRESENT = 2;
    /**
     * Platform Wi-Fi service, fetched by init and again by the constructor on SDK 16 and above.
     * getFrequencyBand and getFusionLogDirPath invoke hidden methods on it by reflection.
     */
    private static WifiManager mWifiManager;

    /*
     * Applies a channel mask to the given band through the device API.
     * Internal use only.
     */
    private synchronized boolean actualSetBand(FusionManager.BAND band, int channelMask) {
        // Looks up setWifiBandChannels(band enum, int) on every call and passes the mask through
        // unchanged, so the caller must already have turned channels into bits. For example, 2.4
        // GHz channels 1, 6 and 11 give 1 + 32 + 1024 = 1057. Each failure is logged and gives
        // false, including a device exception wrapped in InvocationTargetException.
        Method setBand;
        Boolean result = null;//will hold result by invoking of device specific API
        try {
            setBand = mFusionManagerClass.getMethod("setWifiBandChannels", mBandClass, Integer.TYPE);
            result = (Boolean) setBand.invoke(mFusionManager, toBandClass(band), channelMask);
        } catch (SecurityException e) {
            logError(e);
            return false;
        } catch (NoSuchMethodException e) {
            logError(e);
            return false;
        } catch (NullPointerException e) {
            logError(e);
            return false;
        } catch (IllegalArgumentException e) {
            logError(e);
            return false;
        } catch (IllegalAccessException e) {
            logError(e);
            return false;
        } catch (InvocationTargetException e) {
            logError(e);
            return false;
        } catch (Exception e) {
            logError(e);
            return false;
        }
        // The device's Boolean is unboxed here and is the final result of the mask write.
        return result;
    }

    /*
     * Returns the channel bit mask of the given type for a band, as reported by the device API.
     */
    private synchronized int getWifiBandChannels(FusionManager.BAND band, WifiChannelType channelType) {
        // Lookup and call sit in separate try blocks. If the lookup fails, the method stays null,
        // the invoke below throws NullPointerException and the second block catches it, so every
        // failure ends as a mask of 0.
        Method getWifiBandChannels = null;

        try {
            getWifiBandChannels = mFusionManagerClass.getMethod("getWifiBandChannels", mBandClass, mChannelTypeClass);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        Integer i = null;
        try {
            // toChannelTypeClass maps the channel type to the device enum by position;
            // getEnabledChannels only asks for Enabled.
            i = (Integer) getWifiBandChannels.invoke(mFusionManager, toBandClass(band), toChannelTypeClass(channelType));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } 
        // A null or failed result becomes 0, which getEnabledChannels reads as no channel enabled
        // and turns into an empty array.
        return i == null ? 0 : i;
    }

    /*
     * Returns the version of this wrapper
     */
    public static String getWrapperVersion(){
        // The version string is fixed in the wrapper and does not depend on the device or the SDK
        // level.
        return "A_3.01.0.0.1";
    }

    /*
     * To save the fusion log into a file created by name of filename
     */
    public synchronized boolean saveLogToFile(String filename) {
        // Only SDK 9 and 10 reach the device. Every other level logs and returns the initial
        // false, and so does any lookup or call failure.
        Method saveLogToFile;
        Boolean b = false;
        if(version==9||version==10){
            try {
                saveLogToFile = mFusionManagerClass.getMethod("saveLogToFile", String.class);
                // The file name goes to the device unchanged, and the device's Boolean becomes the
                // result.
                b = (Boolean) saveLogToFile.invoke(mFusionManager, filename);
            } catch (SecurityException e) {
                logError(e);
                return false;
            } catch (NoSuchMethodException e) {
                logError(e);
                return false;
            } catch (NullPointerException e) {
                logError(e);
                return false;
            } catch (IllegalArgumentException e) {
                logError(e);
                return false;
            } catch (IllegalAccessException e) {
                logError(e);
                return false;
            } catch (InvocationTargetException e) {
                logError(e);
                return false;
            } catch (Exception e) {
                logError(e);
                return false;
            }
        }else {
            Log.e(TAG, "saveLogToFile(String): API not supported");
        }
        return b;
    }

    /*
     * To save version information using fusion, into a file created by name of filename
     */
    public synchronized boolean saveVersionToFile(String filename){
        // Works like saveLogToFile: the device is called only on SDK 9 and 10, and every other
        // level or failure gives false.
        Method saveVersionToFile;
        Boolean b = false;
        if(version==9||version==10){
            try {
                saveVersionToFile = mFusionManagerClass.getMethod("saveVersionToFile", String.class);
                b = (Boolean) saveVersionToFile.invoke(mFusionManager, filename);
            } catch (SecurityException e) {
                logError(e);
                return false;
            } catch (NoSuchMethodException e) {
                logError(e);
                return false;
            } catch (NullPointerException e) {
                logError(e);
                return false;
            } catch (IllegalArgumentException e) {
                logError(e);
                return false;
            } catch (IllegalAccessException e) {
                logError(e);
                return false;
            } catch (InvocationTargetException e) {
                logError(e);
                return false;
            }catch (Exception e) {
                logError(e);
                return false;
            }
        } else {
            Log.e(TAG, "saveVersionToFile(String): API not supported");
        }
        return b;
    }

    /*
     * Set off/on 802.11d on devices which support it
     */
    public synchronized boolean set802_11d(boolean b) {
        // The device method name depends on the level: set80211dEnabled on 16 and above,
        // set802_11d on 9 and 10. Both take one boolean, so one invoke serves both.
        Method set802_11d = null;
        Boolean return_set11d;//will hold result by invoking of device specific API
        try {
            if(version>=16)
            {
                set802_11d = mFusionManagerClass.getMethod("set80211dEnabled", Boolean.TYPE);
            } else if(version==9||version==10) {
                set802_11d = mFusionManagerClass.getMethod("set802_11d", Boolean.TYPE);
            }
            else
                {Log.e(TAG, "set802_11d(): Operation not supported");}

            // on unsupported versions the method is null and the call below fails
            return_set11d = (Boolean) set802_11d.invoke(mFusionManager, b);
        } catch (SecurityException e) {
            logError(e);
            return false;
        } catch (NoSuchMethodException e) {
            logError(e);
            return false;
        } catch (NullPointerException e) {
            logError(e);
            return false;
        } catch (IllegalArgumentException e) {
            logError(e);
            return false;
        } catch (IllegalAccessException e) {
            logError(e);
            return false;
        } catch (InvocationTargetException e) {
            logError(e);
            return false;
        }catch (Exception e) {
            logError(e);
            return false;
        }
         // The device's Boolean is the result. setCountry calls this with true to turn 802.11d
         // back on after it finds an unknown country code.
         return return_set11d;
     }

    /*
     * To check whether 802_11d is enabled or not
     */
    public synchronized boolean is802_11dEnabled() {
        // Picks is80211dEnabled or is802_11dEnabled by level. On other levels the method stays
        // null, and the invoke throws NullPointerException, which is caught as false.
        Method is802_11dEnabled = null;
        Boolean b;
        try {
            if(version>=16)
            {
                is802_11dEnabled = mFusionManagerClass.getMethod("is80211dEnabled");
            } else if(version==9||version==10) {
                is802_11dEnabled = mFusionManagerClass.getMethod("is802_11dEnabled");
            }
            else{Log.e(TAG, "is802_11d(): Operation not supported");}

            // setCountry and setBand(BAND, boolean, int[]) use this answer to choose a country
            // source, so a failed read counts as 802.11d being off.
            b = (Boolean) is802_11dEnabled.invoke(mFusionManager);
        } catch (SecurityException e) {
            logError(e);
            return false;
        } catch (NoSuchMethodException e) {
            logError(e);
            return false;
        } catch (NullPointerException e) {
            logError(e);
            return false;
        } catch (IllegalArgumentException e) {
            logError(e);
            return false;
        } catch (IllegalAccessException e) {
            logError(e);
            return false;
        } catch (InvocationTargetException e) {
            logError(e);
            return false;
        }catch (Exception e) {
            logError(e);
            return false;
        }
        return b;
    }

    /*
     * Set off/on strict 802.11d mode on devices which support it
     */
    public synchronized boolean set802_11dStrictMode(boolean strictmode){
        // Strict mode exists only on SDK 16 and above; lower levels log and return false without
        // calling the device.
        if(version>=16)
         {Method set80211dStrictMode;
         Boolean a= false;
             try {
                 set80211dStrictMode = mFusionManagerClass.getMethod("set80211dStrictModeEnabled", Boolean.TYPE);
                 a = (Boolean) set80211dStrictMode.invoke(mFusionManager, strictmode);
             } catch (SecurityException e) {
                 logError(e);
                 return false;
             } catch (NoSuchMethodException e) {
                 logError(e);
                 return false;
             } catch (NullPointerException e) {
                 logError(e);
                 return false;
             } catch (IllegalArgumentException e) {
                 logError(e);
                 return false;
             } catch (IllegalAccessException e) {
                 logError(e);
                 return false;
             } catch (InvocationTargetException e) {
                 logError(e);
                 return false;
             }catch (Exception e) {
                 logError(e);
                 return false;
             }
             return a;
         } else
         {Log.e(TAG, "set802_11dStrictMode(boolean enable) API not supported");
         return false;
         }
     }

    /*
     * Returns if strict 802.11d mode is on/off on devices which support it
     */
    public synchronized boolean is802_11dStrictModeEnabled(){
        // A failure and a real off state both return false, so callers cannot tell them apart.
        if(version>=16)
        {Method is80211dStrictMode;
        Boolean a= false;
            try {
                is80211dStrictMode = mFusionManagerClass.getMethod("is80211dStrictModeEnabled");
                a = (Boolean) is80211dStrictMode.invoke(mFusionManager);
            } catch (SecurityException e) {
                logError(e);
                return false;
            } catch (NoSuchMethodException e) {
                logError(e);
                return false;
            } catch (NullPointerException e) {
               logError(e);
               return false;
            } catch (IllegalArgumentException e) {
                logError(e);
                return false;
            } catch (IllegalAccessException e) {
                logError(e);
                return false;
            } catch (InvocationTargetException e) {
                logError(e);
                return false;
            }catch (Exception e) {
                logError(e);
                return false;
            }
            return a;
        } else
        {Log.e(TAG, "is802_11dStrictModeEnabled() API not supported");
             return false;
        }
    }

    /*
     * Sets the country if its code is in the supported country list
     */
    public synchronized boolean setCountry(String country){
        // flag keeps its initial false and is the result when the code is not in the list.
        boolean flag = false;
        boolean _11dstatus;
        // The 802.11d state is read before the country list is fetched, so that it can be turned
        // back on if the code turns out to be unknown.
        _11dstatus = is802_11dEnabled();//check current status
        int check = 0;
        // getCountryList returns null on unsupported levels or when the device list cannot be
        // parsed. The empty array used then makes every code unknown.
        Country[] countries = getCountryList();
        if(countries == null) countries = new Country[0];
        for(Country c: countries) {
            // The match is exact and case-sensitive, so a lower-case code does not match an
            // upper-case entry such as US, and a null argument matches nothing.
            if(c.getCountryCode().equals(country))
            {check = 1;break;}
          }
        if(check == 0) {
            // An unknown code leaves the device country alone. The method only calls
            // set802_11d(true) when 802.11d was on before.
            if(_11dstatus) {Log.e(TAG, "Setting back 11d");set802_11d(true);}//set back 11d if needed
            return flag;
        }
        else{
            Method setCountry;
            Boolean a;
            try {
                // Only a code found in the list reaches the device setCountry, and the device's
                // Boolean is the result.
                setCountry = mFusionManagerClass.getMethod("setCountry", String.class);
                a = (Boolean) setCountry.invoke(mFusionManager, country);
            } catch (SecurityException e) {
                logError(e);
                return false;
            } catch (NoSuchMethodException e) {
               logError(e);
               return false;
            } catch (NullPointerException e) {
               logError(e);
               return false;
            } catch (IllegalArgumentException e) {
               logError(e);
               return false;
            } catch (IllegalAccessException e) {
                logError(e);
                return false;
            } catch (InvocationTargetException e) {
                logError(e);
                return false;
            }catch (Exception e) {
               logError(e);
               return false;
            }
            return a;
        }
    }

    /*
     * Returns the country that is currently set, or null on failure
     */
    public synchronized String getCountry(){
        // Lookup failures return null at once and call failures set oc to null, so both end as
        // null. setBand(BAND, boolean, int[]) reads that null as no known country.
        Method getcountry;
        String oc;
        try {
            getcountry = mFusionManagerClass.getMethod("getCountry");
            oc = (String) getcountry.invoke(mFusionManager);
        } catch (SecurityException e) {
            logError(e);
            return null;
        } catch (NoSuchMethodException e) {
            logError(e);
            return null;
        } catch (NullPointerException e) {
            logError(e);
            return null;
        } catch (IllegalArgumentException e) {
            logError(e);
            oc = null;
        } catch (IllegalAccessException e) {
            logError(e);
            oc = null;
        } catch (InvocationTargetException e) {
            logError(e);
            oc = null;
        } catch (Exception e) {
            logError(e);
            oc = null;
        }
        return oc;
    }

    /*
     * Returns the country code currently used by the driver for 802.11d
     */
    public synchronized String getCountryFor11d(){
        // SDK 16 and above asks the device for getDriverCountry, and 9 and 10 for
        // getCountryFor11d. Other levels leave the method null, and the invoke's
        // NullPointerException gives a null result.
        Method getCountryFor11d = null;
        String oc;
        try {
            if(version>=16)
            {
                getCountryFor11d = mFusionManagerClass.getMethod("getDriverCountry");
            } else if(version==9||version==10) {
                getCountryFor11d = mFusionManagerClass.getMethod("getCountryFor11d");
            }
            else{Log.e(TAG, "Operation not supported");}

            oc = (String) getCountryFor11d.invoke(mFusionManager);
        } catch (SecurityException e) {
            logError(e);
            return null;
        } catch (NoSuchMethodException e) {
            logError(e);
            return null;
        } catch (NullPointerException e) {
            logError(e);
            return null;
        } catch (IllegalArgumentException e) {
            logError(e);
            oc = null;
        } catch (IllegalAccessException e) {
            logError(e);
            oc = null;
        } catch (InvocationTargetException e) {
            logError(e);
            oc = null;
        } catch (Exception e) {
            logError(e);
            oc = null;
        }
        return oc;
    }

    /*
     * Get fusion version. On SDK 16 and above only option 0 is accepted.
     */
    public synchronized String getVersionForComponent(int option) {
        String versionInfo = null;
        // it is only assigned when the device map is non-null. If the map is null, the first
        // hasNext throws NullPointerException, and the catch below turns that into a null result.
        Iterator it = null;
        try {
            Method device;
            // SDK 9 and 10 pass the option number to the device unchanged, and any value the
            // device accepts works.
            if(version==9||version==10){
                device = mFusionManagerClass.getMethod("getVersionForComponent", Integer.TYPE);
                versionInfo = (String) device.invoke(mFusionManager, option);
            }
            else if(version>=16) {
                // Level 16 and above has no query per option. Option 0 is answered from the full
                // component map, and any other option gives null.
                if(option != 0)
                    {Log.e(TAG, "Invalid option! Only 0 accepted");
                    versionInfo = null;}
                else {
                    device = mFusionManagerClass.getMethod("getAllComponentVersions");
                    // The unchecked cast expects a HashMap. Another return type throws
                    // ClassCastException, which the general catch turns into null.
                    HashMap<String,String> hm = (HashMap<String, String>) device.invoke(mFusionManager);
                    if(hm!=null)
                        it = hm.entrySet().iterator();
                    // Checks every entry for the key Fusion and builds the key, an underscore and
                    // its value, so a value v gives Fusion_v. A map without that key leaves
                    // versionInfo null.
                    while (it.hasNext()) {
                        Map.Entry pairs = (Map.Entry)it.next();
                        if(pairs.getKey().equals("Fusion"))
                            versionInfo = pairs.getKey() + "_" + pairs.getValue();
                    }
                }
            }
            else
                {Log.e(TAG, "getComponentVersion(int): API not supported");}
        } catch (SecurityException e) {
            logError(e);
            versionInfo = null;
        } catch (NoSuchMethodException e) {
            logError(e);
            versionInfo = null;
        } catch (NullPointerException e) {
            logError(e);
            versionInfo = null;
        } catch (IllegalArgumentException e) {
            logError(e);
            versionInfo = null;
        } catch (IllegalAccessException e) {
            logError(e);
            versionInfo = null;
        } catch (InvocationTargetException e) {
            logError(e);
            versionInfo = null;
        } catch (Exception e) {
            logError(e);
            versionInfo = null;
        }
        return versionInfo;
    }

    /*
     * Returns the version of the named component
     */
   public synchronized String getVersionForComponent(String name) {
       String versionInfo = null;
       // A null name returns null before any device call.
       if(name == null) return versionInfo;
       Method device = null;
       try {
           // Level 16 and above uses getComponentVersion, and 9 and 10 use getVersionForComponent;
           // both take the name. On other levels device stays null, the invoke throws a
           // NullPointerException, and the caught result is null.
           if(version>=16)
               {device = mFusionManagerClass.getMethod("getComponentVersion", String.class);
               }
           else if(version==9||version==10){
               device = mFusionManagerClass.getMethod("getVersionForComponent", String.class);
           }
           else {Log.e(TAG, "Operation not supported");}
           versionInfo = (String) device.invoke(mFusionManager, name);
       } catch (SecurityException e) {
           logError(e);
           return null;
       } catch (NoSuchMethodException e) {
           logError(e);
           return null;
       } catch (NullPointerException e) {
           logError(e);
           return null;
       } catch (IllegalArgumentException e) {
           logError(e);
           versionInfo = null;
       } catch (IllegalAccessException e) {
           logError(e);
           versionInfo = null;
       } catch (InvocationTargetException e) {
           logError(e);
           versionInfo = null;
       } catch (Exception e) {
           logError(e);
           versionInfo = null;
       }
       return versionInfo;
   }

    /*
     * For SDK 16 and above the channel mask (e.g. "1-6,11" or "all") is converted to
     * channel numbers and passed to setBand(BAND, boolean, int[]).
     * On SDK 9 and 10 the mask is passed to the device API as is.
     */
    public boolean setBand(FusionManager.BAND band, boolean enable, String channelMask) {
        // Unlike the int[] overload this method is not synchronized; locking happens inside the
        // methods it calls.
        Method setBand;
        Boolean a = null;
        // A null band is refused before any version check.
        if(band==null){return false;}
        try {
            if(version==9||version==10) {
                // SDK 9 and 10 have no combined band, so BAND_AUTO is refused. The mask string
                // goes to the device untouched, including any parentheses or the word all.
                if(band==BAND.BAND_AUTO){Log.e(TAG, "Invalid band");return false;}
                setBand = mFusionManagerClass.getMethod("setBand", mBandClass, Boolean.TYPE, String.class);
                a = (Boolean) setBand.invoke(mFusionManager, toBandClass(band), enable, channelMask);
            } else if(version>=16){
                try {
                    // On 16 and above the string is parsed here and the int[] overload builds the
                    // bit mask; for example, '1-3,11' on BAND_2_4_GHz gives {1, 2, 3, 11}. A
                    // malformed mask throws NumberFormatException out of the parser, and the catch
                    // below returns false.
                    int[] channels = getChannelsFromMask(band,channelMask);
                    return setBand(band, enable, channels);
                } finally {
                    // The finally block clears allchannels even when parsing or the nested call
                    // throws, so the next call does not inherit an 'all' request.
                    allchannels = false;
                }
            }
        } catch (SecurityException e) {
            logError(e);
            return false;
        } catch (NoSuchMethodException e) {
            logError(e);
            return false;
        }catch (NullPointerException e){
            logError(e);
            return false;
        } catch (IllegalArgumentException e) {
            logError(e);
            return false;
        } catch (IllegalAccessException e) {
            logError(e);
            return false;
        } catch (InvocationTargetException e) {
            logError(e);
            return false;
        }catch (Exception e) {
            logError(e);
            return false;
        }
        // On SDK 9 and 10, a holds the device's answer at this point.
        return a;
    }

    /*
     * Converts a channel mask to channel numbers. "all" takes the full channel list of the band.
     */
    private int[] getChannelsFromMask(FusionManager.BAND band, String channelMask){
        // The keyword "all" is matched case-insensitively and fetches the band's channel list with
        // a null country. It sets the static allchannels flag, which setBand(BAND, boolean,
        // String) clears when it returns.
        if("all".equalsIgnoreCase(channelMask))
        {   allchannels = true;
            // The country argument is null here. For BAND_AUTO, getChannelList joins the 2.4 GHz
            // and 5 GHz lists. A null list makes the int[] overload throw NullPointerException,
            // which setBand(BAND, boolean, String) catches as false.
            return getChannelList(band, null);
        }
        else
            return getChannelsFromMask_helper(band,channelMask);
    }

    /*
     * Parses a channel mask: entries are separated by ',' and a single '-' marks a range.
     * Only channels that belong to the band are kept; the result is sorted.
     */
    private static int[] getChannelsFromMask_helper(FusionManager.BAND band, String channelMask) {
        // All three tables are sorted in ascending order, which the early break of the range loop
        // and Arrays.binarySearch both need. The AUTO table is the 2.4 GHz list followed by the 5
        // GHz list.
        int[] channels_2_4GHz = {1,2,3,4,5,6,7,8,9,10,11,12,13,14};//14 channels
        int[] channels_5_0GHz = {36,40,44,48,52,56,60,64,100,104,108,112,116,120,124,128,132,136,140,149,153,157,161,165};//24 channels
        int[] channels_AUTO = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,36,40,44,48,52,56,60,64,100,104,108,112,116,120,124,128,132,136,140,149,153,157,161,165};//all
        int[] channel,bandChannels;
        String[] channelrange;

        // Parentheses become spaces, so '(1-6)' parses like ' 1-6 ', and the trim of each entry
        // removes the spaces.
        String s = channelMask.replace('(',' ');
        String s2 = s.replace(')',' ');

        Integer channel1,startChannel,endChannel;
        String[] channelsInString;
        TreeSet<Integer>channelSet = new TreeSet<Integer>();

        // The table is chosen by band, and only channels in it are kept, so 36 on BAND_2_4_GHz is
        // dropped without an error.
        if(band == BAND.BAND_2_4_GHz)
        {bandChannels=channels_2_4GHz;}
        else if(band == BAND.BAND_5_0_GHz)
        {bandChannels=channels_5_0GHz;}
        else if(band == BAND.BAND_AUTO)
        {bandChannels=channels_AUTO;}
        else {bandChannels=null;}
        // Only a mask that is empty after the replacement gives an empty array. A mask of spaces
        // or '()' splits into one blank entry, on which parseInt throws NumberFormatException.
        if(s2.isEmpty())
        {int []nullarray = new int[0];
        return nullarray;//empty array of channels, expected
        }
        else
            channelsInString = s2.split(",");
        // Entries are separated by commas. A trailing comma adds no entry because String.split
        // drops trailing empty strings, but a blank entry between two commas, as in '1,,2',
        // throws.
        for (String str : channelsInString) {
        str = str.trim();
        if(str.contains("-"))
        {
        // Only 'a-b' with exactly two parts counts as a range. '1-3-5' has three parts and is
        // skipped without an error. A leading minus such as '-5' splits into an empty first part,
        // and parseInt throws on it.
        channelrange =  str.split("-");
        if(channelrange.length != 2)
        continue;
        startChannel = Integer.parseInt(channelrange[0].trim());
        endChannel = Integer.parseInt(channelrange[1].trim());
        // Walks the sorted table, keeps channels from start to end inclusive, and stops at the
        // first channel above end. On BAND_5_0_GHz, '50-110' gives 52 to 64 and 100 to 108. A
        // reversed range such as '6-1' keeps nothing.
        for(int i:bandChannels){
        if(startChannel.compareTo(i)<=0)
        {
        if(endChannel.compareTo(i)>=0)
        channelSet.add(i);
        else
        break;
        }
        }
        }
        else
         {
         channel1 = Integer.parseInt(str);
        // A single number is kept only if it is in the band table, so 15 on 2.4 GHz is left out;
        // binarySearch is valid because the table is sorted.
        if(Arrays.binarySearch(bandChannels, channel1) >= 0)
         channelSet.add(channel1);
         }
        }
        // The TreeSet removes duplicates and sorts, so '11,1,1' gives {1, 11}. The array below is
        // sized to the set, so it has no zero padding.
        Object[] channelsInteger = channelSet.toArray();
        channel = new int[channelsInteger.length];
        int i =0;
        for (Object obj : channelsInteger) {
        channel[i] = Integer.valueOf((Integer)obj);
        i++;
        }
        return channel;
    }

    /*
     * Enables or disables a band with the given channels.
     * On SDK 16 and above the channels are converted to a channel mask and the frequency band
     * is adjusted so that at least one band stays enabled. Without channels the currently
     * enabled channels of the band are used.
     */
    public synchronized boolean setBand(FusionManager.BAND band, boolean enable, int[] channel) {
        // channelmask gets one bit for each accepted channel. check_band keeps the frequency band
        // from before any change, so it can be restored if no channel is accepted.
        int check_band,channelmask = 0;
        boolean return_value = false;
       if(band == null)
     {Log.e(TAG, "Invalid BAND");return false;
     }else if(version==9||version==10) {
        // SDK 9 and 10 pass the channel array straight to the device's setBand(band, boolean,
        // int[]), with no mask, no frequency band change and no region rule.
        if(band == BAND.BAND_AUTO)
            {Log.e(TAG, "Invalid BAND");return false;}
        Method setBand;
        try {
            setBand = mFusionManagerClass.getMethod("setBand", mBandClass, Boolean.TYPE, int[].class);
            return_value = (Boolean) setBand.invoke(mFusionManager, toBandClass(band), enable,channel);
        } catch (SecurityException e) {
            logError(e);
            return false;
        } catch (NoSuchMethodException e) {
            logError(e);
            return false;
        } catch (NullPointerException e) {
            logError(e);
            return false;
        } catch (Exception e) {
            logError(e);
            return false;
        }
            return return_value;
        }else if(version>=16) {
            // Read before anything changes. The branches below compare it with AUTO, band5 and
            // band24 to keep at least one band on.
            check_band = getFrequencyBand();
     // devices of region C007 only support the 2.4 GHz band
     String region = SystemProperties.get("region code", "00000000");
     if(region.contains("C007")){
         // In that region, BAND_AUTO fails, turning 2.4 GHz off fails, turning 5 GHz on fails, and
         // turning 5 GHz off returns true without a device call. Turning 2.4 GHz on goes on
         // normally.
         if(band == BAND.BAND_AUTO){return false;}
         else if(band == BAND.BAND_2_4_GHz){
              if(enable == false)
                 {return false;}
            }
         else if(band == BAND.BAND_5_0_GHz){
             if(enable == true)
                 {return false;}
             else
                 {return true;}}
       }
     //if no channels are given: take the currently enabled ones
     if(channel.length==0)
        {
         // channel must not be null, only empty. Filling it with the enabled channels lets a
         // caller turn a band on or off while keeping its current channel set. For BAND_AUTO the
         // list holds both bands joined together.
         Log.e(TAG,"No channels");
         if(band==BAND.BAND_2_4_GHz){
             channel = getEnabledChannels(BAND.BAND_2_4_GHz);
             // String concatenation of an int array logs its type and identity hash, not the
             // channel numbers.
             Log.e(TAG,"Channels are : "+channel.toString());
         }
         else if(band==BAND.BAND_5_0_GHz){
            channel = getEnabledChannels(BAND.BAND_5_0_GHz);
            Log.e(TAG,"Channels are : "+channel.toString());
         }
         else if(band == BAND.BAND_AUTO){
             channel = getEnabledChannels(BAND.BAND_AUTO);
             Log.e(TAG ,"Channels are : "+channel.toString());
         }
        }

     if(channel.length != 0)
     {
         if(band==BAND.BAND_2_4_GHz)
         {
             // Turning 2.4 GHz off: with both bands on, only 5 GHz is kept; with only 2.4 GHz on,
             // the call returns true and changes nothing. With only 5 GHz on, the frequency band
             // is left as it is and the mask is still written.
             if(enable == false) {
                 if(check_band==AUTO) //both bands on: keep only 5 GHz
                   {setFrequencyBand(band5);}
                 else if(check_band==band24)
                     {Log.e(TAG, "At least one band must be enabled. Current band is 2_4GHz");
                     return true;
                     }
             }
             else if(enable == true){
               if(check_band==band5)//only 5 GHz on: turn on both bands
               {setFrequencyBand(AUTO);}
             }
             // Each 2.4 GHz channel n sets bit n-1, so {1, 6, 11} gives 1057, and values outside 1
             // to 14 are skipped. The bits are added, not ORed, so channels must be distinct, as
             // the parser's TreeSet makes them; a repeated channel would carry into the next bit.
             for(int j=0;j<channel.length;j++)
             {
                if(channel[j]<1 || channel[j] >14)//doesn't belong to 2.4 ghz band
                    continue;
                channelmask = channelmask + (1 << (channel[j]-1));
             }
         }
         else if(band==BAND.BAND_5_0_GHz)
         {
           // The same rules as for 2.4 GHz with the bands swapped. Turning 5 GHz off with both
           // bands on keeps only 2.4 GHz, and with only 5 GHz on the call returns true without a
           // change.
           if(enable == false) {
               if(check_band==AUTO) //both bands on: keep only 2.4 GHz
                 {setFrequencyBand(band24);}
               else if(check_band==band5)
                   {Log.e(TAG, "At least one band must be enabled.Current band is 5GHz");
                   return true;
                   }
           } else if(enable == true){
             if(check_band==band24)//only 2.4 GHz on: turn on both bands
             {setFrequencyBand(AUTO);}
           }
           //only valid 5 GHz channels are mapped to their bit in the mask
           for(int i=0;i<channel.length;i++) {
               // Each test allows a value only if it is at least 36 and not strictly between two
               // neighbouring entries of the 5 GHz list. With the check below, exactly the 24
               // listed channels pass, so 38 and 166 are both refused.
               if((channel[i]>=36)&&(channel[i]<=36||channel[i]>=40)&&(channel[i]<=40||channel[i]>=44)&&(channel[i]<=44||channel[i]>=48)&&(channel[i]<=48||channel[i]>=52)&&(channel[i]<=52||channel[i]>=56)&&(channel[i]<=56||channel[i]>=60)&&(channel[i]<=60||channel[i]>=64)&&(channel[i]<=64||channel[i]>=100)&&(channel[i]<=100||channel[i]>=104)&&(channel[i]<=104||channel[i]>=108)&&(channel[i]<=108||channel[i]>=112)&&(channel[i]<=112||channel[i]>=116)&&(channel[i]<=116||channel[i]>=120)&&(channel[i]<=120||channel[i]>=124)&&(channel[i]<=124||channel[i]>=128)&&(channel[i]<=128||channel[i]>=132)&&(channel[i]<=132||channel[i]>=136)&&(channel[i]<=136||channel[i]>=140)&&(channel[i]<=140||channel[i]>=149)&&(channel[i]<=149||channel[i]>=153)&&(channel[i]<=153||channel[i]>=157)&&(channel[i]<=157||channel[i]>=161)&&(channel[i]<=161||channel[i]>=165)) {
                  if(channel[i]<=165) {
                     int channelNumber = -1;
                     // Channel numbers become 1-based indices in list order: 36 to 64 give 1 to 8,
                     // 100 to 140 give 9 to 19, and 149 to 165 give 20 to 24. For example, 100
                     // gives 8 + (100-96)/4 = 9, and 149 gives 19 + (149-145)/4 = 20.
                     if((36<=channel[i]) && ( 64>=channel[i]))
                         channelNumber = (channel[i]-32)/4; //Index of channels 36 - 64 range
                     else if((100<=channel[i]) && ( 140>=channel[i]))
                         channelNumber = 8 + (channel[i]-96)/4;
                     else if((149<=channel[i]) && ( 165>=channel[i]))
                         channelNumber = 19 + (channel[i]-145)/4;
                     else
                        continue;
                     // Index k sets bit k-1, so {36, 149} gives 1 + 524288 = 524289. arrange in
                     // getEnabledChannels maps the indices back to channel numbers.
                     channelmask = channelmask + (1 << (channelNumber-1));
                  }
             }
           }
         }
         else if(band==BAND.BAND_AUTO)
         {
         // BAND_AUTO cannot be turned off as a whole. Turning it on splits the channels by band
         // and runs this method once for each band.
         if(enable == false)
         {
            Log.e(TAG, "At least one band must be enabled");
            return false;
         }
         // Returns before the country check and the mask write below, because the two calls for
         // single bands run those steps themselves.
         return setBandForAll(enable, channel);
         }
     }
        //without a country all channels of the band are enabled when "all" was requested
        String existingCountry;
        // With 802.11d on, the driver's country counts, otherwise the configured country; a null
        // from either means no country is known.
        if(is802_11dEnabled())
            existingCountry = getCountryFor11d();
        else existingCountry = getCountry();
        // Full masks are written only for an 'all' request with no known country. 8191 sets bits 0
        // to 12, which are channels 1 to 13, and 16777215 sets all 24 indices of 5 GHz. On this
        // path the mask built above is not used.
        if(existingCountry == null && allchannels)
        {
            if(band==BAND.BAND_2_4_GHz)
            {
                allchannels=false;
                return mFusion.actualSetBand(band, 8191);
            }
            else if(band==BAND.BAND_5_0_GHz)
            {
               allchannels=false;
               return mFusion.actualSetBand(band,16777215);
            }
            else if(band==BAND.BAND_AUTO)
            {
               allchannels=false;
               // Both writes must succeed, and && skips the 5 GHz write when the 2.4 GHz write
               // fails.
               return mFusion.actualSetBand(BAND.BAND_2_4_GHz,8191)&&mFusion.actualSetBand(BAND.BAND_5_0_GHz,16777215);
            }
        }

    // A mask of 0 means no channel was accepted. The frequency band is set back to check_band,
    // which undoes any change made above, and the result stays false.
    if(channelmask==0) {//restore the previous frequency band
         setFrequencyBand(check_band);
     }else
     return_value = mFusion.actualSetBand(band, channelmask);//all the channels are set at once

     // The result is the device's answer to the mask write, or false when the mask was 0.
     return return_value;
     }else{Log.e(TAG, "setBand(BAND,boolean,int[]): API not supported"); return false;}
 }

    /*
     * Splits the channels into 2.4 GHz and 5 GHz lists and enables both bands with them
     */
    private boolean setBandForAll(boolean enable, int[] channel){
        // Splits the channels by number: 14 and below go to 2.4 GHz and anything higher to 5 GHz,
        // so {1, 6, 36} gives [1, 6] and [36]. A band with an empty list is called with an empty
        // array, which makes setBand apply that band's enabled channels again.
        List<Integer> list_2_4 = new ArrayList<Integer>();
        List<Integer> list_5_0 = new ArrayList<Integer>();
        for(int i=0;i<channel.length;i++){
            if(channel[i]<=14)
                 {list_2_4.add(channel[i]);}
             else if(channel[i]>14)
                 {list_5_0.add(channel[i]);}
        }
        int[] band_2_4 = new int[list_2_4.size()];
        for(int i=0;i<list_2_4.size();i++)
            band_2_4[i]=list_2_4.get(i);
        int[] band_5_0 = new int[list_5_0.size()];
        for(int i=0;i<list_5_0.size();i++)
            band_5_0[i]=list_5_0.get(i);
        // The 5 GHz call runs only if the 2.4 GHz call succeeded. Both calls pass true, because
        // setBand has already refused enable false for BAND_AUTO.
        return setBand(BAND.BAND_2_4_GHz,true,band_2_4)&& setBand(BAND.BAND_5_0_GHz,true,band_5_0);
    }

    /*
     * Returns the list of supported countries.
     * On SDK 9 and 10 a fixed list is returned, on SDK 16 and above the list comes from the device.
     */
    public synchronized Country[] getCountryList(){
        // SDK 9 and 10 build a new array of name and code pairs on every call, 16 and above ask
        // the device, and other levels return null.
        Country[] countrys;
        if(version==9||version==10) {
            countrys = new Country[]{new Country("Algeria", "DZ"), new Country("Anguilla", "AI"),
                    new Country("Argentina", "AR"), new Country("Australia", "AU"), new Country("Austria", "AT"),
                    new Country("Bahamas", "BS"), new Country("Bahrain", "BH"), new Country("Barbados", "BB"),
                    new Country("Belarus", "BY"), new Country("Belgium", "BE"), new Country("Bermuda", "BM"),
                    new Country("Bolivia", "BO"), new Country("Bosnia Herzegovina", "BA"),
                    new Country("Bonaire Saint Eustatius Saba", "BQ"), new Country("Brazil", "BR"),
                    new Country("British Virgin Isl", "VG"), new Country("Bulgaria", "BG"), new Country("Canada", "CA"),
                    new Country("Cayman Islands", "KY"), new Country("Chile", "CL"), new Country("China", "CN"),
                    new Country("Christmas Island", "CX"), new Country("Colombia", "CO"),
                    new Country("Costa Rica", "CR"), new Country("Croatia", "HR"), new Country("Curacao", "CW"),
                    new Country("Cyprus", "CY"), new Country("Denmark", "DK"), new Country("Czech Republic", "CZ"),
                    new Country("Dominican Republic", "DO"), new Country("Ecuador", "EC"), new Country("Egypt", "EG"),
                    new Country("El Salvador", "SV"), new Country("Estonia", "EE"),
                    new Country("Falkland Islands", "FK"), new Country("Finland", "FI"), new Country("France", "FR"),
                    new Country("French Guiana", "GF"), new Country("Germany", "DE"), new Country("Greece", "GR"),
                    new Country("Guadeloupe", "GP"), new Country("Guam", "GU"), new Country("Guatemala", "GT"),
                    new Country("Guyana", "GY"), new Country("Haiti", "HT"), new Country("Honduras", "HN"),
                    new Country("Hong Kong", "HK"), new Country("Hungary", "HU"), new Country("Iceland", "IS"),
                    new Country("India", "IN"), new Country("Indonesia", "ID"), new Country("Ireland", "IE"),
                    new Country("Israel", "IL"), new Country("Italy", "IT"), new Country("Jamaica", "JM"),
                    new Country("Japan", "JP"), new Country("Jordan", "JO"), new Country("Kazakhstan", "KZ"),
                    new Country("Kenya", "KE"), new Country("Korea Republic", "KR"), new Country("Kuwait", "KW"),
                    new Country("Latvia", "LV"), new Country("Lebanon", "LB"), new Country("Liechtenstein", "LI"),
                    new Country("Lithuania", "LT"), new Country("Luxembourg", "LU"), new Country("Macedonia", "MK"),
                    new Country("Malaysia", "MY"), new Country("Malta", "MT"),
                    new Country("Northern Mariana Islands", "MP"), new Country("Martinique", "MQ"),
                    new Country("Mexico", "MX"), new Country("Montenegro", "ME"), new Country("Morocco", "MA"),
                    new Country("Netherlands", "NL"), new Country("Netherlands Antilles", "AN"),
                    new Country("New Zealand", "NZ"), new Country("Nicaragua", "NI"), new Country("Nigeria", "NG"),
                    new Country("Niue Island", "NU"), new Country("Norfolk Island", "NF"), new Country("Norway", "NO"),
                    new Country("Oman", "OM"), new Country("Pakistan", "PK"), new Country("Panama", "PA"),
                    new Country("Paraguay", "PY"), new Country("Peru", "PE"), new Country("Philippines", "PH"),
                    new Country("Poland", "PL"), new Country("Portugal", "PT"), new Country("Puerto Rico", "PR"),
                    new Country("Qatar", "QA"), new Country("Romania", "RO"), new Country("Russia", "RU"),
                    new Country("Saudi Arabia", "SA"), new Country("Serbia", "RS"), new Country("Singapore", "SG"),
                    new Country("Slovakia", "SK"), new Country("Slovenia", "SI"), new Country("South Africa", "ZA"),
                    new Country("Spain", "ES"), new Country("Sri Lanka", "LK"), new Country("St Maarten", "SX"),
                    new Country("Sweden", "SE"), new Country("Switzerland", "CH"), new Country("Taiwan", "TW"),
                    new Country("Thailand", "TH"), new Country("Trinidad and Tobago", "TT"),
                    new Country("Turkey", "TR"), new Country("UK", "GB"), new Country("Ukraine", "UA"),
                    new Country("United Arab Emirates", "AE"), new Country("Uruguay", "UY"), new Country("USA", "US"),
                    new Country("US Virgin Islands", "VI"), new Country("Venezuela", "VE"),
                    new Country("Vietnam", "VN")};
        }else if(version>=16)
            countrys = getParsedCountryList();
        else{Log.e(TAG, "getCountryList() API not supported");return null;}
         // Callers must handle null; setCountry replaces it with an empty array.
         return countrys;
    }

    /*
     * To get and parse the country list of the device, null on failure
     */
    private synchronized Country[] getParsedCountryList() {
        // sendCountries is found with getDeclaredMethod and made accessible, so it may be
        // non-public. It must be declared on the device class itself; an inherited method is not
        // found.
        String[][] countries;
        Country[] countrys;
        Method sendCountry;
        try {
            sendCountry = mFusionManagerClass.getDeclaredMethod("sendCountries");
            sendCountry.setAccessible(true);
            countries = (String[][]) sendCountry.invoke(mFusionManager);
            int i = 0;
            // The first two strings of each row go to the Country constructor in the same order as
            // the (name, code) pairs of the fixed list. A row shorter than two throws
            // ArrayIndexOutOfBoundsException and a null array throws NullPointerException; both
            // end as a null result.
            countrys = new Country[countries.length];
            for(String[] country:countries)
                countrys[i++] = new Country(country[0],country[1]);
        } catch (SecurityException e) {
            logError(e);
            countrys = null;
        } catch (NoSuchMethodException e) {
            logError(e);
            countrys = null;
        } catch (IllegalArgumentException e) {
            countrys = null;
            logError(e);
        } catch (IllegalAccessException e) {
            logError(e);
            countrys = null;
        } catch (InvocationTargetException e) {
            logError(e);
            countrys = null;
        }
        catch (NullPointerException e) {
            countrys = null;
            logError(e);
        }catch (Exception e) {
            countrys = null;
            logError(e);
        }
        return countrys;
    }

    /**
     * Sets the frequency band to AUTO, band5 or band24 through the device. Unlike most helpers it
     * is not synchronized and returns nothing, so a failed switch shows only in the log and
     * setBand goes on as if it had worked.
     */
    private void setFrequencyBand(int band) {
        Method setWifiOpt;
        try {
            setWifiOpt = mFusionManagerClass.getMethod("setFrequencyBand", Integer.TYPE);
            setWifiOpt.invoke(mFusionManager, band);
         } catch (SecurityException e) {
                logError(e);
         } catch (NoSuchMethodException e) {
                logError(e);
         } catch (NullPointerException e) {
                logError(e);
         } catch (IllegalArgumentException e) {
                logError(e);
         } catch (IllegalAccessException e) {
                logError(e);
         } catch (InvocationTargetException e) {
                logError(e);
         } catch (Exception e) {
                logError(e);
         }
     }

    /*
     * To get whether a particular band is on or off
     */
    public synchronized boolean isBandEnabled(BAND band){
        // SDK 9 and 10 ask the device for each band. Level 16 and above works the answer out from
        // the platform frequency band alone, with no device call.
        Method bandcheck;
        Boolean result = false;
        if(version==9||version==10) {
            if(band == BAND.BAND_AUTO||band == null)
                {Log.e(TAG, "Invalid option");return false;}
            else{
                try {
                    bandcheck = mFusionManagerClass.getMethod("isBandEnabled",mBandClass);
                    result = (Boolean) bandcheck.invoke(mFusionManager,toBandClass(band));
                } catch (SecurityException e) {
                    logError(e);
                    return false;
                } catch (NoSuchMethodException e) {
                    logError(e);
                    return false;
                } catch (NullPointerException e) {
                    logError(e);
                    return false;
                }catch (Exception e) {
                    logError(e);
                    return false;
                }
            }
         return result;
       } else if(version>=16) {
           if(band == null)
               return false;
           String region = SystemProperties.get("region code", "00000000");
           // In that region every band except 2.4 GHz reads as off.
           if(region.contains("C007") && band != BAND.BAND_2_4_GHz)
               return false;
           int bh = getFrequencyBand();
           // With both bands on, every band is true, BAND_AUTO included. With one band on, only
           // that band is true and BAND_AUTO is false. A frequency value outside the three codes
           // leaves result false.
           if(bh == AUTO)
               return true;
           else if(bh == band5)
            {if(band == BAND.BAND_5_0_GHz)
                   result = true;
               else result =  false;
            }
           else if(bh == band24)
                if(band == BAND.BAND_2_4_GHz)
                   result = true;
               else result = false;
       }
       else
         {return false;}
       return result;
    }

    /*
     * Maps 5 GHz channel indices (1..24) to channel numbers
     */
    private int[] arrange(int[] a) {
        // Rewrites the array in place and returns the same array; values outside 1 to 24 stay
        // unchanged. Index 9 becomes 100 and 20 becomes 149, the reverse of the index formula in
        // setBand(BAND, boolean, int[]).
        for (int i = 0; i < a.length; i++) {
            if (a[i] == 1) {
                a[i] = 36;
            } else if (a[i] == 2) {
                a[i] = 40;
            } else if (a[i] == 3) {
                a[i] = 44;
            } else if (a[i] == 4) {
                a[i] = 48;
            } else if (a[i] == 5) {
                a[i] = 52;
            } else if (a[i] == 6) {
                a[i] = 56;
            } else if (a[i] == 7) {
                a[i] = 60;
            } else if (a[i] == 8) {
                a[i] = 64;
            } else if (a[i] == 9) {
                a[i] = 100;
            } else if (a[i] == 10) {
                a[i] = 104;
            } else if (a[i] == 11) {
                a[i] = 108;
            } else if (a[i] == 12) {
                a[i] = 112;
            } else if (a[i] == 13) {
                a[i] = 116;
            } else if (a[i] == 14) {
                a[i] = 120;
            } else if (a[i] == 15) {
                a[i] = 124;
            } else if (a[i] == 16) {
                a[i] = 128;
            } else if (a[i] == 17) {
                a[i] = 132;
            } else if (a[i] == 18) {
                a[i] = 136;
            } else if (a[i] == 19) {
                a[i] = 140;
            } else if (a[i] == 20) {
                a[i] = 149;
            } else if (a[i] == 21) {
                a[i] = 153;
            } else if (a[i] == 22) {
                a[i] = 157;
            } else if (a[i] == 23) {
                a[i] = 161;
            } else if (a[i] == 24) {
                a[i] = 165;
            }
        }
        return a;
    }

 /*
  * To get the enabled channels of a band
  */
 public synchronized int[] getEnabledChannels(BAND band){
        // A null band returns null on every level.
        if(band == null)
            return null;
        if(version==9||version==10) {
            // SDK 9 and 10 have no combined band here; for a single band the device returns the
            // channel array directly.
            if(band == BAND.BAND_AUTO)
                {Log.e(TAG, "Invalid option");return null;}
            Method channel;
            int [] c;
            try {
                channel = mFusionManagerClass.getMethod("getEnabledChannels",mBandClass);
            } catch (SecurityException e) {
                logError(e);
                return null;
            } catch (NoSuchMethodException e) {
                 logError(e);
                 return null;
            } catch (NullPointerException e) {
                 logError(e);
                 return null;
            }catch (Exception e) {
                 logError(e);
                 return null;
            }
            try {
                // A failed invoke gives null, not an empty array, unlike the path for SDK 16 and
                // above.
                c = (int[]) channel.invoke(mFusionManager,toBandClass(band));
            } catch (Exception e) {
                logError(e);
                c = null;
            }
         return c;
      }else if(version>=16) {
          int [] returnArray=null;
          int channelmask, enabledChannelmask;
          int[] tempArray;
          int i, j, k, mask;
          String region = SystemProperties.get("region code", "00000000");
          // The region rule returns null for 5 GHz and BAND_AUTO, so getEnabledChannelsForAll is
          // never reached in that region.
          if((region.contains("C007"))&&(band != BAND.BAND_2_4_GHz))
           {return null;}
          else if(band == BAND.BAND_AUTO)
            {
            return getEnabledChannelsForAll();
            }
          else if(band == BAND.BAND_2_4_GHz)
          {channelmask = 8191;//(pow(2,13)-1)
          // 8191 has bits 0 to 12 set, so this loop fills tempArray[0] to tempArray[12] with 1 to
          // 13 and leaves tempArray[13] at 0. Channel 14 therefore never appears in the result.
          tempArray = new int[14];
          k=0;
          mask = 1;
          for(i=1; i<=14; i++)
              {
              if((channelmask & mask) != 0){
                  tempArray[k++] = i;
              }
              mask <<= 1;
          }
          //keep only the channels whose bit is set in the enabled mask
          k=0;
          // Enabled-channel bits of the band; any failure gives 0 and so an empty result.
          enabledChannelmask = mFusion.getWifiBandChannels(band, WifiChannelType.Enabled);
          returnArray =new int [tempArray.length];
          mask=1;
          i=0;
          j=0;
          // j walks the bit positions and i walks tempArray. A bit that is clear in channelmask
          // moves only j, so i stays in step with the recorded channel numbers. An enabled mask of
          // 1057 gives 1, 6 and 11.
          while(i < tempArray.length && j<14) {
              if((channelmask & mask) == 0)
                 {mask <<= 1;
                 j++;
                 continue;}
              if((enabledChannelmask & mask) != 0)
                 {returnArray[k++] = tempArray[i];}
              mask <<= 1;
              i++;
              j++;
          }
       }
            else if(band == BAND.BAND_5_0_GHz)
           {channelmask = 16777215;//(pow(2,24)-1)
            // 16777215 has all 24 bits set, so tempArray holds the indices 1 to 24, not channel
            // numbers; arrange converts them when the method returns.
            tempArray = new int[24];
            k=0;
            mask = 1;
            for(i=1; i<=24; i++)
                {
                if((channelmask & mask) != 0){
                    tempArray[k++] = i;
                }
                mask <<= 1;
              }
            //keep only the channels whose bit is set in the enabled mask
            k=0;
            enabledChannelmask = mFusion.getWifiBandChannels(band, WifiChannelType.Enabled);
            returnArray =new int [tempArray.length];
            mask=1;
            i=0;
            j=0;
            // Same walk as for 2.4 GHz; an enabled mask of 524289 gives the indices 1 and 20,
            // which arrange turns into 36 and 149.
            while(i < tempArray.length && j<24) {
                if((channelmask & mask) == 0)
                   {mask <<= 1;
                   j++;
                   continue;}
                if((enabledChannelmask & mask) != 0)
                   {returnArray[k++] = tempArray[i];}
                mask <<= 1;
                i++;
                j++;
            }
        } List<Integer> intList = new ArrayList<Integer>();
              // Unfilled slots hold 0 and are dropped. 0 is never a valid index or channel here,
              // so no real entry is lost.
              for(i = 0; i < returnArray.length; i++) {
                  if(returnArray[i] != 0){
                    intList.add(returnArray[i]);
                  }
             }
             int finalArray[] = new int[intList.size()];
             for(i = 0; i < intList.size();i++){
                 finalArray[i] = intList.get(i);
             }
        return band == BAND.BAND_5_0_GHz ? arrange(finalArray): finalArray;//5 GHz indices are shown as channel numbers
      }
       else
       {Log.e(TAG, "getEnabledChannels(BAND): API not supported");return null;}
 }

 /*
  * Returns the enabled channels of all the available bands.
  * Channels from 2.4GHz and 5.0 GHz would be returned together in an array.
  */
 private int[] getEnabledChannelsForAll(){
     // Both calls return arrays here: this method runs only after the region check has passed, and
     // a failed device read gives an empty array rather than null.
     int[] band_2_4 = getEnabledChannels(BAND.BAND_2_4_GHz);
     int[] band_5_0 = getEnabledChannels(BAND.BAND_5_0_GHz);
     int[] all = new int[band_2_4.length + band_5_0.length];//band_5_0 array is placed just after band_2_4 array.
     System.arraycopy(band_2_4, 0, all, 0, band_2_4.length);
     System.arraycopy(band_5_0, 0, all, band_2_4.length, band_5_0.length);
     return all;
 }

 /*
  * Returns the channels of a band for the given country
  */
 public synchronized int[] getChannelList(FusionManager.BAND band, String countryCode) {
     // Stays null for a refused band, an unsupported level or any failure.
     int[] country_channel=null;
     Method channelList = null;
     if(band ==null)
            return null;
     try {
         if(version==9 ||version==10 ) {
             // BAND_AUTO is refused on SDK 9 and 10, while on 16 and above getChannelListForAll
             // answers it.
             if(band==BAND.BAND_AUTO)
                 {Log.e(TAG, "Invalid option");return country_channel;}
             channelList = mFusionManagerClass.getMethod("getChannelList", mBandClass, String.class);
         } else if(version>=16){
             String region = SystemProperties.get("region code", "00000000");
             // Outside 2.4 GHz the region rule gives null. BAND_AUTO then calls
             // getChannelListForAll inside this try, so a null list from either band throws
             // NullPointerException there and the caught result is null.
             if((region.contains("C007"))&&(band != BAND.BAND_2_4_GHz))
               return country_channel;//remaining null
             else if(band==BAND.BAND_AUTO)
                 return getChannelListForAll(countryCode);
             // The device method takes the band enum and a country code. The code may be null, as
             // it is on the 'all' path of setBand(BAND, boolean, String).
             channelList = mFusionManagerClass.getMethod("getBandChannels", mBandClass, String.class);
         }
         else
         {Log.e(TAG, "getChannelList(BAND,String): Operation not supported");}
     } catch (SecurityException e) {
        logError(e);
        return country_channel;
     } catch (NoSuchMethodException e) {
        logError(e);
        return country_channel;
     } catch (NullPointerException e) {
        logError(e);
        return country_channel;
     }catch (Exception e) {
        logError(e);
        return country_channel;
     }

     // On unsupported levels the lookup leaves channelList null, so this invoke throws
     // NullPointerException and the caught result is null.
     try {
         country_channel = (int[]) channelList.invoke(mFusionManager, toBandClass(band), countryCode);
     } catch (IllegalArgumentException e) {
         logError(e);
     } catch (IllegalAccessException e) {
         logError(e);
     } catch (InvocationTargetException e) {
         logError(e);
     }
     catch (NullPointerException e) {
        logError(e);
     }
     catch (Exception e) {
        logError(e);
     }
     return country_channel;
 }

 /*
  * internal method to get channel data of all the available bands from the given country.
  * Called by getChannelList
  */
 private int[] getChannelListForAll(String countryCode){
     // The recursion is bounded because the calls for single bands never take the BAND_AUTO
     // branch. The 2.4 GHz channels come first, and the joined array is not sorted or
     // deduplicated.
     int[] band_2_4 = getChannelList(BAND.BAND_2_4_GHz,countryCode);
     int[] band_5_0 = getChannelList(BAND.BAND_5_0_GHz,countryCode);
     int[] all = new int[band_2_4.length + band_5_0.length];//band_5_0 array is placed just after band_2_4 array.
     System.arraycopy(band_2_4, 0, all, 0, band_2_4.length);
     System.arraycopy(band_5_0, 0, all, band_2_4.length, band_5_0.length);
     return all;
}

/*
 * Supported only on SDK 9 and 10, to get the DFS channels of a band for a country
 */
 public synchronized int[] getDFSChannels(BAND band, String countryCode) {
     Method dfsChannels;
     int[] country_channel =null;
     // Only SDK 9 and 10 offer this query. Every other level, a null or combined band, and any
     // failure give null.
     if(version==9||version==10) {
         if((band==BAND.BAND_AUTO)||(band==null))
        {Log.e(TAG, "Invalid option");return country_channel;}
         else{
             try {
                 dfsChannels = mFusionManagerClass.getMethod("getDFSChannels",mBandClass,String.class);
                 country_channel = (int[]) dfsChannels.invoke(mFusionManager,toBandClass(band),countryCode);
             } catch (SecurityException e) {
                 logError(e);
             } catch (NoSuchMethodException e) {
                 logError(e);
             }
             catch (Exception e) {
                logError(e);
            }
         }
     } else{Log.e(TAG, "getDFSChannels(BAND, String): API not supported"); return country_channel;}
     return country_channel;
 }

 /*
  * To set an advanced option
  */
 public synchronized boolean setAdvancedOption(String optionName, String optionValue) {
         boolean enable;
              // Dispatches on an exact, case-sensitive option name. Boolean options accept only
              // the strings 'true' and 'false'; any other value skips the setter and reaches the
              // log and false at the end, as an unknown name and a null name do.
              if(optionName != null)
              {if(optionName.equals("UserType")){
                  if(optionValue != null){
                  try{
                     // Integer.parseInt refuses non-numeric text such as '2a' with
                     // NumberFormatException, which is reported as false.
                     return setUserType(Integer.parseInt(optionValue));
                   }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;
                   }
              }return false;
               }else if(optionName.equals("ProfileRoaming")){
                       if(optionValue == null)
                           return false;
                        else if (optionValue.equals("true")|| optionValue.equals("false")){
                            enable = Boolean.parseBoolean(optionValue);
                            return setProfileRoamingEnabled(enable);
                            }
               }else if(optionName.equals("Preauthentication")){
                       if(optionValue == null)
                           return false;
                        else if (optionValue.equals("true")|| optionValue.equals("false")){
                            enable = Boolean.parseBoolean(optionValue);
                            return setPreauthEnabled(enable);
                         }
               }else if(optionName.equals("AutoTimeConfig")){
                       if(optionValue == null)
                           return false;
                        else if (optionValue.equals("true")|| optionValue.equals("false")){
                            enable = Boolean.parseBoolean(optionValue);
                            return setAutotimeEnabled(enable);
                         }
               }else if(optionName.equals("HFSR")) {
                          if(optionValue == null)
                              return false;
                           else if (optionValue.equals("true")|| optionValue.equals("false")){
                               enable = Boolean.parseBoolean(optionValue);
                               return setHFSREnabled(enable);
                         }
                   }else if(optionName.equals("CCKM")){
                          if(optionValue == null)
                              return false;
                           else if (optionValue.equals("true")|| optionValue.equals("false")){
                               enable = Boolean.parseBoolean(optionValue);
                               return setCCKMEnabled(enable);
                            }
                    }else if(optionName.equals("FT")){
                          if(optionValue == null)
                              return false;
                           else if (optionValue.equals("true")|| optionValue.equals("false")){
                               enable = Boolean.parseBoolean(optionValue);
                               return setFTEnabled(enable);
                            }
                    }else if(optionName.equals("FTRIC")){
                          if(optionValue == null)
                              return false;
                           else if (optionValue.equals("true")|| optionValue.equals("false")){
                               enable = Boolean.parseBoolean(optionValue);
                               return setFTRICEnabled(enable);
                            }
                }else if(optionName.equals("OKC")){
                          if(optionValue == null)
                              return false;
                           else if (optionValue.equals("true")|| optionValue.equals("false")){
                               enable = Boolean.parseBoolean(optionValue);
                               return setOKCEnabled(enable);
                            }
                }else if(optionName.equals("PMKID")){
                          if(optionValue == null)
                              return false;
                           else if (optionValue.equals("true")|| optionValue.equals("false")){
                               enable = Boolean.parseBoolean(optionValue);
                               return setPMKIDEnabled(enable);
                           }
                }else if(optionName.equals("FIPS")){
                       if(optionValue == null)
                           return false;
                        else if (optionValue.equals("true")|| optionValue.equals("false")){
                            enable = Boolean.parseBoolean(optionValue);
                            return setFIPSEnabled(enable);
                            }
                }else if(optionName.equals("PowerSave")){
                       if(optionValue != null){
                          try{
                             return setPowerSaveMode(Integer.parseInt(optionValue));
                           }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;
                           }
                      }return false;
                }else if(optionName.equals("AdvancedLogging")){
                       if(optionValue == null)
                           return false;
                        else if (optionValue.equals("true")|| optionValue.equals("false")){
                            enable = Boolean.parseBoolean(optionValue);
                            return setFusionAdvancedLogging(enable);
                            }
                }else if(optionName.equals("802.11K")){
                       if(optionValue == null)
                           return false;
                       Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                        if (optionValue.equals("true")|| optionValue.equals("false")){
                            enable = Boolean.parseBoolean(optionValue);
                            return set80211kEnabled(enable);
                            }
                }else if(optionName.equals("BandPreference")){
                       if(optionValue != null){
                           Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                          try{
                             return setBandPreference(Integer.parseInt(optionValue));
                           }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;
                           }
                      }return false;
                }else if(optionName.equals("WLANPowerSave")){
                    // There is no null check here, but Integer.parseInt(null) throws
                    // NumberFormatException, so a null value also ends as false.
                    Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                      try{
                         return setPowerSaveType(Integer.parseInt(optionValue));
                       }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;}
                }else if(optionName.equals("WLANFactoryReset")){
                    // Only the exact value '1' starts the reset. Any other value, null included,
                    // returns false without a device call.
                    if(optionValue != null && optionValue.equals("1")){
                        Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                        try{
                            return wifiFactoryReset();
                        }catch(Exception e){
                            Log.e(TAG,"Invalid value");
                            e.printStackTrace();
                            return false;
                        }
                    }
                    else
                        return false;
                } else if(optionName.equals("802.11w")){
                    // Handles null like WLANPowerSave: parseInt turns it into a caught
                    // NumberFormatException, and the result is false.
                    Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                    try{
                        return set80211wState(Integer.parseInt(optionValue));
                    }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;}
                }else if(optionName.equals("WanCountry")){
                    // Only 1 and 0 map to on and off. Another number such as 2 leaves the branch
                    // without returning and ends in the final false. getAdvancedOption reads this
                    // state under the separate key WANCOUNTRY.
                    Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                    try{
                        // The value is parsed once for each comparison. The second parse sees the
                        // same text, so it cannot fail where the first succeeded.
                        if(Integer.parseInt(optionValue) == 1)
                            return setWanCountry(true);
                        else if(Integer.parseInt(optionValue) == 0)
                            return setWanCountry(false);
                    }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;}
                }else if(optionName.equals("FTOverTheDS")){
                    // FTOverTheDS, AggregatedFT, ScanAssist, CHD and SubNetRoam below use the same
                    // 1 and 0 rule as WanCountry.
                    Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                    try{
                        if(Integer.parseInt(optionValue) == 1)
                            return setFTOverTheDS(true);
                        else if(Integer.parseInt(optionValue) == 0)
                            return setFTOverTheDS(false);
                    }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;}
                }else if(optionName.equals("AggregatedFT")){
                    Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                    try{
                        if(Integer.parseInt(optionValue) == 1)
                            return setAggregatedFT(true);
                        else if(Integer.parseInt(optionValue) == 0)
                            return setAggregatedFT(false);
                    }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;}
                }else if(optionName.equals("ScanAssist")){
                    Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                    try{
                        if(Integer.parseInt(optionValue) == 1)
                            return setScanAssist(true);
                        else if(Integer.parseInt(optionValue) == 0)
                            return setScanAssist(false);
                    }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;}
                }else if(optionName.equals("CHD")){
                    Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                    try{
                        if(Integer.parseInt(optionValue) == 1)
                            return setCHD(true);
                        else if(Integer.parseInt(optionValue) == 0)
                            return setCHD(false);
                    }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;}
                }else if(optionName.equals("SubNetRoam")){
                    Log.e(TAG,"Option Name : " +  optionName + "  Option Value : " + optionValue);
                    try{
                        if(Integer.parseInt(optionValue) == 1)
                            return setSubNetRoam(true);
                        else if(Integer.parseInt(optionValue) == 0)
                            return setSubNetRoam(false);
                    }catch(NumberFormatException e){Log.e(TAG,"Invalid value");return false;}
                }
              else
                      Log.e(TAG,"Option/Value not supported");
              }
              // Every path that did not return from a branch ends here, so this log also appears
              // for a known name with a refused value.
              Log.e(TAG, "setAdvancedOption(String,String) API not supported");
              return false;
 }

 /*
  * To get current status of an option value as a string
  */
 public synchronized String getAdvancedOption(String optionName){
        String optionValue = null;
             // Each getter's failure value becomes text, so a known name on a failing device gives
             // 'false' or '-1' rather than null. null comes back only for an unknown or null name,
             // and WLANFactoryReset has no getter.
             if(optionName != null)
             {if(optionName.equals("UserType"))
                     optionValue = Integer.valueOf(getUserType()).toString();
                  else if (optionName.equals("ProfileRoaming"))
                      optionValue = Boolean.valueOf(isProfileRoamingEnabled()).toString();
                  else if (optionName.equals("Preauthentication"))
                      optionValue = Boolean.valueOf(isPreauthEnabled()).toString();
                  else if (optionName.equals("AutoTimeConfig"))
                      optionValue = Boolean.valueOf(isAutotimeEnabled()).toString();
                  else if (optionName.equals("HFSR"))
                      optionValue = Boolean.valueOf(isHFSREnabled()).toString();
                  else if (optionName.equals("CCKM"))
                      optionValue = Boolean.valueOf(isCCKMEnabled()).toString();
                  else if (optionName.equals("FT"))
                      optionValue = Boolean.valueOf(isFTEnabled()).toString();
                  else if (optionName.equals("FTRIC"))
                      optionValue = Boolean.valueOf(isFTRICEnabled()).toString();
                  else if (optionName.equals("OKC"))
                      optionValue = Boolean.valueOf(isOKCEnabled()).toString();
                  else if (optionName.equals("PMKID"))
                      optionValue = Boolean.valueOf(isPMKIDEnabled()).toString();
                  else if (optionName.equals("FIPS"))
                      optionValue = Boolean.valueOf(isFIPSEnabled()).toString();
                  else if (optionName.equals("PowerSave"))
                      optionValue = Integer.valueOf(getPowerSaveMode()).toString();
                  else if (optionName.equals("AdvancedLogging"))
                      optionValue = Boolean.valueOf(isAdvancedLoggingEnabled()).toString();
                  else if (optionName.equals("802.11K"))
                      optionValue = Boolean.valueOf(is80211kEnabled()).toString();
                  else if (optionName.equals("BandPreference"))
                      optionValue = Integer.valueOf(getBandPreference()).toString();
                  else if (optionName.equals("WLANPowerSave"))
                      optionValue = Integer.valueOf(getPowerSaveType()).toString();
                  else if (optionName.equals("802.11w"))
                      optionValue = Integer.valueOf(get80211wState()).toString();
                  else if (optionName.equals("FTOverTheDS"))
                      optionValue = Integer.valueOf(getFTOverTheDS()).toString();
                  else if (optionName.equals("AggregatedFT"))
                      optionValue = Integer.valueOf(getAggregatedFT()).toString();
                  else if (optionName.equals("ScanAssist"))
                      optionValue = Integer.valueOf(getScanAssist()).toString();
                  else if (optionName.equals("CHD"))
                      optionValue = Integer.valueOf(getCHD()).toString();
                  else if (optionName.equals("SubNetRoam"))
                      optionValue = Integer.valueOf(getSubNetRoam()).toString();
                  else if (optionName.equals("WANCOUNTRY"))
                      optionValue = Integer.valueOf(getWANCountryStatus()).toString();
                     else {Log.e(TAG, "Invalid option :" +  optionName);}
          }
          else {Log.e(TAG,"getAdvancedOption() API not supported");
          }
         // The strings follow what setAdvancedOption accepts: 'true' or 'false' for boolean
         // options, decimal text for numeric ones, and 1 or 0 for the flags that use that form.
         return optionValue;
 }

    /**
     * Converts by ordinal, so ALL and Enabled must keep the order of the device enum's constants.
     * Below SDK 16 it returns null, because the device enum is not loaded then.
     */
    private synchronized Object toChannelTypeClass(FusionManager.WifiChannelType channelType)
         { return version >= 16 ? mChannelTypeClass.getEnumConstants()[channelType.ordinal()] : null;
           }

    /**
     * Maps BAND to the device band enum by position, so reordering BAND would pick a different
     * device band. Callers check for a null band first, because ordinal() on null throws.
     */
    private Object toBandClass(FusionManager.BAND band)
    {
    return mBandClass.getEnumConstants()[band.ordinal()];
    }

    /**
     * Public band selector; its declaration order is also the index into the device band enum.
     */
    public enum BAND {
    BAND_2_4_GHz,
    BAND_5_0_GHz,
    BAND_AUTO
    }

    /**
     * Channel type passed to getWifiBandChannels; only Enabled is used here, and the order must
     * match the device enum.
     */
    private enum WifiChannelType{
    ALL,
    Enabled
    }

    public synchronized static void startFusion(Context context) {
        // getInstance already catches every exception and returns null, so a failed load here
        // shows only in the log. Unlike init, this returns no status and does not turn Wi-Fi on.
        try {
            // initializes fusion and loads the library in the constructor
            FusionManager.getInstance(context);
        } catch (Exception e)
        {
            logError(e);
            e.printStackTrace();
        }
        }

    /*
     * Loads the Fusion API. On SDK 16 and above wifi is switched on and waited for up to 10 seconds.
     */
    public synchronized static int init(Context context) {
        // A null context is reported as a missing API, because nothing can be loaded without it.
        if(context==null)//prerequisite check of context
            {return FUSION_API_NOT_PRESENT;}
        // The Wi-Fi service is fetched before loading, so getFrequencyBand and getFusionLogDirPath
        // have a receiver on every level.
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        version = Build.VERSION.SDK_INT;
        // fm is cleared first, so a failed load leaves no stale result. mFusion is not cleared, so
        // after one success later calls reuse that instance and do not reload the jar.
        fm = null;
          // SDK levels other than 9, 10 and 16 and above match neither branch and reach
          // FUSION_SUCCESS without loading anything.
          if(version==9||version==10) {
              try {
                  fm = FusionManager.getInstance(context);
                  if(fm==null)
                   {return FUSION_API_NOT_PRESENT;}
                  else
                    {return FUSION_SUCCESS;}
                } catch (Exception e) {
                     e.printStackTrace();
                     return FUSION_API_NOT_PRESENT;
                 }

            } else if(version>=16) {
             try {
                 fm = FusionManager.getInstance(context);
                 if(fm==null)
                   {return FUSION_API_NOT_PRESENT;}
             }catch (Exception e) {
                 return FUSION_API_NOT_PRESENT;
             }
         // setWifiEnabled only asks for the change, so the loop below polls isWifiEnabled for up
         // to 10000 ms.
         if(!mWifiManager.isWifiEnabled())
         {
         mWifiManager.setWifiEnabled(true);
         long wifi_on_time = System.currentTimeMillis();
         // Busy-waits without sleeping and holds the class lock the whole time, because init is
         // static synchronized. Other static synchronized calls wait up to ten seconds with it.
         while((!mWifiManager.isWifiEnabled())&&((System.currentTimeMillis() - wifi_on_time) <= 10000))
             {
             continue;
             }
         // If Wi-Fi is still off after the wait, the result is FUSION_WIFI_NOT_ENABLED even though
         // the device API loaded.
         if(mWifiManager.isWifiEnabled())
             wifiCheck = true;
         else
             return FUSION_WIFI_NOT_ENABLED;
        }
         }
         return FUSION_SUCCESS;
    }

    public synchronized static FusionManager getInstance(Context context)
    {
        if(context == null)
            return null;
        // The optimized-dex directory is the app files directory plus 'dex', and the constructor
        // creates it when missing.
        String path = String.format("%s%sdex", context.getFilesDir().getAbsolutePath(), File.separator);
        return getInstance(path, context);
    }

    /*
     * Creates the single wrapper instance, null on failure
     */
    private synchronized static FusionManager getInstance(String dex_path, Context context) {
        try {
            // Lazy singleton: only the first successful call constructs it. Later calls get the
            // same instance whatever path or context they pass.
            if( mFusion == null) {
                mFusion = new FusionManager(dex_path, context);
            }
            // Every exception from construction becomes null, including the reflective ones the
            // constructor declares. mFusion then stays null, so the next call tries again.
            return mFusion;
        } catch (ClassNotFoundException e) {
            logError(e);
            return null;
        } catch (NoSuchMethodException e) {
            logError(e);
            return null;
        } catch (InvocationTargetException e) {
            logError(e);
            return null;
        } catch (SecurityException e) {
            logError(e);
            return null;
        } catch (IllegalArgumentException e) {
            logError(e);
            return null;
        } catch (IllegalAccessException e) {
            logError(e);
            return null;
        } catch (NullPointerException e) {
            logError(e);
            return null;
        }catch (Exception e) {
            logError(e);
            return null;
        }
   }

    public synchronized static void deinitWrapper() {
        if (version>=16)
            {}
    }

    // Private constructor: loads the platform Fusion classes
    private FusionManager(String dex_path, Context context) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Creates the optimized-output directory when missing; an existing directory is reused.
        File f = new File(dex_path);
        if(!f.isDirectory())
            f.mkdirs();

        // version is also set here, not only in init, so calls made after startFusion or
        // getInstance alone still take the right branches.
        version = Build.VERSION.SDK_INT;
        // SDK 9 and 10 use a static getInstance with no arguments and a band enum named BAND, and
        // load no channel-type enum.
        if (version == 9||version == 10) {
            dcl = new DexClassLoader("/system/framework/com.zalvidor.fusionapi.jar", dex_path, null, ClassLoader.getSystemClassLoader());
            mFusionManagerClass = dcl.loadClass("com.zalvidor.fusion.FusionManager");
            // (Class[]) null and (Object[]) null mean an empty parameter list and an empty
            // argument list.
            getInstance = mFusionManagerClass.getMethod("getInstance", (Class[])null);
            mFusionManager = getInstance.invoke(null, (Object[])null);
            mCountryClass= dcl.loadClass("com.zalvidor.fusion.Country");
            mCountryConstructor = mCountryClass.getConstructor(String.class, String.class);
            mBandClass = dcl.loadClass("com.zalvidor.fusion.FusionManager$BAND");
        }
        else if (version >= 16) {
            // load the jar, falling back to the older package name
            Log.d(TAG, "Trying to load com.symbol.fusionmanager.jar" );
                // Tries the first system jar. Only a ClassNotFoundException moves on to the
                // fallback jar; any other failure here leaves the constructor, and getInstance
                // returns null.
                try {
                    dcl = new DexClassLoader("/system/framework/com.symbol.fusionmanager.jar", dex_path, null, ClassLoader.getSystemClassLoader());
                    mFusionManagerClass = dcl.loadClass("com.symbol.fusionapi.FusionManager");
                    getInstance = mFusionManagerClass.getMethod("getInstance", Context.class);
                    mFusionManager = getInstance.invoke(null, context);
                    mCountryClass = dcl.loadClass("com.symbol.fusionservice.Country");
                    mCountryConstructor = mCountryClass.getConstructor(String.class, String.class);
                    mBandClass = dcl.loadClass("com.symbol.fusionapi.FusionManager$WifiSpectrumBand");
                    mChannelTypeClass = dcl.loadClass("com.symbol.fusionapi.FusionManager$WifiChannelType");
                    mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    } catch (ClassNotFoundException e) {
                        Log.d(TAG, "Trying to load com.zalvidor.fusionmanager.jar" );
                         try {
                        // The fallback loads the same set of classes from a second jar under
                        // another package name.
                        dcl = new DexClassLoader("/system/framework/com.zalvidor.fusionmanager.jar", dex_path, null, ClassLoader.getSystemClassLoader());
                        mFusionManagerClass = dcl.loadClass("com.zalvidor.fusionapi.FusionManager");
                        getInstance = mFusionManagerClass.getMethod("getInstance", Context.class);
                        mFusionManager = getInstance.invoke(null, context);
                        mCountryClass= dcl.loadClass("com.zalvidor.fusionservice.Country");
                        mCountryConstructor = mCountryClass.getConstructor(String.class, String.class);
                        mBandClass = dcl.loadClass("com.zalvidor.fusionapi.FusionManager$WifiSpectrumBand");
                        mChannelTypeClass = dcl.loadClass("com.zalvidor.fusionapi.FusionManager$WifiChannelType");
                        mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                        } catch (ClassNotFoundException ex) {Log.e(TAG,"Fusion API not found");ex.printStackTrace();
                            // If the fallback classes are missing too, the exception is rethrown,
                            // and getInstance returns null.
                            throw ex;
                        }
                    catch (Exception xe) {
                           // Any other fallback failure is only printed. Construction then
                           // finishes with the fields set before the failure, and later reflective
                           // calls fail one at a time.
                           xe.printStackTrace();
                        }
                }
        }
    }

    private static void logError(Throwable e) {
        // Logs at error level with the stack trace attached.
        Log.e(TAG, "Error!:", e);
    }

    private synchronized boolean setUserType(int option){
    	// Like the option setters below, only SDK 16 and above reaches the device; other levels
    	// log and return the initial false. The Method is looked up by name on every call.
    	// setAdvancedOption reaches this through the key UserType.
    	Boolean result = false;
    	Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setUserType(int): API not supported");
        }else if(version>=16) {
            try {
                devMethod = mFusionManagerClass.getMethod("setUserType", int.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
            catch (SecurityException e) {
                logError(e);
                return false;
            } catch (NoSuchMethodException e) {
                logError(e);
                return false;
            }catch (NullPointerException e) {
                logError(e);
                return false;
            }catch (Exception e) {
                 logError(e);
                 return false;
           }
            return result;
        }else
        {Log.e(TAG, "setUserType(int): API not supported");}
        return result;
    }

    private synchronized int getUserType(){
        Integer result;
        // -1 means both failure and an unsupported level; getAdvancedOption reports it as '-1'.
        int type = -1;
        Method devMethod;
        if(version==9||version==10){
        	Log.e(TAG, "getUserType(): API not supported");
    	}else if(version>=16) {
    		try {
    			devMethod = mFusionManagerClass.getMethod("getUserType");
    			result = (Integer) devMethod.invoke(mFusionManager);
                // Unboxing a null Integer throws NullPointerException, which is caught below as
                // -1.
                type = result;
            }
    		catch (SecurityException e) {
    			logError(e);
    			return -1;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return -1;
            } catch (NullPointerException e) {
            	logError(e);
            	return -1;
            }catch (Exception e) {
            	logError(e);
            	return -1;
            }
            return type;
        }else
        {Log.e(TAG, "getUserType(): API not supported");}
        return type;
    }

    private synchronized boolean setProfileRoamingEnabled(boolean enabled){
    	// The boolean is sent as is; setAdvancedOption has already limited the text to 'true' or
    	// 'false'. Key ProfileRoaming.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setProfileRoamingEnabled(boolean): API not supported");
    	}else if(version>=16) {
            try {
                devMethod = mFusionManagerClass.getMethod("setProfileRoamingEnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
            catch (SecurityException e) {
                logError(e);
                return false;
            } catch (NoSuchMethodException e) {
                logError(e);
                return false;
            }catch (NullPointerException e) {
                logError(e);
                return false;
            }
            catch (Exception e) {
                logError(e);
                return false;
          }
            return result;
        }else
        {Log.e(TAG, "setProfileRoamingEnabled(boolean): API not supported");}
        return result;
    }

    private synchronized boolean isProfileRoamingEnabled(){
    	// A failed read and a disabled option both return false. Read back under the key
    	// ProfileRoaming.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isProfileRoamingEnabled(): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("isProfileRoamingEnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
        	catch (SecurityException e) {
        		logError(e);
                return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
            	return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "isProfileRoamingEnabled(): API not supported");}
        return result;
    }

    private synchronized boolean setPreauthEnabled(boolean enabled){
    	// Reached from setAdvancedOption through the key Preauthentication; isPreauthEnabled reads
    	// the state back under the same key.
    	Boolean result = false;
    	Method devMethod;
    	if(version==9||version==10){
            Log.e(TAG, "setPreauthEnabled(boolean): API not supported");
    	}else if(version>=16) {
            try {
                devMethod = mFusionManagerClass.getMethod("setPreauthEnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
            catch (SecurityException e) {
                logError(e);
                return false;
            } catch (NoSuchMethodException e) {
                logError(e);
                return false;
            }catch (NullPointerException e) {
                logError(e);
                return false;
            }catch (Exception e) {
                logError(e);
                return false;
             }
             return result;
    	}else
        {Log.e(TAG, "setPreauthEnabled(boolean): API not supported");}
    	return result;
    }

    private synchronized boolean isPreauthEnabled(){
    	// false on levels below 16, on failure, or when the device reports the option off.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isPreauthEnabled(): API not supported");
    	}else if(version>=16) {
            try {
                devMethod = mFusionManagerClass.getMethod("isPreauthEnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
            catch (SecurityException e) {
               logError(e);
                return false;
            } catch (NoSuchMethodException e) {
                logError(e);
                return false;
            }catch (NullPointerException e) {
                logError(e);
                return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "isPreauthEnabled(): API not supported");}
        return result;
    }

    private synchronized boolean setAutotimeEnabled(boolean enabled){
    	// Key AutoTimeConfig in both setAdvancedOption and getAdvancedOption.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setAutotimeEnabled(boolean): API not supported");
        }else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("setAutotimeEnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
    		catch (SecurityException e) {
    			logError(e);
    			return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "setAutotimeEnabled(boolean): API not supported");}
        return result;
    }

    private synchronized boolean isAutotimeEnabled(){
    	// The device's Boolean is returned as is; on failure the result is false.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isAutotimeEnabled(): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("isAutotimeEnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
        	catch (SecurityException e) {
        		logError(e);
                return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "isAutotimeEnabled(): API not supported");}
        return result;
    }

    private synchronized boolean setHFSREnabled(boolean enabled){
    	// Key HFSR in both setAdvancedOption and getAdvancedOption.
    	Boolean result = false;
    	Method devMethod;
    	if(version==9||version==10){
            Log.e(TAG, "setHFSREnabled(boolean): API not supported");
    	}else if(version>=16) {
            try {
                devMethod = mFusionManagerClass.getMethod("setHFSREnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
    		catch (SecurityException e) {
    			logError(e);
    			return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "setHFSREnabled(boolean): API not supported");}
        return result;
    }

    private synchronized boolean isHFSREnabled(){
    	// Read back through getAdvancedOption as 'true' or 'false' under HFSR.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isHFSREnabled(): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("isHFSREnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
        	catch (SecurityException e) {
        		logError(e);
                return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
            	return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "isHFSREnabled(): API not supported");}
        return result;
    }

    private synchronized boolean setCCKMEnabled(boolean enabled){
    	// Key CCKM in both setAdvancedOption and getAdvancedOption.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setCCKMEnabled(boolean): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("setCCKMEnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
        	catch (SecurityException e) {
        		logError(e);
                return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "setCCKMEnabled(boolean): API not supported");}
        return result;
    }

    private synchronized boolean isCCKMEnabled(){
    	// A failure gives false, the same value as a disabled option.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isCCKMEnabled(): API not supported");
    	}else if(version>=16) {
        	try {
        		devMethod = mFusionManagerClass.getMethod("isCCKMEnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
        	catch (SecurityException e) {
        		logError(e);
                return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "isCCKMEnabled(): API not supported");}
        return result;
    }

    private synchronized boolean setFTEnabled(boolean enabled){
    	// Key FT; FTRIC and FTOverTheDS are separate keys with their own device methods.
    	Boolean result = false;
    	Method devMethod;
    	if(version==9||version==10){
             Log.e(TAG, "setFTEnabled(boolean): API not supported");
    	}else if(version>=16) {
            try {
            	devMethod = mFusionManagerClass.getMethod("setFTEnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
    		catch (SecurityException e) {
    			logError(e);
    			return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "setFTEnabled(boolean): API not supported");}
        return result;
    }

    private synchronized boolean isFTEnabled(){
    	// Read back under the key FT as 'true' or 'false'.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isFTEnabled(): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("isFTEnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
        	catch (SecurityException e) {
        		logError(e);
                return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "isFTEnabled(): API not supported");}
        return result;
    }

    private synchronized boolean setFTRICEnabled(boolean enabled){
    	// Key FTRIC in both setAdvancedOption and getAdvancedOption.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setFTRICEnabled(boolean): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("setFTRICEnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
    		catch (SecurityException e) {
    			logError(e);
    			return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            } catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "setFTRICEnabled(boolean): API not supported");}
        return result;
    }

    private synchronized boolean isFTRICEnabled(){
    	// The device's Boolean, or false on any failure.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isFTRICEnabled(): API not supported");
    	}else if(version>=16) {
        	try {
        		devMethod = mFusionManagerClass.getMethod("isFTRICEnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
        	catch (SecurityException e) {
        		logError(e);
                return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "isFTRICEnabled(): API not supported");}
        return result;
    }

    private synchronized boolean setOKCEnabled(boolean enabled){
    	// Key OKC in both setAdvancedOption and getAdvancedOption.
    	Boolean result = false;
    	Method devMethod;
    	if(version==9||version==10){
            Log.e(TAG, "setOKCEnabled(boolean): API not supported");
    	}else if(version>=16) {
        	try {
        		devMethod = mFusionManagerClass.getMethod("setOKCEnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
        	catch (SecurityException e) {
        		logError(e);
                return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
            	return false;
            }catch (Exception e) {
            	logError(e);
            	return false;
            }
            return result;
        }else
        {Log.e(TAG, "setOKCEnabled(boolean): API not supported");}
        return result;
    }
    
    private synchronized boolean isOKCEnabled(){
    	// Read back under the key OKC as 'true' or 'false'.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isOKCEnabled(): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("isOKCEnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
        	catch (SecurityException e) {
        		logError(e);
                return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
            }catch (NullPointerException e) {
            	logError(e);
            	return false;
            }catch (Exception e) {
            	logError(e);
            	return false;
            }
            return result;
        }else
        {Log.e(TAG, "isOKCEnabled(): API not supported");}
        return result;
    }
    
    private synchronized boolean setPMKIDEnabled(boolean enabled){
    	// Key PMKID in both setAdvancedOption and getAdvancedOption.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setPMKIDEnabled(boolean): API not supported");
    	}else if(version>=16) {
        	try {
        		devMethod = mFusionManagerClass.getMethod("setPMKIDEnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
    		catch (SecurityException e) {
    			logError(e);
    			return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
                return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }
            catch (Exception e) {
            	logError(e);
                return false;
             }
             return result;
        }else
        {Log.e(TAG, "setPMKIDEnabled(boolean): API not supported");}
        return result;
    }

    private synchronized boolean isPMKIDEnabled(){
    	// A failure gives false, the same value as a disabled option.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isPMKIDEnabled(): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("isPMKIDEnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
        	catch (SecurityException e) {
        		logError(e);
                return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }catch (Exception e) {
            	logError(e);
            	return false;
            }
            return result;
        }else
        {Log.e(TAG, "isPMKIDEnabled(): API not supported");}
        return result;
    }

    private synchronized boolean setFIPSEnabled(boolean enabled){
    	// Key FIPS in both setAdvancedOption and getAdvancedOption.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setFIPSEnabled(boolean): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("setFIPSEnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }
            catch (Exception e) {
            	logError(e);
            	return false;
            }
            return result;
        }else
        {Log.e(TAG, "setFIPSEnabled(boolean): API not supported");}
        return result;
    }

    private synchronized boolean isFIPSEnabled(){
    	// This getter has no separate NullPointerException catch; the general Exception catch
    	// gives the same false.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isFIPSEnabled(): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("isFIPSEnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
        	catch (SecurityException e) {
        		logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
            }
            catch (Exception e) {
            	logError(e);
                return false;
            }
            return result;
        }else
        {Log.e(TAG, "isFIPSEnabled(): API not supported");}
        return result;
    }

    private synchronized boolean setPowerSaveMode(int option){
    	// Key PowerSave; the parsed int is passed without a range check, so the device decides
    	// which values it accepts.
    	Boolean result = false;
    	Method devMethod;
    	if(version==9||version==10){
            Log.e(TAG, "setPowerSaveMode(int): API not supported");
      	}else if(version>=16) {
            try {
                devMethod = mFusionManagerClass.getMethod("setPowerSaveMode", int.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
    		catch (SecurityException e) {
    			logError(e);
    			return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }
            catch (Exception e) {
            	logError(e);
                return false;
            }
             return result;
        }else
        {Log.e(TAG, "setPowerSaveMode(int): API not supported");}
        return result;
    }

    private synchronized int getPowerSaveMode(){
        Integer result;
        // -1 on failure or below SDK 16; getAdvancedOption reports it as '-1' under PowerSave.
        int type = -1;
    	Method devMethod;
    	if(version==9||version==10){
            Log.e(TAG, "getPowerSaveMode(): API not supported");
      	}else if(version>=16) {
            try {
            	devMethod = mFusionManagerClass.getMethod("getPowerSaveMode");
                result = (Integer) devMethod.invoke(mFusionManager);
                type = result;
            }
            catch (SecurityException e) {
            	logError(e);
            	return -1;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return -1;
            }catch (NullPointerException e) {
            	logError(e);
            	return -1;
            }catch (Exception e) {
            	logError(e);
            	return -1;
            }
            return type;
        }else
        {Log.e(TAG, "getPowerSaveMode(): API not supported");}
        return type;
    }

    private synchronized boolean setFusionAdvancedLogging(boolean enabled){
    	// Key AdvancedLogging; the getter reads the state back through the device method
    	// getFusionAdvancedLogging.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setFusionAdvancedLogging(boolean): API not supported");
    	}else if(version>=16) {
        	try {
                devMethod = mFusionManagerClass.getMethod("setFusionAdvancedLogging", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enabled);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
            }catch (NullPointerException e) {
            	logError(e);
                return false;
            }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "setFusionAdvancedLogging(boolean): API not supported");}
        return result;
    }

    private synchronized boolean isAdvancedLoggingEnabled(){
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "isAdvancedLoggingEnabled(): API not supported");
    	}else if(version>=16) {
        	try {
                // The device getter is named getFusionAdvancedLogging and returns a Boolean that
                // is unboxed into the result.
                devMethod = mFusionManagerClass.getMethod("getFusionAdvancedLogging");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
            }
            return result;
        }else
        {Log.e(TAG, "isAdvancedLoggingEnabled(): API not supported");}
        return result;
    }
    
    private synchronized boolean setBandPreference(int option){
    	// Key BandPreference; the value is logged at error level before the device call, and its
    	// range is not checked here.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setBandPreference(int): API not supported");
    	}else if(version>=16) {
        	Log.e(TAG,"BPreference :   Option Value : " + option);
            try {
                devMethod = mFusionManagerClass.getMethod("setBandPreference", int.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "setBandPreference(int): API not supported");}
        return result;
    }

    private synchronized int getBandPreference(){
        Integer result;
        // Read back under BandPreference; -1 means a failure or an unsupported level.
        int option = -1;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getBandPreference(): API not supported");
    	}else if(version>=16) {
        	try {
            	devMethod = mFusionManagerClass.getMethod("getBandPreference");
                result = (Integer) devMethod.invoke(mFusionManager);
                option = result;
            }
        	 catch (SecurityException e) {
                 logError(e);
                 return -1;
            } catch (NoSuchMethodException e) {
                 logError(e);
                 return -1;
            }catch (NullPointerException e) {
                 logError(e);
                 return -1;
            }catch (Exception e) {
                 logError(e);
                 return -1;
            }
            return option;
        }else
        {Log.e(TAG, "getBandPreference(): API not supported");}
        return option;
    }
    
    private synchronized boolean setPowerSaveType(int option){
    	// Key WLANPowerSave; the int is logged and then passed to the device without a check.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setPowerSaveType(int): API not supported");
    	}else if(version>=16) {
        	Log.e(TAG,"WLANPS :  Option Value : " + option);
            try {
                devMethod = mFusionManagerClass.getMethod("setPowerSaveType", int.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "setPowerSaveType(int): API not supported");}
        return result;
    }
    
    private synchronized int getPowerSaveType(){
        Integer result;
        // -1 on failure, reported as '-1' under WLANPowerSave.
        int option = -1;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getPowerSaveType(): API not supported");
    	}else if(version>=16) {
        	try {
            	devMethod = mFusionManagerClass.getMethod("getPowerSaveType");
                result = (Integer) devMethod.invoke(mFusionManager);
                option = result;
            }
        	 catch (SecurityException e) {
                 logError(e);
                 return -1;
            } catch (NoSuchMethodException e) {
                 logError(e);
                 return -1;
            }catch (NullPointerException e) {
                 logError(e);
                 return -1;
            }catch (Exception e) {
                 logError(e);
                 return -1;
            }
            return option;
        }else
        {Log.e(TAG, "getPowerSaveType(): API not supported");}
        return option;
    }

    private synchronized boolean set80211wState(int option){
    	// Key 802.11w; setAdvancedOption passes any parsed int, and the device decides which
    	// states it accepts.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "set80211wState(int): API not supported");
    	}else if(version>=16) {
        	Log.e(TAG,"set80211wState :  Option Value : " + option);
            try {
                devMethod = mFusionManagerClass.getMethod("set80211wState", int.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "set80211wState(int): API not supported");}
        return result;
    }

    private synchronized boolean setWanCountry(boolean option){
    	// Key WanCountry, which calls the device's enableWanCountry with the parsed 1 or 0 as a
    	// boolean.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setWanCountry(int): API not supported");
    	}else if(version>=16) {
        	Log.e(TAG,"setWanCountry :  Option Value : " + option);
            try {
                devMethod = mFusionManagerClass.getMethod("enableWanCountry", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "setWanCountry(boolean): API not supported");}
        return result;
    }
    
    private synchronized boolean setFTOverTheDS(boolean option){
    	// Key FTOverTheDS; setAdvancedOption maps 1 and 0 to true and false.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setFTOverTheDS(boolean): API not supported");
    	}else if(version>=16) {
        	Log.e(TAG,"setFTOverTheDS :  Option Value : " + option);
            try {
                devMethod = mFusionManagerClass.getMethod("setFTOverTheDS", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "setFTOverTheDS(boolean): API not supported");}
        return result;
    }

    private synchronized int getFTOverTheDS(){
    	// Turns the device's Boolean into 1 or 0, the form setAdvancedOption accepts for this key;
    	// -1 on failure.
    	int option = -1;
    	Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getFTOverTheDS(): API not supported");
    	}else if(version>=16) {
        	try {
        		devMethod = mFusionManagerClass.getMethod("isFTOverTheDS");
        		boolean result = (Boolean) devMethod.invoke(mFusionManager);
                option = (result)?1:0;
            }
        	 catch (SecurityException e) {
                 logError(e);
                 return -1;
            } catch (NoSuchMethodException e) {
                 logError(e);
                 return -1;
            }catch (NullPointerException e) {
                 logError(e);
                 return -1;
            }catch (Exception e) {
                 logError(e);
                 return -1;
            }
            return option;
        }else
        {Log.e(TAG, "getFTOverTheDS(): API not supported");}
        return option;
    }
    
    private synchronized boolean setAggregatedFT(boolean option){
    	// Key AggregatedFT; 1 and 0 from setAdvancedOption arrive as true and false.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setAggregatedFT(boolean): API not supported");
    	}else if(version>=16) {
        	Log.e(TAG,"setAggregatedFT :  Option Value : " + option);
            try {
                devMethod = mFusionManagerClass.getMethod("setAggregatedFT", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "setAggregatedFT(boolean): API not supported");}
        return result;
    }

    private synchronized int getAggregatedFT(){
    	// The device's isAggregatedFT becomes 1 or 0, or -1 on failure.
    	int option = -1;
    	Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getAggregatedFT(): API not supported");
    	}else if(version>=16) {
        	try {
        		devMethod = mFusionManagerClass.getMethod("isAggregatedFT");
        		boolean result = (Boolean) devMethod.invoke(mFusionManager);
                option = (result)?1:0;
            }
        	 catch (SecurityException e) {
                 logError(e);
                 return -1;
            } catch (NoSuchMethodException e) {
                 logError(e);
                 return -1;
            }catch (NullPointerException e) {
                 logError(e);
                 return -1;
            }catch (Exception e) {
                 logError(e);
                 return -1;
            }
            return option;
        }else
        {Log.e(TAG, "getAggregatedFT(): API not supported");}
        return option;
    }
    
    private synchronized boolean setScanAssist(boolean option){
    	// Key ScanAssist; 1 and 0 from setAdvancedOption arrive as true and false.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setScanAssist(boolean): API not supported");
    	}else if(version>=16) {
        	Log.e(TAG,"setScanAssist :  Option Value : " + option);
            try {
                devMethod = mFusionManagerClass.getMethod("setScanAssist", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "setScanAssist(boolean): API not supported");}
        return result;
    }

    private synchronized int getScanAssist(){
    	// The device's isScanAssist becomes 1 or 0, or -1 on failure.
    	int option = -1;
    	Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getScanAssist(): API not supported");
    	}else if(version>=16) {
        	try {
        		devMethod = mFusionManagerClass.getMethod("isScanAssist");
        		boolean result = (Boolean) devMethod.invoke(mFusionManager);
                option = (result)?1:0;
            }
        	 catch (SecurityException e) {
                 logError(e);
                 return -1;
            } catch (NoSuchMethodException e) {
                 logError(e);
                 return -1;
            }catch (NullPointerException e) {
                 logError(e);
                 return -1;
            }catch (Exception e) {
                 logError(e);
                 return -1;
            }
            return option;
        }else
        {Log.e(TAG, "getScanAssist(): API not supported");}
        return option;
    }
    
    private synchronized boolean setCHD(boolean option){
    	// Key CHD; 1 and 0 from setAdvancedOption arrive as true and false.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setCHD(boolean): API not supported");
    	}else if(version>=16) {
        	Log.e(TAG,"setCHD :  Option Value : " + option);
            try {
                devMethod = mFusionManagerClass.getMethod("setCHD", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "setCHD(boolean): API not supported");}
        return result;
    }

    private synchronized int getCHD(){
    	// The device's isCHD becomes 1 or 0, or -1 on failure.
    	int option = -1;
    	Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getCHD(): API not supported");
    	}else if(version>=16) {
        	try {
        		devMethod = mFusionManagerClass.getMethod("isCHD");
        		boolean result = (Boolean) devMethod.invoke(mFusionManager);
                option = (result)?1:0;
            }
        	 catch (SecurityException e) {
                 logError(e);
                 return -1;
            } catch (NoSuchMethodException e) {
                 logError(e);
                 return -1;
            }catch (NullPointerException e) {
                 logError(e);
                 return -1;
            }catch (Exception e) {
                 logError(e);
                 return -1;
        }
            return option;
        }else
        {Log.e(TAG, "getCHD(): API not supported");}
        return option;
    }
    
    private synchronized boolean setSubNetRoam(boolean option){
    	// Key SubNetRoam; 1 and 0 from setAdvancedOption arrive as true and false.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "setSubNetRoam(boolean): API not supported");
    	}else if(version>=16) {
        	Log.e(TAG,"setSubNetRoam :  Option Value : " + option);
            try {
                devMethod = mFusionManagerClass.getMethod("setSubNetRoam", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,option);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "setSubNetRoam(boolean): API not supported");}
        return result;
    }

    private synchronized int getSubNetRoam(){
    	// Reads the device's isSubNetRoamEnabled and turns it into 1 or 0, or -1 on failure.
    	int option = -1;
    	Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getSubNetRoam(): API not supported");
    	}else if(version>=16) {
        	try {
        		devMethod = mFusionManagerClass.getMethod("isSubNetRoamEnabled");
        		boolean result = (Boolean) devMethod.invoke(mFusionManager);
                option = (result)?1:0;
            }
        	 catch (SecurityException e) {
                 logError(e);
                 return -1;
            } catch (NoSuchMethodException e) {
                 logError(e);
                 return -1;
            }catch (NullPointerException e) {
                 logError(e);
                 return -1;
            }catch (Exception e) {
                 logError(e);
                 return -1;
            }
            return option;
        }else
        {Log.e(TAG, "getSubNetRoam(): API not supported");}
        return option;
    }
    
    private synchronized int getWANCountryStatus(){
        // The device reports this state as text. It is parsed into an int, and null or non-numeric
        // text gives -1. Read under the key WANCOUNTRY.
        int retVal = -1;
        String str = null;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getWANCountryStatus(): API not supported");
    	}else if(version>=16) {
        	try {
        		devMethod = mFusionManagerClass.getMethod("getWANCountryStatus");
        		str = (String) devMethod.invoke(mFusionManager);
            }
        	 catch (SecurityException e) {
                 logError(e);
                 return -1;
            } catch (NoSuchMethodException e) {
                 logError(e);
                 return -1;
            }catch (NullPointerException e) {
                 logError(e);
                 return -1;
            }catch (Exception e) {
                 logError(e);
                 return -1;
            }
            try {
                // Integer.parseInt(null) throws NumberFormatException, so a null string from the
                // device also ends as -1.
                retVal = Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
                retVal = -1;
            }
            return retVal;
        }else
        {Log.e(TAG, "getWANCountryStatus: API not supported");}
        return retVal;
    }
    
    private synchronized int get80211wState(){
        Integer result;
        // Key 802.11w; the device's Integer is unboxed, and -1 means a failure or an unsupported
        // level.
        int option = -1;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "get80211wState(): API not supported");
    	}else if(version>=16) {
        	try {
            	devMethod = mFusionManagerClass.getMethod("get80211wState");
                result = (Integer) devMethod.invoke(mFusionManager);
                option = result;
            }
        	 catch (SecurityException e) {
                 logError(e);
                 return -1;
            } catch (NoSuchMethodException e) {
                 logError(e);
                 return -1;
            }catch (NullPointerException e) {
                 logError(e);
                 return -1;
            }catch (Exception e) {
                 logError(e);
                 return -1;
            }
            return option;
        }else
        {Log.e(TAG, "get80211wState(): API not supported");}
        return option;
    }
    
    private synchronized boolean is80211kEnabled(){
    	// Key 802.11K, with a capital K, in both setAdvancedOption and getAdvancedOption.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "is80211kEnabled(): API not supported");
    	}else if(version>=16) {
    		try {
                devMethod = mFusionManagerClass.getMethod("is80211kEnabled");
                result = (Boolean) devMethod.invoke(mFusionManager);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
       }else
       {Log.e(TAG, "is80211kEnabled(): API not supported");}
       return result;
    }

    private synchronized boolean set80211kEnabled(boolean enable){
    	// The value is logged at error level before the device call; key 802.11K.
    	Boolean result = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "set80211kEnabled(boolean): API not supported");
    	}else if(version>=16) {
    		Log.e(TAG,"11k  Option Value : " + enable);
            try {
                devMethod = mFusionManagerClass.getMethod("set80211kEnabled", boolean.class);
                result = (Boolean) devMethod.invoke(mFusionManager,enable);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return result;
        }else
        {Log.e(TAG, "set80211kEnabled(boolean): API not supported");}
        return result;
    }

    private synchronized boolean wifiFactoryReset(){
        // Takes no arguments; setAdvancedOption calls it only for WLANFactoryReset with the value
        // '1'.
        Boolean isDone = false;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "wifiFactoryReset(): API not supported");
    	}else if(version>=16) {
    		try {
                devMethod = mFusionManagerClass.getMethod("wifiFactoryReset");
                isDone = (Boolean) devMethod.invoke(mFusionManager);
            }
            catch (SecurityException e) {
            	logError(e);
            	return false;
            } catch (NoSuchMethodException e) {
            	logError(e);
            	return false;
                }
            catch (Exception e) {
            	logError(e);
            	return false;
             }
            return isDone;
        }else
        {Log.e(TAG, "wifiFactoryReset(): API not supported");}
        return isDone;
    }

    /*
     * Returns a masked value; the key itself is only available through the 3 argument variant
     */
    public String getPreSharedKey(String option){
    	// option is not read and no version check applies, so every SDK level gets the same
    	// string.
    	return "***";
        }

    public String getPreSharedKey(String option,Context context,String key){
        // option, context and key are passed to the device method with the same three-parameter
        // signature, with no check on any of them here.
        String preSharedKey = null;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getPreSharedKey(String): API not supported");
    	}else if(version>=16) {
    		try {
    			devMethod = mFusionManagerClass.getMethod("getPreSharedKey", String.class,Context.class,String.class);
    			preSharedKey = (String) devMethod.invoke(mFusionManager, option,context,key);
            }
    		catch (SecurityException e) {
                 logError(e);
            	 return null;
            } catch (NoSuchMethodException e) {
                 logError(e);
            	 return null;
           }catch (NullPointerException e) {
                 logError(e);
              	 return null;
            }catch (Exception e) {
          	   logError(e);
          	   return null;
           }
        }else 
        {Log.d("PasswordCheck", "getPreSharedKey(String): API not supported");}
       // null on SDK 9 and 10, on other unsupported levels, and on failure.
       return preSharedKey;
    }
    
    /*
     * Returns a masked value; the password itself is only available through the 3 argument variant
     */
    public String getProfilePassword(String option){
        // option is not read, and no device call or version check takes place.
        return "***";
        }
    
    public String getProfilePassword(String option,Context context,String key){
        // Works like the three-argument getPreSharedKey and forwards all three arguments to the
        // device's getProfilePassword.
        String password = null;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getProfilePassword(String): API not supported");
        }
        else if(version>=16) {
            try {
                devMethod = mFusionManagerClass.getMethod("getProfilePassword", String.class,Context.class,String.class);
                password = (String) devMethod.invoke(mFusionManager, option,context,key);
            }
            catch (SecurityException e) {
                logError(e);
                return null;
            } catch (NoSuchMethodException e) {
                logError(e);
                return null;
            }
            catch (NullPointerException e) {
                logError(e);
                return null;
            }
            catch (Exception e) {
                logError(e);
                return null;
            }
        }else 
        {Log.e(TAG, "getProfilePassword(String, Context, String): API not supported");}
       return password;
    }
    
    /*
     * Returns a 4-item array with a masked first key; the keys themselves are only
     * available through the 3 argument variant
     */
    public String[] getWepKeys(String option){
        // Slots 1 to 3 are null, so callers must check each entry for null, not just the array.
        String s[] = new String[4];
        s[0] = "***";
        s[3] = null;
        s[1] = null;
        s[2] = null;
        return s;
        }
    
    public String[] getWepKeys(String option,Context context,String key){
        // Failures are logged and fall through, so password stays null; on success the array
        // length and contents come from the device.
        String[] password = null;
        Method devMethod;
        if(version==9||version==10){
            Log.e(TAG, "getWepKeys(String): API not supported");
        }
        else if(version>=16) {
            try {
                devMethod = mFusionManagerClass.getMethod("getWepKeys", String.class,Context.class,String.class);
                password = (String[]) devMethod.invoke(mFusionManager, option,context,key);
            }
            catch (SecurityException e) {
                logError(e);
            } catch (NoSuchMethodException e) {
                logError(e);
            }
            catch (NullPointerException e) {
                logError(e);
            }
            catch (Exception e) {
                logError(e);
            }
        }else 
        {Log.e(TAG, "getWepKeys(String): API not supported");}
       return password;
    }
    
    public String getFusionLogDirPath() {
        Class<?> tmpCls = null;
        // The method is looked up on the platform WifiManager, not on the device class, so it
        // works only where the platform build declares it; a missing method gives null.
        try {
            tmpCls = Class.forName("android.net.wifi.WifiManager");
        } catch (ClassNotFoundException cne) {
            cne.printStackTrace();
            return null;
        }
        Method method = null;
        try {
            method = tmpCls.getDeclaredMethod("getFusionLogDirPath");
        } catch (NoSuchMethodException nme) {
            nme.printStackTrace();
            return null;
        }

        String prop = null;
        try {
            // mWifiManager is set by init or by the constructor on 16 and above. If it is still
            // null, invoking the instance method throws, and the result stays null.
            prop = (String) method.invoke(mWifiManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return prop;
    }

    /**
     * Set by the OmniTrail and password-protect calls when the device API lacks the feature;
     * callers reset it to NO_ERR before a call and read it after a failed one.
     */
    public enum errorCode {NO_ERR, ERR_UNSUPPORTED}
    /**
     * Instance field of the singleton, so all callers share one error state.
     */
    public errorCode errCode = errorCode.NO_ERR;

    /*
     * WifiManager.getFrequencyBand() is hidden, and gone from later SDKs: it is called by
     * reflection, and a platform without it reports AUTO (both bands).
     */
    private static int getFrequencyBand() {
        try {
            return (Integer) WifiManager.class.getMethod("getFrequencyBand").invoke(mWifiManager);
        } catch (Exception e) {
            logError(e);
            return AUTO;
        }
    }

    /*
     * Calls the device method of the same name (SDK 16 and above). A device API without it sets
     * errCode to ERR_UNSUPPORTED; any failure gives null.
     */
    private synchronized Object invokeDevice(String name, Class<?>[] types, Object... args) {
        // Below 16 the call is refused at once and marked unsupported, without touching the device
        // class.
        if (version < 16) {
            Log.e(TAG, name + ": API not supported");
            errCode = errorCode.ERR_UNSUPPORTED;
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included. The varargs array
            // becomes the argument list, so its count and types must match types exactly.
            return mFusionManagerClass.getMethod(name, types).invoke(mFusionManager, args);
        } catch (NoSuchMethodException e) {
            logError(e);
            // Only a missing method sets ERR_UNSUPPORTED. A failure inside the device method is
            // logged and returns null, and errCode keeps its value.
            errCode = errorCode.ERR_UNSUPPORTED;
        } catch (Exception e) {
            logError(e);
        }
        return null;
    }

    private int invokeDeviceInt(String name, Class<?>[] types, Object... args) {
        Object result = invokeDevice(name, types, args);
        // null becomes -1, so a failed call and a device result of -1 look the same; errCode tells
        // an unsupported method apart.
        return result == null ? -1 : (Integer) result;
    }

    /*
     * OmniTrail settings: each setter returns 1 on success.
     */
    public int setOTEnable(boolean enable) { return invokeDeviceInt("setOTEnable", new Class<?>[]{boolean.class}, enable); }
    /**
     * The interval, subtype, priority, flag, rate and type values are passed without a check, so
     * the device decides their ranges.
     */
    public int setOTInterval(int interval) { return invokeDeviceInt("setOTInterval", new Class<?>[]{int.class}, interval); }
    public int setOTSubtype(int subtype) { return invokeDeviceInt("setOTSubtype", new Class<?>[]{int.class}, subtype); }
    public int setOTPriority(int priority) { return invokeDeviceInt("setOTPriority", new Class<?>[]{int.class}, priority); }
    public int setOTFlag(int flag) { return invokeDeviceInt("setOTFlag", new Class<?>[]{int.class}, flag); }
    public int setOTDataRate(int rate) { return invokeDeviceInt("setOTDataRate", new Class<?>[]{int.class}, rate); }
    public int setOTType(int type) { return invokeDeviceInt("setOTType", new Class<?>[]{int.class}, type); }
    /**
     * The channels go as one string, unlike the int[] channel arguments of setBand.
     */
    public int setOTChannel(String channels) { return invokeDeviceInt("setOTChannel", new Class<?>[]{String.class}, channels); }
    /**
     * The getters take no arguments, passed as an empty Class array, and each gives -1 on failure.
     */
    public int getOTEnabled() { return invokeDeviceInt("getOTEnabled", new Class<?>[0]); }
    public int getOTInterval() { return invokeDeviceInt("getOTInterval", new Class<?>[0]); }
    public int getOTSubType() { return invokeDeviceInt("getOTSubType", new Class<?>[0]); }
    public int getOTPriority() { return invokeDeviceInt("getOTPriority", new Class<?>[0]); }
    public int getOTFlag() { return invokeDeviceInt("getOTFlag", new Class<?>[0]); }
    public int getOTType() { return invokeDeviceInt("getOTType", new Class<?>[0]); }
    /**
     * getOTChannel takes the band as an int, not as a BAND value, and passes it to the device
     * unchanged.
     */
    public int getOTChannel(int band) { return invokeDeviceInt("getOTChannel", new Class<?>[]{int.class}, band); }
    /**
     * The data rate comes back as a string, so a failure gives null rather than -1.
     */
    public String getOTDataRate() { return (String) invokeDevice("getOTDataRate", new Class<?>[0]); }

    /*
     * Password protected encryption of the stored keys, unlocked by the given key; 1 is success.
     */
    public int setPasswordProtectEncryption(boolean enable, String key) { return invokeDeviceInt("setPasswordProtectEncryption", new Class<?>[]{boolean.class, String.class}, enable, key); }
    /**
     * The getter takes no key; it returns the device's int state, or -1 on failure or below SDK
     * 16.
     */
    public int getPasswordProtectEncryption() { return invokeDeviceInt("getPasswordProtectEncryption", new Class<?>[0]); }
    /**
     * Returns the device's string as is, or null on failure or below SDK 16.
     */
    public String getPrimeCounter() { return (String) invokeDevice("getPrimeCounter", new Class<?>[0]); }
}
