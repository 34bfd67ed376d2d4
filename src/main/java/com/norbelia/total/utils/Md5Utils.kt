package com.norbelia.total.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

abstract class Md5Utils {
    companion object Md5Companion {

        /**
         * Generate MD5 hash for the given password string.
         *
         * @param password the string to be hashed
         * @return the MD5 hash of the password as a hex string
         */
        fun md5(password: String): String {
            try {
                // Get an instance of MessageDigest class with MD5 algorithm
                val instance = MessageDigest.getInstance("MD5")
                // Generate the digest by converting the input string to byte array
                val digest: ByteArray = instance.digest(password.toByteArray(Charsets.UTF_8))
                val buffer = StringBuffer()
                // Convert byte array into hex string
                for (b in digest) {
                    // Masking turns the signed byte into 0..255. For example, byte -1 becomes 255,
                    // giving "ff" instead of "ffffffff".
                    var temp = Integer.toHexString(b.toInt() and 0xff) // to int make b unsigned
                    if (temp.length < 2) {
                        // Values below 16 give one digit, such as 0x0a giving "a" and then "0a".
                        // Padding keeps the output at 32 hex characters for the 16-byte digest.
                        temp = "0$temp" // if length is less than 2, pad with leading zero
                    }
                    buffer.append(temp) // append to the buffer
                }
                // Return the final hash as string
                return buffer.toString()
            } catch (e: NoSuchAlgorithmException) {
                // Print stack trace in case of exception
                e.printStackTrace()
            }
            // Reached only when MD5 is unavailable, so callers get "" instead of an exception.
            return "" // return empty string in case of NoSuchAlgorithmException
        }
    }
}
