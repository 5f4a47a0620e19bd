package com.galsanex.bizlibrary.architecture.aacommon

import androidx.fragment.app.Fragment

/** The plain fragment under BaseExtFragment. */
abstract class BaseFragment : Fragment()
