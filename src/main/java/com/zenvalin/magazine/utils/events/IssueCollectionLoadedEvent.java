package com.zenvalin.magazine.utils.events;

/**
 * Posted on the main thread once the issue collection holds the newly loaded issues.
 */
public class IssueCollectionLoadedEvent {
}
