package app.stub

import bridge.Extended as Stubbed

/**
 * 什么都不做的实现类
 */
class NoOpImpl : Stubbed
