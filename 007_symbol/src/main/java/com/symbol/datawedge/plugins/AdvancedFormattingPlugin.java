/*
 * Runs each decoded scan through rule-driven formatting before handing it to one or more
 * downstream plugins. Each output registered with setOutput gets its own AdvanceFormatter, which
 * loads an enable flag and a priority-ordered list of rules from the databases. On input, the
 * first rule whose device, symbology, string-at-position and length criteria all match is chosen.
 * Its action list then walks a cursor over the scan text, building output segments. Modifier
 * actions stay active and rewrite every later segment until a matching stop action removes them. A
 * delay action splits the output, so one scan can become several forwarded bundles.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.DWPlugin;
import com.symbol.datawedge.ScanningService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sits between an input plugin and its outputs: input() is the entry point, and enable() must run
 * first, because every formatter starts disabled and only passes data through until its config is
 * loaded.
 */
public class AdvancedFormattingPlugin extends DWPlugin
{
	private static final String TAG = AdvancedFormattingPlugin.class.getSimpleName();
	/**
	 * Only gates the log line in removeChars; the timing log in input() is gated by
	 * ScanningService.DEBUG instead.
	 */
	public static boolean DEBUG = false;
	
	/**
	 * Profile whose rules loadRules fetches; loadConfig reads the enable flag through mProfileID
	 * instead.
	 */
	public int mProfileId = 0;
	/**
	 * Default output id for setOutput(DWPlugin); each formatter keeps its own copy, which keys its
	 * enable flag and its rules.
	 */
	public String mOutPlugInId = null;
	/**
	 * One formatter per setOutput call, run in insertion order by input(); the same plugin added
	 * twice receives every result twice.
	 */
	private List<AdvanceFormatter> mFormaterList;
	dwRulesDbAdapter rulesDbAdapter = null;
	dwActionsDbAdapter actionsDbAdapter = null;
	dwCriteriaDbAdapter criteriaDbAdapter = null;
	dwPrefsDbAdapter dbHelper = null;
	
