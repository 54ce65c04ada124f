package com.zalvidor.emdk.xmlparser;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * This static class provides useful methods for using the XmlDoc class.
 */
public class XmlHelper {

    //File Helper Methods

    /**
     * Gets an XML document from an input string of XML.
     * @return XMLDoc if valid; null otherwise.
     */
    public static XmlDoc getXmlDocByInputString(String input_string) {
       XmlDoc doc;
       try
       {
          doc = new XmlDoc(input_string);
          if (doc.isValid()) return doc;
       }
       catch (Exception e) { }
       return null;
    }

    /**
     * Gets a String from an XML file by filepath.
     * @param filepath Path of the XML file.
     * @return String of XML, or null for failure.
     */
    public static String getXmlStringByFilepath(String filepath) {
        StringBuilder sb;
        try {
            BufferedReader br = new BufferedReader(new FileReader(new File(filepath)));
            String line;
            sb = new StringBuilder(); 
            while ((line = br.readLine()) != null) {
                sb.append(line.trim());
            }
            br.close();
            return sb.toString();
            }
        catch (Exception e) { }
        return null;
    }

    /**
     * Gets an XMLDoc from an XML file by filepath.
     * @param filepath Path of the XML file.
     * @return XMLDoc, or null for failure.
     */
    public static XmlDoc getXmlDocByFilepath(String filepath) {
        String input_string;
        XmlDoc doc;
        try {
            input_string = getXmlStringByFilepath(filepath);
            doc = new XmlDoc(input_string);
            if (doc.isValid()) return doc;
        }
        catch (Exception e) { }
        return null;
    }

    /**
     * Writes an XmlDoc to a file.
     * @param filepath Path of the XML file.
     * @param doc XmlDoc to write.
     */
    public static void writeXmlDocToFile(String filepath, XmlDoc doc) {
        try {
            // point to file
            if (doc.isValid()) {
                FileWriter f = new FileWriter(filepath);
                PrintWriter output = new PrintWriter(f);
                output.print(doc.toXmlWholeDoc(true));
                output.close();
            }
        } catch (Exception e) { e.getMessage(); }
    }

