/*
 * Hosts three tabs (global, countryTx, nearby) that switch a navigation host between three
 * destinations, each given the same "type" bundle taken from the launching Intent. After setting
 * up the UI it asks for coarse and fine location permission. Once both are held it starts a
 * one-shot AMap location fix. A successful result stores country, latitude and longitude through
 * SPUtils. onDestroy stops and releases the location client.
 */
package com.tormeria.somatik.ui.quanzi.activity

import android.Manifest
import android.os.Bundle
import android.util.Log
import androidx.navigation.findNavController
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.tormeria.somatik.R
import com.tormeria.somatik.kotlin.activity.BaseActivity2
import com.tormeria.somatik.util.SPUtils
import kotlinx.android.synthetic.main.activity_message.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

const val LOCATION_PERMISSION = 1001

class MessageActivity : BaseActivity2(), AMapLocationListener {

    private val TAG = MessageActivity::class.java.simpleName

    /**
     * Created only in getLocationFromAMap and set back to null in onDestroy, which is why every
     * use goes through a safe call.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * The AMap client calls this with each result. A null result is ignored, and an errorCode of 0
     * marks success; any other code is only logged with its errorInfo.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        Log.i(TAG, "AMap onLocationChanged")
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                var locationType = amapLocation.locationType //获取当前定位结果来源，如网络定位结果，详见定位类型表
                var latitude = amapLocation.latitude //获取纬度
                var longitude = amapLocation.longitude //获取经度
                var country = amapLocation.country
                Log.i(TAG, "latitude " + latitude)
                Log.i(TAG, "longitude " + longitude)
                Log.i(TAG, "country " + country)
                SPUtils.putString(this, "country", country)
                // Coordinates are narrowed from Double to Float for storage, keeping about 7
                // significant digits, so 39.9087654321 is stored as roughly 39.908764.
                SPUtils.putFloat(this, "latitude", latitude.toFloat())
                SPUtils.putFloat(this, "longitude", longitude.toFloat())
            } else {
                Log.e(
                    "AmapError", "location Error, ErrCode:"
                            + amapLocation.errorCode + ", errInfo:"
                            + amapLocation.errorInfo
                )
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        setStatusBarColor(R.color.color_24c5a3)
        mTitle.setTitle(getString(R.string.daka_paihangbang))
        countryTx.isSelected = false
        global.isSelected = true
        nearby.isSelected = false
        // Defaults to 0 when the caller sends no "type". The same bundle object is reused by all
        // three tabs.
        val type = intent.getIntExtra("type", 0)
        val bundle = Bundle()
        bundle.putInt("type", type)
        // Opens the global tab's destination at once, matching the selected flags set just above.
        findNavController(R.id.nav_host_fragment).navigate(R.id.privateMessage, bundle)
        // Each tab navigates first and then sets the three selected flags so that exactly one tab
        // shows as selected.
        global.setOnClickListener {
            findNavController(R.id.nav_host_fragment).navigate(R.id.privateMessage, bundle)
            countryTx.isSelected = false
            global.isSelected = true
            nearby.isSelected = false
        }
        countryTx.setOnClickListener {
            findNavController(R.id.nav_host_fragment).navigate(R.id.like, bundle)
            countryTx.isSelected = true
            global.isSelected = false
            nearby.isSelected = false
        }
        nearby.setOnClickListener {
            findNavController(R.id.nav_host_fragment).navigate(R.id.request, bundle)
            countryTx.isSelected = false
            global.isSelected = false
            nearby.isSelected = true
        }

        // Runs after the UI is set up. Without permission it only shows the request, and location
        // starts later when EasyPermissions calls the annotated method again.
        methodRequiresTwoPermission()

    }

    @AfterPermissionGranted(LOCATION_PERMISSION)
    private fun methodRequiresTwoPermission() {
        val perms = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Already have permission, do the thing
            Log.i(TAG, "Already have permission, do the thing")
            getLocationFromAMap()
        } else {
            // Do not have permissions, request them now
            Log.i(TAG, "Do not have permissions, request them now")
            EasyPermissions.requestPermissions(
                this, getString(R.string.permission_rationale),
                LOCATION_PERMISSION, *perms
            )
        }
    }

    /**
     * Builds a new client and option each call. The listener and options are set before
     * startLocation so the first result reaches onLocationChanged.
     */
    private fun getLocationFromAMap() {
        Log.i(TAG, "高德地图 单次定位")
        mlocationClient = AMapLocationClient(this)
        mLocationOption = AMapLocationClientOption()
        mlocationClient?.setLocationListener(this)
        // 设置定位模式为高精度
        mLocationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置定位间隔,单位毫秒
        mLocationOption?.setInterval(2000)
        //设置为单次定位
        mLocationOption?.setOnceLocation(true)
        //给定位客户端对象设置定位参数
        mlocationClient?.setLocationOption(mLocationOption)
        //启动定位
        mlocationClient?.startLocation()
    }

    /**
     * Stops and destroys the client before super.onDestroy, then sets it to null so later safe
     * calls do nothing.
     */
    override fun onDestroy() {
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
        mlocationClient = null
        super.onDestroy()
    }

}
