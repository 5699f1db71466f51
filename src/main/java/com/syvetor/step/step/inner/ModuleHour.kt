/*
 * Holds one hour's step values keyed by minute, under fixed JSON names; instances order by hour
 * alone, so a sorted set keeps one entry per hour.
 */
package com.syvetor.step.step.inner

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ModuleHour : Comparable<ModuleHour> {

    @Keep
    @JSONField(name = "hours")
    var hours = 0

    @Keep
    @JSONField(name = "stepMinute")
    var stepMinute: HashMap<Int, Double> = hashMapOf()

    override fun compareTo(other: ModuleHour): Int {
        return hours.compareTo(other.hours)
    }
}
