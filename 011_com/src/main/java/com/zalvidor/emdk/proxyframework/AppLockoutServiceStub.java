/*
 * Serves the receiving side of the ISettingsService binder interface and maps binder references to
 * callable interface objects. When a transaction arrives, onTransact picks a branch by the numeric
 * code, checks the interface token, reads the arguments from the parcel in a fixed order, and
 * calls the matching abstract method that a concrete subclass must supply. The reply carries a
 * no-exception header followed by any result. asInterface2 hands callers either the local object
 * or an AppLockoutServiceProxy, so the proxy must write the same codes and argument order that
 * each case reads.
 */
package com.zalvidor.emdk.proxyframework;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Abstract because only the transaction decoding lives here; every ISettingsService operation that
 * onTransact calls is left to a subclass.
 */
public abstract class AppLockoutServiceStub extends Binder implements ISettingsService {

       /**
        * Caller-side entry point: a binder that has no local interface registered under the
        * descriptor is treated as remote and wrapped in a proxy.
        */
       public static ISettingsService asInterface2(IBinder obj)
       {
               // A null binder yields null rather than a proxy wrapping nothing.
               if (obj == null) {
                       return null;
               }
               // queryLocalInterface returns non-null only when this binder lives in the caller's
               // process with an interface attached under the same descriptor string, which lets
               // calls skip parceling.
               IInterface iin = obj.queryLocalInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
               // The instanceof test also guards against an interface registered under this
               // descriptor that is not an ISettingsService; such a binder falls through to the
               // proxy.
               if (((iin!=null)) && (iin instanceof ISettingsService))
               {
                       return ((ISettingsService)iin);
               }
               // Remote path: the proxy turns each method call into a transaction that this
               // class's onTransact decodes on the other side.
               return new com.zalvidor.emdk.proxyframework.AppLockoutServiceProxy(obj);
       }

