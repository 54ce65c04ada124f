/*
 * Base for the protocol messages. It holds an integer type code, the bundle key the payload is
 * stored under, and an optional link to the message being answered. Subclasses fill their payload
 * from a bundle in deserialize and expose it through getData.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;
import android.os.Parcelable;

public abstract class Dispatch {

    private int type;

    /**
     * Null for messages that carry no payload.
     */
    private String dataKey;

    /**
     * Null unless setRequest is called.
     */
    private Dispatch request;

    protected Dispatch(int type) {
        this(type, null);
    }

    protected Dispatch(int type, String dataKey) {
        setType(type);
        setDataKey(dataKey);
    }

    public int getType() {
        return type;
    }

    protected void setType(int type) {
        this.type = type;
    }

    public String getDataKey() {
        return dataKey;
    }

    protected void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    /**
     * The default null means no payload, and toString then leaves out the data part.
     */
    public Parcelable getData() {
        return null;
    }

    public Dispatch getRequest() {
        return request;
    }

    public void setRequest(Dispatch request) {
        this.request = request;
    }

    abstract public boolean deserialize(Bundle bundle);

    @Override
    public String toString() {
        // For example, "103 (GetSettings)" without a payload, or "104 (SetSettings): ..." with
        // one.
        return getData() == null ? String.format("%d (%s)", getType(), this.getClass().getSimpleName()) : String.format("%d (%s): %s", getType(), this.getClass().getSimpleName(), getData());
    }

}
