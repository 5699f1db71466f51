/*
 * Step counter that does nothing: every query calls back at once with 0, init and stop have no
 * effect, and start returns false from the companion's isEnabled, so no updates follow.
 */
package com.syvetor.step.step.empty

import com.syvetor.step.step.StepCounter

class EmptyStepCounter : StepCounter {
    override fun init() {

    }

    companion object Defaults {
        fun isEnabled(): Boolean {
            return false
        }
    }

    override fun queryStepsSince(time: Long, callback: (Int) -> Unit) {
        callback(0)
    }

    override fun startStepCounter(callback: (Int) -> Unit): Boolean {
        return Defaults.isEnabled()
    }

    override fun stopStepCounter(callback: (Int) -> Unit) {
    }

    override fun queryCurrentSteps(callback: (Int) -> Unit) {
        callback(0)
    }
}
