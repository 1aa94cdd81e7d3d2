/*
 * Shows a list of Data records as rows, one per record, and reports a tapped row back to the owner
 * through VerifyListener. The owner supplies the records with setData, which replaces the backing
 * list and redraws every row. getItemCount and onBindViewHolder both read that same list, so
 * changing it without setData leaves the shown rows out of step until the next notify.
 */
package com.dorrito.faceauthentication.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrito.faceauthentication.databinding.SearchDetailsItemBinding
import com.dorrito.faceauthentication.ui.home.data.Data
import java.util.ArrayList

class PatientListRecyclerview(var mListener: VerifyListener) : RecyclerView.Adapter<PatientListRecyclerview.ViewHolder>() {


    /**
     * Implemented by the owner; it receives the adapter position and the Data record of the row
     * whose verify area was tapped.
     */
    interface VerifyListener {
        fun onActionListener(position: Int, listItem: Data)
    }

    var listPatientItem: ArrayList<Data> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SearchDetailsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Prefixing with an empty string turns each field into text, so a null field shows as the
        // word null instead of failing.
        holder.name.text = "" + listPatientItem[position].memberName
        holder.memberId.text = "" + listPatientItem[position].memberID
        holder.gender.text = "" + listPatientItem[position].memberGender
        // Age is shown after a dash: an age of 34 becomes " - 34".
        holder.age.text = " - " + listPatientItem[position].memberAge
        holder.aadhaarNo.text = "" + listPatientItem[position].maskAadharnumber

        holder.btnVerify.setOnClickListener {
            mListener.onActionListener(position, listPatientItem[position])
        }
    }


    override fun getItemCount(): Int {
        return listPatientItem.size
    }

    /**
     * Stores the given list itself, not a copy, then asks for a full redraw because no per-item
     * change is known.
     */
    fun setData(list: ArrayList<Data>) {
        listPatientItem = list
        notifyDataSetChanged()
    }

    class ViewHolder(binding: SearchDetailsItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var name = binding.tvMemberName
        var memberId = binding.tvMemberId
        var gender = binding.tvGender
        var age = binding.tvAge
        var aadhaarNo = binding.tvAadhaarNo
        /**
         * The click target is the bottom container of the row, not a separate button view.
         */
        var btnVerify = binding.clBottom

    }

}
