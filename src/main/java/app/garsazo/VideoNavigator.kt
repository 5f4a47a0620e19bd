package app.garsazo

/** The name the service registry binds the VIP-zone video navigator under. */
typealias VideoNavigator = video.VideoNavigator
