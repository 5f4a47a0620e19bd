package app.activity

//强制竖屏
abstract class PortraitActivity : OrientationLockedActivity() {
}
