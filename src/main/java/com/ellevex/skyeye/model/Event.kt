/*
 * Describes one captured event, with eventTime defaulting to the creation moment in epoch
 * milliseconds.
 */
package com.ellevex.skyeye.model

import java.util.Calendar

data class Event(val eventKey: String,
                 val eventAttribute: String?,
                 val eventTime: Long = Calendar.getInstance().timeInMillis,
                 val eventTerminal: Terminal,
                 val userProfile: UserProfile) {

    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var id: Long = 0

    override fun toString(): String {
        return "Event(id=$id, eventKey='$eventKey', eventAttribute=$eventAttribute, eventTime=$eventTime, eventTerminal=$eventTerminal, userProfile=$userProfile)"
    }
}
