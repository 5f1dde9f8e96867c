/*
 * Lists every phone number in the device's contacts for selection, read synchronously in onCreate
 * before the adapter is created. getContactList walks all contacts and queries the phone rows of
 * each one that has a number. It strips whitespace and collects one Contacts entry per number in a
 * LinkedHashSet, which drops equal entries while keeping first-seen order. Only entries accepted
 * by Util.isValidPhone are copied into contactList, the list given to ContactAdapter.
 */
package com.tormeria.somatik.kotlin.activity.contack

import android.content.ContentResolver
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.tormeria.somatik.R
import com.tormeria.somatik.adapter.ContactAdapter
import com.tormeria.somatik.bean.Contacts
import com.tormeria.somatik.ui.BaseActivity
import com.tormeria.somatik.util.Util

import kotlinx.android.synthetic.main.activity_select_contact.*

class SelectContactActivity : BaseActivity() {
    private val TAG: String = SelectContactActivity::class.java.simpleName
    private val contactSet: MutableSet<Contacts> = LinkedHashSet()
    private val contactList: MutableList<Contacts> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_contact)
        getContactList()

        val linearLayoutManager = LinearLayoutManager(this)
        contact_list.setLayoutManager(linearLayoutManager)

        val adapter = ContactAdapter(R.layout.item_contact, contactList)
        contact_list.adapter = adapter
    }


    private fun getContactList() {
        val resolver: ContentResolver = contentResolver
        val cursor = resolver.query(
            ContactsContract.Contacts.CONTENT_URI, null, null,
            null, null
        )
        // A null cursor counts as zero rows, so nothing is read and the list stays empty.
        if (cursor?.count ?: 0 > 0) {
            while (cursor != null && cursor.moveToNext()) {
                val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                val name =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                var phoneNumber: String
                // Contacts without a phone number add nothing; one with several numbers adds an
                // entry per number, all sharing the display name.
                if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    val pCur = resolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id),
                        null
                    )!!
                    while (pCur.moveToNext()) {
                        phoneNumber =
                            pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        val number = phoneNumber.replace("\\s".toRegex(), "")
                        contactSet.add(Contacts(number, name))
                    }
                    pCur.close()
                }
            }
        }
        cursor?.close()
        // Filtering happens after deduplication; contactList must be filled here before onCreate
        // hands it to ContactAdapter.
        contactList.addAll(contactSet.filter { Util.isValidPhone(it.phoneNumber) }.toList())
        contactList.forEach {
            Log.i(TAG, it.toString())
        }
    }

}
