/*
 * Connects the SimulScan engine to per-reader service devices. It opens and closes a single engine
 * on the main thread, points the engine's input source at the current reader index, and starts or
 * stops scanning when SvcSimulScanDevice objects ask. Engine events arrive in onSimulScanEvent and
 * are replayed on the main looper. Status events become SvcSimulScanStatusData, and each processed
 * form is converted to SimulScanData, written to a memory file and handed to the matching data
 * listener. The engine reference, the open and started flags, and the current and closing reader
 * indices are shared by every method, so the engine must be opened before configuring or starting
 * a scan.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.content.Context;
import android.net.Uri;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.symbol.emdk.emdkservice.barcode.DataCaptureServiceConnection;
import com.symbol.emdk.emdkservice.utils.MemoryUtil;
import com.symbol.simulscan.SimulScanEngine;
import com.symbol.simulscan.SimulScanException;
import com.symbol.simulscan.form.ProcessedForm;
import com.symbol.simulscan.form.ProcessedGroup;
import com.symbol.simulscan.form.ProcessedRegion;
import com.symbol.simulscan.form.ProcessedTemplateElement;
import com.symbol.simulscan.parameters.Parameter;
import com.symbol.simulscan.parameters.SupportedValue;
import com.symbol.simulscan.parameters.SupportedValueDiscrete;
import com.symbol.simulscan.template.Group;
import com.symbol.simulscan.template.Region;
import com.symbol.simulscan.template.TemplateElement;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SvcSimulScanManager class uses the SimulScan engine to obtain results for processed forms
 * and fires the registered callbacks every time a form is processed.
 * Multiple SvcSimulScanDevice objects can be obtained from one manager.
 *
 */
public class SvcSimulScanManager implements SimulScanEngine.SimulScanCallback {

    /**
     * Interface used to get SvcSimulScanStatusData asynchronously
     *
     */
    public interface OnStatusChangedInternal {

        /**
         * Gets the reader index that this interface is responsible for
         *
         * @return integer representing the reader index that this callback is for
         */
        int getReaderIndex();

        /**
         * Called by SvcSimulScanManager when SvcSimulScanStatusData has been received
         *
         * @param statusData status/error data
         */
        void onStatusChanged(SvcSimulScanStatusData statusData);
    }

    /**
     * Interface used to get SvcSimulScanParcelData asynchronously
     *
     */
    public interface OnDataInternal {

        /**
         * Gets the reader index that this interface is responsible for
         *
         * @return integer representing the reader index that this callback is for
         */
        int getReaderIndex();

        /**
         * Called by SvcSimulScanManager when SvcSimulScanParcelData has been received
         *
         * @param simulScanData read data
         */
        void onData(SvcSimulScanParcelData simulScanData);
    }

    private static final String TAG = SvcSimulScanManager.class.getCanonicalName();

    /**
     * Set only after SimulScanEngine.open returns a non-null engine in openSimulScan, and cleared
     * by closeSimulScanEngine and deinit. setConfig, getConfig, stopSimulScanEngine and isEnabled
     * all depend on it together with ssEngine.
     */
    private Boolean isSSEngineOpen = false;
    private Context context = null;

    protected SvcSimulScanTemplateManager templateManager = null;
    private SvcSimulScanConfigManager configManager = null;
    private SvcSimulScanMemoryFileManager memFileManager = null;

    /**
     * Both lists are created on the first add and reset to null when the last listener is removed,
     * so every reader checks for null. CopyOnWriteArrayList lets the main-thread notify loops
     * iterate while listeners are added or removed from other threads.
     */
    private List<OnStatusChangedInternal> statusListener = null;
    private List<OnDataInternal> dataListener = null;

    /**
     * Monitor that openSimulScanEngine uses to block its caller until the main-thread Runnable has
     * run openSimulScan and called notify.
     */
    private Object asyncObj = new Object();
    /**
     * Devices keyed by reader index. getDevice fills it lazily and release(int) removes entries.
     * Event handling reads it to find a friendly name for status messages and to forward parameter
     * changes.
     */
    private SparseArray<SvcSimulScanDevice> createdReaderDevices = new SparseArray<SvcSimulScanDevice>();

    protected SimulScanEngine ssEngine = null;
    protected volatile Boolean isSSEngineStarted = false; //true while the engine is scanning

    protected DataCaptureServiceConnection dwServiceConnection = null;
    /**
     * Filled by initializeSupportedReaders during construction. getDevice only creates devices for
     * indices present in this list.
     */
    protected ArrayList<SvcSimulScanDeviceInfo> supportedReaderInfo = new ArrayList<SvcSimulScanDeviceInfo>();

    /**
     * Records the last event type from the engine. It is stored before the listener check, so it
     * is updated even when nobody is listening.
     */
    volatile SimulScanEngine.SimulScanEvent simulScanEventFlag = null;

    /**
     * Reader whose input source the engine is set to. Every event except CLOSE is reported against
     * this index, read at the moment the main-thread Runnable runs.
     */
    private int currentReaderIndex = 0;
    /**
     * Reader reported with the next CLOSE event. closeSimulScanEngine copies currentReaderIndex
     * into it, and the CLOSE handler resets it to 0. During construction it is also the index
     * passed to the temporary open and close, while both indices are still 0.
     */
    private int currentCloseReaderIndex = 0;

