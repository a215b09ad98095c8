/*
 * String helpers: null-to-empty conversion, AES/CBC encryption and decryption keyed from the app
 * key, and a left-to-right wrapper for RTL layouts. encrypt turns UTF-8 text into NO_WRAP Base64
 * ciphertext, and decrypt reverses it with the same key and IV.
 */
package com.ixriza.sdk.core.util

import android.util.Base64

import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil
import com.ixriza.sdk.core.IxriZaCore

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

fun String?.convertNullToEmpty(): String {
    if (this == null || this.isEmpty()) return ""
    return this
}

fun String?.decrypt(): String {
    // The key check comes before the empty-input check, so even an empty string throws when no key
    // is available.
    val key = IxriZaDaemonUtil.getOriginAppKey() ?: throw Exception("key is null")
    if (key.isEmpty()) throw Exception("key is null")
    if (this == null || this.isEmpty()) return ""
    // The key needs at least 16 characters. Its first 16 become the key bytes and its last 16 the
    // IV, and the two overlap when the key is shorter than 32.
    val chiperKey = key.substring(0, 16)
    val chiperIv = key.substring(key.length - 16)
    val chiperTail = "AES/CBC/PKCS7Padding"
    val cipher = Cipher.getInstance(chiperTail)
    val keySpec = SecretKeySpec(chiperKey.toByteArray(Charset.forName("UTF-8")), "AES")
    val ivParameterSpec = IvParameterSpec(chiperIv.toByteArray(Charset.forName("UTF-8")))
    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec)
    return String(cipher.doFinal(Base64.decode(this, Base64.NO_WRAP)), Charset.forName("UTF-8"))
}

fun String?.encrypt(): String {
    val key = IxriZaDaemonUtil.getOriginAppKey() ?: throw Exception("key is null")
    if (key.isEmpty()) throw Exception("key is null")
    if (this == null || this.isEmpty()) return ""
    val chiperKey = key.substring(0, 16)
    val chiperIv = key.substring(key.length - 16)
    val chiperTail = "AES/CBC/PKCS7Padding"
    val cipher = Cipher.getInstance(chiperTail)
    val keySpec = SecretKeySpec(chiperKey.toByteArray(Charset.forName("UTF-8")), "AES")
    val ivParameterSpec = IvParameterSpec(chiperIv.toByteArray(Charset.forName("UTF-8")))
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
    return String(
        Base64.encode(
            cipher.doFinal(this.toByteArray(Charset.forName("UTF-8"))),
            Base64.NO_WRAP
        ), Charset.forName("UTF-8")
    )
}

fun forceLTRInRTLLanguage(str: String?): String {
    if (str == null || str == "") return ""
    // U+200E left-to-right marks on both sides keep the text laid out left to right inside
    // right-to-left surroundings.
    if (IxriZaCore.isRTL()) return "\u200E$str\u200E"
    return str
}
