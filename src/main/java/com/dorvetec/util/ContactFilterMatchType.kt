package com.dorvetec.util

import androidx.annotation.IntDef

/**
 * How selected contact filters combine: all must match, or any one.
 */
@IntDef(Contact_Filter_MATCH_ALL, Contact_Filter_MATCH_ANY)
@Retention(AnnotationRetention.SOURCE)
annotation class ContactFilterMatchType