    /**
     * SvcSimulScanManager constructor
     *
     * @param context       context used to open the SimulScan engine
     * @param dwConn        DataCaptureServiceConnection for DW interactions
     * @throws SvcSimulScanException thrown if SimulScan setup fails
     */
    public SvcSimulScanManager(Context context, DataCaptureServiceConnection dwConn)
            throws SvcSimulScanException {

        this.context = context;
        this.dwServiceConnection = dwConn;

        // The sub-managers are built before any step that can throw, so later methods can use them
        // without null checks.
        this.templateManager = new SvcSimulScanTemplateManager(this);
        this.configManager = new SvcSimulScanConfigManager(this);
        this.memFileManager = new SvcSimulScanMemoryFileManager();

        //disable DW
        if (this.dwServiceConnection.getDWBindStatus()) {
            // When DW is bound, a non-zero return from the wait means DW did not connect in time.
            // A false return from connectionInit means DW could not be disabled. Either case
            // aborts construction with READER_INIT_FAILED before the engine is touched.
            if (this.dwServiceConnection.waitTillDWIsConnected() != 0) {
                Log.e(TAG, "Timedout waiting for dw service");
                throw new SvcSimulScanException(SimulScanResults.READER_INIT_FAILED);
            }
            if (this.dwServiceConnection.connectionInit() == false) {
                Log.e(TAG, "Disabling DW failed");
                throw new SvcSimulScanException(SimulScanResults.READER_INIT_FAILED);
            }
        }

        // Opens the engine briefly to learn its supported input sources. Any failure is rethrown
        // as READER_INIT_FAILED with the original message kept.
        try {
            this.initializeSupportedReaders();
        } catch (SvcSimulScanException sse) {
            throw new SvcSimulScanException(SimulScanResults.READER_INIT_FAILED, sse.getMessage());
        }
    }

    /**
     * Used to set SimulScan config
     * Can be used to set template via config
     *
     * @param config SimulScan config
     * @throws SvcSimulScanException thrown if config setting fails
     */
    protected void setConfig(SvcSimulScanConfig config) throws SvcSimulScanException {
        // Configuration may only change while the engine is open and idle. A running scan is
        // rejected with ALREADY_SCANNING rather than stopped.
        if (this.ssEngine == null || this.isSSEngineOpen == false) {
            throw new SvcSimulScanException(SimulScanResults.READER_NOT_ENABLED);
        } else if (isSSEngineStarted) {
            Log.e(TAG, "setConfig Exception: " + SimulScanResults.ALREADY_SCANNING);
            throw new SvcSimulScanException(SimulScanResults.ALREADY_SCANNING);
        }

        //go through config and set services
        if (config.multiTemplate != null) {
            // The template is applied before the other settings. A config without multiTemplate
            // keeps whatever template is already loaded.
            templateManager.setTemplate(config.multiTemplate);
        }

        configManager.setConfigs(config);

        // Writes delay_result_display and the input_source for the current reader again after the
        // config settings are applied.
        setInputDevice();

    }

    /**
     * Used to get current config of SimulScan
     *
     * @return current SimulScan configs
     * @throws SvcSimulScanException thrown if getting configs fails
     */
    protected SvcSimulScanConfig getConfig() throws SvcSimulScanException {
        if (this.ssEngine == null || this.isSSEngineOpen == false) {
            throw new SvcSimulScanException(SimulScanResults.READER_NOT_ENABLED);
        }

        // configManager may return null. In that case no template is attached and the caller
        // receives null.
        SvcSimulScanConfig retConfig = configManager.getCurrentConfig();

        if (retConfig != null) { // Attach the current multi template
            retConfig.multiTemplate = templateManager.getCurrentTemplate();
        }

        return retConfig;
    }

    /**
     * Converts a processed form into SvcSimulScanData
     *
     */
    private SvcSimulScanData onFormProcessedAidl(ProcessedForm processedForm) {

        // Builds the SvcSimulScan form types, mirroring onFormProcessed field for field. A mapping
        // change made in one converter needs the same change in the other to keep them consistent.
        SvcSimulScanData retForm = new SvcSimulScanData();

        // The engine timestamp is read as epoch milliseconds and rendered by Timestamp.toString in
        // the default time zone, in the form yyyy-mm-dd hh:mm:ss.f.
        Timestamp currentTimestamp = new Timestamp(processedForm.getTimestamp());
        retForm.timeStamp = currentTimestamp.toString();
        retForm.template.name = processedForm.getTemplate().getName();
        retForm.template.number = processedForm.getTemplate().getNumber();
        retForm.template.height = processedForm.getTemplate().getHeight();
        retForm.template.width = processedForm.getTemplate().getWidth();

        // First pass copies the template layout. Plain regions are added directly, and a group
        // gets only its direct member regions copied. Element types that are neither Region nor
        // Group are silently dropped.
        List<TemplateElement> templateElements = processedForm.getTemplate().getElements();
        for (TemplateElement templateElement : templateElements) {
            if (templateElement instanceof Region) {
                Region tempRegion = (Region) templateElement;

                SvcSimulScanTemplateRegion templateRegion = new SvcSimulScanTemplateRegion();
                templateRegion.name = tempRegion.getName();
                templateRegion.number = tempRegion.getRegionNumber();
                templateRegion.height = tempRegion.getHeight();
                templateRegion.width = tempRegion.getWidth();
                templateRegion.x = tempRegion.getX();
                templateRegion.y = tempRegion.getY();
                templateRegion.regionType = RegionType.getRegionTypeEnum(tempRegion.getProcessingMode());
                retForm.template.elements.add(templateRegion);
            } else if (templateElement instanceof com.symbol.simulscan.template.Group) {
                SvcSimulScanTemplateGroup templateGroup = new SvcSimulScanTemplateGroup();
                templateGroup.name = templateElement.getName();
                templateGroup.number = templateElement.getRegionNumber();

                List<Region> regions = ((Group) templateElement).getGroupRegions();
                for (Region region : regions) {
                    SvcSimulScanTemplateRegion templateRegion = new SvcSimulScanTemplateRegion();
                    templateRegion.name = region.getName();
                    templateRegion.number = region.getRegionNumber();
                    templateRegion.height = region.getHeight();
                    templateRegion.width = region.getWidth();
                    templateRegion.x = region.getX();
                    templateRegion.y = region.getY();
                    templateRegion.regionType = RegionType.getRegionTypeEnum(region.getProcessingMode());
                    templateGroup.regions.add(templateRegion);
                }
                retForm.template.elements.add(templateGroup);
            }
        }


        // Second pass copies the recognition results in engine order. Each region carries its
        // image, data, element number, processing mode mapped to RegionType, and both confidence
        // values.
        List<ProcessedTemplateElement> processedElements = processedForm.getProcessedElements();
        for (ProcessedTemplateElement curElement : processedElements) {
            if (curElement instanceof ProcessedRegion) {
                ProcessedRegion pr = (ProcessedRegion) curElement;
                RegionType type = RegionType.getRegionTypeEnum(pr.getProcessingMode());
                SvcSimulScanRegion newRegion = new SvcSimulScanRegion(pr.getName(), pr.getImage(),
                        pr.getData(), pr.getElementNumber(), type, pr.getAbsoluteConfidence(),
                        pr.getRelativeConfidence());
                retForm.processedElements.add(newRegion);
            } else if (curElement instanceof ProcessedGroup) {

                List<ProcessedRegion> regionsInGroup = ((ProcessedGroup) curElement).getGroupRegions();

                // A group keeps its own name, data and element number, and its regions are
                // converted the same way as top-level regions before being appended.
                SvcSimulScanGroup newGroup = new SvcSimulScanGroup(curElement.getName(),
                        curElement.getData(), curElement.getElementNumber());
                for (ProcessedRegion curRegion : regionsInGroup) {
                    RegionType type = RegionType.getRegionTypeEnum(curRegion.getProcessingMode());
                    SvcSimulScanRegion newRegion = new SvcSimulScanRegion(curRegion.getName(),
                            curRegion.getImage(), curRegion.getData(), curRegion.getElementNumber(),
                            type, curRegion.getAbsoluteConfidence(),
                            curRegion.getRelativeConfidence());
                    newGroup.addProcessedRegion(newRegion);
                }

                retForm.processedElements.add(newGroup);
            }
        }
        return retForm;
    }

