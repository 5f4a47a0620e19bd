/*
 * Provides one shared ViewModelProvider.Factory whose create builds each requested ViewModel
 * through its no-argument constructor by reflection.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// 自定义单例工厂
class SingletonViewModelFactory private constructor() :
	ViewModelProvider.Factory {
	// 伴生对象实现单例
	companion object {
		@JvmStatic
		val instance: SingletonViewModelFactory = SingletonViewModelFactory()
	}

	/**
	 * @description 复写父类的创建方式 通过反射创建新的实例
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>): T =
		modelClass.newInstance()
}
