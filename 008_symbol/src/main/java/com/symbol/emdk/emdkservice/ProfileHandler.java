package com.symbol.emdk.emdkservice;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Handles getting, setting and validating EMDK profiles.
 */
public class ProfileHandler {
    private static final String LOG_TAG = ProfileHandler.class.getCanonicalName();
    /**
     * Deadline in milliseconds for waiting on a rebind of the service in mxServiceConnection;
     * doSetProfile and createProfile both poll every 50 ms, so one wait makes at most about twenty
     * sleeps before giving up.
     */
    final long MX_RECONNECTION_TIME = 1000;
    final int INDEX_EMDK_NAME = 0;
    final int INDEX_PARAM_NAME = 1;
    final int INDEX_PARAM_VALUE = 2;

    public enum PROFILE_FLAG {
        SET, GET,
    };

    /**
     * Detail codes written as the extended_status code and description in every response;
     * createResponseXMLEx writes id rather than the ordinal, so the gaps at 9 and 11 change
     * nothing, and getExtendedStatusMessage appends exception text only for
     * GENERAL_EXCEPTION_OCCURED.
     */
    public enum EXTENDED_STATUS_CODE {
        // extended status codes defination
        NONE(0,""), // No error
        PROFILE_NOT_FOUND_IN_CONFIG(1, "Profile name not found in current config."), // Profile name is not found in current EMDKConfig.xml.
        FEATURE_TYPE_NOT_FOUND_IN_CONFIG(2, "Feature type not found in the profile in current EMDKConfig.xml."), // Feature type not found in the profile in current EMDKConfig.xml.
        FEATURE_NAME_NOT_FOUND_IN_CONFIG(3, "Feature name not found for the feature in current EMDKConfig.xml."), // Feature name is not found for the feature in current EMDKConfig.xml.
        FEATURE_NAME_NOT_FOUND_IN_EXTRADATA(4, "The feature name not found in extraData"), // The Feature name is not found in given extraData.
        FEATURE_TYPE_NOT_FOUND_IN_EXTRADATA(5, "The feature type not found in extraData."), // The Feature type is not found in the given extra data.
        PROFILE_NOT_FOUND_IN_EXTRADATA(6, "The profile not found in extraData."), // The profile not found in the given extra data.
        FEATURE_NOT_UNIQUE_IN_CONFIG(7, "Feature and feature name combination is not unique in current EMDKConfig.xml."), //Feature and feature name combination is not unique in current EMDKConfig.xml.
        FEATURE_NOT_UNIQUE_IN_EXTRADATA(8, "The Feature and Feature name combination is not unique in extraData."), //Feature and feature name combination is not unique in the given extra data.
        DEPENDACY_COMPONENT_FAILURE(10, "Failed to connect dependency services."), // Failed to connect dependency component services.
        GENERAL_EXCEPTION_OCCURED(12, " Exception occurred while performing requested operation."), // Exception occurred while performing requested operation.
        NAMEVALUE_MISSMATCH_IN_CONFIG(13, "One or more names of parameters not found in current EMDKConfig.xml."), //One or more names not found in emdkConfig.xml profile.
        NAMEVALUE_MISMATCH_IN_EXTRADATA(14, "One or more names of parameters not found in extraData."), //One or more names not found in provided extra data.
        INVALID_PROFILE_CONFIGURATION(15, " The current EMDKConfig.xml is invalid."), // The current EMDKConfig.xml is invalid.
        PROFILE_NAME_FORMAT_ERROR(16, "The given profileName format is invalid."), //  The given profileName format is invalid.
        ACTIVITY_SELECTION_MERGING_NOT_SUPPORTED(17, "The ActivitySelection merging is not supported."), //  The ActivitySelection merging is not supported.
        INVALID_PARAMETER(18, "The parameter/s given are invalid."), //  The parameter/s given are invalid.
        APP_NOT_ALLOWED_TO_SUBMIT_XML(19, "Application is not allowed to submit xml.");// Application is not allowed to submit xml

        private final int id;
        private final String extStatusMessage;

        EXTENDED_STATUS_CODE(int id, String extStatMessage) {
            this.id = id;
            this.extStatusMessage = extStatMessage;
        }

        int getValue() {
            return id;
        }

        String getMessage() {
            return extStatusMessage;
        }
    };

    /**
     * Main result codes; the id goes into the code parm of the status characteristic, and
     * statusToString supplies the matching description, so a constant without a case there gets an
     * empty description.
     */
    enum STATUS_CODE {
        // status codes defination
        SUCCESS(0), FAILURE(1), UNKNOWN(2), NULL_POINTER(3), EMPTY_PROFILENAME(
                4), EMDK_NOT_OPENED(5), CHECK_XML(6), PREVIOUS_REQUEST_IN_PROGRESS(
                        7), PROCESSING(8), NO_DATA_LISTENER(9), FEATURE_NOT_READY_TO_USE(
                                10), FEATURE_NOT_SUPPORTED(11);

        private final int id;

        STATUS_CODE(int id) {
            this.id = id;
        }

        int getValue() {
            return id;
        }
    };

    private DatabaseHelper dh;
    /**
     * Holds the remote service reference, whose service field may be null; doSetProfile and
     * createProfile call bindService and poll that field before using it.
     */
    MxServiceConnection mxServiceConnection = null;
    /**
     * The single parsed configuration tree that every lookup reads; modifyProfile,
     * getNameValueUpdatedXML and createProfile change it in place, so later requests see earlier
     * merges until reset replaces it.
     */
    private Document doc;
    private Context context;
    /**
     * Profiles this instance has set up, each with its bound flag; names here are compared with
     * equals, so matching is case-sensitive even though the XML lookups ignore case.
     */
    private ArrayList<ProfileInfo> createdProfiles = new ArrayList<ProfileInfo>();
    String versionMxFramework = "";
    /**
     * Raw characters and their escapes, applied by encodeXmlEscapeCharactersInString in the order
     * ampersand, quote, less-than, greater-than.
     */
    final String RAW_QUOT = "\"", ENCODED_QUOT = "&quot;";
    final String RAW_AMP = "&", ENCODED_AMP = "&amp;";
    final String RAW_LT = "<", ENCODED_LT = "&lt;";
    final String RAW_GT = ">", ENCODED_GT = "&gt;";
    /**
     * Constructor
     *
     * @param profilesXML
     *            String. EMDK configuration xml string
     */
    ProfileHandler(Context c, String profilesXML,
            MxServiceConnection mConnection) throws Exception {
        // Parsing happens once here, so a malformed profilesXML makes the constructor throw and no
        // handler exists without a tree in doc.
        Log.d(LOG_TAG,"ProfileHandler - Entering");

        // Stores the Service Context
        context = c;

        // Create DatabaseHelper class to communicate with the database
        dh = new DatabaseHelper(c);

        // Stores the connection to the MX service
        mxServiceConnection = mConnection;

        // Get a DocumentBuilder from a new DocumentBuilderFactory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // A default factory is used, so the parser is not namespace-aware and does not validate
        // the input.
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputSource is = new InputSource();
        // The string is fed as a character stream, so the parser reads the characters as given and
        // no byte decoding from an encoding declaration takes place.
        is.setCharacterStream(new StringReader(profilesXML));

        // Stores the contents of the EMDKConfig.xml into the private member doc
        doc = db.parse(is);
        Log.d(LOG_TAG,"ProfileHandler - Leaving");
    }

    /**
     * Closes database connection.
     *
     * @return none
     */
    void release() {
        // Only the helper is released; doc and createdProfiles stay as they are.
        if (dh != null)
            dh.release();
    }

    /**
     * Reset the Profile xml string.
     *
     * @param profilesXML
     *            String. EMDK configuration xml string
     * @return none
     */
    void reset(String profilesXML) throws Exception {
        // Get a DocumentBuilder from a new DocumentBuilderFactory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Only doc is replaced; createdProfiles keeps its entries, so names already set up stay
        // recorded against the new tree and a later set for them takes the merge branch of
        // createProfile.
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(profilesXML));

