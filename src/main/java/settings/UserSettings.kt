package settings

typealias UserSettings = app.settings.UserSettingsResponse
