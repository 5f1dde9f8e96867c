/*
 * Shows, edits, saves or deletes a single emergency contact (name, number and update time) kept in
 * shared preferences through SPUtils. onCreate binds the views and runs init, which styles the top
 * bar, loads the stored contact and attaches watchers that turn the save button on or off. With a
 * stored number, a swipe list shows the contact, and tapping its row swaps the list for a
 * prefilled form. A swipe delete blanks all three keys and closes the screen half a second later.
 * Saving checks the number's format, then writes the three keys and closes.
 */
package com.tormeria.somatik.ui.activity.set;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.tormeria.somatik.R;
import com.tormeria.somatik.adapter.EmergencyAdapter;
import com.tormeria.somatik.bean.ContactBean;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.widge.CommonTopBar;
import com.tormeria.somatik.util.DateUtils;
import com.tormeria.somatik.util.SPUtils;
import com.tormeria.somatik.util.ScreenUtils;
import com.tormeria.somatik.util.ToastUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddEmergencyContactActivity extends BaseActivity{

    @InjectView(R.id.et_name)
    EditText et_name;
    @InjectView(R.id.et_number)
    EditText et_number;
    @InjectView(R.id.emergency_save)
    Button emergency_save;
    @InjectView(R.id.topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.ll_emergency)
    LinearLayout llEmergency;
    @InjectView(R.id.swipemenulistview_emergency)
    SwipeMenuListView swipeMenuListView;
    @InjectView(R.id.ll_listview)
    LinearLayout llListview;

    private EmergencyAdapter adapter;
    /**
     * Holds the one contact read from preferences before it is handed to the adapter.
     */
    private ArrayList<ContactBean> datas;
    /**
     * Cached from preferences in initEmergencyContact and reused to prefill the form when the list
     * row is tapped.
     */
    private String number, name;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_emergency_contact);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        initTopBar();
        initEmergencyContact();
        setEditText();
    }

    /**
     * Both watchers act after each edit, so the save button's look and enabled state follow the
     * most recent change to either field.
     */
    private void setEditText() {
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is only enabled once the number has at least 11 characters
                if (s.length() >= 11) {
                    emergency_save.setEnabled(true);
                    emergency_save.setBackground(getResources().getDrawable(R.drawable.bt_background_selector));
                    emergency_save.setEnabled(true);
                } else {
                    // With fewer than 11 characters, for example "1381234567" (10), the button
                    // turns gray and is disabled.
                    emergency_save.setBackground(getResources().getDrawable(R.drawable.bt_background_gray));
                    emergency_save.setEnabled(false);
                }
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the name enables save whatever the number holds, so onClick still
                // checks for an empty or badly formatted number.
                emergency_save.setBackground(getResources().getDrawable(R.drawable.bt_background_selector));
                emergency_save.setEnabled(true);
            }
        });
    }

    private void initEmergencyContact() {
        number = SPUtils.getString(this, SPUtils.EMERGENCY_CONTACT_NUMBER);
        name = SPUtils.getString(this, SPUtils.EMERGENCY_CONTACT_NAME);
        // TextUtils.isEmpty is true for both null and "", so a contact blanked by the swipe delete
        // counts as absent and the empty form shows.
        if (!TextUtils.isEmpty(number)) {
            llEmergency.setVisibility(View.GONE);
            llListview.setVisibility(View.VISIBLE);
            initAdapter();
        } else {
            llEmergency.setVisibility(View.VISIBLE);
            llListview.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        datas = new ArrayList<>();
        // The adapter starts with its own empty list and receives the stored contact through
        // addAll below.
        adapter = new EmergencyAdapter(new ArrayList<ContactBean>(), this);
        swipeMenuListView.setAdapter(adapter);

        ContactBean bean = new ContactBean();
        bean.setName(name);
        bean.setNumber(number);
        datas.add(bean);
        adapter.addAll(datas);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // The delete action gets a red background and a width of 50dp, which dip2px
                // converts to pixels for this screen.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x3F, 0x35)));
                deleteItem.setWidth(ScreenUtils.dip2px(AddEmergencyContactActivity.this,50f));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        swipeMenuListView.setMenuCreator(creator);

        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The delete writes "" to all three keys rather than removing them;
                // initEmergencyContact reads "" as no contact.
                SPUtils.putString(AddEmergencyContactActivity.this, SPUtils.EMERGENCY_CONTACT_NUMBER, "");
                SPUtils.putString(AddEmergencyContactActivity.this, SPUtils.EMERGENCY_CONTACT_NAME, "");
                SPUtils.putString(AddEmergencyContactActivity.this, SPUtils.EMERGENCY_CONTACT_UPDATE_TIME, "");
                adapter.clear();
                // The Handler is built on the UI thread, so finish runs there 500 ms later, after
                // the cleared list has been shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AddEmergencyContactActivity.this.finish();
                    }
                }, 500);
                return false;
            }
        });

        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the watchers in order: the name first enables save, then the
                // number decides the final state, so an 11-digit number leaves save enabled.
                llEmergency.setVisibility(View.VISIBLE);
                llListview.setVisibility(View.GONE);
                et_name.setText(name);
                et_number.setText(number);
            }
        });
    }

    private void initTopBar() {
        mCommonTopBar.setBackground(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setTitle(getString(R.string.add_emergency_contact));
        mCommonTopBar.setUpLeftImgNavigateMode();
    }

    /**
     * An empty number shows one toast, and a number that fails isPhoneNumber shows another. A
     * valid number is saved along with the name and the current date, then the screen closes.
     */
    @OnClick(R.id.emergency_save)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emergency_save) {
            if (TextUtils.isEmpty(et_number.getText().toString())) {
                ToastUtils.showSingleToast(this, getString(R.string.number_no_null));
            } else {
                if (isPhoneNumber(et_number.getText().toString())) {
                    SPUtils.putString(this, SPUtils.EMERGENCY_CONTACT_NUMBER, et_number.getText().toString());
                    SPUtils.putString(this, SPUtils.EMERGENCY_CONTACT_NAME, et_name.getText().toString());
                    SPUtils.putString(this, SPUtils.EMERGENCY_CONTACT_UPDATE_TIME, DateUtils.getCurrentDate());
                    finish();
                } else {
                    ToastUtils.showSingleToast(this, getString(R.string.number_erroe));
                }
            }
        }
    }

    /**
     * matches() needs the whole string to fit one alternative: 3 digits or 4 digits, an optional
     * dash, then 8 digits. For example, "13812345678" and "010-12345678" pass, while
     * "0755-1234567" has only 7 trailing digits and fails.
     */
    private boolean isPhoneNumber(String phoneNo){
        Pattern pattern = Pattern.compile("^\\d{3}-?\\d{8}|\\d{4}-?\\d{8}$");
        Matcher m = pattern.matcher(phoneNo);
        return m.matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bound view references once the activity is destroyed.
        ButterKnife.reset(this);
    }

}
