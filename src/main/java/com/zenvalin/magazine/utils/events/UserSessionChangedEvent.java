package com.zenvalin.magazine.utils.events;

/**
 * Posted when the reader signs in, signs out or changes the profile.
 */
public class UserSessionChangedEvent {
}
