package com.tormeria.somatik.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the Java screens: a click listener the subclasses override, and the helpers they share.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public static void startTargetActivity(Context context, Class<?> target) {
        context.startActivity(new Intent(context, target));
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * After a recreation every tab restored into containerId is showing; this hides all of them but
     * keep, which is null when that tab has not been added yet.
     */
    protected void hideRestoredTabs(FragmentTransaction transaction, int containerId, Fragment keep) {
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != keep && restored.getId() == containerId) {
                transaction.hide(restored);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
