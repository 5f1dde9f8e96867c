/*
 * Manages a short list of frequent contacts stored with LitePal and shown in a drag-sortable
 * RecyclerView, where at most one contact carries the SOS flag. Every change follows the same
 * cycle: edit Contacts rows, save them, then findAndUpdateList reloads contactList sorted by the
 * order column and hands it to the adapter. Contacts are added from the system contact picker in
 * onActivityResult, reordered by dragging, and deleted or made SOS through child-view clicks. The
 * sync button pushes the stored list to CommandManager, using each contact's order as its index,
 * which is why order is renumbered to 0..n-1 after deletes and drags.
 */
package com.tormeria.somatik.kotlin.activity.contack

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.tormeria.somatik.R
import com.tormeria.somatik.adapter.ItemDragAdapter
import com.tormeria.somatik.bean.Contacts
import com.tormeria.somatik.manager.CommandManager
import com.tormeria.somatik.ui.BaseActivity

import kotlinx.android.synthetic.main.activity_frequent.*

import org.litepal.LitePal

class FrequentActivity : BaseActivity() {
    private val TAG = FrequentActivity::class.java.simpleName
    private var mAdapter: ItemDragAdapter? = null
    /**
     * Request code for the contact picker, checked again in onActivityResult.
     */
    val PICK_CONTACT = 1
    /**
     * Replaced wholesale by findAndUpdateList on every reload, so right after a reload its
     * positions match the database order.
     */
    private var contactList: MutableList<Contacts> = mutableListOf()
    /**
     * Number of saved Contacts rows at the last reload; a newly added contact takes it as its
     * order so it lands at the end, and 0 means the table was empty.
     */
    private var currentCount: Int = 0
    /**
     * Matched against one character at a time, so it keeps only digits and the plus sign.
     */
    private var REGEX = "[0-9+]"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frequent)
        initTopBar()

        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = ItemDragAdapter(R.layout.item_draggable_view, contactList)

        val callback = ItemDragAndSwipeCallback(mAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        // Dragging needs both the helper attached to the RecyclerView and the adapter given the
        // same helper; swipe is not enabled here.
        itemTouchHelper.attachToRecyclerView(recyclerView)
        mAdapter?.enableDragItem(itemTouchHelper)
        mAdapter?.setOnItemDragListener(listener)

        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                when (view.id) {
                    R.id.contact_delete -> {
                        Log.i(TAG, "contact_delete position: $i")

                        val sos = contactList[i].isSos
                        Log.i(TAG, "isSos:$sos")
                        // Hand the SOS role over to another contact before removing the SOS one
                        if (sos) {
                            // If the SOS contact is first, the second contact inherits the flag;
                            // otherwise the first one does. Deleting the only contact leaves no
                            // SOS contact.
                            if (i == 0) {
                                if (contactList.size >= 2) {
                                    val contacts = contactList[1]
                                    contacts.isSos = true
                                    contacts.save()
                                }

                            } else {
                                if (contactList.size >= 1) {
                                    val contacts = contactList[0]
                                    contacts.isSos = true
                                    contacts.save()
                                }
                            }
                        }

                        // The row is deleted by database id, then the list is reloaded so the loop
                        // below sees only the remaining contacts.
                        val id: Long = contactList[i].id.toLong()
                        LitePal.delete(Contacts::class.java, id)
                        findAndUpdateList()
                        // Renumbers to close the gap: deleting position 2 from orders 0,1,2,3
                        // leaves 0,1,3, which become 0,1,2, and a second reload shows the saved
                        // values.
                        var count = 0
                        for (contacts in contactList) {
                            Log.i(TAG, contacts.toString())
                            contacts.order = count
                            contacts.save()
                            count++
                        }
                        findAndUpdateList()
                    }

                    R.id.sos -> {
                        Log.i(TAG, "sos position: $i")

                        // Gives the tapped contact the SOS flag and clears it on all others,
                        // saving every row.
                        var count = 0
                        for (contacts in contactList) {
                            if (count == i) {
                                contacts.isSos = true
                            } else {
                                contacts.isSos = false
                            }
                            contacts.save()
                            count++
                        }
                        findAndUpdateList()
                    }
                }
            }

        })

        val inflater = layoutInflater
        // Inflated with the RecyclerView's parent for layout params but not attached; the adapter
        // adds it as a footer below the items.
        val footer: View = inflater.inflate(R.layout.contact_footerview, recyclerView.parent as ViewGroup, false)
        mAdapter?.addFooterView(footer)
        recyclerView.adapter = mAdapter
        findAndUpdateList()

        add.setOnClickListener {
            // The cap counts stored rows, not the in-memory list; at 8 or more the picker is not
            // opened.
            if (LitePal.count(Contacts::class.java) < 8) {
                val i = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                startActivityForResult(i, PICK_CONTACT)
            } else {
                showMessage(getString(R.string.exceed8))
            }
        }

        val commandManager = CommandManager.getInstance(this)
        sync.setOnClickListener {
            // With no contacts, the device gets a contact count of 0 and nothing else.
            if (contactList == null || contactList.size == 0) {
                commandManager.setContactNum(0, 0);
            } else {
                // Each contact's name and phone are sent under its order as the index;
                // setContactNum carries the SOS contact's order and the total, so it is sent only
                // if some contact has the flag.
                for (contacts in contactList) {
                    if (contacts.isSos) {
                        commandManager.setContactNum(contacts.order, contactList.size)
                    }
                    commandManager.sendContactName(contacts.order, contacts.name)
                    commandManager.sendContactPhone(contacts.order, contacts.phoneNumber)
                }
            }
            // Shown once the commands are issued; this code reads no result from them.
            showMessage(getString(R.string.sync_success))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK) {
            val contactData = data?.getData()
            contactData?.let {
                val c: Cursor? = contentResolver.query(it, null, null, null, null)

                if (c != null && c.moveToFirst()) {
                    val id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
                    var cNumber = ""
                    val hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                    // A number is read only when HAS_PHONE_NUMBER is 1; of the phone rows for this
                    // contact id, the first one's data1 column is taken.
                    if (hasPhone.equals("1", ignoreCase = true)) {
                        val phones = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                            null, null
                        )
                        phones!!.moveToFirst()
                        cNumber = phones.getString(phones.getColumnIndex("data1"))
                        phones.close()
                    }
                    val name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    Log.i(TAG, "name: $name cNumber: $cNumber")
                    // Whitespace is removed, then every character other than a digit or '+' is
                    // dropped, so "+86 12-34" becomes "+861234".
                    val phoneNumber = cNumber.replace("\\s".toRegex(), "")
                    val stringBuilder = StringBuilder()
                    (0 until phoneNumber.length).forEach { i ->
                        val ch = phoneNumber[i]
                        if (Regex(REGEX).matches(ch.toString())) {
                            stringBuilder.append(ch)
                        }
                    }
                    val newPhoneNumber = stringBuilder.toString() // 过滤掉特殊字符的号码
                    val contacts = Contacts(newPhoneNumber, name)
                    // Duplicate detection uses Contacts equality against the loaded list; the
                    // cursor is closed here because return skips the close further down.
                    if (contactList.contains(contacts)) { // 包含重复联系人就直接返回 不保存
                        c.close()
                        return
                    } else if (newPhoneNumber.isNotEmpty() && !name.isNullOrEmpty()) {
                        // With no stored rows, the new contact is saved with the extra true
                        // argument and order 0; otherwise it takes order currentCount, the next
                        // slot after 0..n-1.
                        if (currentCount == 0) {
                            Contacts(newPhoneNumber, name, currentCount, true).save()
                        } else {
                            Contacts(newPhoneNumber, name, currentCount).save()
                        }
                        findAndUpdateList()
                    } else {
                        // Reached when the filtered number is empty or the display name is null or
                        // empty; nothing is saved.
                        showMessage(getString(R.string.invalid_contact))
                    }
                }
                c?.close()
            }
        }
    }

    val listener: OnItemDragListener = object : OnItemDragListener {
        override fun onItemDragMoving(source: RecyclerView.ViewHolder?, f: Int, target: RecyclerView.ViewHolder?, t: Int) {
            Log.d(TAG, "move from: " + target?.adapterPosition + " to: " + source?.adapterPosition)
        }

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            Log.d(TAG, "drag start")
        }

        // contactList is the list last given to the adapter by setNewData; each entry's index is
        // written as its order and saved, then the list is reloaded sorted by that order.
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            Log.d(TAG, "drag end")
            var count = 0
            for (contacts in contactList) {
                contacts.order = count
                contacts.save()
                count++
            }
            findAndUpdateList()
        }
    }

    /**
     * Called after every change so the in-memory list, the adapter's data and currentCount all
     * match the database.
     */
    private fun findAndUpdateList() {
        contactList = LitePal.order("order asc").find(Contacts::class.java)
        contactList.forEach {
            Log.i(TAG, it.toString())
        }
        mAdapter?.setNewData(contactList)
        currentCount = LitePal.count(Contacts::class.java)
    }

    fun initTopBar() {
        common_topbar.setBackgroundColor(resources.getColor(R.color.topbar_step))
        common_topbar.setTitle(resources.getString(R.string.frequent_contacts))
        common_topbar.setUpLeftImgNavigateMode()
    }
}
