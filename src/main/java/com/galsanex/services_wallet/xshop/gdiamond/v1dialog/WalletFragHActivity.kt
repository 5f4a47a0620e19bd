/*
 * Subclasses WalletFragActivity unchanged, inheriting all of its behavior.
 */
package com.galsanex.services_wallet.xshop.gdiamond.v1dialog

class WalletFragHActivity : WalletFragActivity() {

    companion object
}