        // Stores the contents of the EMDKConfig.xml into the private member doc
        doc = db.parse(is);
    }

    /**
     * Retrieves specified profile data.
     *
     * @param profileName
     *            profile name
     * @param extraData
     *            array that receives the profile xml
     */
    String doGetProfile(String profileName, String[] extraData) {
        // Builds the requested segment with getProfileSegment without stripping parms, so
        // emdk_name and empty-valued parms stay in the XML; the segment text goes to extraData[0]
        // and the returned string is only the status response.
        String response = "";
        ExtendedErrorCode extErrorCode = new ExtendedErrorCode();
        Document tempProfileDoc = getProfileSegment(profileName, doc, false,
                extErrorCode);
        // The segment counts only when its wap-provisioningdoc root holds at least one copied
        // node; a null segment leaves the specific cause in extErrorCode.
        if (tempProfileDoc != null
                && tempProfileDoc.getFirstChild().getChildNodes().getLength() != 0) {
            extraData[0] = SvcUtils.getStringFromDocument(tempProfileDoc);
            response = createResponseXMLEx(STATUS_CODE.SUCCESS,
                    EXTENDED_STATUS_CODE.NONE, false, false, "");
        } else {
            // On failure the caller's slot gets the plain word Failure instead of XML, and the
            // response carries the extended code that getProfileSegment filled in.
            extraData[0] = "Failure";
            response = createResponseXMLEx(STATUS_CODE.FAILURE, extErrorCode.statusCode,
                    false, false, "");
        }
        return response;
    }

    /**
     * Sends a broadcast with the action string and the profile name as its extra; nothing is
     * awaited, so returning here only means the intent was sent.
     */
    void activateProfile(String profileName) {
        // Handed over to the DataWedge to do the activation
        Intent i = new Intent();
        i.setAction("com.zalvidor.emdk.datawedge.api.ACTION_SWITCHTOPROFILE");
        i.putExtra("com.zalvidor.emdk.datawedge.api.EXTRA_PROFILENAME", profileName);
        context.sendBroadcast(i);
    }

    /**
     * Activates a previously modified profile
     *
     * @param profileList
     *            ArrayList contains infomation of previously modified profile
     * @param profileName
     *            profile name
     */
    void activateProfile(ArrayList<ProfileInfo> profileList,String profileName) {
        // Names missing from profileList count as not bound, so they are activated; only a profile
        // whose recorded bound flag is true gets no broadcast.
        Log.d(LOG_TAG,"activateProfile: Entering");

        // Checks if profile bind app
        if (!isProfileBounded(profileList,profileName)) {
            // Activates a profile if not bind to app
            Log.d(LOG_TAG, "activateProfile: Sending intent : " + profileName);
            activateProfile(profileName);
        }
        Log.d(LOG_TAG,"activateProfile: Leaving");
    }

    /**
     * Returns the first characteristic anywhere in doc, in document order, whose type attribute
     * equals nodeName; the XPath comparison is case-sensitive, unlike the equalsIgnoreCase checks
     * elsewhere, and any error is printed and yields null.
     */
    private Node getNamedNode(String nodeName, Document doc) {
        Node node = null;

        //Creates an XPath class
        XPath xpath = XPathFactory.newInstance().newXPath();

        // For nodeName ActivitySelection the expression becomes
        // //characteristic[@type='ActivitySelection']; the name is placed between single quotes
        // without escaping.
        String xpathPattern = "//characteristic[@type='" + nodeName + "']";
        try {
            XPathExpression expr = xpath.compile(xpathPattern);
            Object result = expr.evaluate(doc, XPathConstants.NODE);
            node = (Node) result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return node;
    }

    /**
     * Looks through every Profile characteristic at any depth for a direct parm child named
     * ProfileName whose value equals profileName, ignoring case, and returns that profile; with
     * duplicate names the outer loop keeps going, so the last match in document order wins.
     */
    private Node getProfileNode(String profileName, Document doc) {
        Node node = null;
        boolean bParmAttrProfileNameExists = false;

        //Creates an XPath class
        XPath xpath = XPathFactory.newInstance().newXPath();

        String xpathPattern = "//characteristic[@type='Profile']";
        try {
            XPathExpression expr = xpath.compile(xpathPattern);
            Object result = expr.evaluate(doc, XPathConstants.NODESET);
            NodeList profileNodes = (NodeList) result;
            
            // The profile count is kept for the single-unnamed-profile fallback below.
            int nProfiles = profileNodes.getLength();
            for (int count = 0; count < profileNodes.getLength(); count++) {
                // Child lists include text nodes; their name is #text, so the && stops before
                // getAttributes is reached on them.
                NodeList nodes = profileNodes.item(count).getChildNodes();

                for (int i = 0; i < nodes.getLength(); i++) {
                    if (nodes.item(i).getNodeName()
                            .equalsIgnoreCase("parm")
                            && nodes.item(i)
                            .getAttributes()
                            .getNamedItem("name")
                            .getNodeValue()
                            .equalsIgnoreCase(
                                    "ProfileName")) {
                        
                        // Set by a ProfileName parm in any profile, whatever its value, so the
                        // fallback below only applies when no profile is named at all.
                        bParmAttrProfileNameExists = true;
                        
                        if (nodes.item(i)
                                .getAttributes()
                                .getNamedItem("value")
                                .getNodeValue()
                                .equalsIgnoreCase(
                                        profileName)) {
                            node = nodes.item(i).getParentNode();
                            break;
                        }
                    }
                }
            }
            // A single profile without a ProfileName parm is taken as the requested one
            if(node==null && !bParmAttrProfileNameExists && 1==nProfiles){
                // Example: one Profile without a ProfileName parm is returned for any requested
                // name; two unnamed profiles, or a single profile named Q when P is asked for,
                // give null.
                node = profileNodes.item(0);
            }

        } catch (Exception e) {
            // A parm without a name or value attribute makes getNamedItem return null and
            // getNodeValue throw; that is printed here and the node found so far, null unless a
            // match came first, is returned.
            e.printStackTrace();
        }
        return node;
    }

    /**
     * Encodes invalid XML escape character sequences in an XML extra data.
     *
     * @param rawData
     *            XML string containing invalid XML escape characters; updated in place
     * @param fromIndex
     *            index to start searching from
     */
    void encodeXmlEscapeCharactersInXml(String[] rawData, int fromIndex) {
        // Scans the XML text for value= from fromIndex onward, escapes the characters inside that
        // attribute, writes the new text back into rawData[0] and recurses for the next value=
        // after it.
        int indexOfValueNode = rawData[0].indexOf(
                "value=", fromIndex);

        // If a value node exists for a feature, check its contents
        if (indexOfValueNode != -1) {

            // Takes everything from just after value= up to the next />, so every value= needs a
            // self-closing tag after it; with no /> the end index is -1 and substring throws.
            String value = rawData[0].substring(indexOfValueNode + 6,
                    rawData[0].indexOf("/>", indexOfValueNode + 6));
            // This operation is to get the value inside value="value" under the
            // parm node,
            // if name is encountered any time before the value content, we need
            // to remove that from the string.
            if (value.contains("name=")) {
                // Example: for <parm value="a<b" name="x"/> the slice is "a<b" name="x", and
                // cutting at name= leaves "a<b" followed by a space.
                value = value.substring(0, value.indexOf("name="));
            }
            // Once the name is removed, find the content under the value node
            // by returning the values between the two " (the content beyond first " and before the last ")
            value = value.substring(value.indexOf("\"") + 1, value.lastIndexOf("\""));
            // when the value node is empty, we should not perform the below xml escape characters encoding.
            if (!value.isEmpty()) {
                String workingValue = value;
                workingValue = encodeXmlEscapeCharactersInString(workingValue);

                // Pattern.quote and Matcher.quoteReplacement make regex symbols, dollar signs and
                // backslashes literal, and replaceFirst changes the earliest occurrence of that
                // text in the whole string.
                rawData[0] = rawData[0].replaceFirst(Pattern.quote(value), Matcher.quoteReplacement(workingValue));

                // Check for instances of invalid characters in the node beyond
                // the initial instance
                encodeXmlEscapeCharactersInXml(rawData, workingValue.length() + indexOfValueNode);
            }
        }
    }

    /**
     * Ampersand goes first so the ampersands added by the other three escapes are not escaped
     * again; for a<b&"c" the steps give a<b&amp;"c", then a<b&amp;&quot;c&quot;, then
     * a&lt;b&amp;&quot;c&quot;. Apostrophes are left unchanged.
     */
    String encodeXmlEscapeCharactersInString(String rawString) {

        // Replace each raw character with its XML escape sequence, ampersand first
        String encodedString = rawString;

        encodedString = encodedString.replace(RAW_AMP, ENCODED_AMP);
        encodedString = encodedString.replace(RAW_QUOT, ENCODED_QUOT);
        encodedString = encodedString.replace(RAW_LT, ENCODED_LT);
        encodedString = encodedString.replace(RAW_GT, ENCODED_GT);

        return encodedString;

    }

    /**
     * This method is used to modify a specified profile with xml as parameter.
     *
     * @param profilePath
     *            profile name
     * @param profileData
     *            string profile xml
     * 
     * @return true or false
     * @throws ExtendedStatusException
     */
    private boolean modifyProfile(String profilePath, String profileData)
            throws ExtendedStatusException, ParserConfigurationException {
        // Merges profileData into the profile of doc named by the path's first part: the stored
        // profile is copied into srcDoc, the part of the request to merge goes into changesDoc,
        // MergeXML.merge combines them, and on success the merged copy replaces the stored one in
        // doc; false means doc's profile was not replaced.
        Log.d(LOG_TAG,"modifyProfile - Enetring");
        boolean response = false;
        int nMergeMethod = 1;
        String profileName = "";
        String feature = "";
        String featureName = "";
        // Example splits: P/Barcode/scanner1 gives three parts, P/ gives one because trailing
        // empty strings are dropped, and a path made only of slashes gives none.
        String result[] = profilePath.split("/");

        // Zero parts, or more than three such as P/Barcode/scanner1/x, are rejected before
        // anything is looked up.
        if (result.length == 0 || result.length > 3) {
            Log.d(LOG_TAG,"modifyProfile - Leaving");
            throw new ExtendedStatusException(
                    EXTENDED_STATUS_CODE.PROFILE_NAME_FORMAT_ERROR);
        }

        if (result.length > 0) {
            profileName = result[0];
            // The merge method equals the number of parts: 1 merges the whole profile, 2 one
            // feature type, 3 one named feature.
            nMergeMethod = 1;
        }
        if (result.length > 1) {
            feature = result[1];
            // ActivitySelection can only change through a whole-profile merge, where case 1 swaps
            // it in directly.
            if (feature.equalsIgnoreCase("ActivitySelection")) {
                Log.d(LOG_TAG,"modifyProfile - Leaving");
                throw new ExtendedStatusException(
                        EXTENDED_STATUS_CODE.ACTIVITY_SELECTION_MERGING_NOT_SUPPORTED);
            }

            nMergeMethod = 2;
        }

        if (result.length > 2) {
            featureName = result[2];
            nMergeMethod = 3;
        }
        // Uses the case-insensitive lookup, including the single-unnamed-profile fallback of
        // getProfileNode.
        Node profileNodeFromOriginalXml = getProfileNode(profileName, doc);

        if (profileNodeFromOriginalXml == null) {
            throw new ExtendedStatusException(
                    EXTENDED_STATUS_CODE.PROFILE_NOT_FOUND_IN_CONFIG);
        }

        // A null document from the request text is reported as INVALID_PARAMETER before doc is
        // touched.
        Document refDoc = SvcUtils.getDocumentFromString(profileData);

        if (refDoc == null) {
            throw new ExtendedStatusException(
                    EXTENDED_STATUS_CODE.INVALID_PARAMETER);
        }

        // Rename Intent features that are not DataWedge intents to MXIntent in both documents
        renameMxIntentIfPresent(doc);
        // Intent characteristics lacking intent_delivery or intent_output_enabled are renamed
        // MXIntent in both trees, so the merge sees them under the same type on both sides; only
        // doc is renamed back at the end, since the merged nodes all end up there.
        renameMxIntentIfPresent(refDoc);

        DocumentBuilder db = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder();
        // srcDoc receives a copy of the stored profile and changesDoc the part of the request to
        // merge; both start as empty documents.
        Document srcDoc = db.newDocument();
        Document changesDoc = db.newDocument();

        // Import a copy of the profile node rather than moving it out of doc.
        Node imported = srcDoc.importNode(profileNodeFromOriginalXml, true);
        // The parent is read while the original is still attached, because the merged profile is
        // appended to it later.
        Node profileParent = profileNodeFromOriginalXml.getParentNode();
        srcDoc.appendChild(imported);

        boolean bSuccess;
        switch (nMergeMethod) {
        case 1: {
            // Profile name is specified
            Log.d("merge", "MERGE_PROFILE");
            // For a whole-profile merge the request must contain a profile with the same name, or
            // a single unnamed profile.
            Node profileNodeFromNewXml = getProfileNode(profileName, refDoc);

            if (profileNodeFromNewXml == null) {
                throw new ExtendedStatusException(
                        EXTENDED_STATUS_CODE.PROFILE_NOT_FOUND_IN_EXTRADATA);
            }

            Node importedChanges = changesDoc.importNode(profileNodeFromNewXml, true);
            changesDoc.appendChild(importedChanges);

            // getNamedNode returns the first ActivitySelection in each document, so at most one is
            // handled per request.
            Node actSelNodeFromNewXml = getNamedNode("ActivitySelection", changesDoc);
            Node actSelNodeFromOriginalXml = getNamedNode("ActivitySelection", srcDoc);

            // An ActivitySelection in the new profile XML replaces the original one directly
            // and is removed from the changes document so that it is not merged.
            if (actSelNodeFromNewXml != null) {
                // The requested ActivitySelection replaces the stored one, or is added to the
                // copied profile when none exists, rather than being merged parm by parm.
                Node newNode = srcDoc.importNode(actSelNodeFromNewXml, true);

                if (actSelNodeFromOriginalXml != null) {
                    srcDoc.getFirstChild().replaceChild(newNode,actSelNodeFromOriginalXml);
                } else {
                    srcDoc.getFirstChild().appendChild(newNode);
                }

                // Removing it from changesDoc keeps MergeXML from processing it a second time.
                actSelNodeFromNewXml.getParentNode().removeChild(actSelNodeFromNewXml);

            }

            // Case 1 succeeds once the profile is found; whether the rest of its content merges is
            // decided by MergeXML.merge.
            bSuccess = true;

            break;
        }

        case 2: {
            Log.d("merge", "MERGE_FEATURE");
            // Profile name + feature type is specified
            bSuccess = findFeature(profileName, feature, refDoc, changesDoc);
            if (!bSuccess) {
                // No such feature in the extraData
                throw new ExtendedStatusException(
                        EXTENDED_STATUS_CODE.FEATURE_TYPE_NOT_FOUND_IN_EXTRADATA);
            }
            break;
        }

        case 3: {
            // Profile name + feature type + feature name is specified
            Log.d("merge","MERGE_FEATURE_INSTANCE");
            // findFeatureInstance needs exactly one characteristic of this type whose emdk_name
            // equals featureName; absence and duplicates both end in
            // FEATURE_NOT_UNIQUE_IN_EXTRADATA.
            bSuccess = findFeatureInstance(profileName, feature,featureName, refDoc, changesDoc);
            if (!bSuccess) {
                // No such feature in the extraData
                throw new ExtendedStatusException(
                        EXTENDED_STATUS_CODE.FEATURE_NOT_UNIQUE_IN_EXTRADATA);
            }
            break;
        }
        default:
            bSuccess = false;
            break;
        }

        Log.d("merge","profile/feature/name: "+profileName+"/"+feature+"/"+featureName+": "+bSuccess);

        // The merge runs only when the case above succeeded, and its result must equal
        // STATUS_CODE.SUCCESS for doc to change.
        if (bSuccess
                && STATUS_CODE.SUCCESS == MergeXML.merge(srcDoc, changesDoc)) {
            Log.d("merge","MergeXML.merge success 111");

            Node last;
            // srcDoc has the imported profile as its only child, so the last child is the merged
            // profile.
            last = srcDoc.getLastChild(); //Profile

            Node imported2 = doc.importNode(last, true);

            // Replace the original profile node with the merged one
            profileParent.removeChild(profileNodeFromOriginalXml);
            // The merged profile is appended rather than put back in place, so with profiles A
            // then B under the root, modifying A leaves B then A.
            profileParent.appendChild(imported2);
            Log.d("merge","Writing XML to LOG");

            response = true;
        }

        // Revert MxIntent back to Intent if present, irrespective of success or failure, so that doc remains as it is
        revertMxIntentIfPresent(doc);
        Log.d(LOG_TAG,"modifyProfile - Leaving");
        return response;
    }

    /**
     * Change feature type from Intent to MxIntent in the given doc
     * @param
     * profileDoc
     * :
     * XML
     * of
     * the
     * profile
     */
    void renameMxIntentIfPresent(Document profileDoc) {
        // Starts at the document's top-level nodes, so the root element itself is never renamed,
        // only characteristics below it.
        NodeList nl = profileDoc.getChildNodes();

        for(int i=0;i<nl.getLength();i++)
        {
            renameMxIntentIfPresent(nl.item(i), profileDoc, "Intent", "MXIntent");
        }
    }

    /**
     * Change feature type given old type name to the new name
     * @param
     * currentNode
     * :
     * Node
     * in
     * current
     * recursion
     * level
     * @param
     * doc
     * :
     * Document
     * of
     * the
     * profile
     * @param
     * oldName
     * :
     * old
     * feature
     * name
     * @param
     * newName
     * :
     * new
     * feature
     * name
     */
    void renameMxIntentIfPresent(Node currentNode, Document doc, String oldName, String newName)
    {
        // For each child, a characteristic of type oldName (ignoring case) is renamed unless it
        // has both intent_delivery and intent_output_enabled parms, in which case it is left alone
        // and not searched; any other characteristic is searched recursively, and
        // non-characteristic children are skipped. A renamed node is not searched below. Every
        // characteristic reached needs a type attribute, or getNodeValue throws. Example: an
        // Intent with neither parm becomes MXIntent.
        Log.d(LOG_TAG,"renameMxIntentIfPresent - Entering...oldName: "+oldName +" newName: "+newName);
        NodeList nl = currentNode.getChildNodes();

        for(int i=0;i<nl.getLength();i++)
        {
            // DataWedge intents (with intent_delivery and intent_output_enabled) are left alone
            if( !( nl.item(i).getNodeName().equalsIgnoreCase("characteristic") &&
                    nl.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase(oldName)
                    && SvcUtils.isParamPresent(nl.item(i), "intent_delivery") && SvcUtils.isParamPresent(nl.item(i), "intent_output_enabled") ) )
            {
                if( nl.item(i).getNodeName().equalsIgnoreCase("characteristic") &&
                        nl.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase(oldName))
                {
                    // Rename the feature type
                    nl.item(i).getAttributes().getNamedItem("type").setNodeValue(newName);
                }
                else if(nl.item(i).getNodeName().equalsIgnoreCase("characteristic"))
                {
                    renameMxIntentIfPresent(nl.item(i), doc, oldName, newName);
                }
            }
        }
        Log.d(LOG_TAG,"renameMxIntentIfPresent - Leaving");
    }

    /**
     * Revert feature type from MxIntent to Intent in the given doc
     * @param
     * profileDoc
     * :
     * XML
     * of
     * the
     * profile
     */
    void revertMxIntentIfPresent(Document profileDoc) {
        // Same walk with the names swapped, turning MXIntent back into Intent; since the
        // comparison ignores case, mxintent is renamed too.
        NodeList nl = profileDoc.getChildNodes();

        for(int i=0;i<nl.getLength();i++)
        {
            renameMxIntentIfPresent(nl.item(i), profileDoc, "MXIntent", "Intent");
        }
    }

    /**
     * Checks if profile is created
     *
     * @param profileName
     *            profile name
     * @return true or false
     */
    boolean isProfileCreated(ArrayList<ProfileInfo> profileList,String profileName) {
        // Scans the whole list; equals makes the comparison case-sensitive, and an empty list
        // gives false.
        boolean isCreated = false;
        for (ProfileInfo pf : profileList) {
            if (pf.profileName.equals(profileName))
                isCreated = true;
        }
        return isCreated;
    }

    /**
     * Update the bound status of a created profile
     *
     * @param profileName
     *            profile name
     * @param associatedStatus
     *            true or false
     */
    void updateCreatedProfileStatus(ArrayList<ProfileInfo> profileList,String profileName,boolean associatedStatus) {
        // Every entry with that exact name gets the new flag; a name with no entry changes nothing
        // and adds nothing.
        for (ProfileInfo pf : profileList) {
            if (pf.profileName.equals(profileName))
                pf.bounded = associatedStatus;
        }
    }

    /**
     * Checks if profile is bounded to app
     *
     * @param profileName
     *            profile name
     * @return true or false
     */
    boolean isProfileBounded(ArrayList<ProfileInfo> profileList,String profileName) {
        // With duplicate entries the flag of the last one wins; a missing name gives false.
        boolean isBounded = false;
        for (ProfileInfo pf : profileList) {
            if (pf.profileName.equals(profileName))
                isBounded = pf.bounded;
        }
        return isBounded;
    }

    /**
     * Checks if a profile is present in the EMDK config XML
     *
     * @param profileName
     *            string profile name
     * @return true or false
     */
    boolean isProfilePresent(String profileName, Document doc) {
        // Unlike getProfileNode, the absolute path only sees Profile characteristics directly
        // under a wap-provisioningdoc root, and there is no single-unnamed-profile fallback, so a
        // profile that getProfileNode finds can still count as absent here.
        boolean profilePresent = false;
        // Creates an XPath class
        XPath xpath = XPathFactory.newInstance().newXPath();

        String xpathPattern = "/wap-provisioningdoc/characteristic[@type='Profile']";

        try {
            XPathExpression expr = xpath.compile(xpathPattern);
            Object result = expr.evaluate(doc, XPathConstants.NODESET);

            // A NODESET result is a NodeList, possibly empty; only XPathExpressionException is
            // caught, so a parm without a name or value attribute throws out of this method.
            if (result != null) {

                NodeList profileNodes = (NodeList) result;
                for (int count = 0; count < profileNodes.getLength(); count++) {
                    NodeList nodes = profileNodes.item(count).getChildNodes();

                    for (int i = 0; i < nodes.getLength(); i++) {
                        if (nodes.item(i).getNodeName()
                                .equalsIgnoreCase("parm")
                                && nodes.item(i)
                                .getAttributes()
                                .getNamedItem("name")
                                .getNodeValue()
                                .equalsIgnoreCase(
                                        "ProfileName")
                                && nodes.item(i)
                                .getAttributes()
                                .getNamedItem("value")
                                .getNodeValue()
                                .equalsIgnoreCase(
                                        profileName)) {
                            profilePresent = true;
                            // The break only leaves the inner loop; the remaining profiles are
                            // still scanned but the flag stays true.
                            break;
                        }
                    }
                }
            }
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        return profilePresent;
    }

    /**
     * Checks if a Data Capture is present in a specified profile in the EMDK config XML
     *
     * @param profileName
     *            string profile name
     * @return true or false
     */
    boolean isDataCapturePresentInProfile(String profileName, Document doc) {
        // Finds the profile by its ProfileName parm and returns true once one of its direct
        // characteristic children has type ActivitySelection, Barcode, MSR, Keystroke or IP, or
        // type Intent with both intent_delivery and intent_output_enabled parms. Example: a
        // profile holding only an Intent without those parms gives false.
        Log.d(LOG_TAG,"isBarcodePresentInProfile - Enetring");
        boolean barcodePresentInProfile = false;
        // Creates an XPath class
        XPath xpath = XPathFactory.newInstance().newXPath();
        try {
            String xpathPattern = "//characteristic[@type='Profile']";
            XPathExpression expr = xpath.compile(xpathPattern);
            Log.d(LOG_TAG,"isBarcodePresentInProfile - Before expr.evaluate");
            Object result = expr.evaluate(doc, XPathConstants.NODESET);
            Log.d(LOG_TAG,"isBarcodePresentInProfile - After expr.evaluate");
            if (result != null) {
                NodeList profileNodeList = (NodeList) result;
                for(int k = 0; k < profileNodeList.getLength(); k++) {
                    Log.d(LOG_TAG,"isBarcodePresentInProfile - result!=null");
                    NodeList nodes = profileNodeList.item(k).getChildNodes();
                    Log.d(LOG_TAG,"isBarcodePresentInProfile - After profileNode.getParentNode().getChildNodes()");
                    for (int j = 0; j < nodes.getLength(); j++) {
                        // Characteristic children are checked only once the ProfileName parm
                        // naming this profile is found; the inner scan then covers all children,
                        // before and after that parm.
                        if (    nodes.item(j).getNodeName().equalsIgnoreCase("parm")
                                &&  nodes.item(j).getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("ProfileName")
                                &&  nodes.item(j).getAttributes().getNamedItem("value").getNodeValue().equalsIgnoreCase(profileName)) {

                            for (int i = 0; i < nodes.getLength(); i++) {
                                if ((   nodes.item(i).getNodeName().equalsIgnoreCase("characteristic")
                                        &&  nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("ActivitySelection")) ||
                                        (   nodes.item(i).getNodeName().equalsIgnoreCase("characteristic")
                                                &&  nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("Barcode")) ||
                                                (   nodes.item(i).getNodeName().equalsIgnoreCase("characteristic")
                                                        &&  nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("MSR")) ||
                                                        (   nodes.item(i).getNodeName().equalsIgnoreCase("characteristic")
                                                                &&  nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("Intent")
                                                                && (SvcUtils.isParamPresent(nodes.item(i), "intent_delivery") && SvcUtils.isParamPresent(nodes.item(i), "intent_output_enabled"))) ||
                                                                (   nodes.item(i).getNodeName().equalsIgnoreCase("characteristic")
                                                                        &&  nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("Keystroke")) ||
                                                                        (   nodes.item(i).getNodeName().equalsIgnoreCase("characteristic")
                                                                                &&  nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase("IP"))) {

                                    barcodePresentInProfile = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (XPathExpressionException e) {
            Log.d(LOG_TAG,"isBarcodePresentInProfile - XPathExpressionException");
            e.printStackTrace();
        }
        Log.d(LOG_TAG,"isBarcodePresentInProfile - Leaving");
        return barcodePresentInProfile;
    }

    /**
     * Reads only index 1, so it needs at least two parts, and createProfile calls it only then.
     * True when the feature type is none of the six data-capture names, compared ignoring case:
     * P/Clock/x gives true and P/intent gives false. Intent is classed here by name alone, without
     * the parm check the XML lookups apply.
     */
    boolean isMxPresentInCriteria(String[] profileNameCriteria) {
        boolean mxPresentInCriteria = false;
        if (!profileNameCriteria[1].equalsIgnoreCase("ActivitySelection") &&
                !profileNameCriteria[1].equalsIgnoreCase("Barcode") &&
                !profileNameCriteria[1].equalsIgnoreCase("MSR") &&
                !profileNameCriteria[1].equalsIgnoreCase("Intent") &&
                !profileNameCriteria[1].equalsIgnoreCase("Keystroke") &&
                !profileNameCriteria[1].equalsIgnoreCase("IP")) {

            mxPresentInCriteria = true;
        }
        return mxPresentInCriteria;
    }

    /**
     * The exact negation of isMxPresentInCriteria, so for any path of two or more parts exactly
     * one of the two is true.
     */
    boolean isDataCapturePresentInCriteria(String[] profileNameCriteria) {
        boolean dataCapturePresentInCriteria = false;
        if (profileNameCriteria[1].equalsIgnoreCase("ActivitySelection") ||
                profileNameCriteria[1].equalsIgnoreCase("Barcode") ||
                profileNameCriteria[1].equalsIgnoreCase("MSR") ||
                profileNameCriteria[1].equalsIgnoreCase("Intent") ||
                profileNameCriteria[1].equalsIgnoreCase("Keystroke") ||
                profileNameCriteria[1].equalsIgnoreCase("IP")) {
            dataCapturePresentInCriteria = true;
        }
        return dataCapturePresentInCriteria;
    }

    /**
     * Checks if an MX feature is present in a specified profile in the EMDK config XML
     *
     * @param profileName
     *            string profile name
     * @return true or false
     */
    boolean isMxPresentInProfile(String profileName, Document doc) {
        // True when the named profile has any direct characteristic child that is not one of the
        // six data-capture types; an Intent counts as such a feature unless it has both
        // intent_delivery and intent_output_enabled. Example: a profile with Barcode and an Intent
        // lacking intent_delivery gives true.
        Log.d(LOG_TAG,"isMxPresentInProfile - Enetring");
        boolean mxPresentInProfile = false;
        // Creates an XPath class
        XPath xpath = XPathFactory.newInstance().newXPath();

        String xpathPattern = "//characteristic[@type='Profile']";

        try {
            XPathExpression expr = xpath.compile(xpathPattern);
            Log.d(LOG_TAG,"isMxPresentInProfile - Before expr.evaluate");
            Object result = expr.evaluate(doc, XPathConstants.NODESET);
            Log.d(LOG_TAG,"isMxPresentInProfile - After expr.evaluate");
            if (result != null) {
                NodeList profileNodeList = (NodeList) result;

                for (int k = 0; k < profileNodeList.getLength(); k++) {
                    Log.d(LOG_TAG,"isMxPresentInProfile - result!=null");
                    NodeList nodes = profileNodeList.item(k).getChildNodes();
                    Log.d(LOG_TAG,"isMxPresentInProfile - After profileNode.getParentNode().getChildNodes()");
                    for (int j = 0; j < nodes.getLength(); j++) {
                        if (nodes.item(j).getNodeName()
                                .equalsIgnoreCase("parm")
                                && nodes.item(j)
                                .getAttributes()
                                .getNamedItem("name")
                                .getNodeValue()
                                .equalsIgnoreCase(
                                        "ProfileName")
                                        && nodes.item(j)
                                        .getAttributes()
                                        .getNamedItem("value")
                                        .getNodeValue()
                                        .equalsIgnoreCase(
                                                profileName)) {

                            for (int i = 0; i < nodes.getLength(); i++) {
                                if (!(nodes.item(i).getNodeName()
                                        .equalsIgnoreCase("characteristic") && nodes
                                        .item(i)
                                        .getAttributes()
                                        .getNamedItem("type")
                                        .getNodeValue()
                                        .equalsIgnoreCase(
                                                "ActivitySelection")) &&
                                                !(nodes.item(i)
                                                        .getNodeName()
                                                        .equalsIgnoreCase(
                                                                "characteristic")
                                                                && nodes.item(
                                                                        i)
                                                                        .getAttributes()
                                                                        .getNamedItem(
                                                                                "type")
                                                                        .getNodeValue()
                                                                        .equalsIgnoreCase(
                                                                                "Barcode")) &&
                                                                                !(nodes.item(i)
                                                                                        .getNodeName()
                                                                                        .equalsIgnoreCase(
                                                                                                "characteristic")
                                                                                                && nodes.item(
                                                                                                        i)
                                                                                                        .getAttributes()
                                                                                                        .getNamedItem(
                                                                                                                "type")
                                                                                                        .getNodeValue()
                                                                                                        .equalsIgnoreCase(
                                                                                                                "MSR")) &&

                                                                                                                !(nodes.item(i)
                                                                                                                        .getNodeName()
                                                                                                                        .equalsIgnoreCase(
                                                                                                                                "characteristic")
                                                                                                                                && nodes.item(
                                                                                                                                        i)
                                                                                                                                        .getAttributes()
                                                                                                                                        .getNamedItem(
                                                                                                                                                "type")
                                                                                                                                        .getNodeValue()
                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                "Intent") &&
                                                                                                                                                (SvcUtils.isParamPresent(nodes.item(i), "intent_delivery") &&SvcUtils.isParamPresent(nodes.item(i), "intent_output_enabled"))) &&
                                                                                                                                                !(nodes.item(i)
                                                                                                                                                        .getNodeName()
                                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                                "characteristic")
                                                                                                                                                                && nodes.item(
                                                                                                                                                                        i)
                                                                                                                                                                        .getAttributes()
                                                                                                                                                                        .getNamedItem(
                                                                                                                                                                                "type")
                                                                                                                                                                        .getNodeValue()
                                                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                                                "Keystroke")) &&
                                                                                                                                                                                !(nodes.item(i)
                                                                                                                                                                                        .getNodeName()
                                                                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                                                                "characteristic")
                                                                                                                                                                                                && nodes.item(
                                                                                                                                                                                                        i)
                                                                                                                                                                                                        .getAttributes()
                                                                                                                                                                                                        .getNamedItem(
                                                                                                                                                                                                                "type")
                                                                                                                                                                                                        .getNodeValue()
                                                                                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                                                                                "IP")) &&

                                                                                                                                                                                                                (nodes.item(i)
                                                                                                                                                                                                                        .getNodeName()
                                                                                                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                                                                                                "characteristic"))) {
                                    // The last clause of the condition limits the match to
                                    // characteristic elements, so parm children such as
                                    // ProfileName never count.
                                    mxPresentInProfile = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (XPathExpressionException e) {
            Log.d(LOG_TAG,"isMxPresentInProfile - XPathExpressionException");
            e.printStackTrace();
        }
        Log.d(LOG_TAG,"isMxPresentInProfile - Leaving");
        return mxPresentInProfile;
    }

    /**
     * This method is used to set profile parameters.
     *
     * @param profileName
     *            profile name
     * @param extraData
     *            array of profile data in xml or name value pair format
     * @return checkReport with profile parameter to be set with status and XML
     *         format
     */
    String doSetProfile(String profileName, String[] extraData) {
        // Checks that the calling app may submit XML, then takes one of three routes: no data sets
        // the profile from the stored configuration, entries all shaped like name.param=value go
        // through modifyProfileUsingNameValuePair, and anything else is treated as profile XML,
        // escaped and passed to createProfile.
        String response = "";

        // Check whether the calling app is allowed to submit xml
        String callingApp = context.getPackageManager().getNameForUid(Binder.getCallingUid());

        String errorMess;
        try {

            // If the service reference is null, a rebind is requested and this thread polls every
            // 50 ms until the field is set or MX_RECONNECTION_TIME has passed; for a start at time
            // T polling ends by T plus 1000 ms, and the outcome is only logged.
            if (mxServiceConnection.service == null) {
                Log.d(LOG_TAG,"doSetProfile: MX service is null. Hence rebinding...");
                mxServiceConnection.bindService();
                long endingTime = System.currentTimeMillis() + MX_RECONNECTION_TIME;
                while(mxServiceConnection.service == null &&  endingTime > System.currentTimeMillis()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if(mxServiceConnection.service != null) {
                    Log.d(LOG_TAG,"doSetProfile: MX service was null. Rebinding succeded...");
                } else {
                    Log.d(LOG_TAG,"doSetProfile: MX service was null. Rebinding failed/ timed out...");
                }
            }

            // The service's answer for the calling package name is parsed with
            // Boolean.parseBoolean, so only the text true, in any case, lets the request through;
            // any other answer, including null, returns CHECK_XML with
            // APP_NOT_ALLOWED_TO_SUBMIT_XML.
            if (true != Boolean.parseBoolean(mxServiceConnection.service.getValue(callingApp))) {

                // This error document is passed as mxStatus, and createResponseXMLEx copies its
                // characteristic-error element into the response after the status block.
                errorMess = "<?xml version=\"1.0\" encoding=\"utf-8\"?><wap-provisioningdoc>"
                        + "<characteristic-error type=\"Permission Error\""
                        + " desc=\"MxFrameworkService:["
                        + callingApp
                        + "] is NOT allowed to access MX Framework!\">"
                        + "</characteristic-error></wap-provisioningdoc>";

                response = createResponseXMLEx(STATUS_CODE.CHECK_XML,
                        EXTENDED_STATUS_CODE.APP_NOT_ALLOWED_TO_SUBMIT_XML, false, false, errorMess);
                return response;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed remote call is reported as DEPENDACY_COMPONENT_FAILURE and nothing else is
            // done.
            response = createResponseXMLEx(STATUS_CODE.FAILURE, EXTENDED_STATUS_CODE.DEPENDACY_COMPONENT_FAILURE,false, false, "");
            return response;
        }

        // With no data the stored segment is checked first, so a missing profile, feature type or
        // feature name is reported with its own extended code instead of a plain failure.
        if (extraData[0] == null) {
            ExtendedErrorCode extErrorCode = new ExtendedErrorCode();
            Document tempProfileDoc = getProfileSegment(profileName, doc, false,extErrorCode);

            // Set the profile from the configuration only if the requested segment exists
            if (tempProfileDoc != null	&& tempProfileDoc.getFirstChild().getChildNodes().getLength() != 0) {
                response = createProfile(profileName, extraData);
            } else {
                response = createResponseXMLEx(STATUS_CODE.FAILURE,
                        extErrorCode.statusCode, false, false,"");
            }

        } else {
            // Every entry must match the name.param=value pattern for the pair route; one entry
            // that does not match sends the whole request down the XML route.
            boolean isNameValueChangeRequest = checkNameValuePairRequest(extraData);
            if (isNameValueChangeRequest) {
                response = modifyProfileUsingNameValuePair(profileName,extraData);
            } else {
                // Escaping works on the raw text before any parse, so characters such as < or &
                // inside value attributes do not break the later parse.
                encodeXmlEscapeCharactersInXml(extraData, 0);

                response = createProfile(profileName, extraData);
            }
        }

        return response;
    }

    /**
     * This method is used to set profile using name value pair.
     *
     * @param profileName
     *            profile name
     * @param nameValPairs
     *            array of profile data in name value pair format
     * @return checkReport with profile parameter to be set with status and XML
     *         format
     */
    private String modifyProfileUsingNameValuePair(String profileName, String[] nameValPairs) {

        // Splits the path, builds XML holding the new values with getNameValueUpdatedXML, and
        // passes it to createProfile under the original path; feature and featureName are set only
        // for a three-part path, so with two parts the pairs are matched across the whole profile.
        String response = "";
        String feature = "";
        String featureName = "";
        // feature type and feature name is given check if they are proper or
        // not.
        String profileNameCriteria[] = profileName.split("/");
        String profile = profileNameCriteria[0];
        if (profileNameCriteria.length == 3) {
            feature = profileNameCriteria[1];
            featureName = profileNameCriteria[2];
        }

        try {
            String updatedXMLProfile = getNameValueUpdatedXML(profile, feature,	featureName, nameValPairs);
            if (updatedXMLProfile == null) {
                // A null result is reported as FAILURE with extended code NONE.
                response = createResponseXMLEx(STATUS_CODE.FAILURE, EXTENDED_STATUS_CODE.NONE,false, false, "");
            } else {
                // modify profile searches profile within the profile xml.
                String[] dateArrayXML = new String[1];
                dateArrayXML[0] = updatedXMLProfile;
                // The generated XML is a single feature characteristic for a three-part path and
                // the whole profile otherwise, and createProfile merges it by the same path.
                response = createProfile(profileName, dateArrayXML);
                return response;
            }

        } catch (XPathExpressionException e) {
            // Errors are mapped here: XPath problems to INVALID_PROFILE_CONFIGURATION, an
            // ExtendedStatusException to its own code, and anything else to
            // GENERAL_EXCEPTION_OCCURED with the exception text appended.
            response = createResponseXMLEx(STATUS_CODE.FAILURE, EXTENDED_STATUS_CODE.INVALID_PROFILE_CONFIGURATION,false, false, "");
        } catch (ExtendedStatusException e) {
            response = createResponseXMLEx(STATUS_CODE.FAILURE, e.extendedStatusCode,false, false, "");
        } catch (Exception e) {
            response = createResponseXMLEx(STATUS_CODE.FAILURE, EXTENDED_STATUS_CODE.GENERAL_EXCEPTION_OCCURED, 
                    "Caught exception : " + e.getMessage(), false, false, "");
        }
        return response;
    }

    /**
     * Serializes a node with the default Transformer and no XML declaration; on a
     * TransformerException whatever was written so far, possibly nothing, is returned.
     */
    private String nodeToString(Node node) {
        StringWriter sw = new StringWriter();
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(node), new StreamResult(sw));
        } catch (TransformerException te) {
            System.out.println("nodeToString Transformer Exception");
        }
        return sw.toString();
    }

    /**
     * Walks nodes depth-first for an element named nodeName whose attrib1Name attribute equals
     * attrib1Value, ignoring case, sets its attrib2Name attribute and stops at the first success.
     * Example: parm, name, decoder_x, value, true turns <parm name="decoder_x" value="false"/>
     * into value="true". Elements with the right name but another attribute value are not searched
     * below; only differently named nodes are.
     */
    private boolean changeChildAttributes(NodeList nodes, String nodeName,
            String attrib1Name, String attrib1Value, String attrib2Name,
            String attrib2Value) {
        boolean returnValue = false;

        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node != null) {
                    if (node.getNodeName().equalsIgnoreCase(nodeName)) {
                        Node childNode = node.getAttributes().getNamedItem(
                                attrib1Name);
                        if (childNode != null) {
                            if (childNode.getNodeValue().equalsIgnoreCase(
                                    attrib1Value)) {
                                Log.d(LOG_TAG, "Attribute 1 Found :" + attrib1Value);
                                try {
                                    node.getAttributes().getNamedItem(
                                            attrib2Name)
                                            .setNodeValue(attrib2Value);
                                    // A missing attrib2Name attribute throws inside the try; the
                                    // exception is ignored and the search moves on to later
                                    // siblings.
                                    return true;
                                } catch (Exception e) {
                                }

                            }
                        }
                    } else {
                        returnValue = changeChildAttributes(
                                node.getChildNodes(), nodeName, attrib1Name,
                                attrib1Value, attrib2Name, attrib2Value);
                        if (returnValue == true) {
                            return returnValue;
                        }
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Tracks one requested pair: the feature's emdk_name, the parm name, the new value, and
     * whether a parm was actually written.
     */
    class AttributeStatus {

        String name = "";
        String value = "";
        String emdkName = "";
        boolean IsUpdated;

        AttributeStatus(String emdkName, String name, String value) {
            this.name = name;
            this.value = value;
            this.emdkName = emdkName;
            IsUpdated = false;
        }
    }

    /**
     * Returns false at the first pair not yet written; an empty array counts as all updated.
     */
    boolean isAllUpdated(AttributeStatus[] nameValuPairStatus) {
        boolean z;
        for (int att = 0; att < nameValuPairStatus.length; att++) {
            if (nameValuPairStatus[att].IsUpdated == false) {
                z = false;
                return z;
            }
        }
        z = true;
        return z;
    }

    /**
     * For each characteristic in nodes, reads its first emdk_name parm and, for every pair whose
     * emdkName matches that value ignoring case, writes the new value into the matching parm of
     * that feature; each written feature is collected once per pair written into it. The changes
     * land directly in doc's nodes.
     */
    private List<Node> modifyNodeList(NodeList nodes, AttributeStatus[] nameValuPairStatus, boolean applyForfeatureName, String featureType) throws ExtendedStatusException {
        Node parm;
        boolean emdkNameFound = false;
        boolean mappingFatureFound = false;
        List<Node> updatedNodes = new ArrayList<Node>();


        for (int i = 0; i < nodes.getLength(); i++) {
            // Only characteristic nodes are features
            if (nodes.item(i).getNodeName().equalsIgnoreCase("characteristic")) {

                NodeList children = nodes.item(i).getChildNodes();
                if (children != null) {
                    for (int h = 0; h < children.getLength(); h++) {
                        parm = children.item(h);
                        if (parm != null) {
                            // get name&value pair of the emdk_name
                            if ((parm.getNodeName().equalsIgnoreCase("parm"))
                                    && (parm.getAttributes()
                                            .getNamedItem("name").getNodeValue()
                                            .equalsIgnoreCase("emdk_name"))) {

                                String emdk_name = parm.getAttributes().getNamedItem("value").getNodeValue();
                                emdkNameFound = true;

                                if (applyForfeatureName) {
                                    // With a feature name given, features of another type are
                                    // passed over; the first feature of the requested type that
                                    // carries an emdk_name sets mappingFatureFound, and the outer
                                    // loop stops after that feature.
                                    if ((nodes.item(i).getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase(featureType))) {
                                        mappingFatureFound = true;
                                    } else {
                                        continue;
                                    }
                                }

                                for (int att = 0; att < nameValuPairStatus.length; att++) { // compare emdk_name& value get a name&value for the particular feature

                                    Log.d(LOG_TAG,nameValuPairStatus[att].emdkName +"=="+emdk_name);
                                    if (nameValuPairStatus[att].emdkName.equalsIgnoreCase(emdk_name)) {
                                        if (changeChildAttributes(children,
                                                "parm", "name",
                                                nameValuPairStatus[att].name,
                                                "value",
                                                nameValuPairStatus[att].value)) {
                                            Log.d(LOG_TAG,"::::"
                                                            + nameValuPairStatus[att].name
                                                            + " Changed");
                                            nameValuPairStatus[att].IsUpdated = true;
                                            updatedNodes.add(nodes.item(i));
                                        } else {
                                            Log.d(LOG_TAG,"::::"
                                                            + nameValuPairStatus[att].name
                                                            + "NOT Changed");
                                        }
                                    }
                                }
                                // Only the first emdk_name parm of each feature is used; the break
                                // ends the scan of that feature's children.
                                break;
                            }
                        }
                    }
                    if (mappingFatureFound && applyForfeatureName) {
                        break;
                    }
                }
            }
        }
        // Checked only after all features were visited: no feature with an emdk_name at all is
        // FEATURE_NAME_NOT_FOUND_IN_CONFIG, and with a feature name, no feature of the requested
        // type is FEATURE_TYPE_NOT_FOUND_IN_CONFIG.
        if (!emdkNameFound) {
            throw new ExtendedStatusException(EXTENDED_STATUS_CODE.FEATURE_NAME_NOT_FOUND_IN_CONFIG);
        }
        if (applyForfeatureName && !mappingFatureFound) {
            throw new ExtendedStatusException(EXTENDED_STATUS_CODE.FEATURE_TYPE_NOT_FOUND_IN_CONFIG);
        }
        return updatedNodes;
    }

    /**
     * Parses each pair, finds the named profile in doc, writes the values into it through
     * modifyNodeList, and returns the changed feature or the whole profile as XML text.
     */
    private String getNameValueUpdatedXML(String profileName,String featureType, String featureName, String[] nameValuPairs) throws XPathExpressionException, ExtendedStatusException {

        AttributeStatus[] nameValuPairStatus = new AttributeStatus[nameValuPairs.length];
        int index = 0;
        // Record all the name value pair status for the nodes in this
        // profile.
        boolean applyForfeatureName = false;
        boolean profileFound = false;

        // A non-empty featureName only comes from a three-part path; otherwise every feature of
        // the profile may be changed.
        if(featureName != null && !featureName.isEmpty()) {
            applyForfeatureName = true;
        }

        for (String nameValue : nameValuPairs) {

            // Split "emdkName.paramName=paramValue"
            String[] strData = new String[3];
            String paramValue = "";
            try {

                // Splits at the first dot and the first equals sign: scanner1.decoder_ean8=false
                // gives scanner1, decoder_ean8 and false, and a.b.c=d gives a, b.c and d. The
                // pattern checked by checkNameValuePairRequest puts a dot before the first equals
                // sign, so these indexes are in range; on an exception the value stays empty.
                strData[0] = nameValue.substring(0, nameValue.indexOf('.'));
                strData[1] = nameValue.substring(nameValue.indexOf('.') + 1,
                        nameValue.indexOf('='));
                strData[2] = nameValue.substring(nameValue.indexOf('=') + 1);
                paramValue = strData[2];
            } catch (Exception e) {
            }
            if(applyForfeatureName) {
                // With a feature name, every pair's prefix must equal it ignoring case, or the
                // request fails before doc is touched.
                if(!strData[0].equalsIgnoreCase(featureName)) {
                    throw new ExtendedStatusException(EXTENDED_STATUS_CODE.NAMEVALUE_MISMATCH_IN_EXTRADATA);
                } else {
                    nameValuPairStatus[index] = new AttributeStatus(strData[0],strData[1], paramValue);
                }
            } else {
                nameValuPairStatus[index] = new AttributeStatus(strData[0],strData[1], paramValue);
            }
            index++;
        }

        String updatedXML = null;

        // Creates an XPath class

        XPath xpath = XPathFactory.newInstance().newXPath();

        String xpathPattern = "//characteristic[@type='Profile']";

        XPathExpression expr = xpath.compile(xpathPattern);
        Object result = expr.evaluate(doc, XPathConstants.NODESET);

        // A NODESET evaluation gives a NodeList, so the empty-list test below is what decides that
        // no profile exists.
        if (result == null) {
            throw new ExtendedStatusException(EXTENDED_STATUS_CODE.PROFILE_NOT_FOUND_IN_CONFIG);
        } else {
            NodeList profileNodeList = (NodeList) result;
            if (profileNodeList.getLength() == 0) {
                throw new ExtendedStatusException(EXTENDED_STATUS_CODE.PROFILE_NOT_FOUND_IN_CONFIG);
            }

            for(int k = 0; k < profileNodeList.getLength(); k++) {

                NodeList nodes = profileNodeList.item(k).getChildNodes();

                for (int j = 0; j < nodes.getLength(); j++) {

                    // get name&value pair of the profile name.
                    if ((nodes.item(j)
                            .getNodeName()
                            .equalsIgnoreCase("parm"))
                            && (nodes
                                    .item(j)
                                    .getAttributes()
                                    .getNamedItem("name")
                                    .getNodeValue()
                                    .equalsIgnoreCase("ProfileName"))
                                    && (nodes
                                            .item(j)
                                            .getAttributes()
                                            .getNamedItem("value")
                                            .getNodeValue()
                                            .equalsIgnoreCase(profileName))) {

                        // Profile found, all features of this profile gets
                        // added here.
                        profileFound = true;
                        // The values are written into doc here, before createProfile runs, so they
                        // stay in doc even if a later check throws.
                        List<Node> modifyiedList = modifyNodeList(nodes, nameValuPairStatus, applyForfeatureName, featureType);


                        // Every pair must have found its parm; one miss is
                        // NAMEVALUE_MISSMATCH_IN_CONFIG.
                        if (!isAllUpdated(nameValuPairStatus)) {
                            throw new ExtendedStatusException(EXTENDED_STATUS_CODE.NAMEVALUE_MISSMATCH_IN_CONFIG);
                        } else {
                            if (applyForfeatureName) {
                                // With a feature name, the first feature a pair was written into
                                // is returned as XML.
                                Node node1 = modifyiedList.get(0);
                                updatedXML = nodeToString(node1);
                            } else {
                                updatedXML = nodeToString(profileNodeList.item(k));
                            }
                        }
                        break;
                    }
                }
                // Stops at the first profile with the name; later profiles with the same name are
                // not touched.
                if (updatedXML != null)
                    break;
            }

            if (!profileFound) {
                throw new ExtendedStatusException(EXTENDED_STATUS_CODE.PROFILE_NOT_FOUND_IN_CONFIG);
            }
        }

        return updatedXML;
    }

    /**
     * This method is used to check if request is setting by name/value pair
     *
     * @param extraData
     *            array of profile data
     * @return boolean
     */
    private boolean checkNameValuePairRequest(String[] extraData) {
        // The pattern asks for a first run without dots or equals signs, one or more dots, then
        // anything, an equals sign and anything, and matches needs the whole entry. Example:
        // scanner1.decoder_upca=true matches, while <characteristic type="Profile"> fails because
        // an equals sign comes before any dot, and a line break in an entry also makes it fail.
        // Every entry must match; an empty or null array gives false.
        boolean isNameValueChangeRequest = false;

        String regx = "^[^\\.\\=]+\\.+(.*)+=(.*)";

        if (extraData != null) {
            for (int i = 0; i < extraData.length; i++) {
                if (!extraData[i].matches(regx)) {
                    return false;
                } else {
                    isNameValueChangeRequest = true;
                }
            }
            return isNameValueChangeRequest;
        }
        return isNameValueChangeRequest;
    }

    /**
     * Creates new profile with DW and MX
     *
     * @param profileName
     *            profile name
     * @param extraData
     *            string profile xml
     * @return result for profile creation op
     */
    private String createProfile(String profileName, String[] extraData) {
        // Brings doc and createdProfiles up to date for the path, then applies the result:
        // data-capture features go through dh.exportProfileToDB and a profile-switch broadcast,
        // other features to the service's processXML, and one combined response is built. Which
        // update runs depends on whether the profile is in createdProfiles, whether data was
        // given, and whether the profile exists in doc.
        Log.d(LOG_TAG,"createProfile - Entering");
        String response = "";
        String mxResponse = "";

        STATUS_CODE code = STATUS_CODE.FAILURE;
        boolean dataCapturePresent;
        boolean mxPresent;

        String genericProfileName = profileName;
        boolean dataCapturePresentInCriteria;
        boolean mxPresentInCriteria;

        String[] profileNameCriteria = profileName.split("/");
        Log.d(LOG_TAG,"createProfile - profileName="+profileName);
        Log.d(LOG_TAG,"createProfile - profileNameCriteria.length="+profileNameCriteria.length);
        // request contains profile name, feature type and feature name check
        // where barcode or mx present.
        if(profileNameCriteria.length > 1) {
            Log.d(LOG_TAG,"profileNameCriteria.length>1");
            genericProfileName = profileNameCriteria[0];
            dataCapturePresent = isDataCapturePresentInProfile(genericProfileName, doc);
            mxPresent = isMxPresentInProfile(genericProfileName, doc);
            dataCapturePresentInCriteria = isDataCapturePresentInCriteria(profileNameCriteria);  //profile name criteria is either Activity selection/Barcode/MSR/Intent/Keystroke/IP
            mxPresentInCriteria = isMxPresentInCriteria(profileNameCriteria); //profile name criteria is other than Activity selection/Barcode/MSR/Intent/Keystroke/IP
        } else {
            Log.d(LOG_TAG,"profileNameCriteria.length>1 else block");
            //Simple profile name
            dataCapturePresentInCriteria = true;
            mxPresentInCriteria = true;
            dataCapturePresent = isDataCapturePresentInProfile(genericProfileName, doc);
            Log.d(LOG_TAG,"isBarcodePresentInProfile="+dataCapturePresent);
            mxPresent = isMxPresentInProfile(genericProfileName, doc);
        }

        STATUS_CODE dwResponse;

        // Checks if profile is created and if false than create a profile
        if (isProfileCreated(createdProfiles, genericProfileName) && extraData[0] == null) {
            // Profile already created and no data given; only activate it
            Log.d(LOG_TAG,">>>activating a profile<<<");
            // Already set up and no data: doc is unchanged, and the run goes straight to the
            // service step and activation.
            dwResponse = STATUS_CODE.SUCCESS;
        } else if (isProfileCreated(createdProfiles, genericProfileName) && extraData[0] != null) {
            // Profile already created; merge the given data into it
            Log.d(LOG_TAG,">>>modifying a profile<<<");
            try {
                // A merge that returns false yields FAILURE with extended code NONE; exceptions
                // from it carry their own codes below.
                if(!modifyProfile(profileName, extraData[0])) {
                    dwResponse = STATUS_CODE.FAILURE;
                    response = createResponseXMLEx(dwResponse, EXTENDED_STATUS_CODE.NONE,false, false, "");
                    return response;
                }
                // modifyProfile merges the changes into doc, so check again.
                dataCapturePresent = isDataCapturePresentInProfile(genericProfileName, doc);
                // The flag is read again because the merge may have added or removed data-capture
                // features; the one-element array is passed to exportProfileToDB and its element
                // is then stored as the bound flag.
                if (dataCapturePresent && dataCapturePresentInCriteria) {
                    boolean boundedProfile[] = new boolean[1];
                    dh.exportProfileToDB(genericProfileName, doc,boundedProfile);
                    // Record the profile details which localy modified
                    updateCreatedProfileStatus(createdProfiles, genericProfileName, boundedProfile[0]);
                }
                dwResponse = STATUS_CODE.SUCCESS;

            } catch (ExtendedStatusException e) {
                e.printStackTrace();
                dwResponse = STATUS_CODE.FAILURE;
                response = createResponseXMLEx(dwResponse, e.extendedStatusCode, false, false, "");
                return response;

            } catch (Exception e) {
                e.printStackTrace();
                dwResponse = STATUS_CODE.FAILURE;
                response = createResponseXMLEx(dwResponse, EXTENDED_STATUS_CODE.GENERAL_EXCEPTION_OCCURED, 
                        "Caught exception : " + e.getMessage(), false, false, "");
                return response;
            }

        } else {
            Log.d(LOG_TAG,">>>creating a profile<<<");
            try {
                // Check if profile present in EMDK.xml, then take the
                // information
                // and updates the EMDK.xml and create profile.
                boolean profileFound = isProfilePresent(genericProfileName, doc);
                Log.d(LOG_TAG,">>>check if profile is found<<<");
                // Known in doc, not yet set up and no data: the stored profile is exported when it
                // has data-capture features, and recorded either way.
                if (profileFound && extraData[0] == null) {
                    Log.d(LOG_TAG,">>>Creating a profile from XML only<<<");
                    // update the profilesList with the new profile
                    if (dataCapturePresent && dataCapturePresentInCriteria) {
                        boolean boundedProfile[] = new boolean[1];
                        dh.exportProfileToDB(genericProfileName, doc,boundedProfile);
                        createdProfiles.add(new ProfileInfo(genericProfileName, boundedProfile[0]));
                    } else {
                        // Without data-capture features the profile is recorded as not bound.
                        createdProfiles.add(new ProfileInfo(genericProfileName, false));
                    }
                    dwResponse = STATUS_CODE.SUCCESS;
                } else if (profileFound && extraData[0] != null) {
                    Log.d(LOG_TAG,">>>Modifying a profile 222<<<");
                    // Known in doc, not yet set up, with data: merged as in the branch above, and
                    // doc is read again afterwards.
                    if(!modifyProfile(profileName, extraData[0])) {
                        dwResponse = STATUS_CODE.FAILURE;
                        response = createResponseXMLEx(dwResponse, EXTENDED_STATUS_CODE.NONE,false, false, "");
                        return response;
                    }
                    dataCapturePresent = isDataCapturePresentInProfile(genericProfileName, doc);
                    if (dataCapturePresent && dataCapturePresentInCriteria) {
                        boolean boundedProfile[] = new boolean[1];
                        dh.exportProfileToDB(genericProfileName, doc,boundedProfile);
                        // Record the profile details which localy modified
                        updateCreatedProfileStatus(createdProfiles, genericProfileName, boundedProfile[0]);
                    }
                    dwResponse = STATUS_CODE.SUCCESS;
                } else if (!profileFound && extraData[0] != null) { //We have encountered a situation where we are trying to create a new non-existent profile .
                    // Not in doc but data given: the request must hold the profile, which is then
                    // copied under doc's root.
                    Log.d(LOG_TAG,">>>XPathFactory.newInstance().newXPath()<<<");
                    // Creates an XPath class
                    XPath xpath = XPathFactory.newInstance().newXPath();

                    // Absolute path to the root element, where the new profile is appended after
                    // the existing ones.
                    String xpathPattern = "/wap-provisioningdoc";
                    XPathExpression expr = xpath.compile(xpathPattern);
                    Object result = expr.evaluate(doc, XPathConstants.NODE);

                    Node profileRootNode = (Node) result;

                    Document tdoc = SvcUtils.getDocumentFromString(extraData[0]);

                    // The profile is looked up by the first path part; a request holding one
                    // unnamed profile is accepted through the fallback of getProfileNode.
                    Node profileNode = getProfileNode(genericProfileName, tdoc);

                    if (profileNode == null) {
                        // ERROR message - The profile name is not found in the
                        // extra data. (which is mandatory in case of creating a
                        // new profile
                        dwResponse = STATUS_CODE.FAILURE;
                        response = createResponseXMLEx(dwResponse, EXTENDED_STATUS_CODE.PROFILE_NOT_FOUND_IN_EXTRADATA,false, false, "");
                        return response;
                    }

                    // App is trying to create a new profile by typing the
                    // entire profile tags; import it into doc
                    if (tdoc != null) {
                        // If the request's last top-level node is a wap-provisioningdoc root, its
                        // last child is copied; otherwise the last top-level node itself is
                        // copied.
                        if (tdoc.getLastChild().getNodeName().equalsIgnoreCase("wap-provisioningdoc")) {
                            Node updatedNode = tdoc.getLastChild().getLastChild();
                            
                            // importNode copies deeply, so the copy belongs to doc and tdoc stays
                            // intact.
                            Node importedNode = doc.importNode(updatedNode, true);
                            profileRootNode.appendChild(importedNode);
                            
                        } else {
                            Node updatedNode = tdoc.getLastChild();
                            
                            Node importedNode = doc.importNode(updatedNode, true);
                            
                            profileRootNode.appendChild(importedNode);
                           
                        }
                    }

                    // Read again now that the profile is part of doc.
                    dataCapturePresent = isDataCapturePresentInProfile(genericProfileName, doc);

                    // update the profilesList (SuccessfullyCreatedProfilesList)
                    // with the new profile
                    if (dataCapturePresent && dataCapturePresentInCriteria) {
                        boolean boundedProfile[] = new boolean[1];
                        dh.exportProfileToDB(genericProfileName, doc,boundedProfile);
                        createdProfiles.add(new ProfileInfo(genericProfileName, boundedProfile[0]));
                    } else {
                        createdProfiles.add(new ProfileInfo(genericProfileName, false));
                    }
                    dwResponse = STATUS_CODE.SUCCESS;
                    Log.d(LOG_TAG,"ProfileHandler:modifyProfile - Successfully modified");
                } else { 
                    //It is non existent profile and data is null
                    dwResponse = STATUS_CODE.FAILURE;
                    // Not in doc and no data leaves nothing to set, which is reported as
                    // INVALID_PARAMETER.
                    response = createResponseXMLEx(dwResponse, EXTENDED_STATUS_CODE.INVALID_PARAMETER,false, false, "");
                    return response;
                    
                }
            } catch (XPathExpressionException e) {
                // In this branch an XPath error is INVALID_PROFILE_CONFIGURATION, an
                // ExtendedStatusException keeps its code, and any other exception is
                // INVALID_PARAMETER, not GENERAL_EXCEPTION_OCCURED as in the merge branch above.
                e.printStackTrace();
                dwResponse = STATUS_CODE.FAILURE;
                response = createResponseXMLEx(dwResponse, EXTENDED_STATUS_CODE.INVALID_PROFILE_CONFIGURATION, false,false, "");
                return response;
            } catch (ExtendedStatusException e) {
                e.printStackTrace();
                dwResponse = STATUS_CODE.FAILURE;
                response = createResponseXMLEx(dwResponse, e.extendedStatusCode, false, false, "");
                return response;

            } catch (Exception e) {
                e.printStackTrace();
                dwResponse = STATUS_CODE.FAILURE;
                response = createResponseXMLEx(dwResponse, EXTENDED_STATUS_CODE.INVALID_PARAMETER,false, false, "");
                return response;
            }
        }

        // Checks if profile includes MX features.
        mxPresent = isMxPresentInProfile(genericProfileName, doc);
 
        // Same rebind wait as in doSetProfile; if the service is still null the service step is
        // skipped, and because the response flag for it depends only on mxPresent and
        // mxPresentInCriteria, the empty mxResponse then turns the main code into FAILURE.
        if(mxServiceConnection.service == null) {
                    mxServiceConnection.bindService();
                    long endingTime = System.currentTimeMillis() + MX_RECONNECTION_TIME;
                    while(mxServiceConnection.service == null &&  endingTime > System.currentTimeMillis()) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

        }

        // Checks if profile include mx feature and create profile with mx
        if (mxPresent && mxPresentInCriteria  && mxServiceConnection.service != null) {

            // For a feature path the segment is cut with empty and emdk_name parms stripped; for a
            // bare name getMxProfile collects every non-data-capture feature of the profile.
            try {
                String mxProfile;

                // Scenario where MX feature needs to be handled separately.  /Mx only /mx:feature

                if(profileName.contains("/")) {
                    ExtendedErrorCode extErrorCode = new ExtendedErrorCode();
                    Document selectedDoc = getProfileSegment(profileName, doc, true, extErrorCode);

                    // The code treats a null statusCode as no error; any code set by
                    // getProfileSegment ends the request with FAILURE and that code.
                    if(extErrorCode.statusCode != null) {
                        Log.d(LOG_TAG, "createProfile - mxProfile : " + extErrorCode.statusCode);
                        dwResponse = STATUS_CODE.FAILURE;
                        response = createResponseXMLEx(dwResponse, extErrorCode.statusCode, false, false, "");
                        return response;
                    }

                    mxProfile = SvcUtils.getStringFromDocument(selectedDoc);

                } else {
                    // Scenario where XML is directly passed to MX

                    mxProfile = getMxProfile(profileName, doc);
                }

                // The service's reply XML becomes mxStatus, whose provisioning content is copied
                // into the response.
                mxResponse = mxServiceConnection.service.processXML(mxProfile);
            } catch (RemoteException e1) {
                e1.printStackTrace();
                dwResponse = STATUS_CODE.FAILURE;
                response = createResponseXMLEx(dwResponse, EXTENDED_STATUS_CODE.DEPENDACY_COMPONENT_FAILURE,false, false, "");
                return response;
            }
        }

        // Checks if profile include barcode feature and activates a barcode
        // profile
        Log.d(LOG_TAG,"createProfile - barcodePresent = "+dataCapturePresent);
        Log.d(LOG_TAG,"createProfile - barcodePresentInCriteria = "+dataCapturePresentInCriteria);
        // Activation only follows dh.waitForProfileImport, and activateProfile sends nothing for a
        // profile recorded as bound.
        if (dataCapturePresent && dataCapturePresentInCriteria) {
            dh.waitForProfileImport();
            Log.d(LOG_TAG,"createProfile - Activating");
            activateProfile(createdProfiles, genericProfileName);
        }

        Log.d(LOG_TAG,"createProfile - mxPresent = "+mxPresent);
        Log.d(LOG_TAG,"createProfile - mxPresentInCriteria = "+mxPresentInCriteria);
        // Example: a data-capture-only success gives main code 0 plus a DataCapture characteristic
        // with 0; when the service took part, the main code is 6 with its reply appended, or 1 if
        // the reply was empty.
        response = createResponseXMLEx(dwResponse, EXTENDED_STATUS_CODE.NONE,
                dataCapturePresent && dataCapturePresentInCriteria, mxPresent
                && mxPresentInCriteria, mxResponse);

        Log.d(LOG_TAG,"createProfile - Leaving");

        return response;
    }

    /**
     * Removes parms with empty values and emdk_name parms.
     *
     * @param node
     *            node XML node.
     * @return none
     */
    void removeUnnecessaryParmNodes(Node node) {
        // Removes from node's direct children every parm whose value attribute is empty or whose
        // name is emdk_name, and recurses into characteristic children; each parm needs a value
        // attribute, and one with a non-empty value also needs a name attribute, or getNodeValue
        // throws.
        NodeList children = node.getChildNodes();
        for (int iChild = 0; iChild < children.getLength(); iChild++) {
            Node child = children.item(iChild);

            if ((child.getNodeName().equalsIgnoreCase("parm")) &&
                    (child.getAttributes().getNamedItem("value").getNodeValue().isEmpty() ||
                            child.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("emdk_name")))
            {
                node.removeChild(child);
            } else if (child.getNodeName().equalsIgnoreCase("characteristic")) {
                removeUnnecessaryParmNodes(child);
            }
        }
    }

    /**
     * Gets Mx profile.
     *
     * @param profileName
     *            profile name.
     * @param doc
     *            Document with a profile.
     * @return xml string with the MX features of the profile
     */
    String getMxProfile(String profileName, Document doc) {
        // Builds a new wap-provisioningdoc holding copies of the named profile's direct
        // characteristic children other than the data-capture types, strips them with
        // removeUnnecessaryParmNodes, and returns the text. Example: a profile with Barcode and
        // Clock features yields only Clock. An Intent is left out only when it has both
        // intent_delivery and intent_output_enabled.
        Log.d(LOG_TAG,"getMxProfile - Enetring");
        String mxProfile = "";
        // Creates an XPath class
        XPath xpath = XPathFactory.newInstance().newXPath();

        try {
            String xpathPattern = "//characteristic[@type='Profile']";
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document tdoc = db.newDocument();
            Element rootElement = tdoc
                    .createElement("wap-provisioningdoc");
            tdoc.appendChild(rootElement);

            XPathExpression expr = xpath.compile(xpathPattern);
            Object result = expr.evaluate(doc, XPathConstants.NODESET);
            if (result != null) {
                NodeList profileNodeList = (NodeList) result;

                for (int k = 0; k < profileNodeList.getLength(); k++) {
                    Log.d(LOG_TAG,"isMxPresentInProfile - result!=null");
                    NodeList nodes = profileNodeList.item(k).getChildNodes();
                    Log.d(LOG_TAG,"isMxPresentInProfile - After profileNode.getParentNode().getChildNodes()");
                    for (int j = 0; j < nodes.getLength(); j++) {
                        if (nodes.item(j).getNodeName()
                                .equalsIgnoreCase("parm")
                                && nodes.item(j)
                                .getAttributes()
                                .getNamedItem("name")
                                .getNodeValue()
                                .equalsIgnoreCase(
                                        "ProfileName")&& nodes
                                        .item(j)
                                        .getAttributes()
                                        .getNamedItem("value")
                                        .getNodeValue()
                                        .equalsIgnoreCase(
                                                profileName)) {

                            for (int i = 0; i < nodes.getLength(); i++) {

                                // if statement to prevent access to
                                // datacapture node.
                                if ((!(nodes.item(i).getNodeName()
                                        .equalsIgnoreCase("characteristic") && nodes
                                        .item(i)
                                        .getAttributes()
                                        .getNamedItem("type")
                                        .getNodeValue()
                                        .equalsIgnoreCase(
                                                "ActivitySelection"))) &&
                                                (!(nodes.item(i)
                                                        .getNodeName()
                                                        .equalsIgnoreCase(
                                                                "characteristic")
                                                                && nodes.item(
                                                                        i)
                                                                        .getAttributes()
                                                                        .getNamedItem(
                                                                                "type")
                                                                        .getNodeValue()
                                                                        .equalsIgnoreCase(
                                                                                "Barcode"))) &&
                                                                                (!(nodes.item(i)
                                                                                        .getNodeName()
                                                                                        .equalsIgnoreCase(
                                                                                                "characteristic")
                                                                                                && nodes.item(
                                                                                                        i)
                                                                                                        .getAttributes()
                                                                                                        .getNamedItem(
                                                                                                                "type")
                                                                                                        .getNodeValue()
                                                                                                        .equalsIgnoreCase(
                                                                                                                "MSR"))) &&
                                                                                                                (!(nodes.item(i)
                                                                                                                        .getNodeName()
                                                                                                                        .equalsIgnoreCase(
                                                                                                                                "characteristic")
                                                                                                                                && nodes.item(
                                                                                                                                        i)
                                                                                                                                        .getAttributes()
                                                                                                                                        .getNamedItem(
                                                                                                                                                "type")
                                                                                                                                        .getNodeValue()
                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                "Intent")) || (!(SvcUtils.isParamPresent(nodes.item(i), "intent_delivery") && SvcUtils.isParamPresent(nodes.item(i), "intent_output_enabled")))) &&
                                                                                                                                                
                                                                                                                                                (!(nodes.item(i)
                                                                                                                                                        .getNodeName()
                                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                                "characteristic")
                                                                                                                                                                && nodes.item(
                                                                                                                                                                        i)
                                                                                                                                                                        .getAttributes()
                                                                                                                                                                        .getNamedItem(
                                                                                                                                                                                "type")
                                                                                                                                                                        .getNodeValue()
                                                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                                                "Keystroke"))) &&
                                                                                                                                                                                (!(nodes.item(i)
                                                                                                                                                                                        .getNodeName()
                                                                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                                                                "characteristic")
                                                                                                                                                                                                && nodes.item(
                                                                                                                                                                                                        i)
                                                                                                                                                                                                        .getAttributes()
                                                                                                                                                                                                        .getNamedItem(
                                                                                                                                                                                                                "type")
                                                                                                                                                                                                        .getNodeValue()
                                                                                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                                                                                "IP"))) &&
                                                                                                                                                                                                                (nodes.item(i)
                                                                                                                                                                                                                        .getNodeName()
                                                                                                                                                                                                                        .equalsIgnoreCase(
                                                                                                                                                                                                                                "characteristic"))) {

                                    // import node copies the node, so the
                                    // original document keeps it.
                                    Node importedNode = tdoc.importNode(
                                            nodes.item(i), true);
                                    // Stripping works on the copy, so the profile in doc keeps its
                                    // emdk_name and empty parms.
                                    removeUnnecessaryParmNodes(importedNode);

                                    rootElement.appendChild(importedNode);
                                }
                            }
                        }
                    }
                }
            }
            // With no matching profile the result is a root with no children; on a parser or XPath
            // exception the empty string is returned.
            mxProfile = SvcUtils.getStringFromDocument(tdoc);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG,"getMxProfile - Enetring");
        return mxProfile;
    }

    /**
     * This method maps a status to a meaningful string.
     *
     * @param statusCode
     *            status code enum
     * @return string
     */
    private static String statusToString(STATUS_CODE statusCode) {
        // All twelve STATUS_CODE constants have a case here, so the empty default is reached only
        // by a constant without one; a null statusCode makes the switch throw.
        String description = "";
        switch (statusCode) {
        case UNKNOWN:
            description = "Unknown failure";
            break;
        case FAILURE:
            description = "Failure";
            break;
        case SUCCESS:
            description = "Success";
            break;
        case NULL_POINTER:
            description = "Null pointer is passed";
            break;
        case EMPTY_PROFILENAME:
            description = "Profile name is empty";
            break;
        case EMDK_NOT_OPENED:
            description = "EMDK is not opened";
            break;
        case CHECK_XML:
            description = "Review the XML for details";
            break;
        case PREVIOUS_REQUEST_IN_PROGRESS:
            description = "The previous request is in progress, wait for it to complete before next request.";
            break;
        case PROCESSING:
            description = "The processing of profile started, the result will be returned through the data listener callback registered.";
            break;
        case NO_DATA_LISTENER:
            description = "The asynchronous method is issued without adding the data listener.";
            break;
        case FEATURE_NOT_READY_TO_USE:
            description = "The requested feature is not ready to use. Try later.";
            break;
        case FEATURE_NOT_SUPPORTED:
            description = "The requested feature is not supported on this device.";
            break;
        default:
            break;
        }
        return description;
    }

    /**
     * This method creates complete response xml, hard coded string.
     *
     * @param exceptionMessage
     *            string
     * @return string
     */
    static String getHardcodedError(String exceptionMessage) {
        // Builds the fallback response by plain concatenation, with no DOM, for when
        // createResponseXMLEx fails; it always reports FAILURE and GENERAL_EXCEPTION_OCCURED,
        // adding the exception text only when it is non-empty.
        String statuseCode = "" + STATUS_CODE.FAILURE.id;
        String statuseMessage = statusToString(STATUS_CODE.FAILURE);
        String extStatuseCode = ""	+ EXTENDED_STATUS_CODE.GENERAL_EXCEPTION_OCCURED.id;
        String extStatuseMessage = EXTENDED_STATUS_CODE.GENERAL_EXCEPTION_OCCURED.extStatusMessage;
        String exceptionMess = "";
        if (exceptionMessage != null && exceptionMessage.length() != 0) {
            exceptionMess = extStatuseMessage + " Exception : "
                    + exceptionMessage;
        } else {
            exceptionMess = extStatuseMessage;
        }
        String responseXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<wap-provisioningdoc><characteristic type=\"status\"><parm name=\"code\" value="
                + statuseCode
                + "/><parm name=\"description\" value="
                + statuseMessage
                + "/><characteristic type=\"extended_status\"><parm name=\"code\" value="
                + extStatuseCode + "/><parm name=\"description\" value="
                + exceptionMess + "/></characteristic></characteristic>"
                + "</wap-provisioningdoc>";
        return responseXML;
    }

    /**
     * This method returns extended status message.
     *
     * @param extStatusCode
     *            extended status code enum
     * @param exceptionMessage
     *            exception message
     * @return string
     */
    private static String getExtendedStatusMessage(EXTENDED_STATUS_CODE extStatusCode, String exceptionMessage) {
        // Example: GENERAL_EXCEPTION_OCCURED with text E gives that code's message followed by
        // Exception : E; other codes ignore the text. For that code exceptionMessage must not be
        // null, since length is called on it; callers that pass exception text prefix it, so it
        // never is.
        String excepMess = "";

        if (extStatusCode == EXTENDED_STATUS_CODE.GENERAL_EXCEPTION_OCCURED
                && exceptionMessage.length() != 0) {
            excepMess = extStatusCode.getMessage() + " Exception : "
                    + exceptionMessage;
        } else {
            excepMess = extStatusCode.getMessage();
        }
        return excepMess;
    }

    /**
     * This method creates complete response xml, to be returned to the
     * invocation app.
     *
     * @param statusCode
     *            status code enum
     * @param extStatusCode
     *            extended status code enum
     * @param exceptionMessage
     *            exception message
     * @param bDWPresent
     *            indicates whether data capture features were handled
     * @param bMXPresent
     *            indicates whether MX features were handled
     * @param mxStatus
     *            response xml from MX
     * @return String
     */
    static String createResponseXMLEx(STATUS_CODE statusCode,
            EXTENDED_STATUS_CODE extStatusCode, String exceptionMessage,
            boolean bDWPresent, boolean bMXPresent, String mxStatus) {
        // Builds the response document: a status characteristic with code and description and a
        // nested extended_status, then a DataCapture characteristic when bDWPresent, then the
        // top-level children of mxStatus's wap-provisioningdoc root.
        String description = statusToString(statusCode);
        String responseXml;
        int mainRespCode;
        String mainRespDesc;

        // When MX features were handled, the main response points to the XML
        // that carries the MX results.
        if (bMXPresent) {
            // When the service took part, the main code and description point to CHECK_XML so the
            // caller reads the appended reply.
            mainRespCode = STATUS_CODE.CHECK_XML.id;
        } else {
            mainRespCode = statusCode.id;
        }

        if (bMXPresent) {
            mainRespDesc = statusToString(STATUS_CODE.CHECK_XML);
        } else {
            mainRespDesc = description;
        }

        // If MX features were handled but MX status is empty, then return general
        // failure
        if (bMXPresent && mxStatus.isEmpty()) {
            // Example: SUCCESS with bMXPresent true and an empty mxStatus gives main code 1,
            // Failure, while a DataCapture block, if present, still shows 0, Success.
            mainRespCode = STATUS_CODE.FAILURE.id;
            mainRespDesc = statusToString(STATUS_CODE.FAILURE);
        }
        
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory
                    .newDocumentBuilder();
            Document document = documentBuilder.newDocument();

            Element rootElement = document
                    .createElement("wap-provisioningdoc");
            document.appendChild(rootElement);

            Element parent = document
                    .createElement("characteristic");
            rootElement.appendChild(parent);
            parent.setAttribute("type", "status");

            Element subChild1 = document.createElement("parm");
            parent.appendChild(subChild1);
            subChild1.setAttribute("name", "code");
            subChild1.setAttribute("value", "" + mainRespCode);

            Element subChild2 = document.createElement("parm");
            parent.appendChild(subChild2);
            subChild2.setAttribute("name", "description");
            subChild2.setAttribute("value", "" + mainRespDesc);

            Element subChildExtendedStat = document.createElement("characteristic");
            subChildExtendedStat.setAttribute("type", "extended_status");
            Element subChildCode = document.createElement("parm");
            subChildExtendedStat.appendChild(subChildCode);
            subChildCode.setAttribute("name", "code");
            subChildCode.setAttribute("value", ""+ extStatusCode.id);

            Element subChildDescription = document.createElement("parm");
            subChildExtendedStat.appendChild(subChildDescription);
            subChildDescription.setAttribute("name", "description");
            subChildDescription.setAttribute("value", getExtendedStatusMessage(extStatusCode, exceptionMessage));

            parent.appendChild(subChildExtendedStat);

            if (bDWPresent) {
                Element dataCapParent = document
                        .createElement("characteristic");
                rootElement.appendChild(dataCapParent);
                dataCapParent.setAttribute("type", "DataCapture");

                Element errcode = document.createElement("parm");
                dataCapParent.appendChild(errcode);
                errcode.setAttribute("name", "code");
                // The DataCapture block always carries the statusCode argument, not the main code
                // chosen above.
                errcode.setAttribute("value", "" + statusCode.id);

                Element errdesc = document.createElement("parm");
                dataCapParent.appendChild(errdesc);
                errdesc.setAttribute("name", "description");
                errdesc.setAttribute("value", "" + description);
            }

            // mxStatus must be non-null; text that fails to parse sends the whole response to
            // getHardcodedError, and only children of a wap-provisioningdoc root are copied.
            if (!mxStatus.isEmpty()) {

                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(mxStatus));
                Document mxDoc = documentBuilder.parse(is);
                NodeList rootNodes = mxDoc.getChildNodes();

                for (int i = 0; i < rootNodes.getLength(); i++) {
                    if (rootNodes.item(i).getNodeName()
                            .equalsIgnoreCase("wap-provisioningdoc")) {
                        NodeList rootChildren = rootNodes.item(i).getChildNodes();
                        for (int j = 0; j < rootChildren.getLength(); j++) {
                            rootElement.appendChild(document.importNode(rootChildren.item(j),true));
                        }
                    }
                }
            }

            DOMSource domSource = new DOMSource(document);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // The default Transformer is used, so the output keeps an XML declaration.
            transformer.transform(domSource, result);
            responseXml = writer.toString();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building falls back to the concatenated response carrying the
            // exception message.
            responseXml = getHardcodedError(e.getMessage());
        }
        return responseXml;
    }

    /**
     * This method creates complete response xml, to be returned to the
     * invocation app.
     *
     * @param statusCode
     *            status code enum
     * @param extendedStatusCode
     *            extended status code enum
     * @return String
     */
    static String createResponseXMLEx(STATUS_CODE statusCode,
            EXTENDED_STATUS_CODE extendedStatusCode, boolean bDWPresent,
            boolean bMXPresent, String mxStatus) {
        // Same response with no exception text.
        return createResponseXMLEx(statusCode, extendedStatusCode, "",
                bDWPresent, bMXPresent, mxStatus);
    }

    /**
     * This method will return node with given feature name
     *
     * @param featureNode
     * @param featureName
     * @return ArrayList<Node>
     */

    ArrayList<Node> getFeatureNamedNode(ArrayList<Node> featureNode,
            String featureName) {

        // Returns, for each feature in featureNode, the feature itself once per emdk_name parm
        // whose value equals featureName ignoring case; order follows the input list.
        ArrayList<Node> featureNamedNode = new ArrayList<Node>();

        // Traverse the parm nodes of each feature node
        for (int count = 0; count < featureNode.size(); count++) {
            NodeList nodes = featureNode.get(count).getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeName().equalsIgnoreCase("parm")
                        && nodes.item(i).getAttributes().getNamedItem("name")
                        .getNodeValue().equalsIgnoreCase("emdk_name")) {
                    if (nodes.item(i).getAttributes()
                            .getNamedItem("value").getNodeValue()
                            .equalsIgnoreCase(featureName)) {
                        // Add the one with same feature name
                        featureNamedNode.add(nodes.item(i).getParentNode());
                    }
                }
            }
        }
        return featureNamedNode;
    }

    /**
     * This method will return node with given feature type
     *
     * @param profileNode
     * @param featureType
     * @return ArrayList<Node>
     */
    ArrayList<Node> getFeatureTypeNodes(Node profileNode,
            String featureType) {

        // Collects only direct characteristic children of the profile whose type matches ignoring
        // case; when featureType is exactly Intent, only Intents with both intent_delivery and
        // intent_output_enabled qualify.
        ArrayList<Node> featureNodes = new ArrayList<Node>();
        NodeList nodes = profileNode.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equalsIgnoreCase("characteristic")
                    && nodes.item(i).getAttributes().getNamedItem("type")
                    .getNodeValue().equalsIgnoreCase(featureType)) {
                if("Intent".equals(featureType)) {
                    if(SvcUtils.isParamPresent(nodes.item(i), "intent_delivery") &&
                            SvcUtils.isParamPresent(nodes.item(i), "intent_output_enabled")) {
                        featureNodes.add(nodes.item(i));
                    }
                } else {
                    featureNodes.add(nodes.item(i));
                }
            }
        }

        return featureNodes;
    }

    /**
     *
     * This method returns an Xml document that contains the requested elements
     *
     * @param criteria String. The criteria that is used for retrieval of
     * elements
     *
     * @param targetDoc Document. The source xml document that needs to be
     * searched
     *
     * @param removeUnwantedNodes boolean. When 'true', it will clean the xml
     * document by removing unwanted nodes.
     *
     * @param extErrorCode Error code instance that gets filled if error occurs
     *
     *
     * @return Document. The actual requested xml document
     */
    Document getProfileSegment(String criteria, Document targetDoc,
            boolean removeUnwantedNodes, ExtendedErrorCode extErrorCode) {
        // Resolves a one-, two- or three-part criteria path to profile, feature-type or
        // named-feature nodes, copies them into a fresh wap-provisioningdoc and returns that
        // document; on a lookup failure it returns null and leaves the reason in extErrorCode when
        // one is given.
        ArrayList<Node> segmentNodes;
        // Example: P/Barcode/scanner1 selects the Barcode features of profile P whose emdk_name is
        // scanner1.
        String[] criteriaElements = criteria.split("/");

        switch (criteriaElements.length) {
        case 1:
            //Profilename only
            segmentNodes = new ArrayList<Node>();
            Node tempNode = getProfileNode(criteriaElements[0],targetDoc);

            if (tempNode != null) {
                segmentNodes.add(tempNode);
            } else {
                if (extErrorCode != null)
                    extErrorCode.statusCode = EXTENDED_STATUS_CODE.PROFILE_NOT_FOUND_IN_CONFIG;
                return null;
            }
            break;

        case 2:
            //Profile with given feature
            Node profileNode = getProfileNode(criteriaElements[0], targetDoc);
            if(profileNode != null) {
                // For a feature-type path every matching feature of the profile is copied, however
                // many there are.
                segmentNodes = getFeatureTypeNodes(profileNode, criteriaElements[1]);
                // Error handling, no feature found for given type
                if (segmentNodes == null || segmentNodes.isEmpty()) {
                    if (extErrorCode != null)
                        extErrorCode.statusCode = EXTENDED_STATUS_CODE.FEATURE_TYPE_NOT_FOUND_IN_CONFIG;
                    return null;
                }
            } else {
                // Error handling
                if (extErrorCode != null)
                    extErrorCode.statusCode = EXTENDED_STATUS_CODE.PROFILE_NOT_FOUND_IN_CONFIG;
                return null;
            }
            break;

        case 3:
            Node profileNode1 = getProfileNode(criteriaElements[0], targetDoc);
            if(profileNode1 != null) {

                ArrayList<Node> featureNodes = getFeatureTypeNodes(profileNode1, criteriaElements[1]);
                // Error handling, no feature found for given type
                if (featureNodes == null || featureNodes.isEmpty()) {
                    if (extErrorCode != null)
                        extErrorCode.statusCode = EXTENDED_STATUS_CODE.FEATURE_TYPE_NOT_FOUND_IN_CONFIG;
                    return null;
                }

                // Now get nodes with specified feature name
                segmentNodes = getFeatureNamedNode(featureNodes, criteriaElements[2]);

                // Error handling, no feature found for given name
                if (segmentNodes == null || segmentNodes.isEmpty()) {
                    if (extErrorCode != null)
                        extErrorCode.statusCode = EXTENDED_STATUS_CODE.FEATURE_NAME_NOT_FOUND_IN_CONFIG;
                    return null;
                }

                // Each selected feature contributes its first emdk_name value; seeing the same
                // value twice means the path does not pick out one feature, which is
                // FEATURE_NOT_UNIQUE_IN_CONFIG. Example: two Barcode features both named scanner1.
                List<String> featureNameList = new ArrayList<String>();

                // Error handling. Check for unique feature name
                for (int i = 0; i < segmentNodes.size(); i++) {
                    NodeList nodes = segmentNodes.get(i).getChildNodes();

                    if (nodes != null) {
                        for (int index = 0; index < nodes.getLength(); index++) {
                            if (nodes.item(index).getNodeName().equalsIgnoreCase("parm")) {

                                String name = nodes.item(index).getAttributes().getNamedItem("name").getNodeValue();
                                String value = nodes.item(index).getAttributes().getNamedItem("value").getNodeValue();

                                if (name.equalsIgnoreCase("emdk_name")) {
                                    String featureName = value;
                                    if (!featureNameList.contains(featureName)) {
                                        featureNameList.add(featureName);
                                        break;
                                    } else {
                                        // There are two features with the same name in the same profile in
                                        // emdkConfig.xml. So, a direct XPath (profile/type/name) is a
                                        // problem
                                        // since there will be 2 results.
                                        extErrorCode.statusCode = EXTENDED_STATUS_CODE.FEATURE_NOT_UNIQUE_IN_CONFIG;
                                        return null;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Error handling
                if (extErrorCode != null)
                    extErrorCode.statusCode = EXTENDED_STATUS_CODE.PROFILE_NOT_FOUND_IN_CONFIG;
                return null;
            }
            break;

        default:
            // Zero parts or more than three are a format error.
            extErrorCode.statusCode = EXTENDED_STATUS_CODE.PROFILE_NAME_FORMAT_ERROR;
            return null;
        }
        Document tdoc;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            tdoc = db.newDocument();
            Element rootNode = tdoc.createElement("wap-provisioningdoc");
            tdoc.appendChild(rootNode);
            if (segmentNodes != null) {
                for (Node node : segmentNodes) {
                    Node importedNode = tdoc.importNode(node, true);
                    // Stripping is asked for only by createProfile's service step; doGetProfile,
                    // doSetProfile and processProfileCompatibility keep every parm.
                    if (removeUnwantedNodes)
                        removeUnnecessaryParmNodes(importedNode);//To remove unwanted empty nodes from the resultant xml
                    rootNode.appendChild(importedNode);
                }
            }
        } catch (Exception ex) {
            // A builder failure returns null without setting extErrorCode.
            ex.printStackTrace();
            tdoc = null;
        }
        return tdoc;
    }

    /**
     * Find a feature from extraData.
     *
     * @param profileName
     *            profile name
     * @param feature
     *            feature type
     * @param srcDoc
     *            XML of extraData
     * @param featureDoc
     *            XML with a particular feature.
     * @return true is present.
     */

    private boolean findFeature(String profileName, String feature,
            Document srcDoc, Document featureDoc) {
        // Builds in featureDoc a Profile characteristic named profileName and moves into it every
        // characteristic of the requested type found anywhere in srcDoc, but only when the first
        // one's parent has no characteristic children of another type; the wrapper is attached to
        // featureDoc only in that case.
        boolean bFeatureFound = false;

        Element root = featureDoc.createElement("characteristic");
        root.setAttribute("type", "Profile");

        Element name = featureDoc.createElement("parm");
        name.setAttribute("name", "ProfileName");
        name.setAttribute("value", profileName);
        root.appendChild(name);

        //Creates an XPath class
        XPath xpath = XPathFactory.newInstance().newXPath();

        String xpathPattern = "//characteristic[@type='" + feature + "']";
        try {
            XPathExpression expr = xpath.compile(xpathPattern);
            NodeList featureNodes = (NodeList) expr.evaluate(srcDoc,
                    XPathConstants.NODESET);

            int len = featureNodes.getLength();

            // All features of this type are taken if no other feature types sit beside them
            if ((len > 0) && (findExtraFeatures(feature, featureNodes.item(0).getParentNode()) == true)) {
                for (int i = 0; i < len; i++) {
                    bFeatureFound = true;
                    Node featureNode = featureNodes.item(i);
                    // adoptNode detaches the node from srcDoc and makes it belong to featureDoc,
                    // which appendChild requires.
                    featureDoc.adoptNode(featureNode);
                    root.appendChild(featureNode);
                }
                featureDoc.appendChild(root);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bFeatureFound;
    }

    private boolean findFeatureInstance(String profileName, String feature,
            String featureName, Document srcDoc, Document featureDoc) {
        // Like findFeature, but the request must hold exactly one characteristic of the type, with
        // no other feature types beside it, and its emdk_name must equal featureName ignoring
        // case; the wrapper is attached to featureDoc even when nothing was found.
        boolean bFeatureFound = false;

        Element root = featureDoc.createElement("characteristic");
        root.setAttribute("type", "Profile");

        Element name = featureDoc.createElement("parm");
        name.setAttribute("name", "ProfileName");
        name.setAttribute("value", profileName);
        root.appendChild(name);

        //Creates an XPath class
        XPath xpath = XPathFactory.newInstance().newXPath();

        String xpathPattern = "//characteristic[@type='" + feature + "']";

        try {
            XPathExpression expr = xpath.compile(xpathPattern);

            NodeList featureNodes = (NodeList) expr.evaluate(srcDoc,XPathConstants.NODESET);

            int len = featureNodes.getLength();
            // if we find multiple Feature. Send back error.

            if ((1 == len) && (findExtraFeatures(feature, featureNodes.item(0).getParentNode()) == true)) {
                Node featureNode = featureNodes.item(0);

                NodeList featureProperties = featureNode.getChildNodes();
                for (int j = 0; j < featureProperties.getLength(); j++) {
                    Node parm = featureProperties.item(j);

                    if (parm.getNodeName().equalsIgnoreCase("parm") &&
                            parm.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("emdk_name")) {
                        // found emdk-name
                        Log.d("*****************",parm.getAttributes().getNamedItem("value").getNodeValue());
                    }

                    if (parm.getNodeName().equalsIgnoreCase("parm") &&
                            parm.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase("emdk_name") &&
                            (parm.getAttributes().getNamedItem("value").getNodeValue().equalsIgnoreCase(featureName))) {

                        featureDoc.adoptNode(featureNode);
                        root.appendChild(featureNode);
                        bFeatureFound = true;
                        break;
                    }
                }
            }

            featureDoc.appendChild(root);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bFeatureFound;
    }

    /**
     * Returns true when every characteristic child of parent has the given type, ignoring case,
     * and also when parent has no characteristic children; parm and text children do not count.
     */
    private boolean findExtraFeatures(String feature, Node parent)
    {
        // Here we will loop through the current level and see if there are any nodes other than the currently searching feature.

        boolean bNoExtraFeatures = true;

        NodeList srcChildren = parent.getChildNodes();
        for(int i=0; i<srcChildren.getLength(); i++)
        {
            Node characteristic = srcChildren.item(i);
            if( characteristic.getNodeName().equalsIgnoreCase("characteristic")
                    && !characteristic.getAttributes().getNamedItem("type").getNodeValue().equalsIgnoreCase(feature)) {
                bNoExtraFeatures = false;
                break;
            }
        }
        return bNoExtraFeatures;
    }

    /**
     * Used to process the given profile and to return the result in {@link SvcProfileResult}.
     * @param profileName
     * @param extraData
     * @return Result after processing the given profile.
     */
    SvcProfileResult processProfileCompatibility(String profileName, String extraData) {
        // Takes the XML from extraData or, if that is null or empty, from the stored segment for
        // profileName, parses it, loads version data with initDSDVersions, and validates each
        // top-level node or, under a wap-provisioningdoc root, each of its children; the annotated
        // document is returned in profileString.
        NodeList nodes;
        String profileXml;
        SvcProfileResult result = new SvcProfileResult();

        if(profileName == null || profileName.isEmpty()) {
            Log.d(LOG_TAG, "Profile Name is Empty");
            result.errorCode = SvcProfileResult.ErrorCode.EMPTY_PROFILENAME;
        } else {
            if(extraData != null && !extraData.isEmpty()) {
                profileXml = extraData;
            } else {
                ExtendedErrorCode extErrorCode = new ExtendedErrorCode();
                Document profileDOM = getProfileSegment(profileName, doc, false, extErrorCode);
                 profileXml = SvcUtils.convertDomToString(profileDOM);
            }

            if(profileXml == null || profileXml.isEmpty()) {
                result.errorCode = SvcProfileResult.ErrorCode.FAILURE;
                Log.d(LOG_TAG, "Profile XML is empty");
            } else {
                Document document = SvcUtils.getDocumentFromString(profileXml);

                if(document != null) {
                    // Initialize the versions of the DSD from the profile
                    initDSDVersions(document);

                    nodes = document.getChildNodes();

                    // Nodes before the root are validated one by one; the loop stops after the
                    // first wap-provisioningdoc root.
                    for (int i = 0; i < nodes.getLength(); i++) {
                        if(!nodes.item(i).getNodeName().equalsIgnoreCase("wap-provisioningdoc")) {
                            validateFeatureCompatiblity(document, nodes.item(i),result);
                        } else {
                            NodeList profileNodes = nodes.item(i).getChildNodes();
                            for(int j=0; j< profileNodes.getLength(); j++) {
                                validateFeatureCompatiblity(document, profileNodes.item(j),result);
                            }
                            break;
                        }
                    }
                    result.profileString = SvcUtils.convertDomToString(document);
                }

                // Example: 3 features with 3 successes gives SUCCESS, 2 of 3 gives CHECK_XML, and
                // no successes gives FAILURE, even when there were no features at all.
                if(result.successFeaturesCount == 0) {
                    //Profile contains all invalid XML characteristics. Hence consider as failuer.
                    result.errorCode = SvcProfileResult.ErrorCode.FAILURE;
                } else if(result.totalFeatureCount > 0 && result.successFeaturesCount != result.totalFeatureCount) {
                    //Profile contains some valid XML characteristics and some invalid XML characteristics.
                    //Hence consider as Check XML error.
                    result.errorCode = SvcProfileResult.ErrorCode.CHECK_XML;
                } else if(result.totalFeatureCount > 0 && result.successFeaturesCount == result.totalFeatureCount) {
                    //Profile contains all valid XML characteristics.
                    //Hence consider as sucess.
                    result.errorCode = SvcProfileResult.ErrorCode.SUCCESS;
                }
            }
        }
        return result;
    }

    /**
     * Used to initialize the available DSD versions (Profile, Barcode, MSR.. etc.) from the profile properties.
     * @param document
     */
    private void initDSDVersions(Document document) {
        // Collects the distinct non-data-capture feature types by walking the same nodes as
        // processProfileCompatibility, and hands the list to the version handler of
        // mxServiceConnection before the validation loop runs.
        List<String> cspList = new ArrayList<String>();
        NodeList nodes = document.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            if(!nodes.item(i).getNodeName().equalsIgnoreCase("wap-provisioningdoc")) {
                getProfileCSPList(nodes.item(i), cspList);
            } else {
                NodeList profileNodes = nodes.item(i).getChildNodes();
                for(int j=0; j< profileNodes.getLength(); j++) {
                    getProfileCSPList(profileNodes.item(j), cspList);
                }
                break;
            }
        }
        // The list is handed over even when it is empty, as for a profile holding only
        // data-capture features.
        mxServiceConnection.mxVersionHandler.initVersion(cspList);
    }

    /**
     * Used to get the CSP list (Profile, Barcode, MSR.. e.t.c) form the profile.
     * @param node
     * @param cspList
     */
    private void getProfileCSPList(Node node, List<String> cspList) {
        // Skips text and comment nodes and the whole ProfileInfo characteristic; a Profile is
        // walked into, while any other characteristic adds its type once unless it is a
        // data-capture type. Features are not walked into, so characteristics nested in them add
        // nothing. Example: a profile with Barcode, Clock and Clock gives a list holding Clock
        // once.
        if(node != null &&  node.getNodeType() != Node.TEXT_NODE && node.getNodeType() != Node.COMMENT_NODE) {
            String nodeName = node.getNodeName();
            String nodeType="";
            Node tempNode = node.getAttributes().getNamedItem("type");

            if(tempNode!=null) nodeType = tempNode.getNodeValue();

            if(!(nodeName.equalsIgnoreCase("characteristic") && nodeType.equalsIgnoreCase("ProfileInfo"))) {
                if(nodeName.equalsIgnoreCase("characteristic") && nodeType.equalsIgnoreCase("Profile")) {
                    NodeList featureNodes = node.getChildNodes();
                    for(int k=0;k<featureNodes.getLength();k++) {
                        if(featureNodes.item(k).getNodeName().equalsIgnoreCase("parm")) {
                            String nodeType1="";
                            Node tempNode1 = featureNodes.item(k).getAttributes().getNamedItem("name");

                            if(tempNode1 != null) nodeType1 = tempNode1.getNodeValue();

                            // ProfileName and ModifiedDate parms are skipped; other parms are
                            // passed on and add nothing because they are not characteristics.
                            if(nodeType1.equalsIgnoreCase("ProfileName") || nodeType1.equalsIgnoreCase("ModifiedDate")) continue;
                        }
                        getProfileCSPList(featureNodes.item(k),cspList);
                    }
                } else if(nodeName.equalsIgnoreCase("characteristic")){
                    String cspName="";
                    tempNode = node.getAttributes().getNamedItem("type");

                    if(tempNode != null) cspName = tempNode.getNodeValue();

                    if(!cspName.isEmpty() && !isDataWedgeFeature(cspName) && !cspList.contains(cspName)) {
                        cspList.add(cspName);
                    }
                }
            }
        }
    }

    /**
     * Used to check whether the given feature is DataWedge feature or not.
     * @param featureName
     * @return true if the given feature is DataWedge feature. Else false.
     */
    private boolean isDataWedgeFeature(String featureName) {
        // Matches the six data-capture type names ignoring case; Intent counts by name alone here,
        // without the parm check applied by the XML lookups.
        return featureName.equalsIgnoreCase("ActivitySelection") ||
                featureName.equalsIgnoreCase("Barcode") ||
                featureName.equalsIgnoreCase("MSR") ||
                featureName.equalsIgnoreCase("Intent") ||
                featureName.equalsIgnoreCase("Keystroke") ||
                featureName.equalsIgnoreCase("IP");
    }

    /**
     * Method is used to validate the compatibility of the profile againest the current MX capabilities.
     * @param document
     * @param node
     * @param result A virable contains the validation results.
     */
    private void validateFeatureCompatiblity(Document document,Node node, SvcProfileResult result) {
        // Each characteristic other than Profile and ProfileInfo adds one to totalFeatureCount;
        // data-capture types succeed at once, and others need a version attribute, compared with
        // the supported version for their type. Failures rename the node through
        // addCompatibilityError. Other elements, such as a parm directly under a Profile, get an
        // error but are not counted.
        if(node != null &&  node.getNodeType() != Node.TEXT_NODE && node.getNodeType() != Node.COMMENT_NODE) {
            String nodeName = node.getNodeName();
            String nodeType="";
            Node tempNode = node.getAttributes().getNamedItem("type");

            if(tempNode!=null) nodeType = tempNode.getNodeValue();

            if(!(nodeName.equalsIgnoreCase("characteristic") && nodeType.equalsIgnoreCase("ProfileInfo"))) {
                if(nodeName.equalsIgnoreCase("characteristic") && nodeType.equalsIgnoreCase("Profile")) {
                    NodeList featureNodes = node.getChildNodes();
                    for(int k=0;k<featureNodes.getLength();k++) {
                        if(featureNodes.item(k).getNodeName().equalsIgnoreCase("parm")) {
                            String nodeType1="";
                            Node tempNode1 = featureNodes.item(k).getAttributes().getNamedItem("name");

                            if(tempNode1 != null) nodeType1 = tempNode1.getNodeValue();

                            // ProfileName and ModifiedDate parms are skipped so they are neither
                            // counted nor flagged; any other parm here is passed on and flagged as
                            // unknown.
                            if(nodeType1.equalsIgnoreCase("ProfileName") || nodeType1.equalsIgnoreCase("ModifiedDate")) continue;
                        }
                        validateFeatureCompatiblity(document, featureNodes.item(k),result);
                    }
                } else if(nodeName.equalsIgnoreCase("characteristic")) {
                    result.totalFeatureCount++;// Increment the total features count.
                    String cspName="";
                    tempNode = node.getAttributes().getNamedItem("type");

                    if(tempNode != null) cspName = tempNode.getNodeValue();

                    // A characteristic with an empty type is counted in the total but neither
                    // succeeds nor gets an error, so it keeps the result below SUCCESS.
                    if(!cspName.isEmpty()) {
                        if(isDataWedgeFeature(cspName)) {
                            result.successFeaturesCount++;// If the feature is datawedge feature we consider as success.
                        } else {
                            String dsdVersion="";
                            tempNode = node.getAttributes().getNamedItem("version");

                            if(tempNode != null) dsdVersion = tempNode.getNodeValue();

                            if(dsdVersion.isEmpty()) {
                                addCompatibilityError(document, node, "Compatiblity UNKNOWN and version in profile is missing");
                            } else {
                                String refDsdVersion = MxVersionHandler.getDSDVersions().get(cspName);
                                if(refDsdVersion != null) {
                                    // compareVersion is given the supported version first: zero or
                                    // more counts as success, -1 means the profile asks for a
                                    // newer version, and any other negative result is treated as
                                    // unknown.
                                    int retVal = SvcUtils.compareVersion(refDsdVersion, dsdVersion);
                                    if( retVal >= 0 ) {
                                        result.successFeaturesCount++; //All is good. Consider as success.
                                    } else if(retVal == -1) {
                                        addCompatibilityError(document, node, "The DSD Version is higher than current supported DSD " + refDsdVersion);
                                    } else {
                                        addCompatibilityError(document, node, "Compatiblity unknown. The version in profile is missing");
                                    }
                                } else {
                                    // A type with no supported version recorded is marked unknown
                                    // and not counted as a success.
                                    addCompatibilityError(document, node, "Compatiblity is unknown");
                                }
                            }
                        }
                    }
                } else {
                    addCompatibilityError(document, node, "Compatiblity unknown");
                }
            }
        }
    }

    /**
     * Used to add the compatibility error for the node in the existing XML document.
     * @param document
     * @param node
     * @param errorMsg
     */
    void addCompatibilityError(Document document,Node node,String errorMsg) {
        // Renames the element to characteristic-error, keeping its namespace and attributes, then
        // sets desc to errorMsg; the finally block sets desc even when the rename throws. Example:
        // a Clock feature without a version becomes a characteristic-error of type Clock with desc
        // "Compatiblity UNKNOWN and version in profile is missing". node must be an Element, or
        // the cast throws.
        try {
            document.renameNode(node, node.getNamespaceURI(), "characteristic-error");
            ((Element)node).removeAttribute("desc");
         } catch (DOMException e) {
            // Renaming failed; the description is still set below
        } finally {
            try{
                 ((Element)node).removeAttribute("desc");
                 ((Element)node).setAttribute("desc", errorMsg);
             } catch(DOMException ex) {
                  ex.printStackTrace();
                  Log.d(LOG_TAG,""+ex.getMessage());
            }
          }
    }
}
