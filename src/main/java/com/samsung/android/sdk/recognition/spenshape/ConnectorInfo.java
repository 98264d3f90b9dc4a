/*
 * Immutable result of ConnectorRecognizer: a connector kind with the begin and end points of the
 * fitted lines. Only classes in this package can build one.
 */
package com.samsung.android.sdk.recognition.spenshape;

/**
 * A connector found in a stroke: its kind and its two ends.
 */
public class ConnectorInfo {

    /**
     * None comes with null ends when no line was found, and with real ends when the lines fit
     * neither other kind.
     */
    public enum ConnectorType {
        ConnectorType_None, ConnectorType_Straight, ConnectorType_RightAngled
    }

    private final ConnectorType mType;
    private final PointF mBegin;
    private final PointF mEnd;

    ConnectorInfo(ConnectorType type, PointF begin, PointF end) {
        mType = type;
        mBegin = begin;
        mEnd = end;
    }

    public ConnectorType getConnectorType() {
        return mType;
    }

    public PointF getBeginPoint() {
        return mBegin;
    }

    public PointF getEndPoint() {
        return mEnd;
    }
}