       /**
        * Returns true for every code it handles; codes it does not know are passed to
        * Binder.onTransact.
        */
       @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
               switch (code) {

                   case 17: {
                         // enforceInterface throws a SecurityException unless the first thing in
                         // data is the matching interface token, so the proxy must write the
                         // descriptor before any argument.
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String applicationPkgName = data.readString();
                         forceAppStop(applicationPkgName);
                         // The no-exception header must come first in every reply because the
                         // proxy reads it before any return value.
                         reply.writeNoException();
                         return true;
                   }
                   case 18: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String applicationPkgName = data.readString();
                         boolean ret = clearAppData(applicationPkgName);
                         reply.writeNoException();
                         // Booleans travel as ints: true is written as 1 and false as 0, and the
                         // reader treats any non-zero value as true.
                         reply.writeInt(ret ? 1 : 0);
                         return true;
                   }
                   case 19: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String applicationPkgName = data.readString();
                         // Any non-zero int counts as true here, so 2 or -1 also select the SD
                         // card direction.
                         boolean toSDCard = (0!=data.readInt());
                         boolean ret = changeAppSDCardState(applicationPkgName, toSDCard);
                         reply.writeNoException();
                         reply.writeInt(ret ? 1 : 0);
                         return true;
                   }

                   case 20: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String pkgName = data.readString();
                         // getPackageSize may return null, so the reply needs a presence marker
                         // before the object.
                         PackageStats pStats = getPackageSize(pkgName);

                         reply.writeNoException();
                         // Presence flag protocol: 1 followed by the flattened PackageStats, or
                         // just 0 for null; the proxy must read the flag before deciding whether
                         // to unparcel.
                         if (pStats != null) {
                              reply.writeInt(1);
                              // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value
                              // rather than an argument.
                              pStats.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                         }
                         else
                         {
                        	 reply.writeInt(0);
                         }
                         return true;
                   }

                   case 16: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         char shortcut;
                         // The char arrives widened to an int; the cast keeps only the low 16
                         // bits, so 0x10041 would become 0x0041, the character 'A'.
                         shortcut = (char) data.readInt();
                         Intent intent;
                         // Nullable Intent argument: a leading 0 means null and no Intent data
                         // follows; otherwise the Intent is rebuilt through its CREATOR.
                         if ((0!=data.readInt())) {
                             intent = Intent.CREATOR.createFromParcel(data);
                         }
                         else {
                             intent = null;
                         }
                         this.updateShortcut(shortcut, intent);
                         reply.writeNoException();
                         return true;
                   }
                   case 15: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         char shortcut;
                         shortcut = (char) data.readInt();
                         this.clearShortcut(shortcut);
                         reply.writeNoException();
                         return true;
                   }
                   case 14: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         char shortcut;
                         shortcut = (char) data.readInt();
                         // A shortcut with no stored Intent comes back as null and is sent as the
                         // 0 presence flag below.
                         Intent result = this.getIntentForShortcut(shortcut);
                         reply.writeNoException();
                         if ((result!=null)) {
                             reply.writeInt(1);
                             result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                         }
                         else {
                             reply.writeInt(0);
                         }
                         return true;
                   }
                   case 13: {
                          data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                          ComponentName compName;
                          // Same presence-flag scheme as the Intent arguments: 0 hands null to
                          // removeActiveAdmin, anything else unparcels a ComponentName.
                          if(0!=data.readInt())
                          {
                                 compName = ComponentName.CREATOR.createFromParcel(data);
                          }
                          else
                          {
                                 compName = null;
                          }

                          removeActiveAdmin(compName);
                          reply.writeNoException();
                          return true;                         
                   }

                   case 12: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         ComponentName compName;
                         // Identical decoding to removeActiveAdmin; only the called method
                         // differs.
                         if(0!=data.readInt())
                         {
                                compName = ComponentName.CREATOR.createFromParcel(data);
                         }
                         else
                         {
                                compName = null;
                         }

                         setActiveAdmin(compName);
                         reply.writeNoException();
                         return true;
                   }

                   case 11: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         // writeTypedList writes a count of -1 for a null list, so the caller can
                         // tell null from an empty list.
                         List<android.content.ComponentName> result = getAllDeviceAdmins();
                         reply.writeNoException();
                         reply.writeTypedList(result);
                         return true;
                   }
                   case 10: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         java.lang.String provider;
                         provider = data.readString();
                         boolean enabled;
                         // Provider name first, then the enabled flag; the proxy must write them
                         // in this order.
                         enabled = (0!=data.readInt());
                         setLocationProviderEnabled(provider, enabled);
                         reply.writeNoException();
                         return true;
                   }
                   case 9: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         java.lang.String provider;
                         provider = data.readString();
                         boolean result = isLocationProviderEnabled(provider);
                         reply.writeNoException();
                         reply.writeInt(((result)?(1):(0)));
                         return true;
                   }
                   case 8: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         float[] scales;
                         // createFloatArray returns null when the sender wrote a length of -1, so
                         // setAnimationScales must cope with a null array.
                         scales = data.createFloatArray();
                         setAnimationScales(scales);
                         reply.writeNoException();
                         return true;
                   }
                   case 7: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         float[] result = getAnimationScales();
                         reply.writeNoException();
                         // A null array from getAnimationScales is written as length -1 and comes
                         // back as null on the caller's side.
                         reply.writeFloatArray(result);
                         return true;
                   }
                   // The order of cases in the switch has no effect; dispatch depends only on the
                   // code value, so 5 may appear before 6 and 1 after 4.
                   case 5: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         int brightness;
                         brightness = data.readInt();
                         setBacklightBrightness(brightness);
                         reply.writeNoException();
                         return true;
                   }
                   case 6: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         int result = getBacklightBrightness();
                         reply.writeNoException();
                         reply.writeInt(result);
                         return true;
                   }

	           // Codes 1 to 4 share one layout, a setting name and then a value whose type is
	           // fixed by the code: int for 2, long for 3, float for 4, and String for 1.
	           case 2: {
	                 data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
	                 String namestr;
	                 namestr = data.readString();
	                 int value;
	                 value = data.readInt();
	
	                 boolean result;
	                 result = securePutInt(namestr, value);
	                 reply.writeNoException();
	                 reply.writeInt(((result)?(1):(0)));
	                 return true;
	           }
	
	           case 3: {
	                 data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
	                 String namestr;
	                 namestr = data.readString();
	                 long value;
	                 // readLong consumes a 64-bit value; if the proxy wrote an int here, the
	                 // parcel position would not match what was sent.
	                 value = data.readLong();
	
	                 boolean result;
	                 result = securePutLong(namestr, value);
	                 reply.writeNoException();
	                 reply.writeInt(((result)?(1):(0)));
	                 return true;
	           }
	
	           case 4: {
	                 data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
	                 String namestr;
	                 namestr = data.readString();
	                 float value;
	                 // Float value read with readFloat; the sender must use writeFloat for code 4.
	                 value = data.readFloat();
	
	                 boolean result;
	                 result = securePutFloat(namestr, value);
	                 reply.writeNoException();
	                 reply.writeInt(((result)?(1):(0)));
	                 return true;
	           }
	
	           case 1: {
	                 data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
	                 String namestr;
	                 namestr = data.readString();
	                 String readstr;
	                 readstr = data.readString();
	
	                 boolean result;
	                 // Both strings are read in order, name first, and either may be null if the
	                 // sender wrote null.
	                 result = securePutString(namestr, readstr);
	                 reply.writeNoException();
	                 reply.writeInt(((result)?(1):(0)));
	                 return true;
	           }
	           
	           case 21: {
	        	   data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
	               // Single boolean argument decoded with the same non-zero-is-true rule.
	               boolean bvalue = (0!=data.readInt());
	               setBackgroundDataSetting(bvalue);
	               reply.writeNoException();
	               return true;
	           }

	           case 22: {
	                 data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
	                 long time;
	                 // The time is passed through as a raw long with no conversion or range check
	                 // here.
	                 time = data.readLong();
	
	                 setTime(time);
	                 reply.writeNoException();
	                 return true;
	           }
	
	           case 23: {
	                 data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
	                 String timezone;
	                 timezone = data.readString();
	
	                 // The zone string goes to setTimeZone unchanged; no validation happens in
	                 // this dispatcher.
	                 setTimeZone(timezone);
	                 reply.writeNoException();
	                 return true;
	           }
	
                   case 24: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         // Codes 24 to 26 take no arguments and return only a success flag.
                         boolean ret = mountSDCard();
                         reply.writeNoException();
                         reply.writeInt(ret ? 1 : 0);
                         return true;
                   }
                   case 25: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         boolean ret = unMountSDCard();
                         reply.writeNoException();
                         reply.writeInt(ret ? 1 : 0);
                         return true;
                   }
                   case 26: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         boolean ret = eraseSDCard();
                         reply.writeNoException();
                         reply.writeInt(ret ? 1 : 0);
                         return true;
                   }

                   case 27: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         List<String> result;
                         result = getAllLocales();
                         reply.writeNoException();
                         // writeStringList, like writeTypedList, writes -1 for a null list.
                         reply.writeStringList(result);
                         return true;
                   }

                   case 28: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String result;
                         result= getCurrentLocale();
                         reply.writeNoException();
                         // writeString accepts null, so a null current locale reaches the caller
                         // as null.
                         reply.writeString(result);
                         return true;
                   }

                   case 29: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String localeName;
                         localeName = data.readString();
                         boolean ret = setCurrentLocale(localeName);
                         reply.writeNoException();
                         reply.writeInt(ret ? 1 : 0);
                         return true;
                   }

                   case 30: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         // No arguments and no result; the reply holds only the no-exception
                         // header.
                         closeSettingsActivities();
                         reply.writeNoException();
                         return true;
                   }

                   case 31: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String key;
                         boolean defValue;
                         key = data.readString();
                         // The caller's default is forwarded to latinIMEGetBoolean, and only the
                         // boolean result comes back.
                         defValue = (0!=data.readInt());

                         boolean result = latinIMEGetBoolean(key, defValue);
                         reply.writeNoException();
                         reply.writeInt(result ? 1 : 0);
                         return true;
                   }

                   case 32: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String key;
                         boolean value;
                         key = data.readString();
                         value = (0!=data.readInt());
                         latinIMEPutBoolean(key, value);
                         reply.writeNoException();
                         return true;
                   }
                   
                   case 33: {
                       data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                       String key;
                       String defValue;
                       key = data.readString();
                       defValue = data.readString();
                       // The returned string may be null; writeString carries that through
                       // unchanged.
                       String strVal =  latinIMEGetString(key, defValue);

                       reply.writeNoException();
                       
                       reply.writeString(strVal);
                       return true;
                   }
                   case 34: {
                       data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                       String key, strVal;
                       key = data.readString();
                       // Key then value, both read as strings in that order.
                       strVal = data.readString();

                       latinIMEPutString(key, strVal);

                       reply.writeNoException();
                       
                       return true;
                   }

                   case 35: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         // No arguments; only the header is written back.
                         clearLock();
                         reply.writeNoException();
                         return true;
                   }

                   case 36: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String password;
                         // The password is read as a plain String from the incoming parcel and
                         // passed on unchanged.
                         password = data.readString();
                         saveLockPassword(password);
                         reply.writeNoException();
                         return true;
                   }

                   case 37: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         boolean retVal = isLockPasswordEnabled();
                         reply.writeNoException();
                         reply.writeInt(retVal ? 1 : 0);
                         return true;
                   }

                   case 38: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String pkgName;
                         boolean flag=false;
                         pkgName = data.readString();

						 // Enabled flag uses the non-zero-is-true rule.
						 flag = (0!=data.readInt());

                         boolean result;
                         result = setApplicationEnabledSetting(pkgName, flag);
                         reply.writeNoException();
                         reply.writeInt(result ? 1 : 0);
                         return true;
                   }

                   case 39: {
                         data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                         String pkgName;
                         boolean flag = false;
                         pkgName = data.readString();

                         // Only the package name is sent; the enabled state returns as a 1/0 int.
                         flag = getApplicationEnabledSetting(pkgName);
                         reply.writeNoException();
                         reply.writeInt(flag ? 1 : 0);
                         return true;
                   }

                   case 40:{
                       data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                       String pkgName;
                       pkgName = data.readString();

                       // Like code 17, this returns nothing but the header; forceStopPackage's
                       // result type leaves no status to report.
                       forceStopPackage(pkgName);

                       reply.writeNoException();
                       return true;    
                   }
                   case 41:{
                       data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
                       String exclusionList;
                       exclusionList = data.readString();

                       // The exclusion list is passed as one string; how it is split is decided by
                       // setWifiProxySettings.
                       boolean result = setWifiProxySettings(exclusionList);

                       reply.writeNoException();
                       reply.writeInt(result ? 1 : 0);
                       return true;    
                   }

                   // Answers a descriptor query without enforceInterface, since the caller is
                   // asking which interface this binder carries.
                   case IBinder.INTERFACE_TRANSACTION: {
                       reply.writeString("com.zalvidor.emdk.proxyframework.ISettingsService");
                       return true;
                   }

                   default:
                       // Binder.onTransact handles the remaining system transactions and returns
                       // false for any code it does not recognise.
                       return super.onTransact(code, data, reply, flags);
               }
     }
}
