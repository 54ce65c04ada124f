package com.symbol.osx.proxyframework;

/****************************************************************************************
 *  EVENT INJECTION MESSAGE CONSTANTS CLASS
 *  =========================================
 *  Define the message constants that are used to communicate with the event injection service.
 *
 *  This includes message types and parameters and values for those parameters.
 ***************************************************************************************/

public final class EventInjectionMessageConstants
{
    //
    //Prevent instantiation
    //
    private EventInjectionMessageConstants()
    {
    }

    //Message Type definitions
    public static final int MSG_CONTROL_CLEAR_ALL_EVENTS = 0;
    /**
     * Control messages use codes 0 to 2 and event messages start at 100, so a code alone tells
     * whether a message controls processing or carries an event. The event injection service is
     * sent these same numbers.
     */
    public static final int MSG_CONTROL_STOP_PROCESSING_EVENTS = 1;
    public static final int MSG_CONTROL_START_PROCESSING_EVENTS = 2;
    public static final int MSG_ACTIVITY_EVENT = 100;
    public static final int MSG_COMMAND_EVENT = 101;
    public static final int MSG_FLIP_EVENT = 102;
    public static final int MSG_INSTRUMENTATION_EVENT = 103;
    public static final int MSG_KEY_EVENT = 104;
    public static final int MSG_MOTION_EVENT = 105;
    public static final int MSG_NOOP_EVENT = 106;
    public static final int MSG_POWER_EVENT = 107;
    public static final int MSG_WAIT_EVENT = 108;

    //Activity event parameters
    public static final String ACTIVITY_EVENT_CLASS_NAME = "Class Name";
    public static final String ACTIVITY_EVENT_PACKAGE_NAME = "Package Name";

    //KeyEvent parameters
    public static final String KEY_EVENT_ACTION = "Action";
    public static final String KEY_EVENT_DEVICE = "Device";           //Numeric value
    public static final String KEY_EVENT_DOWN_TIME = "Down Time";     //Milliseconds since boot or some significant event
    public static final String KEY_EVENT_EVENT_TIME = "Event Time";   //Milliseconds since boot or some significant event
    public static final String KEY_EVENT_KEY_CODE = "Key Code";       //Valid values are KeyEvent.KeyCode
    public static final String KEY_EVENT_META_STATE = "Meta State";   //Numeric value
    public static final String KEY_EVENT_REPEAT_COUNT = "Repeat Count";
    public static final String KEY_EVENT_SCANCODE = "Scancode";       //Numeric value

    //MotionEvent parameters
    public static final String MOTION_EVENT_ACTION = "Action";        //Valid values are MotionEvent Constants
    /**
     * This key is "Device Id", while the key-event device key is "Device", so the two names cannot
     * be swapped between event types.
     */
    public static final String MOTION_EVENT_DEVICE_ID = "Device Id";  //Numeric value
    /**
     * "Action", "Down Time", "Event Time" and "Meta State" are the same strings as the key-event
     * names, so only the message type tells which event they describe.
     */
    public static final String MOTION_EVENT_DOWN_TIME = "Down Time";
    public static final String MOTION_EVENT_EDGE_FLAGS = "Edge Flags";
    public static final String MOTION_EVENT_EVENT_TIME = "Event Time";
    public static final String MOTION_EVENT_META_STATE = "Meta State";
    public static final String MOTION_EVENT_PRESSURE = "Pressure";
    public static final String MOTION_EVENT_SIZE = "Size";
    public static final String MOTION_EVENT_TYPE = "Type";
    /**
     * These two are values for the "Type" parameter, not parameter names.
     */
    public static final int MOTION_EVENT_TYPE_POINTER = 0;
    public static final int MOTION_EVENT_TYPE_TRACKBALL = 1;
    public static final String MOTION_EVENT_X = "X";
    public static final String MOTION_EVENT_X_PRECISION = "X Precision";
    public static final String MOTION_EVENT_Y = "Y";
    public static final String MOTION_EVENT_Y_PRECISION = "Y Precision";
}
