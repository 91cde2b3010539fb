package com.hosopy.actioncable;

/**
 * Stand-in for the ActionCable client's failure: the socket could not be opened or broke.
 */
public class ActionCableException extends Exception {

    public ActionCableException(Throwable cause) {
        super(cause);
    }
}
