/*
 * Receives incoming Binder calls for the settings service and passes each one, by its transaction
 * code, to the abstract methods a concrete subclass implements. asInterface turns an IBinder into
 * a usable ISettingsService. It returns the local object when the binder lives in this process and
 * wraps it in a proxy otherwise. For each call, onTransact checks the interface token, reads the
 * arguments in the exact order the proxy wrote them, calls the method, then writes an empty
 * exception header followed by any result. Booleans travel as ints, and nullable objects travel as
 * a presence int followed by the object, so both sides must agree on every code and layout.
 */
package com.zalvidor.emdk.proxyframework;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Subclasses supply the service logic; incoming calls arrive through onTransact on Binder threads,
 * so an implementation can be entered by several callers at once.
 */
public abstract class ISettingsService$Stub extends Binder
  implements ISettingsService
{
  public ISettingsService$Stub()
  {
    // Registers this object under the descriptor so that queryLocalInterface in asInterface finds
    // it and same-process callers skip marshalling entirely.
    attachInterface(this, "com.zalvidor.emdk.proxyframework.ISettingsService");
  }

  public static ISettingsService asInterface(IBinder binder)
  {
    ISettingsService service;
    // A null binder yields null rather than a proxy, so callers must check the result before use.
    if (binder == null)
    {
      service = null;
    }
    else
    {
      IInterface localInterface = binder.queryLocalInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      // A matching local interface means the service is in this process and calls go straight to
      // it; any other binder is remote and gets a proxy that marshals each call.
      if ((localInterface != null) && ((localInterface instanceof ISettingsService)))
        service = (ISettingsService)localInterface;
      else
        service = new ISettingsService$Stub$Proxy(binder);
    }
    return service;
  }

  @Override
  public IBinder asBinder()
  {
    // The stub is itself the binder, so handing it out is how remote clients reach this object.
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    // Codes 1 to 41 each map to one interface method and must match the codes the proxy sends;
    // renumbering on one side only would route calls to the wrong method with misread arguments.
    switch (code)
    {
    case 1:
    {
      // enforceInterface compares the caller's interface token with this descriptor and throws a
      // SecurityException on a mismatch, before any argument is read.
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      // Java evaluates arguments left to right, so the first readString is the key and the second
      // is the value, in the order the proxy wrote them.
      boolean result = securePutString(data.readString(), data.readString());
      reply.writeNoException();
      // true is sent as 1 and false as 0; every boolean reply below uses the same encoding.
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 2:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = securePutInt(data.readString(), data.readInt());
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 3:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = securePutLong(data.readString(), data.readLong());
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 4:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = securePutFloat(data.readString(), data.readFloat());
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 5:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      setBacklightBrightness(data.readInt());
      reply.writeNoException();
      break;
    case 6:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      int brightness = getBacklightBrightness();
      reply.writeNoException();
      reply.writeInt(brightness);
      break;
    }
    case 7:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      float[] scales = getAnimationScales();
      reply.writeNoException();
      // writeFloatArray writes the length before the values, and a null array is written as length
      // -1 so the reader restores null.
      reply.writeFloatArray(scales);
      break;
    }
    case 8:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      setAnimationScales(data.createFloatArray());
      reply.writeNoException();
      break;
    case 9:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean enabled = isLocationProviderEnabled(data.readString());
      reply.writeNoException();
      reply.writeInt(enabled ? 1 : 0);
      break;
    }
    case 10:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      // Any nonzero int decodes as true, the same rule used for every boolean argument here.
      setLocationProviderEnabled(data.readString(), data.readInt() != 0);
      reply.writeNoException();
      break;
    case 11:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      List admins = getAllDeviceAdmins();
      reply.writeNoException();
      // writeTypedList writes the element count, then each element through its own writeToParcel,
      // with a null element marked by a 0.
      reply.writeTypedList(admins);
      break;
    }
    case 12:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      // A leading int says whether a ComponentName follows: nonzero means one is built with its
      // CREATOR, and zero passes null to the method.
      setActiveAdmin(data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null);
      reply.writeNoException();
      break;
    case 13:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      removeActiveAdmin(data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null);
      reply.writeNoException();
      break;
    case 14:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      // The key travels as an int, and the cast keeps its low 16 bits as a char; for example, 97
      // becomes 'a'.
      Intent intent = getIntentForShortcut((char)data.readInt());
      reply.writeNoException();
      // A presence int of 1 followed by the Intent, or 0 alone, lets the reading side restore a
      // null result.
      if (intent != null)
      {
        reply.writeInt(1);
        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
        // value.
        intent.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      break;
    }
    case 15:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      clearShortcut((char)data.readInt());
      reply.writeNoException();
      break;
    case 16:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      // The char key is read first, then the presence int and the Intent; reading them in another
      // order would misparse everything after.
      updateShortcut((char)data.readInt(),
          data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
      reply.writeNoException();
      break;
    case 17:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      forceAppStop(data.readString());
      reply.writeNoException();
      break;
    case 18:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = clearAppData(data.readString());
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 19:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = changeAppSDCardState(data.readString(), data.readInt() != 0);
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 20:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      PackageStats packageStats = getPackageSize(data.readString());
      reply.writeNoException();
      if (packageStats != null)
      {
        reply.writeInt(1);
        // Same presence-int layout as the Intent reply above, so null results survive the trip.
        packageStats.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      break;
    }
    case 21:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      setBackgroundDataSetting(data.readInt() != 0);
      reply.writeNoException();
      break;
    case 22:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      setTime(data.readLong());
      reply.writeNoException();
      break;
    case 23:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      setTimeZone(data.readString());
      reply.writeNoException();
      break;
    case 24:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = mountSDCard();
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 25:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = unMountSDCard();
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 26:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = eraseSDCard();
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 27:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      List locales = getAllLocales();
      reply.writeNoException();
      // writeStringList writes the count, then each string, and the reading side rebuilds a list
      // of the same length.
      reply.writeStringList(locales);
      break;
    }
    case 28:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      String locale = getCurrentLocale();
      reply.writeNoException();
      reply.writeString(locale);
      break;
    }
    case 29:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = setCurrentLocale(data.readString());
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 30:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      closeSettingsActivities();
      reply.writeNoException();
      break;
    case 31:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      // The second argument is a boolean sent as an int and decoded with the nonzero-is-true rule
      // before the call.
      boolean value = latinIMEGetBoolean(data.readString(), data.readInt() != 0);
      reply.writeNoException();
      reply.writeInt(value ? 1 : 0);
      break;
    }
    case 32:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      latinIMEPutBoolean(data.readString(), data.readInt() != 0);
      reply.writeNoException();
      break;
    case 33:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      String value = latinIMEGetString(data.readString(), data.readString());
      reply.writeNoException();
      reply.writeString(value);
      break;
    }
    case 34:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      latinIMEPutString(data.readString(), data.readString());
      reply.writeNoException();
      break;
    case 35:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      clearLock();
      reply.writeNoException();
      break;
    case 36:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      saveLockPassword(data.readString());
      reply.writeNoException();
      break;
    case 37:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean enabled = isLockPasswordEnabled();
      reply.writeNoException();
      reply.writeInt(enabled ? 1 : 0);
      break;
    }
    case 38:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = setApplicationEnabledSetting(data.readString(), data.readInt() != 0);
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    case 39:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean enabled = getApplicationEnabledSetting(data.readString());
      reply.writeNoException();
      reply.writeInt(enabled ? 1 : 0);
      break;
    }
    case 40:
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      forceStopPackage(data.readString());
      reply.writeNoException();
      break;
    case 41:
    {
      data.enforceInterface("com.zalvidor.emdk.proxyframework.ISettingsService");
      boolean result = setWifiProxySettings(data.readString());
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      break;
    }
    // This is Binder's interface-descriptor query; it is answered with the descriptor string
    // alone, without enforceInterface or an exception header.
    case 1598968902:
      reply.writeString("com.zalvidor.emdk.proxyframework.ISettingsService");
      break;
    default:
      // Unrecognised codes fall back to Binder's own handling, which reports false when it does
      // not know the code either.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    // true reports that the call was handled and that the reply parcel holds its result.
    return handled;
  }
}
