package app.manga

import android.content.Context
import android.os.Bundle
import app.launch.ActionController
import app.launch.GameLaunchHost
import app.launch.WalletState
import app.model2.Shop
import app.store.PreferenceRepository
import app.tracking.GameEvents

/*
 * The book and reader view models call the shared hosts by accessor names, and by other names for
 * the same members: the unlock-coupon balance is GameLaunchHost.code and its role key the token;
 * the whole-book offer is ActionController.buildBundle; a favourite toggle is logged as the
 * reader logs it.
 */

fun WalletState.getPoints(): Long = points
fun WalletState.setPoints(value: Long) { points = value }
fun WalletState.getDiamonds(): Long = diamonds
fun WalletState.setDiamonds(value: Long) { diamonds = value }

fun GameLaunchHost.getCode(): Int = code
fun GameLaunchHost.getUnlockCouponCount(): Int = code
fun GameLaunchHost.getToken(): String = token
fun GameLaunchHost.getRoleKey(): String = token
fun GameLaunchHost.applyConfig(data: Shop?) = data?.let { applyConfig(it) }

fun ActionController.packV2Data(
    cover: String, buy: String, first: String, last: String, totalSize: Int, price: Long,
    isVip: Boolean, mode: Int, defaultVip: Boolean
): Bundle = buildBundle(cover, buy, first, last, totalSize, price, isVip, mode, defaultVip)

fun GameEvents.logFavAction(context: Context, content: String, type: Int, time: Long) =
    logCommentContent(context, content, type, time)

fun PreferenceRepository.getSettingsStore() = settingsStore

