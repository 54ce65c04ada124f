/*
 * Builds a preferences screen at runtime for one parameter group of one scanner within a profile.
 * The scanner's own parameter list decides which widgets appear. onCreate reads the profile id and
 * opens that profile's database adapter, and onResume fetches the scanning service and rebuilds
 * the whole screen. The tag "decoder_param" gives one entry per symbology, and each entry
 * relaunches this same activity with that symbology as the tag; any other tag gives editable
 * widgets. Stored values are laid over the scanner's defaults before the widgets are built, each
 * accepted change goes to both the parameters and the database, and onPause then tells the service
 * the profile changed.
 */
package com.symbol.datawedge.plugins;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.provider.MediaStore;
import android.util.Log;

import com.symbol.datawedge.R;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.picker.NumberPickerPreference;
import com.symbol.scanning.Scanner;
import com.symbol.scanning.SupportedValue;
import com.symbol.scanning.SupportedValueDiscrete;
import com.symbol.scanning.SupportedValueRange;
import com.symbol.scanning.test.SeekBarPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity showing the scanner preferences for the selected scanner.
 * The parameters are arranged in hierarchical groups.
 * Uses the scanning service to get scanner by specified index and datawedge db adapter to retrieve saved params.
 */
public class dwScannerPrefsHelper extends PreferenceActivity {

  /**
   * TAG labels log lines. DEBUG gates the logging and stack traces everywhere except
   * getRingtoneUriByTitle, which prints its stack traces unconditionally.
   */
  private static final String TAG = dwScannerPrefsHelper.class.getSimpleName();
  public static boolean DEBUG = false;
    
  /** mProfileID is the id of the currently loaded profile */
  Integer mProfileID;
  /** currrent scanner's id (index) */
  Integer current_device_id ;
  
  /**
   * Set on every resume; while it is null no screen is built and onPause does not notify the
   * service.
   */
  private ScanningService mService = null;
  /** instance of scanner selected by the index */
  private Scanner mScanner = null;
  /** parameters of the currently selected scanner */
  private Scanner.Parameters mScanParams = null;
  /**
   * Opened in onCreate and closed in onDestroy; it holds the stored parameter values for
   * mProfileID.
   */
  private dwScannerDbAdapter dbHelper;
  
  /**
   * current_device_id and dbHelper stay null here; they are filled from the launching intent in
   * onCreate and createPreferenceHierarchy.
   */
  public dwScannerPrefsHelper()
  {
    mScanner = null;
    mScanParams = null;
    mProfileID = 0;
    mService = null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Intent i = getIntent();

    // Defaults to -1 when the extra is absent, and createPreferenceHierarchy then shows only the
    // empty header category.
    mProfileID = i.getIntExtra("profile-id", -1);
    dbHelper = new dwScannerDbAdapter(this, mProfileID);
    if (dbHelper != null)
      dbHelper.open();
    
    // For child screens opened from the symbology list, this is the symbology display name that
    // addDecoderParams put in the intent.
    String param_title = i.getStringExtra("param-title");
    setTitle(param_title);
    
  }

