/*
 * Shows a list of contacts where the user taps rows to select or deselect them, with a side index
 * bar that jumps the list to a letter. initData must run before initView, because the adapter, the
 * index-bar handler and the row-click handler all work on the same contacts list, looking items up
 * by position. Selection is kept as each Contact's isSelected flag, not in a separate set.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormeria.somatik.R
import com.tormeria.somatik.adapter.NewGroupAdapter
import com.tormeria.somatik.bean.Contact
import com.tormeria.somatik.kotlin.activity.BaseActivity2
import com.tormeria.somatik.view.WaveSideBar

class NewGroupActivity : BaseActivity2() {
    private val TAG = NewGroupActivity::class.java.simpleName
    /**
     * Filled once in initData. The side bar and row-click handlers both look up items here by
     * position.
     */
    private var contacts = ArrayList<Contact>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_group)
        // The list has to be filled before initView builds the adapter and handlers on top of it.
        initData()
        initView()
    }

    private fun initView() {
        val contactsAdapter = NewGroupAdapter(contacts, R.layout.item_new_group)
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_contacts).run {
            adapter = contactsAdapter
            layoutManager = linearLayoutManager
        }
        findViewById<WaveSideBar>(R.id.side_bar).setOnSelectIndexItemListener(object :
            WaveSideBar.OnSelectIndexItemListener {
            override fun onSelectIndexItem(index: String?) {
                // A linear scan stops at the first contact whose index matches the tapped letter.
                // With indices A, A, B, tapping "B" scrolls position 2 to the top with offset 0.
                // If nothing matches, the list stays where it is.
                for (i in 0 until contacts.size) {
                    val contact = contacts[i]
                    if (contact.index == index) {
                        (findViewById<RecyclerView>(R.id.rv_contacts).layoutManager as LinearLayoutManager)
                            .scrollToPositionWithOffset(i, 0)
                        return
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_contacts).visibility = View.VISIBLE
        contactsAdapter.setItemClickListener(object : NewGroupAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                Log.i(TAG, "position:$position")
                val contact = contacts[position]
                // Flips only this contact's flag, then refreshes the whole list so the row shows
                // its new state.
                contact.isSelected = !contact.isSelected
                contactsAdapter.notifyDataSetChanged()
            }
        })
        findViewById<ImageView>(R.id.back_arrow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val list = contacts.filter { it.isSelected }
            }

        })
    }

    private fun initData() {
        contacts.addAll(Contact.getEnglishContacts())
    }
}
