package module

/** A service that ModuleManager registers under its interface and hands out by it. */
interface IModule
