/*
 * An interface without members; implementing it adds no requests.
 */
package com.norbelia.total.interfacee.net

interface AGDomainApi {
}
