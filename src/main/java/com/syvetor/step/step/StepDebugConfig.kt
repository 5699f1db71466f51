/*
 * Holds a global debug switch that any caller can set and read.
 */
package com.syvetor.step.step

object StepDebugConfig {
    var enabled = false

    fun isEnabled(): Boolean {
        return enabled
    }
}
