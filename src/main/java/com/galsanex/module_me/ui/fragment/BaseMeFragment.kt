package com.galsanex.module_me.ui.fragment

import com.galsanex.bizlibrary.architecture.BaseExtFragment

//基础的Fragment父类
abstract class BaseMeFragment : BaseExtFragment()
