/*
 * Shows a leaderboard screen with three tabs (country, global, nearby), each of which points the
 * nav host at a different destination with the same bundle holding the launching intent's "type"
 * extra. Exactly one tab is kept selected. On creation it checks for both location permissions.
 * Once they are held, it starts a single high-accuracy AMap location fix, and the callback stores
 * the fix's country and coordinates through SPUtils. The location client is stopped and released
 * in onDestroy.
 */
@file:JvmName("LeaderboardActivityKt")

package com.tormeria.somatik.ui.activity.daka

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.navigation.findNavController
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2
import com.tormeria.somatik.util.SPUtils
import com.tormeria.somatik.view.CommonTitleLayout2
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

const val LOCATION_PERMISSION = 1001

class LeaderboardActivity : BaseActivity2(), AMapLocationListener {
    private val TAG: String = LeaderboardActivity::class.java.simpleName
    /**
     * Created only in getLocationFromAMap, so it stays null until permission is held; the ?. calls
     * in onDestroy skip the release when no client exists.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leaderboard)
        setStatusBarColor(R.color.color_24c5a3)
        val commonTitleLayout2 = findViewById<CommonTitleLayout2>(R.id.mTitle)
        commonTitleLayout2!!.setTitle(getString(R.string.daka_paihangbang))

        val countryTx = findViewById<TextView>(R.id.countryTx)
        // Initial selection matches the global destination opened below.
        countryTx!!.isSelected = false
        val global = findViewById<TextView>(R.id.global)
        global!!.isSelected = true
        val nearby = findViewById<TextView>(R.id.nearby)
        nearby!!.isSelected = false
        // Defaults to 0 when the extra is absent; this one bundle instance is passed by all three
        // tabs.
        val type = intent.getIntExtra("type", 0)
        val bundle = Bundle()
        bundle.putInt("type", type)
        findNavController(R.id.nav_host_fragment).navigate(R.id.paihangGlobal, bundle)
        findViewById<TextView>(R.id.countryTx)
            .setOnClickListener {
                findNavController(R.id.nav_host_fragment).navigate(
                    R.id.paihangCountry,
                    bundle
                )
                // Every listener sets all three flags, so exactly one tab is selected after any
                // click; a new tab needs a new line in each listener.
                val countryTx = findViewById<TextView>(R.id.countryTx)
                countryTx!!.isSelected = true
                val global = findViewById<TextView>(R.id.global)
                global!!.isSelected = false
                val nearby = findViewById<TextView>(R.id.nearby)
                nearby!!.isSelected = false
            }
        findViewById<TextView>(R.id.global)
            .setOnClickListener {
                findNavController(R.id.nav_host_fragment).navigate(
                    R.id.paihangGlobal,
                    bundle
                )
                val countryTx = findViewById<TextView>(R.id.countryTx)
                countryTx!!.isSelected = false
                val global = findViewById<TextView>(R.id.global)
                global!!.isSelected = true
                val nearby = findViewById<TextView>(R.id.nearby)
                nearby!!.isSelected = false
            }
        findViewById<TextView>(R.id.nearby)
            .setOnClickListener {
                findNavController(R.id.nav_host_fragment).navigate(
                    R.id.paihangNearby,
                    bundle
                )
                val countryTx = findViewById<TextView>(R.id.countryTx)
                countryTx!!.isSelected = false
                val global = findViewById<TextView>(R.id.global)
                global!!.isSelected = false
                val nearby = findViewById<TextView>(R.id.nearby)
                nearby!!.isSelected = true
            }

        // Called after the listeners are set, so the tabs work while the permission dialog is
        // showing.
        methodRequiresTwoPermission()
    }

    /**
     * When both permissions are later granted under code 1001, EasyPermissions calls this again;
     * hasPermissions is then true and the location request starts.
     */
    @AfterPermissionGranted(LOCATION_PERMISSION)
    private fun methodRequiresTwoPermission() {
        val perms = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Requires coarse and fine together; holding only one of them still goes to the request
        // branch.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Already have permission, do the thing
            Log.i(TAG, "Already have permission, do the thing")
            this.getLocationFromAMap()
        } else {
            // Do not have permissions, request them now
            Log.i(TAG, "Do not have permissions, request them now")
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.permission_rationale),
                LOCATION_PERMISSION,
                *perms
            )
        }
    }

    private fun getLocationFromAMap() {
        Log.i(TAG, "高德地图 单次定位")
        // A new client and option pair is built on each call and kept in the fields so that
        // onDestroy can release it.
        mlocationClient = AMapLocationClient(this)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位回调监听
        mlocationClient?.setLocationListener(this)
        //设置定位模式为高精度模式
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔,单位毫秒
        mLocationOption?.interval = 2000
        //设置只定位一次
        mLocationOption?.isOnceLocation = true
        //给定位客户端对象设置定位参数
        mlocationClient?.setLocationOption(mLocationOption)
        //启动定位
        mlocationClient?.startLocation()
    }

    override fun onDestroy() {
        // Stops any pending request before destroying the client, then clears the field so the
        // activity no longer refers to it.
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
        mlocationClient = null
        super.onDestroy()
    }

    /**
     * A null result is ignored, and a nonzero errorCode is only logged, so preferences keep
     * whatever values they last held.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        Log.i(TAG, "AMap onLocationChanged")
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                amapLocation.locationType //获取当前定位结果来源
                val latitude = amapLocation.latitude //获取纬度
                val longitude = amapLocation.longitude //获取经度
                val country = amapLocation.country
                Log.i(TAG, "latitude $latitude")
                Log.i(TAG, "longitude $longitude")
                Log.i(TAG, "country $country")
                SPUtils.putString(this, "country", country)
                // Coordinates are narrowed from Double to Float, which keeps about seven
                // significant digits: a longitude like 116.40742 keeps roughly four decimal
                // places, or about ten metres.
                SPUtils.putFloat(this, "latitude", latitude.toFloat())
                SPUtils.putFloat(this, "longitude", longitude.toFloat())
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                Log.e(
                    "AmapError",
                    "location Error, ErrCode:"
                            + amapLocation.errorCode + ", errInfo:"
                            + amapLocation.errorInfo
                )
            }
        }
    }
}
