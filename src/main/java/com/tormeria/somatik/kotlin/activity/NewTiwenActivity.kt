/*
 * Shows a live body-temperature reading from a connected device and animates it while readings
 * arrive. onCreate sets up the views, registers a broadcast receiver and calls startMeasure, which
 * sends bodyTempMeasure(1) when BleUtil reports a connection. Incoming data packets are parsed in
 * the receiver and written to mData in Celsius or Fahrenheit according to sheshidu, while a GIF
 * and a pulsing scale animation run together. The measuring and animationRunning flags keep the
 * start and stop paths from repeating the command or the animation, and device-ready and
 * disconnect broadcasts re-enter startMeasure and stopMeasure.
 */
package com.tormeria.somatik.kotlin.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.navigation.findNavController
import com.tormeria.somatik.R
import com.tormeria.somatik.manager.CommandManager
import com.tormeria.somatik.util.BleUtil
import com.tormeria.somatik.util.DataHandlerUtils
import com.tormeria.somatik.util.SPUtils
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class NewTiwenActivity : BaseActivity2() {

    /**
     * Built in onCreate and only started or stopped together with the mData scale animation, so
     * the GIF and the text pulse stay in step.
     */
    private lateinit var tiwenjiGifDrawable: GifDrawable

    private val TAG = NewTiwenActivity::class.java.simpleName
    private lateinit var commandManager: CommandManager
    /**
     * Set to true only after bodyTempMeasure(1) is sent while connected; startMeasure and
     * stopMeasure check it, so the start and stop commands go out once per change of state.
     */
    private var measuring = false      //正在测量。
    /**
     * True from startAnimation until the next stopAnimation; packet handling checks it so each
     * reading does not restart the text animation from its first frame.
     */
    private var animationRunning = false
    /**
     * True shows ℃ and false shows ℉; it keeps this default until onCreate reads the stored
     * "sheshidu" value.
     */
    private var sheshidu = true
    /**
     * Stays null until initAnimation runs.
     */
    private var animationSet: AnimationSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_tiwen)


        setStatusBarColor(R.color.white)


        tiwenjiGifDrawable = GifDrawable(resources, R.drawable.lianxutiwen_tiwenji)

        var tiwenji: GifImageView = findViewById(R.id.tiwenji)
        tiwenji.setImageDrawable(tiwenjiGifDrawable)


        commandManager = CommandManager.getInstance(this)

        var tab: RadioButton = findViewById(R.id.tiwen_day)
        tab.isChecked = true
        // Each tab navigates the nav host to its own day, week or month destination.
        findViewById<RadioButton>(R.id.tiwen_day).setOnClickListener {
            this.findNavController(R.id.nav_host_fragment).navigate(R.id.tiwenDay)
        }
        findViewById<RadioButton>(R.id.tiwen_week).setOnClickListener {
            this.findNavController(R.id.nav_host_fragment).navigate(R.id.tiwenWeek)
        }
        findViewById<RadioButton>(R.id.tiwen_month).setOnClickListener {
            this.findNavController(R.id.nav_host_fragment).navigate(R.id.tiwenMonth)
        }

        //后退
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        //历史数据
        findViewById<ImageView>(R.id.lishi).setOnClickListener {
            val intent = Intent(this, TiwenHistoryActivity::class.java)
            startActivity(intent)
        }


        // Paired with unregisterReceiver in onDestroy; the receiver handles only the actions that
        // makeIntentFilter lists.
        registerReceiver(mCommonBroadcastReceiver, makeIntentFilter())

        // initAnimation must run before startMeasure, because startMeasure can call
        // startAnimation, which hands animationSet to the TextView.
        initAnimation()
        startMeasure()

        //判断单位
        sheshidu = SPUtils.getBoolean(this, "sheshidu", true)
        if (sheshidu) {
            findViewById<TextView>(R.id.mData).setText("-- ℃")
        } else {
            findViewById<TextView>(R.id.mData).setText("-- ℉")
        }

    }


    //广播相关
    private val mCommonBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.tormeria.somatik.BROADCAST_DATA_SEND" -> {
                    // Outgoing bytes are only logged.
                    val txValue = intent.getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA")
                        ?: return
                    Log.i(TAG, "data send:-->" + DataHandlerUtils.bytesToHexStr(txValue)!!)
                }
                "com.tormeria.somatik.BROADCAST_DATA_AVAILABLE" -> {
                    val rxValue = intent.getByteArrayExtra("com.tormeria.somatik.EXTRA_DATA")
                        ?: return
                    Log.i(
                        TAG,
                        "data receive:-->" + DataHandlerUtils.bytesToHexStr(rxValue)!!
                    )
                    val arr = DataHandlerUtils.bytesToArrayList(rxValue)
                    // arr[4], arr[6] and arr[7] are read below, so shorter or unparsable packets
                    // are dropped.
                    if (arr == null || arr.size < 8) {
                        return
                    }
                    var fuyuanbiaozhi = arr[4]
                    // Only packets whose fifth value is 0x86 change the display; all others are
                    // ignored after logging.
                    if (fuyuanbiaozhi == 0x86) {
                        var shu1 = arr[6]
                        var shu2 = arr[7]
                        //数据是正数。
                        if (shu1 != 0) {
                            // shu1 is the whole-degree part and shu2 the tenths; for example, shu1
                            // = 36 and shu2 = 5 give 36.5.
                            var wendu = (shu1!!.toFloat() + shu2!!.toFloat() / 10f)
                            if (sheshidu) {
                                findViewById<TextView>(R.id.mData).setText("${wendu} ℃")
                            } else {
                                // Converts the Celsius value for display, for example 32 + 1.8 ×
                                // 36.5 = 97.7, shown as "97.7 ℉".
                                var huashi :Double= 32 + 1.8 *wendu
                                var huashistring = String.format("%.1f", huashi)
                                findViewById<TextView>(R.id.mData).setText("$huashistring ℉")
                            }


                            // A reading that arrives after stopAnimation restarts the pulse and
                            // shows the status text again.
                            if (!animationRunning) {
                                startAnimation()
                                findViewById<TextView>(R.id.measure_status).visibility =
                                    View.VISIBLE
                            }
                        }
                        //断开、停止测量
                        if (shu1 == 0xff || shu2 == 0xff) {
                            if (sheshidu) {
                                findViewById<TextView>(R.id.mData).setText("-- ℃")
                            } else {
                                findViewById<TextView>(R.id.mData).setText("-- ℉")
                            }
                            stopAnimation()
                            findViewById<TextView>(R.id.measure_status).visibility = View.GONE
                        }
                    }
                }
                "com.tormeria.somatik.BROADCAST_CONNECTION_STATE" -> {
                    val connectionState =
                        intent.getIntExtra("com.tormeria.somatik.EXTRA_CONNECTION_STATE", 0)
                    // A missing extra defaults to 0 and so counts as a disconnect; any other value
                    // is ignored.
                    when (connectionState) {
                        1 -> {
                            onDeviceConnected()
                        }
                        0 -> {
                            onDeviceDisconnected()
                        }
                    }
                }
                "com.tormeria.somatik.DEVICE_READY" -> {
                    onDeviceReady()
                }
            }
        }
    }

    private fun makeIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.tormeria.somatik.BROADCAST_CONNECTION_STATE")
        intentFilter.addAction("com.tormeria.somatik.BROADCAST_DATA_AVAILABLE")
        intentFilter.addAction("com.tormeria.somatik.BROADCAST_DATA_SEND")
        intentFilter.addAction("com.tormeria.somatik.DEVICE_READY")
        intentFilter.addAction("USER_BIND_DEVICE")
        return intentFilter
    }

    /**
     * Does nothing while measuring is true. When there is no connection, it shows the unconnect
     * text and the placeholder and stops the animation without sending a command.
     */
    private fun startMeasure() {
        if (!measuring) {
            //是否连接。
            if (BleUtil.getInstance().isConnected) {
                commandManager.bodyTempMeasure(1)
                measuring = true
                findViewById<TextView>(R.id.measure_status).text =
                    getString(R.string.lianxutiwen_tiwenshishiceliangzhong)
                if (!animationRunning) {
                    startAnimation()
                }
            } else {
                //没连接
                findViewById<TextView>(R.id.measure_status).text = getString(R.string.unconnect)
                measuring = false
                if (sheshidu) {
                    findViewById<TextView>(R.id.mData).setText("-- ℃")
                } else {
                    findViewById<TextView>(R.id.mData).setText("-- ℉")
                }

                stopAnimation()
            }
        }
    }


    //开启动画
    private fun startAnimation() {

        tiwenjiGifDrawable.start()
        findViewById<TextView>(R.id.mData).startAnimation(animationSet)
        animationRunning = true

    }

    //关闭动画
    private fun stopAnimation() {

        tiwenjiGifDrawable.stop()
        findViewById<TextView>(R.id.mData).clearAnimation()
        animationRunning = false
    }


    /**
     * Does nothing unless a measurement was started. The stop command is sent only while
     * connected, but in both cases the display and flags are reset.
     */
    private fun stopMeasure() {
        if (measuring) {
            //是否连接。
            if (BleUtil.getInstance().isConnected) {
                commandManager.bodyTempMeasure(0)
                findViewById<TextView>(R.id.measure_status).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.measure_status).text = getString(R.string.unconnect)
            }

            if (sheshidu) {
                findViewById<TextView>(R.id.mData).setText("-- ℃")
            } else {
                findViewById<TextView>(R.id.mData).setText("-- ℉")
            }

            measuring = false
            stopAnimation()
        }
    }

    /**
     * A connection alone starts nothing; measuring starts on the DEVICE_READY broadcast through
     * onDeviceReady.
     */
    private fun onDeviceConnected() {

    }

    private fun onDeviceDisconnected() {
        stopMeasure()
    }

    private fun onDeviceReady() {
        // If measuring is still true from an earlier start, this does nothing.
        startMeasure()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "onDestroy.")
        // Sends the stop command if a measurement is still running and the device is connected,
        // before the receiver is removed.
        stopMeasure()
        unregisterReceiver(mCommonBroadcastReceiver)
    }


    fun initAnimation() {
        // The true argument makes both scales share one interpolator; their effects multiply on
        // mData.
        animationSet = AnimationSet(true)
        // Shrinks from full size to 0.65 over 800 ms around the view's centre, repeating forever.
        val animationScaleSmall = ScaleAnimation(
            1.0f,
            0.65f,
            1.0f,
            0.65f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animationScaleSmall.duration = 800
        animationScaleSmall.repeatCount = Animation.INFINITE

        // Runs from 1.1 to 0.85 over 1100 ms around the centre; because the durations differ, the
        // combined scale starts at 1.1 × 1.0 = 1.1 and the two cycles drift in and out of phase.
        val animationScaleBig = ScaleAnimation(
            1.1f,
            0.85f,
            1.1f,
            0.85f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animationScaleBig.duration = 1100
        animationScaleBig.repeatCount = Animation.INFINITE

        animationSet?.addAnimation(animationScaleSmall)
        animationSet?.addAnimation(animationScaleBig)

    }

}
