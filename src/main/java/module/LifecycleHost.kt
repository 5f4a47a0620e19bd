package module

/** The base of the app's service interfaces that ModuleManager registers. */
interface LifecycleHost : IModule
