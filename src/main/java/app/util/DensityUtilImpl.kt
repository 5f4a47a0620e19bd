package app.util

import app.launch.DensityUtil

class DensityUtilImpl : DensityUtil
