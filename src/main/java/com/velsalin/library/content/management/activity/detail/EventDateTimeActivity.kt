/*
 * Lets the user view and edit a video's scheduled live-stream date and time, and writes the result
 * back as a modified copy of the video. The date and the time are held in two separate calendars,
 * filled from liveStreamScheduledAt by initCalendar, then changed independently by the Material
 * date and time pickers that open when a field gains focus. generateResultVideo merges the two
 * calendars when the base class asks for the result after triggerSave. showPb and hidePb toggle
 * the progress bar and the save button, and blockEdit turns the screen read-only.
 */
package com.velsalin.library.content.management.activity.detail

import android.os.Bundle
import android.text.InputType
import android.view.View
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.velsalin.library.content.management.R
import com.velsalin.library.content.management.adapter.vh.getDayNumberSuffix
import com.velsalin.library.content.management.adapter.vh.getScheduleCalendar
import com.velsalin.library.content.management.adapter.vh.toUTCString
import com.velsalin.library.content.management.databinding.CmActivityEventDateTimeBinding
import com.velsalin.library.content.management.model.VideoListResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class EventDateTimeActivity : BaseEditingActivity() {
    /**
     * Only year, month and day of this calendar are meaningful; its hour and minute are
     * overwritten from timeCalendar when the result is built.
     */
    private val dateCalendar: Calendar = Calendar.getInstance()
    /**
     * Only hour and minute of this calendar are meaningful; if the video has no schedule, both
     * calendars start at the current time.
     */
    private val timeCalendar: Calendar = Calendar.getInstance()
    private lateinit var binding: CmActivityEventDateTimeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initCalendar()
        initEvent()
        setCanEdit()
    }

    override fun initContentView() {
        binding = CmActivityEventDateTimeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun setToolbar() {
        setSupportActionBar(binding.toolbar)
    }

    /**
     * Copies the picked hour and minute into dateCalendar so the single calendar passed to
     * toUTCString carries the full schedule; seconds and milliseconds are left as they were.
     */
    override fun generateResultVideo(): VideoListResponse.Video {
        dateCalendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY))
        dateCalendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE))
        return video.copy(
            liveStreamScheduledAt = toUTCString(dateCalendar)
        )
    }

    /**
     * A null or blank schedule skips parsing, so both fields show the current date and time.
     */
    private fun initCalendar() {
        video.liveStreamScheduledAt?.also {
            if (it.isNotBlank()) {
                val c = getScheduleCalendar(it)
                timeCalendar.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY))
                timeCalendar.set(Calendar.MINUTE, c.get(Calendar.MINUTE))
                dateCalendar.set(Calendar.YEAR, c.get(Calendar.YEAR))
                dateCalendar.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH))
                dateCalendar.set(Calendar.MONTH, c.get(Calendar.MONTH))
            }
        }
        setDateText()
        setTimeText()
    }

    private fun initEvent() {
        binding.etDate.apply {
            // TYPE_NULL with no selectable text keeps the keyboard from opening, so focusing a
            // field only opens its picker.
            setRawInputType(InputType.TYPE_NULL)
            setTextIsSelectable(false)
        }
        binding.etDateTime.apply {
            setRawInputType(InputType.TYPE_NULL)
            setTextIsSelectable(false)

        }

        binding.etDate.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // MaterialDatePicker reads its selection as UTC milliseconds, so the local offset
                // is added to show the local day: at UTC+2, 00:30 local on the 5th is 22:30 UTC on
                // the 4th, plus 2 hours gives the 5th.
                val date = dateCalendar.time.time
                val picker =
                    MaterialDatePicker.Builder.datePicker()
                        .setTheme(R.style.ContentManagement_ThemeOverlay_DatePicker)
                        .setTitleText(R.string.cm_event_date)
                        .setSelection(date + TimeZone.getDefault().getOffset(date))
                        .build()
                // Clearing focus on dismiss lets the next tap focus the field again and reopen the
                // picker.
                picker.addOnDismissListener {
                    binding.etDate.clearFocus()
                }
                // The picker returns UTC midnight of the chosen day; subtracting the offset turns
                // it into that day's local midnight, and the time of day is restored later from
                // timeCalendar.
                picker.addOnPositiveButtonClickListener {
                    val d = Date(it - TimeZone.getDefault().getOffset(it))
                    dateCalendar.time = d
                    setDateText()
                }
                picker.show(this.supportFragmentManager, "Date")

            }
        }
        binding.etDateTime.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The picker shows a 12-hour clock but is given, and returns, hour values in the 0
                // to 23 range used by HOUR_OF_DAY.
                val picker =
                    MaterialTimePicker.Builder()
                        .setTheme(R.style.ContentManagement_ThemeOverlay_TimePicker)
                        .setTimeFormat(TimeFormat.CLOCK_12H)
                        .setHour(timeCalendar.get(Calendar.HOUR_OF_DAY))
                        .setMinute(timeCalendar.get(Calendar.MINUTE))
                        .setTitleText(R.string.cm_event_time)
                        .build()
                picker.addOnDismissListener {
                    binding.etDateTime.clearFocus()
                }
                picker.addOnPositiveButtonClickListener {
                    timeCalendar.set(Calendar.HOUR_OF_DAY, picker.hour)
                    timeCalendar.set(Calendar.MINUTE, picker.minute)
                    setTimeText()
                }
                picker.show(this.supportFragmentManager, "Date")

            }
        }
        binding.btnSave.setOnClickListener {
            triggerSave()
        }
    }

    private fun setTimeText() {
        val time =
            SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(timeCalendar.time)
        binding.etDateTime.setText(time)
    }

    private fun setDateText() {
        // The day suffix is wrapped in quotes so SimpleDateFormat prints it as literal text after
        // the day number.
        val year = SimpleDateFormat(
            "MMM d'${getDayNumberSuffix(dateCalendar.get(Calendar.DAY_OF_MONTH))}' yyyy",
            Locale.getDefault()
        ).format(dateCalendar.time)
        binding.etDate.setText(year)
    }

    override fun hidePb() {
        binding.pb.visibility = View.GONE
        binding.btnSave.isEnabled = true
    }

    /**
     * Disabling save while the progress bar shows keeps triggerSave from being started again.
     */
    override fun showPb() {
        binding.pb.visibility = View.VISIBLE
        binding.btnSave.isEnabled = false
    }

    /**
     * With blockEdit set, both fields are disabled so no picker can open, and the save button and
     * divider are hidden together.
     */
    private fun setCanEdit() {
        binding.etDate.isEnabled = !video.blockEdit
        binding.etDateTime.isEnabled = !video.blockEdit
        binding.btnSave.visibility = if (!video.blockEdit) View.VISIBLE else View.GONE
        binding.divider.visibility = binding.btnSave.visibility
    }

}
