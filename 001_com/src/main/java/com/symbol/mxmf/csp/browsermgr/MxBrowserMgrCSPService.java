/*
 * An Android service whose onBind hands out a binder that XmlRequestProcessor builds from this
 * service. On creation it binds a settings helper and, on API 19 and later, the add-on framework
 * helper. It then reads RegisterCSP.xml from assets, takes the DsdFile attribute of the first
 * CspMgr entry, and copies the BrowserMgr.dsd asset to that path. Each start command also binds
 * the MX framework service by explicit component, with callbacks going to CspServiceConnection.
 */
package com.symbol.mxmf.csp.browsermgr;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager;
import com.zalvidor.emdk.error.XmlDocument;
import com.zalvidor.emdk.error.XmlQueries;
import com.zalvidor.emdk.mxframework.IMxFrameworkService;
import com.zalvidor.emdk.proxyframework.ISettingsService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class MxBrowserMgrCSPService extends Service {
    String lastReply = null;
    String configXml = null;
    static String encodedConfig;
    String[] featureNames = { "SetDefaultHomepage", "SetRememberPasswords", "SetSaveFormData" };
    ISettingsService settingsService;
    MxFrameworkHelper settingsHelper = null;
    IMxFrameworkService frameworkSettingsProxy;
    FrameworkHelper frameworkHelper = null;
    IMxAddonServiceManager frameworkBinder;

    ServiceConnection frameworkConnection = new CspServiceConnection(this);
    
    /**
     * Joins trimmed lines with no separator, so "  <a>\n  <b/>" becomes "<a><b/>", and line breaks
     * inside text content are lost as well. Returns null if the asset cannot be opened or read.
     */
    private String readAssetText(String fileName)
    {
        String result = null;
        try 
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) 
            {
                builder.append(line.trim());
            }
            reader.close();
            result = builder.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Created along with the service, with the service passed in; onBind returns this same
     * instance to every client.
     */
    private final IMxFrameworkService.Stub binder = new XmlRequestProcessor(this);

    /**
     * Treats a request as legacy unless the BrowserMgr element text parses to a number above 4.3.
     * No text gives true, "4.3" gives true and "4.4" gives false. Non-numeric text makes
     * Float.valueOf throw NumberFormatException to the caller.
     */
    boolean isLegacyVersion(XmlDocument xmlDoc)
    {
        boolean result = true;
        String version = XmlQueries.getElementText(xmlDoc, "BrowserMgr");
        if (version != null)
        {
            if (Float.valueOf(version) > Float.valueOf("4.3"))
                result = false;
        }
        return result;
    }

    /*
     * Returns true if the calling package is the MX framework
     */
    final boolean isCallerFramework(){
        // Outside a binder call, getCallingUid returns this process's own uid. The package match
        // ignores case.
        int uid = Binder.getCallingUid();
        String packageName = getPackageManager().getNameForUid(uid);
        if (packageName.equalsIgnoreCase("com.zalvidor.emdk.mxframework"))
            return true;
        return false;

    }


    /**
     * Binds by explicit package and class name. A false return from bindService is only logged and
     * not retried.
     */
    private void bindFrameworkService() 
    {
        Intent bindServiceIntent = new Intent();
        bindServiceIntent.setComponent(new ComponentName("com.zalvidor.emdk.mxframework",
        "com.zalvidor.emdk.mxframework.MxFrameworkService"));
        boolean bBind = bindService(bindServiceIntent, frameworkConnection, Context.BIND_AUTO_CREATE);
        if (bBind)
            Log.i("MxBrowserMgrCSPService", "bindAidlMxFrameworkService:  bindServiceIntent=" + bindServiceIntent);
        else
            Log.i("MxBrowserMgrCSPService", "bindAidlMxFrameworkService: bBind=" + bBind);
    }
    /**
     * Copies an asset to an absolute path in 1 KB chunks, then sets mode 644 (owner read/write,
     * others read). Every exception is logged, and the caller gets no sign of failure.
     */
    public void copyAssetToFile(String assetName, String fileName)
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try 
        {
            AssetManager am = getAssets();
            inputStream=am.open(assetName);
            File outFile = new File(fileName);
            // FileOutputStream truncates an existing file, so the copy replaces anything already
            // at that path.
            outputStream = new FileOutputStream(outFile.getAbsolutePath());
            byte[] buffer = new byte[1024]; 
            int size = 0; 
            while ((size = inputStream.read(buffer))>0) 
            { 
                outputStream.write(buffer, 0, size); 
            } 
            outputStream.flush(); 
            outputStream.close(); 
            inputStream.close();
            // The chmod runs as a separate process that is neither waited on nor checked, so the
            // mode may not yet be set when the method returns.
            Runtime.getRuntime().exec("chmod 644 "+ fileName);
        }
        catch (Exception e)
        {
            Log.e("MxBrowserMgrCSPService", "copyAssetToFile: copy of " + assetName + " failed", e);
        }
        finally
        {
            // The finally releases both streams even when the copy stops part-way; errors while
            // closing are ignored.
            try { if (outputStream != null) outputStream.close(); } catch (IOException e) {}
            try { if (inputStream != null) inputStream.close(); } catch (IOException e) {}
        }
    }

    @Override
    public IBinder onBind(Intent arg0){
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The settings helper is bound on every API level, while the framework helper is created
        // only on API 19 and later, so frameworkHelper stays null below that.
        settingsHelper = new MxFrameworkHelper(getApplicationContext());
        settingsHelper.bindSettingsService();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            frameworkHelper = new FrameworkHelper(getApplicationContext());
            frameworkHelper.bindFramework();
        }

        encodedConfig = "EC5ED862DEDDDCECD1DAD5F65A945A2BD1DDDDDDD9DCD85ED874EC5ED878DEDDDCDE5EDDDDDC70D8958BC230DCD67FBD74"
            + "6825CB2D7C353EDA7D95EE644285A988142153C4F253879EB8C8FD4DCD97618058E39817168CC60912EB632257C8038AABBE"
            + "E95A975CDECC948EA238E0647F8389F5B7A9791B2A3C006B1EE92E82C1DF5BE9897A953E47E634A61F4D541730D526E97FE5"
            + "CB98FCA246EB36CC0D6BF78EE3AFB1A589230C59EEAD5183C871C1B829681EC9875BB17D15D8115C8B1D31EACE63F33AEB79"
            + "21855C0D3C7FFD9B801C8FD39F0F6428C70D8A7B20C28F32EF69B6C1EA4C54DE5A22FA1BC4D3D6228BDD825BBAFA54C3FC0F"
            + "4C25B83275745782E1CFD279B3771B3A2DB31458A160383796F83DE8D5A63C9F7C5AEC45C059A97261C5C6456BDEDFDDDCDDD"
            + "E5EDDDCF0DD48657FDD5DF5EB52228B21256CF5C4B0B45D12AAC5BC259905DC3691EB985ED0E46501784C6AE6D4FD7427A27C"
            + "C0D712ED6CB92A16F5124BF0956EB4E7D5D57CA1593FD833BE0DBD56E0DDEE764C881119102DA113179BB8B41474928BCE9F"
            + "08725B8BCC61F8432A706218DACF12312C06EE413B894EEDFB2AD07DA026EFF4A9131C3824440B3BB868B5390FA12DB342834"
            + "5E27C534E567233368A67DB04560F86B5CD1A49702429DCB3058C299940984534CDAB7791C5A56A6910D964FC9245C6DBA10"
            + "2D1263A5DF219C77A1D0660683EAE4012998CB56A65B67157B337D17E124BBBDAF01C67E57954597B78B371E416E7A9F0932"
            + "91EF353A7D5AB52EDDE5D5DDC3C777CA529A51F4C7887D5A047AB7C9FEEA7306E5C7453721FAC273EF627A91ED08C92225AC"
            + "49397ACAC267C71547B592B06C71742D22C3D473322E740E8DBF19B41550ADEE4CA4539BD760C94325155E6997A4E7FA48610"
            + "66BCDDF27B892891DC684C949FC839E2D2132E4B733ECA96A688008774A9CE3234044DA8724AAA79DE5D5DDC18DDDED253B6"
            + "EB8CC16E2C9A5AEE0639DDD3F4B3531CB362D36BAAE1D3FD9C705BF8CA22C4C2CAFB1FB4844E8EC98B79BF9ECE70A014709E"
            + "894877E3735A0FF6CEAD824CE65F7CE7198C9E1FE44F91463BB18B2CDA88FD912B8303FCA8E1BF9D5056F4574A0F037F65D6"
            + "D21108068DDB7CB3ED0E3CA0D86EF0179FF73DD2E0F7DE5D5CA91BDFC9B0F2F0379EA11A2B83640EAA3B40EBA990F9CD9144A"
            + "3E29092F8D04FAD95C4BCF15F1431139CF63E04493200E4CA961F338F2117DB7498F64F68BE421ACCE0C91450DA71C27A4445"
            + "C33E5274D96499428D673EE1643ABFE4990469A1E459B3716EC002FCF2E77020233FCD68ADA80FC335774AD98CBF8B619B842"
            + "D8DDE5D5DDC56DDF76D48142875E89CD5B142536CCCD132029572714CDCDE4C36B34FAB4A8D3F099987FFFCD725AF8019DC9D9"
            + "7997631A484F146726C47D8FA35B07136DC9883EB2F41C54ACF20DD6D1D8CEF9958C2118F330A0C413709E544DB9E4E497A519"
            + "C7BDAB99E51B775478365506F4EDF2746666CC6D6A99B05F0EC2D066F874E5DDE5D5DDC5A5D35AA7F284CCC7F9472659BFCE9C"
            + "B5F342CFB2B78324850BD05B1C7E3998683D727AD53AFB8AC4BCA9B9329C5416A47E568975AD7DF7E3EEB7DD7DC6B1B34A0E3"
            + "53EA03DF0C95FD4BBF0D594922FC4C0B74222F261DB828223977A61B3F38A007C3B2CC1B358F1AD21E5849655674D70D690D2"
            + "2BCFDAB0F97527E73566D63";
        // RegisterCSP.xml must hold at least one CspMgr element, or the index below throws and
        // onCreate fails.
        configXml = readAssetText("RegisterCSP.xml");
        XmlDocument config = new XmlDocument(configXml);
        String[] dsdFiles = XmlQueries.getElementStrings(config, "CspMgr");
        XmlDocument cspConfig = new XmlDocument(dsdFiles[0]);
        // The asset name is fixed; only the destination path comes from the config.
        String dsdFile = "BrowserMgr.dsd";
        String[] nodeVals = {XmlQueries.getAttributeValue(cspConfig, "DsdFile")};
        copyAssetToFile(dsdFile, nodeVals[0]);
        Log.i("MxBrowserMgrCSPService", "onCreate = "+ configXml);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i("MxBrowserMgrCSPService", "onStartCommand: flags=" + flags + " startId=" + startId + " intent="+ intent);
        // The framework service is bound on every start command, not in onCreate, so merely
        // binding to this service does not trigger it.
        bindFrameworkService();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until another start request arrives.
        return START_NOT_STICKY;
    }
}
