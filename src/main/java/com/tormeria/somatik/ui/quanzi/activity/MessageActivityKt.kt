package com.tormeria.somatik.ui.quanzi.activity

const val LOCATION_PERMISSION = 1001
