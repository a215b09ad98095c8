package com.ixriza.sdk.service.eventbus;

/**
 * Posted when the user's account was bound to a platform.
 */
public class UserBoundEvent {
}
