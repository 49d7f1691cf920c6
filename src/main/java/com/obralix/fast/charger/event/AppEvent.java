/*
 * Kinds of application events that EventMessage carries in its type field.
 */
package com.obralix.fast.charger.event;

public enum AppEvent {
    SEND_MESSAGE,
    START_OPTIMIZE,
    LOCALE_CHANGED
}
