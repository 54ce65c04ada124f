/*
 * Handles a Batch characteristic request in XML. It checks the characteristic type and version,
 * feeds each parm to a BatchCharacteristic, answers parm queries, and turns the collected profile
 * (plain XML, or binary that may be encrypted) into provisioning XML. That XML is submitted
 * through an MXMFCommunicator, and any characteristic or parm errors in the reply are mapped into
 * a Batch error document. initMXBinding must run before ProcessXML reaches the submit step,
 * because SubmitToMX dereferences mMXCom, and unBindMx releases the binding. The request, the
 * decoded profile and the reply are also written to files in a fixed directory.
 */
package com.symbol.mxmf.csp.batch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.symbol.csp.batchdecoder.BatchEncodedData;
import com.symbol.csp.batchdecoder.Dsd;
import com.symbol.csp.batchdecoder.EncodingType;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ProcessBatch {
	private static final String TAG = ProcessBatch.class.getSimpleName();

	private Context mBatchCspContext;
	/**
	 * Holds the last document built by returnErrorToMx. It is reset at the start of each call.
	 */
	private String mReturnString =null;
	private MXMFCommunicator mMXCom = null;
	private int mTryCount=0;
	private static final int TRY_LIMIT = 5;
	protected static final int RECONNECT_MX = 0;
	/**
	 * Replaced on every ProcessXML call. It accumulates the parameter collection that the decode
	 * step reads once all parms have been handled.
	 */
	BatchCharacteristic batchCharacteristic;
	private static final String ENCRYPTION_NOT_SUPPORT = "Encryption is not supported in this version";

	/**
	 * Logs the error and returns null on any configuration, parse or I/O failure. ProcessXML
	 * answers a null result with a "Parse Error" document.
	 */
	private Document getDomElement(String xml){
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is); 
		} catch (ParserConfigurationException e) {
			Log.e("Error: ", e.getMessage());
		} catch (SAXException e) {
			Log.e("Error: ", e.getMessage());
		} catch (IOException e) {
			Log.e("Error: ", e.getMessage());
		}
		return doc;
	}


	private void processCharacteristic(Element node)
	{
		NodeList paramlist = node.getElementsByTagName("parm");
		for (int i = 0; i < paramlist.getLength(); i++) 
		{
			Element e =  (Element)paramlist.item(i);
			String param_name = e.getAttribute("name");
			String param_value = e.getAttribute("value");

		}

	}


	/**
	 * Every path returns an XML string. Early returns carry a Characteristic Error document, and a
	 * normal finish returns either the query-updated request or an error document built from the
	 * submit reply.
	 */
	public String ProcessXML(String xmlReq,Context ctx)
	{
		mBatchCspContext=ctx;
		String returnString=null;
		String[] returnKeyNameArray;
		String[] returnValueArray;
		String[] returnerror;

		// Removes whitespace between tags. For example, "<a>\n  <b/>" becomes "<a><b/>". Both the
		// saved copy and every later parse see the compacted text.
		xmlReq = xmlReq.replaceAll(">\\s+<", "><");
		writeStringAsFile("Batch_req.xml", xmlReq);
		// Handed to handleParameter for each parm. It is replaced only on the error paths.
		XmlDoc returnDoc = new XmlDoc(xmlReq);

		returnString=xmlReq;
		batchCharacteristic = new BatchCharacteristic(ctx);


		Document doc = getDomElement(xmlReq);
		if(doc == null)
		{
			returnString = XmlHelper.genReturnXMLDoc(null, "Batch", "Characteristic Error", new String[] {"Reason"}, new String[] {"Parse Error"}, new String[] {"Request XML could not be parsed"}).toXmlWholeDoc(false);
			return returnString;
		}
		NodeList charlist = doc.getElementsByTagName("characteristic");

		returnKeyNameArray = new String[1];
		returnValueArray = new String[1];
		returnerror = new String[1];
		// Only the first characteristic element is checked and used. getElementsByTagName also
		// returns nested elements, in document order.
		if(charlist.getLength() > 0)
		{
			Element eChar =  (Element)charlist.item(0);
			String charType = eChar.getAttribute("type");
			String charVersion = eChar.getAttribute("version");
			int status;
			if(!charType.equalsIgnoreCase("Batch"))
			{
				//invalid Characteristic
				returnKeyNameArray[0] = "Reason";
				returnValueArray[0] = "Not Found";
				returnerror[0] = "Characteristic Types is not Batch";
				returnDoc = XmlHelper.genReturnXMLDoc(null, "Batch", "Characteristic Error", returnKeyNameArray, returnValueArray, returnerror);
				returnString = returnDoc.toXmlWholeDoc(false);
				return returnString;
			}
			// The requested version must not exceed 0.5 after normalisation. For example, "0.4"
			// passes and "1.0" is rejected.
			if(!isValidVersion(charVersion,"0.5"))
			{
				//invalid Characteristic version
				returnKeyNameArray[0] = "Version";
				returnValueArray[0] = "Unsupported Version of DSD";
				returnerror[0] = "Version "+charVersion+" of Characteristic is not supported with this CSP version, Upgrade CSP.";
				returnDoc = XmlHelper.genReturnXMLDoc(null, "Batch", "Characteristic Error", returnKeyNameArray, returnValueArray, returnerror);
				returnString = returnDoc.toXmlWholeDoc(false);
				return returnString;
			}


			NodeList paramlist = eChar.getElementsByTagName("parm");
			for (int i = 0; i < paramlist.getLength(); i++) 
			{
				Element e =  (Element)paramlist.item(i);
				String param_name = e.getAttribute("name");
				String param_value = e.getAttribute("value");
				// status is preset to SUCCESS. If handleParameter throws, the exception is only
				// logged and the loop moves on to the next parm.
				status = Characteristic.SUCCESS;
				try{
					status = batchCharacteristic.handleParameter(param_name, param_value, returnDoc);
					if(Characteristic.EXCEPTION == status)
					{
						//EXCEPTION TO BE HANDLED
						returnString= batchCharacteristic.getLastError();
						returnDoc = new XmlDoc (returnString);
						returnString = returnDoc.toXmlWholeDoc(false);
						return returnString;

					}
					else if(Characteristic.ERROR== status)
					{
						returnString = XmlHelper.genReturnXMLDoc(null, "Batch", "Characteristic Error", new String[] {param_name}, new String[] {param_value}, new String[] {batchCharacteristic.getLastError()}).toXmlWholeDoc(false);
						return returnString;
					}
				}
				catch (Exception E){
					Log.e(TAG,"param Type Exception "+E.getMessage());
					E.printStackTrace();
				}

			}
		}

		// Walks the same characteristic a second time. The output of handleQueryParams replaces
		// xmlReq, so a successful response echoes the query answers.
		if(charlist.getLength() > 0) 
		{
			returnString = handleQueryParams(xmlReq);
			xmlReq = returnString;

			Element eChar =  (Element)charlist.item(0);
			NodeList paramlist = eChar.getElementsByTagName("parm");
			// With no parm there is nothing to decode, and returnString keeps the query-updated
			// request.
			if(paramlist.getLength() > 0)
			{
				String provXml;
				try {
					// An encoded collection goes through the binary DSD decoder, which may also
					// decrypt it. Otherwise the stored XML profile content is used as it is.
					if(batchCharacteristic.getParamCollection().isEncoded()){
						provXml = getBynaryDecodedString(batchCharacteristic.getParamCollection().getEncodedBytes(), ctx);
					}
					else{
						provXml = batchCharacteristic.getParamCollection().getXMlProfileContent();
					}
										
				} catch (Exception e) {
					e.printStackTrace();
					returnKeyNameArray[0] = "Batch Decoding";
					returnValueArray[0] = "Exception";
					returnerror[0] = e.getMessage();
					// This early return stamps the DSD version itself, because it skips the common
					// ending at the bottom of the method.
					returnDoc = XmlHelper.genReturnXMLDoc(new XmlDoc(returnString), "Batch", "Could not decode profile data", returnKeyNameArray, returnValueArray, returnerror);
					returnString = returnDoc.toXmlWholeDoc(false);
					returnString = XmlHelper.addOrChangeDSDVersion(new XmlDoc(returnString), "Batch", "0.5").toString();
					return returnString;
					
				}

				if(provXml != null)
				{ 	
					//Calling to MX 	

					String MXResponse = SubmitToMX(provXml);

					returnString = MXResponse;
					
					writeStringAsFile("DecodedXMl.xml", provXml);
					writeStringAsFile("MX_resp.xml", MXResponse);

					// The MX reply is used only to look for errors. When none are found, the
					// caller gets the query-updated request back.
					returnString = getBatchResponseXML(xmlReq, MXResponse);
				}else {
					//no provisioning XML, report an error
					returnKeyNameArray[0] = "Batch Decoding";
					returnValueArray[0] = "Error";
					returnerror[0] = "Error while generating Provisioning XML";
					returnDoc = XmlHelper.genReturnXMLDoc(new XmlDoc(returnString), "Batch", "Could not decode profile data", returnKeyNameArray, returnValueArray, returnerror);
					returnString = returnDoc.toXmlWholeDoc(false);
				}

			}
		}		

		// Every path that gets past the parm handling ends here and is stamped with DSD version
		// 0.5.
		returnString = XmlHelper.addOrChangeDSDVersion(new XmlDoc(returnString), "Batch", "0.5").toString();
		Log.d(TAG, "Result from BatchCSP: " + returnString);
		return returnString;
	}

	/**
	 * Each query defaults to "Query Not Supported". Only "Version", matched without regard to
	 * case, gets an answer: the package versionName. For example, queries {Version, Foo} give
	 * {versionName, "Query Not Supported"}. The request is rewritten only when at least one query
	 * exists.
	 */
	private String handleQueryParams(String mxXmlRequest) {
		String[] queryNames =null;
		String[] queryResult =null;

		queryNames = XmlHelper.getParmQueryTypes(new XmlDoc(mxXmlRequest), "Batch");

		Log.d(TAG,"param Query length" + queryNames.length);	
		if(queryNames.length >0){
			queryResult = new String[queryNames.length];
			for(int i=0;i<queryResult.length;i++){
				queryResult[i]= "Query Not Supported";

			}

		}

		if(null != queryNames)
		{
			for(int index=0;index<queryNames.length;index++){
				Log.d(TAG,"param Query is "+queryNames[index]);
				try{

					if(queryNames[index].equalsIgnoreCase("Version"))
					{
						queryResult[index] =getVersionXML();

					}
				}
				catch(Exception E){
					Log.d(TAG,"param query Exception "+E.getMessage());
				}
			} 
			if(null != queryResult && queryResult.length >0 ){
				mxXmlRequest =XmlHelper.convertParmQueriesString(new XmlDoc(mxXmlRequest), queryNames, queryResult);
			}

		}
		return mxXmlRequest;
	}



	/**
	 * Returns the versionName of this context's own package, or an empty string if the package
	 * lookup fails.
	 */
	private String getVersionXML() {
		String versionName ="";
		try {
			PackageInfo packageInfo = mBatchCspContext.getPackageManager().getPackageInfo(mBatchCspContext.getPackageName(), 0);
			versionName = packageInfo.versionName;	
			


		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();

		}
		return versionName;
	}



	/**
	 * Each characteristic-error adds a row of (type, desc), and each parm-error adds a row of
	 * (value, desc). A parse failure also counts as an error but adds no rows, which yields an
	 * error document with empty arrays. When no errors are found, the request is returned
	 * unchanged.
	 */
	private String getBatchResponseXML(String xmlReq, String response){
		//return String 	
		String returnString;
		ArrayList<String> returnKeyNameArray = new ArrayList<String>();
		ArrayList<String>returnValueArray = new ArrayList<String>();
		ArrayList<String> returnerror = new ArrayList<String>();
		boolean errorsFound = false;
		//parse the response xml

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader("<?xml version=\"1.0\"?>"+response));
			Document doc;
			try {
				doc = db.parse(is);
				// wap-provisioningdoc
				NodeList nodes = doc.getElementsByTagName("wap-provisioningdoc");
				for (int i = 0; i < nodes.getLength(); i++) 
				{	

					Element dsdelement = (Element) nodes.item(i);
					//characteristic-error
					NodeList charErrors = dsdelement.getElementsByTagName("characteristic-error");
					for (int j=0;j<charErrors.getLength();j++){
						Element errorelement = (Element) charErrors.item(j);
						Log.d(TAG,"Characteristic-Error, Failed to process DSD setting of type:"+errorelement.getAttribute("type")+", Error Message:"+errorelement.getAttribute("desc"));
						errorsFound = true;
						returnKeyNameArray.add("Characteristic-Error");
						returnValueArray.add(errorelement.getAttribute("type"));
						returnerror.add(errorelement.getAttribute("desc"));
					}


					NodeList paramsError = dsdelement.getElementsByTagName("parm-error");
					for (int j=0;j<paramsError.getLength();j++){
						Element errorelement = (Element) paramsError.item(j);
						Log.d(TAG,"Param-Error, Failed to "+errorelement.getAttribute("value")+", Error Message:"+errorelement.getAttribute("desc"));
						returnKeyNameArray.add("Param-Error");
						returnValueArray.add(errorelement.getAttribute("value"));
						returnerror.add(errorelement.getAttribute("desc"));
						errorsFound = true;
					}

				}	
			} catch (SAXException e) {
				errorsFound = true;
				Log.d(TAG,"Error While processing MX response "+e.getMessage());
			} catch (IOException e) {
				errorsFound = true;
				Log.d(TAG,"Error While processing MX response "+e.getMessage());
			}

		} catch (ParserConfigurationException e1) {
			errorsFound = true;
			Log.d(TAG,"Error While processing MX response "+e1.getMessage());
		}


		if(!errorsFound){
			//return the original request
			returnString = xmlReq;
		} else {
			//return the errors found as error XML
			String errorDesc = "Charactristics/Param errors found in invoked CSPs";
			XmlDoc returnDoc = XmlHelper.genReturnXMLDoc(null, "Batch", errorDesc, returnKeyNameArray.toArray(new String[returnKeyNameArray.size()]), returnValueArray.toArray(new String[returnValueArray.size()]), returnerror.toArray(new String[returnerror.size()]));
			returnString = returnDoc.toXmlWholeDoc(false);

		}
		return returnString;


	}


	/**
	 * Creates the fixed directory and the file with owner-only permissions when they are missing,
	 * then overwrites the whole file. An IOException is only logged, so a failed write never stops
	 * request processing.
	 */
	public void writeStringAsFile(String fileName, String fileContents) {
		try {
			File outFile = new File("/data/tmp/batchcsp/", fileName);

			if(!outFile.getParentFile().exists())
			{
				outFile.getParentFile().mkdirs();
				outFile.getParentFile().setReadable(true,true);
				outFile.getParentFile().setWritable(true,true);
				outFile.getParentFile().setExecutable(true,true);
			}
			if(!outFile.exists())
			{
				outFile.createNewFile();
				outFile.setReadable(true,true);
				outFile.setWritable(true,true);

			}
			FileWriter out = new FileWriter(outFile);
			try {
				out.write(fileContents);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("BatchCSP", "Error while saving the req/resp to files.");
		}
	}

	/**
	 * Creates the communicator before binding. A bind exception is only printed, so mMXCom is set
	 * even if binding failed.
	 */
	public void initMXBinding(Context ctx)
	{
		mMXCom  = new MXMFCommunicator(ctx);

		try {
			mMXCom.BindOnStart();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Replaces the communicator's timeout and exception marker strings with Batch error documents.
	 * A null or empty reply also becomes an error document, so callers always receive XML text.
	 */
	private String SubmitToMX(String XMLInput) 
	{

		String returnXML = mMXCom.ProcessInput(XMLInput);

		if (returnXML.equals(MXMFCommunicator.MX_BINDING_TIME_OUT))
		{
			returnXML = returnErrorToMx("Reason", "BATCH ERROR", "Binding to MX Service,timeout occured");
		} else if(returnXML.equals(MXMFCommunicator.MX_EXCEPTION))
		{
			returnXML = returnErrorToMx("Reason", "BATCH ERROR", "Exception while submit xml to mx");
		}

		if(null == returnXML || returnXML.isEmpty())
		{
			returnXML = returnErrorToMx("Blank Response", "MX REquest-Response Error", "Output XML string in null or empty.");
		}

		return returnXML;
	}


	/**
	 * The first byte of the encoded data selects the handling. 0 means plain binary DSD, 1 means
	 * encrypted data that is decrypted first, and 2 to 4 are rejected. Any other value falls
	 * through and returns null, which ProcessXML reports as a provisioning XML error.
	 */
	public String getBynaryDecodedString(byte[] encodedData, Context ctx) throws Exception
	{
		String XMLString=null;
		Dsd dsd = new Dsd(ctx);
		BatchEncodedData data = new BatchEncodedData();
		data.setEncodedContent(encodedData,EncodingType.Binary);
		int encryptionByte = data.getByte(true);
		switch(encryptionByte){
		case 0:

			XMLString = dsd.xmlFromHex(data,false);

			break;

		case 1:
			// The whole buffer, marker byte included, is passed on, because OpaqueDecryption
			// treats byte 0 as its type marker and starts reading at byte 1.
			OpaqueDecryption decrypt = new OpaqueDecryption(encodedData);
			try {
				byte[] decryptedData = decrypt.getDecryptedData();	
				BatchEncodedData data1 = new BatchEncodedData();
				data1.setEncodedContent(decryptedData,EncodingType.Binary);
				XMLString = dsd.xmlFromHex(data1,false);
									
			} catch ( DecryptionState state) {
				Log.e(TAG, "Decrypt Exception, Message: " + state.mErrorMessages + ", Phase :" + state.mPhase + "Stack trace: " + state.getStackTrace());
				throw state;
			}
			break;

	
		case 2:
		case 3:
		case 4:
			throw new Exception (ENCRYPTION_NOT_SUPPORT);

		}
		return XMLString;

	}	


	/**
	 * Builds a one-row "Query Error" document from the three values, keeps it in mReturnString and
	 * logs the error text.
	 */
	private String returnErrorToMx(String keyName, String value,
			String error) {
		String[] returnKeyNameArray;
		String[] returnValueArray;
		String[] returnerror;

		mReturnString = null;

		returnKeyNameArray = new String[1];
		returnValueArray = new String[1];
		returnerror = new String[1];

		returnKeyNameArray[0] = keyName;
		returnValueArray[0] = value;
		returnerror[0] = error;
		mReturnString = XmlHelper.genReturnXMLDoc(null, "Batch", "Query Error", returnKeyNameArray, 
				returnValueArray, returnerror).toXmlWholeDoc(false);


		Log.e(TAG, error);
		return mReturnString;

	}

	public void unBindMx()
	{
		mMXCom.unBind();

	}

	/**
	 * Compares the padded strings lexicographically. The request is accepted when it sorts at or
	 * below the CSP version.
	 */
	private boolean isValidVersion(String reqVer, String CSPVer)
	{
		boolean isValid=true;

		String reqNormalised = normalisedVersion(reqVer);
		String cspNormalised = normalisedVersion(CSPVer);

		int cmp = reqNormalised.compareTo(cspNormalised);

		isValid = (cmp <= 0 ? true : false);
		return isValid;
	}

	public static String normalisedVersion(String version) {
		return normalisedVersion(version, ".", 4);
	}

	/**
	 * Splits on the literal separator and left-pads each part with spaces to maxWidth, so string
	 * order follows numeric order. For example, "0.5" becomes "   0   5" and "0.10" becomes "   0
	 * 10", and the space sorts before '1', so 0.5 < 0.10. Parts longer than maxWidth are not
	 * truncated.
	 */
	public static String normalisedVersion(String version, String sep, int maxWidth) {
		String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
		StringBuilder sb = new StringBuilder();
		for (String s : split) {
			sb.append(String.format("%" + maxWidth + 's', s));
		}
		return sb.toString();
	}

}
