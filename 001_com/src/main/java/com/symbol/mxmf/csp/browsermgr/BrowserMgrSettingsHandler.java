/*
 * Reads and writes three browser settings for a BrowserMgr request: the default homepage, whether
 * passwords are remembered and whether form data is saved. On API 19 (KitKat) and later, both
 * reads and writes go through the add-on framework proxy. Below that, writes go through the
 * settings service and reads come straight from Settings.Secure. processGetRequest fills each
 * queried parm's token with its current value or marks it with an error, and getVersion fills the
 * Version parm from the package info. setSettingResult turns one setFeature call into an XML
 * response through buildResponse. The constructor must run first, because setFeature looks keys up
 * in the name list it fills.
 */
package com.symbol.mxmf.csp.browsermgr;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager;
import com.zalvidor.emdk.error.XmlDocument;
import com.zalvidor.emdk.error.XmlQueries;
import com.zalvidor.emdk.proxyframework.ISettingsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("DefaultLocale")
public class BrowserMgrSettingsHandler extends BrowserMgrHandlerBase 
{
    /**
     * Order matters here. setFeature maps a key to its index in settingNames, which is filled from
     * this array, so index 0 is the homepage, 1 is remember passwords and 2 is save form data.
     * processGetRequest also compares against these entries by position.
     */
    private String supportedSettings[] = {"SETDEFAULTHOMEPAGE", "SETREMEMBERPASSWORDS", "SETSAVEFORMDATA"};
    private String supportedExtras[] = {"VERSION"};
    private Context context;
    /**
     * Used by setFeature only below API 19, to store values in secure settings.
     */
    private ISettingsService settingsService;
    /**
     * Used for both reads and writes on API 19 and later.
     */
    private IMxAddonServiceManager frameworkProxy;
    
    /**
     * p and f are cast to the settings-service and framework-proxy interfaces; a wrong type throws
     * ClassCastException here. A null passes the cast, and the branch that later calls it throws
     * NullPointerException.
     */
    public BrowserMgrSettingsHandler(Context c, Object p, Object f)
    {
        // Fills the inherited lists before anything else, since setFeature's key lookup depends on
        // settingNames.
        addSettingNames(supportedSettings);
        addExtraNames(supportedExtras);
        context = c;
        settingsService = (ISettingsService)p;
        frameworkProxy = (IMxAddonServiceManager)f;
    }
    
    public String getSettingsXml()
    {
        // Mixed-case names; processGetRequest upper-cases each one before comparing it with
        // supportedSettings.
        String[] featureNames = {"SetDefaultHomepage", "SetRememberPasswords", "SetSaveFormData"};
        StringBuilder xmlStringBuffer = new StringBuilder();
        // Builds a query of the form: document start, a BrowserMgr characteristic holding one parm
        // query per feature, then both end markers.
        xmlStringBuffer.append(XmlDocument.documentStart());
        xmlStringBuffer.append(XmlDocument.characteristicStart("BrowserMgr"));
        for (int i = 0; i < featureNames.length; i++)
        {
            xmlStringBuffer.append(XmlDocument.parmQuery(featureNames[i]));
        }
        xmlStringBuffer.append(XmlDocument.characteristicEnd());
        xmlStringBuffer.append(XmlDocument.documentEnd());
        String xmlString = xmlStringBuffer.toString();
        XmlDocument request = new XmlDocument(xmlString); 
        // Parsing the text back into an XmlDocument lets this query take the same
        // processGetRequest path as an incoming request, so the result is that document with the
        // tokens filled or marked with errors.
        String result = processGetRequest(request); 
        return result;
    }
    
