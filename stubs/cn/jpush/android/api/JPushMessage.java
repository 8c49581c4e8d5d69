package cn.jpush.android.api;

/**
 * Stand-in for the answer to a JPush alias request: its sequence, error code and alias.
 */
public class JPushMessage {
    private final int sequence;
    private final int errorCode;
    private final String alias;

    public JPushMessage(int sequence, int errorCode, String alias) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }
}