    /**
     * Converts a processed form into SimulScanData
     *
     */
    protected SimulScanData onFormProcessed(ProcessedForm processedForm) {

        // Called by the FORM_PROCESSED handler. The SimulScanData built here is what gets measured
        // and written to the memory file for data listeners.
        SimulScanData retForm = new SimulScanData();

        Timestamp currentTimestamp = new Timestamp(processedForm.getTimestamp());
        retForm.timeStamp = currentTimestamp.toString();
        retForm.template.name = processedForm.getTemplate().getName();
        retForm.template.number = processedForm.getTemplate().getNumber();
        retForm.template.height = processedForm.getTemplate().getHeight();
        retForm.template.width = processedForm.getTemplate().getWidth();

        // Same two-pass layout copy as the SvcSimulScan converter: regions directly, groups one
        // level deep, other element types dropped.
        List<TemplateElement> templateElements = processedForm.getTemplate().getElements();
        for (TemplateElement templateElement : templateElements) {
            if (templateElement instanceof Region) {
                Region tempRegion = (Region) templateElement;

                SimulScanTemplateRegion templateRegion = new SimulScanTemplateRegion();
                templateRegion.name = tempRegion.getName();
                templateRegion.number = tempRegion.getRegionNumber();
                templateRegion.height = tempRegion.getHeight();
                templateRegion.width = tempRegion.getWidth();
                templateRegion.x = tempRegion.getX();
                templateRegion.y = tempRegion.getY();
                templateRegion.regionType = RegionType.getRegionTypeEnum(tempRegion.getProcessingMode());
                retForm.template.elements.add(templateRegion);
            } else if (templateElement instanceof com.symbol.simulscan.template.Group) {
                SimulScanTemplateGroup templateGroup = new SimulScanTemplateGroup();
                templateGroup.name = templateElement.getName();
                templateGroup.number = templateElement.getRegionNumber();

                List<Region> regions = ((Group) templateElement).getGroupRegions();
                for (Region region : regions) {
                    SimulScanTemplateRegion templateRegion = new SimulScanTemplateRegion();
                    templateRegion.name = region.getName();
                    templateRegion.number = region.getRegionNumber();
                    templateRegion.height = region.getHeight();
                    templateRegion.width = region.getWidth();
                    templateRegion.x = region.getX();
                    templateRegion.y = region.getY();
                    templateRegion.regionType = RegionType.getRegionTypeEnum(region.getProcessingMode());
                    templateGroup.regions.add(templateRegion);
                }
                retForm.template.elements.add(templateGroup);
            }
        }


        // Results keep engine order. A processed group becomes one SimulScanGroup holding its
        // converted regions.
        List<ProcessedTemplateElement> processedElements = processedForm.getProcessedElements();
        for (ProcessedTemplateElement curElement : processedElements) {
            if (curElement instanceof ProcessedRegion) {
                ProcessedRegion pr = (ProcessedRegion) curElement;
                RegionType type = RegionType.getRegionTypeEnum(pr.getProcessingMode());
                SimulScanRegion newRegion = new SimulScanRegion(pr.getName(), pr.getImage(),
                        pr.getData(), pr.getElementNumber(), type, pr.getAbsoluteConfidence(),
                        pr.getRelativeConfidence());
                retForm.processedElements.add(newRegion);
            } else if (curElement instanceof ProcessedGroup) {

                List<ProcessedRegion> regionsInGroup = ((ProcessedGroup) curElement).getGroupRegions();

                SimulScanGroup newGroup = new SimulScanGroup(curElement.getName(),
                        curElement.getData(), curElement.getElementNumber());
                for (ProcessedRegion curRegion : regionsInGroup) {
                    RegionType type = RegionType.getRegionTypeEnum(curRegion.getProcessingMode());
                    SimulScanRegion newRegion = new SimulScanRegion(curRegion.getName(),
                            curRegion.getImage(), curRegion.getData(), curRegion.getElementNumber(),
                            type, curRegion.getAbsoluteConfidence(),
                            curRegion.getRelativeConfidence());
                    newGroup.addProcessedRegion(newRegion);
                }

                retForm.processedElements.add(newGroup);
            }
        }
        return retForm;
    }

