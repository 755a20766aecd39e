/*
 * Maps a namespaced XML message element onto plain fields using Simple XML annotations, and
 * exposes them through getters and setters. The value field holds text that getJsonValue parses as
 * JSON on demand. Because the root is non-strict, child elements without a matching field are
 * skipped instead of failing the parse.
 */
package com.banking.bankinglibrary.model.datacontainer.message;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name = "message", strict = false)
@NamespaceList({
        // Without a prefix, this reference becomes the default namespace for the element.
        @Namespace(reference = "http://schema.vendor.example/fs/common/v2"),
        @Namespace(prefix = "ns2", reference = "http://schema.vendor.example/domain/banking/messaging/v2")
})
public class Message{

    // Both id and value are marked required, so Simple rejects a message that lacks either one.
    @Element(name = "id", required = true)
    private String mId;

    @Element(name = "value", required = true)
    private String mValue;

    // When the element is absent, the field keeps the Java default of false.
    @Element(name = "unread", required = false)
    private boolean mUnread;

    @Element(name = "fiId", required = false)
    private String mFIId;

    @Element(name = "endUser", required = false)
    private String mEndUser;

    @Element(name = "sentDateTime", required = false)
    private String mSentDateTime;

    // This Persister is created once when the class loads and is shared by every instance.
    private static Serializer sSerializer = new Persister();

    public String getEndUser() {
        return mEndUser;
    }

    public String getFIId() {
        return mFIId;
    }

    public String getId() {
        return mId;
    }

    // Each call parses mValue into a new JSONObject, so edits to the result never reach mValue.
    // Text that is not valid JSON throws JSONException.
    public JSONObject getJsonValue() throws JSONException {
        return new JSONObject(mValue);
    }

    public String getSentDateTime() {
        return mSentDateTime;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setEndUser(String endUser) {
        this.mEndUser = endUser;
    }

    public void setFIId(String fiId) {
        this.mFIId = fiId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setSentDateTime(String sentDateTime) {
        this.mSentDateTime = sentDateTime;
    }

    public void setUnread(boolean unread) {
        this.mUnread = unread;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    @Override
    public String toString() {
        // The unread and sentDateTime fields are not printed.
        return "Message{" +
                "mId='" + mId + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mFIId='" + mFIId + '\'' +
                ", mEndUser='" + mEndUser + '\'' +
                '}';
    }
}
