/*
 * Static helpers that find installed packages and system properties by simple wildcard patterns,
 * plus MXMS, a process-wide front for a single MxNamespace. Namespace splits a pattern on "..."
 * into prefix, infix and suffix, then tests names against those parts. MXMS.init tries
 * MxNamespaceZalviDor first and falls back to MxNamespaceSymbol, keeping whichever resolves in the
 * static m_mx. Every other MXMS method forwards to that instance, or returns false or null when it
 * is null. Because m_mx is static, all callers in the process share one namespace and one binding.
 */
package com.symbol.mxmf.csp.branding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.symbol.mxmf.csp.registercsplib.IProcessCSP;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class SymbolBrand {
	
	public static class Namespace {		
		/**
		 * Splits on the first two "..." markers. For example, "com...emdk...svc" gives {"com",
		 * "emdk", "svc"}, "a...b" gives {"a", "b", ""}, and a pattern with no marker gives {"",
		 * pattern, ""}, which is a plain substring test. Text after a third marker stays in the
		 * suffix. Returns null only for a null pattern.
		 */
		public static String[] splitPattern(String pattern)
		{
			String[] splitPattern = { "", pattern, "" };
			if (pattern == null) {
				splitPattern = null;
			}
			else {
				int e;
				if ((e = pattern.indexOf("...")) != -1) {
					splitPattern[0] = pattern.substring(0, e);
					splitPattern[1] = pattern.substring(e + 3);
					if ((e = splitPattern[1].indexOf("...")) != -1) {
						splitPattern[2] = splitPattern[1].substring(e + 3);
						splitPattern[1] = splitPattern[1].substring(0, e);
					}
				}
			}
			return splitPattern;
		}
		
		/**
		 * An empty part matches anything, so the pattern "..." matches every non-null value. The
		 * infix is searched anywhere in the value, so it may overlap the prefix: "ab...b..."
		 * splits to {"ab", "b", ""} and matches "ab".
		 */
		public static boolean matchPattern(String pattern, String value)
		{
			boolean matches = false;
			if (value != null) {			
				String[] splitPattern = splitPattern(pattern);
				if (splitPattern != null) {
					if (	(splitPattern[0].length() <= 0
							|| value.startsWith(splitPattern[0]))
						&& (splitPattern[1].length() <= 0
							|| value.contains(splitPattern[1]))
						&& (splitPattern[2].length() <= 0
							|| value.endsWith(splitPattern[2]))) {
						matches = true;
					}
				}
			}
			return matches;
		}
		
		public static ComponentName getComponentName(Context context, String packagePattern)
		{		
			return getComponentName(context, packagePattern, null);
		}
		
		/**
		 * Stops at the first installed package whose name matches, in PackageManager's order, even
		 * if that package yields no component, so later matches are never tried. The match's
		 * launcher component wins. Failing that, the component is package plus "." plus
		 * testClassName. With neither, the result is null.
		 */
		public static ComponentName getComponentName(Context context, String packagePattern, String testClassName)
		{		
			ComponentName component = null;
			if (packagePattern != null) {			
				PackageManager pm = context.getPackageManager();
		
				// These flags ask for component lists, but only packageName is read here.
				List<PackageInfo> pl = pm.getInstalledPackages(	PackageManager.GET_PROVIDERS | PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);		
				for (PackageInfo p : pl) {
					if (matchPattern(packagePattern, p.packageName)) {						
						Intent i = pm.getLaunchIntentForPackage(p.packageName);
						if (i != null) {
							component = i.getComponent();
							if (component != null) {
								break;
							}
						}
						String pn = p.packageName;
						String cn = testClassName;
						if (pn != null && cn != null) {												
							component = new ComponentName(pn, pn + "." + cn);
							if (component != null) {
								break;
							}
						}
						break;				
					}
				}
			}
			return component;
		}

		/**
		 * Runs getprop and returns the first matching property name, not its value, counting only
		 * lines shaped "[name]: [value]". For example, the line "[ro.foo.bar]: [1]" with the
		 * pattern "ro...bar" returns "ro.foo.bar". Any exception, including failure to start the
		 * process, yields null.
		 */
		public static String findSysProp(String packagePattern)
		{
			String actualPackagePattern = null;
		
			if (packagePattern == null) {
				actualPackagePattern = null;
			}
			else {
				Process p = null;
				BufferedReader br = null;
				try {
					p = Runtime.getRuntime().exec("getprop");
					InputStream is = p.getInputStream();
					InputStreamReader isr = new InputStreamReader(is);
					br = new BufferedReader(isr);
					for (;;) {
						String line = br.readLine();
						if (line == null) {
							break;
						}
						if (line.startsWith("[")) {
							int sp = line.indexOf("]");
							if (sp != -1) {
								String sn = line.substring(1, sp);
								if (matchPattern(packagePattern, sn)) {
									// Both the opening ": [" and a later closing "]" must be
									// present, so a line whose value is not closed on the same
									// line is skipped.
									int ep = line.indexOf(": [", sp);
									if (ep != -1) {
										ep = line.indexOf("]", ep + 3);
										if (ep != -1) {
											actualPackagePattern = sn;
											break;
										}
									}
								}
							}
						}
					}
				}
				catch (Exception e) {
					;
				}
				finally {
					// The reader is closed and the process destroyed even when the loop breaks
					// early or an exception was swallowed, so getprop does not keep running.
					if (br != null) {
						try {
							br.close();
						}
						catch (Exception e) {
							;
						}
					}
					if (p != null) {
						p.destroy();
					}
				}
			}
			return actualPackagePattern;
		}
		
		/**
		 * Reads a property by reflection on android.os.SystemProperties.get(String); a null key or
		 * any failure to load, look up or invoke the method yields null.
		 */
		public static String getSysProp(Context context, String key)
		{
			String value = null;
			
			if (key == null) {
				value = null;
			}
			else
			try {			
				ClassLoader cl = context.getClassLoader();
				@SuppressWarnings("rawtypes")
				Class SystemProperties = cl.loadClass("android.os.SystemProperties");
				@SuppressWarnings("rawtypes")
				Class[] paramTypes = new Class[1];
				paramTypes[0] = String.class;
				@SuppressWarnings("unchecked")
				Method get = SystemProperties.getMethod("get", paramTypes);
				Object[] params = new Object[1];
				params[0] = new String(key);
				// get is static, so invoke ignores the receiver passed to it.
				value = (String) get.invoke(SystemProperties, params);			
			}
			catch (Exception e) {
				value = null;
			}
			return value;
		}
		
		/**
		 * Builds an intent aimed at the component getComponentName finds, with an action derived
		 * from its package name. A reg prefix or suffix is stripped only when the action pattern
		 * also has that part, and then the action's prefix and suffix are added. For example,
		 * package "com.a.svc", reg "com.a..." and action "act.b..." give ".svc", then "act.b.svc".
		 * replaceFirst treats each reg part as a regular expression, so "." matches any character,
		 * and it removes the first occurrence anywhere in the name.
		 */
		public static Intent makeIntent(Context context, String packagePattern, String regSplitPattern, String actionSplitPatternStr)
		{
			Intent intent = null;
			if (packagePattern != null) {
				ComponentName component = getComponentName(context, packagePattern);
				if (component != null) {
					String[] regSplit = splitPattern(regSplitPattern);
					if (regSplit != null) {
						String[] actionSplit = splitPattern(actionSplitPatternStr);
						if (actionSplit != null) {
							String actionStr = component.getPackageName();
							if (regSplit[0].length() > 0 && actionSplit[0].length() > 0) {
								actionStr = actionStr.replaceFirst(regSplit[0], "");
							}
							if (regSplit[2].length() > 0 && actionSplit[2].length() > 0) {
								actionStr = actionStr.replaceFirst(regSplit[2], "");
							}
							actionStr = actionSplit[0] + actionStr + actionSplit[2];
							intent = new Intent(actionStr);
							intent.setComponent(component);
						}
					}
				}
			}
			return intent;
		}
		
		/**
		 * Returns the matched package's launch intent, or null when no package matches or the
		 * package has no launcher activity.
		 */
		public static Intent getMainIntent(Context context, String packagePattern)
		{
			Intent intent = null;
			if (packagePattern != null) {
				ComponentName component = getComponentName(context, packagePattern);
				if (component != null) {
					PackageManager pm = context.getPackageManager();
					intent = pm.getLaunchIntentForPackage(component.getPackageName());
				}
			}
			return intent;
		}
	}

	public static class MXMS {		
		/**
		 * All MXMS calls in the process share this field. Every init call replaces it, and it is
		 * null when neither namespace resolves.
		 */
		private static MxNamespace m_mx = null;
		private static String m_submitError = null;
		
		IBinder serviceBinder = null;
				
		public static String getSubmitError()
		{
			return m_submitError;
		}
		public static boolean isServiceConnected() {
			boolean conn = false;
			
			if (m_mx != null) {
				conn = m_mx.isMxServiceConnected();
			}
			return conn;
		}
		/**
		 * A namespace whose init fails is dropped, so m_mx only ever holds one that resolved and
		 * bound. The same ServiceConnection serves whichever one binds, and its callbacks must be
		 * forwarded to onServiceConnected and onServiceDisconnected here. A second init replaces
		 * m_mx without unbinding the earlier namespace, and term acts only on the current one.
		 */
		public static boolean init(Context context, ServiceConnection mMxFrameworkServiceConnection) {
			boolean inited = true;
			
			Log.d("MXMS", "In init and bind Mx service");
			
			m_mx = new MxNamespaceZalviDor();
			if (!m_mx.init(context, mMxFrameworkServiceConnection)) {
				m_mx = null;
				m_mx = new MxNamespaceSymbol();
				if (!m_mx.init(context, mMxFrameworkServiceConnection)) {
					m_mx = null;
					Log.e("MXMS", "Could not find any MX components.");
					inited = false;
				}
			}
			else {
				inited = true;
			}															
			return inited;
		}
		
		/**
		 * Uses the same fallback order but only resolves the component, which is enough for
		 * getServiceStub to choose a stub class.
		 */
		public static boolean init(Context context)
		{
			boolean inited = true;
			
			Log.d("MXMS", "In init Stubs");
			
			m_mx = new MxNamespaceZalviDor();
			if (!m_mx.init(context)) {
				m_mx = null;
				m_mx = new MxNamespaceSymbol();
				if (!m_mx.init(context)) {
					m_mx = null;
					Log.e("MXMS", "Could not find any MX components.");
					inited = false;
				}
			}
			else {
				inited = true;
			}															
			return inited;
		}
		
		public static boolean term(Context context, ServiceConnection mMxFrameworkServiceConnection)
		{
			boolean retValue = false;
						
			if (m_mx != null) {
				retValue = m_mx.term(context, mMxFrameworkServiceConnection);
			}
			return retValue;
		}
		
		/**
		 * When no namespace exists yet, runs the non-binding init by casting serviceRef to
		 * Context, so the IProcessCSP passed here must also be a Context or a ClassCastException
		 * is thrown.
		 */
		public static IBinder getServiceStub(IProcessCSP serviceRef){
			
			if(m_mx == null){
				MXMS.init((Context)serviceRef);
			}
			
			Log.d("MXMS","getServiceStub");			
			 IBinder serviceBinder;
			if(m_mx != null){
				 serviceBinder = m_mx.getServiceStub(serviceRef);
			}
			else{
				 Log.d("MXMS","returning null...");
				 serviceBinder = null;
			}
			
			return serviceBinder;
		}
		
		public static boolean onServiceConnected(ComponentName className, IBinder service)
		{
			boolean retValue = false;
													
			if (m_mx != null) {
				retValue = m_mx.onServiceConnected(className, service);
			}					
			
			return retValue;
		}
		
		/**
		 * Returns null when no namespace was chosen.
		 */
		public static String createRegisterCSPstring(String registerXML, String etvString)
		{
			String retValue = null;						
			if (m_mx != null) {
				retValue = m_mx.createRegisterCSPString(registerXML, etvString);
			}				
			return retValue;
		}
		public static boolean onServiceDisconnected(ComponentName className){

			boolean retValue = false;

			if( m_mx != null )
				retValue = m_mx.onServiceDisconnected(className);
			return retValue;
		}

		/**
		 * On a null result m_submitError takes the namespace's error, which MxNamespace leaves
		 * null unless a subclass sets it; a successful submit leaves any earlier error in place.
		 */
		public static String submitXml(String xml) {
			String retValue = null;
			if (m_mx != null) {
				retValue = m_mx.submitXml(xml);
				if (retValue == null) {
					m_submitError = m_mx.getSubmitError();
				}
			}
			else {
				m_submitError = "No MXMF connection exists to which XML can be submitted";
			}
				
			return retValue;
		}
	}
}
