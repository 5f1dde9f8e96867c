// Part of the JMessage stand-in (cn.jpush.im, not served; not the real library): a contact event
// (an invitation received, accepted or declined, or a friend removed) from another IM user.
package cn.jpush.im.android.api.event;

public class ContactNotifyEvent {
    public enum Type {invite_received, invite_accepted, invite_declined, contact_deleted}

    private final Type type;
    private final String reason, fromUsername, fromUserAppKey;

    public ContactNotifyEvent(Type type, String reason, String fromUsername, String fromUserAppKey) {
        this.type = type;
        this.reason = reason;
        this.fromUsername = fromUsername;
        this.fromUserAppKey = fromUserAppKey;
    }

    public Type getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public String getfromUserAppKey() {
        return fromUserAppKey;
    }
}
