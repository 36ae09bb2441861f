package com.dorvetec.util

import androidx.annotation.IntDef

/**
 * Which kind of contact filter is applied: labels, statuses, or none.
 */
@IntDef(Applied_Contact_Filter_LABEL, Applied_Contact_Filter_STATUS, Applied_Contact_Filter_NONE)
@Retention(AnnotationRetention.SOURCE)
annotation class AppliedContactFilter
