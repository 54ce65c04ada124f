package com.zalvidor.emdk.proxyframework;

/**
 * This class provides constants to be used when sending events
 */
public final class EventInjectionMessageConstants {
	/**
	 * Prevent instantiation of this class
	 */
	private EventInjectionMessageConstants() {}
	
	//
	// Control events for event injector
	//
	
	/**
	 * Clear all events queued for the event injector
	 */
	public static final int MSG_CONTROL_CLEAR_ALL_EVENTS = 0;
	/**
	 * Stop processing events in the event injector
	 */
	public static final int MSG_CONTROL_STOP_PROCESSING_EVENTS = MSG_CONTROL_CLEAR_ALL_EVENTS + 1;
	/**
	 * Start processing events in the event injector
	 */
	public static final int MSG_CONTROL_START_PROCESSING_EVENTS = MSG_CONTROL_STOP_PROCESSING_EVENTS + 1;
	
	
	//
	// EventInjector events
	//
	
	/**
	 * Message to force the event injector to start an activity
	 */
	public static final int MSG_ACTIVITY_EVENT = 100;
	/**
	 * Message to force the event injector to send a command to the system.
	 */
	public static final int MSG_COMMAND_EVENT = MSG_ACTIVITY_EVENT + 1;
	/**
	 * Message to force the event injector to "flip" the device
	 */
	public static final int MSG_FLIP_EVENT = MSG_COMMAND_EVENT + 1;
	/**
	 * Message to force the event injector to start instrumentation.
	 */
	public static final int MSG_INSTRUMENTATION_EVENT = MSG_FLIP_EVENT + 1;
	/**
	 * Message to force the event injector to send a key event.
	 */
	public static final int MSG_KEY_EVENT = MSG_INSTRUMENTATION_EVENT + 1;
	/**
	 * Message to force the event injector to send a motion event to the system.
	 */
	public static final int MSG_MOTION_EVENT = MSG_KEY_EVENT + 1;
	/**
	 * Message to force the event injector to do nothing.
	 */
	public static final int MSG_NOOP_EVENT = MSG_MOTION_EVENT + 1;
	/**
	 * Message to force the event injector to either turn the power on or off
	 */
	public static final int MSG_POWER_EVENT = MSG_NOOP_EVENT + 1;
	/**
	 * Message to force the event injector to wait for a certain number of milliseconds
	 */
	public static final int MSG_WAIT_EVENT = MSG_POWER_EVENT + 1;
	
	//
	// Constants used for the MSG_KEY_EVENT message
	//
	
	/**
	 * Device value to use when constructing the KeyEvent
	 */
	public static final String KEY_EVENT_DEVICE = "Device";
	/**
	 * Scancode value to use when constructing the KeyEvent
	 */
	public static final String KEY_EVENT_SCANCODE = "Scancode";
	/**
	 * Key action from KeyEvent to use when constructing the KeyEvent
	 */
	public static final String KEY_EVENT_ACTION = "Action";
	/**
	 * Key code from the KeyEvent class to use when constructing the KeyEvent
	 */
	public static final String KEY_EVENT_KEY_CODE = "Key Code";
	/**
	 * Event down time to use when constructing the KeyEvent.
	 */
	public static final String KEY_EVENT_DOWN_TIME = "Down Time";
	/**
	 * Event time to use when constructing the KeyEvent.
	 */
	public static final String KEY_EVENT_EVENT_TIME = "Event Time";
	/**
	 * Repeat count to use when constructing the KeyEvent.
	 */
	public static final String KEY_EVENT_REPEAT_COUNT = "Repeat Count";
	/**
	 * Meta state to use when constructing the KeyEvent.
	 */
	public static final String KEY_EVENT_META_STATE = "Meta State";
	
	//
	// Constants used for the MSG_MOTION_EVENT message
	//
	
	/**
	 * Down time value to use when constructing a MotionEvent
	 */
	public static final String MOTION_EVENT_DOWN_TIME = "Down Time";
	/**
	 * Event time value to use when constructing a MotionEvent
	 */
	public static final String MOTION_EVENT_EVENT_TIME = "Event Time";
	/**
	 * Value to use for the motion event action.
	 */
	public static final String MOTION_EVENT_ACTION = "Action";
	/**
	 * X value of the motion event.
	 */
	public static final String MOTION_EVENT_X = "X";
	/**
	 * Value of the precision of the x value of the motion event
	 */
	public static final String MOTION_EVENT_X_PRECISION = "X Precision";
	/**
	 * Y value of the motion event.
	 */
	public static final String MOTION_EVENT_Y = "Y";
	/**
	 * Value of the precision of the y value of the motion event
	 */
	public static final String MOTION_EVENT_Y_PRECISION = "Y Precision";
	/**
	 * Pressure value to use for the motion event
	 */
	public static final String MOTION_EVENT_PRESSURE = "Pressure";
	/**
	 * Size value to use for the motion event
	 */
	public static final String MOTION_EVENT_SIZE = "Size";
	/**
	 * Meta state value to set for the motion event
	 */
	public static final String MOTION_EVENT_META_STATE = "Meta State";
	/**
	 * Edge flags value to use for the motion event
	 */
	public static final String MOTION_EVENT_EDGE_FLAGS = "Edge Flags";
	/**
	 * Device ID value to use for the motion event
	 */
	public static final String MOTION_EVENT_DEVICE_ID = "Device Id";
	/**
	 * Type of the motion event, MOTION_EVENT_TYPE_POINTER or MOTION_EVENT_TYPE_TRACKBALL
	 */
	public static final String MOTION_EVENT_TYPE = "Type";
	/**
	 * Constant defining the value for pointer motion event from the MotionEvent message
	 */
	public static final int MOTION_EVENT_TYPE_POINTER = 0;
	/**
	 * Constant defining the value for trackball motion event from the MotionEvent message
	 */
	public static final int MOTION_EVENT_TYPE_TRACKBALL = 1;
	
	//
	// Constants used for the MSG_ACTIVITY_EVENT message
	//
	
	/**
	 * Class name value to use for the activity event
	 */
	public static final String ACTIVITY_EVENT_CLASS_NAME = "Class Name";
	/**
	 * Package name value to use for the activity event
	 */
	public static final String ACTIVITY_EVENT_PACKAGE_NAME = "Package Name";
}
