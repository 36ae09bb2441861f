/*
 * Integer codes for contact filter match mode, the applied filter, and default message choice.
 */
package com.dorvetec.util

const val Contact_Filter_MATCH_ALL = 0
const val Contact_Filter_MATCH_ANY = 1

const val Applied_Contact_Filter_LABEL = 0
const val Applied_Contact_Filter_STATUS = 1
/**
 * Both NONE codes use -1, outside the other codes' ranges.
 */
const val Applied_Contact_Filter_NONE = -1

const val DEFAULT_CHOICE_OPTION_NONE = -1
const val DEFAULT_CHOICE_OPTION_SMS = 1
const val DEFAULT_CHOICE_OPTION_WHATSAPP = 2
