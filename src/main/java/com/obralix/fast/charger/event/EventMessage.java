/*
 * Pairs an AppEvent with a varargs payload; with no extra arguments, args is an empty array.
 */
package com.obralix.fast.charger.event;

public class EventMessage {
    public AppEvent type;
    public Object[] args;

    public EventMessage(AppEvent event, Object... arg) {
        this.type = event;
        this.args = arg;
    }
}
