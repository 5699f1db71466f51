/*
 * Step source contract: periodic updates started and stopped by callback, plus one-off step
 * queries answered through callbacks.
 */
package com.syvetor.step.step

interface StepCounter {

    fun init()

    fun queryStepsSince(time: Long, callback: (Int) -> Unit)

    fun startStepCounter(callback: (Int) -> Unit): Boolean

    fun stopStepCounter(callback: (Int) -> Unit)

    fun queryCurrentSteps(callback: (Int) -> Unit)
}
