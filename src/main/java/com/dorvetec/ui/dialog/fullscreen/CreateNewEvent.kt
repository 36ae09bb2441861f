/*
 * Collects an event's name, start, optional end and reminder, then sends them to the events
 * service. pickDateTime chains a date picker into a time picker and hands back a Date, which goes
 * into start or end; reminderUnit is set from the unit list. save reads these values only at the
 * moment Save is tapped. While the request runs, save disables the Save button, and either reply
 * turns it back on. The request's subscription is held in compositeSubscription and cleared in
 * onDestroy.
 */
package com.dorvetec.ui.dialog.fullscreen

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.service.iService.IEventsService
import com.dorvetec.injections.utils.helper.DateFormatter
import com.dorvetec.injections.utils.helper.FontHelper
import com.dorvetec.ui.adapter.notifications.RVAAddNotification
import com.dorvetec.ui.dialog.BaseDialogFragment

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import javax.inject.Inject

/**
 * Full-screen dialog that creates an event on the server: a name, a start and an optional end
 * (each picked as a date then a time), and an optional reminder of N minutes, hours or days
 * before. On success the parent fragment (an OnEventAdded) is told and the dialog closes.
 */
class CreateNewEvent : BaseDialogFragment() {

    /**
     * Injected in onViewCreated, not at construction, so neither injected field can be used before
     * the view exists.
     */
    @Inject
    lateinit var fontHelper: FontHelper

    @Inject
    lateinit var eventsService: IEventsService

    /**
     * Holds the create request so onDestroy can dispose it; clear disposes what it holds and
     * leaves the container usable.
     */
    private val compositeSubscription = CompositeDisposable()
    /**
     * Formats picked values for the two labels on a 12-hour clock with AM/PM, so a time of 14:05
     * shows as 2:05 PM.
     */
    private val dateFormat = SimpleDateFormat("EEE, MMM d yyyy h:mm a", DateFormatter.getLocale())

    /**
     * Null until picked; save refuses a null start, and a null end is sent as it is.
     */
    private var start: Date? = null
    private var end: Date? = null

    /** 0 minutes, 1 hours, 2 days before: the row picked in the unit list. */
    private var reminderUnit = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_create_event, container, false)
    }

    /**
     * Runs after super.onStart so the dialog and its window exist; with no dialog nothing is
     * resized.
     */
    override fun onStart() {
        super.onStart()
        this.dialog?.let {
            it.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Clears the pending create request together with the fragment, so its callbacks no longer run
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeSubscription.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fontHelper and eventsService are usable only from here on.
        RFApplication.component().inject(this)

        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", view.findViewById(R.id.tvCreateEventTitle),
                view.findViewById(R.id.etEventName), view.findViewById(R.id.tvStartDate), view.findViewById(R.id.tvEndDate),
                view.findViewById(R.id.tvReminder), view.findViewById(R.id.etReminder),
                view.findViewById(R.id.btSave), view.findViewById(R.id.btCancel))

        // it is the clicked label itself, so the picked value is written back to the same view.
        view.findViewById<TextView>(R.id.tvStartDate)!!.setOnClickListener {
            pickDateTime(start) { date ->
                start = date
                (it as TextView).text = dateFormat.format(date)
            }
        }
        view.findViewById<TextView>(R.id.tvEndDate)!!.setOnClickListener {
            // Opens at the current end, else at start, else at now when neither is set.
            pickDateTime(end ?: start) { date ->
                end = date
                (it as TextView).text = dateFormat.format(date)
            }
        }

        // A tapped row's index goes into reminderUnit, which stays 0 (minutes) if no row is ever
        // tapped.
        val unitAdapter = RVAAddNotification(requireContext())
        unitAdapter.setItemClickListener(object : RVAAddNotification.TimeClickBack {
            override fun onItemClick(index: Int) {
                reminderUnit = index
            }
        })
        val rvUnits = view.findViewById<RecyclerView>(R.id.rvReminderUnit)!!
        rvUnits.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rvUnits.adapter = unitAdapter

        view.findViewById<AppCompatButton>(R.id.btCancel)!!.setOnClickListener { dismiss() }
        view.findViewById<AppCompatButton>(R.id.btSave)!!.setOnClickListener { save() }
    }

    /** Asks for a date, then a time on it, starting from initial (now when null). */
    private fun pickDateTime(initial: Date?, onPicked: (Date) -> Unit) {
        // One Calendar serves both pickers, so the date set in the first step is kept when the
        // second sets the time.
        val calendar = Calendar.getInstance()
        if (initial != null) calendar.time = initial
        // The time picker opens only after a date is confirmed; cancelling either picker never
        // calls onPicked.
        DatePickerDialog(requireContext(), { _, year, month, day ->
            calendar.set(year, month, day)
            // Opens on the hour and minute already in calendar, those of initial or of now; false
            // selects the 12-hour clock.
            TimePickerDialog(requireContext(), { _, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                // Zeroing seconds and milliseconds makes every pick a whole minute, so 9:30
                // becomes 9:30:00.000 and an end picked at the same minute as start is not before
                // it.
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                onPicked(calendar.time)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Checks run in order and stop at the first failure: empty name, then no start, then an end
     * before start.
     */
    private fun save() {
        // Trimmed, so a name of only spaces counts as empty.
        val name = requireView().findViewById<EditText>(R.id.etEventName)!!.text.toString().trim()
        val eventStart = start
        if (TextUtils.isEmpty(name)) {
            showSnackError(R.string.create_event_name_rq)
            return
        }
        if (eventStart == null) {
            showSnackError(R.string.create_event_start_rq)
            return
        }
        val eventEnd = end
        // Equal start and end pass; only an end strictly earlier than start is refused.
        if (eventEnd != null && eventEnd.before(eventStart)) {
            showSnackError(R.string.create_event_end_before_start)
            return
        }
        // Blank or non-numeric input becomes 0; for example "15" gives 15 and "abc" gives 0. The
        // unit travels separately as reminderUnit.
        val reminderValue = requireView().findViewById<EditText>(R.id.etReminder)!!.text.toString().trim().toIntOrNull() ?: 0
        // Disabled so a second tap cannot send the same event while the request runs.
        requireView().findViewById<AppCompatButton>(R.id.btSave)!!.isEnabled = false
        compositeSubscription.add(eventsService.performCreateEvent(name, eventStart, eventEnd, reminderValue, reminderUnit,
                { response ->
                    requireView().findViewById<AppCompatButton>(R.id.btSave)!!.isEnabled = true
                    // Only a reply with status true counts as success; the parent is told only if
                    // it implements OnEventAdded, and the dialog closes in both cases.
                    if (response.isStatus) {
                        (parentFragment as? OnEventAdded)?.onEventAdded()
                        dismiss()
                    } else {
                        showSnackError(R.string.please_try_again)
                    }
                },
                { throwable ->
                    requireView().findViewById<AppCompatButton>(R.id.btSave)!!.isEnabled = true
                    // Shows the error's own message, or the generic retry text when it has none.
                    showSnackError(throwable.message ?: getString(R.string.please_try_again))
                }))
    }

    companion object {
        const val TAG = "CreateNewEvent"

        /**
         * Passes no arguments, so every dialog opens with empty fields.
         */
        fun display(fragmentManager: FragmentManager): CreateNewEvent {
            val fragment = CreateNewEvent()
            fragment.show(fragmentManager, TAG)
            return fragment
        }
    }
}