  @Override
  protected  void onResume()
  {
    super.onResume();
    // The hierarchy is rebuilt on each resume, so the widgets are re-read from the database and
    // scanner every time the screen becomes visible.
    mService = ScanningService.getInstance();   
    if (mService != null) {
      setPreferenceScreen(createPreferenceHierarchy());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the open call in onCreate.
    dbHelper.close();
    //clean up
    System.gc();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    if (mService != null) {
        if (DEBUG) Log.d(TAG, "Profile changed");
        // Called on every pause, including when a symbology child screen is opened, whether or not
        // any value was edited.
        mService.onProfileChanged();
    }
  }

  /**
   * Creates invisible root preference screen that will hold the preference hierarchy.
   * @return - Root preference screen holding the preference hierarchy.
   */
  private PreferenceScreen createPreferenceHierarchy()
  {

    Intent i = this.getIntent();
    // The tag picks which parameter group is shown; it must be present whenever profile-id is
    // valid, because it is compared at the branch below.
    String param_tag = i.getStringExtra("param-tag");
    i.getStringExtra("param-title");
    mProfileID = i.getIntExtra("profile-id", -1);
    // The device index defaults to 0 and is passed on unchanged to child screens.
    current_device_id = i.getIntExtra("current-device-id",0);
    if (DEBUG) Log.d(TAG,"createPreferenceHierarchy - device index = "+current_device_id);
    mScanner = mService.getScanner(current_device_id);
    if (mScanner != null){
      // Widgets start from the scanner's default parameters; addParams then overlays the stored
      // value for each key it shows.
      mScanParams = mScanner.getDefaultParameters();    
    }else {
      mScanParams = null;
    }

    
    /* Root Preference Screen - We cannot use res/xml to inflate this because
     * we are building preferences dynamically */
    PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);
    // Keeps the widgets in the order the scanner lists its parameters.
    root.setOrderingAsAdded(true);

    PreferenceCategory headerCategory = new PreferenceCategory(this);    
    headerCategory.setTitle(R.string.scanner_input);
    headerCategory.setOrderingAsAdded(true);
    root.addPreference(headerCategory);
    
    // use profile-id to get params from the database for the particular "tag"
    if (mProfileID == -1){
      if (DEBUG) Log.d(TAG,"Profile ID not found!");
    }else{
      try{
            
      // "decoder_param" lists the symbologies as links to child screens; any other tag is treated
      // as a parameter group key whose members become widgets.
      if (param_tag.equals("decoder_param")){
	addDecoderParams(headerCategory);
      }else {
	    
	addParams(headerCategory,param_tag);     
      }
      
      } catch (Scanner.ScannerExceptions e){
        // A scanner exception stops adding widgets, but the screen keeps whatever had been added
        // before it.
        if (DEBUG) e.printStackTrace();
      }    
    }
    return root;
  }
    
  /**
   * For each symbology key that has its own sub-parameters, adds a non-persistent entry whose
   * intent reopens this activity for the same profile and device, with the key as the tag.
   * Symbologies with no sub-parameters are skipped, and nothing is added when mScanParams is null.
   * The reopened screen then goes through addParams.
   */
  private void addDecoderParams(PreferenceGroup root) throws Scanner.ScannerExceptions{
    
    Scanner.Parameters param = mScanParams;
    if (param != null ){  
      List<String> p = param.getSupportedParameters("symbologies"); // p - list of keys
      Preference pref;
      for(String id :p ){
	List <String> decParams  = param.getSupportedParameters(id);
	if (decParams == null || decParams.size() == 0)  continue;
	
	pref = new Preference(this);
	pref.setKey(id);
	pref.setTitle(param.getParameterName(id));
	pref.setPersistent(false);
	pref.setSummary("");
	
	Intent i = new Intent(this, dwScannerPrefsHelper.class);
	i.putExtra("profile-id", mProfileID);
	i.putExtra("current-device-id",current_device_id);
	  
	i.putExtra("param-tag", id);
	i.putExtra("param-title", param.getParameterName(id));
	pref.setIntent(i);

	root.addPreference(pref);   
      }      
    }
  }
  
