/*
 * Exposes the shared normal video fragment under this package, with no added behavior.
 */
package com.galsanex.module_gardarix.ui

import com.galsanex.module_gardarix.ui.fragments.VIPZVideoNormalFragment

class GardaRixFragment : VIPZVideoNormalFragment()