    public void logHeap(String stage) {
        // Native heap byte counts are divided by 1048576 (1024 × 1024) to give megabytes. For
        // example, 52428800 bytes prints as 50.00MB.
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double(1048576.0);
        Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
        // The format always shows exactly two fraction digits, so whole numbers print as, for
        // example, 12.00.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        int id = android.os.Process.myPid();

        Log.d("tag", stage + " > debug. =========SVC SS MANAGER======== PID: " + id);
        Log.d("tag", stage + " > debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");

        // These Java heap figures are divided as longs before becoming Double, so they are cut to
        // whole megabytes. For example, 3670016 bytes (3.5 MB) prints as 3.00MB.
        Log.d("tag", stage + " > debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) + "MB free)");

    }
    /**
     * Adds status listener
     *
     * @param statusListener of OnStatusChangedInternal interface to return
     *      status
     */
    void addStatusListener(OnStatusChangedInternal statusListener) {
        // The list is created on the first add. Duplicates are not filtered, so adding the same
        // listener twice stores it twice.
        if (this.statusListener == null) {
            this.statusListener = new CopyOnWriteArrayList<OnStatusChangedInternal>();
        }
        this.statusListener.add(statusListener);
    }

    /**
     * Removes status listener
     *
     * @param statusListener of OnStatusChangedInternal interface to return
     *      status
     */
    void removeStatusListener(OnStatusChangedInternal statusListener) {
        // Removing the last listener nulls the list. When both lists are null, onSimulScanEvent
        // posts nothing to the main thread.
        if (this.statusListener !=null) {
            this.statusListener.remove(statusListener);
            if (this.statusListener.size() <= 0) {
                this.statusListener = null;
            }
        }
    }

    /**
     * Adds data listener
     *
     * @param dataListener of OnDataInternal interface to return
     *      data
     */
    void addDataListener(OnDataInternal dataListener) {
        // Same lazy-creation rule as the status listeners. A listener is only reached if
        // getReaderIndex matches the current reader when data arrives.
        if (this.dataListener == null) {
            this.dataListener = new CopyOnWriteArrayList<OnDataInternal>();
        }
        this.dataListener.add(dataListener);
    }

    /**
     * Removes data listener
     *
     * @param dataListener of OnDataInternal interface to return
     *      data
     */
    void removeDataListener(OnDataInternal dataListener) {
        // Nulling the list when it becomes empty makes FORM_PROCESSED events skip form conversion
        // and memory-file writing entirely.
        if (this.dataListener !=null) {
            this.dataListener.remove(dataListener);
            if (this.dataListener.size() <= 0) {
                this.dataListener = null;
            }
        }
    }

    /**
     * Used to fill the supportedReaderInfo list with the input sources
     * reported by the SimulScan engine
     *
     */
    private void initializeSupportedReaders() throws SvcSimulScanException {
        // Clearing first makes the list reflect only the latest engine query.
        this.supportedReaderInfo.clear();

        // The engine is opened only long enough to read the supported values of input_source and
        // then closed again. Closing also copies currentReaderIndex into currentCloseReaderIndex.
        this.openSimulScanEngine(this.currentCloseReaderIndex);

        SupportedValue vals = ssEngine.getParameter("input_source").getSupportedValues();
        closeSimulScanEngine(this.currentCloseReaderIndex);

        // The cast requires input_source to report a discrete list. Each listed value becomes one
        // device whose readerIndex equals that value. For example, the list [0, 2] yields the
        // internal camera at index 0 and the default reader at index 2. Values other than 0, 1 and
        // 2 are logged and skipped.
        List<Integer> disVals = ((SupportedValueDiscrete) vals).getList();
        for (Integer val : disVals) {
            switch (val) {
                case 0:
                    SvcSimulScanDeviceInfo deviceInfo = new SvcSimulScanDeviceInfo();

                    deviceInfo.deviceType = SvcSimulScanDeviceInfo.DeviceType.CAMERA;
                    deviceInfo.deviceIdentifier = SvcSimulScanDeviceInfo.DeviceIdentifier.INTERNAL_CAMERA1;
                    deviceInfo.readerIndex = val;
                    deviceInfo.friendlyName = "Internal Camera";

                    this.supportedReaderInfo.add(deviceInfo);
                    break;
                case 1:
                    deviceInfo = new SvcSimulScanDeviceInfo();

                    deviceInfo.deviceType = SvcSimulScanDeviceInfo.DeviceType.IMAGER;
                    deviceInfo.deviceIdentifier = SvcSimulScanDeviceInfo.DeviceIdentifier.INTERNAL_IMAGER1;
                    deviceInfo.readerIndex = val;
                    deviceInfo.friendlyName = "Internal Imager";

                    this.supportedReaderInfo.add(deviceInfo);
                    break;
                case 2:
                    deviceInfo = new SvcSimulScanDeviceInfo();

                    deviceInfo.deviceType = SvcSimulScanDeviceInfo.DeviceType.UNDEFINED;
                    deviceInfo.deviceIdentifier = SvcSimulScanDeviceInfo.DeviceIdentifier.DEFAULT;
                    deviceInfo.readerIndex = val;
                    deviceInfo.friendlyName = "Default Reader";

                    this.supportedReaderInfo.add(deviceInfo);
                    break;
                default:
                    Log.w(TAG, "Skip supported device :" + val.toString());
            }
        }
    }