    /**
     * Returns null when the request has no Version parm. Otherwise it returns the document with
     * the Version token replaced by the package's versionName, or an error document if that cannot
     * be read.
     */
    public String getVersion(XmlDocument xmlDoc)
    {
        String result = null;
        String [] parmNames = XmlQueries.getParameterNames(xmlDoc, "BrowserMgr");
        if (Arrays.asList(parmNames).contains("Version"))
        {
            try
            {
                String[] tokenName = {"Version" };
                String[] tokenValue = {null};
                // Looks up this app's own package, so the version reported is this service's
                // versionName.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                tokenValue[0] = packageInfo.versionName;
                if (tokenValue[0] != null)
                {
                    result = XmlQueries.replaceTokens(xmlDoc, tokenName, tokenValue);
                }
                else
                {
                    // A null versionName is sent down the same error path as a failed package
                    // lookup.
                    throw new Exception();
                }
            }
            catch (Exception e)
            {
                // Blanks the parm tokens, tags the BrowserMgr characteristic with the error, then
                // the Version element. The error text is returned in place of a result.
                XmlDocument errorDoc = XmlQueries.transformDocumentWithTokens(xmlDoc, parmNames, new String[] { ""});
                errorDoc = XmlQueries.transformDocument(errorDoc, "BrowserMgr", "Could not return version");
                String sError = XmlQueries.transformElement(errorDoc, "BrowserMgr", "Version", "", "Could not return version");
                Log.e("MxBrowserMgrCSPService", "processXmlRequest: sError = " + sError);
                return sError;
            }
        }
        return result;
    }

    
    /**
     * Returns an empty string on success; only a failure produces XML. A false return from
     * setFeature (unknown key, null or empty value, unrecognised value, or a proxy returning
     * false) yields an error on the parm element only. A thrown exception also adds a
     * characteristic-level error.
     */
    public String setSettingResult(XmlDocument request, String key, String value)
    {
        String sError = "";
        String wError = "";
        String responseXml = "";
        try
        {
            boolean setResult = setFeature(key, value);
            if (setResult == false)
            {
                Log.e("MxBrowserMgrCSPService", "Proxy API returned false");
                sError = "Proxy API returned false for " + key;
            }
        }
        catch(RemoteException e)
        {
            Log.e("MxBrowserMgrCSPService"," Remote exception caught: " + e.toString());
            sError = "Remote exception caught when setting " + key;
            wError = "Remote exception caught when setting a feature";
        }
        catch(Exception e)
        {
            Log.e("MxBrowserMgrCSPService", "Exception caught: " + e.toString());
            sError = "Exception caught when setting " + key;
            wError = "Exception caught when setting a feature";
        }
        // When anything failed, exactly one of these two blocks runs: sError is set on every
        // failure path, and wError only on exceptions.
        if (wError.equals("") && !sError.equals(""))
        {
            responseXml = buildResponse(request, key, value, null, sError, false);
        }
        if (!wError.equals("") && !sError.equals(""))
        {
            responseXml = buildResponse(request, key, value, wError, sError, false);
        }
        return responseXml;
    }
    /**
     * With touchVal true nothing is built and null is returned. Otherwise the optional wError is
     * applied to the BrowserMgr characteristic, then parmValue and sError to the named parm. With
     * no parm name, the document is returned as text carrying only the characteristic error, if
     * any.
     */
    public String buildResponse(XmlDocument request, String parmName, String parmValue, String wError, String sError, boolean touchVal)
    {
        String responseXml = null;
        if (touchVal == false)
        {
            XmlDocument response = request;
            if (wError != null)
            {
                response = XmlQueries.transformDocument(request, "BrowserMgr", wError);
            }
            if (parmName != null)
            {
                responseXml = XmlQueries.transformElement(response, "BrowserMgr", parmName, parmValue, sError);
            }
            else
            {
                responseXml = response.toString();
            }
        }
        return responseXml;
    }

    /**
     * The two-part test reduces to value != null, whatever setValue is. Type 0 accepts the
     * integers 0 to 2, so "2" passes while "3" or "x" fail; type 1 accepts any non-empty text. A
     * parse failure is swallowed and leaves the result false, and any other type also gives false.
     */
    public boolean isValidValue(XmlDocument request, String key, String value, boolean setValue, int type)
    {
        boolean result = false;
        if (((value != null) || setValue) && ((value != null) || !setValue))
        {
            boolean textValid = false;
            boolean numberValid = false;
            try
            {
                if (type == 0)
                {
                    int test = Integer.parseInt(value);
                    if (test >= 0)
                        if (test <= 2)
                            numberValid = true;
                }
                else
                    if (type == 1)
                        if (!(value.equals("")))
                            textValid = true;
            }
            catch (Exception ex){}
            
            if ((textValid == true) || (numberValid == true))
                result = true;
        }
        return result;
    }
    