  /**
   * For each key in the group, overlays the database value, reads the resulting value and chooses
   * a widget by its runtime type: Boolean gives a check box; Integer gives a list or number
   * picker; String gives a list. The audio feedback key gets a ringtone picker. Unsupported
   * combinations add nothing.
   */
  private void addParams(PreferenceGroup root, String param_tag) throws Scanner.ScannerExceptions{
    Scanner.Parameters param = mScanParams;
    List<String> p  = null;
    if (param != null ){  
      p = param.getSupportedParameters(param_tag);      
    }
    if (p == null){
      if (DEBUG) Log.d(TAG,"No params found for tag " + param_tag );
    }else {
      
      for (String  id : p ){ // p - list of keys
        // A null result means nothing is stored for this device and key, so the scanner default is
        // shown. A stored value that setValueAsString rejects is dropped and the default is shown
        // instead.
        String valFromDB = dbHelper.getParamValue(mProfileID, null, current_device_id.toString(), id);
        if (valFromDB != null){
  	      try{
            param.setValueAsString(id,valFromDB);
          }catch(Exception e){
            if(DEBUG)e.printStackTrace();
          }
        }
        
        Object t = param.getValue(id);
      
        String paramName = param.getParameterName(id);
        Preference pref = null;

        // Matched by key before the type checks, because its value is a String that would
        // otherwise fall into the String branch.
        if (id.equalsIgnoreCase("decode_audio_feedback_uri")){
          try{             
            FeedbackPreference  fb = new FeedbackPreference(this);
            pref = fb;
            Uri ringToneUri = null;
            // A null or empty value leaves ringToneUri null, which the widget treats as silent.
            if (t != null && t.toString().length()>0){
                            
              ringToneUri = Uri.parse(t.toString());
              // we have a uri in settings, use it...
              fb.setUri(ringToneUri);
            }else{
              // blank - means silent
              fb.setUri(ringToneUri);
            }

            fb.setRingtoneType(RingtoneManager.TYPE_NOTIFICATION);
            
              
            // The Ringtone is only used to read a display title for the summary; it is never
            // played here.
            Ringtone rt = RingtoneManager.getRingtone(this, ringToneUri);

            // rt.getTitle returns "Unknown ringtone" if uri is custom or there is something wrong with file
            if (rt !=null){
              String title = rt.getTitle(mService);
              // An unrecognised uri is treated as a file path. Its basename is then looked up as a
              // notification title in the internal media store, so "/sounds/beep.ogg" becomes
              // "beep", and that uri lets the picker preselect the sound.
              if (title.equalsIgnoreCase("Unknown ringtone")){
                // unknown ringtone -> custom notification from system notification
                if (t != null && t.toString().length() >0){
                  Filename fn = new Filename(t.toString(), '/','.');
                  String bn = fn.basename();
                  // Filename.basename returns an empty string when the path has no '.' after its
                  // last '/', for example "/a/b".
                  if (bn.length() >0){
                    fb.setUri(getRingtoneUriByTitle(bn));
                    fb.setSummary(bn);
                  } else {
                      // there is something wrong with the file 
                    fb.setSummary(getString(R.string.scan_params_reingtone_unknown));                
                  }
                }else{
                  fb.setSummary("Silent" );
                }
              } else if (title.equalsIgnoreCase( "decode-short.wav")){
                fb.setUri(getRingtoneUriByTitle("decode-short"));
                fb.setSummary("decode-short");
              } else if(title.equalsIgnoreCase("decode.wav")){
                fb.setUri(getRingtoneUriByTitle("decode") );
                fb.setSummary("decode");
              } else if(title.endsWith(".ogg")){
                // Example: "chime.ogg" gives the title "chime" for both the media store lookup and
                // the summary.
                title = title.substring(0, title. indexOf(".ogg"));
                fb.setUri(getRingtoneUriByTitle(title));
                fb.setSummary(title);
              } else {
                  fb.setSummary(title);                
              }

              rt.stop();
            } else
              if (DEBUG) Log.d(TAG,"ringtone is null");
            
          } catch (Exception e){
            if (DEBUG) e.printStackTrace();
          }
        } else if (t instanceof Boolean){
          CheckBoxPreference boolPref;
          boolPref = new CheckBoxPreference(this);
          pref = boolPref;
          boolPref.setChecked((Boolean) t);
        } else if (t instanceof Integer){
          SupportedValue sv = param.getSupportedValues(id);
          if (sv == null){
            NumberPickerPreference numberpickerPref = new NumberPickerPreference(this);
            numberpickerPref.setKey(id);
            pref = numberpickerPref;
            numberpickerPref.setDialogTitle("Set "+paramName);
            numberpickerPref.setSummary(t.toString()) ;
            numberpickerPref.setRange(0,100);
            numberpickerPref.setCurrentValue((Integer) t);
          } else if (sv._SVType == SupportedValue.SupportedValueType.DISCRETE ){
            SupportedValueDiscrete svd = (SupportedValueDiscrete) sv;
            ListPreference listPref = new ListPreference(this);
            pref = listPref;
            // Leaves i at the position of the current value in the value list, and that position
            // selects the friendly name shown as the summary. Example: the list [0,1,2] with t=2
            // gives i=2.
            int i=0;
            for (int j : (ArrayList<Integer>) svd.getList()){
              if(((Integer) t).intValue() == j)
                break; 
              i++;
            }
            // The entry values are the string forms of the values, so the string the
            // ListPreference reports on change can be passed straight to setValueAsString. Entries
            // and friendly names are expected to line up by index.
            ArrayList <String> entries = svd.getStringizedList();
            listPref.setEntries(svd.getFriendlyNames().toArray(new String[1]));
            listPref.setEntryValues(entries.toArray(new String[1]));
            listPref.setDialogTitle("Values");
            listPref.setSummary(svd.getFriendlyNames().get(i)) ;
            listPref.setDefaultValue(t.toString());
          }else{
            // Any type that is not discrete is treated as a range; the picker uses its lo, hi and
            // step.
            SupportedValueRange svr = (SupportedValueRange) sv;
            NumberPickerPreference numberpickerPref = new NumberPickerPreference(this);
            numberpickerPref.setKey(id);
            pref = numberpickerPref;
            numberpickerPref.setDialogTitle("Set "+paramName);
            numberpickerPref.setSummary(t.toString()) ;
            numberpickerPref.setRange(svr.getLo(), svr.getHi());
            numberpickerPref.setStep(svr.getStep());
            numberpickerPref.setCurrentValue((Integer) t);
          }
        } else if (t instanceof String){
          SupportedValue sv = param.getSupportedValues(id);
          if (sv == null){
            if(DEBUG) Log.d(TAG, id+" String class without SV is not supported yet");          
          }else if (sv._SVType == SupportedValue.SupportedValueType.DISCRETE ){
            SupportedValueDiscrete svd = (SupportedValueDiscrete) sv;
            ListPreference listPref = new ListPreference(this);
            pref = listPref;
            // Same index search as the Integer case, but it compares strings case-insensitively.
            int i=0;
            for (String j : (ArrayList<String>) svd.getList()){
              if (j.equalsIgnoreCase((String) t))
              break; 
            i++;
            }
            ArrayList <String> entries = svd.getList();
            listPref.setEntries(svd.getFriendlyNames().toArray(new String[1]));
            listPref.setEntryValues(entries.toArray(new String[1]));
            listPref.setDialogTitle("Values");
            listPref.setSummary(svd.getFriendlyNames().get(i)) ;
            listPref.setDefaultValue(t);
          }

          else {
            if(DEBUG) Log.d(TAG,id+" String class without SV is not supported yet");
          }
        }else{
          if (DEBUG) Log.d(TAG,id+"This class is not supported yet " );
        }
        
        // setPersistent(false) keeps Android from storing the value in SharedPreferences, so
        // values are kept only through the change listener in the scanner parameters and the
        // database.
        if (pref != null){
          pref.setKey(id);
          pref.setTitle(paramName);
          pref.setPersistent(false);
          pref.setOnPreferenceChangeListener(onPreferenceChangeListener);
          root.addPreference(pref);
        }
      }
    } 
  }
  
