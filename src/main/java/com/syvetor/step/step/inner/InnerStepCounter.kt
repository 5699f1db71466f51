/*
 * Step counter backed by InnerAutoLeanStepCounter.instance, whose counts are read synchronously so
 * queries call back at once. startStepCounter polls on the io scheduler, at once and then every 60
 * seconds (1 in debug), passing only positive counts on; each poll's Disposable is kept per
 * callback so stopStepCounter can end it.
 */
package com.syvetor.step.step.inner

import com.syvetor.step.step.StepCounter
import com.syvetor.step.step.StepDebugConfig
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class InnerStepCounter : StepCounter {

    /**
     * Last callback given to startStepCounter; init's ready hook pushes current steps to it, or to
     * nobody if start has not run yet.
     */
    private var currentStepCallBack: ((Int) -> Unit)? = null

    override fun init() {
        InnerAutoLeanStepCounter.instance.runWhenReady {
            queryCurrentSteps {
                currentStepCallBack?.invoke(it)
            }
        }
    }

    override fun queryStepsSince(time: Long, callback: (Int) -> Unit) {
        callback(InnerAutoLeanStepCounter.instance.stepsSince(time))
    }

    private val disposables = HashMap<(Int) -> Unit, Disposable>()

    override fun startStepCounter(currentStepCallBack: (Int) -> Unit): Boolean {
        this.currentStepCallBack = currentStepCallBack
        Observable.interval(
            0,
            if (StepDebugConfig.isEnabled()) 1 else 60,
            TimeUnit.SECONDS,
            Schedulers.io()
        )
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long) {
                    tick(t)
                }

                override fun onSubscribe(d: Disposable) {
                    // put returns the earlier Disposable stored for the same callback, so starting
                    // again with it cancels the old poll instead of running two.
                    disposables.put(currentStepCallBack, d)?.dispose()
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                fun tick(t: Long) {
                    queryCurrentSteps {
                        if (it > 0) currentStepCallBack(it)
                    }
                }
            })
        return true
    }

    /**
     * Lookup is by callback identity, so the same lambda instance that was passed to
     * startStepCounter must be given here.
     */
    override fun stopStepCounter(callback: (Int) -> Unit) {
        disposables[callback]?.dispose()
    }

    override fun queryCurrentSteps(callback: (Int) -> Unit) {
        callback(InnerAutoLeanStepCounter.instance.currentSteps())
    }
}