    /**
     * Loads SimulScan template xml from uri
     * @param path uri path
     * @return template loaded from xml
     */
    public SvcSimulScanMultiTemplate loadTemplateUri(Uri path)
            throws SvcSimulScanException {
        return templateManager.loadTemplateByUri(path);
    }

    /**
     * Loads SimulScan template xml from String
     * @param xmlString xml String
     * @return template loaded from xml
     */
    public SvcSimulScanMultiTemplate loadTemplateXML(String xmlString)
            throws SvcSimulScanException {
        return templateManager.loadTemplateByXML(xmlString);
    }

    /**
     * Returns list of supported reader info
     *
     * @return array list of reader info
     */
    public ArrayList<SvcSimulScanDeviceInfo> getSupportedDevicesInfo() {
        // Returns the live list rather than a copy, so changes made by a caller also change what
        // getDevice can find.
        return supportedReaderInfo;
    }

    /**
     * Used to get the device for the given reader index, creating it if needed
     *
     * @param ssdcIndex reader index of the device
     * @return matching device, or null if the index is not supported
     */
    public SvcSimulScanDevice getDevice(int ssdcIndex) {
        // Devices are cached per index, so repeated calls return the same instance until
        // release(int) removes it. An index absent from supportedReaderInfo returns null and
        // caches nothing.
        SvcSimulScanDevice reader = this.createdReaderDevices.get(ssdcIndex);
        if (reader == null) {
            for (SvcSimulScanDeviceInfo readerInfo : this.supportedReaderInfo) {
                if (readerInfo.readerIndex == ssdcIndex) {
                    reader = new SvcSimulScanDevice(readerInfo, this);
                    this.createdReaderDevices.put(ssdcIndex, reader);
                    break;
                }
            }
        }

        return reader;
    }

    /**
     * start read
     *
     */
    void startSimulScanEngine(int deviceIndex) throws SvcSimulScanException {
        // Rejects a second start while a scan is running, and a start before openSimulScanEngine
        // has produced an engine.
        if (this.isSSEngineStarted) {
            Log.e(TAG, "startSimulScanEngine Exception: " + SimulScanResults.ALREADY_SCANNING);
            throw new SvcSimulScanException(SimulScanResults.ALREADY_SCANNING);
        } else if (ssEngine == null) {
            Log.e(TAG, "ssEngine in not opened");
            throw new SvcSimulScanException(SimulScanResults.READER_NOT_ENABLED);
        } else {
            try {
                // Switching readers updates currentReaderIndex first, so setInputDevice looks up
                // the new device and writes its input_source. Staying on the same reader skips the
                // parameter write.
                if (this.currentReaderIndex != deviceIndex) {
                    this.currentReaderIndex = deviceIndex;

                    setInputDevice();
                }

                // Under the engine lock, any scan marked as started is stopped before restarting.
                // The flag is raised before start() so other threads already see the engine as
                // busy. The START event later sets it again on the main thread.
                synchronized(ssEngine){
                    if (this.isSSEngineStarted) {
                        ssEngine.stop();
                        this.isSSEngineStarted = false;
                    }

                    this.isSSEngineStarted = true;

                    ssEngine.start();
                    Log.d(TAG, "ssEngine start() < startSimulScanEngine()");
                }
            } catch (SimulScanException e) {
                // Failures while switching input or starting are reported to the caller as
                // READER_INIT_FAILED.
                Log.e(TAG, "Caught SimulScanException: " + e.getMessage());
                throw new SvcSimulScanException(SimulScanResults.READER_INIT_FAILED);
            }
        }
    }



    protected boolean isEnabled(int readerIndex) {
        // True only when the engine exists, is open, and is set to this reader index. Any other
        // reader reports disabled even though the engine is open for someone else.
        boolean retVal = false;
        if (ssEngine != null) {
            retVal = false;
            if (this.isSSEngineOpen == true && currentReaderIndex == readerIndex) {
                retVal = true;
            }
        }

        return retVal;
    }

    protected boolean isReadPending(int readerIndex) {
        // Same test as isEnabled but against the started flag, so a scan counts as pending only
        // for the currently selected reader.
        boolean retVal = false;
        if (ssEngine != null) {
            retVal = false;
            if (this.isSSEngineStarted == true && currentReaderIndex == readerIndex) {
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Opens the SimulScan engine on the main thread and waits for it
     *
     */
    protected void openSimulScanEngine(int readerIndex) throws SvcSimulScanException {
        // Only one engine may exist at a time. A second open for the same reader reports
        // READER_ALREADY_ENABLED, and an open for a different reader reports READER_IN_USE.
        if (this.ssEngine != null) {
            if (readerIndex == this.currentReaderIndex) {
                throw new SvcSimulScanException(SimulScanResults.READER_ALREADY_ENABLED);
            } else {
                throw new SvcSimulScanException(SimulScanResults.READER_IN_USE);
            }
        }

        synchronized(this.asyncObj) {
            // Set before opening so that the setInputDevice call inside openSimulScan targets the
            // requested reader.
            currentReaderIndex = readerIndex;

            // SimulScanEngine.open runs on the main looper. The caller holds asyncObj from before
            // the post until wait() releases it, so the Runnable cannot notify before the caller
            // is waiting and the wake-up is not lost.
            Handler mUIHandler = new Handler(Looper.getMainLooper());
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized(asyncObj) {
                        openSimulScan();
                        asyncObj.notify();

                    }
                }
            });
            try {
                synchronized(this.asyncObj) {
                    this.asyncObj.wait();
                }
            }catch(InterruptedException e) {
                // An interrupted wait is reported as FAILURE, whether or not the engine was
                // opened.
                Log.e(TAG, "Caught InterruptedException : " + e.getMessage());
                throw new SvcSimulScanException(SimulScanResults.FAILURE);
            }

        }

        // openSimulScan swallows every exception and leaves ssEngine null on failure, so this null
        // check is the only failure signal.
        if (ssEngine == null) {
            throw new SvcSimulScanException(SimulScanResults.READER_INIT_FAILED, "Failed to open SimulScan engine");
        }
    }


