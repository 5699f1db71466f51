/*
 * Declares an empty class that the Keep annotation protects from code shrinking.
 */
package com.syvetor.step.step.inner

import androidx.annotation.Keep

@Keep
class ModuleToday
