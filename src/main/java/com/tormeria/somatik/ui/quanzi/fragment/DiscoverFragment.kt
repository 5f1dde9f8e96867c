/*
 * Shows a dashboard of feature cards plus summary statistics, where each card's visibility comes
 * from a boolean flag. onCreate reads the flags from SPUtils, setYiQing then recomputes four of
 * them from the locale and the stored device name and writes them back. onViewCreated applies the
 * flags through controlFunction, starts an asynchronous request whose reply goes to updateUI, and
 * wires the card click handlers. The fragment is on EventBus from onCreate to onDestroy, which can
 * outlast its view, so a device-connection event recomputes the flags and re-applies them.
 * isActive marks when the view exists, and both view-touching paths check it first.
 */
package com.tormeria.somatik.ui.quanzi.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.tormeria.somatik.AppApplication
import com.tormeria.somatik.R
import com.tormeria.somatik.bean.DiscoverBean
import com.tormeria.somatik.html5.FundActivity
import com.tormeria.somatik.html5.GuaHaoActivity
import com.tormeria.somatik.html5.HealthCountActivity
import com.tormeria.somatik.html5.YiQingActivity
import com.tormeria.somatik.html5.YiQingEnActivity
import com.tormeria.somatik.kotlin.RetrofitService
import com.tormeria.somatik.model.event.BaseEvent
import com.tormeria.somatik.run.MotionRecordActivity
import com.tormeria.somatik.ui.activity.daka.DakaActivity
import com.tormeria.somatik.ui.activity.login.EmailLoginActivity3
import com.tormeria.somatik.ui.activity.login.LoginActivity3
import com.tormeria.somatik.ui.quanzi.activity.MessageActivity
import com.tormeria.somatik.ui.quanzi.activity.QuanziActivity
import com.tormeria.somatik.util.BleUtil
import com.tormeria.somatik.util.CommonUtils
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.util.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiscoverFragment : Fragment() {
    private val TAG = DiscoverFragment::class.java.simpleName
    /**
     * Per-card visibility flags, each mapped to one CardView in controlFunction; they are cached
     * in memory and mirrored to preferences under the keys used in onCreate and setYiQing.
     */
    private var hasQuanzi: Boolean = false
    private var hasJiankangDaka: Boolean = false
    private var hasYundong: Boolean = false
    private var hasJiankangjisuanqi: Boolean = false
    private var hasGuoNeiYiQing: Boolean = false
    private var hasGuoWaiYiQing: Boolean = false
    private var hasGuahao: Boolean = false
    private var hasJuankuan: Boolean = false
    /**
     * True only between onViewCreated and onDestroyView; updateUI and controlFunction return early
     * when it is false, because requireView() throws once the view is gone.
     */
    private var isActive: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance() = DiscoverFragment()
    }

    /**
     * Preference defaults: the circle card starts hidden, check-in, exercise and calculator start
     * shown, and the remaining four start hidden but are overwritten right away by setYiQing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration lives here and the matching unregister in onDestroy, so events can arrive
        // while no view exists; onEventMainThread relies on controlFunction's isActive check for
        // that case.
        EventBus.getDefault().register(this)

        hasQuanzi = SPUtils.getBoolean(requireContext(), "hasquanzi", false)
        hasJiankangDaka = SPUtils.getBoolean(requireContext(), "hasjiankangdaka", true)
        hasYundong = SPUtils.getBoolean(requireContext(), "hasyundong", true)
        hasJiankangjisuanqi = SPUtils.getBoolean(requireContext(), "hasjiankangjisuanqi", true)
        hasGuoNeiYiQing = SPUtils.getBoolean(requireContext(), "guoneiyiqing", false)
        hasGuoWaiYiQing = SPUtils.getBoolean(requireContext(), "guowaiyiqing", false)
        hasGuahao = SPUtils.getBoolean(requireContext(), "guahao", false)
        hasJuankuan = SPUtils.getBoolean(requireContext(), "juankuan", false)

        setYiQing()
    }

    /**
     * Derives the four locale-dependent flags. In a Chinese locale, foreign outbreak and donation
     * are off, and domestic outbreak and registration are on unless the device name equals the one
     * specific name compared here. In other locales only donation can be on, again except for that
     * device. An empty stored name matches nothing, so it counts as enabling. This method only
     * updates fields and preferences, so callers must call controlFunction afterwards to change
     * the screen.
     */
    private fun setYiQing() {
        val device_name = SPUtils.getString(activity, SPUtils.DEVICE_NAME, "")
        if (AppApplication.isZh()) {
            hasGuoWaiYiQing = false
            hasJuankuan = false
            if ("KOSPET MAGIC 2" == device_name) {
                hasGuoNeiYiQing = false
                hasGuahao = false
            } else {
                hasGuoNeiYiQing = true
                hasGuahao = true
            }
        } else {
            hasGuoNeiYiQing = false
            hasGuahao = false
            hasGuoWaiYiQing = false
            hasJuankuan = "KOSPET MAGIC 2" != device_name
        }

        // Persists the derived values so later reads of these keys see the same result as the
        // in-memory fields.
        SPUtils.putBoolean(requireContext(), "guoneiyiqing", hasGuoNeiYiQing)
        SPUtils.putBoolean(requireContext(), "guahao", hasGuahao)
        SPUtils.putBoolean(requireContext(), "guowaiyiqing", hasGuoWaiYiQing)
        SPUtils.putBoolean(requireContext(), "juankuan", hasJuankuan)
    }

    /**
     * Fills the statistics views from a response payload; a null payload does nothing. The case
     * counts are each written to two views (the plain ids and the ones ending in 1).
     */
    private fun updateUI(dataBean: DiscoverBean.DataBean?) {
        dataBean ?: return
        val path = dataBean.calorieTotal
        val confirmedCount = dataBean.confirmedCount
        val curedCount = dataBean.curedCount
        val deadCount = dataBean.deadCount
        val distanceTotal = dataBean.distanceTotal
        // Converts the total from the payload's unit to thousandths with two decimals: "2500"
        // gives 2.5, shown as "2.50" (the separator follows the default locale). A non-numeric
        // string shows "--" instead.
        val distance = try {
            val dis = distanceTotal.toFloat() / 1000f
            String.format("%.2f", dis)
        }catch (e:NumberFormatException){
            "--"
        }
        val friendCount = dataBean.friendCount
        val groupsTotal = dataBean.groupsTotal
        val maxSignNum = dataBean.maxSignNum
        val praiseCount = dataBean.praiseCount.toString()
        val signTotal = dataBean.signTotal

        // The network reply can arrive after the view has been destroyed; this check keeps the
        // requireView calls below from throwing in that case.
        if (!isActive) return

        // path holds the calorie total despite its name.
        requireView().findViewById<TextView>(R.id.calorieTotal).text = path
        requireView().findViewById<TextView>(R.id.confirmedCount).text = confirmedCount
        requireView().findViewById<TextView>(R.id.curedCount).text = curedCount
        requireView().findViewById<TextView>(R.id.deadCount).text = deadCount
        requireView().findViewById<TextView>(R.id.confirmedCount1).text = confirmedCount
        requireView().findViewById<TextView>(R.id.curedCount1).text = curedCount
        requireView().findViewById<TextView>(R.id.deadCount1).text = deadCount
        requireView().findViewById<TextView>(R.id.distanceTotal).text = distance
        requireView().findViewById<TextView>(R.id.friendCount).text = friendCount
        requireView().findViewById<TextView>(R.id.groupsTotal).text = groupsTotal
        requireView().findViewById<TextView>(R.id.maxSignNum).text = maxSignNum
        requireView().findViewById<TextView>(R.id.signTotal).text = signTotal
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i(TAG, "onViewCreated")

        // Must be set before controlFunction, which otherwise returns without touching the cards.
        isActive = true

        SPUtils.putBoolean(requireContext(), "hasjiankangjisuanqi", hasJiankangjisuanqi)
        controlFunction()

        // Requests the summary with the stored token (empty if not logged in), the locale and the
        // current time in whole seconds since the epoch, narrowed to Int.
        val service = AppApplication.retrofit2_2.create(
            RetrofitService::class.java
        )
        val token = SPUtils.getString(requireContext(), "token", "")
        val locale = CommonUtils.getLocale()
        val timestamp = System.currentTimeMillis() / 1000
        Log.i(TAG, "locale: $locale")
        Log.i(TAG, "timestamp: $timestamp")
        // The callback is delivered on the main thread, so updateUI can touch views directly once
        // isActive is confirmed.
        service.sysMain(token, locale, timestamp.toInt()).enqueue(object : Callback<DiscoverBean> {
            override fun onResponse(call: Call<DiscoverBean>, response: Response<DiscoverBean>) {
                Log.d(TAG, "onResponse")
                val body = response.body()
                // Only a non-null body with code 200 updates the screen; any other reply leaves
                // the views as inflated.
                if (body != null && body.code == 200) {
                    val data = body.data
                    updateUI(data)
                }
            }

            override fun onFailure(call: Call<DiscoverBean>, t: Throwable) {

            }
        })

        // Card click handlers are always attached; whether a card can be reached depends only on
        // the visibility set by controlFunction.
        requireView().findViewById<CardView>(R.id.item_quanzi).setOnClickListener {
            startActivity(Intent(requireContext(), QuanziActivity::class.java))
        }
        // Without a stored token, this opens a login screen chosen by is_zh_CN. NEW_TASK together
        // with CLEAR_TASK replaces the whole current task, so the login screen becomes its only
        // activity. With a token, it opens the check-in screen.
        requireView().findViewById<CardView>(R.id.item_jiankangdaka).setOnClickListener {
            if (TextUtils.isEmpty(
                    SPUtils.getString(
                        requireContext(),
                        "token",
                        ""
                    )
                )
            ) {
                if (CommonUtils.is_zh_CN()) {
                    val loginintent =
                        Intent(activity, LoginActivity3::class.java)
                    loginintent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(loginintent)
                } else {
                    val loginintent =
                        Intent(activity, EmailLoginActivity3::class.java)
                    loginintent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(loginintent)
                }
            } else {
                val dakaIntent =
                    Intent(requireContext(), DakaActivity::class.java)
                startActivity(dakaIntent)
            }
        }
        // Unlike the check-in card, a missing token here only shows a toast and stays on this
        // screen.
        requireView().findViewById<CardView>(R.id.item_yundong).setOnClickListener {
            if (TextUtils.isEmpty(SPUtils.getString(requireContext(), "token", ""))) {
                ToastUtils.showSafeToast(
                    requireContext(),
                    requireContext().resources.getString(R.string.please_login)
                )
                return@setOnClickListener
            } else {
                MotionRecordActivity.open(requireContext())
            }
        }
        requireView().findViewById<CardView>(R.id.item_feiyan).setOnClickListener {
            startActivity(Intent(requireContext(), YiQingActivity::class.java))
        }
        requireView().findViewById<CardView>(R.id.item_guahao).setOnClickListener {
            startActivity(Intent(requireContext(), GuaHaoActivity::class.java))
        }
        requireView().findViewById<CardView>(R.id.item_guowaiyiqing).setOnClickListener {
            startActivity(Intent(requireContext(), YiQingEnActivity::class.java))
        }
        requireView().findViewById<CardView>(R.id.item_juankuan).setOnClickListener {
            startActivity(Intent(requireContext(), FundActivity::class.java))
        }
        requireView().findViewById<CardView>(R.id.item_jiankangjisuanqi).setOnClickListener {
            startActivity(Intent(requireContext(), HealthCountActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.message).setOnClickListener {
            startActivity(Intent(requireContext(), MessageActivity::class.java))
        }
    }


    /**
     * Reacts only to DEVICE_CONNECT_CHANGE while a device is connected; a disconnect or any other
     * event type leaves the flags unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(messageEvent: BaseEvent) {
        if (null == messageEvent.eventType) {
            return
        }
        when (messageEvent.eventType) {
            BaseEvent.EventType.DEVICE_CONNECT_CHANGE ->
                if (BleUtil.getInstance().isConnected()) {
                    val device_name =
                        SPUtils.getString(activity, SPUtils.DEVICE_NAME, "")
                    // Any of the four listed device names hides both the check-in and calculator
                    // cards; every other name, including an empty one, shows both.
                    if ("B3P" == device_name || "B3" == device_name || "ION-DS2" == device_name || "SW-D02" == device_name) {
                        hasJiankangDaka = false
                        hasJiankangjisuanqi = false
                    } else {
                        hasJiankangDaka = true
                        hasJiankangjisuanqi = true
                    }
                    SPUtils.putBoolean(requireContext(), "hasjiankangdaka", hasJiankangDaka)
                    SPUtils.putBoolean(requireContext(), "hasjiankangjisuanqi", hasJiankangjisuanqi)
                    // setYiQing is re-run because the connected device name may have changed its
                    // result, and controlFunction then applies all flags; the view step is skipped
                    // if the view is gone.
                    setYiQing()
                    controlFunction()
                }
            else -> {
            }
        }
    }


    /**
     * Maps each flag to its card; GONE removes the card from layout entirely rather than leaving
     * an empty gap.
     */
    private fun controlFunction(){
        if (!isActive)return
        requireView().findViewById<CardView>(R.id.item_quanzi).visibility = if (hasQuanzi)View.VISIBLE else View.GONE
        requireView().findViewById<CardView>(R.id.item_jiankangdaka).visibility = if (hasJiankangDaka)View.VISIBLE else View.GONE
        requireView().findViewById<CardView>(R.id.item_yundong).visibility = if (hasYundong)View.VISIBLE else View.GONE
        requireView().findViewById<CardView>(R.id.item_feiyan).visibility = if (hasGuoNeiYiQing)View.VISIBLE else View.GONE
        requireView().findViewById<CardView>(R.id.item_guahao).visibility = if (hasGuahao)View.VISIBLE else View.GONE
        requireView().findViewById<CardView>(R.id.item_guowaiyiqing).visibility = if (hasGuoWaiYiQing)View.VISIBLE else View.GONE
        requireView().findViewById<CardView>(R.id.item_juankuan).visibility = if (hasJuankuan)View.VISIBLE else View.GONE
        requireView().findViewById<CardView>(R.id.item_jiankangjisuanqi).visibility = if (hasJiankangjisuanqi)View.VISIBLE else View.GONE
    }
    /**
     * Cleared before super so nothing after this point treats the view as usable.
     */
    override fun onDestroyView() {
        isActive = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy")
        EventBus.getDefault().unregister(this)
        isActive = false
    }
}
