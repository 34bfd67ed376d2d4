/*
 * Declares no members, so a proxy of it offers no calls.
 */
package com.norbelia.total.interfacee.net

interface AGBottomApi {
}
