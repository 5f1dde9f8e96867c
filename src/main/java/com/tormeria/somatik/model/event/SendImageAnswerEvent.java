package com.tormeria.somatik.model.event;

/**
 * The watch's answer to one frame of a picture push: the data length it took, the frame's number
 * (0 for the head) and its status (0 taken).
 */
public class SendImageAnswerEvent {

    private final int length;
    private final int index;
    private final int status;

    public SendImageAnswerEvent(int length, int index, int status) {
        this.length = length;
        this.index = index;
        this.status = status;
    }

    public int getLength() { return length; }
    public int getIndex() { return index; }
    public int getStatus() { return status; }
}
