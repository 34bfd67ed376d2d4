/*
 * Has no members, so it declares no requests at all.
 */
package com.norbelia.total.interfacee.net

interface AGExpressApi {
}
