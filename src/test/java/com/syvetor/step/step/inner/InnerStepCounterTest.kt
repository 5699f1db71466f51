/*
 * Exercises InnerStepCounter against a record file written before any test runs, which holds a
 * saved yesterday built from CommonModel. The tests compare today's count with CommonModel and
 * check the sum since yesterday. They also check that today is saved beside yesterday, and that a
 * started callback receives counts until it is stopped.
 */
package com.syvetor.step.step.inner

import com.alibaba.fastjson.JSON
import com.syvetor.step.step.StepDebugConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.io.File
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class InnerStepCounterTest {

    companion object {
        private val record = File(System.getProperty("java.io.tmpdir"), "step_record.json")
        /**
         * Yesterday's local midnight in epoch milliseconds, used both as the saved day's key and
         * as a query start.
         */
        private val yesterday = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

        @BeforeClass
        @JvmStatic
        fun saveYesterday() {
            record.parentFile.mkdirs()
            val saved = ModuleFull()
            saved.stepRecord[yesterday] = ConcurrentSkipListSet(CommonModel().commonRecord)
            record.writeText(JSON.toJSONString(saved))
        }
    }

    private val counter = InnerStepCounter()

    /**
     * Returns the value the query delivered, or -1 if the query did not call back before
     * returning.
     */
    private fun steps(query: ((Int) -> Unit) -> Unit): Int {
        var steps = -1
        query { steps = it }
        return steps
    }

    private fun commonModelSteps(): Int {
        // Counts only the minutes of the day strictly before the current minute.
        val now = LocalTime.now().let { it.hour * 60 + it.minute }
        var steps = 0.0
        for (hour in CommonModel().commonRecord) {
            hour.stepMinute.forEach { (minute, step) -> if (hour.hours * 60 + minute < now) steps += step }
        }
        return Math.round(steps).toInt()
    }

    @Test
    fun todayFollowsTheCommonModelDay() {
        val before = commonModelSteps()
        val today = steps(counter::queryCurrentSteps)
        // Taking the model total both before and after the query lets the check pass if the minute
        // rolls over during the query.
        assertTrue("$today", today == before || today == commonModelSteps())
    }

    @Test
    fun countsTheSavedDayAndSavesToday() {
        val today = steps(counter::queryCurrentSteps)
        val since = steps { counter.queryStepsSince(yesterday, it) }
        // The saved full day is expected to total 9999; the delta of 1 absorbs rounding.
        assertEquals(9999.0 + today, since.toDouble(), 1.0)
        // A start one minute in the future must give 0.
        assertEquals(0, steps { counter.queryStepsSince(System.currentTimeMillis() + 60_000, it) })
        val saved = JSON.parseObject(record.readText(), ModuleFull::class.java)
        // Yesterday, plus the day the queries just saved.
        assertEquals(2, saved.stepRecord.size)
    }

    @Test
    fun startDeliversCountsUntilStopped() {
        while (LocalTime.now() < LocalTime.of(0, 1)) Thread.sleep(1000)
        val today = steps(counter::queryCurrentSteps)
        val counts = LinkedBlockingQueue<Int>()
        val callback: (Int) -> Unit = { counts.add(it) }
        counter.stopStepCounter(callback)
        StepDebugConfig.enabled = true
        try {
            // Starting the same callback twice must return true both times.
            assertTrue(counter.startStepCounter(callback) && counter.startStepCounter(callback))
            assertTrue(counts.poll(1, TimeUnit.SECONDS)!! >= today)
            assertTrue(counts.poll(2, TimeUnit.SECONDS)!! >= today)
            counter.stopStepCounter(callback)
            counts.clear()
            // After stop, no further count may arrive within 1.5 seconds.
            assertNull(counts.poll(1500, TimeUnit.MILLISECONDS))
        } finally {
            StepDebugConfig.enabled = false
        }
    }
}
