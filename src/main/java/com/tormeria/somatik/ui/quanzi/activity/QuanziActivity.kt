/*
 * Hosts two tabs in one container and switches between a contacts fragment and a group fragment
 * through the two image buttons. Each switch goes through setSelect as one transaction: it hides
 * whichever fragments are already referenced, then either shows the chosen one or adds it on first
 * use, and marks the matching button as selected. The chosen tab index is saved in the instance
 * state and read back in onCreate, so the same tab comes back after the activity is recreated.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2
import com.tormeria.somatik.ui.quanzi.fragment.ContactsFragment
import com.tormeria.somatik.ui.quanzi.fragment.GroupFragment

class QuanziActivity : BaseActivity2() {
    private val TAG = QuanziActivity::class.java.simpleName
    private var friendsFragment: ContactsFragment? = null
    private var groupFragment: GroupFragment? = null
    private val CURRENTFRAGMENT = "current_fragment"
    /**
     * 0 selects the contacts fragment and 1 the group fragment. For any other value setSelect only
     * hides both fragments.
     */
    private var currentFragment  = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quanzi)
        // With no saved state the field stays 0, so the contacts tab opens first.
        savedInstanceState?.let {
            currentFragment = it.getInt(CURRENTFRAGMENT)
        }
        setSelect(currentFragment)
        findViewById<ImageButton>(R.id.friends).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                setSelect(0)
            }
        })
        findViewById<ImageButton>(R.id.group).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                setSelect(1)
            }
        })
    }

    private fun setSelect(i: Int) {
        Log.i(TAG, "setSelect: $i")
        currentFragment = i
        val fm: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        // Hiding first leaves only the chosen fragment visible. On the first call both fields are
        // null, so nothing is hidden.
        hideAllFragment(transaction)
        when (i) {
            0 -> {
                val tag = "friendsFragment"
                // Looking the fragment up by its tag reuses one the manager already holds, instead
                // of adding a second copy to the container.
                friendsFragment = supportFragmentManager.findFragmentByTag(tag) as ContactsFragment?
                if (friendsFragment == null) {
                    friendsFragment = ContactsFragment.newInstance()
                    transaction.add(R.id.mContainer, friendsFragment!!, tag)
                }else{
                    transaction.show(friendsFragment!!)
                }
                findViewById<ImageButton>(R.id.friends).isSelected = true
                findViewById<ImageButton>(R.id.group).isSelected = false
            }
            1 -> {
                groupFragment = supportFragmentManager.findFragmentByTag("groupFragment") as GroupFragment?
                if (groupFragment == null) {
                    groupFragment = GroupFragment.newInstance()
                    transaction.add(R.id.mContainer, groupFragment!!, "groupFragment")
                }else{
                    transaction.show(groupFragment!!)
                }
                findViewById<ImageButton>(R.id.group).isSelected = true
                findViewById<ImageButton>(R.id.friends).isSelected = false
            }
        }
        // The hide, add and show steps take effect together when this transaction runs.
        transaction.commit()
    }

    private fun hideAllFragment(fragmentTransaction: FragmentTransaction) {
        if (friendsFragment != null) {
                fragmentTransaction.hide(friendsFragment!!)
        }
        if (groupFragment != null) {
                fragmentTransaction.hide(groupFragment!!)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onCreate reopens the same tab after the activity is recreated.
        outState.putInt(CURRENTFRAGMENT,currentFragment)
    }
}
