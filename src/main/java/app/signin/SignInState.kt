package app.signin

typealias SignInState = app.net.model.ToggleConfig
