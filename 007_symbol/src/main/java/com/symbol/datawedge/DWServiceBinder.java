/*
 * Serves the service's binder calls. A text command is validated, handed to a commander chosen by
 * its command ID and run against the scanning service. One remote key-event callback can also be
 * registered to receive the key presses that the service forwards through onKeyDown and onKeyUp. A
 * death recipient drops the callback when its process dies.
 */
package com.symbol.datawedge;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class DWServiceBinder extends IDWServiceBinder.Stub {

	public IDWKeyEventCallback mDWKeyEventCallback = null;
	public List<Integer> mKeyListeners = null;
	ScanningService mService = null;
	DWServiceDeathResipient   mDWServiceDeathResipient = new DWServiceDeathResipient();
	
	public DWServiceBinder(ScanningService service){
		mService = service;
	}
	
	@Override
	public String processCommand(String command, String data)
			throws RemoteException {
		// Returns null when the command fails validation or has no matching commander, and the
		// stub writes that back as a null string.
		dwCommand dwCmd = new dwCommand(command, data);
		if(dwCmd.validateCommand() == false){
			return null;
		}
		dwCommander dwCommander = dwCommanderFactory.createCommander(dwCmd.mCommandID);
		if(dwCommander != null){
			dwCommander.setCommandData(data);
			dwCommander.setContext(mService);
			return dwCommander.processCommand();
		}else
			return null;
	}

	@Override
	public boolean registerKeyEvent(IDWKeyEventCallback keyEvntCallback, List<String> keyListeners) throws RemoteException{
		boolean bRegistered=false;
		// Only one callback is held at a time: a second registration returns false and leaves the
		// first one in place.
		if(mDWKeyEventCallback == null){
			mDWKeyEventCallback = keyEvntCallback;
			mDWKeyEventCallback.asBinder().linkToDeath(mDWServiceDeathResipient, 0);
			bRegistered=true;
			if(keyListeners!=null){
				mKeyListeners = new ArrayList<Integer>();
				for(String keyCode: keyListeners){
					// A key code that is not a decimal integer, such as "ABC", is logged and
					// skipped, so the rest of the list still registers.
					try{
						int nKeycode = Integer.parseInt(keyCode);
						mKeyListeners.add(nKeycode);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		return bRegistered;
	}
	
	@Override
	public boolean unRegisterKeyEvent() throws RemoteException {
		boolean bunRegistered =false;
		if(mDWKeyEventCallback != null){
			mDWKeyEventCallback = null;
			bunRegistered=true;
			if(mKeyListeners!=null)
				mKeyListeners.clear();
			mKeyListeners=null;
		}
		return bunRegistered;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) throws RemoteException {
		boolean bConsumeEvent = false;
		if(mDWKeyEventCallback!=null){
			// A null or empty listener list forwards every key code. With listeners [24], key 24
			// is forwarded, while key 25 returns false without any call.
			if(mKeyListeners!=null && mKeyListeners.size()>0){
				if(mKeyListeners.contains(keyCode)){
					bConsumeEvent = mDWKeyEventCallback.onKeyDown(keyCode, event);
				}
			}else
				bConsumeEvent = mDWKeyEventCallback.onKeyDown(keyCode, event);
		}
		return bConsumeEvent;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) throws RemoteException {
		boolean bConsumeEvent = false;
		if(mDWKeyEventCallback!=null){
			if(mKeyListeners!=null && mKeyListeners.size()>0){
				if(mKeyListeners.contains(keyCode)){
					bConsumeEvent = mDWKeyEventCallback.onKeyUp(keyCode, event);
				}
			}else
				bConsumeEvent = mDWKeyEventCallback.onKeyUp(keyCode, event);
		}
		return bConsumeEvent;
	}
	
	private class DWServiceDeathResipient implements IBinder.DeathRecipient{

		@Override
		public void binderDied() {
			// Only the callback is cleared, which lets the next registerKeyEvent call succeed.
			mDWKeyEventCallback = null;
		}
		
	}

}
