/*
 * Sums stored per-minute step values between a given time and now, across every day in a JSON
 * record kept in the temp directory. A lazily built singleton loads the record once. Each query
 * first checks for today: if it is missing, the query seeds it from CommonModel and saves the
 * file. Queries are synchronized, so seeding and summing on the one instance don't interleave.
 */
package com.syvetor.step.step.inner

import com.alibaba.fastjson.JSON
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.ConcurrentSkipListSet

class InnerAutoLeanStepCounter private constructor() {

    companion object {
        val instance: InnerAutoLeanStepCounter by lazy { InnerAutoLeanStepCounter() }
    }

    private val file = File(System.getProperty("java.io.tmpdir"), "step_record.json")

    private val moduleFull: ModuleFull =
        if (file.exists()) JSON.parseObject(file.readText(), ModuleFull::class.java) else ModuleFull()

    /**
     * Runs the block at once, on the calling thread.
     */
    fun runWhenReady(block: () -> Unit) {
        block()
    }

    @Synchronized
    fun stepsSince(time: Long): Int {
        val now = System.currentTimeMillis()
        val today = midnight(LocalDate.now())
        if (!moduleFull.stepRecord.containsKey(today)) {
            moduleFull.stepRecord[today] = ConcurrentSkipListSet(CommonModel().commonRecord)
            file.writeText(JSON.toJSONString(moduleFull))
        }
        var steps = 0.0
        for ((day, hours) in moduleFull.stepRecord) {
            val date = Instant.ofEpochMilli(day).atZone(ZoneId.systemDefault()).toLocalDate()
            // Each day gets its own minute window: with time at yesterday 22:00 and now at today
            // 10:15, yesterday spans 1320 to 1440 and today spans 0 to 615.
            val from = minutesPassed(date, time)
            val to = minutesPassed(date, now)
            for (hour in hours) {
                for ((minute, step) in hour.stepMinute) {
                    // The window is half-open, so the current minute is not counted.
                    if (hour.hours * 60 + minute in from until to) steps += step
                }
            }
        }
        return Math.round(steps).toInt()
    }

    fun currentSteps(): Int {
        return stepsSince(midnight(LocalDate.now()))
    }

    private fun midnight(date: LocalDate): Long {
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    private fun minutesPassed(date: LocalDate, time: Long): Int {
        val clock = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault())
        return when {
            clock.toLocalDate() < date -> 0
            clock.toLocalDate() > date -> 24 * 60
            else -> clock.hour * 60 + clock.minute
        }
    }
}
