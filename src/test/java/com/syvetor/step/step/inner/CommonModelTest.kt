/*
 * Checks that debug mode makes CommonModel build 24 hours of zero steps, and restores the global
 * flag afterwards even on failure.
 */
package com.syvetor.step.step.inner

import com.syvetor.step.step.StepDebugConfig
import org.junit.Assert.assertEquals
import org.junit.Test

class CommonModelTest {

    @Test
    fun debugModeGivesAnAllZeroDay() {
        StepDebugConfig.enabled = true
        try {
            val day = CommonModel().commonRecord
            assertEquals(24, day.size)
            assertEquals(0.0, day.sumOf { it.stepMinute.values.sum() }, 0.0)
        } finally {
            StepDebugConfig.enabled = false
        }
    }
}
