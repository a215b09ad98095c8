package com.ixriza.sdk.component.logger;

/**
 * Order of a log entry in the upload queue: HIGH (errors) goes first.
 */
public enum Priority {
    NORMAL, HIGH
}
