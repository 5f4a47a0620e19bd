package app.launch

import module.LifecycleHost

/** The screen-density service registered at start. */
interface DensityUtil : LifecycleHost
