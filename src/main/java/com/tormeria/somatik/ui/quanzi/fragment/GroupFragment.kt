/*
 * Shows a fixed, in-memory list of three groups in a vertical RecyclerView, with a back arrow that
 * finishes the host activity and a button that opens group creation. Tapping any row opens the
 * same detail screen, and nothing identifies which row was tapped beyond a log line.
 */
package com.tormeria.somatik.ui.quanzi.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tormeria.somatik.R
import com.tormeria.somatik.adapter.GroupAdapter
import com.tormeria.somatik.bean.GroupBean
import com.tormeria.somatik.ui.quanzi.activity.GroupDetailActivity
import com.tormeria.somatik.ui.quanzi.activity.NewGroupActivity

class GroupFragment : Fragment() {
    private val TAG = GroupFragment::class.java.simpleName
    /**
     * Hard-coded entries with empty second arguments; the list is created with the fragment and is
     * not refreshed from any source.
     */
    private val list = mutableListOf(
        GroupBean("示例群组", ""),
        GroupBean("APP事业部", ""),
        GroupBean("相亲相爱一家人", ""),
    )

    companion object {
        @JvmStatic
        fun newInstance() = GroupFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.back_arrow).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<ImageView>(R.id.new_group).setOnClickListener {
            startActivity(Intent(requireContext(), NewGroupActivity::class.java))
        }
        val mLayoutManager = LinearLayoutManager(requireContext())
        // The adapter gets this same list instance and the item_group row layout.
        val adapter = GroupAdapter(list, R.layout.item_group)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = mLayoutManager
            setAdapter(adapter)
        }
        // The position is only logged; the Intent carries no extras, so every row leads to an
        // identical detail screen.
        adapter.setItemClickListener { view, position ->
            Log.i(TAG, "position:$position")
            startActivity(Intent(requireContext(), GroupDetailActivity::class.java))
        }
    }
}