    /**
     * Matches keys without regard to case by upper-casing them, so key must be non-null. An
     * unknown key returns false and leaves resultCode alone; a null or empty value sets resultCode
     * to the missing-value error and returns false. For the two on/off settings, "1" enables, "2"
     * disables and "0" changes nothing but reports success; any other value returns false.
     * Example: ("SetSaveFormData", "2") on API 19 or later calls setSaveFormData(false).
     */
    @Override
    public boolean setFeature(String key, String value) throws RemoteException 
    {
        boolean setResult = false;
        if (settingNames.contains(key.toUpperCase()))
        {
            if ((value != null) && (!value.isEmpty()))
            {
                // The position in settingNames picks the case below, so reordering
                // supportedSettings changes which setting a key writes.
                int index = settingNames.indexOf(key.toUpperCase());
                switch (index)
                {
                case 0:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        setResult = frameworkProxy.setHomePage(value);
                    }
                    else
                    {
                        // Below API 19, the homepage is written as a string under
                        // browser_home_page in secure settings, the key processGetRequest reads
                        // back.
                        setResult = settingsService.securePutString("browser_home_page", value);
                    }
                    break;
                case 1:

                    if (value.equalsIgnoreCase("1"))
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        {
                            setResult = frameworkProxy.setRememberPasswords(true);
                        }
                        else
                        {
                            // Below API 19 the flag is stored as 1 or 0, the encoding
                            // processGetRequest maps back to "1" and "2".
                            setResult = settingsService.securePutInt("browser_remember_passwords", 1);
                        }
                    }
                    else
                        if (value.equalsIgnoreCase("2"))
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            {
                                setResult = frameworkProxy.setRememberPasswords(false);
                            }
                            else
                            {
                                setResult = settingsService.securePutInt("browser_remember_passwords", 0);
                            }
                        }
                        else
                            if (value.equalsIgnoreCase("0"))
                            {
                                // "0" leaves the setting as it is and still counts as success.
                                setResult = true;
                            }
                    break;
                case 2:

                    if (value.equalsIgnoreCase("1"))
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        {
                            setResult = frameworkProxy.setSaveFormData(true);
                        }
                        else
                        {
                            setResult = settingsService.securePutInt("browser_save_form_data", 1);
                        }
                    }
                    else if (value.equalsIgnoreCase("2"))
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        {
                            setResult = frameworkProxy.setSaveFormData(false);
                        }
                        else
                        {
                            setResult = settingsService.securePutInt("browser_save_form_data", 0);
                        }
                    }
                    else
                        if (value.equalsIgnoreCase("0"))
                        {
                            setResult = true;
                        }
                    break;
                case 3:
                    Log.i("MxBrowserMgrCSPService", "BrowserMgrCharacteristic: Received version");
                    setResult = true;
                    break;
                default:
                    break;
                }
            }
            else
            {
                resultCode = XmlDocument.missingValueError;
            }
        }
        return setResult;
    }

    /**
     * Returns the request text unchanged when it has no BrowserMgr parms or when its only parm is
     * Version. Otherwise each parm token is replaced by that setting's current value, and a parm
     * that cannot be read, or is not one of the three settings, is marked with an error element
     * instead. On/off settings are reported as "1" for on and "2" for off, the same codes
     * setFeature accepts.
     */
    public String processGetRequest(XmlDocument xmlDoc)
    {
        String result = null;
        String[] parmNames = XmlQueries.getParameterNames(xmlDoc, "BrowserMgr");

        if (parmNames.length != 0 && (parmNames.length != 1 || !parmNames[0].equals("Version")) )
        {
            XmlDocument request = xmlDoc;
            String[] tokenNames = XmlQueries.getParameterNames(request, "BrowserMgr");
            // A mutable copy, because failed names are removed from it before the tokens are
            // replaced.
            List<String> parms = new ArrayList<String>(Arrays.asList(tokenNames));
            List<String> incorrectParms = new ArrayList<String>();
            if (parms.size() > 0)
            {
                ArrayList<String> responseParms = new ArrayList<String>();
                // xResponse gathers every error transformation. Each failure rebuilds it from the
                // previous error text, so earlier errors stay in the final document.
                XmlDocument xResponse = request;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    for (int index = 0; index < parms.size(); index++)
                    {
                        // SETDEFAULTHOMEPAGE
                        if (parms.get(index).toUpperCase().equals(supportedSettings[0]))
                        {
                            try
                            {
                                // A null homepage is reported as the literal text null, not as an
                                // error; the path below API 19 treats null as an error.
                                String value = frameworkProxy.getHomePage();
                                if (value != null)
                                    responseParms.add(value);
                                else
                                    responseParms.add("null");
                            }
                            catch (Exception ex)
                            {
                                // On failure the token is blanked, the message is attached to the
                                // parm element, and the name is recorded so no value is paired
                                // with it later.
                                String[] replaceValues = { "" };
                                String[] ids = {"SetDefaultHomepage"};
                                XmlDocument errorDoc = XmlQueries.transformDocumentWithTokens(xResponse, ids, replaceValues);
                                String sError = XmlQueries.transformElement(errorDoc, "BrowserMgr", ids[0], "", "Could not return this value");
                                xResponse = new XmlDocument(sError);
                                incorrectParms.add(parms.get(index));
                            }
                        }
                        // SETREMEMBERPASSWORDS
                        else
                            if (parms.get(index).toUpperCase().equals(supportedSettings[1]))
                            {
                                try
                                {
                                    boolean rememberPasswords = frameworkProxy.getRememberPasswords();
                                    if (rememberPasswords == true)
                                        responseParms.add("1");
                                    else if (!rememberPasswords)
                                        responseParms.add("2");
                                }
                                catch (Exception ex)
                                {
                                    String[] replaceValues = { "" };
                                    String[] ids = {"SetRememberPasswords"};
                                    XmlDocument errorDoc = XmlQueries.transformDocumentWithTokens(xResponse, ids, replaceValues);
                                    String sError = XmlQueries.transformElement(errorDoc, "BrowserMgr", ids[0], "", "Could not return this value");
                                    xResponse = new XmlDocument(sError);
                                    incorrectParms.add(parms.get(index));
                                }
                            }
                            else
                                if (parms.get(index).toUpperCase().equals(supportedSettings[2]))
                                {
                                    try
                                    {
                                        boolean saveFormData = frameworkProxy.getSaveFormData();
                                        if (saveFormData == true)
                                            responseParms.add("1");
                                        else if (!saveFormData)
                                            responseParms.add("2");
                                    }
                                    catch (Exception ex)
                                    {
                                        String[] replaceValues = { "" };
                                        String[] ids = {"SetSaveFormData"};
                                        XmlDocument errorDoc = XmlQueries.transformDocumentWithTokens(xResponse, ids, replaceValues);
                                        String sError = XmlQueries.transformElement(errorDoc, "BrowserMgr", ids[0], "", "Could not return this value");
                                        xResponse = new XmlDocument(sError);
                                        incorrectParms.add(parms.get(index));
                                    }
                                }
                                else
                                {
                                    // Any other parm, including Version when it is queried along
                                    // with other parms, is reported as an invalid name.
                                    String[] replaceValues = { "" };
                                    String[] ids = {parms.get(index)};
                                    XmlDocument errorDoc = XmlQueries.transformDocumentWithTokens(xResponse, ids, replaceValues);
                                    String sError = XmlQueries.transformElement(errorDoc, "BrowserMgr", ids[0], "", "Invalid parm name.");
                                    xResponse = new XmlDocument(sError);
                                    incorrectParms.add(parms.get(index));
                                }
                    }
                }
                else
                {
                    // Below SDK 19
                    ContentResolver cResolver = context.getContentResolver();
                    // Below API 19, values are read directly from Settings.Secure rather than
                    // through the settings service used for writes.
                    for (int index = 0; index < parms.size(); index++)
                    {
                        if (parms.get(index).toUpperCase().equals(supportedSettings[0]))
                        {
                            String value = null;
                            // A null result means the setting is absent and is turned into an
                            // error element.
                            value = Settings.Secure.getString(cResolver, "browser_home_page");
                            if (value != null)
                                responseParms.add(value);
                            else
                            {
                                String[] replaceValues = { "" };
                                String[] ids = {"SetDefaultHomepage"};
                                XmlDocument errorDoc = XmlQueries.transformDocumentWithTokens(xResponse, ids, replaceValues);
                                String sError = XmlQueries.transformElement(errorDoc, "BrowserMgr", ids[0], "", "Could not return this value");
                                xResponse = new XmlDocument(sError);
                                incorrectParms.add(parms.get(index));
                            }
                        }
                        else
                            if (parms.get(index).toUpperCase().equals(supportedSettings[1]))
                            {
                                int value = -1;
                                // 5 is the default returned when the setting is absent, and it
                                // selects the error branch; a stored 1 maps to "1" and 0 to "2".
                                value = Settings.Secure.getInt(cResolver, "browser_remember_passwords", 5);
                                if (value == 1)
                                    responseParms.add("1");
                                else if (value == 0)
                                    responseParms.add("2");
                                else if (value == 5)
                                {
                                    String[] replaceValues = { "" };
                                    String[] ids = {"SetRememberPasswords"};
                                    XmlDocument errorDoc = XmlQueries.transformDocumentWithTokens(xResponse, ids, replaceValues);
                                    String sError = XmlQueries.transformElement(errorDoc, "BrowserMgr", ids[0], "", "Could not return this value");
                                    xResponse = new XmlDocument(sError);
                                    incorrectParms.add(parms.get(index));
                                }
                            }
                            else
                                if (parms.get(index).toUpperCase().equals(supportedSettings[2]))
                                {
                                    int value = -1;
                                    // Same encoding as remember passwords: 1 gives "1", 0 gives
                                    // "2", and the default 5 marks an absent setting.
                                    value = Settings.Secure.getInt(cResolver, "browser_save_form_data", 5);
                                    if (value == 1)
                                        responseParms.add("1");
                                    else if (value == 0)
                                        responseParms.add("2");
                                    else if (value == 5)
                                    {
                                        String[] replaceValues = { "" };
                                        String[] ids = {"SetSaveFormData"};
                                        XmlDocument errorDoc = XmlQueries.transformDocumentWithTokens(xResponse, ids, replaceValues);
                                        String sError = XmlQueries.transformElement(errorDoc, "BrowserMgr", ids[0], "", "Could not return this value");
                                        xResponse = new XmlDocument(sError);
                                        incorrectParms.add(parms.get(index));
                                    }
                                }
                                else
                                {
                                    String[] replaceValues = { "" };
                                    String[] ids = {parms.get(index)};
                                    XmlDocument errorDoc = XmlQueries.transformDocumentWithTokens(xResponse, ids, replaceValues);
                                    String sError = XmlQueries.transformElement(errorDoc, "BrowserMgr", ids[0], "", "Invalid parm name.");
                                    xResponse = new XmlDocument(sError);
                                    incorrectParms.add(parms.get(index));
                                }
                    }
                }
    
                // Dropping failed names keeps parms and responseParms aligned pair by pair for
                // replaceTokens. Example: parms [SetDefaultHomepage, Foo, SetSaveFormData] with
                // Foo invalid gives responseParms [home, "1"], and after removal parms
                // [SetDefaultHomepage, SetSaveFormData]. remove drops only the first matching
                // name.
                for (int index = 0; index < incorrectParms.size(); index++)
                    parms.remove(incorrectParms.get(index));
    
                // Tokens are replaced in the document that already carries the error elements, so
                // values and errors end up in one response.
                xResponse = new XmlDocument(XmlQueries.replaceTokens(xResponse, parms.toArray(new String[parms.size()]),
                    responseParms.toArray(new String[responseParms.size()])));
                
                result = xResponse.toString();
            }
            else
                result = xmlDoc.toString();
        }
        else
            result = xmlDoc.toString();

        return result;
    }

}
