/*
 * Checks that the empty, null and zero counters report 0 from both queries after init and refuse
 * to start.
 */
package com.syvetor.step.step

import com.syvetor.step.step.empty.EmptyStepCounter
import com.syvetor.step.step.none.NullStepCounter
import com.syvetor.step.step.zero.ZeroStepCounter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class NoOpStepCounterTest {

    @Test
    fun countsNothingAndRefusesToStart() {
        for (counter in listOf<StepCounter>(EmptyStepCounter(), NullStepCounter(), ZeroStepCounter())) {
            val steps = mutableListOf<Int>()
            counter.init()
            counter.queryCurrentSteps { steps.add(it) }
            counter.queryStepsSince(0) { steps.add(it) }
            // Both results must already be in the list here, in order, so each query calls back
            // before it returns.
            assertEquals(listOf(0, 0), steps)
            assertFalse(counter.startStepCounter { steps.add(it) })
        }
    }
}
