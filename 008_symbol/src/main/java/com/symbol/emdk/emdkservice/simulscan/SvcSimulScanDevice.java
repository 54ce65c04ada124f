/*
 * Per-reader handle over a shared SvcSimulScanManager that forwards enable, read, cancel and
 * disable for its reader index. It also fans the manager's callbacks out to its own registered
 * status and data listeners. The constructor subscribes to the manager, and release unsubscribes,
 * disables and marks the object released, after which most calls throw INVALID_OBJECT. The working
 * configuration is fetched on enable, cleared on disable and pushed back to the manager just
 * before each read. Calls must therefore run enable first, then a data listener must be added and
 * a template set before read.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.RemoteException;
import android.util.Log;

import com.symbol.simulscan.parameters.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SvcSimulScanDevice implements  SvcSimulScanManager.OnStatusChangedInternal , SvcSimulScanManager.OnDataInternal {

	SvcSimulScanDeviceInfo readerInfo = null;
	private SvcSimulScanManager svcSSDCManager = null;
	/**
	 * Once true it is never reset, so a released device cannot be reused.
	 */
	private boolean isReleased = false;
	SvcSimulScanStatusData.SSDCState stateInternal = SvcSimulScanStatusData.SSDCState.DISABLED;
 	/**
 	 * Null means not enabled; read relies on this to report READER_NOT_ENABLED.
 	 */
 	private SvcSimulScanConfig deviceConfig = null;

 	/**
 	 * Created lazily on first add; CopyOnWriteArrayList lets the callback loops iterate while
 	 * listeners are added or removed.
 	 */
 	List<ISvcSimulScanReaderStatusCallback> statusListenerCallbacks = null;
	List<ISvcSimulScanProcessedDataCallback> dataListenerCallbacks = null;

	
	public SvcSimulScanDevice(SvcSimulScanDeviceInfo readerInfo, SvcSimulScanManager svcSSDCManager) {
		this.readerInfo = readerInfo;
		this.svcSSDCManager = svcSSDCManager;
		// Registering at construction is what lets the manager call onStatusChanged and onData on
		// this device.
		this.svcSSDCManager.addStatusListener(this);
		this.svcSSDCManager.addDataListener(this);
	}
	
	public void addSSDCDataListener(ISvcSimulScanProcessedDataCallback onDataCallback) throws SvcSimulScanException{
		if(isReleased){
			throw new SvcSimulScanException(SimulScanResults.INVALID_OBJECT);
		}
		if(dataListenerCallbacks==null){
			dataListenerCallbacks = new CopyOnWriteArrayList<ISvcSimulScanProcessedDataCallback>();
		}
		dataListenerCallbacks.add(onDataCallback);
	}

	public void removeSSDCDataListener(ISvcSimulScanProcessedDataCallback onDataCallback) throws SvcSimulScanException{
		if(isReleased){
			throw new SvcSimulScanException(SimulScanResults.INVALID_OBJECT);
		}
		if(dataListenerCallbacks!=null){
			dataListenerCallbacks.remove(0);
			if(dataListenerCallbacks.size()==0){
				dataListenerCallbacks = null;
			}
		}
	}

	public void enable() throws SvcSimulScanException{
		if(isReleased){
			throw new SvcSimulScanException(SimulScanResults.INVALID_OBJECT);
		}
		// Keeps the configuration the manager returns; setConfig and paramUpdate then work on this
		// field until read passes it back.
		svcSSDCManager.openSimulScanEngine(readerInfo.readerIndex);
		deviceConfig =  svcSSDCManager.getConfig();

	}

	public boolean isEnabled(){
		if(isReleased){
			return false;
		}
		return svcSSDCManager.isEnabled(getReaderIndex());
	}
	
	public boolean isReadPending(){
		if(isReleased){
			return false;
		}
		return svcSSDCManager.isReadPending(getReaderIndex());
	}
	
	public void disable() throws SvcSimulScanException{
		if(isReleased){
			throw new SvcSimulScanException(SimulScanResults.INVALID_OBJECT);
		}
		svcSSDCManager.closeSimulScanEngine(readerInfo.readerIndex);
		// Clearing the config makes a later read fail with READER_NOT_ENABLED until enable runs
		// again.
		deviceConfig = null;
		svcSSDCManager.templateManager.resetCurrentTemplate();
	}
	
	
	
	public void read()  throws SvcSimulScanException{
		
		if(isReleased){
			throw new SvcSimulScanException(SimulScanResults.INVALID_OBJECT);
		}
		// Checks run in order (released, not enabled, no template, no data listener), and the
		// first failing check decides the error code.
		if(deviceConfig == null){
			throw new SvcSimulScanException(SimulScanResults.READER_NOT_ENABLED);
		}

		if(deviceConfig.multiTemplate ==null){
			throw new SvcSimulScanException(SimulScanResults.TEMPLATE_NOT_SET);
		}
		
		if(dataListenerCallbacks ==null){
			throw new SvcSimulScanException(SimulScanResults.NO_DATA_LISTENER);
		}
		// The config is handed to the manager before starting, so changes made since enable take
		// effect on this read.
		svcSSDCManager.setConfig(deviceConfig);
		svcSSDCManager.startSimulScanEngine(readerInfo.readerIndex);
	}

	public void cancelRead()  throws SvcSimulScanException{
		
		if(isReleased){
			throw new SvcSimulScanException(SimulScanResults.INVALID_OBJECT);
		}
		
		svcSSDCManager.stopSimulScanEngine(readerInfo.readerIndex);
	}
		
	public void release(Boolean removeFromManager)  throws SvcSimulScanException{
		
		// Listeners are removed before disable runs, so even if disable throws the device is
		// unsubscribed; isReleased is set only when disable succeeds.
		svcSSDCManager.removeStatusListener(this);
		svcSSDCManager.removeDataListener(this);
		
		disable();
		if(removeFromManager){
			svcSSDCManager.release(readerInfo.readerIndex);	
		}
		isReleased =true;
	}
	
	public void addStatusListener(ISvcSimulScanReaderStatusCallback statusCallback) throws SvcSimulScanException{
		
		if(isReleased){
			throw new SvcSimulScanException(SimulScanResults.INVALID_OBJECT);
		}
		if(statusListenerCallbacks==null){
			statusListenerCallbacks = new CopyOnWriteArrayList<ISvcSimulScanReaderStatusCallback>();
		}
		statusListenerCallbacks.add(statusCallback);
	}
	
	public void removeStatusListener(ISvcSimulScanReaderStatusCallback statusCallback) throws SvcSimulScanException{
		
		if(isReleased){
			throw new SvcSimulScanException(SimulScanResults.INVALID_OBJECT);
		}
		if(statusListenerCallbacks!=null){
			statusListenerCallbacks.remove(0);
			if(statusListenerCallbacks.size()==0){
				statusListenerCallbacks = null;
			}
		}
	}

	@Override
	public int getReaderIndex() {
		return readerInfo.readerIndex;
	}


	/** 
	 * 	Callback from SvcSimulScanManager
	 *  propagate to the registered ISvcSimulScanReaderStatusCallback listeners
	 */

	@Override
	public void onStatusChanged(SvcSimulScanStatusData statusData) {

		// With no registered listener, events are dropped.
		if(statusListenerCallbacks != null) {

			for(ISvcSimulScanReaderStatusCallback callback : statusListenerCallbacks){
				try {
					// A RemoteException from one listener is printed and the loop moves on, so one
					// failed callback does not block the others.
					callback.onSSDCStatus(statusData);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onData(SvcSimulScanParcelData data) {
		if(dataListenerCallbacks!=null){
			
			for(ISvcSimulScanProcessedDataCallback callback : dataListenerCallbacks){
				try {
					
					callback.onSSDCData(data);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public SvcSimulScanConfig getConfig() throws SvcSimulScanException{
		if(isReleased){
			throw new SvcSimulScanException(SimulScanResults.INVALID_OBJECT);
		}
		// The not-enabled check comes before the pending-read check here, while setConfig checks
		// for a pending read first.
		if(!isEnabled()){
			throw new SvcSimulScanException(SimulScanResults.READER_NOT_ENABLED);
		}
		if(isReadPending()){
			Log.e("SvcSimulScanDevice", "getConfig Exception: "+ SimulScanResults.ALREADY_SCANNING);
			throw new SvcSimulScanException(SimulScanResults.ALREADY_SCANNING);
		}
		
		return deviceConfig;
		
	}
	
	public void setConfig(SvcSimulScanConfig config) throws SvcSimulScanException{
		
		if(isReleased){
			throw new SvcSimulScanException(SimulScanResults.INVALID_OBJECT);
			}
			if(isReadPending()){
				Log.e("SvcSimulScanDevice", "setConfig Exception: "+ SimulScanResults.ALREADY_SCANNING);
				throw new SvcSimulScanException(SimulScanResults.ALREADY_SCANNING);
			}
			
			if(!isEnabled()){
				throw new SvcSimulScanException(SimulScanResults.READER_NOT_ENABLED);
			}
			// Replaces the stored config, which reaches the manager only on the next read.
			this.deviceConfig = config;
	}

	public void paramUpdate(Parameter value) {
		// Ignored while the device is disabled, since there is then no config to update.
		if(deviceConfig != null) {
			deviceConfig.updateParameter(value);
		}
	}
}
