/*
 * Stand-in for the maker's framework class com.wellebex.jrescloud.common.t2.event.T3Event (not served
 * anywhere): the event of a T3 RPC call, its attributes keyed by field id ("5" function id, "80" system
 * info, ...) and a JSON event body. The field name eventBody is read by reflection (MultiplexContext).
 */
package com.wellebex.jrescloud.common.t2.event;

import java.util.HashMap;
import java.util.Map;

public class T3Event implements IEvent {

    private final Map<String, Object> attributes = new HashMap<>();

    private String eventBody;

    public T3Event(String eventBody) {
        this.eventBody = eventBody;
    }

    public String getEventBody() {
        return eventBody;
    }

    public void setAttributeValue(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttributeValue(String key) {
        return attributes.get(key);
    }

    @Override
    public String getStringAttributeValue(String key) {
        Object value = attributes.get(key);
        return value == null ? null : value.toString();
    }

    public String[] getStringArrayAttributeValue(String key) {
        return (String[]) attributes.get(key);
    }
}
