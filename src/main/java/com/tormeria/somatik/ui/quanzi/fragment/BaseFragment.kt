package com.tormeria.somatik.ui.quanzi.fragment

import androidx.fragment.app.Fragment

/**
 * The base of the circle's list fragments.
 */
open class BaseFragment : Fragment()
