/*
 * Tests PatientListRecyclerview under Robolectric. It gives the adapter two members and binds the
 * second into a holder created on a themed parent. It then checks each field's text and that the
 * verify button reports the position and the same Data object to the listener.
 */
package com.dorrito.faceauthentication.adapters

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import com.dorrito.faceauthentication.R
import com.dorrito.faceauthentication.ui.home.data.Data
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PatientListRecyclerviewTest {

    @Test
    fun showsEachMemberAndReportsTheVerifyTap() {
        var tapped: Pair<Int, Data>? = null
        val adapter = PatientListRecyclerview(object : PatientListRecyclerview.VerifyListener {
            override fun onActionListener(position: Int, listItem: Data) {
                tapped = position to listItem
            }
        })
        val members = arrayListOf(
            Data(memberName = "Asha Patra", memberID = 1001, memberGender = "F", memberAge = 22, maskAadharnumber = "XXXXXXXX1111"),
            Data(memberName = "Ravi Sahu", memberID = 1002, memberGender = "M", memberAge = 23, maskAadharnumber = "XXXXXXXX2222")
        )
        adapter.setData(members)
        // The parent needs the app theme so that the item layout's themed attributes can be
        // resolved when it is inflated.
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_FaceAuthentication))
        val holder = adapter.onCreateViewHolder(parent, 0)
        // Binding position 1 checks that the holder shows the second member's fields, not the
        // first.
        adapter.onBindViewHolder(holder, 1)

        assertEquals(2, adapter.itemCount)
        // Each field is shown as text: the id as its digits and the age after " - ".
        assertEquals(listOf("Ravi Sahu", "1002", "M", " - 23", "XXXXXXXX2222"),
            listOf(holder.name, holder.memberId, holder.gender, holder.age, holder.aadhaarNo).map { it.text.toString() })
        holder.btnVerify.performClick()
        assertEquals(1, tapped!!.first)
        // assertSame requires the listener to receive the stored instance itself, not an equal
        // copy.
        assertSame(members[1], tapped!!.second)
    }
}
