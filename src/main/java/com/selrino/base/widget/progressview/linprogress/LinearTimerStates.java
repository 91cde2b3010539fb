package com.selrino.base.widget.progressview.linprogress;

/**
 * The states a LinearTimer passes through.
 */
public enum LinearTimerStates {
    INITIALIZED,
    ACTIVE,
    FINISHED
}
