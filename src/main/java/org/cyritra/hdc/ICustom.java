/*
 * Builder for a free-form event: type, subtype and state, plus key-value properties given as
 * String, long or int; each setter returns the builder for chaining.
 */
package org.cyritra.hdc;

public interface ICustom extends IBase {
    public ICustom setEventType(String eventType);
    public ICustom setEventSubType(String eventSubType);
    public ICustom setEventState(String eventState);
    public ICustom setEventProperty(String key, String value);
    public ICustom setEventProperty(String key, long value);
    public ICustom setEventProperty(String key, int value);
}
