/*
 * Builds a fixed 24-entry day profile of per-minute step values, one ModuleHour per hour, added in
 * order 0 to 23 and serialized by fastjson under commonRecord. With the debug config on, every
 * minute is zero; otherwise each hour's total is spread evenly over its 60 minutes.
 */
package com.syvetor.step.step.inner

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.syvetor.step.step.StepDebugConfig
import java.math.BigDecimal

@Keep
class CommonModel {

    @Keep
    @JSONField(name = "commonRecord")
    val commonRecord: ArrayList<ModuleHour> = arrayListOf()

    init {
        if (StepDebugConfig.isEnabled()) {
            for (hour in 0 until 24) {
                initStep(hour, 0)
            }
        } else {
            initStep(0, 6)
            initStep(1, 6)
            initStep(2, 6)
            initStep(3, 66)
            initStep(4, 66)
            initStep(5, 66)
            initStep(6, 333)
            initStep(7, 333)
            initStep(8, 333)
            initStep(9, 333)
            initStep(10, 333)
            initStep(11, 333)
            initStep(12, 1332)
            initStep(13, 1332)
            initStep(14, 1332)
            initStep(15, 666)
            initStep(16, 666)
            initStep(17, 666)
            initStep(18, 333)
            initStep(19, 333)
            initStep(20, 333)
            initStep(21, 264)
            initStep(22, 264)
            initStep(23, 264)
        }
    }

    /**
     * Appends one hour whose 60 minutes each hold totalStep/60 at scale 100, rounded half-up, then
     * turned into a double; e.g. 333 gives 5.55 per minute and 6 gives 0.1. A total of 0 skips the
     * division and stores 0.0.
     */
    private fun initStep(hours: Int, totalStep: Int) {
        commonRecord.add(
            ModuleHour().apply {
                this.hours = hours
                val b = BigDecimal(totalStep)
                for (minute in 0 until 60) {
                    stepMinute.put(
                        minute, if (totalStep == 0) {
                            0.0
                        } else {
                            b.divide(BigDecimal(60), 100, BigDecimal.ROUND_HALF_UP).toDouble()
                        }
                    )
                }
            }
        )
    }
}