	/**
	 * Only builds the database adapters; nothing is opened or read until enable() calls loadConfig
	 * on each formatter.
	 */
	public AdvancedFormattingPlugin(int profileID, String outPlugInID, Context context) 
	{		
		super(profileID, PLUGIN_ID,context); 
		mNextPluginList = new ArrayList<DWPlugin>();
		mFormaterList = new ArrayList<AdvancedFormattingPlugin.AdvanceFormatter>();
		rulesDbAdapter = new dwRulesDbAdapter(context);
		actionsDbAdapter = new dwActionsDbAdapter(context);
		criteriaDbAdapter = new dwCriteriaDbAdapter(context);
		mProfileId = profileID;
		mOutPlugInId = outPlugInID;
		dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, context);
	}
	
	/**
	 * Registers p under the plugin-wide output id, so all formatters added this way share one
	 * enable flag and one rule set.
	 */
	public void setOutput(DWPlugin p)
	{
		AdvanceFormatter f = new AdvanceFormatter(p,mOutPlugInId);
		mFormaterList.add(f);
	}	
	
	/**
	 * Lets a single instance feed several outputs, each with its own rules, by giving each output
	 * its own id.
	 */
	public void setOutput(DWPlugin p,String outPlugInId)
	{
		AdvanceFormatter f = new AdvanceFormatter(p,outPlugInId);
		mFormaterList.add(f);
	}
	
	/**
	 * Reloads the flag and rules for every formatter; call it again after the database changes,
	 * since nothing else refreshes them.
	 */
	public void enable()
	{		
		for(AdvanceFormatter f: mFormaterList)
		{
			if(f != null)	
			{
				f.loadConfig();
			}
		}
	}
	
	public void input(Bundle data)
	{
		long ts = System.currentTimeMillis();
		for(AdvanceFormatter f: mFormaterList)
		{
			if(f.mEnable)
			{
				
				String strInData = data.getString("com.symbol.datawedge.data_string");
				String strDevice = data.getString("com.symbol.datawedge.source");
				String strCodec = data.getString(LABEL_TYPE_TAG);
				// Returns null when rules exist but none match, or when the matching rule has no
				// actions, so that output receives nothing for this scan. With no rules loaded,
				// the unchanged text comes back.
				String strOutData = f.process(strInData, strDevice, strCodec);
				
				// The first segment comes from process and later ones from getNext, which returns
				// null once the action list is used up. An empty segment is still forwarded,
				// because only null ends the loop.
				while(strOutData != null)
				{
					// Copies the incoming bundle so that its other extras are kept, then
					// overwrites both data-string keys with the formatted segment.
					Bundle newdata = new Bundle(data);
					newdata.putString("com.symbol.datawedge.data_string", strOutData);	
					newdata.putString("com.zalvidor.emdk.datawedge.data_string", strOutData);	
					f.mPlugIn.input(newdata);
					strOutData = f.getNext();
				}
			}
			else
				f.mPlugIn.input(data);
		}
		if(ScanningService.DEBUG) 
			Log.d(TAG,"Time spent in ADF : " + (System.currentTimeMillis() - ts) + "ms");
	}
	
	/**
	 * Holds one output's configuration plus the per-scan state shared by process and getNext. The
	 * fields mCurrentData, mCursor, mCurrentAction, mCurrentRule and mModifier carry over between
	 * those two calls, so the calls must stay paired in that order for each scan.
	 */
	private class AdvanceFormatter
	{
		/**
		 * mCurrentAction indexes into mCurrentRule.mActions and mCursor indexes into mCurrentData;
		 * both stay valid only between a process call and the getNext call that returns null.
		 */
		ADFRule mCurrentRule = null;		
		String mCurrentData;
		int mCurrentAction = 0;
		int mCursor = 0;
		boolean mEnable;
		List<ADFRule> mRules = null;
		/**
		 * Shadows the outer field of the same name, so loadConfig and loadRules key on this
		 * formatter's own output id.
		 */
		String mOutPlugInId = null;
		DWPlugin mPlugIn = null;
		ADFModifier mModifier = null;
		
		public AdvanceFormatter(DWPlugin p, String outPlugInID)
		{
			mEnable = false;
			mCurrentRule = null;
			mPlugIn = p;
			mOutPlugInId = outPlugInID;
			mCurrentAction = 0;
			mCursor = 0;
		}		
		
		/**
		 * Resets all per-scan state and builds a fresh ADFModifier, so modifiers never carry from
		 * one scan into the next. It then picks the rule and runs actions up to the first delay.
		 */
		public String process(String data,String device, String codec)
		{
			String strSend = data;
			mCurrentData = data;
			mCurrentAction = 0;
			mCursor = 0;
			mModifier = new ADFModifier();
			mCurrentRule = null;
			// A null rule list means nothing was loaded: either the formatter is disabled or the
			// database query returned no rows. The text is then returned as is, and the following
			// getNext returns null because mCurrentRule is still null.
			if(mRules != null)
			{
				//which rule to execute ?
				mCurrentRule = getMatchingRule(device, codec, data);		
				if(mCurrentRule == null)
				{
					return null;
				}
				if(mCurrentRule.mActions == null)
				{
					return null;
				}
				strSend = getNext();
			}
			return strSend;
		}
		/**
		 * Executes actions from mCurrentAction onward and concatenates whatever they send. It
		 * stops at the end of the list or just before a delay that is not the first action of this
		 * call. That delay then runs at the start of the next call, after input() has forwarded
		 * the text built so far.
		 */
		public String getNext()
		{
			String strSend = null;
			if(mCurrentRule == null || mCurrentRule.mActions == null ||
					mCurrentAction >= mCurrentRule.mActions.size())
			{
				return null;
			}
			// Starts as empty rather than null, so a batch made only of cursor moves still counts
			// as a segment for input().
			strSend = "";
			boolean bDelayFound = false;
			// Lets a delay tell whether it is the first action of this call, and so whether to
			// sleep now or to end the batch.
			int iStartAction = mCurrentAction;
			while(!bDelayFound && mCurrentAction < mCurrentRule.mActions.size())
			{
				ADFAction action = mCurrentRule.mActions.get(mCurrentAction);
				String param1 = null;
				
				if(action.mParams != null)
					param1 = action.mParams.get(ACTION_PARAM_1_KEY);	
				
				switch(action.mType)
				{
				// Default step is 1 when the parameter is missing or unparsable. Zero jumps to the
				// end; negative values are ignored. For example, with "ABCDEF", cursor 4 and
				// parameter 5, the cursor becomes 9 and is clamped to 6.
				case ADF_CMD_SKIPAHEAD :
					int iTemp1 = getIntParam(param1, 1);
					if(iTemp1==0)
						mCursor = mCurrentData.length();
					else if(iTemp1 > 0)
					{   
						mCursor += iTemp1;
						if(mCursor > mCurrentData.length())
							mCursor = mCurrentData.length();
					}					
					break;
				// Mirror of skip-ahead: zero rewinds to the start, negative values are ignored,
				// and the result is clamped at 0. For example, cursor 3 with parameter 5 gives -2,
				// which becomes 0.
				case ADF_CMD_SKIPBACK :
						iTemp1 = getIntParam(param1, 1);
						if(iTemp1 == 0)
							mCursor = 0;						
						else if(iTemp1 > 0)
						{   
							mCursor -= iTemp1;
							if(mCursor < 0)
								mCursor =0;
						}
					break;
				// Searches forward from the cursor, inclusive, and stops on the match itself; if
				// there is no match, the cursor goes to the end.
				case ADF_CMD_MOVEAHEADTO:
					if(param1 != null)
					{
						int pos = mCurrentData.indexOf(CharacterSetConverter.evaluateString(param1), mCursor);
						if(pos < 0)
							mCursor = mCurrentData.length();
						else
							mCursor = pos;
					}
					break;
				// Takes the last occurrence in the whole string rather than the last one before
				// the cursor. If that occurrence lies after the cursor, or is missing, the cursor
				// resets to 0. For example, with "A:B:C", cursor 2 and ":", lastIndexOf gives 3,
				// so the cursor becomes 0.
				case ADF_CMD_MOVEBACKTO:
					if(param1 != null)
					{
						int pos = mCurrentData.lastIndexOf(CharacterSetConverter.evaluateString(param1));
						if(pos < 0 || pos > mCursor)
						{	
							mCursor=0;
						}
						else
							mCursor = pos;
					}
					break; 
				// Like move-ahead-to, but the cursor lands just past the match. For example, with
				// "AB:CD", cursor 0 and ":", the match is at 2 and the cursor becomes 3.
				case ADF_CMD_MOVEPASTA:
					if(param1 != null)
					{
						int pos = mCurrentData.indexOf(CharacterSetConverter.evaluateString(param1), mCursor);
						if(pos < 0)
						{   
							mCursor = mCurrentData.length();
						}
						else
						{	
							String evalString = CharacterSetConverter.evaluateString(param1);
							if(evalString != null)
								mCursor = pos + (evalString).length();
							else
								mCursor = pos;
						}
					}	
					break;
				case ADF_CMD_SKIPTOSTART:
					mCursor = 0;
					break;
				// A count of 0, which is the default, sends everything from the cursor onward.
				// Otherwise it sends count characters when cursor + count is still inside the
				// text, and the rest of the text when it is not. For example, with length 10,
				// cursor 2 and count 3, it sends substring(2,5) and the cursor moves to 5. Each
				// piece passes through the active modifiers.
				case ADF_CMD_SENDNEXT:
					iTemp1 = getIntParam(param1, 0);
					if(iTemp1 != 0 && (mCursor + iTemp1 < mCurrentData.length()))
					{
						if(mModifier!=null && mCursor < mCurrentData.length())
							strSend += mModifier.modify(mCurrentData.substring(mCursor,mCursor + iTemp1));
						mCursor += iTemp1;
					}
					else // if strlen requested > string length
					{
						if(mModifier!=null && mCursor < mCurrentData.length())
							strSend += mModifier.modify( mCurrentData.substring(mCursor));
						mCursor = mCurrentData.length();
					}
					break;
				// Sends the text from the cursor up to the match but not including it, and leaves
				// the cursor on the match; with no match it sends the remainder. It does nothing
				// once the cursor is at the end.
				case ADF_CMD_SENDUPTO:
					if(param1 != null && mCursor < mCurrentData.length() && mModifier != null)
					{
						int pos = mCurrentData.indexOf(CharacterSetConverter.evaluateString(param1), mCursor);
						if(pos < 0)
						{	
							strSend += mModifier.modify(mCurrentData.substring(mCursor));
							mCursor = mCurrentData.length();
						}
						else
						{
							strSend += mModifier.modify(mCurrentData.substring(mCursor,pos));
							mCursor = pos;
						}
					}
					break; 
				case ADF_CMD_SENDREMAINING:
					if(mModifier!=null && mCursor < mCurrentData.length())
					{
							strSend += mModifier.modify(mCurrentData.substring(mCursor));
							mCursor = mCurrentData.length();
					}
					break;
				// Appends param1 exactly as stored, without the modifiers and without
				// CharacterSetConverter.evaluateString.
				case ADF_CMD_SENDSTRING:
					if(param1 != null)
						strSend += param1;
					break;
				// The parameter is a character code; if it is missing or unparsable, 0x20 is used,
				// which is a space. Negative codes send nothing.
				case ADF_CMD_SENDCHAR:					
					iTemp1 = getIntParam(param1, 0x20);
					if(iTemp1 >=0)
						strSend += (char)iTemp1;
					break; 
				// When the delay is first in the batch, the thread sleeps for 1 to 120000 ms, and
				// values outside that range are skipped. When it comes later in the batch, it ends
				// the batch without advancing, so the next getNext starts by sleeping.
				case ADF_CMD_DELAY:
					if(mCurrentAction != iStartAction)
						bDelayFound = true;
					else
					{
						iTemp1 = getIntParam(param1, 0);
						if(iTemp1 > 0 && iTemp1 <= (2* 60 * 1000))
		    			{
				    		try
				            {	
				    			Thread.sleep(iTemp1, 0);
				    		}catch(Exception e)
				    		{
				    			e.printStackTrace();
				    		}
		    			}
					}
					break;
					//Modifiers
				case ADF_CMD_CRUNCHSPACES:
				case ADF_CMD_REMOVESPACES:
				case ADF_CMD_REMOVESTRING:
				case ADF_CMD_STOPREMOVEALL:
				case ADF_CMD_REPLACESTRING:
				case ADF_CMD_STOPREPLACEALL:
				case ADF_CMD_TRIMLEFTZEROS:
				case ADF_CMD_PADLEFTSPACES:
				case ADF_CMD_PADLEFTZEROS:
				case ADF_CMD_REMOVECHARACTERS:
					//Remove Modifiers
				case ADF_CMD_STOPCRUNCHSPACES:
				case ADF_CMD_STOPREMOVESPACES:
				case ADF_CMD_STOPREMOVESTRING:
				case ADF_CMD_STOPREPLACESTRING:
				case ADF_CMD_STOPTRIMLEFTZEROS:
				case ADF_CMD_STOPPADLEFTSPACES:
				case ADF_CMD_STOPPADLEFTZEROS:
				case ADF_CMD_STOPREMOVECHARS:
					// Starts and stops modifiers; they change no cursor or output here and only
					// affect segments sent by actions later in the list.
					if(mModifier != null && action != null)
						mModifier.updateModifier(action);
					break;
				default:
					break;
				}
				// Skipped when a delay ended the batch, so mCurrentAction keeps pointing at that
				// delay for the next call.
				if(!bDelayFound)
					mCurrentAction++;
			}
			return strSend;
		}	
		/**
		 * Any parse failure, including a null parameter, returns iDefault, so each action chooses
		 * its own fallback.
		 */
		private int getIntParam(String param, int iDefault)
		{
			int iRet = iDefault;
			try
			{
				iRet = Integer.parseInt(param);				
			}catch(Exception e)
			{
				// keep the default value
			}
			return iRet;			
		}
		
		/**
		 * mEnable keeps its previous value if the lookup throws. The adapter is closed whether or
		 * not the lookup fails, and rules are loaded only when enabled. A disabled formatter
		 * therefore keeps any rules from an earlier load, but input() never uses them.
		 */
		public void loadConfig()
		{			
			//Open DB and Load Config
			try
			{
				dbHelper.open();				
				// The flag is on only for the exact string "true"; a null, missing or differently
				// cased value disables the formatter.
				String param_value = dbHelper.getParamValue(mProfileID, mOutPlugInId, PLUGIN_ENABLE_PARAM);
				if(param_value != null && param_value.equals("true"))
					mEnable = true;
				else
					mEnable = false;
			}catch(Exception e)
			{
				e.printStackTrace();				
			}
			dbHelper.close();
			if(mEnable) //Load Rules only if feature is enabled
				loadRules();
		}
		/**
		 * Empties and nulls every nested list, leaving mRules null, which process treats as having
		 * no rules.
		 */
		private void clearRules()
		{
			if(mRules != null)
			{
				for(ADFRule rule:mRules)
				{
					if(rule != null)
					{
						if(rule.mCriteria != null && rule.mCriteria.mDevices != null)
						{
							for(ADFDevice device:rule.mCriteria.mDevices)
							{
								if(device!= null && device.mDecoders != null )
								{
									device.mDecoders.clear();
									device.mDecoders = null;
								}
							}
							rule.mCriteria.mDevices.clear();
							rule.mCriteria.mDevices = null;
						}
						if(rule.mActions != null)
						{
							for(ADFAction action:rule.mActions)
							{
								if(action != null && action.mParams != null)
								{
									action.mParams.clear();
									action.mParams = null;
								}
							}
							rule.mActions.clear();
							rule.mActions = null;
						}
					}
				}
				mRules.clear();
				mRules = null;
			}
		}
		
		/**
		 * Rebuilds mRules from the database; disabled rows are skipped. The list stays null when
		 * the query returns no rows, and it is never left holding stale rules from an earlier
		 * load.
		 */
		public void loadRules()
		{
			Cursor ruleCursor =  null;			
			
			//Clear old rules
			clearRules();			
			
			try
			{
				rulesDbAdapter.open();
				// The priority order of this cursor becomes the order of mRules, which
				// getMatchingRule relies on when it picks the first match.
				ruleCursor = rulesDbAdapter.fetchAllRulesByProfileSortedByPriority(mProfileId,mOutPlugInId);
				if(ruleCursor != null && ruleCursor.getCount() > 0)
				{	
					mRules = new ArrayList<ADFRule>();	
					ruleCursor.moveToFirst();
					while(!ruleCursor.isAfterLast())
					{					
						//get individual rule details
						if(ruleCursor.getInt(3) > 0) //if rule enabled
						{
							// Columns 0, 5, 6 and 7 fill the rule id and its string-at, position
							// and length criteria; column 3 decides whether the rule is loaded at
							// all.
							ADFRule rule = new ADFRule();
							rule.mId =ruleCursor.getInt(0);
							//load criteria
							rule.mCriteria = new ADFCriteria();
							// A null or empty value is stored as is, and checkStringAtCriteria
							// then treats it as no criterion.
							rule.mCriteria.mStringAtStr =  ruleCursor.getString(5);
							if(rule.mCriteria.mStringAtStr != null && !rule.mCriteria.mStringAtStr.isEmpty()==true)
							{
								rule.mCriteria.mStringAtStr = CharacterSetConverter.evaluateString(rule.mCriteria.mStringAtStr);
							}							
							
							rule.mCriteria.mStringAtPos = ruleCursor.getInt(6);
							rule.mCriteria.mDataLength = ruleCursor.getInt(7);
							// Both loads reopen their own adapters, so every enabled rule costs
							// its own device, decoder, action and parameter queries.
							rule.mCriteria.loadDeviceCriteria(rule);
							//load the actions
							rule.loadActions();
							mRules.add(rule);
						}
						ruleCursor.moveToNext();
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}finally 
			{
				 if (ruleCursor != null)
				 {
					 ruleCursor.close();
				 }
				 rulesDbAdapter.close();
			}
			
		}
		/**
		 * Returns the first rule in priority order whose criteria all pass; a later rule is never
		 * consulted once an earlier one matches, even if it would match more specifically.
		 */
		public ADFRule getMatchingRule(String deviceId, String codec, String data)
		{
			ADFRule matchRule = null;
			for(ADFRule rule:mRules)
			{
				if(rule.mCriteria.check(deviceId, codec, data))
				{
					matchRule = rule;
					break;
				}
			}
			return matchRule;
		}
		
		/**
		 * Empty or zero criteria mean "any": no devices, no string-at text, or a length of 0 each
		 * let every scan through.
		 */
		private class ADFCriteria
		{
			String mStringAtStr;
			int mStringAtPos;
			int mDataLength;
			List<ADFDevice> mDevices = null;
			
			/**
			 * All three tests must pass; they are evaluated in order and stop at the first
			 * failure.
			 */
			public boolean check(String deviceId, String codec, String data)
			{
				return (checkDevice(deviceId, codec) && checkStringAtCriteria(data)&& 
						checkStringLengthCriteria(data.length()));
			}
			/**
			 * A scan with no source id, or a rule with no enabled devices, matches. Otherwise, the
			 * first listed device with the same id decides through its symbology check, and a
			 * source that is not listed fails.
			 */
			private boolean checkDevice(String deviceId, String codec)
			{
				if(deviceId == null || mDevices == null || mDevices.size()==0)
				{	
					return true;
				}
				// Device ids are stored with this prefix, so the bare source id is extended before
				// the case-insensitive comparison.
				String newdeviceID = "plugin_input_" + deviceId;
				//if deviceID is passed
				for(ADFDevice d:mDevices)
				{
					if(d.mDeviceId.equalsIgnoreCase(newdeviceID))
					{
						//check for symbology
						return checkSymbologyCriteria(d, codec);
					}
				}
				return false;
			}
			/**
			 * Passes when the label type is unknown, when the device allows all decoders, or when
			 * no decoder list was loaded. Otherwise the label type is mapped to a decoder name and
			 * must equal one of the device's decoders, ignoring case.
			 */
			private boolean checkSymbologyCriteria(ADFDevice d, String codec)
			{
				if(codec == null || d.mDecoders == null || d.mEnableAll)
				{
					return true;
				}
				// A label type that is missing from the table fails this check whenever the device
				// restricts decoders.
				if( DecoderLabelTypes != null && DecoderLabelTypes.containsKey(codec))
				{
					String value = DecoderLabelTypes.get(codec);
					for(String decoder:d.mDecoders)
					{
						if(decoder.equalsIgnoreCase(value))
							return true;
					}
				}
				return false;
			}
			
			/**
			 * Requires the data to hold mStringAtStr exactly at mStringAtPos. For example, with
			 * position 2, "AB" and "X1AB9", the test 2+2-1 = 3 < 5 holds and substring(2,4) is
			 * "AB", so it passes.
			 */
			private boolean checkStringAtCriteria(String data)
			{
				int dataLen = 0;
				if(data != null)
					dataLen = data.length();
				
				int strAtLen = 0;
				if(mStringAtStr != null)
					strAtLen =mStringAtStr.length(); 
				return (strAtLen == 0 || (dataLen > 0 && dataLen >= strAtLen && 
						((mStringAtPos + strAtLen-1) < dataLen) && 
						(data.substring(mStringAtPos, mStringAtPos+strAtLen).compareTo(mStringAtStr) == 0)));							
			}

			/**
			 * Zero disables the test; any other value requires that exact length.
			 */
			private boolean checkStringLengthCriteria(int dataLen)
			{
				return (mDataLength == 0 || dataLen == mDataLength);
			}

			/**
			 * Fills mDevices with the rule's enabled devices. A device whose column 2 is non-zero
			 * accepts every decoder; otherwise only its enabled decoder rows are kept.
			 */
			public void loadDeviceCriteria(ADFRule rule)
			{
				rule.mCriteria.mDevices = new ArrayList<ADFDevice>();
				Cursor deviceCursor = null;
				try
				{
					criteriaDbAdapter.open();
					deviceCursor = criteriaDbAdapter.getAllDeviceByRule(rule.mId);
					if(deviceCursor != null && deviceCursor.getCount() > 0)
					{	
						deviceCursor.moveToFirst();
						while(!deviceCursor.isAfterLast())
						{
							// Column 1 is the device's enable flag; disabled devices are left out
							// entirely, and so do not restrict matching.
							if(deviceCursor.getInt(1) !=0)//if enabled
							{
								ADFDevice device = new ADFDevice();
								device.mDeviceId = deviceCursor.getString(0);
								if(deviceCursor.getInt(2)==0)
								{
									device.mEnableAll = false;
									//Load decoders
									Cursor decoderCursor = criteriaDbAdapter.getAllDecodersByDevice(rule.mId, device.mDeviceId);
									try
									{
										// When there are no decoder rows, mDecoders stays null,
										// and checkSymbologyCriteria then lets every symbology
										// through for that device.
										if(decoderCursor != null && decoderCursor.getCount() > 0)
										{	
											device.mDecoders = new ArrayList<String>();
											decoderCursor.moveToFirst();
											while(!decoderCursor.isAfterLast())
											{
												if(decoderCursor.getInt(1) !=0)
												{
													device.mDecoders.add(decoderCursor.getString(0));
												}
												decoderCursor.moveToNext();
											}										
										}
										rule.mCriteria.mDevices.add(device);
									}catch(Exception e)
									{
										e.printStackTrace();
									}finally
									{
										if(decoderCursor != null)
											decoderCursor.close();
									}
								}
								else
									rule.mCriteria.mDevices.add(device);
							}								
							deviceCursor.moveToNext();
						}
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{	
					 if (deviceCursor != null)
						 deviceCursor.close();
					 criteriaDbAdapter.close();
				}
			}
			
			
		}
		/**
		 * mEnableAll defaults to true, and loadDeviceCriteria clears it only for devices whose
		 * decoders are restricted.
		 */
		private class ADFDevice
		{
			String mDeviceId;
			List<String> mDecoders = null;
			boolean mEnableAll = true;
		}
		
		/**
		 * A rule whose action query returns no rows keeps mActions null, so a scan matching it is
		 * dropped by process.
		 */
		private class ADFRule
		{
			int mId = 0;
			ADFCriteria mCriteria = null;
			List<ADFAction> mActions = null;
			/**
			 * Actions are kept in cursor order, which is the order getNext executes them in; each
			 * action's parameters are loaded into a key/value map.
			 */
			public void loadActions()
			{
				Cursor actionCursor = null;
				try
				{
					actionsDbAdapter.open();
					actionCursor = actionsDbAdapter.fetchAllActionsByRule(mId);
					if(actionCursor != null && actionCursor.getCount() > 0)
					{	
						mActions = new ArrayList<ADFAction>();
						actionCursor.moveToFirst();
						while(!actionCursor.isAfterLast())
						{
							ADFAction action = new ADFAction();							
							action.mId = actionCursor.getInt(0);
							action.mType = actionCursor.getInt(1);
							action.mIndex =actionCursor.getInt(2);
							//load parameters
							Cursor paramCursor = null;
							try
							{
								// Parameter rows are stored as key/value pairs; an action with no
								// rows keeps mParams null, and every consumer checks for that
								// before reading.
								paramCursor = actionsDbAdapter.fetchAllActionsParamByAction(action.mId);
								if(paramCursor != null && paramCursor.getCount() > 0)
								{	
									action.mParams = new HashMap<String,String>();	
									paramCursor.moveToFirst();
									while(!paramCursor.isAfterLast())
									{
										action.mParams.put(paramCursor.getString(0),paramCursor.getString(1));
										paramCursor.moveToNext();
									}
								}
								mActions.add(action);
								
								
							}catch(Exception e)
							{
								e.printStackTrace();
							}
							finally
							{
								 if (paramCursor != null)
									 paramCursor.close();
							}
							
							actionCursor.moveToNext();
						}						
					}
				}catch(Exception e)
				{
					e.printStackTrace();					
				}finally 
				{
					 if (actionCursor != null)
					 {
						 actionCursor.close();
					 }
					 actionsDbAdapter.close();
				}
			}
		}
		
		/**
		 * pos selects the region: 0 is the front, 1 is from midIndex, 2 is the end and 3 is the
		 * middle. Any other pos, including the -1 used when parameters are missing, returns the
		 * string unchanged.
		 */
		public String removeChars(int pos, int midIndex, int chars, String strModofied)
		{
			if (strModofied == null)
				return null;

			int len = strModofied.length();

			switch (pos)
			{
			// A count greater than the length empties the string. For example, "ABCDE" with 2
			// gives "CDE".
			case 0: // remove from front
				if (len >= chars)
					strModofied = strModofied.substring(chars);
				else
					strModofied = "";
				break;
			// An index at or past the end changes nothing. For example, "ABCDEFG" with index 2 and
			// count 3 gives "AB" + "FG" = "ABFG"; when index + count runs past the end, only the
			// prefix is kept.
			case 1: // remove from the given index
				if (midIndex >= len)
					break;
				else if (len <= chars) // no string left after removal			
					strModofied = strModofied.substring(0, midIndex);
				else
				{
					String temp = strModofied.substring(0, midIndex);
					if (midIndex + chars <= len)
						temp += strModofied.substring(midIndex + chars);
					strModofied = temp;
				}
				break;
			// A negative count makes len - chars larger than len, so it only logs. For example,
			// "ABCDE" with 2 gives "ABC".
			case 2: // remove from end
				if (chars > len)
					strModofied = "";
				else if ((len - chars < 0) || (len < (len - chars)))
				{
					if (DEBUG)
						Log.d(TAG, "ADF_CMD_REMOVECHARACTERS action not performed");
				}
				else
					strModofied = strModofied.substring(0, len - chars);
				break;
			// Removes from len/2 onward. For example, "ABCDEF" with 2 gives substring(0,3) +
			// substring(5) = "ABCF"; a count larger than half the length keeps only the first
			// half.
			case 3: // remove from centre
				if (chars > len/2)
					strModofied = strModofied.substring(0, len/2);
				else if (len < (len/2 + chars))
				{
					if (DEBUG)
						Log.d(TAG, "ADF_CMD_REMOVECHARACTERS action not performed");
				}
				else
					strModofied = strModofied.substring(0, len/2) + strModofied.substring(len/2 + chars);
				break;

			}
			return strModofied;
		}
		
		/**
		 * mType selects the branch in getNext and modify; mParams holds values under the
		 * ACTION_PARAM_n_KEY keys.
		 */
		private class ADFAction
		{
			int mId = -1;
			int mType = -1;
			int mIndex = -1;
			//HashMap for params
			Map<String,String> mParams = null;
		}		
		
		/**
		 * An ordered list of the modifier actions currently active; modify applies them in the
		 * order they were started.
		 */
		private class ADFModifier
		{
			List<ADFAction> mModifiers = new ArrayList<ADFAction>();
			
			/**
			 * Scans from the newest entry, so a stop cancels the most recent start of that type
			 * first; bAll removes every match instead.
			 */
			private void removeLastModifier(int type, boolean bAll)
			{
				for(int i = mModifiers.size() -1; i>=0; i--)
				{
					if(mModifiers.get(i).mType == type)
					{
						mModifiers.remove(i);
						if(!bAll)
							break;
					}
				}
				return;
			}
			/**
			 * Also requires param1 to be equal, so stopping a remove-string cancels only the start
			 * that had the same text.
			 */
			private void removeLastModifier(int type, String Param1, boolean bAll)
			{
				for(int i = mModifiers.size() -1; i>=0; i--)
				{
					if(mModifiers.get(i).mType == type)
					{
						String tempParam = mModifiers.get(i).mParams.get(ACTION_PARAM_1_KEY);
						if((tempParam != null && Param1 != null) && (tempParam.equals(Param1)))
						{
							mModifiers.remove(i);
							if(!bAll)
								break;
						}
					}
				}
				return;
			}

			/**
			 * Matches on both the search and the replacement parameter before removing.
			 */
			private void removeLastModifier(int type, String Param1 , String Param2, boolean bAll)
			{
				for(int i = mModifiers.size() -1; i>=0; i--)
				{
					if(mModifiers.get(i).mType == type)
					{
						String tempParam1 = mModifiers.get(i).mParams.get(ACTION_PARAM_1_KEY);
						String tempParam2 = mModifiers.get(i).mParams.get(ACTION_PARAM_2_KEY);
						if(tempParam1 != null && Param1 != null && tempParam1.compareTo(Param1) == 0
								&& tempParam2 != null && Param2 != null && tempParam2.compareTo(Param2) == 0)
						{
							mModifiers.remove(i);
							if(!bAll)
								break;
						}
					}
				}
				return;
			}
			
			/**
			 * Start actions append themselves to the list. Each stop removes the latest start of
			 * its type, except the remove-all and replace-all stops, which clear every start of
			 * that type.
			 */
			public void updateModifier(ADFAction action)
			{
				String Param1 = null;
				String Param2 = null;
				switch(action.mType)
				{					
				case ADF_CMD_REMOVESPACES:
				case ADF_CMD_REMOVESTRING:
				case ADF_CMD_REPLACESTRING:
				case ADF_CMD_CRUNCHSPACES:
				case ADF_CMD_TRIMLEFTZEROS:
				case ADF_CMD_PADLEFTSPACES:
				case ADF_CMD_PADLEFTZEROS:
				case ADF_CMD_REMOVECHARACTERS:
					mModifiers.add(action);
					break;
				case ADF_CMD_STOPCRUNCHSPACES:
					removeLastModifier(ADF_CMD_CRUNCHSPACES,false);
					break;
				case ADF_CMD_STOPTRIMLEFTZEROS:
					removeLastModifier(ADF_CMD_TRIMLEFTZEROS,false);
					break;
				case ADF_CMD_STOPREMOVECHARS:
					removeLastModifier(ADF_CMD_REMOVECHARACTERS,false);
					break;
				case ADF_CMD_STOPPADLEFTZEROS:
					removeLastModifier(ADF_CMD_PADLEFTZEROS,false);
					break;
				case ADF_CMD_STOPPADLEFTSPACES:
					removeLastModifier(ADF_CMD_PADLEFTSPACES,false);
					break;
				case ADF_CMD_STOPREMOVEALL:					
					removeLastModifier(ADF_CMD_REMOVESTRING, true);
					break;
				case ADF_CMD_STOPREMOVESPACES:
					removeLastModifier(ADF_CMD_REMOVESPACES,false);
					break;
				case ADF_CMD_STOPREMOVESTRING:
					if(action.mParams != null)	
					{
						Param1 = action.mParams.get(ACTION_PARAM_1_KEY);
						removeLastModifier(ADF_CMD_REMOVESTRING,Param1,false);
					}
					break;
				case ADF_CMD_STOPREPLACEALL:
					removeLastModifier(ADF_CMD_REPLACESTRING, true);
					break;
				case ADF_CMD_STOPREPLACESTRING:
					if(action.mParams != null)
					{				
						Param1 = action.mParams.get(ACTION_PARAM_1_KEY);
						Param2 = action.mParams.get(ACTION_PARAM_2_KEY);
						removeLastModifier(ADF_CMD_REPLACESTRING,Param1,Param2,false);
					}
					break;
				default:
					break;
				}
			}
			
			/**
			 * Each active modifier is applied to the output of the one before it, so order
			 * matters. For example, remove-spaces followed by pad-left-zeros to 5 turns "4 2" into
			 * "42" and then "00042".
			 */
			public String modify(String str)
			{
				String strModofied = str;
				for(ADFAction action:mModifiers)
				{
					String Param1 = null;
					String Param2 = null;
					String Param3 = null;
					if(action.mParams != null)
					{				
						Param1 = action.mParams.get(ACTION_PARAM_1_KEY);
						Param2 = action.mParams.get(ACTION_PARAM_2_KEY);
						Param3 = action.mParams.get(ACTION_PARAM_3_KEY);				
					}
					int iPadLength = 0;
					switch(action.mType)
					{					
					case ADF_CMD_REMOVESPACES:
						if(strModofied != null)
						{
							// Only the space character is removed; tabs and other whitespace are
							// left as they are.
							strModofied = strModofied.replaceAll(Pattern.quote(" "), "");
						}
						break;
					case ADF_CMD_REMOVESTRING:
						if((Param1 != null) && (Param1.length() > 0))
						{
							if(strModofied != null)
							{
								// Param1 is matched literally and as stored, without
								// CharacterSetConverter.evaluateString, unlike replace-string.
								strModofied = strModofied.replaceAll(Pattern.quote(Param1), "");
							}
						}
						break;
					// Collapses repeated spaces and then trims one space at each end. For example,
					// "  a   b " becomes " a b ", and then "a b".
					case ADF_CMD_CRUNCHSPACES:
						while((strModofied != null) && (strModofied.indexOf("  ") >= 0))
						{
							strModofied = strModofied.replaceAll(Pattern.quote("  "), " ");
						}
						if((strModofied != null) && (strModofied.length() > 0) && (strModofied.charAt(0) == 0x20))
						{
							strModofied = strModofied.substring(1);
						}
						if((strModofied != null) && (strModofied.length() > 0) && (strModofied.charAt(strModofied.length() - 1) == 0x20))
						{
							strModofied = (String)strModofied.subSequence(0, strModofied.length() - 1);
						}
						break;
					case ADF_CMD_REPLACESTRING:
						if((Param1 != null) && (Param1.length() > 0))
						{
							if((Param2 != null) && (strModofied != null))
							{
								// Both parameters are quoted, so the search text goes through
								// evaluateString and is then matched literally, and the
								// replacement is inserted literally.
								strModofied = strModofied.replaceAll(Pattern.quote(CharacterSetConverter.evaluateString(Param1)), Matcher.quoteReplacement(Param2));
							}
						}
						break;
					// For example, "0070" becomes "70", and "000" becomes "".
					case ADF_CMD_TRIMLEFTZEROS:
						int iTrim = 0;
						while((strModofied != null) && (strModofied.length() > iTrim) && (strModofied.charAt(iTrim) == '0'))
						{
							iTrim++;
						}
						if(strModofied != null)
						{
							strModofied = strModofied.substring(iTrim);
						}
						break;
					// The target length defaults to the current length, which leaves the string
					// unchanged if Param1 is missing or unparsable; strings already at or beyond
					// the target are left as they are.
					case ADF_CMD_PADLEFTSPACES:
						if(strModofied != null)
						{
							iPadLength = strModofied.length();
						}
						if(Param1 != null)
						{
							try
							{
								iPadLength = Integer.parseInt(Param1);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						if((strModofied != null) && (strModofied.length() < iPadLength))
						{
							char []padArray = new char[iPadLength - strModofied.length()];
							java.util.Arrays.fill(padArray, ' ');
							strModofied = (new String(padArray)) + strModofied;
						}
						break;
					case ADF_CMD_PADLEFTZEROS:
						if(strModofied != null)
						{
							iPadLength = strModofied.length();
						}
						if(Param1 != null)
						{
							try
							{
								iPadLength = Integer.parseInt(Param1);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						if((strModofied != null) && (strModofied.length() < iPadLength))
						{
							char []padArray = new char[iPadLength - strModofied.length()];
							java.util.Arrays.fill(padArray, '0');
							strModofied = (new String(padArray)) + strModofied;
						}
						break;
					// All three parameters must be present; a parse failure keeps whatever values
					// were assigned before it, and the defaults are -1, -1 and 1.
					case ADF_CMD_REMOVECHARACTERS:
						int pos = -1;
						int midIndex = -1;
						int chars = 1;
						if((Param1 != null) && (Param2 != null) && (Param3 != null))
						{
							try
							{
								pos = Integer.parseInt(Param1);
								midIndex = Integer.parseInt(Param2);
								chars = Integer.parseInt(Param3);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						strModofied = removeChars(pos ,midIndex , chars, strModofied);
						break;
					}
				}
				return strModofied;
			}
		}
	}
	
	/**
	 * Action type codes stored in each action's mType and matched by getNext, updateModifier and
	 * modify.
	 */
	public static final int ADF_CMD_SKIPAHEAD = 1;
	public static final int ADF_CMD_SKIPBACK = 2;
	public static final int ADF_CMD_MOVEAHEADTO = 3;
	public static final int ADF_CMD_MOVEBACKTO = 4;
	public static final int ADF_CMD_MOVEPASTA = 6;
	public static final int ADF_CMD_SKIPTOSTART = 5;
	public static final int ADF_CMD_SENDNEXT = 65;
	public static final int ADF_CMD_SENDUPTO = 66;
	public static final int ADF_CMD_SENDREMAINING = 70;
	public static final int ADF_CMD_DELAY = 68;
	public static final int ADF_CMD_REMOVESPACES = 130;
	public static final int ADF_CMD_REMOVESTRING = 131;
	public static final int ADF_CMD_STOPREMOVEALL = 132;
	public static final int ADF_CMD_REPLACESTRING = 133;
	public static final int ADF_CMD_STOPREPLACEALL = 134;
	public static final int ADF_CMD_TRIMLEFT = 135;
	public static final int ADF_CMD_TRIMRIGHT = 136;
	public static final int ADF_CMD_PADLEFT = 137;
	public static final int ADF_CMD_PADRIGHT = 138;	
	public static final int ADF_CMD_TRIMLEFTZEROS = 140;
	public static final int ADF_CMD_OVERLOOKESCAPE = 139;
	public static final int ADF_CMD_PADLEFTSPACES = 141;
	public static final int ADF_CMD_PADLEFTZEROS = 142;
	public static final int ADF_CMD_CRUNCHSPACES = 129;
	public static final int ADF_CMD_REMOVECHARACTERS = 143;
	//Send modifiers
	public static final int ADF_CMD_SENDSTRING = 67;
	public static final int ADF_CMD_SENDCHAR = 69;
	
	//Utility
	public static final int ADF_SEND_CHAR_DEFAULT_SPACE = 32;
	//Remove Modifiers 
	public static final int ADF_CMD_STOPREMOVESPACES = 162;
	public static final int ADF_CMD_STOPREMOVESTRING = 163;
	public static final int ADF_CMD_STOPCRUNCHSPACES = 161;
	public static final int ADF_CMD_STOPREPLACESTRING = 165;
	public static final int ADF_CMD_STOPTRIMLEFTZEROS = 172;
	public static final int ADF_CMD_STOPPADLEFTSPACES = 173;
	public static final int ADF_CMD_STOPPADLEFTZEROS = 174;
	public static final int ADF_CMD_STOPREMOVECHARS = 175;
	/**
	 * Lists the action codes that appear in this array; getNext and modify dispatch on mType and
	 * do not consult it.
	 */
	public static final int[] ACTIONIDARRAY= {ADF_CMD_SKIPAHEAD,ADF_CMD_SKIPBACK,ADF_CMD_SKIPTOSTART,
		ADF_CMD_SENDNEXT,ADF_CMD_SENDUPTO,ADF_CMD_SENDREMAINING,ADF_CMD_DELAY,ADF_CMD_MOVEAHEADTO,
		ADF_CMD_MOVEPASTA,ADF_CMD_REMOVESPACES,ADF_CMD_STOPREMOVESPACES,
		ADF_CMD_CRUNCHSPACES,ADF_CMD_STOPCRUNCHSPACES,ADF_CMD_TRIMLEFTZEROS, ADF_CMD_STOPTRIMLEFTZEROS,
		ADF_CMD_PADLEFTZEROS, ADF_CMD_STOPPADLEFTZEROS, ADF_CMD_PADLEFTSPACES, ADF_CMD_STOPPADLEFTSPACES,		
		ADF_CMD_REPLACESTRING,ADF_CMD_STOPREPLACEALL,ADF_CMD_SENDSTRING,ADF_CMD_SENDCHAR,
		ADF_CMD_REMOVECHARACTERS,ADF_CMD_STOPREMOVECHARS
		};
	public static final String PLUGIN_ID = "plugin_process_adf";
	public static final String PLUGIN_ENABLE_PARAM = "adf_enabled";
	public static final String CONFIG_CHANGED_PARAM = "adf_configChanged";
	public static final String EXTRA_PARAM_RULE_ID = "rule_id";
	public static final String EXTRA_PARAM_RULE_NAME = "rule_name";
	public static final String ACTION_PARAM_1_KEY = "action_param_1";
	public static final String ACTION_PARAM_2_KEY = "action_param_2";
	public static final String ACTION_PARAM_3_KEY = "action_param_3";	
	private static final String LABEL_TYPE_TAG = "com.symbol.datawedge.label_type";
	/**
	 * Maps label type strings to the decoder names stored in the device criteria; several
	 * spellings map to one name so that each of them matches the same decoder.
	 */
	private static Map <String,String> DecoderLabelTypes = null;	
	
	/**
	 * Fills the table once when the class loads, before checkSymbologyCriteria can run.
	 */
	static
	{
		DecoderLabelTypes = new HashMap<String,String>();
		DecoderLabelTypes.put("LABEL-TYPE-CODE39","Code39");
		DecoderLabelTypes.put("LABEL-TYPE-CODABAR","Codabar");
		DecoderLabelTypes.put("LABEL-TYPE-CODE128","Code128");
		DecoderLabelTypes.put("LABEL-TYPE-D2OF5","Discrete 2of5");
		DecoderLabelTypes.put("LABEL-TYPE-DATABAR COUPON","Databar Coupon");
		DecoderLabelTypes.put("LABEL-TYPE-DATABARCOUPON","Databar Coupon");
		DecoderLabelTypes.put("LABEL-TYPE-DATABAR-COUPON","Databar Coupon");		
		DecoderLabelTypes.put("LABEL-TYPE-Discrete 2of5","Discrete 2of5");
		DecoderLabelTypes.put("LABEL-TYPE-IATA2OF5","IATA2OF5");
		DecoderLabelTypes.put("LABEL-TYPE-I2OF5","Interleaved 2of5");
		DecoderLabelTypes.put("LABEL-TYPE-Interleaved 2of5","Interleaved 2of5");
		DecoderLabelTypes.put("LABEL-TYPE-CODE93","Code93");
		DecoderLabelTypes.put("LABEL-TYPE-UPCA","UPCA");
		DecoderLabelTypes.put("LABEL-TYPE-UPCE0","UPCE0");
		DecoderLabelTypes.put("LABEL-TYPE-UPCE1","UPCE1");
		DecoderLabelTypes.put("LABEL-TYPE-EAN8","EAN8");
		DecoderLabelTypes.put("LABEL-TYPE-EAN13","EAN13");
		DecoderLabelTypes.put("LABEL-TYPE-MSI","MSI");
		DecoderLabelTypes.put("LABEL-TYPE-EAN128","EAN128");
		DecoderLabelTypes.put("LABEL-TYPE-TRIOPTIC39","Trioptic39");
		DecoderLabelTypes.put("LABEL-TYPE-BOOKLAND","Bookland");
		DecoderLabelTypes.put("LABEL-TYPE-COUPON","Coupon");
		DecoderLabelTypes.put("LABEL-TYPE-ISBT128","ISBT128");
		DecoderLabelTypes.put("LABEL-TYPE-CODE32","Code32");
		DecoderLabelTypes.put("LABEL-TYPE-PDF417","PDF417");
		DecoderLabelTypes.put("LABEL-TYPE-MICROPDF","MicroPDF");
		DecoderLabelTypes.put("LABEL-TYPE-TLC39","TLC39");
		DecoderLabelTypes.put("LABEL-TYPE-CODE11","Code11");
		DecoderLabelTypes.put("LABEL-TYPE-MAXICODE","Maxicode");
		DecoderLabelTypes.put("LABEL-TYPE-DATAMATRIX","Datamatrix");
		DecoderLabelTypes.put("LABEL-TYPE-QRCODE","QRCode");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-DATABAR","GS1 Databar");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-GS1 Databar","GS1 Databar");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-DATABAR-LIM","GS1 Databar Limited");
		DecoderLabelTypes.put("LABEL-TYPE-GS1 Databar Limited","GS1 Databar Limited");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-DATABAR-EXP","GS1 DataBar Expanded");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-GS1 DataBar Expanded","GS1 DataBar Expanded");
		DecoderLabelTypes.put("LABEL-TYPE-USPOSTNET","US Postnet");
		DecoderLabelTypes.put("LABEL-TYPE-US Postnet","US Postnet");
		DecoderLabelTypes.put("LABEL-TYPE-USPLANET","US Planet");
		DecoderLabelTypes.put("LABEL-TYPE-US Planet","US Planet");
		DecoderLabelTypes.put("LABEL-TYPE-UKPOSTAL","UK Postal");
		DecoderLabelTypes.put("LABEL-TYPE-UK Postal","UK Postal");
		DecoderLabelTypes.put("LABEL-TYPE-JAPPOSTAL","Japanese Postal");
		DecoderLabelTypes.put("LABEL-TYPE-Japanese Postal","Japanese Postal");
		DecoderLabelTypes.put("LABEL-TYPE-AUSPOSTAL","Australian Postal");
		DecoderLabelTypes.put("LABEL-TYPE-Australian Postal","Australian Postal");
		DecoderLabelTypes.put("LABEL-TYPE-DUTCHPOSTAL","Dutch Postal");
		DecoderLabelTypes.put("LABEL-TYPE-Dutch Postal","Dutch Postal");
		DecoderLabelTypes.put("LABEL-TYPE-CANPOSTAL","Canadian Postal");
		DecoderLabelTypes.put("LABEL-TYPE-Canadian Postal","Canadian Postal");
		DecoderLabelTypes.put("LABEL-TYPE-CHINESE-2OF5","Chinese 2of5");
		DecoderLabelTypes.put("LABEL-TYPE-Chinese 2of5","Chinese 2of5");
		DecoderLabelTypes.put("LABEL-TYPE-AZTEC","Aztec");
		DecoderLabelTypes.put("LABEL-TYPE-MICROQR","MicroQR");
		DecoderLabelTypes.put("LABEL-TYPE-US4STATE","US4State");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-US4STATE-FICS","US4State FICS");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-US4State FICS","US4State FICS");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-COMPOSITE-AB","Composite AB");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-Composite AB","Composite AB");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-COMPOSITE-C","Composite C");
		DecoderLabelTypes.put("LABEL-TYPE-GS1-Composite C","Composite C");
		DecoderLabelTypes.put("LABEL-TYPE-WEBCODE","Webcode");
		DecoderLabelTypes.put("LABEL-TYPE-KOREAN-3OF5","Korean 3of5");
		DecoderLabelTypes.put("LABEL-TYPE-Korean 3of5","Korean 3of5");
		DecoderLabelTypes.put("LABEL-TYPE-MATRIX-2OF5","Matrix 2of5");
		DecoderLabelTypes.put("LABEL-TYPE-Matrix 2of5","Matrix 2of5");
		DecoderLabelTypes.put("LABEL-TYPE-HANXIN","HAN XIN");
		DecoderLabelTypes.put("LABEL-TYPE-HAN XIN","HAN XIN");
		DecoderLabelTypes.put("LABEL-TYPE-MAILMARK","MAIL MARK");
		DecoderLabelTypes.put("LABEL-TYPE-MAIL MARK","MAIL MARK");
	}

}