  /**
   * Applies the new value to mScanParams first. If that throws a scanner exception, the database
   * is not written and false is returned, so the widget keeps its old value. Otherwise the value
   * is saved for this profile and device, and the summary is updated according to the widget type.
   */
  private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {  
    public boolean onPreferenceChange(Preference preference, Object newValue)  {
      boolean retval =  false;
      try{
        
        
        mScanParams.setValueAsString(preference.getKey(), newValue.toString()); // newValue must be String parsable to key datatype        
        dbHelper.setParamValue(mProfileID, null, current_device_id.toString(), preference.getKey(), newValue.toString());
        if (preference instanceof ListPreference){

          ListPreference lp = (ListPreference)preference;
          int i = 0;
                    
          // Finds the index of the new value among the entry values, so that the friendly name at
          // the same index becomes the summary.
          for (CharSequence s : lp.getEntryValues()) // not ideal for long list but enough for now
          {
            if (((String) s).equalsIgnoreCase((String)newValue))
              break;
            i++;
          }
          String pv =  (String)(((ListPreference)preference).getEntries()[i]);
          preference.setSummary(pv);
        }else if (preference instanceof FeedbackPreference){
          // newValue is the string form of the uri chosen in the picker; a title of "Unknown
          // ringtone" is shown as Silent.
          Ringtone rt = RingtoneManager.getRingtone(mService, Uri.parse(newValue.toString()));
          String title = rt.getTitle(mService);
          if (title.equalsIgnoreCase("Unknown ringtone")){
            preference.setSummary("Silent");
          } else {
            preference.setSummary(title);
          }
        } else if (preference instanceof SeekBarPreference){
          preference.setSummary(newValue.toString());
          SeekBarPreference sbp= (SeekBarPreference)preference;  
          sbp.setDefault(Integer.parseInt(newValue.toString()));
        } else if (preference instanceof NumberPickerPreference){
          preference.setSummary(newValue.toString());
          NumberPickerPreference npp = (NumberPickerPreference)preference;
          // Stores the number in the picker itself, so its dialog reopens on the new value.
          npp.saveValue(Integer.parseInt(newValue.toString()));
        } 
        else if (preference instanceof CheckBoxPreference){
          // check boxes show no summary
          }        
          
        else{
          preference.setSummary(newValue.toString());
        }
        
        // Returning true lets the widget accept the new value.
        retval = true;
      } catch(Scanner.ScannerExceptions e){
      	retval=false;
      }
      
      return retval;
    } ;
  }; 