    /**
     * Escapes the XML special characters of a string so that it can stand in an attribute value.
     * @param s String to escape.
     * @return Escaped string, or null for null.
     */
    public static String escapeString(String s) {
        if (s == null) return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Turns the entities written by escapeString back into their characters.
     * @param s String to unescape.
     * @return Unescaped string, or null for null.
     */
    public static String unEscapeString(String s) {
        if (s == null) return null;
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    //XML Doc Helper Methods

    /**
     * Returns a text string of the XML Doc.
     * @param doc XMLDoc to convert to a string.
     * @return XML String, or null for failure.
     */
    public static String xmlDocToString(XmlDoc doc) {
        try {
            if (doc.isValid()) return doc.toString();
        } catch (Exception e) { }
        return null;
    }

    /**
     * Appends an XML string method to an existing XMLDoc.
     * @param xmlString XML string to add.
     * @param xmlDoc XmlDoc to add XML string to.
     * @return XmlDoc with xmlString appended.
     */
    public static XmlDoc appendStringToXmlDoc(String xmlString, XmlDoc xmlDoc) {
        try {
            XmlDoc newDoc = new XmlDoc(xmlString);
            if (newDoc.isValid() && xmlDoc.isValid()) {
                XmlParser parser = new XmlParser(xmlDoc);
                XmlDoc[] docs = {newDoc, xmlDoc};
                return parser.combineXmlDocs(docs);
            }
        } catch (Exception e) { }
        return null;
    }

    //Parsing Helper Methods

    /**
     * Returns an array of strings containing the three letter codes in the XMLDoc.
     * @param doc XMLDoc to use.
     * @return TLC String array, or null for failure.
     */
    public static String[] getCharacteristicTypes(XmlDoc doc) {
        try {
            if (doc != null && doc.isValid()) {
                XmlParser parser = new XmlParser(doc);
                return parser.getCharacteristicTypes();
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Returns the first characteristic type in the string.
     * @param doc XmlDoc to search.
     * @return First found TLC, or null for failure.
     */
    public static String getFirstCharacteristicType(XmlDoc doc) {
        try {
            if ( doc != null && doc.isValid() ) {
                XmlParser parser = new XmlParser(doc);
                return parser.getFirstCharacteristicType();
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Retrieves characteristic TLCs from an XmlDoc remove error and queries.
     * @param doc XmlDoc to parse.
     * @return Array of TLC strings, or null for failure.
     */
    public static String[] getNormalCharacteristicTypes(XmlDoc doc) {
        try{
            boolean found = false;
            ArrayList<String> chars = new ArrayList<String>();
            if (doc != null && doc.isValid()) {
                for (Node charNode = doc.getFirstCharacteristic(null); charNode != null; charNode = doc.getNextCharacteristic(charNode)) {
                    if (charNode.getLocalName().equalsIgnoreCase("characteristic")) {
                        found = true;
                        chars.add(doc.getCharacteristicType(charNode));
                    }
                }
            }
            else {return null;}
            if (!found) { return null; }
            else { return chars.toArray(new String[chars.size()]); }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Retrieves characteristic TLCs from an XmlDoc for queries only.
     * @param doc XmlDoc to parse.
     * @return Array of TLC strings, or null for failure.
     */
    public static String[] getCharacteristicQueryTypes(XmlDoc doc) {
        try{
            boolean found = false;
            ArrayList<String> chars = new ArrayList<String>();
            if (doc != null && doc.isValid()) {
                for (Node charNode = doc.getFirstCharacteristic(null); charNode != null; charNode = doc.getNextCharacteristic(charNode)) {
                    if (charNode.getLocalName().equalsIgnoreCase("characteristic-query")) {
                        found = true;
                        chars.add(doc.getCharacteristicType(charNode));
                    }
                }
            }
            else {return null;}
            if (!found) { return null; }
            else { return chars.toArray(new String[chars.size()]); }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Retrieves characteristic TLCs from an XmlDoc for errors only.
     * @param doc XmlDoc to parse.
     * @return Array of TLC strings, or null for failure.
     */
    public static String[] getCharacteristicErrorTypes(XmlDoc doc) {
        try{
            boolean found = false;
            ArrayList<String> chars = new ArrayList<String>();
            if (doc != null && doc.isValid()) {
                for (Node charNode = doc.getFirstCharacteristic(null); charNode != null; charNode = doc.getNextCharacteristic(charNode)) {
                    if (charNode.getLocalName().equalsIgnoreCase("characteristic-error")) {
                        found = true;
                        chars.add(doc.getCharacteristicType(charNode));
                    }
                }
            }
            else {return null;}
            if (!found) { return null; }
            else { return chars.toArray(new String[chars.size()]); }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Retrieves the names of the parm errors associated with the TLC.
     * @param doc XmlDoc to retrieve info from.
     * @param characteristicType TLC to check parms for errors.
     * @return String array of error parm names, or null for failure.
     */
    public static String[] getParmErrorTypes(XmlDoc doc, String characteristicType) {
        try {
            if (doc != null && doc.isValid()) {
                XmlParser parser = new XmlParser(doc);
                return parser.getParmErrors(doc, characteristicType);
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Retrieves the names of the parm queries associated with the TLC.
     * @param doc XmlDoc to retrieve info from.
     * @param characteristicType TLC to check parms for queries.
     * @return String array of query parm names, or null for failure.
     */
    public static String[] getParmQueryTypes(XmlDoc doc, String characteristicType) {
        try {
            if (doc != null && doc.isValid()) {
                XmlParser parser = new XmlParser(doc);
                return parser.getParmQueries(doc, characteristicType);
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Retrieves the names of the parms associated with the TLC.
     * @param doc XmlDoc to retrieve info from.
     * @param characteristicType TLC to retrieve parms names for.
     * @return String array of parm names, or null for failure.
     */
    public static String[] getParmNamesByCharacteristic(XmlDoc doc, String characteristicType) {
        try {
            ArrayList<String> parmsList = new ArrayList<String>();
            if (doc != null && doc.isValid()) { 
                for (Node charNode = doc.getFirstCharacteristic(null); charNode != null; charNode = doc.getNextCharacteristic(charNode)) {
                    String type = doc.getCharacteristicType(charNode);
                    if (type.equalsIgnoreCase(characteristicType)) {
                        for (Node parmNode = doc.getFirstSubNode(charNode); parmNode != null; parmNode = doc.getNextSubNode(parmNode)) {
                            if (doc.isParm(parmNode)) {
                               parmsList.add(doc.getParmName(parmNode));
                            }
                        }
                        return parmsList.toArray(new String[parmsList.size()]);
                    }
                }
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Retrieves the names of the parms (parms only, does not include parm queries or parm errors) associated with the TLC.
     * @param doc XmlDoc to retrieve info from.
     * @param characteristic TLC to retrieve parms names for.
     * @return String array of parm names, or null for failure.
     */
    public static String[] getNormalParmNamesByCharacteristic(XmlDoc doc, String characteristic) {
        try {
            ArrayList<String> parmsList = new ArrayList<String>();
            if (doc != null && doc.isValid()) {
                for (Node charNode = doc.getFirstCharacteristic(null); charNode != null; charNode = doc.getNextCharacteristic(charNode)) {
                    String type = doc.getCharacteristicType(charNode);
                    if (type.equalsIgnoreCase(characteristic)) {
                        for (Node parmNode = doc.getFirstSubNode(charNode); parmNode != null; parmNode = doc.getNextSubNode(parmNode)) {
                           if (doc.isParm(parmNode)) {
                              if (parmNode.getLocalName().equals("parm")) parmsList.add(doc.getParmName(parmNode));
                           }
                        }
                        return parmsList.toArray(new String[parmsList.size()]);
                    }
                }
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Gets the parm value for the parm in the characteristic.
     * @param doc XmlDoc to retrieve info from.
     * @param characteristic TLC to get parm value for.
     * @param parm Name of the parm to get.
     * @return Parm value if found, or null for failure.
     */
    public static String getParmValue(XmlDoc doc, String characteristic, String parm) {
        try {
            if (doc != null && doc.isValid()) {
                XmlParser parser = new XmlParser(doc);
                return parser.getParmValue(doc, characteristic, parm);
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Gets the parm values for the parms in the characteristic, using the TLC only.
     * @param doc XmlDoc to retrieve info from.
     * @param characteristic TLC to get parm values for.
     * @return String array of parm values, or null for failure.
     */
    public static String[] getParmValueByCharacteristic(XmlDoc doc, String characteristic) {
        try {
            if (doc != null && doc.isValid()) {
                XmlParser parser = new XmlParser(doc);
                return parser.getParmValueByCharacteristic(characteristic);
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Gets the parm values for the parms in the characteristics, using the TLCs 
     * @param doc XmlDoc to retrieve info from.
     * @param characteristics TLC String array to get parm values for. 
     * @return String array of parm values, or null for failure.
     */
    public static String[] getParmValueByCharacteristic(XmlDoc doc, String[] characteristics) {
        try {
            if (doc != null && doc.isValid()) {
                XmlParser parser = new XmlParser(doc);
                return parser.getParmValueByCharacteristic(characteristics);
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Gets the parm value for a parm anywhere in the XML document, using parm name only.
     * @param doc XmlDoc to retrieve info from.
     * @param parm Name of the parm to get value for.
     * @return Parm value if found, or null for failure.
     */
    public static String getParmValue(XmlDoc doc, String parm) {
        try {
            if (doc != null && doc.isValid()) {
                for (Node charNode = doc.getFirstCharacteristic(null); charNode != null; charNode = doc.getNextCharacteristic(charNode)) {
                    for (Node parmNode = doc.getFirstSubNode(charNode); parmNode != null; parmNode = doc.getNextSubNode(parmNode)) {
                        if (doc.isParm(parmNode)) {
                            String parmName = doc.getParmName(parmNode);
                            if (parmName.equalsIgnoreCase(parm)) return doc.getParmValue(parmNode);
                            }
                        }
                    }
                }
        } catch (Exception e) { }
        return null;
    }

    /**
     * Retrieves all the inner characteristic TLCs for an outer characteristic.
     * @param doc XmlDoc to search.
     * @param outerChar TLC of the outer characteristic.
     * @return Concatenated string of all TLCS added in order.
     */
    public static String getInnerCharacteristicTypes(XmlDoc doc, String outerChar) {
        try {
            if (doc != null && doc.isValid()) {
                XmlParser parser = new XmlParser(doc);
                return parser.getInnerCharacteristicTypes(outerChar);
            }
        } catch (Exception e) { }
        return null;
    }

   /**
    * Retrieves all queried TLCs of the inner characteristics for an outer characteristic.
    * @param doc XmlDoc to search.
    * @param outerChar TLC of the outer characteristic.
    * @return String array of TLCs, or null for failure.
    */
   public static String[] getInnerCharQueries(XmlDoc doc, String outerChar) {
      try {
         if (doc != null && doc.isValid()) {
             XmlParser parser = new XmlParser(doc);
             return parser.getInnerCharQueries(outerChar);
         }
      } catch (Exception e) { }
      return null;
   }

   /**
    * Retrieves all the inner characteristic TLCs just one level down for an outer characteristic.
    * @param doc XmlDoc to search.
    * @param outerChar TLC of the outer characteristic.
    * @return String array of TLCs, or null for failure.
    */
   public static String[] getInnerCharTypesOneLvl(XmlDoc doc, String outerChar) {
      try {
         if (doc != null && doc.isValid()) {
             XmlParser parser = new XmlParser(doc);
             return parser.getInnerCharTypesOneLvl(outerChar);
         }
      } catch (Exception e) { }
      return null;
   }

   /**
    * Retrieves characteristic contents in string format. This takes the XmlDoc and
    * a TLC. If the TLC is found, the contents are returned in the format of an XML string.
    * If the TLC is not found or an error occurs, null is returned.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristic TLC to get parm values for.
    * @return String of the contents of the characteristic, or null for failure.
    */
   public static String getCharactericticContents(XmlDoc doc, String characteristic) {
      try {
         if (doc != null && doc.isValid()) {
             XmlParser parser = new XmlParser(doc);
             return parser.getCharactericticContents(characteristic);
         }
      } catch (Exception e) { }
      return null;
   }

   /**
    * Retrieves characteristic contents in string format. This takes the XmlDoc and
    * a string array of TLCs. If any TLC is found, the contents are returned in the format of an XML string.
    * If the TLC is not found or an error occurs, null is returned.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristic TLC String array to get parm values for.
    * @return String array of the contents of the characteristics found, or null for failure.
    */
   public static String[] getXmlStringForCharacteristics(XmlDoc doc, String[] characteristic) {
      try {
         if (doc != null && doc.isValid()) {
             XmlParser parser = new XmlParser(doc);
             return parser.getXmlStringForCharacteristics(characteristic);
         }
      } catch (Exception e) { }
      return null;
   }

   /**
    * Retrieves characteristic contents in string format. This takes the XmlDoc and
    * a TLC. A concatenated string of the contents for the characteristic is returned.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristic TLC to get parm values for.
    * @return String of the contents of the characteristic, or null for failure.
    */
   public static String getXmlStringForCharacteristics(XmlDoc doc, String characteristic) {
      try {
         if (doc != null && doc.isValid()) {
             XmlParser parser = new XmlParser(doc);
             return parser.getXmlStringForCharacteristics(characteristic);
         }
      } catch (Exception e) { }
      return null;
   }

   /**
    * Retrieves characteristic contents, storing each characteristic as an array
    * element. This takes the XmlDoc and a list of TLCs to retrieve.
    * An array of XmlDocs containing all the TLCs is returned.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristic TLC String array of the characteristics to parse.
    * @return XmlDoc[] of the found contents of the characteristics.
    */
   public static XmlDoc[] getXmlDocForCharacteristics(XmlDoc doc, String[] characteristic) {
      try {
         if (doc != null && doc.isValid()) {
             XmlParser parser = new XmlParser(doc);
             return parser.getXmlDocForCharacteristics(characteristic);
         }
      } catch (Exception e) { }
      return null;
   }

   /**
    * Retrieves characteristic contents, storing all the contents in one XmlDoc.
    * This takes the XmlDoc and a TLC and returns one XmlDoc of all the contents.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristic TLC of the characteristic to parse.
    * @return XmlDoc, or null for failure.
    */
   public static XmlDoc getXmlDocForCharacteristics(XmlDoc doc, String characteristic) {
      try {
         if (doc != null && doc.isValid()) {
             XmlParser parser = new XmlParser(doc);
             return parser.getXmlDocForCharacteristics(characteristic);
         }
      } catch (Exception e) { }
      return null;
   }

   /**
    * Generates an XmlParm used for a set parm.
    * @param characteristic TLC used for the parm.
    * @param parm Name of the parm.
    * @param parmValue New value of the parm.
    * @return Generated XmlParm string, or null for failure.
    */
   public static String genSetParm(String characteristic, String parm, String parmValue) {
      try {
         return XmlDoc.formDocOpen()+XmlDoc.formCharOpen(characteristic)+XmlDoc.formParm(parm, parmValue)+XmlDoc.formCharClose()+XmlDoc.formDocClose();
      } catch (Exception e) { }
      return null;
   }

   /**
    * Generates an XmlParm used for a parm query.
    * @param characteristic TLC used for the parm.
    * @param parm Name of the parm.
    * @return Generated XmlParm string, or null for failure.
    */
   public static String genParmQuery(String characteristic, String parm) {
      try {
         return XmlDoc.formDocOpen()+XmlDoc.formCharOpen(characteristic)+XmlDoc.formParmQuery(parm)+XmlDoc.formCharClose()+XmlDoc.formDocClose();
      } catch (Exception e) { }
      return null;
   }

   /**
    * Calculates the full path of an XML file (xml file extension)
    * @param context Application context.
    * @param filename Filename to retrieve filepath for.
    * @return Full filepath for the given filename, or null for failure.
    */
   public static String getXmlFile(Context context, String filename) {
      try {
         return Environment.getExternalStorageDirectory().getPath() + File.separator + filename + ".xml";
      } catch (Exception e) { }
      return null;
   }

   /**
    * Calculates and returns the full path of the request.xml file.
    * @param context Application Context.
    * @return Full path of request.xml file, or null for failure.
    */
   public static String getRequestFile(Context context) {
      try {
         return getXmlFile(context, "request");
      } catch (Exception e) { }
      return null;
   }

   /**
    * Calculates and returns the full path of the result.xml file.
    * @param context Application Context.
    * @return Full path of result.xml file, or null for failure.
    */
   public static String getResultFile(Context context) {
      try {
         return getXmlFile(context, "result");
      } catch (Exception e) { }
      return null;
   }
   
   
   /**
    * Calculates and returns the full path of the query.xml file.
    * @param context Application Context.
    * @return Full path of query.xml file, or null for failure.
    */
   public static String getQueryFile(Context context) {
      try {
         return getXmlFile(context, "query");
      } catch (Exception e) { }
      return null;
   }

   /**
    * Calculates and returns the full path of the response.xml file.
    * @param context Application Context.
    * @return Full path of response.xml file, or null for failure.
    */
   public static String getResponseFile(Context context) {
      try {
         return getXmlFile(context, "response");
      } catch (Exception e) { }
      return null;
   }

   /**
    * Generates a configuration intent.
    * @param context Application Context.
    * @param xml XML string to send.
    * @param inFile Full filepath of file that will contain the XML string.
    * @param outFile Full filepath of file that will contain the response.
    * @param notifyIntent Intent that will notify the user when the response is ready.
    * @return Intent, or null for failure.
    */
   public static Intent genXmlIntent(Context context, String xml, String inFile, String outFile, Intent notifyIntent) {
      Intent intent = null;
      FileOutputStream fos = null;
      try {
         XmlDoc doc = XmlDoc.getNewXmlDoc(xml);
         if (doc == null || !doc.isValid()) return null;
         intent = null;
         try {
            //Write the XML string to the inFile and change the permissions of the file
            fos = new FileOutputStream(new File(inFile), false);
            try {
               fos.write(xml.getBytes());
            }
            finally {
               fos.close();
            }
            String cmd = "chmod 644 " + inFile;
            Runtime.getRuntime().exec(cmd, null, null);

            //Use the characteristic type as the intent type
            Node cn = doc.getFirstCharacteristic(null);
            if (cn == null) return null;
            String characteristic = doc.getCharacteristicType(cn);
            if (characteristic == null) return null;

            intent = new Intent();
            intent.setAction("action.zalvidor.config.set");
            intent.setType("text/config." + characteristic);
            intent.putExtra("ConfigXML", inFile);
            if (outFile != null) {
               intent.putExtra("ResultXML", outFile);
               if (notifyIntent != null) intent.putExtra("ResultIntent", notifyIntent);
            }
         } 
         catch (Exception e) { return null; }
      }
      catch (Exception e) { return null; }
      return intent;
   }

   /**
    * Generates Intent used for Intent Extra "ResultIntent" that can be used to notify the resulting
    * action name.
    * @param context Application Context.
    * @param actionName Action name String used to generate resulting Intent Filter. This same action name
    * should be filled into the comand Intent called by the user.
    * @return Intent, or null for failure.
    */
   public static Intent genNotifyIntent(Context context, String actionName) {
      Intent notify = null;
      try {
         notify = new Intent(context, context.getClass());
         notify.setAction(actionName);
         notify.addCategory(Intent.CATEGORY_DEFAULT);
         notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         //For determining which intent was fired when we return
         notify.putExtra("IntentType", 2);
      }
      catch (Exception e) { notify = null; }
      return notify;
   }

   /**
    * Generates a query Intent and launches it.
    * @param context Application Context.
    * @param xml String of XML to send.
    * @return Boolean, true for successful generating and launching of Intent, false for failure.
    */
   public static boolean sendQueryXml(Context context, String xml) {
      try {
         if (xml == null) return false;
         Intent intent = genXmlIntent(context, xml,  getQueryFile(context),  getResponseFile(context), genNotifyIntent(context, "android.intent.action.RESPONSE"));
         if (intent != null) {
            context.startActivity(intent);
            return true;
         }
      } catch (Exception e) { }
      return false;
   }

   /**
    * Generates a configuration Intent and launches it.
    * @param context Application Context.
    * @param xml String of XML to send.
    * @return Boolean, true for successful generating and launching of Intent, false for failure.
    */
   public static boolean sendConfigXml(Context context, String xml) {
      try {
         if (xml == null) return false;
         Intent intent = genXmlIntent(context, xml,  getRequestFile(context),  getResultFile(context), genNotifyIntent(context, "android.intent.action.RESULT"));
         if (intent != null) {
            context.startActivity(intent);
            return true;
         }
      } catch (Exception e) { }
      return false;
   }

   /**
    * Either creates a new XmlDoc or appends to an existing doc by using the parameters passed in.
    * @param input_doc XmlDoc to append to. Can be null if not appending.
    * @param TLC String of the characteristic type used in the generated XmlDoc
    * @param keyList String array of parm names to add to the generated XmlDoc.
    * @param valueList String array of parm values to add to the generated XmlDoc.
    * @return XmlDoc with added contents, or null for failure.
    */
   public static XmlDoc genXMLDoc( XmlDoc input_doc, String TLC, String[] keyList, String[] valueList) {
      try {
         if (input_doc != null) {
            if (input_doc != null && !input_doc.isValid()) {
               return null;
            }
            String existingXMLDoc = input_doc.toXmlWholeDoc( false );
            String xmlAppend = createCharacteristicNode( TLC, keyList, valueList );
            String combinedDoc = existingXMLDoc.substring( 0, existingXMLDoc.lastIndexOf( "<" )) +  //Cut off the closing doc
            xmlAppend +  //then add the nodes
            XmlDoc.formDocClose();  //finally close the doc
            XmlDoc xmlResponse = new XmlDoc( combinedDoc );
            if (xmlResponse != null && xmlResponse.isValid()) return xmlResponse;
         } else {
            XmlDoc xmlResponse = new XmlDoc( XmlDoc.formDocOpen()+createCharacteristicNode( TLC, keyList, valueList )+XmlDoc.formDocClose() );
            if (xmlResponse != null && xmlResponse.isValid()) return xmlResponse;
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Generates XML characteristic with parms and values filled in.
    * @param TLC String of the characteristic type used in the generated characteristic.
    * @param keyList String array of parm names to add to the generated characteristic.
    * @param valueList String array of parm values to add to the generated characteristic.
    * @return XML String of generated characteristic, empty if the lists differ in length, or null for failure.
    */
   private static String createCharacteristicNode( String TLC, String[] keyList, String[] valueList ) {
      try {
         StringBuilder doc = new StringBuilder();
         if (keyList.length == valueList.length) {
            doc.append(XmlDoc.formCharOpen(TLC));
            for (int index = 0; index < keyList.length; index++) {
               doc.append(XmlDoc.formParm(keyList[index], valueList[index]));
            }
            doc.append(XmlDoc.formCharClose()); //Add </char>
            return doc.toString();
         }
         return "";
      }catch (Exception e) {}
      return null;
   }

   /**
    * Either creates a new XmlDoc or appends to an existing doc by using the parameters
    * passed in, containing parm errors.
    * @param input_doc XmlDoc to append to. Can be null if not appending.
    * @param TLC String of the characteristic type used in the generated XmlDoc.
    * @param errorDesc String containing the error description to be used on the characteristic if a parm error occurs.
    * @param keyList String array of parm names to add to the generated XmlDoc.
    * @param valueList String array of parm values to add to the generated XmlDoc.
    * @param parmErrors Array of boolean values to determine if the parm is in error.
    * @return XmlDoc with added contents, or null for failure.
    */
   public static XmlDoc genXMLDoc( XmlDoc input_doc, String TLC, String errorDesc, String[] keyList, String[] valueList, boolean[] parmErrors ) {
      try {
         if (input_doc != null) {
            if (input_doc != null && !input_doc.isValid()) {
               return null;
            }
            String existingXMLDoc = input_doc.toXmlWholeDoc( false );
            String xmlAppend = createCharatersticNode( TLC, errorDesc, keyList, valueList, parmErrors );
            String combinedDoc = existingXMLDoc.substring( 0, existingXMLDoc.lastIndexOf( "<" )) +  //Cut off the closing doc
            xmlAppend +  //then add the nodes
            XmlDoc.formDocClose();  //finally close the doc
            XmlDoc xmlResponse = new XmlDoc( combinedDoc );
            if (xmlResponse != null && xmlResponse.isValid()) return xmlResponse;
         } else {
            String xmlString = XmlDoc.formDocOpen()+createCharatersticNode( TLC, errorDesc, keyList, valueList, parmErrors )+XmlDoc.formDocClose();
            XmlDoc xmlResponse = new XmlDoc( xmlString );
            if (xmlResponse != null && xmlResponse.isValid()) return xmlResponse;
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Generates and appends XML characteristic with parms and values filled in.
    * @param TLC String of the characteristic type used in the generated characteristic.
    * @param errorDesc String containing the error description to be used on the characteristic if a parm error occurs.
    * @param keyList String array of parm names to add to the generated characteristic.
    * @param valueList String array of parm values to add to the generated characteristic.
    * @param parmErrors Array of boolean values to determine if the parm is in error.
    * @return XML String of generated characteristic, empty if the lists differ in length, or null for failure.
    */
   private static String createCharatersticNode ( String TLC, String errorDesc, String[] keyList, String[] valueList, boolean[] parmErrors ) {
      try {
         boolean isErrorChar = false;
         StringBuilder doc = new StringBuilder();
         if ( keyList.length == valueList.length ) {
            int returnIndex;
            //Create characteristic node
            doc.append(XmlDoc.formCharOpen(TLC));
            returnIndex  = doc.length(); //This is used in case a parm error is found.
            //loop through Key Value list to create parms
            for( int index = 0; index < keyList.length; index++ ) {
               if (!parmErrors[index]) {
                  doc.append(XmlDoc.formParm(keyList[index], valueList[index])); //create **parm**
               } else {
                  //append parmError to the end of XML document. Key, Value, Description
                  doc.append(XmlDoc.formParmError(keyList[index], valueList[index], errorDesc));
                  //Chop out XmlDoc.formCharOpen(TLC) that was added at beginning if an error is present
                  if (!isErrorChar) doc.replace(0, returnIndex, XmlDoc.formCharErrorOpen(TLC, errorDesc));
                  isErrorChar = true;
               }
            }
            if (!isErrorChar) doc.append(XmlDoc.formCharClose()); //Add </char>
            else doc.append(XmlDoc.formCharErrorClose()); //Add </char-error>
            return doc.toString();
         }
         return "";
      }
      catch ( Exception e ) {}
      return null;
   }

   /**
    * Either creates a new XML string or appends to an existing doc by using the parameters
    * passed in, containing parm errors.
    * @param input_doc XmlDoc to append to. Can be null if not appending.
    * @param TLC String of the characteristic type used in the generated XmlDoc.
    * @param errorDesc String containing the error description to be used on the characteristic. Null for no error.
    * @param keyList String array of parm names to add to the generated XmlDoc.
    * @param valueList String array of parm values to add to the generated XmlDoc.
    * @param parmErrors String array containing error description of a parm that is in error. Null for no error.
    * @return String representing the XmlDoc, or null for failure.
    */
   public static String genReturnXMLString( XmlDoc input_doc, String TLC, String errorDesc, String[] keyList, String[] valueList, String[] parmErrors ) {
      try {
         if (input_doc != null) {
            if (input_doc != null && !input_doc.isValid()) {
               return null;
            }
            String existingXMLDoc = input_doc.toXmlWholeDoc( false );
            String xmlAppend = createCharatersticNode( TLC, errorDesc, keyList, valueList, parmErrors );
            return existingXMLDoc.substring( 0, existingXMLDoc.lastIndexOf( "<" )) +  //Cut off the closing doc
            xmlAppend +  //then add the nodes
            XmlDoc.formDocClose();  //finally close the doc
         } else {
            return XmlDoc.formDocOpen()+createCharatersticNode( TLC, errorDesc, keyList, valueList, parmErrors )+XmlDoc.formDocClose();
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Either creates a new XmlDoc or appends to an existing doc by using the parameters
    * passed in, containing parm errors.
    * @param input_doc XmlDoc to append to. Can be null if not appending.
    * @param TLC String of the characteristic type used in the generated XmlDoc.
    * @param errorDesc String containing the error description to be used on the characteristic. Null for no error.
    * @param keyList String array of parm names to add to the generated XmlDoc.
    * @param valueList String array of parm values to add to the generated XmlDoc.
    * @param parmErrors String array containing error description of a parm that is in error. Null for no error.
    * @return XmlDoc with added contents, or null for failure.
    */
   public static XmlDoc genReturnXMLDoc( XmlDoc input_doc, String TLC, String errorDesc, String[] keyList, String[] valueList, String[] parmErrors ) {
      try {
         if (input_doc != null && !input_doc.isValid()) {
            return null;
         }
         String s = genReturnXMLString(input_doc, TLC, errorDesc, keyList, valueList, parmErrors);
         XmlDoc xmlResponse = new XmlDoc( s );
         if (xmlResponse != null && xmlResponse.isValid()) return xmlResponse;
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Generates and appends XML characteristic with parms and values filled in.
    * @param TLC String of the characteristic type used in the generated characteristic.
    * @param errorDesc String containing the error description to be used on the characteristic.
    * @param keyList String array of parm names to add to the generated characteristic.
    * @param valueList String array of parm values to add to the generated characteristic.
    * @param parmErrors String array containing error description of a parm that is in error. Null for no error.
    * @return XML String of generated characteristic, empty if the lists differ in length, or null for failure.
    */
   private static String createCharatersticNode ( String TLC, String errorDesc, String[] keyList, String[] valueList, String[] parmErrors ) {
      try {
         StringBuilder doc = new StringBuilder();
         if ( keyList.length == valueList.length && parmErrors.length == keyList.length && parmErrors.length == valueList.length ) {
            if (errorDesc != null) doc.append(XmlDoc.formCharErrorOpen(TLC, errorDesc)); //Create <char-error>
            else doc.append(XmlDoc.formCharOpen(TLC)); //Create <char>
            //loop through Key Value list to create parms
            for( int index = 0; index < keyList.length; index++ ) {
               if (parmErrors[index] == null) {
                  doc.append(XmlDoc.formParm(keyList[index], valueList[index])); //create **parm**
               } else {
                  //append parmError to the end of XML document. Key, Value, Description
                  doc.append(XmlDoc.formParmError(keyList[index], valueList[index], parmErrors[index]));
               }
            }
            if (errorDesc != null) {
               doc.append(XmlDoc.formCharErrorClose()); //Add </char-error>
            }
            else doc.append(XmlDoc.formCharClose()); //Add </char>
            return doc.toString();
         }
         return "";
      }
      catch ( Exception e ) {}
      return null;
   }

   /**
    * Combines all the valid XmlDocs from the array into the same XmlDoc.
    * @param xmlDocs Array of XmlDocs to combine.
    * @return XmlDoc with all the valid doc contents, or null for failure.
    */
   public static XmlDoc combineXmlDocs(XmlDoc[] xmlDocs) {
      try {
         ArrayList<XmlDoc> tempDocList = new ArrayList<XmlDoc>();
         for (int i = 0; i < xmlDocs.length; ++i) {
            if (xmlDocs[i] != null && xmlDocs[i].isValid()) {
               tempDocList.add(xmlDocs[i]);
            }
         }
         XmlDoc[] finalDocList = tempDocList.toArray(new XmlDoc[tempDocList.size()]);

         XmlParser parser = new XmlParser(xmlDocs[0]);
         return parser.combineXmlDocs(finalDocList);
      } catch (Exception e) {}
      return null;
   }

   /**
    * Returns a character error string for the TLC and error description passed in.
    * @param doc XmlDoc to retrieve the value from.
    * @param charErrTLC TLC to be used in error.
    * @param errorDesc Error Description to be used in error.
    * @return XML String of the character error, or null for failure.
    */
   public static String createCharErrorString (XmlDoc doc, String charErrTLC, String errorDesc ) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.createCharErrorString(doc, charErrTLC, errorDesc);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Returns XmlDoc with character error for the TLC and error description passed in.
    * @param doc XmlDoc to retrieve the value from.
    * @param charErrTLC TLC to be used in error.
    * @param errorDesc Error Description to be used in error.
    * @return XML Doc of the character error, or null for failure.
    */
   public static XmlDoc createCharErrorDoc (XmlDoc doc, String charErrTLC, String errorDesc ) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.createCharErrorDoc(doc, charErrTLC, errorDesc);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Returns a parm error string for the character TLC and the parm name and value passed in.
    * @param doc XmlDoc to retrieve the value from.
    * @param charErrTLC TLC to be used in error.
    * @param parmErrKey Parm name to be used in error.
    * @param parmErrVal Parm value to be used in error.
    * @param errorDesc Error Description to be used in error.
    * @return XML String of the parm error, or null for failure.
    */
   public static String createParmErrorString (XmlDoc doc, String charErrTLC, String parmErrKey, String parmErrVal, String errorDesc ) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.createParmErrorString(doc, charErrTLC, parmErrKey, parmErrVal, errorDesc);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Returns an XmlDoc with a parm error for the character TLC and the parm name and value passed in.
    * @param doc XmlDoc to retrieve the value from.
    * @param charErrTLC TLC to be used in error.
    * @param parmErrKey Parm name to be used in error.
    * @param parmErrVal Parm value to be used in error.
    * @param errorDesc Error Description to be used in error.
    * @return XmlDoc of the parm error, or null for failure.
    */
   public static XmlDoc createParmErrorDoc (XmlDoc doc, String charErrTLC, String parmErrKey, String parmErrVal, String errorDesc ) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.createParmErrorDoc(doc, charErrTLC, parmErrKey, parmErrVal, errorDesc);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Retrieves and returns the error description of a character error.
    * @param doc XmlDoc to retrieve value from.
    * @param charErrTLC TLC to check for errors.
    * @return String of error description, or null for failure.
    */
   public static String getCharErrorDesc (XmlDoc doc, String charErrTLC) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.getCharErrorDesc(doc, charErrTLC);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Retrieves and returns the error description of a parm error.
    * @param doc XmlDoc to retrieve value from.
    * @param charErrTLC TLC to check for errors.
    * @param parmErrKey Parm name to be check for errors.
    * @return String of error description, or null for failure.
    */
   public static String getParmErrorDesc (XmlDoc doc, String charErrTLC, String parmErrKey) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.getParmErrorDesc(doc, charErrTLC, parmErrKey);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Check the XML doc for characteristic errors. Returns true if found.
    * @param doc XmlDoc to retrieve value from.
    * @param charErrTLC TLC to check for errors.
    * @return Boolean, true for found, false for not found.
    */
   public static boolean getCharStatusError (XmlDoc doc, String charErrTLC) {
      try {
         XmlParser parser = new XmlParser(doc);
         return parser.getCharStatusError(doc, charErrTLC);
      }
      catch (Exception e) { }
      return false;
   }

   /**
    * Check for parm errors. Returns true if found.
    * @param doc XmlDoc to retrieve value from.
    * @param charErrTLC TLC to check for errors.
    * @param parmErrKey Parm name to be check for errors.
    * @return Boolean, true for found, false for not found.
    */
   public static boolean getParmStatusError (XmlDoc doc, String charErrTLC, String parmErrKey) {
      try {
         XmlParser parser = new XmlParser(doc);
         return parser.getParmStatusError(doc, charErrTLC, parmErrKey);
      }
      catch (Exception e) { }
      return false;
   }

   /**
    * Check for characteristic queries. Returns true if found.
    * @param doc XmlDoc to retrieve value from.
    * @param charErrTLC TLC to check for characteristic queries.
    * @return Boolean, true for found, false for not found.
    */
   public static boolean getCharStatusQuery (XmlDoc doc, String charErrTLC) {
      try {
         XmlParser parser = new XmlParser(doc);
         return parser.getCharStatusQuery(doc, charErrTLC);
      }
      catch (Exception e) { }
      return false;
   }

   /**
    * Check for parm queries. Returns true if found.
    * @param doc XmlDoc to retrieve value from.
    * @param charErrTLC TLC to check for errors.
    * @param parmQueryKey Parm name to be check for query.
    * @return Boolean, true for found, false for not found.
    */
   public static boolean getParmStatusQuery (XmlDoc doc, String charErrTLC, String parmQueryKey) {
      try {
         XmlParser parser = new XmlParser(doc);
         return parser.getParmStatusQuery(doc, charErrTLC, parmQueryKey);
      }
      catch (Exception e) { }
      return false;
   }

   /**
    * Retrieves and returns all the queries contained in the XmlDoc.
    * @param doc XmlDoc to retrieve queries from.
    * @return String array of all queries found.
    */
   public static String[] getAllQueries(XmlDoc doc) {

      if (doc != null && doc.isValid()) {
         ArrayList<String> queryList = new ArrayList<String>();

         //Get the characteristic level queries
         String[] charQueries = getCharacteristicQueryTypes(doc);
         if (charQueries != null) {
            for (int i = 0; i < charQueries.length; ++i) {
               queryList.add(charQueries[i]);
            }
         }

         //Get all the top level characteristics
         String[] charNames = getCharacteristicTypes(doc);
         if (charNames != null) {
            for (int i = 0; i < charNames.length; ++i) {
               //For each characteristic, get all the queries
               String[] parmQueries = getParmQueryTypes(doc, charNames[i]);
               if (parmQueries != null) {
                  for (int l = 0; l < parmQueries.length; ++l) {
                     queryList.add(parmQueries[l]);
                  }
               }
            }
         }
         return queryList.toArray(new String[queryList.size()]);
      }
      return null;
   }

   /**
    * Retrieves the parm value or description for a characteristic.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristicType TLC to get parm values for.
    * @return String array of the parm values or descriptions, or null for failure.
    */
   public static String[] getInnerParmValueList (XmlDoc doc, String characteristicType ) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.getInnerParmValueList(characteristicType);
         }
      }
      catch (Exception e) { }
      return null;
   }

   //Specific Helper Methods

   /**
    * Retrieves characteristic siblings in one big string. This takes the XmlDoc and
    * a TLC. If the TLC is found while parsing, all other inner characteristics that are siblings of
    * the TLC are retrieved in XML string format. If the TLC is not found or an error occurs, null is returned.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristic String representing the characteristic to interrogate.
    * @return String array of XML strings, one per sibling TLC or null for failure.
    */
   public static String[] getXmlStringForInnerCharacteristics(XmlDoc doc, String characteristic) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.getXmlStringForInnerCharacteristics(characteristic);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Retrieves all sibling XmlDocs for the characteristic that is passed in.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristic String representing the characteristic to interrogate.
    * @return XmlDoc[] of sibling characteristics, or null for failure.
    */
   public static XmlDoc[] getXmlDocForInnerCharacteristics(XmlDoc doc, String characteristic) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.getXmlDocForInnerCharacteristics(characteristic);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Takes a Queries XmlDoc and converts Key/Value List String format into the XmlDoc format
    * @param doc XmlDoc to retrieve info from.
    * @param keyList Array of parm names .
    * @param valueList Array of parm values.
    * @return Converted String, or null for failure.
    */
   public static String convertParmQueriesString(XmlDoc doc, String[] keyList, String[] valueList) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.convertParmQueriesString(keyList, valueList);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Takes a Queries doc and converts Key/Value List String format into the XmlDoc format
    * @param doc XmlDoc to retrieve info from.
    * @param keyList Array of parm names .
    * @param valueList Array of parm values.
    * @return Converted XmlDoc, or null for failure.
    */
   public static XmlDoc convertParmQueriesDoc(XmlDoc doc, String[] keyList, String[] valueList) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.convertParmQueriesDoc(keyList, valueList);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Create parm errors using parm name and error description.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristic TLC to use.
    * @param parmErrorName Name of the parm in error.
    * @param errorDesc Error description for the parm in error.
    * @return String representation of the errors.
    */
   public static String addParmError(XmlDoc doc, String characteristic, String parmErrorName, String errorDesc) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.addParmError(characteristic, parmErrorName, errorDesc);
         }
      }
      catch (Exception e) { }
      return null;
   }


   /**
    * Remove characteristics siblings from the document based on a TLC.
    * @param doc XmlDoc to use.
    * @param characteristic TLC to remove.
    * @return String array of XML strings, one per sibling TLC or null for failure.
    */
   public static String[] getXmlStringAndRemoveChar (XmlDoc doc, String characteristic ) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.getXmlStringAndRemoveChar(characteristic);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Gets all sibling XmlDocs for the characteristic that is passed in and remove them from the document.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristic String representing the characteristic to interrogate.
    * @return XmlDoc[] of sibling characteristics, or null for failure.
    */
   public static XmlDoc[] getXmlDocAndRemoveChar(XmlDoc doc, String characteristic) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.getXmlDocAndRemoveChar(characteristic);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Extracts the parm and changes the value.
    * @param doc XmlDoc to retrieve info from.
    * @param characteristic TLC to use.
    * @param parmName Name of the parm to change.
    * @param newValue New value of the parm.
    * @return Modified XmlDoc, or null for failure.
    */
    public static XmlDoc changeParmValue(XmlDoc doc, String characteristic, String parmName, String newValue) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.changeParmValue(characteristic, parmName, newValue);
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Creates a characteristic containing desc.
    * @param input_doc XmlDoc to append to. Can be null if not appending.
    * @param TLC String of the characteristic type used in the generated XmlDoc.
    * @param desc String containing the error description to be used on the characteristic.
    * @return XML string, or null for failure.
    */
   public static String genCharErrorXMLString( XmlDoc input_doc, String TLC, String desc ) {
      try {
         if (input_doc != null) {
            if (input_doc != null && !input_doc.isValid()) {
               return null;
            }
            String existingXMLDoc = input_doc.toXmlWholeDoc( false );
            String xmlAppend = XmlDoc.formCharError(TLC, desc);
            return existingXMLDoc.substring( 0, existingXMLDoc.lastIndexOf( "<" )) +  //Cut off the closing doc
            xmlAppend +  //then add the nodes
            XmlDoc.formDocClose();  //finally close the doc
         } else {
            return XmlDoc.formDocOpen()+XmlDoc.formCharError(TLC, desc)+XmlDoc.formDocClose();
         }
      }
      catch (Exception e) { }
      return null;
   }


   /**
    * Either creates a new XmlDoc or appends to an existing doc by using the parameters
    * passed in, and nests the characteristics.
    * @param input_doc XmlDoc to append to. Can be null if not appending.
    * @param outerTLC String of the characteristic type used in the generated XmlDoc to be used as the outer TLC.
    * @param innerTLC String of the characteristic type used in the generated XmlDoc to be used as the inner TLC.
    * @param keyList String array of parm names to add to the generated characteristic.
    * @param valueList String array of parm values to add to the generated characteristic.
    * @return XmlDoc with added contents, or null for failure.
    */
   public static XmlDoc genXMLDocNested( XmlDoc input_doc, String outerTLC, String innerTLC, String[] keyList, String[] valueList) {
      try {
         if (input_doc != null) {
            if (input_doc != null && !input_doc.isValid()) {
               return null;
            }
            String existingXMLDoc = input_doc.toXmlWholeDoc( false );
            String xmlAppend = createNestedCharatersticNode( outerTLC, innerTLC, keyList, valueList);
            String combinedDoc = existingXMLDoc.substring( 0, existingXMLDoc.lastIndexOf( "<" )) +  //Cut off the closing doc
            xmlAppend +  //then add the nodes
            XmlDoc.formDocClose();  //finally close the doc
            XmlDoc xmlResponse = new XmlDoc( combinedDoc );
            if (xmlResponse != null && xmlResponse.isValid()) return xmlResponse;
         } else {
            String xmlString = XmlDoc.formDocOpen()+createNestedCharatersticNode( outerTLC, innerTLC, keyList, valueList)+XmlDoc.formDocClose();
            XmlDoc xmlResponse = new XmlDoc( xmlString );
            if (xmlResponse != null && xmlResponse.isValid()) return xmlResponse;
         }
      }
      catch (Exception e) { }
      return null;
   }

   /**
    * Generates and appends XML characteristic with parms and values filled in.
    * @param outerTLC String of the characteristic type used in the generated XmlDoc to be used as the outer TLC.
    * @param innerTLC String of the characteristic type used in the generated XmlDoc to be used as the inner TLC.
    * @param keyList String array of parm names to add to the generated characteristic.
    * @param valueList String array of parm values to add to the generated characteristic.
    * @return XML String of generated characteristic, empty if the lists differ in length, or null for failure.
    */
   private static String createNestedCharatersticNode( String outerTLC, String innerTLC, String[] keyList, String[] valueList) {
      try {
         StringBuilder doc = new StringBuilder();
         if (keyList.length == valueList.length) {
            doc.append(XmlDoc.formCharOpen(outerTLC));
            doc.append(XmlDoc.formCharOpen(innerTLC));
            for (int index = 0; index < keyList.length; index++) {
               doc.append(XmlDoc.formParm(keyList[index], valueList[index]));
            }
            doc.append(XmlDoc.formCharClose()); //Add inner </char>
            doc.append(XmlDoc.formCharClose()); //Add outer </char>
            return doc.toString();
         }
         return "";
      }catch (Exception e) {}
      return null;
   }

   /**
    * Merges the characteristic content at the end of another characteristic that
    * already exists, or directly after the TLC passed in.
    * @param doc XmlDoc currently being used.
    * @param characteristicType TLC to be used to getting position to insertion point.
    * @param doc_to_add XmlDoc to be added to the first doc .
    * @return Merged XmlDoc, or null for failure.
    */
   public static XmlDoc mergeCharIntoDoc(XmlDoc doc, String characteristicType, XmlDoc doc_to_add) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.mergeCharIntoDoc(characteristicType, doc_to_add);
         }
      }catch (Exception e) {}
      return null;
   }

   /**
    * Retrieves the contents of recursive queries.
    * @param doc XmlDoc currently being used.
    * @param characteristicType TLC to be used to getting position to query.
    * @return String containing contents of the recursive query, or null for failure.
    */
   public static String getQueryRecursiveValue(XmlDoc doc,  String characteristicType) {
      try {
         if (doc != null && doc.isValid()) {
            XmlParser parser = new XmlParser(doc);
            return parser.getQueryRecursiveValue(characteristicType);
         }
      }catch (Exception e) {}
      return null;
   }

   /**
    * Gets the dsd version from the xml document.
    * @param doc_char XmlDoc currently being used.
    * @param characteristicType TLC to use for getting the version.
    * @return String containing DSD version, or null for failure.
    */
   public static String getDSDVersion(XmlDoc doc_char, String characteristicType) {
      try {
         if (doc_char != null && doc_char.isValid()) {
            XmlParser parser = new XmlParser(doc_char);
            return parser.getDSDVersion(characteristicType);
         }
      }catch (Exception e) {}
      return null;
   }

   /**
    * Adds or changes the dsd version in the xml document.
    * @param doc_char XmlDoc currently being used.
    * @param characteristicType TLC to use for setting the version.
    * @param DSDVersion String containing DSD version.
    * @return XmlDoc including the DSD version, or null for failure.
    */
   public static XmlDoc addOrChangeDSDVersion(XmlDoc doc_char, String characteristicType, String DSDVersion) {
      try {
         if (doc_char != null && doc_char.isValid()) {
            XmlParser parser = new XmlParser(doc_char);
            return parser.addOrChangeDSDVersion(characteristicType, DSDVersion);
         }
      }catch (Exception e) {}
      return null;
   }

}