    protected void stopSimulScanEngine(int readerIndex) throws SvcSimulScanException {
        // Stopping requires an open engine that is scanning for the same reader. A request for a
        // different reader is reported as ALREADY_STOPPED_SCANNING, like a request for an idle
        // engine.
        if (this.isSSEngineOpen == false || ssEngine == null) {
            Log.e(TAG, "ssEngine in not opened");
            throw new SvcSimulScanException(SimulScanResults.READER_NOT_ENABLED);
        } else if (this.isSSEngineStarted == false) {
            throw new SvcSimulScanException(SimulScanResults.ALREADY_STOPPED_SCANNING);
        } else if (this.currentReaderIndex != readerIndex) {
            throw new SvcSimulScanException(SimulScanResults.ALREADY_STOPPED_SCANNING);
        }

        try {
            // The flag is checked again under the engine lock because a FORM_PROCESSED or STOP
            // event may have stopped the engine after the checks above.
            synchronized(ssEngine){
                Log.e("AAA", "ssEngine in stop" + Thread.currentThread().getId());

                if (this.isSSEngineStarted) {
                    ssEngine.stop();
                    Log.d(TAG, "ssEngine stop() < stopSimulScanEngine()");
                    this.isSSEngineStarted = false;
                }
            }
        } catch (SimulScanException e) {
            Log.e(TAG, "SimulScanException: " + e.getMessage());
            throw new SvcSimulScanException(SimulScanResults.READER_DEINIT_FAILED);
        }
    }

    protected void closeSimulScanEngine(int readerIndex) throws SvcSimulScanException {
        // Closing an engine that is not open reports READER_ALREADY_DISABLED.
        if (this.isSSEngineOpen == false) {
            throw new SvcSimulScanException(SimulScanResults.READER_ALREADY_DISABLED);
        }
        SimulScanEngine ssEngine = this.ssEngine;
        try {
            if (ssEngine != null) {
                synchronized(this.ssEngine){
                    // A running scan is stopped before close. The reference is then dropped so a
                    // later openSimulScanEngine can create a fresh engine.
                    if (this.isSSEngineStarted) {
                        this.ssEngine.stop();
                        Log.d(TAG, "ssEngine stop() < closeSimulScanEngine()");
                        this.isSSEngineStarted = false;
                    }
                    if (this.isSSEngineOpen == true) {
                        this.ssEngine.close();
                    }


                    Log.d(TAG, "ssEngine close() < closeSimulScanEngine()");

                    this.isSSEngineOpen = false;
                    this.ssEngine = null;
                    Log.d(TAG, "ssEngine = null < closeSimulScanEngine()");

                    // Remembers which reader was closed, because the CLOSE event handler runs
                    // later on the main thread and reports DISABLED for this saved index.
                    this.currentCloseReaderIndex = this.currentReaderIndex;
                }
            }
        } catch (SimulScanException e) {
            Log.e(TAG, "Caught SimulScanException: " + e.getMessage());
            throw new SvcSimulScanException(SimulScanResults.READER_DEINIT_FAILED);
        }
    }

    private void deinit() {
        // The engine itself is the monitor, so release() tests ssEngine for null before calling
        // this method. The method stops and then closes the engine, clearing each flag after its
        // call.
        synchronized(this.ssEngine) {
            if (this.ssEngine != null) {
                if (this.isSSEngineStarted) {
                    this.ssEngine.stop();
                    Log.d(TAG, "ssEngine stop() < deinit()");

                    this.isSSEngineStarted = false;
                }
                if (this.isSSEngineOpen) {
                    this.ssEngine.close();
                    this.isSSEngineOpen = false;
                }
                Log.e("AAA", "ssEngine in close" + Thread.currentThread().getId());

                this.ssEngine = null;
            }
        }
    }

    /**
     * Removes the device with the given reader index from the created devices
     *
     * @param devicesIndex reader index to be removed
     **/
    void release(int devicesIndex) {
        // Only forgets the cached device. The engine, the flags and the listeners are left
        // untouched.
        this.createdReaderDevices.remove(devicesIndex);
    }
    /**
     * Release all the service manager object
     *
     **/
    public void release() {
        // Listeners are dropped first, so engine events raised during shutdown find both lists
        // null and are not posted to the main thread.
        if (this.statusListener != null) {
            this.statusListener.clear();
            this.statusListener = null;
        }

        if (this.dataListener != null) {
            this.dataListener.clear();
            this.dataListener = null;
        }

        if (this.ssEngine != null) {
            deinit();
        }

        // The memory-file manager is torn down after the engine, so no new form can be written to
        // it afterwards.
        this.memFileManager.deint();
        this.memFileManager = null;

        try {

            // Each device is released with false. Its exceptions are ignored so that one failing
            // device does not block the rest, and the map is cleared at the end.
            if (this.createdReaderDevices.size() > 0) {
                int nsize = this.createdReaderDevices.size();
                for (int i = 0; i < nsize; i++) {
                    SvcSimulScanDevice reader = this.createdReaderDevices.valueAt(i);
                    try {
                        reader.release(false);
                    } catch (SvcSimulScanException ssdce) {
                    }
                }

                this.createdReaderDevices.clear();
            }
        } catch (Exception e) {
            Log.e(TAG,"Caught exception : " + e.getMessage());
        } finally {
            // The DW connection is deinitialized in finally, so it happens even if releasing a
            // device throws.
            this.dwServiceConnection.connectionDeinit();
            this.dwServiceConnection = null;
        }
    }

