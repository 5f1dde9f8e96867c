/*
 * Shows a group's detail screen: a grid of member tiles built from the in-memory tempList, plus
 * rows and an icon that each open another screen (settings, group name, own group nickname, health
 * data, member authority). onCreate creates the adapter and then binds it to the GridView. The
 * adapter reads tempList on every call, so changes to the list show up the next time the grid
 * redraws. The last two list positions are always drawn as action icons rather than names.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2

class GroupDetailActivity : BaseActivity2() {


    private lateinit var myAdapter: MyAdapter

    /**
     * Order matters here. getView draws the last entry as the delete icon and the one before it as
     * the add icon, whatever their text, so member names must stay before those two. With these 8
     * entries, positions 0–5 show names, 6 shows the add icon and 7 the delete icon.
     */
    private val tempList = mutableListOf(
        "小黄",
        "小毛",
        "小李",
        "小明",
        "小强",
        "老王",
        "加号",
        "减号"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_detail)

        myAdapter = MyAdapter()
        val mGridView: GridView = findViewById(R.id.grid)
        mGridView.adapter = myAdapter

        findViewById<LinearLayout>(R.id.find_more_members).setOnClickListener {

        }

        findViewById<ImageView>(R.id.group_setting).setOnClickListener {
            startActivity(Intent(this,GroupSettingActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.groupName).setOnClickListener {
            startActivity(Intent(this,ModifyGroupNameActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.mGroupNickname).setOnClickListener {
            startActivity(Intent(this,ModifyMyGroupNickNameActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.healthData).setOnClickListener {
            startActivity(Intent(this,HealthDataActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.groupMemberAuthority).setOnClickListener {
            startActivity(Intent(this,GroupMemberAuthorityActivity::class.java))
        }
    }

    /**
     * Declared inner so it can read the activity's tempList and layoutInflater directly.
     */
    inner class MyAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return tempList.size
        }

        override fun getItem(position: Int): Any {
            return tempList[position]
        }

        /**
         * Position doubles as the id, so an item's id changes whenever entries before it are added
         * or removed.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Holds the child views found once per inflated row, kept in the row's tag so recycled
         * rows skip findViewById.
         */
        inner class ViewHolder {
            lateinit var myLayout: LinearLayout
            lateinit var pic: ImageView
            lateinit var name: TextView
        }

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view: View
            val holder: ViewHolder

            if (convertView == null) {
                // The parent is passed for layout params, with attachToRoot false, because the
                // GridView attaches the returned view itself.
                view = layoutInflater.inflate(R.layout.item_grid_group, parent, false)
                holder = ViewHolder()
                holder.myLayout = view.findViewById(R.id.all)
                holder.pic = view.findViewById(R.id.pic)
                holder.name = view.findViewById(R.id.name)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            val s = tempList[position]
            // A recycled view keeps the image and visibility from its previous position, so every
            // branch sets both. With a single entry, position 0 equals size − 1 and shows only the
            // delete icon.
            if (position == tempList.size - 1)
            {
                holder.pic.setImageResource(R.drawable.quanzi_delete)
                holder.name.visibility = View.GONE
            }
            else if (position == tempList.size - 2)
            {
                holder.pic.setImageResource(R.drawable.quanzi_add)
                holder.name.visibility = View.GONE
            }
            else
            {
                holder.pic.setImageResource(R.drawable.about_logo)
                holder.name.visibility = View.VISIBLE
                holder.name.text = s
            }

            return view
        }
    }
}
