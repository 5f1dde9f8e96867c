package com.tormeria.somatik.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormeria.somatik.R;
import com.tormeria.somatik.ui.BaseActivity;
import com.tormeria.somatik.ui.quanzi.fragment.DiscoverFragment;

/**
 * The main screen that a login opens. Its home list holds one entry per screen that nothing else in the app starts:
 * {label, screen} or {label, screen, extra name, extra value}.
 */
public class MainActivity extends BaseActivity {

    static final Object[][] HOME = {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String[] labels = new String[HOME.length];
        for (int i = 0; i < HOME.length; i++) {
            labels[i] = getString((Integer) HOME[i][0]);
        }
        ListView list = findViewById(R.id.home_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Object[] entry = HOME[position];
            Intent intent = new Intent(this, (Class<?>) entry[1]);
            if (entry.length > 3) {
                if (entry[3] instanceof Integer) {
                    intent.putExtra((String) entry[2], (int) (Integer) entry[3]);
                } else {
                    intent.putExtra((String) entry[2], String.valueOf(entry[3]));
                }
            }
            startActivity(intent);
        });
        setUpTabs();
    }

    // social part: the bottom bar's tabs; the home list is the first, Discover (DiscoverFragment) the second
    private void setUpTabs() {
        findViewById(R.id.tab_home).setOnClickListener(v -> showTab(null));
        findViewById(R.id.tab_discover).setOnClickListener(v -> showTab("discover"));
    }

    /** Shows the tab of that fragment tag (null: the home list), adding its fragment the first time. */
    void showTab(String tag) {
        findViewById(R.id.home_list).setVisibility(tag == null ? View.VISIBLE : View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getId() == R.id.main_container && !fragment.getTag().equals(tag)) {
                transaction.hide(fragment);
            }
        }
        Fragment shown = tag == null ? null : fm.findFragmentByTag(tag);
        if (shown != null) {
            transaction.show(shown);
        } else if ("discover".equals(tag)) {
            transaction.add(R.id.main_container, DiscoverFragment.newInstance(), tag);
        }
        transaction.commitNow();
    }
}
