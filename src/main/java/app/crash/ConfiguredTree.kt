package app.crash

/** A tree that takes every setting from its config. */
abstract class ConfiguredTree(config: CrashConfig) : BaseTree(config)
