/*
 * Declares an empty event class with no fields or methods.
 */
package com.valbevo.mobile.eventBus;

public class MessageEvent {
}
