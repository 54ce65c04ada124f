/*
 * Checks whether the update components listed in a bundled XML asset need installing and, if any
 * do, prepares a recovery-mode update. createUpdateScript drives the whole run. It parses the
 * asset, where each component's version check (and, in AUTO mode, a user prompt) records an entry
 * in updateList and may set isUpdateRequired. It then writes a property file from updateList and
 * copies the update package. Finally it writes a recovery command file and a shell script that
 * copies these files into the recovery folder and reboots into recovery. updateList and
 * isUpdateRequired are shared between these steps and reset only by createUpdateScript.
 */
package com.symbol.emdkosupdatelib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ScriptCreator
{

	final String TAG = ScriptCreator.class.getSimpleName();
	/**
	 * Name of the XML asset opened through the context's AssetManager in parseUpdateInfoXml.
	 */
	private String emdkUpdateFileInfo = FileUtils.getUpdateFileListXmlName();

	private Context context = null;
	private AlertUI alertUI = null;
	private UpdateConfig updateConfig = null;

	private VersionValidator versionValidator = null;

	/**
	 * Set by validateUpdateRequired when any component is marked true; read by createUpdateScript
	 * to decide whether files are written.
	 */
	boolean isUpdateRequired = false;
	/**
	 * Component type to install flag, filled during parsing and written out as property lines;
	 * null until createUpdateScript runs.
	 */
	Map<String, Boolean> updateList = null;

	public ScriptCreator(Context context, Activity activity, UpdateConfig updateConfig) throws SAXException, IOException, ParserConfigurationException
	{
		this.context = context;
		// The dialog is bound to the activity, so confirm prompts appear there when the install
		// mode is AUTO.
		this.alertUI = new AlertUI(activity);
		this.updateConfig = updateConfig;
		this.versionValidator = new VersionValidator(context);
	}

	/**
	 * Returns 0 when the script was written, -1 on any file or parse error, 1 when a prompt answer
	 * of cancel stopped parsing, and 2 when no component was marked for update.
	 */
	public int createUpdateScript()
	{

		int retValue = 0;

		// Reset on every call so entries and the flag from an earlier run do not leak into this
		// one.
		updateList = new HashMap<String, Boolean>();
		isUpdateRequired = false;

		retValue = parseUpdateInfoXml();

		if (isUpdateRequired)
		{
			try
			{
				createEmdkUpdatePropFile();
			}
			catch (Exception ex)
			{
				Log.d(TAG, "Exception: " + ex.getMessage());
				retValue = -1;
			}

			try
			{
				FileUtils.copyUpdateFile(context);
			}
			catch (IOException ex)
			{
				Log.d(TAG, "Exception: " + ex.getMessage());
				retValue = -1;
			}
		}
		else
		{
			// This replaces whatever parseUpdateInfoXml returned, so a parse result of -1 or 1
			// with nothing marked is reported as 2.
			retValue = 2;
		}

		// Each later step runs only while all earlier ones succeeded; for example a parse result
		// of 1 after one component was marked skips both the command file and the script.
		if (retValue == 0)
			retValue = createRecoveryCmdFile();

		if (retValue == 0)
			retValue = createScriptForPrivCmdRunner();

		if (updateConfig.isDebugEnabled())
		{
			// The dump happens whatever retValue is, so it may show a script left over from an
			// earlier run.
			Utils.dumpScriptFile(FileUtils.getAppScriptFolderPath(context) + "/" + FileUtils.getScriptFileName());
		}

		return retValue;
	}

	/**
	 * Walks root nodes named wap-provisioningdoc and hands each child characteristic whose type is
	 * EmdkOSUpdate to processEmdkUpdateNode, stopping at the first nonzero result.
	 */
	private int parseUpdateInfoXml()
	{

		int retVal = 0;

		InputStream is = null;
		try
		{
			is = context.getAssets().open(emdkUpdateFileInfo);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);

			if (doc != null)
			{

				NodeList rootNodes = doc.getChildNodes();
				for (int rootNodeCount = 0; rootNodeCount < rootNodes.getLength(); ++rootNodeCount)
				{
					if (rootNodes.item(rootNodeCount).getNodeName().equalsIgnoreCase("wap-provisioningdoc"))
					{

						NodeList childNodes = rootNodes.item(rootNodeCount).getChildNodes();
						for (int count = 0; count < childNodes.getLength(); count++)
						{
							// A characteristic without a type attribute makes getNamedItem return
							// null and throws here; the catch below turns that into -1.
							if (childNodes.item(count).getNodeName().equalsIgnoreCase("characteristic")
								&& childNodes.item(count).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("EmdkOSUpdate"))
							{
								retVal = processEmdkUpdateNode(childNodes.item(count));

								if (retVal != 0)
									break;
							}
						}

					}
				}
			}

		}
		catch (Exception e)
		{
			Log.d(TAG, "Exception: " + e.getMessage());
			retVal = -1;
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					Log.d(TAG, "Exception: " + e.getMessage());
				}
			}
		}

		return retVal;
	}

	/**
	 * Treats each child characteristic as one component, taking the value of its first attribute
	 * as the component type when that attribute is named type.
	 */
	private int processEmdkUpdateNode(Node node) throws Exception
	{
		int retVal = 0;

		NodeList childNodes = node.getChildNodes();

		for (int i = 0; i < childNodes.getLength(); i++)
		{

			if (childNodes.item(i).getNodeName().equalsIgnoreCase("characteristic")
				&& childNodes.item(i).getAttributes().item(0).getNodeName().equalsIgnoreCase("type"))
			{
				String componetType = childNodes.item(i).getAttributes().item(0).getNodeValue();

				retVal = processPackageNode(childNodes.item(i), componetType);

				if (retVal != 0)
				{
					break;
				}

			}
		}

		return retVal;
	}

	/**
	 * Writes the same property lines as createEmdkUpdatePropFile but into the download cache
	 * directory; createUpdateScript does not call it, and it reads updateList, so it only has
	 * content after a createUpdateScript run.
	 */
	public void createEmdkUpdatePropFile_Cache() throws Exception
	{
		Log.d("Alex","InsideEMDKUPDATEPROPFile");
		Log.d(TAG, "Creating EmdkUpdatePropFile Started\n");
		FileWriter propFileWriter = null;

		try
		{
			String propFileName = Environment.getDownloadCacheDirectory()+ "/" + FileUtils.getEmdkOsUpdatePropFileName();
			File propFile = new File(propFileName);
			Log.d("Alexsss","propFileName===="+propFileName);
			if (propFile.exists())
			{
				propFile.delete();
			}
			Log.d("Alexsss","createNewFile====");

			Boolean isCreated = propFile.createNewFile();
			Log.d("Alexsss","createddNewFile++++++"+isCreated);
			propFile.setReadable(true);
			propFile.setWritable(true);

			propFileWriter = new FileWriter(propFile);

			if (propFileWriter != null)
			{
				for (Map.Entry<String, Boolean> entry : updateList.entrySet())
				{
					propFileWriter.write("persist.emdkosupdate." + entry.getKey() + "=" + String.valueOf(entry.getValue()) + "\n\r");
				}
			}

			propFileWriter.flush();

		}
		finally
		{

			if (propFileWriter != null)
			{
				try
				{
					propFileWriter.close();
				}
				catch (IOException e)
				{
					Log.d(TAG, "Exception:" + e.getMessage());
				}
			}
		}

		Log.d(TAG, "Creating EmdkUpdatePropFile Finished\n");
	}

	/**
	 * Collects the component's parm values; a missing VersionIdentifier or UpdateVersion stays
	 * empty, and a VersionIdentifierType other than exactly APK or JAR leaves the type as OTHER.
	 */
	private int processPackageNode(Node node, String componetType) throws Exception
	{
		NodeList childNodes = node.getChildNodes();

		String versionIdentifierPkg = "";
		String updateVersion = "";
		Utils.FILETYPE versionIdFileType = Utils.FILETYPE.OTHER;

		for (int nodeIndex = 0; nodeIndex < childNodes.getLength(); nodeIndex++)
		{
			if (childNodes.item(nodeIndex).getNodeName().equalsIgnoreCase("parm"))
			{
				String nameNodeValue = childNodes.item(nodeIndex).getAttributes().getNamedItem("name").getNodeValue();

				String valueNodeValue = childNodes.item(nodeIndex).getAttributes().getNamedItem("value").getNodeValue();

				if (nameNodeValue.equalsIgnoreCase("VersionIdentifier"))
				{
					versionIdentifierPkg = valueNodeValue;
				}
				else if (nameNodeValue.equalsIgnoreCase("UpdateVersion"))
				{
					updateVersion = valueNodeValue;
				}
				else if (nameNodeValue.equalsIgnoreCase("VersionIdentifierType"))
				{
					if (valueNodeValue.equals("APK"))
						versionIdFileType = Utils.FILETYPE.APK;
					else if (valueNodeValue.equals("JAR"))
						versionIdFileType = Utils.FILETYPE.JAR;
				}
				else if (nameNodeValue.equalsIgnoreCase("TargetDevice"))
				{
					// Package is meant for another device model: skip it
					if (!valueNodeValue.equals(Build.MODEL))
					{
						// Returning before validation leaves no updateList entry for this
						// component and does not stop the remaining components.
						return 0;
					}
				}
			}
		}

		return validateUpdateRequired(componetType, versionIdentifierPkg, versionIdFileType, updateVersion);
	}

	private int validateUpdateRequired(String componetType, String versionIdentifierPkg, Utils.FILETYPE versionIdFileType, String updateVersion) throws Exception
	{
		// A negative comparison marks the component for update without asking; zero or positive
		// leads to the install-mode handling below.
		int retValue = versionValidator.comparePackageVersion(versionIdentifierPkg, versionIdFileType, updateVersion);

		if (retValue < 0)
		{
			retValue = 0;
			isUpdateRequired = true;
			updateList.put(componetType, true);
		}
		else if (retValue >= 0)
		{

			// Starting at CANCEL means a mode other than AUTO, OVERWRITE or SKIP falls through to
			// the cancel branch and returns 1.
			Utils.INSTALLMODE userResponse = Utils.INSTALLMODE.CANCEL;

			if (updateConfig.getInstallMode() == Utils.INSTALLMODE.AUTO)
			{
				String uiTitle = Utils.getStringResourceByName(context, "alertui_title");
				String uiMessage = Utils.getStringResourceByName(context, "alertui_message");

				// Only AUTO prompts. For example, a user answer of SKIP records false and returns
				// 0 so parsing continues, while CANCEL records false and returns 1, which stops
				// both parsing loops.
				userResponse = alertUI.confirm(uiTitle, componetType + " " + uiMessage);
			}

			if (userResponse == Utils.INSTALLMODE.OVERWRITE || updateConfig.getInstallMode() == Utils.INSTALLMODE.OVERWRITE)
			{
				retValue = 0;
				isUpdateRequired = true;
				updateList.put(componetType, true);
			}
			else if (userResponse == Utils.INSTALLMODE.SKIP || updateConfig.getInstallMode() == Utils.INSTALLMODE.SKIP)
			{
				updateList.put(componetType, false);
				retValue = 0;
			}
			else
			{
				updateList.put(componetType, false);
				retValue = 1;
			}
		}

		return retValue;
	}

	/**
	 * Recreates the property file in the app script folder with one line per updateList entry,
	 * such as persist.emdkosupdate.OS=true, each followed by a newline and carriage return;
	 * HashMap iteration gives no fixed line order.
	 */
	private void createEmdkUpdatePropFile() throws Exception
	{
		Log.d(TAG, "Creating EmdkUpdatePropFile Started\n");
		FileWriter propFileWriter = null;

		try
		{
			String propFileName = FileUtils.getAppScriptFolderPath(context) + "/" + FileUtils.getEmdkOsUpdatePropFileName();
			File propFile = new File(propFileName);
			if (propFile.exists())
			{
				propFile.delete();
			}

			propFile.createNewFile();
			propFile.setReadable(true);
			propFile.setWritable(true);

			propFileWriter = new FileWriter(propFile);

			if (propFileWriter != null)
			{
				for (Map.Entry<String, Boolean> entry : updateList.entrySet())
				{
					propFileWriter.write("persist.emdkosupdate." + entry.getKey() + "=" + String.valueOf(entry.getValue()) + "\n\r");
				}
			}

			propFileWriter.flush();

		}
		finally
		{

			if (propFileWriter != null)
			{
				try
				{
					propFileWriter.close();
				}
				catch (IOException e)
				{
					Log.d(TAG, "Exception:" + e.getMessage());
				}
			}
		}

		Log.d(TAG, "Creating EmdkUpdatePropFile Finished\n");
	}

	/**
	 * The script first clears old copies in the recovery folder, then copies the property file,
	 * update package and command file there with cat, and writes reboot recovery last. All three
	 * source files must already exist in the app script folder.
	 */
	public int createScriptForPrivCmdRunner()
	{
		int retVal = 0;

		FileWriter scriptWriter = null;

		try
		{
			String appFolderPath = FileUtils.getAppScriptFolderPath(context);
			String recoveryFolderPath = FileUtils.getRecoveryFolderPath();

			File scriptFile = new File(appFolderPath + "/" + FileUtils.getScriptFileName());

			if (scriptFile.exists())
			{
				scriptFile.delete();
			}

			scriptFile.createNewFile();
			scriptFile.setWritable(true);
			scriptFile.setReadable(true);

			scriptWriter = new FileWriter(scriptFile);

			if (scriptWriter != null)
			{
				scriptWriter.write("chmod 777 " + FileUtils.getEmdkResultsFilePath() + "\n");
				scriptWriter.write("mkdir -p " + FileUtils.getRecoveryFolderPath() + "\n");
				scriptWriter.write("rm -r " + recoveryFolderPath + "/" + FileUtils.getEmdkOsUpdatePropFileName() + "\n");
				scriptWriter.write("rm -r " + recoveryFolderPath + "/" + FileUtils.getUpdatePkgName() + "\n");
				scriptWriter.write("rm -r " + recoveryFolderPath + "/" + FileUtils.getRecoveryCommandFileName() + "\n");
				scriptWriter.write("cat " + appFolderPath + "/" + FileUtils.getEmdkOsUpdatePropFileName() + " > " + recoveryFolderPath + "/" + FileUtils.getEmdkOsUpdatePropFileName() + "\n");
				scriptWriter.write("cat " + appFolderPath + "/" + FileUtils.getUpdatePkgName() + " > " + recoveryFolderPath + "/" + FileUtils.getUpdatePkgName() + "\n");
				scriptWriter.write("cat " + appFolderPath + "/" + FileUtils.getRecoveryCommandFileName() + " > " + recoveryFolderPath + "/" + FileUtils.getRecoveryCommandFileName() + "\n");
				if (updateConfig.isRemoveInstaller())
				{
					// Removes the installer package before the reboot when the config asks for it.
					scriptWriter.write("pm uninstall com.symbol.emdkosupdater\n");
				}
				scriptWriter.write("reboot recovery\n");

				scriptWriter.flush();
			}
		}
		catch (Exception ex)
		{
			Log.d(TAG, "Exception: " + ex.getMessage());
			retVal = -1;
		}
		finally
		{
			if (scriptWriter != null)
			{
				try
				{
					scriptWriter.close();
				}
				catch (IOException ex)
				{
					Log.d(TAG, "Exception: " + ex.getMessage());
					retVal = -1;
				}
			}
		}
		return retVal;
	}

	/**
	 * Writes a single line of the form --update_package=<recovery folder>/<package name>, pointing
	 * at the copy the script places in the recovery folder, not at the app folder.
	 */
	private int createRecoveryCmdFile()
	{
		int retVal = 0;

		/*  Create RecoveryCommandFile */
		String recoveryCmdFile = FileUtils.getAppScriptFolderPath(context) + "/" + FileUtils.getRecoveryCommandFileName();

		FileWriter cmdWriter = null;

		try
		{

			File file = new File(recoveryCmdFile);

			try
			{
				if (!file.exists())
				{
					file.delete();
				}

				file.createNewFile();
				file.createNewFile();

				cmdWriter = new FileWriter(file);
			}
			catch (Exception ex)
			{
				Log.d(TAG, "Exception: " + ex.getMessage());
				// When opening the file fails, cmdWriter stays null, so the write below is skipped
				// and -1 is returned.
				retVal = -1;
			}

			if (cmdWriter != null)
			{

				String cmdBuff = "--update_package=" + FileUtils.getRecoveryFolderPath() + "/" + FileUtils.getUpdatePkgName() + "\n";
				cmdWriter.write(cmdBuff);

				cmdWriter.flush();
			}

		}
		catch (Exception ex)
		{
			Log.d(TAG, "Exception: " + ex.getMessage());
			retVal = -1;

		}
		finally
		{
			if (cmdWriter != null)
			{
				try
				{
					cmdWriter.close();
				}
				catch (IOException ex)
				{
					Log.d(TAG, "Exception: " + ex.getMessage());
					retVal = -1;
				}
			}
		}

		return retVal;
	}

}