  /**
   * Queries the internal audio store for a notification whose title matches exactly, and returns
   * the content uri built from the first match's _ID. It returns null for a null or empty title,
   * or when no cursor is returned. When no row matches, reading the id throws inside the try, and
   * null is returned.
   */
  public static Uri getRingtoneUriByTitle(final String title) {
    Uri result = null;
    if (title != null && !title.isEmpty()){
      Uri audiosUri = MediaStore.Audio.Media.getContentUri("internal");
      if (audiosUri != null){
        if (DEBUG) Log.d(TAG, "audiosUri = "+audiosUri.toString());
        String[] mProjection = new String[] {
          MediaStore.Audio.Media._ID
        };  
        ContentResolver cr = ScanningService.getInstance().getContentResolver();
        if(cr!= null){
          Cursor cur = null;
          try{
            cur = cr.query(audiosUri, mProjection, 
                MediaStore.Audio.Media.TITLE + " = ? AND " + MediaStore.Audio.Media.IS_NOTIFICATION + " = 1 ", new String[] { title }, null); 
            if (cur != null) {
              cur.moveToFirst();        
              int ndx = cur.getColumnIndex(mProjection[0]);
              if (ndx > -1){
                Integer audioId = cur.getInt(ndx);
                if (audioId != null){
                  if (DEBUG) Log.d(TAG,"Audio ID is " + audioId);
                  result =  Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, Integer.toString(audioId));
                }
              }
            }  
          } catch (Exception e){
            e.printStackTrace();
          } finally{
            if (cur != null){
              try{
                cur.close();
              } catch(Exception ex){
                ex.printStackTrace();
              }
            }
          }
        }    
      }
    }
    return result;
  }
  
  /**
   * Splits a path by the given separators. For "/a/b/c.wav" with '/' and '.', path() gives "/a/b",
   * basename() gives "c" and extension() gives "wav". Each method returns an empty string when its
   * substring call throws.
   */
  public static class Filename {
    private String fullPath;
    private char pathSeperator, extSeperator;
    
    public Filename(String str, char sep, char ext) {
        fullPath = str;
        pathSeperator = sep;
        extSeperator = ext;
    }
    
    public String extension() {
        String tmp = "";
        // With no separator present, lastIndexOf gives -1 and substring(0) returns the whole
        // string.
        int dot = fullPath.lastIndexOf(extSeperator);
        try{
          tmp = fullPath.substring(dot+1);
        } catch (Exception e){
          if (DEBUG) e.printStackTrace();
        }
        return tmp;
    }
    
    public String basename() {
        String tmp = "";
        int dot = fullPath.lastIndexOf(extSeperator);
        int sep = fullPath.lastIndexOf(pathSeperator);
        
        try{
          tmp =  fullPath.substring(sep+1, dot);
        }catch (Exception e){
          if (DEBUG) e.printStackTrace();
        }
        return tmp;
    }
    
    public String path() {
        String tmp = "";
        int sep = fullPath.lastIndexOf(pathSeperator);
        try {
          // With no path separator, substring(0, -1) throws and the result stays empty.
          tmp = fullPath.substring(0, sep);
        } catch (Exception e){
          if (DEBUG) e.printStackTrace();
        }
        return tmp;
    }
  }

  /**
   * A ringtone picker that keeps the selected uri in memory instead of in shared preferences.
   * onRestoreRingtone supplies the current selection when the picker opens, and onSaveRingtone
   * records a new pick after the change listener accepts it.
   */
  public static class FeedbackPreference extends RingtonePreference{
    
    Uri mCurrUri;
    
    public FeedbackPreference(Context context){
      super(context);
      mCurrUri = null;
    }

    public void setUri(Uri uri){
      mCurrUri = uri;
    }
    
    public Uri getUri(){
      return mCurrUri;
    }
    
    @Override
    protected void onSaveRingtone(Uri ringtoneUri)
    {
      mCurrUri = ringtoneUri;
    }

    @Override
    protected Uri onRestoreRingtone()
    {
      return mCurrUri;
    }
    
  }
}
