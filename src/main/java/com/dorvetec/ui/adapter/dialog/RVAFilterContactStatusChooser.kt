package com.dorvetec.ui.adapter.dialog

/** Campaign or resource statuses to filter the contact list by: the same tickable list as the labels. */
typealias RVAFilterContactStatusChooser = RVAFilterContactLabelChooser
