/*
 * Shows a list dialog of years and writes the picked year into the page state, the year label, and
 * the minor warning and error icon.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import java.util.Calendar

/** State 20, the year of birth tapped: a year is picked from the last hundred; a minor gets the warning. */
class BirthHandler(private val activity: ProfileActivity) : ProfileState.Handler {
    override fun handle(flag: Boolean) {
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        // The list runs newest first with 101 entries: index 0 is thisYear and index 100 is
        // thisYear - 100.
        val years = (thisYear downTo thisYear - 100).map { it.toString() }.toTypedArray()
        // Because the list runs downward, the tapped index maps back to the year as thisYear -
        // which.
        AlertDialog.Builder(activity).setItems(years) { _, which -> pick(thisYear - which, thisYear) }.show()
    }

    private fun pick(year: Int, thisYear: Int) {
        activity.state.yearOfBirth = year
        // Marks an unsaved edit.
        activity.state.hasChanged = true
        (activity.findViewCached(R.id.tv_year) as RobotoTextView).text = year.toString()
        // Age is counted by year only: born in thisYear - 18 gives 18, not a minor, and thisYear -
        // 17 gives 17, a minor.
        val minor = thisYear - year < ADULT_AGE
        // The warning and the error icon follow the same flag, so picking an adult year hides both
        // again.
        activity.setMinorWarningVisible(minor)
        (activity.findViewCached(R.id.iv_check_year_error) as ImageView).visibility =
            if (minor) View.VISIBLE else View.GONE
    }

    companion object {
        const val ADULT_AGE = 18
    }
}
