/*
 * Runs the StepCounter calls in order on the inner counter (init, start, queries, stop), then
 * queries the empty counter and tries to start it, printing each result.
 */
package com.syvetor.step.step

import com.syvetor.step.step.empty.EmptyStepCounter
import com.syvetor.step.step.inner.InnerStepCounter

fun main() {
    val hourAgo = System.currentTimeMillis() - 60 * 60 * 1000

    val inner: StepCounter = InnerStepCounter()
    inner.init()
    // Kept in a variable so that stop receives the same instance that was passed to start.
    val live: (Int) -> Unit = { println("inner live count: $it") }
    inner.startStepCounter(live)
    inner.queryCurrentSteps { println("inner steps today: $it") }
    inner.queryStepsSince(hourAgo) { println("inner steps in the last hour: $it") }
    Thread.sleep(2000)
    inner.stopStepCounter(live)

    val empty: StepCounter = EmptyStepCounter()
    empty.init()
    empty.queryCurrentSteps { println("empty steps today: $it") }
    empty.queryStepsSince(hourAgo) { println("empty steps in the last hour: $it") }
    println("empty counter started: ${empty.startStepCounter { }}")
}
