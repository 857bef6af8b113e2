/*
 * Carries a single flag, success, fixed in the constructor and read through isSuccess; there is no
 * setter.
 */
package com.calvenor.function.mine.bean;

/**
 * Event: a review was submitted.
 */
public class CritiqueSubmittedEvent {
    private boolean success;

    public CritiqueSubmittedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
