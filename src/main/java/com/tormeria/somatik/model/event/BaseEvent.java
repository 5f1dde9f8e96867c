/*
 * Each event pairs one EventType with an optional payload. The type is fixed when the event is
 * constructed, while the payload is set afterwards. A subscriber switches on getEventType and
 * casts getmObject to whatever the poster of that type put there.
 */
package com.tormeria.somatik.model.event;

/**
 * An EventBus event: its type, and an object that goes with it.
 */
public class BaseEvent {

    public enum EventType {
        LOGIN_CHANGE, BODY_TEMP_FINISHED, MIANYI_FINISHED, CHANGE_HEAD, CHANGE_NAME, CLEAR_CELLPHONE_DATA,
        DEVICE_CONNECT_CHANGE, GPS_COUNT, ONE_KEY_MEASURE, ON_TIME_MEASURE_CHANGE, PAUSE_OR_CONTINUE,
        RUN_RECORD, RUN_TIMING, UPDATE_DISTANCE, UPDATE_PERSONAL_INFO, UPDATE_TARGET, BAND_VERSION_GOT,
        BAND_BATTERY_INFO, SCREEN_ON, SCREEN_OFF
    }

    private final EventType eventType;
    /**
     * This is null until setmObject is called, so an event posted without a payload delivers null.
     */
    private Object mObject;

    public BaseEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Object getmObject() {
        return mObject;
    }

    public void setmObject(Object mObject) {
        this.mObject = mObject;
    }
}
