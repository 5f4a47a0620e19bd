/*
 * Runtime exception whose message is a localized prefix followed by the given class name.
 */
package app.error

import app.storage2.AppInitializer

class ClassNameException(clzName: String?) : RuntimeException(AppInitializer.instance.getLocalizedString(30671) + clzName)
