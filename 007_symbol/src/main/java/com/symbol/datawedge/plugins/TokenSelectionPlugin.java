/*
 * Sits in the plugin chain and passes each input bundle to every next plugin. For scanner input in
 * multiple-decode mode, it first rewrites the bundle's data string from its tokenized data.
 * loadParams, run from enable, reads the send option and the separator from the prefs database. It
 * then builds mTokenList, the ordered list of enabled tokens, from the tokens table, or from the
 * resource key list at the default enable state when the table has no rows for the profile. Token
 * strings are joined in mTokenList order, with the barcode strings first if the option asks for
 * them, and each is followed by the chosen separator.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.symbol.datawedge.DWPlugin;
import com.symbol.datawedge.R;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.api.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TokenSelectionPlugin extends DWPlugin {

    public static final String PLUGIN_ENABLE_PARAM = "token_enabled";
    public static final String PLUGIN_ID = "plugin_process_token";
    
    static final String SEND_TOKENS_OPTION = "send_tokens_option";
    static final String TOKEN_SEPARATOR_OPTION = "token_separator";
    
    static final int DEFAULT_TOKEN_SEPARATOR_INDEX = 0;
    static final int DEFAULT_TOKEN_SEND_OPTION_INDEX = 0;

    /**
     * Separator codes are the character codes of tab, line feed and carriage return; -1 means no
     * separator.
     */
    static final int TOKEN_SEPARATOR_NONE = -1;
    static final int TOKEN_SEPARATOR_TAB = 9;
    static final int TOKEN_SEPARATOR_LF = 10;
    static final int TOKEN_SEPARATOR_CR = 13;
    
    /**
     * Stored send_tokens_option values are the strings "0", "1" and "2" for these three modes.
     */
    public static final int TOKEN_SELECTION_DISABLED = 0;
    public static final int TOKEN_SELECTION_TOKENS_ONLY = 1;
    public static final int TOKEN_SELECTION_BARCODES_AND_TOKENS = 2;
    
    static final int DEFAULT_TOKEN_SEPARATOR = TOKEN_SEPARATOR_NONE;

    private static final String TAG = TokenSelectionPlugin.class.getSimpleName();
    public static boolean DEBUG = false;

    public static boolean TOKEN_SELECTION_DEFAULT_ENABLE_STATE = true;

    /**
     * Built once on first use and shared by all instances; LinkedHashMap keeps resource order,
     * which sets the fallback priorities.
     */
    private static HashMap<String, String> mTokensMap = null;

    public int mProfileId = 0;
    public String mOutPlugInId = null;
    dwTokensDbAdapter tokensDbAdaptor = null;
    dwPrefsDbAdapter dbHelper = null;

    /**
     * Stays at TOKEN_SELECTION_DISABLED until loadParams reads a valid option, and while it is
     * disabled, input passes bundles through unchanged.
     */
    int mTokenOption = TOKEN_SELECTION_DISABLED;
    int mTokenSeparator = 0;

    /**
     * Enabled tokens in priority order. It is created in setDefaults, so token handling in input
     * needs enable() to have run first.
     */
    ArrayList<dwTokensDbAdapter.TokenRow> mTokenList = null;
    
    public TokenSelectionPlugin(int profileID, String outPlugInID, Context context) {
        // The base class gets PLUGIN_ID; outPlugInID is kept as mOutPlugInId and keys the database
        // rows.
        super(profileID, PLUGIN_ID, context);
        mNextPluginList = new ArrayList<DWPlugin>();
        tokensDbAdaptor = new dwTokensDbAdapter(context);
        mProfileId = profileID;
        mOutPlugInId = outPlugInID;
        dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, context);
    }

    /*
      Returns the map of token keys to display names supported by the token selection plugin
      */
    public final static HashMap<String, String> getTokensMap() {
        if (mTokensMap == null) {
            mTokensMap = new LinkedHashMap<String, String>();
            // Keys and display names are paired by index, so both arrays need the same length and
            // order; a shorter display array would throw.
            String tokenKeys[] = ScanningService.getInstance().getResources().getStringArray(R.array.udi_id_key_names);
            String tokenDisplayNames[] = ScanningService.getInstance().getResources().getStringArray(R.array.udi_id_display_names);
            for (int i = 0; i < tokenKeys.length; i++) {
                mTokensMap.put(tokenKeys[i], tokenDisplayNames[i]);
            }
        }
        return mTokensMap;
    }

    @Override
    public ResultInfo enable() {
        super.enable();
        // Each enable resets to defaults and reloads, so database changes take effect on the next
        // enable.
        loadParams();
        ResultInfo resultInfo = new ResultInfo();
        return resultInfo;
    }

    @Override
    public ResultInfo disable() {
        return super.disable();
    }

    @Override
    public void input(Bundle data) {
        String inputSource = data.getString("com.symbol.datawedge.source");
        String decodeMode = data.getString("com.symbol.datawedge.decoded_mode");
        for (DWPlugin p : mNextPluginList) {
            // The test runs once per next plugin, so the same bundle is rebuilt in place for each
            // one; the rebuilt data is the same each time.
            if (mTokenOption != TOKEN_SELECTION_DISABLED && "scanner".equals(inputSource) && "multiple_decode".equals(decodeMode)) {
                Bundle newdata = recreateDataBundle(data);
                p.input(newdata);
            } else {
                p.input(data);
            }
        }
    }

    private Bundle recreateDataBundle(Bundle data) {
        if (data != null) {
            // Overwrites data_string on the bundle it was given; any other option value leaves the
            // bundle unchanged.
            if (mTokenOption == TOKEN_SELECTION_TOKENS_ONLY) {
                String modified_data =  getStringDataForTokens(data);
                data.putString("com.symbol.datawedge.data_string", modified_data);
            } else if (mTokenOption == TOKEN_SELECTION_BARCODES_AND_TOKENS) {
                String modified_data =  getStringDataForBarcodes(data);
                modified_data += getStringDataForTokens(data);
                data.putString("com.symbol.datawedge.data_string", modified_data);
            }
        }
        return data;
    }

    private String getStringDataForTokens(Bundle data) {
        String stringData = "";

        // Output follows mTokenList order. Each row takes the first token whose token_id matches,
        // and tokens not in the list are dropped. For example, with list [A, B], tokens [B, C, A]
        // and the tab separator, the result is "A\tB\t". The separator also follows the last
        // entry.
        if (mTokenList.size() > 0)
        {        
            ArrayList<Bundle> tokensList = data.getParcelableArrayList("com.symbol.datawedge.tokenized_data");
            ArrayList <Bundle> sortedList = new ArrayList <Bundle> ();

            if (tokensList != null) {
                int len = tokensList.size();                
                for (dwTokensDbAdapter.TokenRow row: mTokenList) { 
                    for (int i = 0; i < len; i++) {
                        Bundle token = tokensList.get(i);
                        if (token != null) {
                            String key = token.getString("token_id");
                            if (row.id.equals(key)) {
                                sortedList.add(token);
                                break;
                            }
                        }
                    }
                }
            }

            for (Bundle token: sortedList) {
                stringData += token.getString("token_string_data");
                stringData += getTokenSeparator();
            }
        }
        return stringData;
    }

    private String getTokenSeparator() {
        String sep = "";

        // Any code other than CR, LF or tab, including -1, gives an empty separator.
        if(mTokenSeparator != TOKEN_SEPARATOR_NONE) {
            if(mTokenSeparator == TOKEN_SEPARATOR_CR) {
                sep = "\r";
            } else if(mTokenSeparator == TOKEN_SEPARATOR_LF) {
                sep = "\n";
            } else if(mTokenSeparator == TOKEN_SEPARATOR_TAB) {
                sep = "\t";
            }
        }
        return sep;
    }

    private String getStringDataForBarcodes(Bundle data) {
        String stringData = "";
        if (data != null) {
            ArrayList<Bundle> barcodeList = data.getParcelableArrayList("com.symbol.datawedge.barcodes");
            if (barcodeList != null) {
                for (Bundle barcodeData : barcodeList) {
                    // Each barcode string is followed by the separator, so in mode 2 the token
                    // strings follow the last separator.
                    stringData += barcodeData.getString("com.symbol.datawedge.data_string");
                    stringData += getTokenSeparator();
                }
            }
        }
        return stringData;
    }

    public void loadParams() {
        setDefaults();

        dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, mContext);
        dbHelper.open();

        String value = dbHelper.getParamValue(mProfileID, mOutPlugInId, SEND_TOKENS_OPTION);

        if (value != null) {
            // Only these exact strings are accepted; anything else keeps the DISABLED value set by
            // setDefaults.
            if ((value.equals("0") || value.equals("1") || value.equals("2"))) {
                mTokenOption = Integer.parseInt(value);
            }
        }

        value = dbHelper.getParamValue(mProfileID, mOutPlugInId, TOKEN_SEPARATOR_OPTION);

        // The stored value is an index into this array, not a character code; for example, "2"
        // selects CR (13), which getTokenSeparator turns into "\r".
        final int tokenSeparators[] = {TOKEN_SEPARATOR_NONE, TOKEN_SEPARATOR_TAB, TOKEN_SEPARATOR_CR, TOKEN_SEPARATOR_LF};

        if (value != null) {
           // Text that is not a number, or an index out of range, falls back to 0, which means no
           // separator.
           int separatorIdx = 0;
           try {
                separatorIdx = Integer.parseInt(value);
            } catch (Throwable t) {}

            if(separatorIdx < 0 || separatorIdx >= tokenSeparators.length) {
                separatorIdx = 0;
            }

            mTokenSeparator = tokenSeparators[separatorIdx];
        }

        tokensDbAdaptor = new dwTokensDbAdapter(mContext);

        // Cursor columns are read as 0 for the row id, 1 for the token key, 2 for the priority and
        // 3 for the enabled flag; rows arrive already sorted by priority.
        if (tokensDbAdaptor.getNumberOfTokensInDb(mProfileId, mOutPlugInId) > 0) {
            Cursor cursor = tokensDbAdaptor.fetchAllTokensNamesByProfileSortedByPriority(mProfileId, mOutPlugInId);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dwTokensDbAdapter.TokenRow row = new dwTokensDbAdapter.TokenRow();
                    try {
                        // Any positive value enables the row; if reading the column fails,
                        // row.enabled keeps its initial value.
                        int i = cursor.getInt(3);
                        if(i>0) {
                             row.enabled = true;
                        } else {
                             row.enabled = false;
                        }

                    } catch (Exception ex) {}

                    if(row.enabled) {

                          row.profile_id = mProfileId;
                          row.plugin_id = mOutPlugInId;
                          row.token_id = cursor.getLong(0);
                          row.id = cursor.getString(1);
                          try {
                              row.priority = cursor.getInt(2);
                          } catch (Exception ex) {}

                          mTokenList.add(row);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } else {
            // Without stored rows, each token's priority is its position in resource order, and
            // all of them share TOKEN_SELECTION_DEFAULT_ENABLE_STATE.
            int i = 0;
            for(String tokenID: getTokensMap().keySet())
            {
                dwTokensDbAdapter.TokenRow row = new dwTokensDbAdapter.TokenRow();

                row.profile_id = mProfileId;
                row.plugin_id = mOutPlugInId;
                row.id = tokenID;
                row.name = getTokensMap().get(row.id);
                row.priority = i;
                row.enabled = TOKEN_SELECTION_DEFAULT_ENABLE_STATE;

                if(row.enabled)
                {
                    mTokenList.add(row);
                }
                i++;
            }
        }
    }

    /**
     * Clearing the list rather than appending keeps repeated loads from adding duplicate rows.
     */
    private void setDefaults() {
        mTokenOption = TOKEN_SELECTION_DISABLED;
        mTokenSeparator = DEFAULT_TOKEN_SEPARATOR;
        if(mTokenList != null) {
            mTokenList.clear();
        } else {
            mTokenList = new ArrayList<dwTokensDbAdapter.TokenRow>();
        }
    }

    @Override
    public void setOutput(DWPlugin next) {
        // Adds to the list with no duplicate check, so a plugin added twice gets each input twice.
        mNextPluginList.add(next);
    }
}
