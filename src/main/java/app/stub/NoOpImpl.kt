package app.stub

import bridge.Extended

/**
 * 什么都不做的实现类
 */
class NoOpImpl : Extended
