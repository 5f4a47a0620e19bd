/*
 * Marker interface that adds nothing beyond what LifecycleHost declares.
 */
package bridge

import module.LifecycleHost

interface Extended : LifecycleHost
