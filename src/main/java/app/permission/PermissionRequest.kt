package app.permission

typealias PermissionRequest = com.permissionx.guolindev.request.PermissionBuilder