    /**
     * Delivers to the first non-null listener whose reader index matches and then stops. At most
     * one listener receives each event, even if several share the same index.
     */
    private void notifyStatusListeners(SvcSimulScanStatusData statusData, int readerIndex) {
        if(this.statusListener !=null) {

            for(OnStatusChangedInternal callback: this.statusListener) {
                if(callback != null) {
                    if (callback.getReaderIndex() == readerIndex) {
                        callback.onStatusChanged(statusData);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Uses the same first-match rule as notifyStatusListeners, so only one data listener per
     * reader index gets each parcel.
     */
    private void notifyDataListeners(SvcSimulScanParcelData data, int readerIndex) {
        if(this.dataListener !=null) {

            for(OnDataInternal callback: this.dataListener) {
                if(callback != null) {
                    if (callback.getReaderIndex() == readerIndex) {
                        callback.onData(data);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Engine callback. It records the event, then replays it on the main looper if any listener
     * list exists, so flag updates and listener calls happen on that thread. The Runnable reads
     * the reader indices when it runs, not when the event arrived.
     */
    @Override
    public void onSimulScanEvent(final SimulScanEngine.SimulScanEvent simulScanEvent, final Object value) {
        this.simulScanEventFlag = simulScanEvent;
        if(this.statusListener !=null || this.dataListener !=null) {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String friendlyName = "";
                    switch(simulScanEvent) {
                        // OPEN reports ENABLED with the device's friendly name. The name is empty
                        // when no device has been created for the index.
                        case OPEN: //SSDC_STATUS_CONNECTED;
                            if(statusListener !=null) {
                                if (createdReaderDevices.get(currentReaderIndex) != null) {
                                    friendlyName = createdReaderDevices.get(currentReaderIndex).readerInfo.friendlyName;
                                }
                                SvcSimulScanStatusData statusData = new SvcSimulScanStatusData(SvcSimulScanStatusData.SSDCState.ENABLED, friendlyName);
                                notifyStatusListeners(statusData, currentReaderIndex);
                            }
                            break;
                        // CLOSE reports DISABLED against the reader saved by closeSimulScanEngine,
                        // then resets that index to 0 even when no status listener exists.
                        case CLOSE: //SSDC_STATUS_DISCONNECTED
                            if(statusListener !=null) {
                                if (createdReaderDevices.get(currentCloseReaderIndex) != null) {
                                    friendlyName = createdReaderDevices.get(currentCloseReaderIndex).readerInfo.friendlyName;
                                }
                                SvcSimulScanStatusData statusData = new SvcSimulScanStatusData(SvcSimulScanStatusData.SSDCState.DISABLED, friendlyName);
                                notifyStatusListeners(statusData, currentCloseReaderIndex);
                            }
                            currentCloseReaderIndex = 0;
                            break;
                        case START:
                            // START and STOP keep isSSEngineStarted in step with the engine,
                            // including changes that did not come through startSimulScanEngine or
                            // stopSimulScanEngine.
                            isSSEngineStarted = true;
                            if(statusListener !=null) {
                                if (createdReaderDevices.get(currentReaderIndex) != null) {
                                    friendlyName = createdReaderDevices.get(currentReaderIndex).readerInfo.friendlyName;
                                }
                                SvcSimulScanStatusData statusData = new SvcSimulScanStatusData(SvcSimulScanStatusData.SSDCState.SCANNING, friendlyName);
                                notifyStatusListeners(statusData, currentReaderIndex);
                            }
                            break;
                        case STOP:
                            isSSEngineStarted = false;
                            if(statusListener !=null) {
                                if (createdReaderDevices.get(currentReaderIndex) != null) {
                                    friendlyName = createdReaderDevices.get(currentReaderIndex).readerInfo.friendlyName;
                                }
                                SvcSimulScanStatusData statusData = new SvcSimulScanStatusData(SvcSimulScanStatusData.SSDCState.IDLE, friendlyName);
                                notifyStatusListeners(statusData, currentReaderIndex);
                            }
                            break;
                        case FORM_PROCESSED:
                            // A processed form ends the scan. The engine is stopped under its lock
                            // before the result is handled, so it is idle before any data listener
                            // is called.
                            synchronized(ssEngine) {
                                if(isSSEngineStarted) {
                                    ssEngine.stop();
                                    isSSEngineStarted = false;
                                }
                                Log.d(TAG, "ssEngine stop() < FORM_PROCESSED");
                            }
                            // The payload must be a ProcessedForm. Anything else throws
                            // SimulScanException with code 7 from inside this Runnable.
                            if (!(value instanceof ProcessedForm))
                                throw new SimulScanException(7, "ClassCastException: " + "Object is not of type SimulScanException");
                            if(dataListener !=null) {

                                ProcessedForm pf = ((ProcessedForm) value);
                                // The form is converted, and its serialized size is measured only
                                // for the log (0 if measuring fails). It is then written to a
                                // memory file referenced by the parcel data.
                                SimulScanData data = onFormProcessed(pf);
                                int memSize = 0;
                                try {
                                    memSize = MemoryUtil.getSize(data);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                SvcSimulScanParcelData simulScanMemData = new SvcSimulScanParcelData();
                                try {
                                    Log.d("FORM_PROCESSED", "SSDCRW MemSize: " + memSize);
                                    memFileManager.writeToMemFile(simulScanMemData, data);
                                } catch (Exception e) {
                                    Log.e("FORM_PROCESSED", "SSDCRW Exception: MemFile not created " + e.getMessage());
                                    e.printStackTrace();
                                    // If the memory file cannot be written, listeners still
                                    // receive a parcel with id 0 and a null pfd, so they must
                                    // handle an empty result.
                                    simulScanMemData.id = 0;
                                    simulScanMemData.pfd = null;
                                }

                                // Listeners are called synchronously, and the memory file is
                                // cleared only after onData returns. Whatever a listener needs
                                // from it must be taken inside that call.
                                notifyDataListeners(simulScanMemData, currentReaderIndex);
                                if (simulScanMemData.pfd != null) {
                                    memFileManager.clearMemoryFile(simulScanMemData);
                                } else {
                                    Log.e("FORM_PROCESSED", "SSDCRW data.pfd is null, data.id: " + simulScanMemData.id);
                                }
                            }
                            break;
                        case ID_TIMEOUT:
                            Log.w(TAG, "Event: Timedout");
                            break;

                        case PARAM_CHANGED:
                            // The Parameter is forwarded only to a device already created for the
                            // current reader. Otherwise the change is dropped.
                            if (createdReaderDevices.get(currentReaderIndex) != null) {
                                createdReaderDevices.get(currentReaderIndex).paramUpdate((Parameter)value);
                            }
                            break;

                        case ERROR:
                            Log.e(TAG, "Event: Error");
                            // The payload must be a SimulScanException. The error's message is
                            // copied into the status description for every error code.
                            if (!(value instanceof SimulScanException))
                                throw new SimulScanException(7, "ClassCastException: " + "Object is not of type SimulScanException");

                            SimulScanException error = ((SimulScanException) value);
                            if(statusListener !=null) {
                                if (createdReaderDevices.get(currentReaderIndex) != null) {
                                    friendlyName = createdReaderDevices.get(currentReaderIndex).readerInfo.friendlyName;
                                }
                                SvcSimulScanStatusData statusData = new SvcSimulScanStatusData(SvcSimulScanStatusData.SSDCState.ERROR, friendlyName);

                                statusData.extendedInfo.extendedStatusDescription = error.getMessage();
                                Log.e(TAG, "Error: " + error.getError() + " :" + error.getMessage());
                                // Engine error codes 9 and 10 both map to PROCESS_TIMEOUT. Every
                                // other code maps to NONE.
                                switch (error.getError()) {
                                    case 9:
                                        statusData.extendedInfo.extendedStatus = SvcSimulScanStatusData.ExtendedStatus.PROCESS_TIMEOUT;
                                        break;
                                    case 10:
                                        statusData.extendedInfo.extendedStatus = SvcSimulScanStatusData.ExtendedStatus.PROCESS_TIMEOUT;
                                        break;
                                    default:
                                        Log.w(TAG, "Setting extended error code to NONE");
                                        statusData.extendedInfo.extendedStatus = SvcSimulScanStatusData.ExtendedStatus.NONE;
                                        break;
                                }
                                notifyStatusListeners(statusData, currentReaderIndex);

                            }
                            break;

                        case UNLICENSED_FEATURE:
                            Log.w(TAG, "Event: Unlicensed feature found");
                            break;
                        default:
                            break;

                    }
                }
            });
        }
    }

    private void setInputDevice() {
        // Does nothing when the engine is closed or no device has been created for
        // currentReaderIndex. In that case the engine keeps its previous input source.
        if (ssEngine != null) {
            SvcSimulScanDevice currentDev = this.createdReaderDevices.get(this.currentReaderIndex);
            if (currentDev != null) {
                SvcSimulScanDeviceInfo.DeviceIdentifier deviceId = currentDev.readerInfo.deviceIdentifier;
                // delay_result_display is always requested as true. A failure is only logged and
                // does not stop the input source from being set.
                if (ssEngine.setParameter("delay_result_display", "true")) {
                    Log.d(TAG, "DELAY_RESULT_DISPLAY parameter set to true.");
                } else {
                    Log.d(TAG, "Failed to set DELAY_RESULT_DISPLAY parameter to true.");
                }
                // input_source: 0 = internal camera, 1 = internal imager, 2 = default
                if (deviceId == SvcSimulScanDeviceInfo.DeviceIdentifier.INTERNAL_CAMERA1) {
                    ssEngine.setParameter("input_source", Integer.toString(0));
                } else if (deviceId == SvcSimulScanDeviceInfo.DeviceIdentifier.INTERNAL_IMAGER1) {
                    ssEngine.setParameter("input_source", Integer.toString(1));
                } else if (deviceId == SvcSimulScanDeviceInfo.DeviceIdentifier.DEFAULT) {
                    ssEngine.setParameter("input_source", Integer.toString(2));
                } else {
                    // Identifiers other than the three known ones fall back to input source 2, the
                    // same value used for DEFAULT.
                    Log.w(TAG, "Invalid device type: Fallingback to default");
                    ssEngine.setParameter("input_source", Integer.toString(2));
                }

                Log.d(TAG, "ssEngine setParameter()");
            }
        }
    }

    private void openSimulScan() {
        try {
            // Runs on the main thread from openSimulScanEngine while that method waits on
            // asyncObj. Passing this manager as the callback routes every engine event to
            // onSimulScanEvent.
            Log.v(TAG, "SSDC engine version:" + SimulScanEngine.getVersion());
            this.ssEngine = SimulScanEngine.open(this.context, this);
            Log.d(TAG, "ssEngine = SimulScanEngine.open(this.context, this); < openSimulScan()");


            if (ssEngine == null) {
                Log.e(TAG, "Error : SimulScanEngine.open() failed");
            } else {
                // The open flag and the input source are set only after a non-null engine is
                // returned.
                this.isSSEngineOpen = true;

                setInputDevice();
            }
        } catch (SimulScanException e) {
            // Every failure leaves ssEngine null and is only logged. openSimulScanEngine turns
            // that null into READER_INIT_FAILED.
            this.ssEngine = null;
            Log.d(TAG, "ssEngine = null");

            Log.e(TAG, "Caught SimulScanException : " + e.getMessage());

        } catch (Exception e) {
            this.ssEngine = null;
            Log.d(TAG, "ssEngine = null");
            Log.e(TAG, "Caught Exception : " + e.getMessage());
        }
    }
}
